package com.gardevo.activity.activity_chat_set_detail;

import android.Manifest;
import android.app.Activity;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_main.ActivityMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stub.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Group settings (JOBS E1, E2, E11, E12) of the seeded group "Mobile release" (20001, owner alice,
 * members bob and carol), opened as the chat's title icon opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAttributeCardGroupTest {
    static final long WAIT = 8000;
    static final int ALICE = 10001, BOB = 10002, GROUP = 20001;
    AppDriver driver;

    ActivityAttributeCardGroup openAs(String account, String password) {
        driver = AppDriver.fresh();
        Shadows.shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.VIBRATE, Manifest.permission.RECORD_AUDIO);
        ActivityMain main = (ActivityMain) driver.loginFromStart(account, password, WAIT);
        ActivityAttributeCardGroup.start(main, GROUP);
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityAttributeCardGroup);
        ActivityAttributeCardGroup group = (ActivityAttributeCardGroup) shown;
        assertTrue(driver.waitFor(() -> group.groupInfo != null && group.memberItems.size() == 3, WAIT));
        return group;
    }

    @After
    public void tearDown() {
        com.gardevo.application.PJIMApplication.voiceEnabled = true;
        if (driver != null) driver.close();
    }

    /** E1 + E2: the owner sees name and members, renames the group; an empty name is refused. */
    @Test
    public void e2_ownerRenamesTheGroup() {
        ActivityAttributeCardGroup group = openAs("alice", "alice123");
        assertEquals("Mobile release", group.teamNameText.getText().toString());
        assertEquals(String.valueOf(ALICE), group.memberItems.get(0).userId);

        group.teamNameText.performClick();
        driver.idle();
        assertTrue(group.leaveDialog.isShowing());
        group.inputEdit.setText("");
        group.leaveDialog.positiveButton.performClick();
        driver.idle();
        assertEquals(group.getString(R.string.inputTeamName), ShadowToast.getTextOfLatestToast());
        assertEquals("Mobile release", World.get().groupById(GROUP).name);

        group.teamNameText.performClick();
        driver.idle();
        group.inputEdit.setText("Release crew");
        group.leaveDialog.positiveButton.performClick();
        assertTrue(driver.waitFor(() -> "Release crew".equals(World.get().groupById(GROUP).name), WAIT));
        assertTrue(driver.waitFor(() -> "Release crew".equals(group.teamNameText.getText().toString()), WAIT));
    }

    /** E14: the owner opens "remove members" from the member grid, picks bob and removes him. */
    @Test
    public void e14_ownerRemovesAMember() {
        ActivityAttributeCardGroup group = openAs("alice", "alice123");
        assertTrue(driver.waitFor(() -> group.tribeProfile.creatorID == ALICE, WAIT));
        // the "-" tile after the members and the "+" tile
        int tile = group.memberItems.size() + 1;
        androidx.recyclerview.widget.RecyclerView.ViewHolder tileHolder =
                group.memberAdapter.createViewHolder(group.memberList, group.memberAdapter.getItemViewType(tile));
        group.memberAdapter.bindViewHolder(tileHolder, tile);
        tileHolder.itemView.findViewById(R.id.imageUser).performClick();
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof com.gardevo.activity.AddMemberActivity);
        com.gardevo.activity.AddMemberActivity remove = (com.gardevo.activity.AddMemberActivity) shown;
        assertTrue(driver.waitFor(() -> !remove.users.isEmpty(), WAIT));
        int bob = -1;
        for (int i = 0; i < remove.users.size(); i++) {
            if (remove.users.get(i).getUid() == BOB) bob = i;
        }
        assertTrue(bob >= 0);
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder =
                remove.memberAdapter.createViewHolder(remove.memberRecycler, 0);
        remove.memberAdapter.bindViewHolder(holder, bob);
        holder.itemView.performClick();
        remove.rightButton.performClick();
        assertTrue(driver.waitFor(() -> World.get().memberOf(GROUP, BOB) == null, WAIT));
        assertNotNull(World.get().memberOf(GROUP, 10003));
        // the settings screen reloads its members (SizeHolder)
        assertTrue(driver.waitFor(() -> group.memberItems.size() == 2, WAIT));
    }

    /** E7: after muting the group a message in it raises no alert, while a chat that is not muted still does. */
    @Test
    public void e7_mutedGroupRaisesNoAlert() {
        ActivityAttributeCardGroup group = openAs("alice", "alice123");
        assertFalse(group.voiceCheck.isChecked());
        group.voiceCheck.performClick();
        driver.idle();
        assertTrue(app.util.KeepGroupStore.getInstance().keepGroups.contains(String.valueOf(GROUP)));
        assertEquals("[\"" + GROUP + "\"]", app.util.PrefsUtils.getString("keepGroup_" + ALICE));

        // alerts by vibration only (the host has no ringtone)
        com.gardevo.application.PJIMApplication.voiceEnabled = false;
        com.gardevo.application.PJIMApplication.vibrateEnabled = true;
        android.os.Vibrator vibrator = (android.os.Vibrator) driver.app.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        stub.ImServer.get().sendTextAs(BOB, GROUP, 2, "muted hello");
        driver.waitFor(() -> false, 300);
        assertFalse(Shadows.shadowOf(vibrator).isVibrating());

        stub.ImServer.get().sendTextAs(BOB, ALICE, 1, "direct hello");
        assertTrue(driver.waitFor(() -> Shadows.shadowOf(vibrator).isVibrating(), WAIT));
    }

    /** E11: bob, not the owner, quits; he is no longer a member and the screen closes. */
    @Test
    public void e11_memberQuits() {
        ActivityAttributeCardGroup group = openAs("bob", "bob123");
        assertEquals(group.getString(R.string.outThisTeam), group.outTeamText.getText().toString());
        group.findViewById(R.id.outTeam).performClick();
        driver.idle();
        group.tipDialog.positiveButton.performClick();
        assertTrue(driver.waitFor(() -> World.get().memberOf(GROUP, BOB) == null, WAIT));
        assertTrue(driver.waitFor(group::isFinishing, WAIT));
        assertFalse(World.get().groupsOf(BOB).contains(World.get().groups.get(GROUP)));
    }

    /** E12: the owner dissolves the group from the owner menu and the screen closes. */
    @Test
    public void e12_ownerDissolves() {
        ActivityAttributeCardGroup group = openAs("alice", "alice123");
        group.findViewById(R.id.outTeam).performClick();
        driver.idle();
        assertNotNull(group.popupWindow);
        group.listView.performItemClick(null, 1, 1);
        driver.idle();
        group.confirmDialog.positiveButton.performClick();
        assertTrue(driver.waitFor(() -> World.get().groupById(GROUP) == null, WAIT));
        assertTrue(driver.waitFor(group::isFinishing, WAIT));
    }
}
