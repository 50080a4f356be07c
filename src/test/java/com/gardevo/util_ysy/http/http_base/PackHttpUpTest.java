/*
 * Sends real request objects through the HTTP base to an in-process business server and checks the
 * reply objects they fill. send() runs one request and waits until the listener fires, then
 * asserts that it fired on the main looper. The login test stores the returned token where the
 * next request reads it. It then compares the friend ids in the reply with the fixture's friends
 * of that user.
 */
package com.gardevo.util_ysy.http.http_base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.gardevo.AppDriver;
import com.gardevo.util_ysy.http.login.PackLoginDown;
import com.gardevo.util_ysy.http.login.PackLoginUp;
import com.gardevo.util_ysy.http.my_friend.PackMyFriendDown;
import com.gardevo.util_ysy.http.my_friend.PackMyFriendUp;
import com.gardevo.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.BizServer;
import stub.World;

/**
 * The other version's request base (PackHttpUp / HttpRunable / PackHttpDown) against the business
 * server stand-in: a form POST to the app host, the reply's envelope read into code / errStr and
 * data handed to fitData, the listener called on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class PackHttpUpTest {

    /**
     * Starts the server, then waits up to ten seconds for the listener; no reply fails with the
     * request's URL in the message.
     */
    private static PackHttpDown send(PackHttpUp up, PackHttpDown down) {
        BizServer.start();
        // One-element arrays let the anonymous listener hand values back to this method.
        final PackHttpDown[] got = new PackHttpDown[1];
        final Looper[] looper = new Looper[1];
        up.start(down, new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown result) {
                got[0] = result;
                // The looper is recorded to prove the result was delivered on the main thread.
                looper[0] = Looper.myLooper();
            }
        });
        // A bare AppDriver is made here only for its waitFor.
        new AppDriver().waitFor(() -> got[0] != null, 10000);
        assertNotNull("no reply to " + up.getUrl(), got[0]);
        assertSame(Looper.getMainLooper(), looper[0]);
        return got[0];
    }

    @Test
    public void loginTokenOpensTheNextCall() {
        PackLoginUp login = new PackLoginUp();
        login.userCode = "alice";
        login.password = "alice123";
        PackLoginDown loginDown = (PackLoginDown) send(login, new PackLoginDown());
        assertEquals(0, loginDown.code);
        assertEquals("alice", World.get().userByToken(loginDown.token).account);

        // Where the login screens keep it (ConfigAppInfo.saveTokenId).
        PreferencesUtil.setStringAttr("token", loginDown.token);
        // The friend request takes its token from the preference set just above.
        PackMyFriendDown friends = (PackMyFriendDown) send(new PackMyFriendUp(), new PackMyFriendDown());
        assertEquals(0, friends.code);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < friends.dataList.size(); i++) {
            ids.add(friends.dataList.get(i).userId);
        }
        // Both lists are sorted, so the order the server returns does not matter.
        Collections.sort(ids);
        List<Integer> expected = new ArrayList<>();
        for (World.Friend f : World.get().friendsOf(World.get().userByToken(loginDown.token).id)) {
            expected.add(f.friend);
        }
        Collections.sort(expected);
        // A non-empty expectation stops the test from passing on two empty lists.
        assertFalse(expected.isEmpty());
        assertEquals(expected, ids);
    }

    @Test
    public void refusedReplyKeepsServerMessageAndSkipsFitData() {
        PackLoginUp login = new PackLoginUp();
        login.userCode = "alice";
        login.password = "not-her-password";
        PackLoginDown down = (PackLoginDown) send(login, new PackLoginDown());
        // A refused login gives a nonzero code and keeps the server's message in errStr; the token
        // stays null because fitData is skipped.
        assertNotEquals(0, down.code);
        assertFalse(down.errStr.isEmpty());
        assertNull(down.token);
    }
}
