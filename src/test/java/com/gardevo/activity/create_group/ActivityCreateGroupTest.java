/*
 * Robolectric tests of group creation along four paths. The first is the create-group screen
 * opened for category "1". The second is that screen reached from a one-to-one chat's settings
 * with bob already picked. The third is the by-name form of ActivityAddFriendOrGroup, and the
 * fourth is the contact picker in create mode. Each test logs alice in to the main screen, picks
 * members through the views, and checks the new group in World: its owner, type, name and member
 * count. Picks are kept in the SelectionManager singleton, which createFromTheContactPicker sets
 * up before it opens the picker.
 */
package com.gardevo.activity.create_group;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_main.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.businesscard.ContactSortKey;
import app.taldetec.SelectFriendAdapter;
import app.taldetec.SelectionManager;
import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;
import com.gardevo.activity.activity_chat_set_detail.ActivityFriendSet;
import com.gardevo.activity.add_chose.ActivityTaldeTec;
import com.gardevo.activity.contactslist.ActivityAddFriendOrGroup;
import app.creategroup.ui.GroupMemberAdapter;
import stub.World;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Creating a group: alice picks two friends on the create-group screen that the
 * contacts "+" menu opens for a category.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityCreateGroupTest {
    static final long WAIT = 8000;
    static final int ALICE = 10001, BOB = 10002, CAROL = 10003;
    AppDriver driver;
    ActivityMain main;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        main = driver.loginToMain("alice", "alice123", WAIT);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Returns the adapter position of a user's row, or -1 while the user is not listed, which the
     * wait loops poll for. Rows whose sortIndex is 2 or 12 are skipped, so a row of those kinds
     * with the same count can't match.
     */
    int position(ActivityCreateGroup screen, int userId) {
        for (int i = 0; i < screen.members.size(); i++) {
            ContactSortKey k = screen.members.get(i);
            if (k.sortIndex != 2 && k.sortIndex != 12 && k.count == userId) return i;
        }
        return -1;
    }

    /**
     * driver.row is called first so that a view holder exists for the position before its selected
     * box is tapped.
     */
    void tick(ActivityCreateGroup screen, int position) {
        RecyclerView list = screen.memberRecycler;
        GroupMemberAdapter adapter = screen.memberAdapter;
        driver.row(list, position);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        driver.tap(((GroupMemberAdapter.MemberViewHolder) holder).selected);
        driver.idle();
    }

    /** A group with bob and carol is created for category 1 and its chat opens with three members. */
    @Test
    public void createGroupWithTwoFriends() {
        ActivityCreateGroup.start(main, "1");
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityCreateGroup);
        ActivityCreateGroup screen = (ActivityCreateGroup) shown;
        assertTrue(driver.waitFor(() -> position(screen, BOB) >= 0 && position(screen, CAROL) >= 0, WAIT));
        // the first shown box is bob's: the organisation's row above holds a hidden one
        driver.click("selected");
        assertTrue(SelectionManager.getInstance().isSelected(BOB));
        tick(screen, position(screen, CAROL));
        // After two picks, the right-hand button reads the create string formatted with 2.
        assertEquals(screen.getString(R.string.create, 2), screen.rightText.getText().toString());

        // Alice's groups are counted before the tap, so the later check shows that exactly one
        // group was added.
        int before = World.get().groupsOf(ALICE).size();
        driver.tap(screen.rightText);
        // the composite avatar is captured half a second after it is drawn
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent chat = driver.nextStarted(WAIT);
        assertNotNull(chat);
        assertEquals(ActivityChatNew.class.getName(), chat.getComponent().getClassName());
        // The chat Intent carries type 2 and the new group's id, which is then looked up in World.
        assertEquals(2, chat.getIntExtra("type", 0));
        int groupId = chat.getIntExtra("id", 0);
        World.Group group = World.get().groupById(groupId);
        assertNotNull(group);
        assertEquals(before + 1, World.get().groupsOf(ALICE).size());
        assertEquals(ALICE, group.owner);
        assertEquals("1", group.type);
        // Three members: alice as owner plus bob and carol.
        assertEquals(3, World.get().membersOf(groupId).size());
        // No name was typed, yet the group's name begins with alice's user name.
        assertTrue(group.name.startsWith(World.get().userById(ALICE).name));

        ActivityChatNew opened = (ActivityChatNew) driver.open(chat);
        // The title is waited on because the member count shows only after the chat has loaded.
        assertTrue(driver.waitFor(() -> "群聊(3)".equals(((TextView) opened.findViewById(R.id.title)).getText().toString()), WAIT));
    }

    /** From alice's chat settings with bob, "+" opens group creation with bob picked; adding carol creates the group. */
    @Test
    public void createFromAOneToOneChat() {
        // Type 1 with bob's id opens the one-to-one chat, and follow returns that screen.
        ActivityChatNew.launch(main, BOB, 1);
        driver.follow(WAIT, null);
        driver.click("right_btn");
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityFriendSet);
        ActivityFriendSet set = (ActivityFriendSet) shown;
        // Bob is the only member listed, and row 1 after his row holds the imageUser that opens
        // group creation.
        assertTrue(driver.waitFor(() -> set.memberItems.size() == 1, WAIT));
        driver.tap(driver.row(set.memberList, 1).findViewById(R.id.imageUser));
        shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityCreateGroup);
        ActivityCreateGroup screen = (ActivityCreateGroup) shown;
        // Bob is selected on arrival, so only carol needs a tick.
        assertTrue(SelectionManager.getInstance().isSelected(BOB));
        assertTrue(driver.waitFor(() -> position(screen, CAROL) >= 0, WAIT));
        tick(screen, position(screen, CAROL));
        driver.tap(screen.rightText);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent chat = driver.nextStarted(WAIT);
        assertNotNull(chat);
        assertEquals(3, World.get().membersOf(chat.getIntExtra("id", 0)).size());
        assertNotNull(World.get().memberOf(chat.getIntExtra("id", 0), BOB));
    }

    ActivityAddFriendOrGroup openCreateByName() {
        // as the contacts row (sortIndex 5) opens it
        Intent intent = new Intent(main, ActivityAddFriendOrGroup.class);
        intent.putExtra("type", 3);
        return (ActivityAddFriendOrGroup) driver.open(intent);
    }

    /** A group created by name alone has alice as its only member; its settings offer "sure" into the chat. */
    @Test
    public void createByName() {
        ActivityAddFriendOrGroup form = openCreateByName();
        int before = World.get().groupsOf(ALICE).size();
        driver.type("account", "Weekend hikers");
        // The name field is made the current focus before search is clicked, as it would be for a
        // typing user.
        Shadows.shadowOf(form).setCurrentFocus(driver.view("account"));
        driver.click("search");
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityAttributeCardGroup);
        // The form finishes once the group's settings screen has started.
        assertTrue(form.isFinishing());
        ActivityAttributeCardGroup group = (ActivityAttributeCardGroup) shown;
        assertEquals(before + 1, World.get().groupsOf(ALICE).size());
        World.Group made = World.get().groupById(group.groupId);
        assertEquals("Weekend hikers", made.name);
        // Only alice, the creator, is a member.
        assertEquals(1, World.get().membersOf(made.id).size());
        assertTrue(driver.waitFor(() -> "Weekend hikers".equals(group.teamNameText.getText().toString()), WAIT));
        // The button is found by the text of the sure string, and the chat it starts must be for
        // the new group's id.
        driver.click(group.getString(R.string.sure));
        Intent chat = driver.nextStarted(WAIT);
        assertEquals(ActivityChatNew.class.getName(), chat.getComponent().getClassName());
        assertEquals(made.id, chat.getIntExtra("id", 0));
    }

    /** An empty name is refused with the hint and nothing is created. */
    @Test
    public void emptyNameIsRefused() {
        ActivityAddFriendOrGroup form = openCreateByName();
        // All groups in World are counted, not only alice's, so any group created anywhere would
        // fail the check.
        int before = World.get().groups.size();
        driver.type("account", "");
        Shadows.shadowOf(form).setCurrentFocus(driver.view("account"));
        driver.click("search");
        assertEquals(before, World.get().groups.size());
        // The form staying open shows that the empty name was refused.
        assertTrue(!form.isFinishing());
    }

    /**
     * The contact picker in create mode (112, as CreateGroupFromFriendsListener sets it):
     * carol is picked, the name given in the dialog, and the group is saved with alice and carol.
     */
    @Test
    public void createFromTheContactPicker() {
        SelectionManager.getInstance().mode = 112;
        // Both fields are set before the picker opens, because the picker reads the shared
        // singleton when it is created.
        SelectionManager.getInstance().current = null;
        ActivityTaldeTec picker = (ActivityTaldeTec) driver.open(new Intent(main, ActivityTaldeTec.class));
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // store the index it finds.
        int[] carol = {-1};
        assertTrue(driver.waitFor(() -> {
            for (int i = 0; i < picker.members.size(); i++) if (picker.members.get(i).count == CAROL) carol[0] = i;
            return carol[0] >= 0;
        }, WAIT));
        driver.row(picker.recyclerView, carol[0]);
        RecyclerView.ViewHolder row = picker.recyclerView.findViewHolderForAdapterPosition(carol[0]);
        driver.tap(((SelectFriendAdapter.UserHolder) row).userLayout);
        driver.click(picker.getString(R.string.create_group));
        // The name is set directly on the dialog's field, then the positive button confirms it.
        picker.searchEdit.setText("Carol and me");
        driver.tap(picker.dialog.positiveButton);
        assertTrue(driver.waitFor(picker::isFinishing, WAIT));
        World.Group made = null;
        for (World.Group g : World.get().groupsOf(ALICE)) if ("Carol and me".equals(g.name)) made = g;
        assertNotNull(made);
        // Two members: alice and carol.
        assertEquals(2, World.get().membersOf(made.id).size());
        assertNotNull(World.get().memberOf(made.id, CAROL));
    }
}
