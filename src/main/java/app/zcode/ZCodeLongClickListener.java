/*
 * Long-click handler that only returns true, which tells Android the long press was consumed, so
 * no click follows it.
 */
package app.zcode;

import android.view.View;

import com.gardevo.activity.activity_zcode.ActivityZCode;

public class ZCodeLongClickListener implements View.OnLongClickListener {
    private final ActivityZCode zCodeActivity;

    public ZCodeLongClickListener(ActivityZCode zCodeActivity) {
        this.zCodeActivity = zCodeActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
