/*
 * Serves profile, password, registration and custom-emoticon requests from the shared World rather
 * than from a server. Each method takes a request id from ImClient and reads or changes World
 * while holding its lock. It then reports straight away through the observer that SetObserver
 * stored in ImClient; registration reports through clientCB instead. GetMyProfile and
 * GetCustomEmoticon return without any callback when ImClient is not logged in, and the other
 * methods except RegistUser do the same when it is not online.
 */
package com.taldalia.sdk.user;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import stub.ImClient;
import stub.ImServer;
import stub.World;

/**
 * Stand-in for the IM SDK's user service (its engine was the native library libpjim): my profile,
 * password, registration and custom emoticons, kept in the shared stub.World (cmds 18, 19, 30,
 * 39, 57, 58, 59).
 */
public class UserService {

    public void SetObserver(UserCBInterface observer) {
        ImClient.get().userCB = observer;
    }

    public void UnsetObserver(UserCBInterface observer) {
        if (ImClient.get().userCB == observer) {
            ImClient.get().userCB = null;
        }
    }

    /** The profile of info.uid (or mine when it is not set) as the server keeps it (cmd 39). */
    public void GetMyProfile(UserInfo info) {
        ImClient c = ImClient.get();
        if (!c.loggedIn()) {
            return;
        }
        int reqId = c.nextReq();
        UserInfo r = new UserInfo();
        int code;
        World w = World.get();
        synchronized (w) {
            World.User u = w.userById(info != null && info.uid > 0 ? info.uid : c.uid);
            code = u == null ? ImServer.NOT_FOUND : ImServer.OK;
            if (u != null) {
                r.uid = u.id;
                r.name = u.name;
                r.nick = u.nick;
                r.picUrl = u.photo;
                r.email = u.email;
                r.mobile = u.phone;
                r.sex = u.sex.length() > 0 ? Integer.parseInt(u.sex) : 0;
                try {
                    r.birth = (int) (new SimpleDateFormat("yyyy-MM-dd").parse(u.birthDay).getTime() / 1000);
                } catch (ParseException e) {
                    r.birth = 0;
                }
            }
        }
        if (c.userCB != null) {
            c.userCB.OnQueryProfileResult(reqId, r, ImClient.result(reqId, code, ImClient.text(code)));
        }
    }

    /** Changes my password when old is the current one (cmd 18). */
    public void UpdatePwd(String old, String pwd) {
        ImClient c = ImClient.get();
        if (!c.isOnline()) {
            return;
        }
        int reqId = c.nextReq();
        int code;
        World w = World.get();
        synchronized (w) {
            World.User u = w.userById(c.uid);
            if (u == null) {
                code = ImServer.NOT_FOUND;
            } else if (!u.password.equals(old)) {
                code = ImServer.WRONG_PASSWORD;
            } else {
                u.password = pwd;
                u.updateTime = World.now();
                code = ImServer.OK;
            }
        }
        if (c.userCB != null) {
            c.userCB.OnUpdatePwdResult(reqId, ImClient.result(reqId, code, ImClient.text(code)));
        }
    }

    /** Registers a new account (cmd 19); an account that exists already is refused. */
    public void RegistUser(RegistUserInfo info) {
        ImClient c = ImClient.get();
        int reqId = c.nextReq();
        RegistUserResult r = new RegistUserResult();
        r.reqId = reqId;
        World w = World.get();
        synchronized (w) {
            if (w.userByAccount(info.account) != null) {
                r.code = ImServer.FORBIDDEN;
            } else {
                World.User u = new World.User();
                u.id = w.newId();
                u.account = info.account;
                u.password = info.passwd;
                u.name = info.nick;
                u.nick = info.nick;
                u.remark = info.extInfo;
                u.createTime = World.now();
                u.updateTime = u.createTime;
                w.users.put(u.id, u);
                w.fire("user", u.id);
                r.uid = u.id;
                r.code = ImServer.OK;
            }
        }
        r.msg = ImClient.text(r.code);
        if (c.clientCB != null) {
            c.clientCB.OnRegistUserResult(reqId, r);
        }
    }

    /** Changes the fields of my profile that are set (cmd 30). */
    public void UpdateProfile(UserUpdateProfile profile) {
        ImClient c = ImClient.get();
        if (!c.isOnline()) {
            return;
        }
        int reqId = c.nextReq();
        UpdateProfileResult r = new UpdateProfileResult();
        r.reqId = reqId;
        World w = World.get();
        synchronized (w) {
            World.User u = w.userById(c.uid);
            if (u == null) {
                r.code = ImServer.NOT_FOUND;
            } else {
                if (profile.nick.length() > 0) {
                    u.nick = profile.nick;
                }
                if (profile.email.length() > 0) {
                    u.email = profile.email;
                }
                if (profile.mobile.length() > 0) {
                    u.phone = profile.mobile;
                }
                if (profile.sex > 0) {
                    u.sex = String.valueOf(profile.sex);
                }
                u.updateTime = World.now();
                w.fire("user", u.id);
                r.new_url = u.photo;
                r.code = ImServer.OK;
            }
        }
        r.msg = ImClient.text(r.code);
        if (c.userCB != null) {
            c.userCB.OnUpdateInfoResult(reqId, r);
        }
    }

    /** Adds a picture at url to my custom emoticons (cmd 57). */
    public void AddCustomEmoticon(String url) {
        ImClient c = ImClient.get();
        if (!c.isOnline()) {
            return;
        }
        int reqId = c.nextReq();
        World.Emoticon e = new World.Emoticon();
        World w = World.get();
        synchronized (w) {
            e.id = w.newId();
            e.userId = c.uid;
            e.img = url;
            e.order = System.currentTimeMillis() / 1000;
            w.emoticons.add(e);
        }
        if (c.userCB != null) {
            c.userCB.OnAddCustomEmoticonResult(reqId, emoticon(e), ImClient.result(reqId, ImServer.OK, ""));
        }
    }

    public void DeleteCustomEmoticon(String id) {
        ImClient c = ImClient.get();
        if (!c.isOnline()) {
            return;
        }
        int reqId = c.nextReq();
        int code = ImServer.NOT_FOUND;
        World w = World.get();
        synchronized (w) {
            for (World.Emoticon e : w.emoticons) {
                if (e.userId == c.uid && String.valueOf(e.id).equals(id)) {
                    w.emoticons.remove(e);
                    code = ImServer.OK;
                    break;
                }
            }
        }
        if (c.userCB != null) {
            c.userCB.OnDeleteCustomEmoticonResult(reqId, ImClient.result(reqId, code, ImClient.text(code)));
        }
    }

    /** My custom emoticons (cmd 59). */
    public void GetCustomEmoticon() {
        ImClient c = ImClient.get();
        if (!c.loggedIn()) {
            return;
        }
        int reqId = c.nextReq();
        List<CustomEmoticon> list = new ArrayList<CustomEmoticon>();
        World w = World.get();
        synchronized (w) {
            for (World.Emoticon e : w.emoticons) {
                if (e.userId == c.uid) {
                    list.add(emoticon(e));
                }
            }
        }
        if (c.userCB != null) {
            c.userCB.OnGetCustomEmoticonResult(reqId, list, ImClient.result(reqId, ImServer.OK, ""));
        }
    }

    private static CustomEmoticon emoticon(World.Emoticon e) {
        CustomEmoticon ce = new CustomEmoticon();
        ce.emoticon_id = String.valueOf(e.id);
        ce.emoticon_url = e.img;
        ce.timestamp = (int) e.order;
        return ce;
    }
}
