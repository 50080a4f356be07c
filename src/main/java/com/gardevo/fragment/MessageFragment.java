package com.gardevo.fragment;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMemberLeaveNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.ex_lib.result_pack.PIMQueryTribeListResult;
import com.taldalia.sdk.ex_lib.result_pack.PIMRecallMsg;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeExitNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeUpdateProfile;
import com.taldalia.sdk.file.OfflineFileTransResult;
import com.taldalia.sdk.friend.FriendOperateResult;
import com.taldalia.sdk.friend.FriendProfile;
import com.taldalia.sdk.msg.SendMessageResult;
import com.taldalia.sdk.session.QueryRecentContacts;
import com.taldalia.sdk.session.RecentSession;
import com.taldalia.sdk.tribe.TribeOperateResult;
import com.taldalia.sdk.tribe.TribeProfile;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.ActivityLoading;
import com.gardevo.activity.SelectFriendActivity;
import com.gardevo.activity.chat.ChatActivity;
import com.gardevo.activity.contactslist.AddFriendOrGroupActivity;
import com.gardevo.activity.search.SearchActivity;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;
import com.gardevo.adapter.MessageAdapter;
import com.gardevo.application.PJIMApplication;
import com.gardevo.entity.Message;
import com.gardevo.eventbus.TribeDissmisEvent;
import com.gardevo.eventbus.TribeNameChangeEvent;
import com.gardevo.eventbus.TribePicChangeEvent;
import com.gardevo.inter.InterItemClick;
import com.gardevo.push_hw.ToMainActivityBroadcastReceiver;
import com.gardevo.utils.ListMesTime;
import com.gardevo.utils.PreferencesUtil;
import com.gardevo.utils.RecyclerViewNoBugLinearLayoutManager;
import com.gardevo.utils.SimpleActivityLifecycle;
import com.gardevo.utils.TooPoint;
import com.gardevo.utils.ToolChat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//消息列表
public class MessageFragment extends FragmentBase implements PIMListener {
    private final String TAG="MessageFragment:";
    @BindView(R.id.tips) TextView tips;
 @BindView(R.id.search) ImageView search;
 @BindView(R.id.more) ImageView more;
 @BindView(R.id.rv_user_list) RecyclerView rvUserList;
 @BindView(R.id.title) TextView title;

    Unbinder unbinder;
    private MessageAdapter adapter;//消息适配器
    private List<Message> messageList;//消息列表
    private MediaPlayer mediaPlayer;
    private PopupMenu popupMenu;//创建菜单
    //条目上的按钮事件
    private InterItemClick itemClickListener=new InterItemClick() {
        @Override
        public void clickPos(int pos, int state) {//state-->2置顶按钮 3删除按钮
            // The index is stored before the session call, because the outcome comes back later
            // through recResult, keyed only by state.
            itemClickkEdit=pos;
            Message message= messageList.get(pos);
            int upEdit=0;
            if (state==2){//置顶
               // The call asks for the opposite of the current flag. The local isTop is flipped
               // only when the state 15 result returns code 200.
               if (message.isTop){
                    upEdit=PIMManager.getInstance().getSessionService().SetTop(message.getId(),message.getType(),false);//取消置顶
                }else {
                   upEdit=PIMManager.getInstance().getSessionService().SetTop(message.getId(),message.getType(),true);//置顶
                }
            }else if (state==3){//删除
                upEdit=PIMManager.getInstance().getSessionService().RemoveRecentSession(message.getId(),message.getType());
            }
            Log.i("znh", "msg up/de"+state+"   pos="+pos+"  upEdit="+upEdit);

        }
    };
    private RecyclerViewNoBugLinearLayoutManager manager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册
        EventBus.getDefault().register(this);
        messageList =new ArrayList<>();

