package stub;

import com.taldalia.sdk.msg.MessageService;
import com.taldalia.sdk.msg.MsgAction;
import com.taldalia.sdk.msg.MsgInfo;
import com.taldalia.sdk.msg.RecallMsg;
import com.taldalia.sdk.session.MsgSummary;
import com.taldalia.sdk.session.RecentSession;
import com.taldalia.sdk.tribe.TribeJoinReq;
import com.taldalia.sdk.tribe.TribeMemProfile;
import com.taldalia.sdk.tribe.TribeProfile;
import com.taldalia.sdk.tribe.TribeUpdateProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in: the IM server behind the IM SDK (whose engine was the native library libpjim). It keeps
 * the IM-only state (messages with ids and microsecond timestamps, read state, recalls, local
 * deletes, recent sessions with badges and pins, tribe invitations, push registrations) and takes
 * users, friends, groups and join requests from the shared stub.World, so one user or group is the
 * same here and on the business server stand-in. Connected devices are ImClient objects (the app's
 * engine); pushes reach them through the observers the app registered.
 *
 * Acting as another user (for tests and runs): sendAs, inviteAs, applyJoinAs, readAs, recallAs,
 * requestFriendAs and loginElsewhere do what that user's own device would do, and reach the app as
 * the matching push cmd (9, 70, 69, 76, 43, 27, 11); noticeAs puts a system notice (role 101-103)
 * into a user's notification session.
 *
 * All state is guarded by the World's monitor, the one lock both servers share.
 */
public class ImServer {
    /** Result codes, as the app checks them (200 = done). */
    public static final int OK = 200;
    public static final int WRONG_PASSWORD = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;

    public static final int ROLE_USER = 1;
    public static final int ROLE_TRIBE = 2;

    /** One message as the server keeps it; each viewer gets a copy (see view). */
    static class Msg {
        MsgInfo info;
        List<Integer> receivers = new ArrayList<Integer>();
        Set<Integer> readers = new HashSet<Integer>();
        Set<Integer> deletedBy = new HashSet<Integer>();
    }

    /** One entry of a user's recent session list. */
    static class Session {
        int id;
        int role;
        int badge;
        boolean top;
        boolean removed;
    }

    /** A member's invitation of a user into a tribe, waiting for the invitee. */
    static class Invite {
        int tid;
        int inviter;
        int invitee;
        String description = "";
    }

    /** A push registration (RegPushAndroid). */
    static class PushReg {
        int type;
        String token = "";
        String pkg = "";
    }

    private static ImServer instance;

    final World world;
    final List<Msg> msgs = new ArrayList<Msg>();
    final Map<String, Msg> msgById = new LinkedHashMap<String, Msg>();
    final Map<Integer, Map<String, Session>> sessions = new LinkedHashMap<Integer, Map<String, Session>>();
    final List<Invite> invites = new ArrayList<Invite>();
    final Map<Integer, PushReg> pushRegs = new LinkedHashMap<Integer, PushReg>();
    /** The device each user is logged in on: an ImClient, or a plain Object for a device elsewhere. */
    final Map<Integer, Object> devices = new LinkedHashMap<Integer, Object>();
    final Set<Integer> dissolved = new HashSet<Integer>();
    private long lastTs;

    /** The server for the current World; a new World (World.reset) starts a new server. */
    public static ImServer get() {
        World w = World.get();
        synchronized (w) {
            if (instance == null || instance.world != w) {
                instance = new ImServer(w);
            }
            return instance;
        }
    }

    ImServer(World world) {
        this.world = world;
        world.listeners.add(new World.Listener() {
            @Override
            public void changed(String kind, int... ids) {
                if ("member".equals(kind)) {
                    memberChanged(ids[0], ids[1]);
                } else if ("group".equals(kind)) {
                    groupChanged(ids[0]);
                } else if ("friend".equals(kind)) {
                    friendChanged(ids[0], ids[1]);
                } else if ("validate".equals(kind)) {
                    validateAdded(ids[0]);
                }
            }
        });
    }

