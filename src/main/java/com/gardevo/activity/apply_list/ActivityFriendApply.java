/*
 * Shows incoming friend requests as a list and lets the user accept, reject or delete each row.
 * Rows come from message results delivered to recResult, where each message's JSON body becomes a
 * ContactSortKey, while the server apply list is requested in onCreate and handed to
 * FriendApplyCallback. Every handler edits the shared friendList shown by the adapter and follows
 * each change with sortAndNotify or a notify call. onCreate must run first, since it builds the
 * list and adapter and registers with EventBus and the message manager; onDestroy removes both
 * registrations.
 */
package com.gardevo.activity.apply_list;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.msg.MsgInfo;
import com.taldalia.sdk.msg.MsgListResult;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;

import app.base.BaseActivity;
import app.util.PendingCountTracker;
import app.util.UserCache;
import app.businesscard.CardManager;
import app.businesscard.ContactSortKey;
import app.db.model.UserInfo2;
import app.model.IndexHolder;
import app.listener.ItemActionListener;
import api.base.BaseResponse;
import api.base.HttpTask.ResponseCallback;
import app.net.friend.FriendListRequestParser;
import app.net.friend.FriendRequest;
import app.info.InfoRequest;
import app.info.InfoResponse;
import app.friend.FriendInfo;
import app.friend.FriendResult;
import app.friend.FriendSearchRequest;
import app.validate.ApplyListResponse;
import app.validate.ValidateRequest;
import contact.sort.ContactIndexComparator;
import contact.sort.ContactRankComparator;
import app.friend.apply.FriendApplyCallback;
import app.friend.apply.NewFriendAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的朋友页面
 */
public class ActivityFriendApply extends BaseActivity implements PIMListener {
  public RecyclerView recyclerView;
  /**
   * Rows shown by the adapter; created in onCreate before the adapter, and every edit to it is
   * followed by a redraw.
   */
  public List<ContactSortKey> friendList;
  public LinearLayoutManager layoutManager;
  public NewFriendAdapter adapter;
  public int pageSize = 30;

  /**
   * Static entry that only resorts and redraws the given activity's rows through sortAndNotify.
   */
  public static void refresh(ActivityFriendApply activity) {
    activity.sortAndNotify();
  }

  /**
   * Collections.sort is stable, so ContactRankComparator decides the final order and rows it ranks
   * equal keep the order ContactIndexComparator gave them; the adapter notify means this must run
   * on the main thread.
   */
  public final void sortAndNotify() {
    Collections.sort(friendList, new ContactIndexComparator());
    Collections.sort(friendList, new ContactRankComparator());
    adapter.notifyDataSetChanged();
  }

