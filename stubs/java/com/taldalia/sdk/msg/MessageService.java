package com.taldalia.sdk.msg;


import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stub.ImClient;
import stub.ImServer;

/**
 * Stand-in for the IM SDK's message service (its engine was the native library libpjim): sends,
 * history, read state, recall, local delete and search against the in-process stub.ImServer.
 * Send* and SearchLocalMessage give the request id (0: not sent, the device is not connected);
 * results go to the observer (cmds 8, 41, 42, 74, 75, 77, 78, 79).
 */
public class MessageService {
    public static final int TEXT = 1;
    public static final int IMAGE = 2;
    public static final int AUDIO = 5;
    public static final int VIDEO = 6;
    public static final int FILE = 10;
    public static final int CUSTOMIZED = 500;

    public void SetObserver(MessageCBInterface observer) {
        ImClient.get().messageCB = observer;
    }

    public void UnsetObserver(MessageCBInterface observer) {
        if (ImClient.get().messageCB == observer) {
            ImClient.get().messageCB = null;
        }
    }

    public int SendTextMessage(int id, int role, String text, MsgAction action, int attr) {
        MsgInfo info = new MsgInfo();
        info.content = text;
        return send(id, role, TEXT, info, action, attr);
    }

    public int SendImageMessage(int id, int role, ImageInfo image, MsgAction action, int attr) {
        MsgInfo info = file(image);
        info.content = image.remote_path;
        info.width = image.width;
        info.height = image.height;
        return send(id, role, IMAGE, info, action, attr);
    }

    public int SendAudioMessage(int id, int role, AudioInfo audio, MsgAction action, int attr) {
        MsgInfo info = file(audio);
        info.content = audio.remote_path;
        info.duration = audio.duration;
        return send(id, role, AUDIO, info, action, attr);
    }

    /** The video's remote_path is the JSON of the video and its snapshot, and is sent as the content. */
    public int SendVideoMessage(int id, int role, VideoInfo video, MsgAction action, int attr) {
        MsgInfo info = file(video);
        info.content = video.remote_path;
        info.duration = video.duration;
        return send(id, role, VIDEO, info, action, attr);
    }

