/*
 * Applies a date chosen in a DatePickerDialog to the user's birthday. It writes the date into the
 * shared Calendar, formats it as yyyy-MM-dd, shows it in the text view and saves it through the
 * activity.
 */
package app.usercard;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.taldalia.sdk.user.UserUpdateProfile;
import com.gardevo.activity.activity_user_detail.ActivityMyDetail;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {
    public final ActivityMyDetail activity;
    public final Calendar calendar;

    public BirthdaySetListener(ActivityMyDetail activity, Calendar calendar) {
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        UserUpdateProfile updateProfile = new UserUpdateProfile();
        updateProfile.setUserField(16);
        calendar.set(Calendar.YEAR, year);
        // monthOfYear is zero-based like Calendar.MONTH, so year 1990, month 4 and day 9 format as
        // 1990-05-09. Time-of-day fields keep whatever the calendar already held.
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The formatted date is stored in newBirthday before saveProfileField(true) runs.
        activity.newBirthday = sdf.format(calendar.getTime());
        activity.birthdayTextView.setText(sdf.format(calendar.getTime()));
        activity.saveProfileField(true);
    }
}
