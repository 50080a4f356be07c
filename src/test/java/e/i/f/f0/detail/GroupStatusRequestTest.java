/*
 * Signs in as bob and sends a GroupStatusRequest for group 20001, then checks the group's name,
 * its member count of "3", its owner and that bob belongs to it. It then sends a GroupUserRequest
 * that removes bob from the group. The same request object is sent again unchanged, so any change
 * in the second reply comes from the removal alone.
 */
package e.i.f.f0.detail;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.base.Replies;
import group.member.GroupMemberResponse;
import group.member.GroupUserRequest;
import stub.World;

/** Group info as the chat title and the group card load it. */
@RunWith(RobolectricTestRunner.class)
public class GroupStatusRequestTest {

    @Test
    public void groupInfoCountsMembersAndTellsWhoLeft() {
        // The test changes group membership, so it starts from a reset World for a known member
        // count.
        World.reset();
        Replies.signIn("bob", "bob123");
        GroupStatusRequest request = new GroupStatusRequest();
        request.groupId = 20001;
        request.isInGroup = "1";
        // isInGroup "1" is sent as a string, but the reply's isInTeam is read back as an int.
        DetailParser detail = Replies.send(request, new DetailParser());

        assertEquals(0, detail.code);
        assertEquals("Mobile release", detail.info.groupName);
        assertEquals("3", detail.info.memberCnt);
        assertEquals("10001", detail.info.groupMaster);
        assertEquals("Alice Moss", detail.info.groupMasterName);
        assertEquals(1, detail.info.isInTeam);

        // bob quits; the group then counts two and says he is out.
        GroupUserRequest quit = new GroupUserRequest();
        quit.groupId = "20001";
        quit.userId = "10002";
        // A code of 0 here is what lets the second lookup show the change.
        assertEquals(0, Replies.send(quit, new GroupMemberResponse()).code);

        DetailParser after = Replies.send(request, new DetailParser());
        // Three members minus bob gives "2", and the count comes back as a string.
        assertEquals("2", after.info.memberCnt);
        assertEquals(0, after.info.isInTeam);
    }
}