    public Object lock() {
        return world;
    }

    // ---- devices and login

    /** Checks account and password (or a login token of the business server) and takes the device in. */
    public int login(ImClient client, String account, String pwd) {
        synchronized (lock()) {
            World.User u = world.userByAccount(account);
            if (u == null) {
                return NOT_FOUND;
            }
            World.User byToken = world.userByToken(pwd);
            boolean match = (byToken != null && byToken.id == u.id) || (pwd != null && pwd.equals(u.password));
            if (!match) {
                return WRONG_PASSWORD;
            }
            Object old = devices.get(u.id);
            if (old instanceof ImClient && old != client) {
                ((ImClient) old).kicked(1);
            }
            devices.put(u.id, client);
            return OK;
        }
    }

    public void logout(ImClient client, int uid) {
        synchronized (lock()) {
            if (devices.get(uid) == client) {
                devices.remove(uid);
            }
        }
    }

    /** Acts as uid logging in on another device: the app, if it is logged in as uid, is kicked out (cmd 11). */
    public void loginElsewhere(int uid) {
        synchronized (lock()) {
            Object old = devices.get(uid);
            devices.put(uid, new Object());
            if (old instanceof ImClient) {
                ((ImClient) old).kicked(1);
            }
        }
    }

    /** The app's device of uid when it is logged in and online, else null. */
    public ImClient online(int uid) {
        Object device = devices.get(uid);
        if (device instanceof ImClient && ((ImClient) device).network) {
            return (ImClient) device;
        }
        return null;
    }

    public void regPush(int uid, int type, String token, String pkg) {
        synchronized (lock()) {
            PushReg reg = new PushReg();
            reg.type = type;
            reg.token = token == null ? "" : token;
            reg.pkg = pkg == null ? "" : pkg;
            pushRegs.put(uid, reg);
        }
    }

    /** The push token the user registered (RegPushAndroid) with its type, as "type:token", or null. */
    public String pushReg(int uid) {
        synchronized (lock()) {
            PushReg reg = pushRegs.get(uid);
            return reg == null ? null : reg.type + ":" + reg.token;
        }
    }

    public void unregPush(int uid) {
        synchronized (lock()) {
            pushRegs.remove(uid);
        }
    }

    // ---- messages

    /** A new microsecond timestamp, strictly after the previous one. */
    public long nextTs() {
        long ts = System.currentTimeMillis() * 1000;
        if (ts <= lastTs) {
            ts = lastTs + 1;
        }
        lastTs = ts;
        return ts;
    }

    /**
     * Stores a message of from to (toId, role) and delivers it to the receivers that are online
     * (cmd 9). Gives the stored message, or null with the reason in code[0].
     */
    public MsgInfo send(int from, int toId, int role, int msgType, MsgInfo info, MsgAction action, int[] code) {
        synchronized (lock()) {
            World.User sender = world.userById(from);
            List<Integer> receivers = new ArrayList<Integer>();
            if (role == ROLE_USER) {
                if (world.userById(toId) == null) {
                    code[0] = NOT_FOUND;
                    return null;
                }
                receivers.add(toId);
            } else if (role == ROLE_TRIBE) {
                World.Group g = world.groupById(toId);
                if (g == null) {
                    code[0] = NOT_FOUND;
                    return null;
                }
                if (!g.members.containsKey(from)) {
                    code[0] = FORBIDDEN;
                    return null;
                }
                for (Integer uid : g.members.keySet()) {
                    if (uid != from) {
                        receivers.add(uid);
                    }
                }
            } else if (role >= 100 && world.userById(toId) != null) {
                receivers.add(toId);
            } else {
                code[0] = NOT_FOUND;
                return null;
            }
            Msg m = new Msg();
            info.senderId = from;
            info.senderRole = ROLE_USER;
            info.receiverId = toId;
            info.receiverRole = role;
            info.msgType = msgType;
            info.timestamp = nextTs();
            info.msgId = from + "_" + info.timestamp;
            info.senderName = sender == null ? "" : sender.name;
            info.senderPic = sender == null ? "" : sender.photo;
            info.action = copy(action);
            m.info = info;
            m.receivers = receivers;
            msgs.add(m);
            msgById.put(info.msgId, m);

            if (role < 100) {
                touch(from, toId, role, false);
            }
            for (Integer uid : receivers) {
                touch(uid, role == ROLE_TRIBE ? toId : from, role, true);
            }
            for (Integer uid : receivers) {
                ImClient c = online(uid);
                if (c != null) {
                    c.recvMessage(view(m));
                }
            }
            code[0] = OK;
            return info;
        }
    }

