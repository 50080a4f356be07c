/*
 * Click handler that saves the activity's cutLayout view through ZCodeFileSaver. The save-finished
 * toast, centered on screen, is shown before the save runs. It therefore appears even when the
 * save throws a ParseException, which is only printed.
 */
package app.zcode;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.gardevo.R;
import com.gardevo.activity.activity_zcode.ActivityZCode;

import app.util.ZCodeFileSaver;

import java.text.ParseException;

/**
 * 保存
 */

public class ZCodeSaveClickListener implements View.OnClickListener {
    private final ActivityZCode zCodeActivity;

    public ZCodeSaveClickListener(ActivityZCode zCodeActivity) {
        this.zCodeActivity = zCodeActivity;
    }

    @Override
    public void onClick(View v) {
        ZCodeFileSaver fileSaver = new ZCodeFileSaver(zCodeActivity);
        Toast toast = Toast.makeText(zCodeActivity, zCodeActivity.getString(R.string.save_finish), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        try {
            // Only ParseException is caught here; any other exception from save reaches the click
            // dispatch.
            fileSaver.save(zCodeActivity.cutLayout);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
