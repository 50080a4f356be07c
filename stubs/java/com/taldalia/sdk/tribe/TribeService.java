package com.taldalia.sdk.tribe;


import java.util.List;

import stub.ImClient;
import stub.ImServer;
import stub.World;

/**
 * Stand-in for the IM SDK's tribe (group) service (its engine was the native library libpjim):
 * tribes and members of the shared stub.World, invitations and join requests through the
 * in-process stub.ImServer (cmds 25, 31, 32, 40, 47, 62, 64, 71; QueryLocal* fill their argument
 * at once, as the engine's local store did).
 */
public class TribeService {

    public void SetObserver(TribeCBInterface observer) {
        ImClient.get().tribeCB = observer;
    }

    public void UnsetObserver(TribeCBInterface observer) {
        if (ImClient.get().tribeCB == observer) {
            ImClient.get().tribeCB = null;
        }
    }

    /** The tribes I am in (cmd 25). */
    public void QueryTribeList(int type) {
        ImClient c = ImClient.get();
        if (!c.loggedIn()) {
            return;
        }
        int reqId = c.nextReq();
        List<TribeProfile> list = c.server().tribesOf(c.uid);
        if (c.tribeCB != null) {
            c.tribeCB.OnQueryTribeListResult(reqId, list, ImClient.result(reqId, ImServer.OK, ""));
        }
    }

    /** Fills profile with the tribe tid. */
    public void QueryLocalProfile(int tid, TribeProfile profile) {
        World w = World.get();
        synchronized (w) {
            World.Group g = w.groupById(tid);
            if (g != null) {
                TribeProfile p = ImClient.get().server().tribeProfile(g);
                profile.tid = p.tid;
                profile.name = p.name;
                profile.creatorID = p.creatorID;
                profile.announcement = p.announcement;
                profile.introduce = p.introduce;
                profile.image = p.image;
                profile.inviteMode = p.inviteMode;
                profile.memberCount = p.memberCount;
            }
        }
    }

    /** Fills list with the members of the tribe tid. */
    public void QueryLocalMemberList(int tid, List<TribeMemProfile> list) {
        list.addAll(ImClient.get().server().members(tid));
    }

    /** Invites users into the tribe (cmd 32); each invitee gets cmd 70. */
    public void AddMember(int tid, List<Integer> uids) {
        ImClient c = ImClient.get();
        if (!c.isOnline()) {
            return;
        }
        int reqId = c.nextReq();
        TribeMemOperateResult r = memResult(reqId, c.server().inviteAs(c.uid, tid, uids, ""));
        if (c.tribeCB != null) {
            c.tribeCB.OnAddMemberResult(reqId, tid, r);
        }
    }

    /** Removes members from a tribe I own (cmd 47); they get cmd 21, the others cmd 45. */
    public void RemoveMember(int tid, List<Integer> uids) {
        ImClient c = ImClient.get();
        if (!c.isOnline()) {
            return;
        }
        int reqId = c.nextReq();
        World w = World.get();
        int code;
        synchronized (w) {
            World.Group g = w.groupById(tid);
            if (g == null) {
                code = ImServer.NOT_FOUND;
            } else if (g.owner != c.uid) {
                code = ImServer.FORBIDDEN;
            } else {
                for (Integer uid : uids) {
                    if (uid != g.owner) {
                        w.removeMember(tid, uid);
                    }
                }
                code = ImServer.OK;
            }
        }
        if (c.tribeCB != null) {
            c.tribeCB.OnRemoveMemberResult(reqId, memResult(reqId, code));
        }
    }

    /** Asks to join a tribe with a verification message (cmd 40); the owner gets cmd 69 when it must agree. */
    public void ApplyJoin(int tid, String message) {
        ImClient c = ImClient.get();
        if (!c.isOnline()) {
            return;
        }
        int reqId = c.nextReq();
        int result = c.server().applyJoinAs(c.uid, tid, message);
        if (c.tribeCB != null) {
            c.tribeCB.OnApplyJoinResult(reqId, memResult(reqId, result));
        }
    }

    /** The open join requests and invitations I take part in (cmd 71). */
    public void QueryJoinReqList() {
        ImClient c = ImClient.get();
        if (!c.loggedIn()) {
            return;
        }
        int reqId = c.nextReq();
        List<TribeJoinReq> list = c.server().joinRequests(c.uid);
        if (c.tribeCB != null) {
            c.tribeCB.OnQueryJoinReqListResult(reqId, list, ImClient.result(reqId, ImServer.OK, ""));
        }
    }

    /** Answers operatorUid's invitation into tid (accept 1, refuse 0) (cmd 64). */
    public void VerifyInvite(int tid, int operatorUid, int accept, String msg) {
        ImClient c = ImClient.get();
        if (!c.isOnline()) {
            return;
        }
        int reqId = c.nextReq();
        int code = c.server().verifyInvite(c.uid, tid, operatorUid, accept == 1);
        if (c.tribeCB != null) {
            c.tribeCB.OnVerifyInviteResult(reqId, memResult(reqId, code));
        }
    }

    /** As owner, answers joinUid's request to join tid (accept 1, refuse 0) (cmd 62). */
    public void VerifyJoin(int tid, int operatorUid, int joinUid, int accept, String msg) {
        ImClient c = ImClient.get();
        if (!c.isOnline()) {
            return;
        }
        int reqId = c.nextReq();
        int code = c.server().verifyJoin(c.uid, tid, joinUid, accept == 1);
        if (c.tribeCB != null) {
            c.tribeCB.OnVerifyJoinResult(reqId, memResult(reqId, code));
        }
    }

    /**
     * Changes the tribe's name (field 2), announcement (8), introduction (16) or my nick in it
     * (4096) (cmd 31); the other members get cmd 20.
     */
    public void UpdateTribeProfile(int tid, TribeUpdateProfile profile) {
        ImClient c = ImClient.get();
        if (!c.isOnline()) {
            return;
        }
        int reqId = c.nextReq();
        World w = World.get();
        int code = ImServer.OK;
        synchronized (w) {
            World.Group g = w.groupById(tid);
            World.Member me = w.memberOf(tid, c.uid);
            if (g == null) {
                code = ImServer.NOT_FOUND;
            } else if (me == null) {
                code = ImServer.FORBIDDEN;
            } else {
                if ((profile.tribeField & 2) != 0) {
                    g.name = profile.name;
                }
                if ((profile.tribeField & 8) != 0) {
                    g.notice = profile.announcement;
                    g.noticeTime = World.now();
                }
                if ((profile.tribeField & 16) != 0) {
                    g.remark = profile.introduce;
                }
                if ((profile.tribeField & 4096) != 0) {
                    me.nickName = profile.name;
                }
                w.fire("group", tid);
                profile.tid = tid;
                c.server().tribeUpdated(c.uid, tid, profile);
            }
        }
        TribeOperateResult r = new TribeOperateResult();
        r.reqId = reqId;
        r.code = code;
        r.msg = ImClient.text(code);
        if (c.tribeCB != null) {
            c.tribeCB.OnUpdateTribeProfileResult(reqId, r);
        }
    }

    private static TribeMemOperateResult memResult(int reqId, int code) {
        TribeMemOperateResult r = new TribeMemOperateResult();
        r.reqId = reqId;
        r.code = code;
        r.msg = ImClient.text(code);
        return r;
    }
}