    /** Brings the session of uid with (id, role) back to the list; a received message raises its badge. */
    void touch(int uid, int id, int role, boolean incoming) {
        Session s = session(uid, id, role, true);
        s.removed = false;
        if (incoming) {
            s.badge++;
        }
    }

    Session session(int uid, int id, int role, boolean create) {
        Map<String, Session> map = sessions.get(uid);
        if (map == null) {
            if (!create) {
                return null;
            }
            map = new LinkedHashMap<String, Session>();
            sessions.put(uid, map);
        }
        String key = role + ":" + id;
        Session s = map.get(key);
        if (s == null && create) {
            s = new Session();
            s.id = id;
            s.role = role;
            s.removed = true;
            map.put(key, s);
        }
        return s;
    }

    /** Whether m belongs to viewer's conversation with (id, role). */
    static boolean inConversation(Msg m, int viewer, int id, int role) {
        MsgInfo i = m.info;
        if (i.receiverRole != role) {
            return false;
        }
        if (role == ROLE_USER) {
            return (i.senderId == viewer && i.receiverId == id) || (i.senderId == id && i.receiverId == viewer);
        }
        if (role >= 100) {
            return i.senderId == id && i.receiverId == viewer;
        }
        return i.receiverId == id && (i.senderId == viewer || m.receivers.contains(viewer));
    }

    /** A copy of the message for a viewer, with the current count of receivers that have not read it. */
    MsgInfo view(Msg m) {
        MsgInfo original = m.info;
        MsgInfo forViewer = new MsgInfo();
        forViewer.resCode = original.resCode;
        forViewer.senderId = original.senderId;
        forViewer.senderDev = original.senderDev;
        forViewer.senderRole = original.senderRole;
        forViewer.receiverId = original.receiverId;
        forViewer.receiverDev = original.receiverDev;
        forViewer.receiverRole = original.receiverRole;
        forViewer.msgId = original.msgId;
        forViewer.content = original.content;
        forViewer.msgType = original.msgType;
        forViewer.msgAttr = original.msgAttr;
        forViewer.timestamp = original.timestamp;
        forViewer.action = copy(original.action);
        forViewer.res_path = original.res_path;
        forViewer.senderPic = original.senderPic;
        forViewer.senderName = original.senderName;
        forViewer.status = original.status;
        forViewer.width = original.width;
        forViewer.height = original.height;
        forViewer.duration = original.duration;
        forViewer.file_size = original.file_size;
        forViewer.unread_num = m.receivers.size() - m.readers.size();
        return forViewer;
    }

    static MsgAction copy(MsgAction a) {
        MsgAction c = new MsgAction();
        if (a != null) {
            c.online_only = a.online_only;
            c.not_cc_self = a.not_cc_self;
            c.not_session = a.not_session;
            c.not_3rd_push = a.not_3rd_push;
            c.need_receipt = a.need_receipt;
            c.read_req_flag = a.read_req_flag;
        }
        return c;
    }

