package com.gardevo.new_version.activity_main.fra_last_msg;

import android.os.Handler;
import android.text.TextUtils;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.ex_lib.result_pack.PIMRecallMsg;
import com.taldalia.sdk.friend.FriendOperateResult;
import com.taldalia.sdk.msg.SendMessageResult;
import com.taldalia.sdk.session.QueryRecentContacts;
import com.taldalia.sdk.session.RecentSession;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.application.PJIMApplication;
import com.gardevo.entity.Message;
import com.gardevo.eventbus.EventGetInfo;
import com.gardevo.eventbus.EventReadState;
import com.gardevo.eventbus.message.EventMsgDetail;
import com.gardevo.new_version.event.EventLastMsg;
import com.gardevo.util_ysy.db_pack.db_user_info.ItemDbUserInfo;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.get_notification.PackGetNotiTypeDown;
import com.gardevo.util_ysy.http.get_notification.PackGetNotiTypeUp;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.utils.TooPoint;
import com.gardevo.utils.ToolChat;
import com.gardevo.utils.ToolDate;
import com.gardevo.utils.ToolGetUserInfo;
import com.gardevo.utils.ListMesTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PresenterLastMsg implements PIMListener {

    private List<Message> dataListLastMsg = new ArrayList<Message>();//最近会话列表
    private InterLastMsg interLast;
    private PIMMsgInfo msginfo;//发送的消息
    private int removeItem = 0;//删除当前会话标记
    private List<Message> dataListNotification = new ArrayList<Message>();//应用通知列表
    private PackGetNotiTypeDown packNotiDown;//应用通知列表包

    public void onRegeistIm() {
        EventBus.getDefault().register(this);
        PIMManager.getInstance().setListener(this);
    }

    public void onUnRegeistIm() {
        EventBus.getDefault().unregister(this);
        PIMManager.getInstance().removeListener(this);
    }

    @Subscribe
    public void selfSendMsg(EventMsgDetail event) {
        if (event.type == 3)
            msginfo = event.msginfo;
    }

    public PresenterLastMsg(InterLastMsg interLast) {
        this.interLast = interLast;
    }

    @Subscribe
    public void reflushDataList(EventLastMsg event) {
        getNotiType();//获取通知
    }

    private void getNotiType() {
        new PackGetNotiTypeUp().start(new PackGetNotiTypeDown(), new HttpRunable.HttpListener() {
            public void result(PackHttpDown result) {
                packNotiDown = (PackGetNotiTypeDown) result;
                reflushNoti();//应用通知到adapter
                PIMManager.getInstance().getSessionService().QueryRecentSession();
            }
        });
    }


    public List<Message> getLastMsg() {
        return dataListLastMsg;
    }

    //结果返回
    public void recResult(int what, BaseResult result) {
        LogUtil.i("znh_rec_im_msg", what + "   " + result.reqId);
        if (what == 16) {
            reflushLastData(result);
            interLast.reflushNoti(-1);//应用通知到adapter
            reflushSortDataAdapter();
            TooPoint.getInstance().setRedCount(dataListLastMsg, dataListNotification);

        } else if (what == 8) {//自己发信息

            SendMessageResult res = (SendMessageResult) result;
            // The message just sent is the one selfSendMsg kept.
            LogUtil.i("znh", "--------OnSendMsgResult------" + (msginfo != null ? msginfo.msg.msgType + "  " + msginfo.msg.content : ""));
            if (res != null && res.code == 200) {
                msginfo.msg.msgId = res.msgId;
                msginfo.msg.timestamp = res.timestamp;
                onReflushMessage(msginfo);
            }

        } else if (what == 9) {//接收信息
            onReflushMessage((PIMMsgInfo) result);
            TooPoint.getInstance().setRedCount(dataListLastMsg, dataListNotification);

        } else if (what == 43) {//撤回返回
            PIMRecallMsg recall = (PIMRecallMsg) result;
            LogUtil.i("znh", "收到消息回撤 消息id" + recall.msgId);
            for (int i = 0; i < dataListLastMsg.size(); i++) {
                if (recall.msgId.equals(dataListLastMsg.get(i).msgId)) {
                    dataListLastMsg.get(i).msgType = 14;
                    dataListLastMsg.get(i).setMessage("消息已撤回");
                    interLast.reflushLast(i);
                    break;
                }
            }

        } else if (what == 42) {
            if (result.code == 200) {//自己撤回返回
                for (int i = 0; i < dataListLastMsg.size(); i++) {
                    if (dataListLastMsg.get(i).msgId == ToolChat.getInstance().getRecallMsgId()) {
                        dataListLastMsg.get(i).msgType = 14;
                        dataListLastMsg.get(i).setMessage("消息已撤回");
                        interLast.reflushLast(i);
                        break;
                    }
                }
            }

        } else if (what == 38) {
            try {
                LogUtil.i("znh", "delete result " + PJIMApplication.deleteId);
                FriendOperateResult res = (FriendOperateResult) result;
                if (res.code != 200)
                    return;
                for (int i = 0; i < dataListLastMsg.size(); i++) {
                    if (dataListLastMsg.get(i).getId() == PJIMApplication.deleteId) {
                        PIMManager.getInstance().getSessionService().RemoveRecentSession(dataListLastMsg.get(i).getId(), dataListLastMsg.get(i).getType());
                        dataListLastMsg.remove(i);
                        interLast.reflushLast(-1);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (what == 17) {
            if (dataListLastMsg.size() > 0 && result.code == 200) {
                dataListLastMsg.remove(removeItem);
                interLast.reflushLast(-1);
                TooPoint.getInstance().setRedCount(dataListLastMsg, dataListNotification);
            }
        }
    }

    public void removeLastMsg(int position) {
        removeItem = position;
        Message msg = dataListLastMsg.get(position);
        PIMManager.getInstance().getSessionService().RemoveRecentSession(msg.getId(), msg.getType());
    }

    public List<Message> getNoti() {
        return dataListNotification;
    }

    public void reflushNoti() {
        dataListNotification.clear();
        for (int i = 0; i < packNotiDown.dataLsit.size(); i++) {
            Message notiMessage = new Message();
            notiMessage.msgId = packNotiDown.dataLsit.get(i).code;
            notiMessage.setId(packNotiDown.dataLsit.get(i).id);
            if (notiMessage.getId() != 0)
                ConfigAppInfo.getInstance().systemId = notiMessage.getId();
            notiMessage.setAvatar(packNotiDown.dataLsit.get(i).icon);
            notiMessage.msgType = 1;
            notiMessage.setName(packNotiDown.dataLsit.get(i).name);
            try {
                notiMessage.setType(Integer.parseInt(packNotiDown.dataLsit.get(i).code));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(notiMessage.getMessage()))
                notiMessage.setMessage("暂无消息");
            dataListNotification.add(notiMessage);
        }
    }

    /**
     * 新消息处理
     */

    //这里可以再判断一次消息类型
    private void onReflushMessage(PIMMsgInfo msginfo) {
        if (msginfo.msg.senderRole == 101 || msginfo.msg.senderRole == 102 || msginfo.msg.senderRole == 103) {//通知
            for (int i = 0; i < dataListNotification.size(); i++) {
                Message sessionItem = dataListNotification.get(i);
                if (sessionItem.type == msginfo.msg.senderRole) {
                    sessionItem.setMessage(getNotifi(msginfo.msg.getContent()));
                    sessionItem.setUnRead(sessionItem.getUnRead() + 1);
                }
            }
            interLast.reflushNoti(-1);//应用通知到adapter
            return;
        }
        //透传
        String content = msginfo.msg.content;
        if (msginfo.msg.getMsgType() == 1100 && content.startsWith("{") && content.endsWith("}")) {
            LogUtil.i("znh_change_info", content);
            try {
                JSONObject object = new JSONObject(content);
                String type = object.optString("type");
                if (type.equals("2001")) {
                    return;
                } else if (type.equals("2002")) {
                    return;
                } else if (type.equals("2003")) {
                    return;
                } else if (type.equals("2004")) {
                    //资料修改通知
                    String userId = object.optString("fromId");
                    ToolGetUserInfo.getInfo().netUserInfo(userId);
                    return;
                } else if (type.equals("2005")) {
                    return;
                } else if (type.equals("3001")) {
                    return;
                } else if (type.equals("3002")) {
                    return;
                } else if (type.equals("3003")) {
                    return;
                } else if (type.equals("3004")) {//群资料修改通知
                    String groupid = object.optString("groupId");
                    ToolGetUserInfo.getInfo().netGroupInfo(groupid);
                    return;
                } else if (type.equals("3005")) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //用户信息
        Message messageForUpdateStatus = new Message();
        if (ConfigAppInfo.getInstance().getUserInfo().userId.equals("" + msginfo.msg.getReceiverId())) {
            messageForUpdateStatus.setId(msginfo.msg.senderId);
            messageForUpdateStatus.setType(msginfo.msg.senderRole);
        } else {
            messageForUpdateStatus.setId(msginfo.msg.receiverId);
            messageForUpdateStatus.setType(msginfo.msg.receiverRole);
        }
        messageForUpdateStatus.msgId = msginfo.msg.getMsgId();
        messageForUpdateStatus.msgType = msginfo.msg.getMsgType();
        messageForUpdateStatus.setTimestamp(msginfo.msg.timestamp);
        messageForUpdateStatus.setTime(ToolDate.getTime(msginfo.msg.timestamp / 1000));
        messageForUpdateStatus.setUnRead(1);//如果是最近联系人的话;消息数量
        String str = getMessage(messageForUpdateStatus.msgType, msginfo.msg.content);
        messageForUpdateStatus.setMessage(str);
        //获取用户信息
        ItemDbUserInfo beanDb;
        if (messageForUpdateStatus.getType() == 2) {
            beanDb = ToolGetUserInfo.getInfo().getGroupInfo(messageForUpdateStatus.getId() + "");
        } else {
            beanDb = ToolGetUserInfo.getInfo().getUserInfo(messageForUpdateStatus.getId() + "");
        }
        if (beanDb != null) {
            messageForUpdateStatus.setAvatar(beanDb.user_icon);
            messageForUpdateStatus.setName(beanDb.user_name);
        }
        //--遍历最近会话列表 是否有新增的:
        boolean judge = false;//是否存在
        for (int i = 0; i < dataListLastMsg.size(); i++) {//是否存在
            Message msg = dataListLastMsg.get(i);
            if (msg.getId() == messageForUpdateStatus.getId()) {
                if (beanDb != null) {
                    dataListLastMsg.get(i).setAvatar(beanDb.user_icon);
                    dataListLastMsg.get(i).setName(beanDb.user_name);
                }
                dataListLastMsg.get(i).setMessage(str);
                dataListLastMsg.get(i).setTime(ToolDate.getTime(msginfo.msg.timestamp / 1000));
                dataListLastMsg.get(i).setUnRead(dataListLastMsg.get(i).getUnRead() + 1);
                dataListLastMsg.get(i).setTimestamp(msginfo.msg.timestamp);
                judge = true;
            }
        }
        if (!judge)
            dataListLastMsg.add(messageForUpdateStatus);

        //为排序--
        reflushSortDataAdapter();
    }

    public void reflushSortDataAdapter() {
        //为排序--
        Collections.sort(dataListLastMsg, new ListMesTime(false));
        Collections.sort(dataListLastMsg, new ListTopSort());
        interLast.reflushLast(-1);
    }


    public void reflushLastData(BaseResult result) {

        if (dataListLastMsg != null)
            dataListLastMsg.clear();
        QueryRecentContacts contacts = (QueryRecentContacts) result;
        if (contacts == null || contacts.contactList == null || contacts.contactList.size() <= 0)
            return;
        for (int i = 0; i < contacts.contactList.size(); i++)
            fixLastInfo(contacts.contactList.get(i));
    }

    private void fixLastInfo(RecentSession infoLast) {
        Message messageForUpdateStatus = new Message();
        if (infoLast.getRole() == 1 || infoLast.getRole() == 2) {//单聊或群聊
            messageForUpdateStatus.msgId = infoLast.getLatest_msg().msg_id;
            messageForUpdateStatus.msgType = infoLast.getLatest_msg().msg_type;
            messageForUpdateStatus.setId(infoLast.id);
            messageForUpdateStatus.setType(infoLast.getRole());
            messageForUpdateStatus.setTimestamp(infoLast.getLatest_msg().timestamp);
            messageForUpdateStatus.setTime(ToolDate.getTime(infoLast.getLatest_msg().timestamp / 1000));
            messageForUpdateStatus.setUnRead(infoLast.badge_count);
            messageForUpdateStatus.setMessage(getMessage(messageForUpdateStatus.msgType, infoLast.getLatest_msg().content));

            ItemDbUserInfo beanDb;
            if (infoLast.getRole() == 2) {
                beanDb = ToolGetUserInfo.getInfo().getGroupInfo(infoLast.id + "");
            } else {
                beanDb = ToolGetUserInfo.getInfo().getUserInfo(infoLast.id + "");
            }
            if (beanDb != null) {
                messageForUpdateStatus.setAvatar(beanDb.user_icon);
                messageForUpdateStatus.setName(beanDb.user_name);
            }
            if ((infoLast.update_operation & 4) != 0) {
                messageForUpdateStatus.isTop = true;
                dataListLastMsg.add(messageForUpdateStatus);
            } else if ((infoLast.update_operation & 2) != 0) {
                messageForUpdateStatus.isTop = false;
            } else {
                messageForUpdateStatus.isTop = false;
                dataListLastMsg.add(messageForUpdateStatus);
            }
        } else if (infoLast.getRole() == 101 || infoLast.getRole() == 102 || infoLast.getRole() == 103) {
            for (int i = 0; i < dataListNotification.size(); i++) {
                Message sessionItem = dataListNotification.get(i);
                if (sessionItem.type == infoLast.getRole()) {
                    sessionItem.setMessage(getNotifi(infoLast.getLatest_msg().content));
                    sessionItem.setUnRead(infoLast.badge_count);
                    break;
                }
            }
        }
    }

    public String getNotifi(String s) {
        String str = s;
        if (s.startsWith("{") && s.endsWith("}")) {
            try {
                JSONObject object = new JSONObject(s);
                str = object.optString("content");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    private String getMessage(int msgType, String msg) {
        String str = msg;
        if (msgType == 14) {
            str = "消息已撤回";
        } else if (msgType == 500) {
            try {
                JSONObject object = new JSONObject(msg);
                if (object.optString("type").equals("3")) {
                    str = "[位置信息]";
                } else if (object.optString("type").equals("15")) {
                    str = "[名片信息]";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msgType == 10) {
            str = "[文件]";
        } else if (msgType == 6) {
            str = "[视频]";
        } else if (msgType == 5) {
            str = "[语音]";
        } else if (msgType == 2) {
            str = "[图片]";
        } else if (msg.startsWith("{") && msg.endsWith("}")) {
            try {
                JSONObject object = new JSONObject(msg);
                if (object.optString("type").equals("3")) {
                    str = "[位置信息]";
                } else if (object.optString("type").equals("15")) {
                    str = "[名片信息]";
                } else if (object.optString("type").equals("101") || object.optString("type").equals("102") || object.optString("type").equals("103")) {
                    str = object.optString("content");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return str;
    }


    @Subscribe
    public void setReadState(EventReadState event) {
        if (event.type == 0) {
            //--清空未读数量----
            for (int i = 0; i < dataListLastMsg.size(); i++) {
                if (dataListLastMsg.get(i).getId()==event.id) {
                    dataListLastMsg.get(i).setUnRead(0);
                    interLast.reflushLast(i);
                }
            }
        } else if (event.type == 101 || event.type == 102 || event.type == 103) {
            //------------通知消息 清除------------
            for (int i = 0; i < dataListNotification.size(); i++) {
                Message sessionItem = dataListNotification.get(i);
                if (sessionItem.msgId.equals(event.type + "")) {
                    sessionItem.setUnRead(0);
                    interLast.reflushNoti(i);
                }
            }
        }
        TooPoint.getInstance().setRedCount(dataListLastMsg, dataListNotification);
    }


    //接到头像改变
    @Subscribe
    public void getIconResult(EventGetInfo event) {
        for (int i = 0; i < dataListLastMsg.size(); i++) {
            if (event.beanDbNew.user_id.equals("" + dataListLastMsg.get(i).getId())) {
                dataListLastMsg.get(i).setName(event.beanDbNew.user_name);
                dataListLastMsg.get(i).setAvatar(event.beanDbNew.user_icon);
            }
        }
        handlerReflush.removeMessages(0);
        handlerReflush.sendEmptyMessageDelayed(0, 1000);
    }


    private Handler handlerReflush = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            interLast.reflushLast(-1);
        }
    };

}
