/*
 * Grid layout manager that behaves like GridLayoutManager with two changes: it turns off
 * predictive item animations, and a horizontal scroll that throws IndexOutOfBoundsException is
 * logged instead of crashing.
 */
package com.gardevo.utils;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

public class OnegoGridLayoutManager extends GridLayoutManager {
    public OnegoGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public OnegoGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public OnegoGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }



    @Override
    public boolean supportsPredictiveItemAnimations() {
        // With false, RecyclerView runs plain item animations and does not ask this manager to
        // predict where off-screen items come from.
        return false;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollHorizontallyBy(dx, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            // Returning 0 reports that none of dx was consumed, so the content does not move for
            // this scroll step.
            return 0;
        }
    }
}
