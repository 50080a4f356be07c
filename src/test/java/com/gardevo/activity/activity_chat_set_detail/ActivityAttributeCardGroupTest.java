/*
 * Robolectric tests of the group settings screen for the seeded group, each acting through the
 * screen as alice, bob or carol and checking the result in the World and ImServer singletons.
 * openAs logs in, starts the screen and waits until the group detail and the expected number of
 * members are loaded. Tests that change World first create the driver themselves, then make the
 * change, then call openAs, which reuses that driver. pickFromAlbum, tile, waitForRow and tapRow
 * drive the pickers and grids these flows pass through.
 */
package com.gardevo.activity.activity_chat_set_detail;

import android.Manifest;
import android.app.Activity;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.MediaStoreHost;
import com.gardevo.activity.ActivityChangeChatBG;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;
import com.gardevo.activity.add_chose.ActivityTaldeTec;
import com.gardevo.activity.add_chose.ActivityTaldeTecOrg;
import com.gardevo.activity.chose_pic.ActivityLocalImageList;
import com.gardevo.activity.invite.ActivityInvite;
import com.gardevo.activity.search_chat.ActiitySearchChatMsg;
import com.taldalia.sdk.session.RecentSession;

import org.robolectric.shadows.ShadowActivity;

import app.businesscard.ContactSortKey;
import app.picker.ImageListAdapter;
import app.taldetec.SelectFriendAdapter;
import app.taldetec.SelectionManager;
import stub.ImServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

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
 * Group settings of the seeded group "Mobile release" (20001, owner alice,
 * members bob and carol), opened as the chat's title icon opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAttributeCardGroupTest {
    /**
     * Upper bound in milliseconds for every wait, follow and nextStarted call.
     */
    static final long WAIT = 8000;
    /**
     * DAVE is not a member of the seeded group; memberInvitesAFriend adds him.
     */
    static final int ALICE = 10001, BOB = 10002, CAROL = 10003, DAVE = 10004, GROUP = 20001;
    AppDriver driver;

    /**
     * Three members is the seeded count: alice, bob and carol.
     */
    ActivityAttributeCardGroup openAs(String account, String password) {
        return openAs(account, password, 3);
    }

    /**
     * Pass members as 2 when a member was removed before opening, or the wait below times out.
     */
    ActivityAttributeCardGroup openAs(String account, String password, int members) {
        // Keeps a driver a test made earlier, so World changes made after fresh() and before login
        // remain in place.
        if (driver == null) driver = AppDriver.fresh();
        // Permissions are granted before the login and the screen start.
        Shadows.shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.VIBRATE, Manifest.permission.RECORD_AUDIO);
        ActivityMain main = (ActivityMain) driver.loginFromStart(account, password, WAIT);
        ActivityAttributeCardGroup.start(main, GROUP);
        // The instanceof check prints the activity found, so a failure names what opened instead.
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityAttributeCardGroup);
        ActivityAttributeCardGroup group = (ActivityAttributeCardGroup) shown;
        // Both conditions must hold together, with the detail loaded and the member list at the
        // expected size, before the screen is returned.
        assertTrue(driver.waitFor(() -> group.groupInfo != null && group.memberItems.size() == members, WAIT));
        return group;
    }

    @After
    public void tearDown() {
        // Restores the static flag mutedGroupRaisesNoAlert turns off, so later tests start with
        // voice alerts on.
        com.gardevo.application.PJIMApplication.voiceEnabled = true;
        // The field can still be null if a test failed before creating a driver.
        if (driver != null) driver.close();
    }

    /** The owner sees name and members, renames the group; an empty name is refused. */
    @Test
    public void ownerRenamesTheGroup() {
        ActivityAttributeCardGroup group = openAs("alice", "alice123");
        assertEquals("Mobile release", group.teamNameText.getText().toString());
        // The first member item is the owner.
        assertEquals(String.valueOf(ALICE), group.memberItems.get(0).userId);

        driver.tap(group.teamNameText);
        driver.idle();
        assertTrue(group.leaveDialog.isShowing());
        // The empty name goes straight into the dialog's edit field, then confirm is tapped.
        group.inputEdit.setText("");
        driver.tap(group.leaveDialog.positiveButton);
        driver.idle();
        assertEquals(group.getString(R.string.inputTeamName), ShadowToast.getTextOfLatestToast());
        // The refused rename must leave the server's name unchanged.
        assertEquals("Mobile release", World.get().groupById(GROUP).name);

        // The dialog is opened a second time for the valid name.
        driver.tap(group.teamNameText);
        driver.idle();
        group.inputEdit.setText("Release crew");
        driver.tap(group.leaveDialog.positiveButton);
        // The server is checked first, then the screen's own label.
        assertTrue(driver.waitFor(() -> "Release crew".equals(World.get().groupById(GROUP).name), WAIT));
        assertTrue(driver.waitFor(() -> "Release crew".equals(group.teamNameText.getText().toString()), WAIT));
    }

    /** The owner opens "remove members" from the member grid, picks bob and removes him. */
    @Test
    public void ownerRemovesAMember() {
        ActivityAttributeCardGroup group = openAs("alice", "alice123");
        // Waits until the profile names alice as creator before tapping the owner's tile.
        assertTrue(driver.waitFor(() -> group.tribeProfile.creatorID == ALICE, WAIT));
        // the "-" tile after the members and the "+" tile
        int tile = group.memberItems.size() + 1;
        // With 3 members at positions 0 to 2, the "+" tile is at 3 and the "-" tile at 4.
        driver.tap(tile(group, tile).itemView.findViewById(R.id.imageUser));
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof com.gardevo.activity.AddMemberActivity);
        com.gardevo.activity.AddMemberActivity remove = (com.gardevo.activity.AddMemberActivity) shown;
        // The member list of the removal screen loads after it opens, so it is waited for.
        assertTrue(driver.waitFor(() -> !remove.users.isEmpty(), WAIT));
        int bob = -1;
        for (int i = 0; i < remove.users.size(); i++) {
            // Bob is found by uid, not by an assumed position.
            if (remove.users.get(i).getUid() == BOB) bob = i;
        }
        assertTrue(bob >= 0);
        assertEquals("Bob", ((TextView) driver.row(remove.memberRecycler, bob).findViewById(R.id.nick)).getText().toString());
        driver.tapRow(remove.memberRecycler, bob);
        driver.tap(remove.rightButton);
        assertTrue(driver.waitFor(() -> World.get().memberOf(GROUP, BOB) == null, WAIT));
        // Carol (10003) must stay a member; only the ticked member goes.
        assertNotNull(World.get().memberOf(GROUP, 10003));
        // the settings screen reloads its members (SizeHolder)
        assertTrue(driver.waitFor(() -> group.memberItems.size() == 2, WAIT));
    }

    /** After muting the group a message in it raises no alert, while a chat that is not muted still does. */
    @Test
    public void mutedGroupRaisesNoAlert() {
        ActivityAttributeCardGroup group = openAs("alice", "alice123");
        // The group starts unmuted.
        assertFalse(group.voiceCheck.isChecked());
        driver.tap(group.voiceCheck);
        driver.idle();
        assertTrue(app.util.KeepGroupStore.getInstance().keepGroups.contains(String.valueOf(GROUP)));
        // The mute is kept both in KeepGroupStore and in prefs under keepGroup_10001, as the JSON
        // array ["20001"].
        assertEquals("[\"" + GROUP + "\"]", app.util.PrefsUtils.getString("keepGroup_" + ALICE));

        // alerts by vibration only (the host has no ringtone)
        com.gardevo.application.PJIMApplication.voiceEnabled = false;
        // Voice is off from the line above and vibration on, so an alert shows only as vibration;
        // tearDown restores voice only.
        com.gardevo.application.PJIMApplication.vibrateEnabled = true;
        android.os.Vibrator vibrator = (android.os.Vibrator) driver.app.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        stub.ImServer.get().sendTextAs(BOB, GROUP, ImServer.ROLE_TRIBE, "muted hello");
        // A fixed 300 ms pause, since a condition that must stay false cannot be waited for.
        driver.waitFor(() -> false, 300);
        assertFalse(Shadows.shadowOf(vibrator).isVibrating());

        stub.ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "direct hello");
        // A direct message from bob still vibrates, so the silence above comes from the mute.
        assertTrue(driver.waitFor(() -> Shadows.shadowOf(vibrator).isVibrating(), WAIT));
    }

    /** bob, not the owner, quits; he is no longer a member and the screen closes. */
    @Test
    public void memberQuits() {
        ActivityAttributeCardGroup group = openAs("bob", "bob123");
        // Bob, not the owner, sees the quit label; the owner's label is checked in
        // viewGroupInfoFromTheChat.
        assertEquals(group.getString(R.string.outThisTeam), group.outTeamText.getText().toString());
        driver.tap(group.findViewById(R.id.outTeam));
        driver.idle();
        driver.tap(group.tipDialog.positiveButton);
        assertTrue(driver.waitFor(() -> World.get().memberOf(GROUP, BOB) == null, WAIT));
        assertTrue(driver.waitFor(group::isFinishing, WAIT));
        // The group must also be gone from bob's list of groups.
        assertFalse(World.get().groupsOf(BOB).contains(World.get().groups.get(GROUP)));
    }

    /** A picture in the device's album, picked in the album picker started for a result; the picker returns it. */
    void pickFromAlbum(ShadowActivity.IntentForResult asked, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Byte i is i*31 cut to 8 bits, so i = 9 gives 279, stored as 23; the content is fixed for
        // a given size.
        for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 31);
        // The size is part of the name, so a 2000-byte picture is album2000.jpg, which
        // groupChatBackground checks.
        File f = new File(driver.app.getExternalCacheDir(), "album" + size + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        // Installed before the album row is inserted through the content resolver.
        MediaStoreHost.install();
        Shadows.shadowOf(driver.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, f.getPath());
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.Images.Media.DATE_TAKEN, 1L);
        // The row points at the file written above, as a JPEG.
        driver.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // The picker is built from the intent the asking screen started for a result.
        ActivityLocalImageList list = (ActivityLocalImageList) driver.open(asked.intent);
        // The adapter must reach two items; the picture is then taken from position 1.
        assertTrue(driver.waitFor(() -> list.adapter.getItemCount() == 2, WAIT));
        // Brings row 1 into view, so findViewHolderForAdapterPosition gives a holder, not null.
        driver.row(list.recyclerView, 1);
        ImageListAdapter.ImageListHolder cell = (ImageListAdapter.ImageListHolder) list.recyclerView.findViewHolderForAdapterPosition(1);
        driver.tap(cell.selectImage);
        driver.tap(list.rightText);
        // Confirming must close the picker.
        assertTrue(list.isFinishing());
        driver.settle();
        // Lets the picker's result reach the screen that asked for it before the caller checks.
        driver.idle();
    }

    /** The member grid's tile at this position, as it shows on the screen. */
    RecyclerView.ViewHolder tile(ActivityAttributeCardGroup group, int position) {
        // The row is brought into view first, or the holder lookup can give null for a tile off
        // screen.
        driver.row(group.memberList, position);
        return group.memberList.findViewHolderForAdapterPosition(position);
    }

    /**
     * The group chat's title icon opens the settings with the group's name, notice, members
     * (owner first) and the owner's label; a member's tile opens his card.
     */
    @Test
    public void viewGroupInfoFromTheChat() {
        // The screen is reached through the chat's title icon, so openAs is not used.
        driver = AppDriver.fresh();
        driver.loginFromStart("alice", "alice123", WAIT);
        ActivityChatNew chat = driver.openChat(GROUP, 2, WAIT);
        driver.click("right_btn");
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityAttributeCardGroup);
        ActivityAttributeCardGroup group = (ActivityAttributeCardGroup) shown;
        assertTrue(driver.waitFor(() -> group.groupInfo != null && group.memberItems.size() == 3, WAIT));
        assertEquals("Mobile release", group.teamNameText.getText().toString());
        assertEquals("Release on Friday", group.groupNotiText.getText().toString());
        assertEquals(group.getString(R.string.dissolutionteamchange), group.outTeamText.getText().toString());
        // Group role "1" belongs to the first member item, alice.
        assertEquals("1", group.memberItems.get(0).groupRole);
        assertEquals(String.valueOf(ALICE), group.memberItems.get(0).userId);
        // Not pinned at first; pinTheGroupChat turns this on.
        assertFalse(group.topCheck.isChecked());

        int bob = -1;
        for (int i = 0; i < group.memberItems.size(); i++) {
            // Bob's position is found by comparing his id as a string with userId.
            if (String.valueOf(BOB).equals(group.memberItems.get(i).userId)) bob = i;
        }
        driver.tap(tile(group, bob).itemView.findViewById(R.id.imageUser));
        Intent card = driver.nextStarted(WAIT);
        assertEquals(ActivityAttributeCardFriend.class.getName(), card.getComponent().getClassName());
        // The friend card gets bob's id as the int extra "id".
        assertEquals(BOB, card.getIntExtra("id", 0));
    }

    /** The owner picks a picture for the group's avatar; it is uploaded and set as the group's photo. */
    @Test
    public void ownerChangesTheAvatar() throws Exception {
        ActivityAttributeCardGroup group = openAs("alice", "alice123");
        assertTrue(driver.waitFor(() -> group.tribeProfile.creatorID == ALICE, WAIT));
        driver.tap(group.groupAvatar);
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(group).getNextStartedActivityForResult();
        // The avatar tap asks for a picture with request code 4520.
        assertEquals(4520, asked.requestCode);
        // 3000 bytes, far below the 100 KB the next test uses.
        pickFromAlbum(asked, 3000);
        // The server's stored photo must resolve to a small-file path under the group head-photo
        // folder.
        assertTrue(driver.waitFor(() -> api.base.BaseResponse.extractSmallFilePath(World.get().groupById(GROUP).photo)
                .startsWith("/uploadfiles/im/imgroup/headphoto/"), WAIT));
        assertTrue(driver.waitFor(() -> String.valueOf(group.groupInfo.info.groupPhoto).startsWith("/uploadfiles/im/imgroup/headphoto/"), WAIT));
        // The screen's path is fetched from the server as well.
        AppDriver.fetch(group.groupInfo.info.groupPhoto);
    }

    /** A picture over 10 KB (100 KB) is first compressed to a JPEG by the IM engine's library, then uploaded and served. */
    @Test
    public void largePictureIsCompressedUploadedAndServed() throws Exception {
        ActivityAttributeCardGroup group = openAs("alice", "alice123");
        assertTrue(driver.waitFor(() -> group.tribeProfile.creatorID == ALICE, WAIT));
        driver.tap(group.groupAvatar);
        // 100 * 1024 = 102400 bytes.
        pickFromAlbum(Shadows.shadowOf(group).getNextStartedActivityForResult(), 100 * 1024);
        // The compressed copy is written next to the album file as album102400_compress.jpg.
        File compressed = new File(driver.app.getExternalCacheDir(), "album" + 100 * 1024 + "_compress.jpg");
        assertTrue(compressed.length() > 0);
        byte[] head = java.nio.file.Files.readAllBytes(compressed.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the compressed copy is a JPEG.
        assertEquals(0xFF, head[0] & 0xFF);
        assertEquals(0xD8, head[1] & 0xFF);
        assertTrue(driver.waitFor(() -> String.valueOf(group.groupInfo.info.groupPhoto).startsWith("/uploadfiles/im/imgroup/headphoto/"), WAIT));
        // The served file must be 102400 bytes long, the size of the album picture.
        assertEquals(100 * 1024, AppDriver.fetch(group.groupInfo.info.groupPhoto).length);
    }

    /** Pinning the group sets alice's pin on the server and pins the session in her chat list. */
    @Test
    public void pinTheGroupChat() {
        ActivityAttributeCardGroup group = openAs("alice", "alice123");
        // Bob's message gives alice a session for the group that can be pinned.
        ImServer.get().sendTextAs(BOB, GROUP, ImServer.ROLE_TRIBE, "pin me");
        driver.tap(group.topCheck);
        // Alice's member record on the server gets topFlag "1".
        assertTrue(driver.waitFor(() -> "1".equals(World.get().memberOf(GROUP, ALICE).topFlag), WAIT));
        assertTrue(driver.waitFor(() -> {
            for (RecentSession s : ImServer.get().recentSessions(ALICE)) {
                // Only the group's session (role 2) is checked; its update_operation must become
                // 4.
                if (s.id == GROUP && s.role == 2) return s.update_operation == 4;
            }
            return false;
        }, WAIT));
        assertTrue(group.topCheck.isChecked());
    }

    /** The owner clears the group's history; the session and her copy of its messages are gone. */
    @Test
    public void ownerClearsTheHistory() {
        ActivityAttributeCardGroup group = openAs("alice", "alice123");
        // A message is sent first, so there is a history to clear.
        ImServer.get().sendTextAs(BOB, GROUP, ImServer.ROLE_TRIBE, "old news");
        assertTrue(driver.waitFor(() -> group.tribeProfile.creatorID == ALICE, WAIT));
        driver.tap(group.cleanHistoryView);
        driver.idle();
        driver.tap(group.clearHistoryDialog.positiveButton);
        assertTrue(driver.waitFor(() -> ImServer.get().history(ALICE, GROUP, ImServer.ROLE_TRIBE, -1, 0, 100).isEmpty(), WAIT));
        for (RecentSession s : ImServer.get().recentSessions(ALICE)) assertFalse(s.id == GROUP && s.role == 2);
        // Bob still has his one message, since clearing affects only alice's side.
        assertEquals(1, ImServer.get().history(BOB, GROUP, ImServer.ROLE_TRIBE, -1, 0, 100).size());
        // The progress dialog must never have been made, or be closed.
        assertTrue(driver.waitFor(() -> group.progressDialog == null || !group.progressDialog.isShowing(), WAIT));
    }

    /** With the group detail refused (the login expired elsewhere), the notice row still opens the notice, read-only. */
    @Test
    public void noticeOpensWhenTheDetailFails() {
        driver = AppDriver.fresh();
        ActivityMain main = (ActivityMain) driver.loginFromStart("alice", "alice123", WAIT);
        // Logging out alice's stored token makes the next group detail request fail.
        World.get().logout(app.util.PrefsUtils.getString("token"));
        ActivityAttributeCardGroup.start(main, GROUP);
        // Followed directly, since openAs would wait for a groupInfo that never loads.
        ActivityAttributeCardGroup group = (ActivityAttributeCardGroup) driver.follow(WAIT, null);
        driver.tap(group.notiLayout);
        Intent notice = driver.nextStarted(WAIT);
        assertEquals(com.gardevo.activity.ActivityGroupNotice.class.getName(), notice.getComponent().getClassName());
        // Read with default true, so a missing "create" extra fails as well.
        assertFalse(notice.getBooleanExtra("create", true));
    }

    /** "search chat history" opens the message search of this group and finds its messages. */
    @Test
    public void searchTheGroupChat() {
        ActivityAttributeCardGroup group = openAs("alice", "alice123");
        ImServer.get().sendTextAs(BOB, GROUP, ImServer.ROLE_TRIBE, "apple crumble on friday");
        // The same word in bob's private chat with alice must not show in the group search.
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "apple in private");
        driver.tap(group.searchHistoryLayout);
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActiitySearchChatMsg);
        ActiitySearchChatMsg search = (ActiitySearchChatMsg) shown;
        driver.type("search_editText", "apple");
        // One result: only the group message matches "apple".
        assertTrue(driver.waitFor(() -> search.msgList.size() == 1, WAIT));
        assertEquals("apple crumble on friday", search.msgList.get(0).msg.content);
    }

    /** A picture from the album becomes this group chat's background and the settings close. */
    @Test
    public void groupChatBackground() throws Exception {
        ActivityAttributeCardGroup group = openAs("alice", "alice123");
        driver.tap(group.backgroundLayout);
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(group).getNextStartedActivityForResult();
        ActivityChangeChatBG bg = (ActivityChangeChatBG) driver.open(asked.intent);
        // This row of the background screen asks the album picker for a picture.
        driver.tap(bg.layoutRemind);
        ShadowActivity.IntentForResult album = Shadows.shadowOf(bg).getNextStartedActivityForResult();
        pickFromAlbum(album, 2000);
        assertTrue(bg.isFinishing());
        // The background path is stored in prefs under bg_chat20001.
        assertTrue(app.util.PrefsUtils.getString("bg_chat" + GROUP).endsWith("album2000.jpg"));
        driver.settle();
        // After settle the settings screen has closed too.
        assertTrue(group.isFinishing());
    }

    /** carol left; the owner invites her again, found in the org tree, from the member grid's "+". */
    @Test
    public void inviteFromTheOrgTree() {
        driver = AppDriver.fresh();
        // Carol is removed after fresh() and before login, so openAs waits for 2 members.
        World.get().removeMember(GROUP, CAROL);
        ActivityAttributeCardGroup group = openAs("alice", "alice123", 2);
        // With two members at positions 0 and 1, the "+" tile is at 2.
        driver.tap(tile(group, group.memberItems.size()).itemView.findViewById(R.id.imageUser));
        // a finger on the picker's back arrow closes it (the title bar's word 邀请 keeps to the right)
        ActivityTaldeTec closed = (ActivityTaldeTec) driver.follow(WAIT, null);
        driver.click("back");
        // The first opening of the picker is closed with back before the real invite.
        assertTrue(closed.isFinishing());
        driver.settle();
        driver.tap(tile(group, group.memberItems.size()).itemView.findViewById(R.id.imageUser));
        ActivityTaldeTec picker = (ActivityTaldeTec) driver.follow(WAIT, null);
        // Org rows load after the picker opens, so the row is waited for by name.
        int root = waitForRow(picker.members, "Northwind Works");
        ShadowActivity.IntentForResult org = tapRow(picker, picker.adapter, picker.recyclerView, root);
        // The org screen is built by hand from the intent the row tap started for a result.
        ActivityTaldeTecOrg northwind = (ActivityTaldeTecOrg) driver.open(org.intent);
        int engineering = waitForRow(northwind.members, "Engineering");
        ShadowActivity.IntentForResult sub = tapRow(northwind, northwind.adapter, northwind.recyclerView, engineering);
        ActivityTaldeTecOrg unit = (ActivityTaldeTecOrg) driver.open(sub.intent);
        int carol = waitForRow(unit.members, "Carol Lane");
        // a finger on her select mark, which lies clear of the letter bar
        driver.row(unit.recyclerView, carol);
        driver.tap(((SelectFriendAdapter.UserHolder) unit.recyclerView.findViewHolderForAdapterPosition(carol)).checkImage);
        assertTrue(SelectionManager.getInstance().isSelected(CAROL));
        // The confirm button is found by its string text.
        driver.click(unit.getString(R.string.sure));
        assertTrue(unit.isFinishing());
        // each level closes with its result, down to the picker, which invites her
        driver.settle();
        assertTrue(northwind.isFinishing());
        assertTrue(driver.waitFor(() -> World.get().memberOf(GROUP, CAROL) != null, WAIT));
        assertTrue(driver.waitFor(picker::isFinishing, WAIT));
        driver.settle();
        // The screen reloads to three members once carol is back.
        assertTrue(driver.waitFor(() -> group.memberItems.size() == 3, WAIT));
    }

    /** bob, not the owner, invites his friend dave from the "add member" icon. */
    @Test
    public void memberInvitesAFriend() {
        driver = AppDriver.fresh();
        // Dave becomes bob's friend before bob logs in, so he can be found in the invite list.
        World.get().addFriends(BOB, DAVE);
        ActivityAttributeCardGroup group = openAs("bob", "bob123");
        assertTrue(driver.waitFor(() -> group.tribeProfile.creatorID == ALICE, WAIT));
        driver.tap(group.addMemberIcon);
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityInvite);
        ActivityInvite invite = (ActivityInvite) shown;
        // A one-element array, so the lambda can store the index it finds.
        int[] dave = {-1};
        assertTrue(driver.waitFor(() -> {
            for (int i = 0; i < invite.searchResults.size(); i++) {
                if (invite.searchResults.get(i).getUid() == DAVE) dave[0] = i;
            }
            return dave[0] >= 0;
        }, WAIT));
        driver.tapRow(invite.memberRecycler, dave[0]);
        driver.tap(invite.rightTitleView);
        assertTrue(driver.waitFor(() -> World.get().memberOf(GROUP, DAVE) != null, WAIT));
        assertTrue(driver.waitFor(invite::isFinishing, WAIT));
    }

    /**
     * Does not wait: one scan that gives the index of the first row with this name, or -1.
     */
    static int waitForRowIn(List<ContactSortKey> rows, String name) {
        for (int i = 0; i < rows.size(); i++) if (name.equals(rows.get(i).name)) return i;
        return -1;
    }

    int waitForRow(List<ContactSortKey> rows, String name) {
        // Waits until the name appears, then scans again for its index.
        assertTrue(name, driver.waitFor(() -> waitForRowIn(rows, name) >= 0, WAIT));
        return waitForRowIn(rows, name);
    }

    /** Taps the picker row at this position; gives the screen it started for a result, if any. */
    ShadowActivity.IntentForResult tapRow(Activity screen, SelectFriendAdapter adapter, RecyclerView list, int position) {
        driver.row(list, position);
        // Read after the row is in view, so the holder is not null.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        driver.tap(((SelectFriendAdapter.UserHolder) holder).userLayout);
        driver.idle();
        // Null when the tap started nothing for a result.
        return Shadows.shadowOf(screen).getNextStartedActivityForResult();
    }

    /**
     * bob has the group chat open; carol removed (cmd 45) keeps it open, bob removed
     * elsewhere (cmd 21) closes it; the group dissolved elsewhere closes carol's chat the same way.
     */
    @Test
    public void realtimeGroupEventsCloseTheOpenChat() {
        driver = AppDriver.fresh();
        driver.loginFromStart("bob", "bob123", WAIT);
        ActivityChatNew chat = driver.openChat(GROUP, 2, WAIT);
        World.get().removeMember(GROUP, CAROL);
        // A fixed one-second pause, since carol's removal must not close the chat.
        driver.waitFor(() -> false, 1000);
        assertFalse("another member leaving (cmd 45) keeps the chat", chat.isFinishing());
        World.get().removeMember(GROUP, BOB);
        assertTrue(driver.waitFor(chat::isFinishing, WAIT));
        // Bob's driver is closed before carol logs in on a new one.
        driver.close();

        driver = AppDriver.fresh();
        driver.loginFromStart("carol", "carol123", WAIT);
        ActivityChatNew carols = driver.openChat(GROUP, 2, WAIT);
        World.get().dissolve(GROUP);
        assertTrue(driver.waitFor(carols::isFinishing, WAIT));
    }

    /** The owner dissolves the group from the owner menu and the screen closes. */
    @Test
    public void ownerDissolves() {
        ActivityAttributeCardGroup group = openAs("alice", "alice123");
        driver.tap(group.findViewById(R.id.outTeam));
        driver.idle();
        // For the owner, the quit row opens a popup menu instead of a tip dialog.
        assertNotNull(group.popupWindow);
        // The entry at position 1 of the popup list leads to the confirm dialog.
        driver.tapRow(group.listView, 1);
        driver.idle();
        driver.tap(group.confirmDialog.positiveButton);
        // The group must be gone from the server.
        assertTrue(driver.waitFor(() -> World.get().groupById(GROUP) == null, WAIT));
        assertTrue(driver.waitFor(group::isFinishing, WAIT));
    }
}
