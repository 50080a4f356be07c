/*
 * Shows a group's members in a one-column RecyclerView and lets a caller with removal rights kick
 * members out. The list is first filled from an HTTP query keyed by the group id from the intent,
 * turning each returned user into a TribeMemProfile. The IM SDK listener registered in onCreate
 * then updates that same list in recResult when avatars finish downloading or when members join,
 * leave or are removed. The text of title_right also serves as mode state: "删除成员" means normal
 * mode and "完成" means selection mode. In selection mode each row shows a checkbox, and selectedMap
 * collects the checked positions until the done tap sends one kick request per selected member.
 */
package com.gardevo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMemberJoinNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMMemberLeaveNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMQueryMemberListResult;
import com.taldalia.sdk.file.OfflineFileTransResult;
import com.taldalia.sdk.tribe.TribeMemOperateResult;
import com.taldalia.sdk.tribe.TribeMemProfile;
import com.taldalia.sdk.util.BaseResult;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.application.ConfigPath;
import com.gardevo.application.PJIMApplication;
import com.gardevo.base.BaseActivity;
import com.gardevo.eventbus.TribeMemberChangeEvent;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.kit_out_team.PackKitTeamOutDown;
import com.gardevo.util_ysy.http.kit_out_team.PackKitTeamOutUp;
import com.gardevo.util_ysy.http.team_user_list.ItemTeamUser;
import com.gardevo.util_ysy.http.team_user_list.PackTeamUserListDown;
import com.gardevo.util_ysy.http.team_user_list.PackTeamUserListUp;
import com.gardevo.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupMemberActivity extends BaseActivity implements PIMListener {

    private final String TAG = "GroupMemberActivity";

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.member_recycler)
    RecyclerView memberRecycler;

    /**
     * Backing list for adatperUser; every row is bound from it by position, so it has to be
     * changed before each notify call on the adapter.
     */
    private List<TribeMemProfile> tribeMemProfileList = new ArrayList<>();
    /**
     * Group id read from the "tid" extra, or 0 if absent; it is sent as a string in HTTP requests
     * and compared with the notify ids in recResult.
     */
    private int id;
    String name;
    /**
     * Set once from the "can_remove" extra; it decides whether the title_right button is shown and
     * whether member rows get the long-press kick dialog.
     */
    private boolean isCanRemove = false;
    /**
     * Maps an adapter position to the uid of each checked row in selection mode; whether a key is
     * present is what re-checks a recycled checkbox.
     */
    private SparseIntArray selectedMap = new SparseIntArray();
    /**
     * Role value that marks an entry as a section header: onBindViewHolder shows only its name
     * text instead of the member layout.
     */
    private final int isTitleLayout = 1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        ButterKnife.bind(this);
        // Registers this activity for SDK results handled in recResult; onDestroy removes it, so
        // the two calls must stay paired.
        PIMManager.getInstance().setListener(this);
        id = getIntent().getIntExtra("tid", 0);
        isCanRemove = getIntent().getBooleanExtra("can_remove", false);
        name = getIntent().getStringExtra("name");
        // Only callers passing can_remove=true get the "删除成员" button, which is the only way into
        // selection mode.
        if (isCanRemove) {
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setText("删除成员");
        } else {
            titleRight.setVisibility(View.GONE);
        }
        // Runs after id and name are read, because the request needs id and the title needs name.
        initData();
    }

    @Override
    public void onBackPressed() {
        // In selection mode, Back leaves that mode instead of closing. Resetting the label and
        // rebinding every row hides the checkboxes, because setUserItem reads the label.
        // selectedMap is not cleared here.
        if ("完成".equals(titleRight.getText().toString())) {
            titleRight.setText("删除成员");
            memberRecycler.getAdapter().notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
    }

    /**
     * Starts the HTTP member query and wires up the RecyclerView. The adapter is attached at once
     * with whatever the list holds and refreshed when the response arrives. recResult type 31
     * calls this again on the UI thread.
     */
    private void initData() {
        PackTeamUserListUp packTeamUserListUp = new PackTeamUserListUp();
        packTeamUserListUp.groupId = id + "";
        packTeamUserListUp.start(new PackTeamUserListDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                PackTeamUserListDown packTeamUserListDown = (PackTeamUserListDown) down;
                // Only code 0 counts as success; any other code leaves the current list untouched.
                if (packTeamUserListDown.code == 0) {
                    // Clearing first makes a repeated call replace the list instead of appending
                    // duplicates.
                    tribeMemProfileList.clear();
                    for (int i = 0; i < packTeamUserListDown.dataList.size(); i++) {
                        ItemTeamUser itemTeamUser = packTeamUserListDown.dataList.get(i);
                        TribeMemProfile tribeMemProfile = new TribeMemProfile();
                        // userId arrives as a string and must parse as an int; a non-numeric value
                        // throws NumberFormatException inside this callback.
                        tribeMemProfile.uid = Integer.parseInt(itemTeamUser.userId);
                        tribeMemProfile.nick = itemTeamUser.nickName;
                        tribeMemProfile.pic = itemTeamUser.userPhoto;
                        tribeMemProfileList.add(tribeMemProfile);
                    }
                    adatperUser.notifyDataSetChanged();
                }
            }
        });
        title.setText(name);
        // Span count 1 lays the grid out as a single column of rows.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        memberRecycler.setLayoutManager(layoutManager);
        memberRecycler.setAdapter(adatperUser);
    }

    /**
     * Binds tribeMemProfileList; onBindViewHolder picks the header or member layout for each
     * entry, and setUserItem fills member rows and attaches the click, long-press and checkbox
     * handlers.
     */
    private RecyclerView.Adapter adatperUser = new RecyclerView.Adapter() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(GroupMemberActivity.this).inflate(R.layout.item_tribe_member, null);
            return new RecyclerView.ViewHolder(view) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TribeMemProfile profile = tribeMemProfileList.get(position);
            TextView item_title = holder.itemView.findViewById(R.id.item_title);
            View item_layout = holder.itemView.findViewById(R.id.item_layout);
            // Entries whose role equals isTitleLayout render as a header showing profile.name;
            // every other entry shows the member layout.
            if (profile.getRole() == isTitleLayout) {
                item_title.setText(profile.name);
                item_title.setVisibility(View.VISIBLE);
                item_layout.setVisibility(View.GONE);
            } else {
                item_title.setVisibility(View.GONE);
                item_layout.setVisibility(View.VISIBLE);
                setUserItem(holder, position, profile);
            }
            // Only roles 1 and 2 get a row tap that opens ActivityChatNew with type 1. Other rows
            // clear the listener so a recycled view does not keep the previous row's handler.
            if (tribeMemProfileList.get(position).getRole() == 1 ||
                    tribeMemProfileList.get(position).getRole() == 2) {
                item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GroupMemberActivity.this, ActivityChatNew.class);
                        // A non-empty alias takes priority over nick, the same rule setUserItem
                        // uses for the row's name text.
                        if (tribeMemProfileList.get(position).alias != null && tribeMemProfileList.get(position).alias.length() != 0) {
                            intent.putExtra("name", tribeMemProfileList.get(position).alias);
                        } else {
                            intent.putExtra("name", tribeMemProfileList.get(position).nick);
                        }
                        intent.putExtra("id", tribeMemProfileList.get(position).getUid());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                });
            } else {
                item_layout.setOnClickListener(null);
            }
        }

        private void setUserItem(RecyclerView.ViewHolder holder, final int position, TribeMemProfile profile) {
            CircleImageView avatar = holder.itemView.findViewById(R.id.avatar);
            TextView name = holder.itemView.findViewById(R.id.name);
            TextView userId = holder.itemView.findViewById(R.id.userId);
            TextView userToCon = holder.itemView.findViewById(R.id.userToCon);
            // The userToCon marker follows the same role 1 or 2 rule as the row-tap chat listener.
            if (profile.getRole() == 1 || profile.getRole() == 2) {
                userToCon.setVisibility(View.VISIBLE);
            } else {
                userToCon.setVisibility(View.GONE);
            }
            userId.setText("ID:" + profile.getUid());
            final CheckBox selected = holder.itemView.findViewById(R.id.selected);
            // An empty pic, a "<R>"-prefixed server path, or a "loading" tag during a download all
            // show the default avatar. Any other value is treated as a URL and loaded with Glide
            // after ConfigPath.avaEnd is appended.
            if (TextUtils.isEmpty(profile.pic) || profile.pic.startsWith("<R>") || profile.pic.startsWith("loading")) {
                avatar.setImageResource(R.mipmap.default_man);
                // Avatar still on the IM file server: start the download and tag the profile with its request id
                if (!TextUtils.isEmpty(profile.pic) && profile.pic.startsWith("<R>")) {
                    // Rewriting pic to "loading" plus the request id keeps later binds from
                    // starting a second download. recResult type 6 matches exactly this string;
                    // for example, request id 17 gives "loading17".
                    profile.pic = "loading" + PIMManager.getInstance().getFileService().DownloadFile(profile.pic, null);
                }
            } else {
                Glide.with(GroupMemberActivity.this)
                        .load(tribeMemProfileList.get(position).pic + ConfigPath.avaEnd)
                        .placeholder(R.mipmap.default_man)
                        .error(R.mipmap.default_man)
                        .into(avatar);
            }
            if (tribeMemProfileList.get(position).alias != null && tribeMemProfileList.get(position).alias.length() != 0) {
                name.setText(tribeMemProfileList.get(position).alias);
            } else {
                name.setText(tribeMemProfileList.get(position).nick);
            }
            // Tapping the avatar opens the member card with is_from_group set. Users whose
            // privilege is 3 can open any member; everyone else can open only members with role 1
            // or 2.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GroupMemberActivity.this, AttributeCardFriendActivity.class);
                    intent.putExtra("id", tribeMemProfileList.get(position).uid);
                    intent.putExtra("is_from_group", true);
                    if (PJIMApplication.userInfo.privilege == 3) {
                        startActivity(intent);
                    } else {
                        if (tribeMemProfileList.get(position).getRole() == 1 ||
                                tribeMemProfileList.get(position).getRole() == 2) {
                            startActivity(intent);
                        }
                    }
                }
            });
            // The long-press listener is only ever set, never cleared; that holds because
            // isCanRemove does not change for the activity's lifetime.
            if (isCanRemove) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(GroupMemberActivity.this);
                        builder.setMessage("确定要将他踢出群组吗？");
                        builder.setTitle("确认");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                List<Integer> list = new ArrayList<>();
                                list.add(tribeMemProfileList.get(position).getUid());
                                // A single-member kick goes through the IM SDK rather than HTTP.
                                // Its outcome arrives in recResult type 47, which reloads the list
                                // and resets the mode.
                                PIMManager.getInstance().getTribeService().RemoveMember(id, list);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
            // Selection mode is re-read from the label on every bind, so a notifyDataSetChanged
            // after the label changes is what shows or hides the checkboxes.
            if ("完成".equals(titleRight.getText().toString())) {
                selected.setVisibility(View.VISIBLE);
                // Detaching the listener before setChecked stops the restored state of a recycled
                // checkbox from firing the previous row's listener and editing selectedMap at the
                // wrong position.
                selected.setOnCheckedChangeListener(null);
                selected.setChecked(selectedMap.indexOfKey(position) >= 0);
                selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selectedMap.put(position, tribeMemProfileList.get(position).getUid());
                        } else {
                            selectedMap.delete(position);
                        }
                    }
                });
                // A row tap toggles the box. The checkbox listener and this block both write the
                // same position-to-uid entry, so the map ends in the same state either way.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected.setChecked(!selected.isChecked());
                        if (selected.isChecked()) {
                            selectedMap.put(position, tribeMemProfileList.get(position).getUid());
                        } else {
                            selectedMap.delete(position);
                        }
                    }
                });
            } else {
                selected.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Header entries count as items too, so this is the full list size.
            return tribeMemProfileList.size();
        }
    };

    /**
     * Handles taps on back and title_right; for title_right, the current label chooses between
     * entering selection mode and submitting the selection.
     */
    @OnClick({R.id.back, R.id.title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_right:
                // In normal mode the tap only switches the label and rebinds, which makes the
                // checkboxes appear.
                if ("删除成员".equals(titleRight.getText().toString())) {
                    titleRight.setText("完成");
                    memberRecycler.getAdapter().notifyDataSetChanged();
                } else {
                    // At least one member must be checked; otherwise a toast asks the user to pick
                    // members.
                    if (selectedMap.size() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("确定要将他们踢出群组吗？");
                        builder.setTitle("确认");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // deleteCount starts at the number of selected members and drops
                                // once per code-0 reply, and rows are removed only when it reaches
                                // 0. Example: 3 selected members send 3 requests, and after the
                                // third successful reply it reaches 0. A non-zero reply never
                                // decrements it.
                                deleteCount = selectedMap.size();
                                for (int i = 0; i < deleteCount; i++) {
                                    PackKitTeamOutUp packKitTeamOutUp = new PackKitTeamOutUp();
                                    packKitTeamOutUp.groupId = id + "";
                                    // valueAt(i) is the uid stored for the i-th checked position,
                                    // sent as a string.
                                    packKitTeamOutUp.tickOutUserId = selectedMap.valueAt(i) + "";
                                    packKitTeamOutUp.start(new PackKitTeamOutDown(), new HttpRunable.HttpListener() {
                                        @Override
                                        public void result(PackHttpDown down) {
                                            if (down.code == 0) {
                                                --deleteCount;
                                                // Once every kick request has succeeded, drop the kicked members locally
                                                if (deleteCount <= 0) {
                                                    titleRight.setText("删除成员");
                                                    // For each selected uid, only the first matching
                                                    // entry is removed; the break stops the scan before
                                                    // the shifted indices are read.
                                                    for (int i = 0; i < selectedMap.size(); i++) {
                                                        for (int j = 0; j < tribeMemProfileList.size(); j++) {
                                                            if (tribeMemProfileList.get(j).uid == selectedMap.valueAt(i)) {
                                                                tribeMemProfileList.remove(j);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    // Cleared so the next selection starts empty.
                                                    selectedMap.clear();
                                                    memberRecycler.getAdapter().notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        Toast.makeText(GroupMemberActivity.this, "请选择您要删除的成员", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Outstanding kick-request counter shared by the HTTP callbacks in onViewClicked.
     */
    private int deleteCount = 0;

    /**
     * Dispatches SDK callbacks by type number, casting result to the class each branch expects.
     * Branches 6, 31 and 48 post their adapter work through runOnUiThread; the other branches
     * touch the list and views directly.
     */
    @Override
    public void recResult(int type, BaseResult result) {
        if (type == 6) {
            OfflineFileTransResult ret = (OfflineFileTransResult) result;
            // Only a finished transfer (code 200 and progress at or past fileSize) swaps the
            // loading tag for return_path. Every profile carrying the tag for this request id is
            // updated and its row refreshed.
            if (ret != null && ret.code == 200 && ret.fileSize <= ret.progress) {
                String loadingStr = "loading" + ret.reqId;
                for (int i = 0; i < tribeMemProfileList.size(); i++) {
                    if (loadingStr.equals(tribeMemProfileList.get(i).pic)) {
                        tribeMemProfileList.get(i).pic = ret.return_path;
                        final int position = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                memberRecycler.getAdapter().notifyItemChanged(position);
                            }
                        });
                    }
                }
            }
        } else if (type == 45) {
            PIMMemberLeaveNotify notify = (PIMMemberLeaveNotify) result;
            // Applies only to this group; for each uid that left, the first matching profile is
            // removed, skipping null entries.
            if (id == notify.id) {
                for (int i = 0; i < notify.list.size(); i++) {
                    for (int j = 0; tribeMemProfileList != null && j < tribeMemProfileList.size(); j++) {
                        if (tribeMemProfileList.get(j) != null && tribeMemProfileList.get(j).uid == notify.list.get(i)) {
                            tribeMemProfileList.remove(j);
                            break;
                        }
                    }
                }
                memberRecycler.getAdapter().notifyDataSetChanged();
            }
        } else if (type == 46) {
            PIMMemberJoinNotify notify = (PIMMemberJoinNotify) result;
            if (id == notify.id) {
                // Joined members are appended as the SDK delivers them, after any existing
                // entries.
                tribeMemProfileList.addAll(notify.list);
                memberRecycler.getAdapter().notifyDataSetChanged();
            }
        } else if (type == 31) {
            // On success the list is reloaded from the HTTP query instead of being patched
            // locally.
            if (result != null && result.code == 200) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });
            }
        } else if (type == 48) {
            PIMQueryMemberListResult queryMemberListResult = (PIMQueryMemberListResult) result;
            if (queryMemberListResult != null && queryMemberListResult.code == 200 && queryMemberListResult.list != null && queryMemberListResult.list.size() > 0) {
                // Replaces the list reference only with a non-empty result; the adapter reads this
                // field on every call, so it picks up the new list.
                tribeMemProfileList = queryMemberListResult.list;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        memberRecycler.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        } else if (type == 32) {
            Log.d("wuzhiyun", "GroupMemberActivityOnAddMemberResult");
            // Checks the type before casting, because this branch may receive other result
            // classes.
            if (result instanceof TribeMemOperateResult) {
                TribeMemOperateResult retMemOperate = (TribeMemOperateResult) result;
                if (retMemOperate != null && retMemOperate.code == 200) {
                    tribeMemProfileList.clear();
                    // The cleared list is handed to QueryLocalMemberList, and the adapter is then
                    // refreshed from whatever the list holds.
                    PIMManager.getInstance().getTribeService().QueryLocalMemberList(id, tribeMemProfileList);
                    memberRecycler.getAdapter().notifyDataSetChanged();
                }
            }
        } else if (type == 47) {
            TribeMemOperateResult retMemOperate = (TribeMemOperateResult) result;
            if (retMemOperate != null) {
                if (retMemOperate.code == 200) {
                    tribeMemProfileList.clear();
                    PIMManager.getInstance().getTribeService().QueryLocalMemberList(id, tribeMemProfileList);
                    // The event count is the number of selected members, or 1 when nothing was
                    // selected, as with a single long-press kick. It is posted before selectedMap
                    // is cleared so the size is still available.
                    EventBus.getDefault().post(new TribeMemberChangeEvent(id, false, selectedMap.size() == 0 ? 1 : selectedMap.size()));
                    titleRight.setText("删除成员");
                    selectedMap.clear();
                    memberRecycler.getAdapter().notifyDataSetChanged();
                } else {
                    // On failure the SDK's message is shown, and the list and mode are left as
                    // they were.
                    Toast.makeText(this, retMemOperate.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