    /**
     * Up to count messages of viewer's conversation with (id, role) older than startTs (-1 or 0:
     * up to now) and newer than endTs (0: no bound), newest first.
     */
    public List<MsgInfo> history(int viewer, int id, int role, long startTs, long endTs, int count) {
        synchronized (lock()) {
            List<MsgInfo> list = new ArrayList<MsgInfo>();
            for (int i = msgs.size() - 1; i >= 0 && list.size() < count; i--) {
                Msg m = msgs.get(i);
                if (!inConversation(m, viewer, id, role) || m.deletedBy.contains(viewer)) {
                    continue;
                }
                if (startTs > 0 && m.info.timestamp >= startTs) {
                    continue;
                }
                if (endTs > 0 && m.info.timestamp <= endTs) {
                    continue;
                }
                list.add(view(m));
            }
            return list;
        }
    }

    /**
     * Messages of viewer's conversation whose content holds keyword, of msgType (0: any), between
     * toTs and fromTs (0: no bound), oldest first; at most max of the newest, more[0] tells if
     * older ones were left out.
     */
    public List<MsgInfo> search(int viewer, int id, int role, long fromTs, long toTs, String keyword, int max, int msgType, boolean[] more) {
        synchronized (lock()) {
            List<MsgInfo> list = new ArrayList<MsgInfo>();
            String kw = keyword == null ? "" : keyword.toLowerCase();
            for (int i = msgs.size() - 1; i >= 0; i--) {
                Msg m = msgs.get(i);
                if (!inConversation(m, viewer, id, role) || m.deletedBy.contains(viewer)) {
                    continue;
                }
                if ((fromTs > 0 && m.info.timestamp > fromTs) || (toTs > 0 && m.info.timestamp < toTs)) {
                    continue;
                }
                if (msgType > 0 && m.info.msgType != msgType) {
                    continue;
                }
                if (kw.length() > 0 && !m.info.content.toLowerCase().contains(kw)) {
                    continue;
                }
                if (list.size() == max) {
                    more[0] = true;
                    break;
                }
                list.add(0, view(m));
            }
            return list;
        }
    }

    /**
     * Marks the messages as read by reader and tells each sender that is online (cmd 76). Only
     * messages reader received count.
     */
    public void read(int reader, List<String> msgIds) {
        synchronized (lock()) {
            Map<String, List<Msg>> bySession = new LinkedHashMap<String, List<Msg>>();
            for (String id : msgIds) {
                Msg m = msgById.get(id);
                if (m == null || !m.receivers.contains(reader) || !m.readers.add(reader)) {
                    continue;
                }
                int sessionId = m.info.receiverRole == ROLE_USER ? reader : m.info.receiverId;
                String key = m.info.senderId + ":" + m.info.receiverRole + ":" + sessionId;
                List<Msg> list = bySession.get(key);
                if (list == null) {
                    list = new ArrayList<Msg>();
                    bySession.put(key, list);
                }
                list.add(m);
            }
            for (Map.Entry<String, List<Msg>> e : bySession.entrySet()) {
                String[] k = e.getKey().split(":");
                ImClient c = online(Integer.parseInt(k[0]));
                if (c == null) {
                    continue;
                }
                List<String> ids = new ArrayList<String>();
                List<Integer> unread = new ArrayList<Integer>();
                List<Integer> all = new ArrayList<Integer>();
                for (Msg m : e.getValue()) {
                    ids.add(m.info.msgId);
                    unread.add(m.receivers.size() - m.readers.size());
                    all.add(m.receivers.size());
                }
                c.readNotify(Integer.parseInt(k[2]), Integer.parseInt(k[1]), ids, unread, all);
            }
        }
    }

    /** The count of receivers that have not read each message (-1 for an unknown id). */
    public List<Integer> unreadCounts(List<String> msgIds) {
        synchronized (lock()) {
            List<Integer> list = new ArrayList<Integer>();
            for (String id : msgIds) {
                Msg m = msgById.get(id);
                list.add(m == null ? -1 : m.receivers.size() - m.readers.size());
            }
            return list;
        }
    }

    /** The receivers of a tribe message that read it (read true) or not yet; null if unknown. */
    public List<Integer> readers(String msgId, boolean read) {
        synchronized (lock()) {
            Msg m = msgById.get(msgId);
            if (m == null) {
                return null;
            }
            List<Integer> list = new ArrayList<Integer>();
            for (Integer uid : m.receivers) {
                if (m.readers.contains(uid) == read) {
                    list.add(uid);
                }
            }
            return list;
        }
    }