    /** The content is the JSON of size, remote_path and file_name. */
    public int SendFileMessage(int id, int role, FileInfo file, MsgAction action, int attr) {
        MsgInfo info = file(file);
        JSONObject json = new JSONObject();
        try {
            json.put("size", file.size);
            json.put("remote_path", file.remote_path);
            json.put("file_name", file.file_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        info.content = json.toString();
        return send(id, role, FILE, info, action, attr);
    }

    public int SendCustomizedMesasge(int id, int role, String json, MsgAction action, int attr) {
        MsgInfo info = new MsgInfo();
        info.content = json;
        return send(id, role, CUSTOMIZED, info, action, attr);
    }

    private static MsgInfo file(FileInfo file) {
        MsgInfo info = new MsgInfo();
        info.res_path = file.remote_path;
        info.file_size = file.size;
        return info;
    }

    private int send(int id, int role, int msgType, MsgInfo info, MsgAction action, int attr) {
        ImClient c = ImClient.get();
        if (!c.isOnline()) {
            return 0;
        }
        int reqId = c.nextReq();
        info.msgAttr = attr;
        int[] code = new int[1];
        MsgInfo sent = c.server().send(c.uid, id, role, msgType, info, action, code);
        SendMessageResult r = new SendMessageResult();
        r.reqId = reqId;
        r.code = code[0];
        r.msg = ImClient.text(code[0]);
        if (sent != null) {
            r.msgId = sent.msgId;
            r.timestamp = sent.timestamp;
        } else {
            r.timestamp = System.currentTimeMillis() * 1000;
        }
        if (c.messageCB != null) {
            c.messageCB.OnSendMsgResult(reqId, r);
        }
        return reqId;
    }

    /**
     * Up to count messages with (id, type) older than startTs (-1: the newest) and newer than
     * endTs (0: no bound), newest first (cmd 41).
     */
    public void GetMessageByRange(int id, int type, long startTs, long endTs, short count, boolean fromServer, boolean reverse) {
        ImClient c = ImClient.get();
        if (!c.loggedIn()) {
            return;
        }
        int reqId = c.nextReq();
        MsgListResult r = new MsgListResult();
        r.reqId = reqId;
        r.code = ImServer.OK;
        r.msgLst = c.server().history(c.uid, id, type, startTs, endTs, count);
        if (c.messageCB != null) {
            c.messageCB.OnGetMessageByRangeResult(reqId, r);
        }
    }

    /** Reports the messages as read; their senders are told (cmd 76), the result is cmd 78. */
    public void SetMsgRead(int id, int type, List<String> msgIds) {
        ImClient c = ImClient.get();
        if (!c.isOnline()) {
            return;
        }
        int reqId = c.nextReq();
        c.server().read(c.uid, msgIds);
        if (c.messageCB != null) {
            c.messageCB.OnSetMsgReadResult(reqId, id, type, ImClient.result(reqId, ImServer.OK, ""));
        }
    }

    /** How many receivers have not read each message yet (cmd 75). */
    public void QueryMsgUnreadNum(int id, int type, List<String> msgIds) {
        ImClient c = ImClient.get();
        if (!c.isOnline()) {
            return;
        }
        int reqId = c.nextReq();
        List<String> ids = new ArrayList<String>(msgIds);
        List<Integer> unread = c.server().unreadCounts(ids);
        if (c.messageCB != null) {
            c.messageCB.OnQueryMsgUnreadNumResult(reqId, id, type, ids, unread, ImClient.result(reqId, ImServer.OK, ""));
        }
    }

    /** The tribe members that read a message and those that did not (cmd 79). */
    public void QueryTribeRead(int tid, String msgId) {
        ImClient c = ImClient.get();
        if (!c.isOnline()) {
            return;
        }
        int reqId = c.nextReq();
        List<Integer> read = c.server().readers(msgId, true);
        List<Integer> unread = c.server().readers(msgId, false);
        int code = read == null ? ImServer.NOT_FOUND : ImServer.OK;
        if (read == null) {
            read = new ArrayList<Integer>();
            unread = new ArrayList<Integer>();
        }
        if (c.messageCB != null) {
            c.messageCB.OnQueryTribeReadResult(reqId, tid, msgId, read, unread, ImClient.result(reqId, code, ImClient.text(code)));
        }
    }

    /** Recalls an own message (cmd 42); the receivers get cmd 43. */
    public void RecallMsg(String msgId) {
        ImClient c = ImClient.get();
        if (!c.isOnline()) {
            return;
        }
        int reqId = c.nextReq();
        int code = c.server().recall(c.uid, msgId);
        if (c.messageCB != null) {
            c.messageCB.OnRecallMsgResult(reqId, ImClient.result(reqId, code, ImClient.text(code)));
        }
    }

    /** Deletes a message from this user's store only (cmd 74). */
    public void DeleteLocalMessage(String msgId) {
        ImClient c = ImClient.get();
        if (!c.loggedIn()) {
            return;
        }
        int reqId = c.nextReq();
        int code = c.server().deleteLocal(c.uid, msgId);
        if (c.messageCB != null) {
            c.messageCB.OnDeleteLocalMessageResult(reqId, msgId, ImClient.result(reqId, code, ImClient.text(code)));
        }
    }

    /**
     * Messages with (id, type) between toTs and fromTs (0: no bound) whose content holds keyword,
     * of msgType (0: any), at most max of the newest, oldest first (cmd 77).
     */
    public int SearchLocalMessage(int id, int type, long fromTs, long toTs, String keyword, short max, int msgType) {
        ImClient c = ImClient.get();
        if (!c.loggedIn()) {
            return 0;
        }
        int reqId = c.nextReq();
        boolean[] more = new boolean[1];
        List<MsgInfo> list = c.server().search(c.uid, id, type, fromTs, toTs, keyword, max, msgType, more);
        if (c.messageCB != null) {
            c.messageCB.OnSearchLocalMsgResult(reqId, id, type, keyword, msgType, list, more[0], ImClient.result(reqId, ImServer.OK, ""));
        }
        return reqId;
    }
}
