package com.taldalia.sdk.friend;

import java.util.ArrayList;
import java.util.List;

import stub.ImClient;
import stub.ImServer;
import stub.World;

/**
 * Stand-in for the IM SDK's friend service (its engine was the native library libpjim): friends
 * and friend requests of the logged-in user, read from the shared stub.World (cmd 34; GetList and
 * GetProfile fill their argument at once, as the engine's local store did).
 */
public class FriendService {

    public void SetObserver(FriendCBInterface observer) {
        ImClient.get().friendCB = observer;
    }

    public void UnsetObserver(FriendCBInterface observer) {
        if (ImClient.get().friendCB == observer) {
            ImClient.get().friendCB = null;
        }
    }

    /** The friend requests waiting for my answer (cmd 34). */
    public void GetRequestList() {
        ImClient c = ImClient.get();
        if (!c.loggedIn()) {
            return;
        }
        int reqId = c.nextReq();
        World w = World.get();
        List<FriendOperation> list = new ArrayList<FriendOperation>();
        synchronized (w) {
            for (World.Validate v : w.validates) {
                if (v.type != 1 || v.toUserId != c.uid || !"0".equals(v.status)) {
                    continue;
                }
                FriendOperation op = new FriendOperation();
                op.from_id = v.fromUserId;
                op.to_id = v.toUserId;
                op.description = v.content;
                World.User from = w.userById(v.fromUserId);
                if (from != null) {
                    op.from_name = from.name;
                    op.from_nick = from.nick;
                }
                World.User to = w.userById(v.toUserId);
                if (to != null) {
                    op.to_name = to.name;
                    op.to_nick = to.nick;
                }
                list.add(op);
            }
        }
        if (c.friendCB != null) {
            c.friendCB.OnGetRequestListResult(reqId, ImClient.result(reqId, ImServer.OK, ""), list);
        }
    }

    /** Fills list with my friends. */
    public void GetList(List<FriendProfile> list) {
        World w = World.get();
        synchronized (w) {
            for (World.Friend f : w.friendsOf(ImClient.get().uid)) {
                FriendProfile p = new FriendProfile();
                fill(w, f.friend, p);
                list.add(p);
            }
        }
    }

    /** Fills profile with the user uid as I see them (my alias for a friend). */
    public void GetProfile(int uid, FriendProfile profile) {
        World w = World.get();
        synchronized (w) {
            fill(w, uid, profile);
        }
    }

    private static void fill(World w, int uid, FriendProfile p) {
        World.User u = w.userById(uid);
        p.uid = uid;
        if (u != null) {
            p.name = u.name;
            p.nick = u.nick;
            p.image = u.photo;
        }
        World.Friend f = w.friendOf(ImClient.get().uid, uid);
        if (f != null) {
            p.alias = f.remark;
        }
    }
}