    /**
     * Recalls a message of uid: it becomes a recall notice (type 14, its content withdrawn) for
     * everyone, and the receivers online get cmd 43. Gives OK, NOT_FOUND or FORBIDDEN (not uid's message).
     */
    public int recall(int uid, String msgId) {
        synchronized (lock()) {
            Msg m = msgById.get(msgId);
            if (m == null) {
                return NOT_FOUND;
            }
            if (m.info.senderId != uid) {
                return FORBIDDEN;
            }
            m.info.msgType = 14;
            m.info.content = "";
            m.info.res_path = "";
            for (Integer r : m.receivers) {
                ImClient c = online(r);
                if (c != null) {
                    RecallMsg rm = new RecallMsg();
                    rm.mateId = m.info.receiverRole == ROLE_USER ? uid : m.info.receiverId;
                    rm.mateRole = m.info.receiverRole;
                    rm.msgId = msgId;
                    c.recallNotify(rm);
                }
            }
            return OK;
        }
    }

    /** Deletes a message from uid's own store only. */
    public int deleteLocal(int uid, String msgId) {
        synchronized (lock()) {
            Msg m = msgById.get(msgId);
            if (m == null || (m.info.senderId != uid && !m.receivers.contains(uid))) {
                return NOT_FOUND;
            }
            m.deletedBy.add(uid);
            return OK;
        }
    }

    // ---- recent sessions

    /** uid's recent sessions, newest message first. */
    public List<RecentSession> recentSessions(int uid) {
        synchronized (lock()) {
            List<RecentSession> list = new ArrayList<RecentSession>();
            Map<String, Session> map = sessions.get(uid);
            if (map == null) {
                return list;
            }
            for (Session s : map.values()) {
                if (s.removed) {
                    continue;
                }
                RecentSession r = new RecentSession();
                r.id = s.id;
                r.role = s.role;
                r.badge_count = s.badge;
                r.update_operation = s.top ? 4 : 0;
                if (s.role == ROLE_USER) {
                    World.User u = world.userById(s.id);
                    if (u != null) {
                        r.name = u.nick.length() > 0 ? u.nick : u.name;
                        r.image = u.photo;
                    }
                } else {
                    World.Group g = world.groupById(s.id);
                    if (g != null) {
                        r.name = g.name;
                        r.image = g.photo;
                    }
                }
                for (int i = msgs.size() - 1; i >= 0; i--) {
                    Msg m = msgs.get(i);
                    if (inConversation(m, uid, s.id, s.role) && !m.deletedBy.contains(uid)) {
                        MsgSummary sum = r.latest_msg;
                        sum.sender_id = m.info.senderId;
                        sum.sender_role = m.info.senderRole;
                        sum.msg_type = m.info.msgType;
                        sum.timestamp = m.info.timestamp;
                        sum.msg_id = m.info.msgId;
                        sum.content = m.info.content;
                        World.User sender = world.userById(m.info.senderId);
                        if (sender != null) {
                            sum.sender_name = sender.name;
                            sum.sender_nick = sender.nick;
                        }
                        break;
                    }
                }
                list.add(r);
            }
            Collections.sort(list, new Comparator<RecentSession>() {
                @Override
                public int compare(RecentSession a, RecentSession b) {
                    return Long.compare(b.latest_msg.timestamp, a.latest_msg.timestamp);
                }
            });
            return list;
        }
    }

    /** Clears the badge of uid's session with (id, role). */
    public void clearBadge(int uid, int id, int role) {
        synchronized (lock()) {
            Session s = session(uid, id, role, false);
            if (s != null) {
                s.badge = 0;
            }
        }
    }

    /** Pins the session, or unpins it; a pin set before the first message holds when it comes. */
    public void setTop(int uid, int id, int role, boolean top) {
        synchronized (lock()) {
            session(uid, id, role, true).top = top;
        }
    }

