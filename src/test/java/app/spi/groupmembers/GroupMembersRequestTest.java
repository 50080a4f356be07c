/*
 * Checks that the friend list follows removals: carol starts with alice (10001) as her only
 * friend, removes her through FriendRemoveRequest, and the next GroupMembersRequest returns no
 * members.
 */
package app.spi.groupmembers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.base.Replies;
import app.friend.remove.FriendRemoveRequest;
import app.friend.remove.FriendRemoveResponse;
import stub.World;

import java.util.ArrayList;
import java.util.List;

/** The contacts tab's friend list. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersRequestTest {

    @Test
    public void friendListFollowsTheFriendships() {
        // This test itself removes the friendship, so without the reset a second run in the same
        // JVM would start from an empty list.
        World.reset();
        Replies.signIn("carol", "carol123");
        GroupMembersResponse before = Replies.send(new GroupMembersRequest(), new GroupMembersResponse());
        assertEquals(0, before.code);
        assertEquals(1, before.members.size());
        assertEquals(10001, before.members.get(0).frientUserId);
        assertEquals("Alice Moss", before.members.get(0).frientUserName);

        FriendRemoveRequest remove = new FriendRemoveRequest();
        // The id is sent as a string here, while GroupMember reports it as an int.
        remove.friendUserId = "10001";
        assertEquals(0, Replies.send(remove, new FriendRemoveResponse()).code);

        GroupMembersResponse after = Replies.send(new GroupMembersRequest(), new GroupMembersResponse());
        List<Integer> ids = new ArrayList<>();
        for (GroupMember m : after.members) ids.add(m.frientUserId);
        assertEquals(new ArrayList<Integer>(), ids);
    }
}
