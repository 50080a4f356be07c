package com.gardevo.activity.set_pack;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;

import com.gardevo.AppDriver;
import com.gardevo.application.PJIMApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityRemindTest {
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    void pick(String layout, int hour) {
        // Robolectric's time picker, shown again, reports a stale hour; each pick gets the dialog
        // as the screen builds it on first opening.
        ((ActivityRemind) driver.current).timePickerDialog = null;
        driver.click(layout);
        TimePickerDialog d = (TimePickerDialog) driver.dialog();
        d.updateTime(hour, 0);
        driver.tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
        driver.idle();
    }

    boolean alerts() {
        Vibrator vibrator = (Vibrator) driver.app.getSystemService(Context.VIBRATOR_SERVICE);
        Shadows.shadowOf(vibrator).setHasVibrator(true);
        vibrator.cancel();
        PJIMApplication app = PJIMApplication.instance;
        app.voiceCooldown = false;
        PJIMApplication.voiceEnabled = false;
        PJIMApplication.vibrateEnabled = true;
        app.playAlertIfAllowed();
        return Shadows.shadowOf(vibrator).isVibrating();
    }

    /** With quiet hours set on the remind screen, an alert sounds outside them and not inside them. */
    @Test
    public void alertOnlyOutsideQuietHours() {
        driver.open(new Intent(driver.app, ActivityRemind.class));
        driver.click("checkbox_disturb");
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // an hour's margin on each side, so the clock can't cross a bound during the test
        pick("startTime", (hour + 23) % 24);
        pick("endTime", (hour + 2) % 24);
        assertFalse(alerts());
        pick("startTime", (hour + 2) % 24);
        pick("endTime", (hour + 3) % 24);
        assertTrue(alerts());
    }
}