    /** Takes the session off uid's list and clears uid's own copy of its messages. */
    public void removeSession(int uid, int id, int role) {
        synchronized (lock()) {
            Session s = session(uid, id, role, false);
            if (s != null) {
                s.removed = true;
                s.badge = 0;
                s.top = false;
            }
            for (Msg m : msgs) {
                if (inConversation(m, uid, id, role)) {
                    m.deletedBy.add(uid);
                }
            }
        }
    }

    // ---- tribes

    public TribeProfile tribeProfile(World.Group g) {
        TribeProfile p = new TribeProfile();
        p.tid = g.id;
        p.name = g.name;
        p.creatorID = g.owner;
        p.announcement = g.notice;
        p.introduce = g.remark;
        p.image = g.photo;
        p.inviteMode = "1".equals(g.isValidate) ? 1 : 2;
        p.memberCount = g.members.size();
        return p;
    }

    public TribeMemProfile memberProfile(World.Group g, World.Member m) {
        TribeMemProfile p = new TribeMemProfile();
        World.User u = world.userById(m.userId);
        p.tid = g.id;
        p.uid = m.userId;
        p.role = "1".equals(m.role) ? 1 : 2;
        p.alias = m.nickName;
        if (u != null) {
            p.name = u.name;
            p.nick = m.nickName.length() > 0 ? m.nickName : u.nick;
            p.pic = u.photo;
        }
        return p;
    }

    public List<TribeProfile> tribesOf(int uid) {
        synchronized (lock()) {
            List<TribeProfile> list = new ArrayList<TribeProfile>();
            for (World.Group g : world.groupsOf(uid)) {
                list.add(tribeProfile(g));
            }
            return list;
        }
    }

    public List<TribeMemProfile> members(int tid) {
        synchronized (lock()) {
            List<TribeMemProfile> list = new ArrayList<TribeMemProfile>();
            World.Group g = world.groupById(tid);
            if (g != null) {
                for (World.Member m : g.members.values()) {
                    list.add(memberProfile(g, m));
                }
            }
            return list;
        }
    }

    /**
     * Invites each uid into tid on behalf of inviter; the invitee gets cmd 70 and answers with
     * VerifyInvite. Gives OK, NOT_FOUND (no tribe) or FORBIDDEN (inviter not a member).
     */
    public int inviteAs(int inviter, int tid, List<Integer> uids, String description) {
        synchronized (lock()) {
            World.Group g = world.groupById(tid);
            if (g == null) {
                return NOT_FOUND;
            }
            if (!g.members.containsKey(inviter)) {
                return FORBIDDEN;
            }
            for (Integer uid : uids) {
                if (world.userById(uid) == null || g.members.containsKey(uid) || invite(tid, uid) != null) {
                    continue;
                }
                Invite inv = new Invite();
                inv.tid = tid;
                inv.inviter = inviter;
                inv.invitee = uid;
                inv.description = description == null ? "" : description;
                invites.add(inv);
                ImClient c = online(uid);
                if (c != null) {
                    c.inviteNotify(tid, inviter, inv.description);
                }
            }
            return OK;
        }
    }

    Invite invite(int tid, int invitee) {
        for (Invite inv : invites) {
            if (inv.tid == tid && inv.invitee == invitee) {
                return inv;
            }
        }
        return null;
    }

    /** The invitee answers an invitation of inviter; accepting joins the tribe. */
    public int verifyInvite(int invitee, int tid, int inviter, boolean accept) {
        synchronized (lock()) {
            Invite inv = invite(tid, invitee);
            if (inv == null || inv.inviter != inviter) {
                return NOT_FOUND;
            }
            invites.remove(inv);
            if (accept && world.addMember(tid, invitee) == null) {
                return NOT_FOUND;
            }
            return OK;
        }
    }