        adapter=new MessageAdapter(getContext(), messageList, itemClickListener);
        // This is called with the still-empty list.
        TooPoint.getInstance().setRedCount(messageList);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_message,null);
        unbinder=ButterKnife.bind(this,view);

        //设置布局管理器
        manager=new RecyclerViewNoBugLinearLayoutManager(getContext(), RecyclerView.VERTICAL,false);
       rvUserList.setLayoutManager(manager);
       //设置适配器
        rvUserList.setAdapter(adapter);
        //设置权限
        if (PJIMApplication.userInfo.privilege==3||PJIMApplication.userInfo.privilege==4){
            //system admin ,org admin
            more.setVisibility(View.VISIBLE);
        }else {
            more.setVisibility(View.GONE);
        }

        //注册监听
        PIMManager.getInstance().setListener(this);

        //设置头部标题
        title.setText(setTitleText);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();

        // The session list is queried only when the list is empty. A non-empty list is kept and
        // updated through listener callbacks.
        if (messageList!=null&&messageList.size()==0)
        {
            PIMManager.getInstance().getSessionService().QueryRecentSession();
        }
    }
    //设置头部标题
    private String setTitleText="消息";
    public void setTitle(String title){
        setTitleText=title;
    }
    //销毁的时候
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mediaPlayer!=null) {
            mediaPlayer.release();
            mediaPlayer=null;
        }

        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        PIMManager.getInstance().removeListener(this);
    }

    @OnClick({R.id.search, R.id.more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more://加号按钮
                rightButtonClick(view);
                break;
            case R.id.search://搜索按钮
                Intent intent=new Intent(getContext(),SearchActivity.class);
                getContext().startActivity(intent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTribeNameChange(TribeNameChangeEvent event){
        for (int i=0;i<messageList.size();i++){
            // Every group row with this id is renamed, not just the first.
            if (messageList.get(i).getId()==event.id&&messageList.get(i).getType()==2){
                messageList.get(i).setName(event.name);
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTribePicChange(TribePicChangeEvent event){
        for (int i=0;i<messageList.size();i++){
            // Only the first row with this id is updated, whatever its type.
            if (messageList.get(i).getId()==event.id){
                messageList.get(i).setAvatar(event.picUrl);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 消息列表数据刷新
     */
    private void reflushList(){
        rvUserList.post(new Runnable() {
            @Override
            public void run() {
                TooPoint.getInstance().setRedCount(messageList);
                notiAdapter();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTribeDissmis(TribeDissmisEvent event){
        for (int i=0;i<messageList.size();i++){
            if (messageList.get(i).getType()==2){
                if (messageList.get(i).getId()==event.id){
                    messageList.remove(i);


                    rvUserList.post(new Runnable() {
                        @Override
                        public void run() {
                            TooPoint.getInstance().setRedCount(messageList);
                            notiAdapter();
                        }
                    });

                }
            }
        }
    }

    /**
     * This rebuilds the order in place. Pinned rows come first and unpinned rows after, each group
     * sorted by ListMesTime(false). For example, pinned A, B and unpinned C, D end as sorted(A, B)
     * followed by sorted(C, D). Each row is replaced by a copy made with Message.copy. The same
     * list instance passed to the adapter and to TooPoint is cleared and refilled, not reassigned.
     */
    public void notiAdapter(){
        List<Message> temp1=new ArrayList<>();
        List<Message> temp=new ArrayList<>();
        for (int i=0;i<messageList.size();i++){
            Message temp2 = new Message();
            temp2.copy(messageList.get(i));
            if (temp2.isTop){
                //置顶的暂时不根据时间来刷新
                temp1.add(temp2);
            }else {
                //非置顶的根据最新的时间来刷新
                temp.add(temp2);
            }
        }
        //按时间排序
        Collections.sort(temp1,new ListMesTime(false));
        Collections.sort(temp,new ListMesTime(false));
        messageList.clear();
        messageList.addAll(temp1);
        messageList.addAll(temp);

        //根据未读消息的多少设置底部红点的显示与隐藏
        TooPoint.getInstance().setRedCount(messageList);

        adapter.notifyDataSetChanged();
    }

    //点击状态栏执行跳转
    public PendingIntent getPendIntent(){
        Intent notificationIntent = new Intent(getContext(), ActivityLoading.class);
        Bundle bundle = new Bundle();
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0,
                notificationIntent, 0);
        return pendingIntent;
    }

    /**
     * 加号菜单
     */
    private void rightButtonClick(View view) {
        // The menu is built once, on the first click, and anchored to the view passed that time.
        if (popupMenu == null) {
            popupMenu = new PopupMenu(getContext(), view);
            popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @SuppressLint("LongLogTag")
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    Intent intent=null;
                    switch (menuItem.getItemId()) {
                        case R.id.add_friend://加好友
                            intent=new Intent(getContext(), ActivitySearchFriend.class);
                            intent.putExtra("type","friend");
                            getContext().startActivity(intent);
                            break;
                        case R.id.add_group://加群入口
                            intent=new Intent(getContext(), AddFriendOrGroupActivity.class);
                            intent.putExtra("type","group");
                            getContext().startActivity(intent);
                            break;
                        case R.id.create_common_group://创建普通群
                            intent=new Intent(getContext(),AddFriendOrGroupActivity.class);
                            // This entry passes type as the int 3, while the other entries pass
                            // strings. The receiving activity must read it with the int getter.
                            intent.putExtra("type",3);
                            startActivity(intent);
                            break;
                        case R.id.create_advanced_group://创建高级讨论组
                            intent=new Intent(getContext(),SelectFriendActivity.class);
                            intent.putExtra("type","advanced");
                            getContext().startActivity(intent);
                            break;
                    }
                    // The click is reported as not handled.
                    return false;
                }
            });
        }
        popupMenu.show();
    }



    /**
     * This holds the row index from the last item-button click. The state 15 and 17 results act on
     * this index, because the result carries no position. Paths that remove a row elsewhere set it
     * to -1, so that a late result skips the row instead of hitting a shifted index.
     */
    private int itemClickkEdit=0;
    @Override
    public void recResult(int state, BaseResult result) {

        // A null result is ignored for every state.
        if(result==null){
            return;
        }

        // Stale rows are cleared and the adapter notified before the query. The list stays empty
        // until the state 16 result refills it.
        if (state==49||state==1){//连接服务器的结果 login的结果
            if (messageList!=null){
                messageList.clear();
            }
                notiAdapter();
                PIMManager.getInstance().getSessionService().QueryRecentSession();


        }else if (state==6){//文件传输结果
            OfflineFileTransResult fileTransResult= (OfflineFileTransResult) result;
            if (fileTransResult!=null){
                if (fileTransResult.code==200){
                    if (fileTransResult.status==200){
                        // A transfer counts as finished once progress reaches fileSize. The row
                        // showing the placeholder "loading" plus reqId gets return_path as its
                        // avatar. For example, reqId 7 matches "loading7".
                        if (fileTransResult.fileSize<=fileTransResult.progress){
                            String tag="loading"+fileTransResult.reqId;
                           for (int i=0;i<messageList.size();i++){
                               if (!TextUtils.isEmpty(messageList.get(i).getAvatar())){
                                   if (tag.equals(messageList.get(i).getAvatar())){
                                       messageList.get(i).setAvatar(fileTransResult.return_path);
                                       //根据未读消息的多少设置底部红点的显示与隐藏
                                       TooPoint.getInstance().setRedCount(messageList);
                                       notiAdapter();
                                       break;
                                   }
                               }
                           }
                        }
                    }
                }
            }
        }else if (state==13){//服务器连接状态的变化
            // ButterKnife fields are null before bind and after unbind, so the connection banner
            // changes only while the view is bound.
            if (tips!=null){
                if (result.code==2){
                    tips.setVisibility(View.GONE);
                    LogUtil.i("znh","网络连接成功 查询列表数据");
                    PIMManager.getInstance().getSessionService().QueryRecentSession();
                }else if (result.code==1){
                    tips.setVisibility(View.VISIBLE);
                    tips.setText("正在连接");
                }else if (result.code==0){
                    tips.setVisibility(View.VISIBLE);
                    tips.setText("连接失败，请检查网络是否正常");
                }
            }

        }else if (state==8){//发消息的结果

            SendMessageResult rsult= (SendMessageResult) result;
            Log.i("znh", TAG+"--------OnSendMsgResult------"+ ChatActivity.msgType+"  "+ChatActivity.content);
            if (rsult!=null) {
                if (rsult.code ==200) {
                    int ii;
                    for (ii = 0; ii < messageList.size(); ii++) {
                        // The row is matched by the id of the chat currently open. It is moved to
                        // index 0, and notiAdapter then re-sorts it.
                        if (messageList.get(ii).getId()==ToolChat.getInstance().getCutChatUserid()){
                            Message me=messageList.get(ii);
                            // The shown time is always HH:mm here, with no day check. The preview
                            // text and type come from the static ChatActivity fields, not from the
                            // result.
                            me.setTime(new SimpleDateFormat("HH:mm").format(new Date(rsult.timestamp/1000)));
                            me.setMessage(ChatActivity.content);
                            me.setTimestamp(rsult.timestamp);
                            me.msgType=ChatActivity.msgType;
                            me.msgId=rsult.msgId;
                            messageList.remove(ii);
                            messageList.add(0, me);
                            //根据未读消息的多少设置底部红点的显示与隐藏
                            TooPoint.getInstance().setRedCount(messageList);
                            notiAdapter();
                            break;
                        }
                    }
                    // If no row matched, the loop ran to the end and the whole session list is
                    // queried again.
                    if (ii==messageList.size()){
                        PIMManager.getInstance().getSessionService().QueryRecentSession();
                    }
                }

            }

        }
        else if (state==14){//置顶结果

            if (result!=null){
                if (result.code==200){

                    //根据未读消息的多少设置底部红点的显示与隐藏
                    TooPoint.getInstance().setRedCount(messageList);
                    notiAdapter();
                }
            }else {
                Toast.makeText(getContext(), result.msg, Toast.LENGTH_SHORT).show();
            }
        }else if (state==15){//置顶或取消置顶
            if (itemClickkEdit!=-1){
                if (result.code==200){
                    messageList.get(itemClickkEdit).isTop=!messageList.get(itemClickkEdit).isTop;
                    notiAdapter();
                }else {
                    showToast(result.msg);
                }
            }

        }
        else if (state==16){//最新的会话列表
            QueryRecentContacts prof= (QueryRecentContacts) result;
            if (prof!=null){
                if (prof.code==200){
                    if (prof.contactList!=null){

                        // The list is cleared only once a code 200 result with a non-null contact
                        // list arrives. Any other result leaves the current rows in place.
                        messageList.clear();
                        LogUtil.i("znh","查询列表数据完成："+prof.contactList.size()+"条数据");
                        DateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
                        DateFormat sdff2 = new SimpleDateFormat("HH:mm");
                        DateFormat sdf3 = new SimpleDateFormat("MM-dd");

                        for (int i=0;i<prof.contactList.size();i++){

                            RecentSession recentSession=prof.contactList.get(i);
                            // Only sessions with role 1 or 2 become rows. Every other role is
                            // skipped.
                            if (recentSession.getRole()==1||recentSession.getRole()==2){
                                Message message=new Message();
                                message.msgType=recentSession.getLatest_msg().msg_type;
                                message.msgId=recentSession.getLatest_msg().msg_id;


                                // Types 14, 2 and 5 show fixed preview labels. Any other type
                                // shows the raw content. onReflushMessage applies the same
                                // mapping.
                                if (recentSession.getLatest_msg().msg_type==14){
                                    message.setMessage("消息已撤回");
                                }else {
                                    if (recentSession.getLatest_msg().msg_type==2){
                                        message.setMessage("[图片]");
                                    }else if (recentSession.getLatest_msg().msg_type==5){
                                        message.setMessage("[语音]");
                                    }else {
                                        message.setMessage(recentSession.getLatest_msg().content);
                                    }
                                }

                                message.setName(recentSession.getName());
                                if (recentSession.getRole()==2){
                                    message.setAvatar(recentSession.image);
                                }else {
                                    message.setAvatar(recentSession.image);
                                }
                                message.setId(recentSession.id);
                                message.setType(recentSession.getRole());
                                message.setTimestamp(recentSession.getLatest_msg().timestamp);
                                // The timestamp is divided by 1000 before being turned into a
                                // Date. For example, 1500000000000000 becomes 1500000000000 ms.
                                long l=recentSession.getLatest_msg().timestamp/1000;
                                Date date=new Date(l);



                                // A message from today shows as HH:mm, for example "09:05". An
                                // older one shows as MM-dd, for example "03-03". The day test
                                // compares yyyyMMdd strings in the default time zone.
                                if (sdf2.format(new Date()).equals(sdf2.format(date))){
                                    message.setTime(sdff2.format(date));
                                }else {
                                    message.setTime(sdf3.format(date));
                                }

                                message.setUnRead(recentSession.badge_count);

                                // update_operation is read as bit flags. With bit 4 set, the row
                                // is pinned and added. With bit 2 set and bit 4 clear, isTop
                                // becomes false and the row is not added. Otherwise the row is
                                // added unpinned.
                                if ((recentSession.update_operation&4)!=0){
                                    message.isTop = true;
                                    messageList.add(message);
                                }//如果变化的操作类型为取消置顶，则会话列表中会话的置顶状态也应修改
                                else if ((recentSession.update_operation&2)!=0)
                                    message.isTop=false;
                                else {
                                    message.isTop=false;
                                    messageList.add(message);
                                }

                            }

                        }

                        notiAdapter();
                    }
                }
            }
        }

        else if (state==9){//收到消息 消息服务
            onReflushMessage((PIMMsgInfo) result);

        }
        //消息撤回
        else if (state==42){
            if (result.code==200){
                //修改请求的那条消息的内容
                int i=0;
                for (i=0;i<messageList.size();i++){
                    // Only the row whose latest message has the id recorded by ToolChat for the
                    // recall is relabelled.
                    if (messageList.get(i).msgId==ToolChat.getInstance().getRecallMsgId()){
                        messageList.get(i).msgType=14;
                        messageList.get(i).setMessage("消息已撤回");
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }


            }
        }else if (state==43){//收到消息撤回

            PIMRecallMsg recallMsg= (PIMRecallMsg) result;
            LogUtil.i("znh","收到消息回撤 消息id"+recallMsg.msgId);
            //修改请求的那条消息的内容
            int i=0;
            for (i=0;i<messageList.size();i++){
                // equals is called on recallMsg.msgId, so this id must be non-null.
                if (recallMsg.msgId.equals(messageList.get(i).msgId)){
                    messageList.get(i).msgType=14;
                    messageList.get(i).setMessage("消息已撤回");
                    adapter.notifyItemChanged(i);
                    break;
                }
            }

        }

        else if (state==20){//群资料更新成功
            if (result instanceof TribeOperateResult){
                PIMTribeUpdateProfile pimTribeUpdateProfile = (PIMTribeUpdateProfile) result;

                // Only group rows (type 2) match. The first match ends the loop.
                for (int i=0;i<messageList.size();i++){
                    Message message = messageList.get(i);
                    if (message.type==2){
                        if (message.getId() == pimTribeUpdateProfile.tid){
                            messageList.get(i).setName(pimTribeUpdateProfile.name);
                            messageList.get(i).setAvatar(pimTribeUpdateProfile.image);
                            break;
                        }
                    }
                }
            }
        }

        else if(state==28){//删除好友
            for (int i = 0; i < messageList.size(); i++) {
                // The row is matched against result.reqId. The session is also removed through the
                // session service.
                if (messageList.get(i).getId()==result.reqId) {
                    PIMManager.getInstance().getSessionService().RemoveRecentSession(messageList.get(i).getId(),messageList.get(i).getType());
                    itemClickkEdit=-1;
                    messageList.remove(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        else if (state==38){
            try {
                LogUtil.i("znh","delete result "+PJIMApplication.deleteId);
                FriendOperateResult friendOperateResult= (FriendOperateResult) result;
                if (friendOperateResult.code==200){

                    for (int i = 0; i < messageList.size(); i++) {
                        // The row is found by PJIMApplication.deleteId, not by data in the result.
                        // Exceptions, including a failed cast, are printed and ignored.
                        if (messageList.get(i).getId()==PJIMApplication.deleteId) {
                            PIMManager.getInstance().getSessionService().RemoveRecentSession(messageList.get(i).getId(),messageList.get(i).getType());
                            itemClickkEdit=-1;
                            messageList.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }else if (state==17){//删除群
            // The row removed is the one at the remembered click index. A value of -1 skips
            // removal.
            if (itemClickkEdit>=0){
                if (result.code==200){
                    messageList.remove(itemClickkEdit);
                    //根据未读消息的多少设置底部红点的显示与隐藏
                    TooPoint.getInstance().setRedCount(messageList);
                    notiAdapter();
                }else {
                    showToast(result.msg);
                }
            }
        }
        else if (state==45){//群成员变化

            PIMMemberLeaveNotify pimMemberLeaveNotify = (PIMMemberLeaveNotify) result;
            for (int i=0;i<messageList.size();i++){
                Message message=messageList.get(i);
                if (message.getId()== pimMemberLeaveNotify.id){
                    if (message.getType()==2){
                        if (pimMemberLeaveNotify.list!=null){
                            for (int j=0;j<pimMemberLeaveNotify.list.size();j++){
                                // The group row goes only when the current user's uid is among the
                                // members who left. return ends recResult entirely.
                                if (pimMemberLeaveNotify.list.get(j).intValue()==PJIMApplication.userInfo.uid){
                                    PIMManager.getInstance().getSessionService().RemoveRecentSession(message.getId(),message.getType());
                                    itemClickkEdit=-1;
                                    messageList.remove(i);
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    }
                }
            }



        }else if(state==21){//好友主动退群

            PIMTribeExitNotify exitNotify= (PIMTribeExitNotify) result;
            for (int i = 0; i < messageList.size(); i++) {
                Message message = messageList.get(i);
                // tid is compared with the row id, and only group rows match.
                if (message.getId() == exitNotify.tid) {
                    if (message.getType() == 2) {
                        PIMManager.getInstance().getSessionService().RemoveRecentSession(message.getId(), message.getType());
                        itemClickkEdit = -1;
                        messageList.remove(i);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }else if(state==25){//查询群列表信息，匹配未读消息的通知和群信息的对应展示

            PIMQueryTribeListResult pimQueryTribeListResult = (PIMQueryTribeListResult) result;

            if (pimQueryTribeListResult!=null){
                if (pimQueryTribeListResult.code==200){
                    if (pimQueryTribeListResult.list!=null){
                        Log.i("znh",TAG+"OnQueryTribeListResult---ok");
                    }
                }
            }
        }
    }

    @SuppressLint("LongLogTag")
    private void onReflushMessage(PIMMsgInfo msgInfo){
        LogUtil.i("znh_msg", "OnRecvMessage"+msgInfo.msg.msgType+"    "+msgInfo.msg.content+"  sendid"+msgInfo.msg.senderId+"   receid"+msgInfo.msg.receiverId+"   "+msgInfo.msg.msgId+"");
        if (msgInfo!=null){


            // A system notification is posted only while SimpleActivityLifecycle reports the app
            // in the foreground. The handler builds it on its own thread.
            if (SimpleActivityLifecycle.getInstance().isForeground()){
                handler.sendEmptyMessage(0);

            }


            //时间转成正常时间
            DateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
            DateFormat sdff2 = new SimpleDateFormat("HH:mm");
            DateFormat sdf3 = new SimpleDateFormat("MM-dd");
            int ii=0;
            for (ii=0;ii<messageList.size();ii++){

                Message itemMsg=messageList.get(ii);
                itemMsg.msgType=msgInfo.msg.msgType;
                Log.i("znh", "on fun OnRecvMessage getmsg msg_type="+itemMsg.msgType+"----itemMsgID="+msgInfo.msg.receiverId+"---newMsgID="+itemMsg.getId());
                // A group match needs all three: the row type is 2, the receiver role is 2, and
                // the row id equals receiverId.
                if (itemMsg.getType()==2&&msgInfo.msg.receiverId==itemMsg.getId()&&msgInfo.msg.receiverRole==2){
                    TribeProfile tribeProfile = new TribeProfile();
                    PIMManager.getInstance().getTribeService().QueryLocalProfile(msgInfo.msg.receiverId,tribeProfile);
                    itemMsg.setName(tribeProfile.name);
                    itemMsg.setAvatar(tribeProfile.image);
                    if (msgInfo.msg.msgType==14){
                    //判断消息是否是撤回
                            itemMsg.setMessage("消息已撤回");
                    }else {
                        if (msgInfo.msg.msgType ==2){
                            itemMsg.setMessage("[图片]");
                        }else if (msgInfo.msg.msgType ==5){
                            itemMsg.setMessage("[语音]");
                        }else {
                            itemMsg.setMessage(msgInfo.msg.content);
                        }
                    }
                    itemMsg.setTimestamp(msgInfo.msg.timestamp);

                    long l=msgInfo.msg.timestamp/1000;
                    Date date=new Date(l);
                    if (sdf2.format(new Date()).equals(sdf2.format(date))){
                        itemMsg.setTime(sdff2.format(date));
                    }else {
                        itemMsg.setTime(sdf3.format(date));
                    }

                    // The unread count grows only when this conversation is not the one currently
                    // open in the chat screen.
                    if (ToolChat.getInstance().getCutChatUserid()!=itemMsg.getId()){
                        itemMsg.setUnRead(itemMsg.getUnRead()+1);
                    }
                    itemMsg.msgId=msgInfo.msg.msgId;
                    messageList.remove(ii);
                    messageList.add(0,itemMsg);

                    //根据未读消息的多少设置底部红点的显示与隐藏
                    TooPoint.getInstance().setRedCount(messageList);
                    notiAdapter();
                    break;
                }else if (itemMsg.getType()==1&&msgInfo.msg.receiverRole==1){
                    if (msgInfo.msg.senderId==PJIMApplication.userInfo.getUid()){

                        FriendProfile profile = new FriendProfile();
                        PIMManager.getInstance().getFriendService().GetProfile(msgInfo.msg.receiverId,profile);
                        if (!TextUtils.isEmpty(profile.image)){
                            itemMsg.setAvatar(profile.image);
                        }
                        if (msgInfo.msg.receiverId==itemMsg.getId()){
                            if (msgInfo.msg.msgType==14){
                                //判断消息是否是撤回
                                itemMsg.setMessage("消息已撤回");
                            }else {
                                if (msgInfo.msg.msgType==2){
                                    itemMsg.setMessage("[图片]");
                                }else if (msgInfo.msg.msgType ==5){
                                    itemMsg.setMessage("[语音]");
                                }else {
                                    itemMsg.setMessage(msgInfo.msg.content);
                                }
                            }
                            itemMsg.setTimestamp(msgInfo.msg.timestamp);

                            long l=msgInfo.msg.timestamp/1000;
                            Date date=new Date(l);
                            if (sdf2.format(new Date()).equals(sdf2.format(date))){
                                itemMsg.setTime(sdff2.format(date));
                            }else {
                                itemMsg.setTime(sdf3.format(date));
                            }
                            //将现在信息放于最上方
                            messageList.remove(ii);
                            // z becomes the index of the first unpinned row. If every row is
                            // pinned, or the list is empty, z is reset to 0. For example, [pinned,
                            // pinned, unpinned] gives z=2, and [pinned, pinned] gives z=0.
                            // notiAdapter sorts again afterwards, so the final place follows the
                            // sort.
                            int z=0;
                            out:for (z=0;z<messageList.size();z++){
                                if (!messageList.get(z).isTop){
                                    break out;
                                }
                            }
                            //全部置顶时放在最前
                            if (z==messageList.size()){
                                z=0;
                            }

                            itemMsg.msgId=msgInfo.msg.msgId;
                            messageList.add(z,itemMsg);


                            // Private-chat matches defer the badge update and the re-sort with
                            // post, so they run after this callback returns. The group branch
                            // refreshes at once.
                            rvUserList.post(new Runnable() {
                                @Override
                                public void run() {
                                    TooPoint.getInstance().setRedCount(messageList);
                                    notiAdapter();
                                }
                            });
                            break;

                        }

                    }else if (msgInfo.msg.senderId==itemMsg.getId()){
                        FriendProfile profile = new FriendProfile();
                        PIMManager.getInstance().getFriendService().GetProfile(msgInfo.msg.receiverId,profile);
                        if (!TextUtils.isEmpty(profile.image)){
                            itemMsg.setAvatar(profile.image);
                        }

                        if (msgInfo.msg.msgType==14){
                            itemMsg.setMessage("消息已撤回");
                        }else {
                            if (msgInfo.msg.msgType==2){
                                itemMsg.setMessage("[图片]");
                            }else if (msgInfo.msg.msgType ==5){
                                itemMsg.setMessage("[语音]");
                            }else {
                                itemMsg.setMessage(msgInfo.msg.content);
                            }
                        }

                        itemMsg.setTimestamp(msgInfo.msg.timestamp);

                        long l=msgInfo.msg.timestamp/1000;
                        Date date=new Date(l);
                        if (sdf2.format(new Date()).equals(sdf2.format(date))){
                            itemMsg.setTime(sdff2.format(date));
                        }else {
                            itemMsg.setTime(sdf3.format(date));
                        }

                        if (ToolChat.getInstance().getCutChatUserid()!=itemMsg.getId()){
                            itemMsg.setUnRead(itemMsg.getUnRead()+1);
                        }

                        messageList.remove(ii);
                        int z=0;
                        out:for (z=0;z<messageList.size();z++){
                            if (!messageList.get(z).isTop){
                                break out;
                            }
                        }
                        //全部置顶时放在最前
                        if (z==messageList.size()){
                            z=0;
                        }

                        itemMsg.msgId=msgInfo.msg.msgId;
                        messageList.add(z,itemMsg);

                        rvUserList.post(new Runnable() {
                            @Override
                            public void run() {
                                TooPoint.getInstance().setRedCount(messageList);
                                notiAdapter();
                            }
                        });
                        break;
                    }
                }
            }

            // ii reaches the list size only when the loop ended without a break. Every break comes
            // after a remove followed by an add, so the size is unchanged and ii stays below it.
            // When no row matched, a new conversation row is created.
            if (ii==messageList.size()){
                Message message=new Message();
                message.msgId=msgInfo.msg.msgId;
                message.msgType=msgInfo.msg.msgType;
                if (TextUtils.isEmpty(msgInfo.msg.senderName)){
                    // The sender id as text is the fallback name when senderName is empty. The
                    // group branch below overwrites it with the tribe name.
                    message.setName(String.valueOf(msgInfo.msg.senderId));
                }else {
                    message.setName(msgInfo.msg.senderName);
                }
                if (msgInfo.msg.receiverRole==2) {//群聊消息
                    TribeProfile tribeProfile = new TribeProfile();
                    PIMManager.getInstance().getTribeService().QueryLocalProfile(msgInfo.msg.receiverId, tribeProfile);
                    message.setId(msgInfo.msg.receiverId);
                    message.setType(msgInfo.msg.receiverRole);
                    message.setAvatar(tribeProfile.image);
                    message.setName(tribeProfile.name);

                    // A new group row starts with one unread message, unless the open chat id
                    // equals the sender id.
                    if (ToolChat.getInstance().getCutChatUserid()==msgInfo.msg.senderId){
                        //这里不用管
                    }else {
                        message.setUnRead(1);
                    }
                }else {//私聊消息
                   Log.i("znh_msg", TAG+"OnRecvMessage 私聊 my id="+PJIMApplication.userInfo.getUid()+"   receiverId"+msgInfo.msg.receiverId+"   senderid"+ msgInfo.msg.senderId+"   senderName"+ msgInfo.msg.senderName+"   内容："+ msgInfo.msg.content);
                    // For a message this user sent, the row belongs to the receiver. Its name
                    // prefers the friend's nick and falls back to the profile name.
                    if (msgInfo.msg.senderId == PJIMApplication.userInfo.getUid()) {//自己发的消息
                        message.setId(msgInfo.msg.receiverId);
                        message.setType(msgInfo.msg.receiverRole);

                        FriendProfile friendProfile= new FriendProfile();
                        PIMManager.getInstance().getFriendService().GetProfile(msgInfo.msg.receiverId,friendProfile);

                        message.setAvatar(friendProfile.image);
                        if (TextUtils.isEmpty(friendProfile.nick)){
                            message.setName(friendProfile.name);
                        }else {
                            message.setName(friendProfile.nick);
                        }

                    }else {//别人发的消息
                        message.setId(msgInfo.msg.senderId);
                        message.setType(msgInfo.msg.senderRole);

                        message.setAvatar(msgInfo.msg.senderPic);


                        if (ToolChat.getInstance().getCutChatUserid()==msgInfo.msg.senderId){

                        }else {
                            message.setUnRead(1);
                        }
                    }
                }
                if (msgInfo.msg.msgType==14){
                    message.setMessage("消息已撤回");
                }else {
                    if (msgInfo.msg.msgType==2){
                        message.setMessage("[图片]");
                    }else if (msgInfo.msg.msgType ==5){
                        message.setMessage("[语音]");
                    }else {
                        message.setMessage(msgInfo.msg.content);
                    }
                }



                message.setTimestamp(msgInfo.msg.timestamp);

                long l=msgInfo.msg.timestamp/1000;
                Date date=new Date(l);
                if (sdf2.format(new Date()).equals(sdf2.format(date))){
                    message.setTime(sdff2.format(date));
                }else {
                    message.setTime(sdf3.format(date));
                }

                //找到第一个非置顶的item
                int zz=0;
                out:for (zz=0;zz<messageList.size();zz++){
                    if (!messageList.get(zz).isTop){
                        break out;
                    }
                }
                //全部置顶时放在最前
                if (zz==messageList.size()){
                    zz=0;
                }

                messageList.add(zz,message);
            }

            //新消息提示音
            if (!PreferencesUtil.getBooleanAttr("all_voice",false)){
                // For msgType 2, the do-not-disturb flag of the profile looked up by receiverId
                // decides whether to play. Every other type always plays.
                if (msgInfo.msg.msgType==2){//判断是否是群聊图片消息
                    TribeProfile tribeProfile = new TribeProfile();
                    //先查询此群是否开启了消息免打扰
                    PIMManager.getInstance().getTribeService().QueryLocalProfile(msgInfo.msg.receiverId,tribeProfile);
                    if (!tribeProfile.dnd){
                        // A single MediaPlayer is created on first use and reused. onDestroyView
                        // releases it and clears the field, so the next message creates a new one.
                        if (mediaPlayer==null)
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.a1701);
                        mediaPlayer.start();
                    }
                }else {//用于私聊图片 私聊文字 群聊文字
                    if (mediaPlayer==null)
                        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.a1701);
                    mediaPlayer.start();
                }
            }

            //根据未读消息的多少设置底部红点的显示与隐藏
            TooPoint.getInstance().setRedCount(messageList);
            notiAdapter();
        }
    }


    //定义一个id,每个消息一个id
    private int msgKey=100;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The id cycles through 100 to 199: it is raised before use, so the first notification
            // gets 101, and after 199 it wraps to 100. The 101st notification in a row reuses an
            // id and replaces the older one on screen.
            msgKey++;
            if (msgKey>199){
                msgKey=100;
            }
            NotificationManager mNotificationManager= (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

            Notification.Builder mBuilder = new Notification.Builder(getContext());

            // Notification channels exist only from API 26. Creating a channel with an existing id
            // does not reset importance settings the user has changed.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel notificationChannel = new NotificationChannel("wwto", "wwto", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("wwtonotify");
                notificationChannel.enableLights(false);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(false);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mNotificationManager.createNotificationChannel(notificationChannel);
                mBuilder.setChannelId("wwto");
            }

            mBuilder.setContentInfo("-");
            //设置通知显示标题
            mBuilder.setContentTitle("旺旺通");
            //设置二级标题
            mBuilder.setContentText("您有一条新的消息");
            //设置通知小图标
            mBuilder.setSmallIcon(R.mipmap.launch);
            mBuilder.setTicker("新消息");
            //通知栏消息点击后自动消失
            mBuilder.setAutoCancel(true);
            mBuilder.setWhen(System.currentTimeMillis());

            Intent intent = new Intent(getContext(), ToMainActivityBroadcastReceiver.class);
            intent.putExtra("notificationId", msgKey);
            // The request code equals the notification id, so each of the 100 ids keeps its own
            // PendingIntent. FLAG_UPDATE_CURRENT overwrites the extras when an id comes round
            // again, so the receiver always reads the current notificationId.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), msgKey, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);//该Intent是自定义的一个广播

            Notification notification = mBuilder.build();
            // This sets the same flag as setAutoCancel(true) above.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.notify(msgKey, notification);
        }
    };

}
