/*
 * Builds one square avatar out of up to nine pictures. setHeader replaces every child with a
 * Glide-loaded ImageView. onMeasure then gives each child a square cell of width divided by
 * columns(), and onLayout places the cells in rows, centring the whole block vertically and each
 * row horizontally. columns() works from the current child count, so measuring and layout always
 * agree on the grid.
 */
package com.gardevo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Composite group avatar: up to nine member pictures in a square grid (2 columns for up to four
 * pictures, 3 columns above).
 */
public class GroupHead extends ViewGroup {
    public static final int MAX = 9;

    public GroupHead(Context context) {
        super(context);
    }

    public GroupHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeader(List<String> urls) {
        removeAllViews();
        // URLs past the ninth are dropped, and an empty list leaves the view with no children.
        int count = Math.min(urls.size(), MAX);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            Glide.with(getContext()).load(urls.get(i)).into(imageView);
        }
        requestLayout();
    }

    public int columns() {
        int count = getChildCount();
        // Examples: one picture fills the whole view, three pictures use a 2x2 grid, and five or
        // more use 3 columns.
        if (count <= 1) return 1;
        if (count <= 4) return 2;
        return 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is read and the height spec is ignored, so the view is always as
        // tall as it is wide.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int cols = columns();
        int cell = cols == 0 ? size : size / cols;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cols = columns();
        int count = getChildCount();
        int size = r - l;
        int cell = size / cols;
        // Ceiling division, so 5 children in 3 columns make 2 rows.
        int rows = (count + cols - 1) / cols;
        // With 2 rows of 100px in a 300px view, the block starts 50px down and ends 50px above the
        // bottom.
        int top = (size - rows * cell) / 2;
        for (int i = 0; i < count; i++) {
            int row = i / cols;
            int col = i % cols;
            // A partial last row is centred on its own. With 5 pictures in 300px, the second row
            // holds 2 cells and starts at (300-200)/2 = 50, so its lefts are 50 and 150.
            int inRow = Math.min(cols, count - row * cols);
            int left = (size - inRow * cell) / 2 + col * cell;
            int y = top + row * cell;
            getChildAt(i).layout(left, y, left + cell, y + cell);
        }
    }
}