    /**
     * uid asks to join tid with a verification message. A tribe without verification takes uid
     * in at once; otherwise the request waits for the owner, who gets cmd 69.
     */
    public int applyJoinAs(int uid, int tid, String message) {
        synchronized (lock()) {
            World.Group g = world.groupById(tid);
            if (g == null) {
                return NOT_FOUND;
            }
            if (g.members.containsKey(uid)) {
                return OK;
            }
            if (!"1".equals(g.isValidate)) {
                world.addMember(tid, uid);
                return OK;
            }
            if (pendingJoin(tid, uid) == null) {
                world.addValidate(2, uid, g.owner, tid, message);
            }
            return OK;
        }
    }

    public World.Validate pendingJoin(int tid, int uid) {
        for (World.Validate v : world.validates) {
            if (v.type == 2 && v.groupId == tid && v.fromUserId == uid && "0".equals(v.status)) {
                return v;
            }
        }
        return null;
    }

    /** The owner answers joinUid's request to join tid; accepting takes joinUid in. */
    public int verifyJoin(int owner, int tid, int joinUid, boolean accept) {
        synchronized (lock()) {
            World.Group g = world.groupById(tid);
            if (g == null) {
                return NOT_FOUND;
            }
            if (g.owner != owner) {
                return FORBIDDEN;
            }
            World.Validate v = pendingJoin(tid, joinUid);
            if (v == null) {
                return NOT_FOUND;
            }
            v.status = accept ? "1" : "2";
            if (accept) {
                world.addMember(tid, joinUid);
            }
            world.fire("validate", v.id);
            return OK;
        }
    }

    /**
     * The open join requests and invitations uid takes part in: its own, those of tribes it owns,
     * and invitations it made or got.
     */
    public List<TribeJoinReq> joinRequests(int uid) {
        synchronized (lock()) {
            List<TribeJoinReq> list = new ArrayList<TribeJoinReq>();
            for (World.Validate v : world.validates) {
                World.Group g = world.groupById(v.groupId);
                if (v.type != 2 || !"0".equals(v.status) || g == null || (v.fromUserId != uid && g.owner != uid)) {
                    continue;
                }
                list.add(joinReq(g, 1, v.fromUserId, v.fromUserId, v.content));
            }
            for (Invite inv : invites) {
                World.Group g = world.groupById(inv.tid);
                if (g != null && (inv.invitee == uid || inv.inviter == uid)) {
                    list.add(joinReq(g, 2, inv.invitee, inv.inviter, inv.description));
                }
            }
            return list;
        }
    }

    public TribeJoinReq joinReq(World.Group g, int type, int joinUid, int operatorUid, String description) {
        TribeJoinReq r = new TribeJoinReq();
        r.tid = g.id;
        r.t_name = g.name;
        r.pic = g.photo;
        r.join_type = type;
        r.join_uid = joinUid;
        r.operator_uid = operatorUid;
        r.description = description;
        World.User joiner = world.userById(joinUid);
        if (joiner != null) {
            r.join_name = joiner.name;
            r.join_nick = joiner.nick;
        }
        World.User operator = world.userById(operatorUid);
        if (operator != null) {
            r.operator_name = operator.name;
            r.operator_nick = operator.nick;
        }
        return r;
    }

    /** Members that joined get cmd 22, the others cmd 46; members that left get 21, the others 45. */
    public void memberChanged(int tid, int uid) {
        World.Group g = world.groupById(tid);
        if (g == null) {
            return;
        }
        World.Member m = g.members.get(uid);
        if (m != null) {
            ImClient c = online(uid);
            if (c != null) {
                List<TribeMemProfile> all = new ArrayList<TribeMemProfile>();
                for (World.Member each : g.members.values()) {
                    all.add(memberProfile(g, each));
                }
                c.tribeEnter(tribeProfile(g), all);
            }
            List<TribeMemProfile> joined = new ArrayList<TribeMemProfile>();
            joined.add(memberProfile(g, m));
            for (Integer other : g.members.keySet()) {
                ImClient oc = other == uid ? null : online(other);
                if (oc != null) {
                    oc.memberJoin(tid, joined);
                }
            }
        } else {
            ImClient c = online(uid);
            if (c != null) {
                c.tribeExit(tid, uid);
            }
            List<Integer> left = new ArrayList<Integer>();
            left.add(uid);
            for (Integer other : g.members.keySet()) {
                ImClient oc = online(other);
                if (oc != null) {
                    oc.memberLeave(tid, left);
                }
            }
        }
    }