  /**
   * Runs on the main thread for each IndexHolder posted while registered, including the one the
   * accept reply below posts; it only logs the index.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAgreeFriend(IndexHolder number) {
    LogUtil.i("dev_delete_myfriend", "####" + number.index);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_friend);
    setTitleText(getString(R.string.newFriend));
    // Paired with unregister in onDestroy so the bus stops delivering to this activity once it is
    // gone.
    EventBus.getDefault().register(this);
    PIMManager.getInstance().setListener(this);
    recyclerView = (RecyclerView) findViewById(R.id.rv_userList_order_friend);
    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    friendList = new ArrayList<>();
    adapter = new NewFriendAdapter(this, friendList, actionListener);
    recyclerView.setAdapter(adapter);
    // The apply list is fetched with validateType "1" (the team page uses "2"), and the reply goes
    // to FriendApplyCallback together with this activity.
    ValidateRequest request = new ValidateRequest();
    request.validateType = "1";
    request.send(new ApplyListResponse(), new FriendApplyCallback(this));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    PIMManager.getInstance().removeListener(this);
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    // The pending flag is cleared before the check, so checkPendingCallback sees false.
    PendingCountTracker tracker = PendingCountTracker.getInstance();
    tracker.pending = false;
    tracker.checkPendingCallback();
  }

  // action: 0 accept, 1 reject, 70 delete
  public ItemActionListener actionListener =
      new ItemActionListener() {
        @Override
        public void onItemAction(final int position, final int action) {
          // Each reply callback below closes this dialog whether the request succeeded or not.
          showProgressDialog("");
          if (action == 0) {
            InfoRequest request = new InfoRequest();
            // Accept and reject send the infoId stored in phone.
            request.infoId = friendList.get(position).phone + "";
            request.myUserId = CardManager.getInstance().cardInfo.userId + "";
            // oprFlag "1" marks an accept and "2" a reject for the same kind of InfoRequest.
            request.oprFlag = "1";
            request.send(
                new InfoResponse(),
                new ResponseCallback() {
                  @Override
                  public void onResult(BaseResponse response) {
                    InfoResponse r = (InfoResponse) response;
                    closeProgressDialog();
                    // The row is fetched again by position when the reply arrives, so this relies
                    // on it still sitting at that index.
                    if (r.code == 0) {
                      showToast(getString(R.string.accepted));
                      CardManager.getInstance().hasLoaded = true;
                      // Posts the sender id held in count; this activity's own onAgreeFriend
                      // receives it as well.
                      EventBus.getDefault().post(new IndexHolder(friendList.get(position).count));
                      // Set before sortAndNotify so the resort sees the accepted value 101.
                      friendList.get(position).sortIndex = 101;
                      sortAndNotify();
                    } else {
                      showToast(r.message);
                    }
                  }
                });
          } else if (action == 1) {
            InfoRequest request = new InfoRequest();
            request.infoId = friendList.get(position).phone + "";
            request.oprFlag = "2";
            request.send(
                new InfoResponse(),
                new ResponseCallback() {
                  @Override
                  public void onResult(BaseResponse response) {
                    InfoResponse r = (InfoResponse) response;
                    closeProgressDialog();
                    if (r.code == 0) {
                      showToast(getString(R.string.rejected));
                    } else {
                      showToast(r.message);
                    }
                  }
                });
          } else if (action == 70) {
            FriendRequest request = new FriendRequest();
            // Delete is keyed by the sender id in count, not the infoId used by accept and reject.
            request.friendUserId = friendList.get(position).count + "";
            request.send(
                new FriendListRequestParser(),
                new ResponseCallback() {
                  @Override
                  public void onResult(BaseResponse response) {
                    closeProgressDialog();
                    if (response.code == 0) {
                      // Removes by index, relying on position still naming the same row.
                      friendList.remove(position);
                      adapter.notifyDataSetChanged();
                    } else {
                      showToast(response.message);
                    }
                  }
                });
          }
        }
      };

  /**
   * Only result 41 is handled; any other code falls to default and changes nothing.
   */
  @Override
  public void recResult(int response, BaseResult result) {
    switch (response) {
      case 41: {
        MsgListResult msgListResult = (MsgListResult) result;

        if (msgListResult != null && msgListResult.code == 200) {
          if (msgListResult.msgLst != null && msgListResult.msgLst.size() > 0) {
            // Reverses the message list in place; because sortAndNotify runs after the loop, the
            // reversal only matters for rows the comparators rank equal.
            Collections.reverse(msgListResult.getMsgLst());
            int offLineSize = msgListResult.msgLst.size();
            int offSrartIndex = offLineSize - pageSize;
            for (int index = 0; index < msgListResult.msgLst.size(); index++) {
              MsgInfo msgInfo = msgListResult.msgLst.get(index);
              ContactSortKey key = new ContactSortKey(msgInfo.senderName);
              try {
                // optString yields "" and optInt 0 for a missing key, so absent fields do not
                // throw, but a body that is not JSON throws and that message is skipped.
                JSONObject jobj = new JSONObject(msgInfo.content);
                String type = jobj.optString("type");
                String content = jobj.optString("content");
                int fromId = jobj.optInt("fromId");
                String infoId = jobj.optString("infoId");
                String fromName = jobj.optString("fromName");
                String fromPic = BaseResponse.extractSmallFilePath(jobj.optString("fromPic"));
                // phone keeps the infoId used by accept and reject, count the sender id, and
                // pinyin the picture path.
                key.phone = infoId;
                key.count = fromId;
                key.name = fromName;
                key.pinyin = fromPic;
                // Only type "2001" (sortIndex 30) and "2003" (sortIndex 70) become rows; a body
                // with any other type, or none, reaches continue and is dropped.
                if (type.equals("2001")) {
                  key.sortIndex = 30;
                  key.remark = content;
                } else if (type.equals("2003")) {
                  key.sortIndex = 70;
                  key.remark = content;
                } else {
                  continue;
                }
              } catch (JSONException e) {
                e.printStackTrace();
                continue;
              }
              key.type = msgInfo.duration;
              // A cached non-empty name overrides the JSON name and picture; otherwise the row is
              // added with the JSON values and a search fills them in later.
              UserInfo2 info =
                  UserCache.getInstance().createUserInfo(key.count + "" + "");
              if (!TextUtils.isEmpty(info.userName)) {
                key.pinyin = info.userIcon;
                key.name = info.userName;
              } else {
                FriendSearchRequest request = new FriendSearchRequest();
                // The search is keyed by the message's senderId, but its reply is matched to rows
                // by count.
                request.friendUserId = msgInfo.senderId;
                request.searchType = 1;
                request.send(
                    new FriendResult(),
                    new ResponseCallback() {
                      @Override
                      public void onResult(BaseResponse response) {
                        FriendResult result = (FriendResult) response;
                        if (result.code == 0) {
                          UserInfo2 info = new UserInfo2();
                          FriendInfo msgInfo = result.friendInfo;
                          info.userId = msgInfo.userId;
                          info.userIcon = msgInfo.userPhotoUrl;
                          if (!TextUtils.isEmpty(msgInfo.nickName)) {
                            info.userName = result.friendInfo.nickName;
                          } else {
                            info.userName = result.friendInfo.userName;
                          }
                          // Cached first, so later messages from this user take the cached branch
                          // above and need no search.
                          UserCache.getInstance().saveUserInfo(info.userId + "", info);
                          // Every row with a matching id is patched, and the list is then
                          // resorted.
                          for (int i = 0; i < friendList.size(); i++) {
                            String uid = info.userId;
                            if ((friendList.get(i).count + "")
                                .equals(uid)) {
                              friendList.get(i).name = info.userName;
                              friendList.get(i).pinyin = info.userIcon;
                              sortAndNotify();
                            }
                          }
                        }
                      }
                    });
              }
              // Appended without a duplicate check, so two messages from one sender give two rows.
              friendList.add(key);
            }
            // One sort and redraw covers the whole batch.
            sortAndNotify();
          }
        }
      }
      break;
      default:
        break;
    }
  }
}
