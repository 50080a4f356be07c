/*
 * Robolectric tests of the own-profile screen, which is reached from the logged-in main screen
 * through the Mine tab's info card. Each test logs in as alice and waits until the main screen's
 * itemDatas list is filled, then drives taps in a user's order. One test renames alice through the
 * change-info screen and checks the card after returning. The other opens the birthday picker and
 * confirms it untouched. A new driver is made before each test and closed after it.
 */
package com.gardevo.activity.activity_user_detail;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.ActivityChangeInfo;
import com.gardevo.activity.activity_main.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityMyDetailTest {
    /**
     * Upper bound in milliseconds for every login, waitFor and nextStarted call in this class,
     * since server answers come back later rather than at once.
     */
    static final long WAIT = 8000;
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** A new name saved from my profile shows on the mine tab's card. */
    @Test
    public void editedNameShowsOnMineCard() {
        Activity main = driver.loginFromStart("alice", "alice123", WAIT);
        assertTrue(String.valueOf(main), main instanceof ActivityMain);
        // Tapping the tab before itemDatas has entries would act on a main screen that has not
        // finished loading.
        assertTrue(driver.waitFor(() -> ((ActivityMain) main).itemDatas.size() > 0, WAIT));
        // the card is on the Mine tab ("Me" in the seeded menus), reached as a finger does: past the
        // start overlay by its skip word, then the tab
        driver.click("jump_loading");
        driver.click("Me");
        driver.click("layout_my_info_bg");
        // The profile screen is only started by the tap, not created; its Intent is checked and
        // then opened through the driver.
        Intent detail = driver.nextStarted(WAIT);
        assertEquals(ActivityMyDetail.class.getName(), detail.getComponent().getClassName());
        driver.open(detail);
        driver.click("nick_layout");
        Intent change = driver.nextStarted(WAIT);
        assertEquals(ActivityChangeInfo.class.getName(), change.getComponent().getClassName());
        Activity edit = driver.open(change);
        driver.type("search_editText", "Alice Renamed");
        driver.click(driver.app.getString(R.string.save_info));
        // The edit screen finishes only once the save has gone through; settle then lets the
        // screens underneath update.
        assertTrue(driver.waitFor(edit::isFinishing, WAIT));
        driver.settle();
        // back from the profile to the mine tab, which shows again
        driver.click("back");
        driver.settle();
        // The field is read from the same main activity object returned by login, so the check
        // shows that the existing card was refreshed.
        TextView name = main.findViewById(R.id.layout_my_info_bg).findViewById(R.id.name);
        assertEquals("Alice Renamed", name.getText().toString());
    }

    /** Confirming the birthday picker unchanged keeps the shown birthday. */
    @Test
    public void birthdayPickerConfirmedUnchangedKeepsDate() {
        Activity main = driver.loginFromStart("alice", "alice123", WAIT);
        assertTrue(driver.waitFor(() -> ((ActivityMain) main).itemDatas.size() > 0, WAIT));
        driver.click("jump_loading");
        driver.click("Me");
        driver.click("layout_my_info_bg");
        Activity detail = driver.open(driver.nextStarted(WAIT));
        TextView birthday = detail.findViewById(R.id.birthday);
        // The seeded date must show before the picker opens, or the final equality would depend on
        // load timing instead of on the picker.
        assertTrue(driver.waitFor(() -> "1990-04-12".equals(birthday.getText().toString()), WAIT));
        driver.click("birthday_layout");
        DatePickerDialog picker = (DatePickerDialog) driver.dialog();
        driver.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The test waits for the dialog to close so any date callback has run before the text is
        // compared.
        assertTrue(driver.waitFor(() -> !picker.isShowing(), WAIT));
        assertEquals("1990-04-12", birthday.getText().toString());
    }
}