    /** Tells the other members online that from changed the tribe's profile (cmd 20). */
    public void tribeUpdated(int from, int tid, TribeUpdateProfile profile) {
        synchronized (lock()) {
            World.Group g = world.groupById(tid);
            if (g == null) {
                return;
            }
            for (Integer uid : g.members.keySet()) {
                ImClient c = uid == from ? null : online(uid);
                if (c != null) {
                    c.tribeUpdate(profile);
                }
            }
        }
    }

    /** Two users that are no longer friends are each told (cmd 28). */
    void friendChanged(int a, int b) {
        if (world.areFriends(a, b)) {
            return;
        }
        ImClient ca = online(a);
        if (ca != null) {
            ca.friendDeleted(b);
        }
        ImClient cb = online(b);
        if (cb != null) {
            cb.friendDeleted(a);
        }
    }

    /**
     * A new friend request reaches the asked user (cmd 27), a new request to join a tribe its
     * owner (cmd 69), whether it was made here or on the business server.
     */
    void validateAdded(int id) {
        World.Validate v = world.validateById(id);
        if (v == null || !"0".equals(v.status)) {
            return;
        }
        ImClient c = online(v.toUserId);
        World.User from = world.userById(v.fromUserId);
        if (c == null || from == null) {
            return;
        }
        if (v.type == 1) {
            c.friendRequestNotify(v.id, from.account, v.content, v.createTime);
        } else if (v.type == 2) {
            c.applyJoinNotify(v.groupId, v.fromUserId, v.content);
        }
    }

    /** A dissolved tribe is left by all its members (cmd 21). */
    public void groupChanged(int tid) {
        World.Group g = world.groups.get(tid);
        if (g == null || !g.deleted || !dissolved.add(tid)) {
            return;
        }
        for (Integer uid : g.members.keySet()) {
            ImClient c = online(uid);
            if (c != null) {
                c.tribeExit(tid, uid);
            }
        }
    }

    // ---- acting as another user

    /** uid sends a message of msgType with content to (toId, role), as from its own device; gives the message id. */
    public String sendAs(int uid, int toId, int role, int msgType, String content) {
        MsgInfo fields = new MsgInfo();
        fields.content = content;
        MsgInfo m = send(uid, toId, role, msgType, fields, new MsgAction(), new int[1]);
        return m == null ? null : m.msgId;
    }

    /**
     * A system notice in the session (sessionId, role), role 101, 102 or 103 (notices, reminders,
     * to-dos), to the user toUid (cmd 9); gives the message id.
     */
    public String noticeAs(int sessionId, int role, int toUid, int msgType, String content) {
        return sendAs(sessionId, toUid, role, msgType, content);
    }

    /** uid sends a text to (toId, role); gives the message id. */
    public String sendTextAs(int uid, int toId, int role, String text) {
        return sendAs(uid, toId, role, MessageService.TEXT, text);
    }

    /** uid reads messages it received; their senders get cmd 76. */
    public void readAs(int uid, List<String> msgIds) {
        read(uid, msgIds);
    }

    /** uid recalls a message it sent; the receivers get cmd 43. */
    public int recallAs(int uid, String msgId) {
        return recall(uid, msgId);
    }

    /** uid asks toUid to be friends; toUid gets cmd 27 and the request shows in GetRequestList (cmd 34). */
    public void requestFriendAs(int uid, int toUid, String greeting) {
        synchronized (lock()) {
            if (world.userById(uid) == null || world.userById(toUid) == null) {
                return;
            }
            world.addValidate(1, uid, toUid, 0, greeting);
        }
    }
}
