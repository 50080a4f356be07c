package com.gardevo.activity.create_group;

import android.Manifest;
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
import app.creategroup.ui.GroupMemberAdapter;
import stub.World;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Creating a group (JOBS E15): alice picks two friends on the create-group screen that the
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
        Shadows.shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.VIBRATE, Manifest.permission.RECORD_AUDIO);
        main = (ActivityMain) driver.loginFromStart("alice", "alice123", WAIT);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    int position(ActivityCreateGroup screen, int userId) {
        for (int i = 0; i < screen.members.size(); i++) {
            ContactSortKey k = screen.members.get(i);
            if (k.sortIndex != 2 && k.sortIndex != 12 && k.count == userId) return i;
        }
        return -1;
    }

    void tick(ActivityCreateGroup screen, int position) {
        RecyclerView list = screen.memberRecycler;
        GroupMemberAdapter adapter = screen.memberAdapter;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        ((GroupMemberAdapter.MemberViewHolder) holder).selected.performClick();
        driver.idle();
    }

    /** E15: a group with bob and carol is created for category 1 and its chat opens with three members. */
    @Test
    public void e15_createGroupWithTwoFriends() {
        ActivityCreateGroup.start(main, "1");
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityCreateGroup);
        ActivityCreateGroup screen = (ActivityCreateGroup) shown;
        assertTrue(driver.waitFor(() -> position(screen, BOB) >= 0 && position(screen, CAROL) >= 0, WAIT));
        tick(screen, position(screen, BOB));
        tick(screen, position(screen, CAROL));
        assertEquals(screen.getString(R.string.create, 2), screen.rightText.getText().toString());

        int before = World.get().groupsOf(ALICE).size();
        screen.rightText.performClick();
        // the composite avatar is captured half a second after it is drawn
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent chat = driver.nextStarted(WAIT);
        assertNotNull(chat);
        assertEquals(ActivityChatNew.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("type", 0));
        int groupId = chat.getIntExtra("id", 0);
        World.Group group = World.get().groupById(groupId);
        assertNotNull(group);
        assertEquals(before + 1, World.get().groupsOf(ALICE).size());
        assertEquals(ALICE, group.owner);
        assertEquals("1", group.type);
        assertEquals(3, World.get().membersOf(groupId).size());
        assertTrue(group.name.startsWith(World.get().userById(ALICE).name));

        ActivityChatNew opened = (ActivityChatNew) driver.open(chat);
        assertTrue(driver.waitFor(() -> opened.getString(R.string.chatTitle, "3")
                .equals(((TextView) opened.findViewById(R.id.title)).getText().toString()), WAIT));
    }
}
