/*
 * Lists the members of a team, leaving out the current user, and lets the user tick any number of
 * them. Confirming returns their nicknames joined by "@". The team id arrives as the "tid" extra.
 * One network call fills userInfos, and the adapter draws rows from it. Ticks are kept in
 * selectedMap by row position. The generated binding class fills the view fields and sends clicks
 * on back and confirm to onViewClicked. The result goes back to the caller under the "at" extra
 * with RESULT_OK.
 */
package com.gardevo.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.taldalia.sdk.user.SearchUserInfo;
import com.gardevo.R;
import com.gardevo.application.ConfigPath;
import com.gardevo.base.BaseActivity;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.team_user_list.ItemTeamUser;
import com.gardevo.util_ysy.http.team_user_list.PackTeamUserListDown;
import com.gardevo.util_ysy.http.team_user_list.PackTeamUserListUp;
import com.gardevo.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ActivityAtUser extends BaseActivity {
    ImageView back;
    TextView title;
    TextView titleRight;
    RecyclerView memberRecycler;
    private final String TAG = "AddMemberActivity";
    /**
     * Team id from the "tid" extra. It is 0 when the extra is absent.
     */
    private int id;
    /**
     * Backing list for the adapter, filled by the member-list response in initData.
     */
    private List<SearchUserInfo> userInfos = new ArrayList<SearchUserInfo>();
    /**
     * Maps adapter position to the SearchUserInfo at that position. SparseArray keeps its keys
     * sorted, so valueAt walks the ticks in ascending row order.
     */
    private SparseArray selectedMap = new SparseArray();
    private RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(ActivityAtUser.this).inflate(R.layout.item_search_result, null);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(itemView) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            CircleImageView avatar = (CircleImageView) holder.itemView.findViewById(R.id.avatar);
            TextView account = (TextView) holder.itemView.findViewById(R.id.account);
            TextView nick = (TextView) holder.itemView.findViewById(R.id.nick);
            final CheckBox selected = (CheckBox) holder.itemView.findViewById(R.id.selected);
            account.setText("ID:" + userInfos.get(position).uid);
            nick.setText(userInfos.get(position).nick);
            // Rows are recycled, so the old listener, bound to an earlier position, is removed
            // first. Otherwise the setChecked below would fire it and change the map entry for the
            // wrong row.
            selected.setOnCheckedChangeListener(null);
            // The tick is restored from selectedMap, not from the recycled view, so each row shows
            // its own state.
            selected.setChecked(selectedMap.get(position) != null);
            selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedMap.put(position, userInfos.get(position));
                    } else {
                        selectedMap.delete(position);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setChecked already fires the change listener, which updates the map. The put
                    // or delete that follows repeats the same change and leaves the map as it was.
                    selected.setChecked(!selected.isChecked());
                    if (selected.isChecked()) {
                        selectedMap.put(position, userInfos.get(position));
                    } else {
                        selectedMap.delete(position);
                    }
                }
            });
            // The avatar address is the service's base address, then the user's picture path, then
            // the ConfigPath.avaEnd suffix. The default picture shows while the image loads.
            Glide.with(ActivityAtUser.this)
                .load("https://app.company.example" + userInfos.get(position).getPic() + ConfigPath.avaEnd)
                .placeholder(R.mipmap.default_man)
                .into(avatar);

        }

        @Override
        public int getItemCount() {
            return userInfos != null ? userInfos.size() : 0;
        }
    };
    String accountStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        // Runs ActivityAtUser_ViewBinding, which fills back, title, titleRight and memberRecycler.
        // It must come before initData, which uses them.
        ButterKnife.bind(ActivityAtUser.this);
        Intent intent = getIntent();
        id = intent.getIntExtra("tid", 0);
        initData();
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        memberRecycler.setLayoutManager(layoutManager);
        memberRecycler.setAdapter(adapter);
        title.setText("");
        titleRight.setText("确定");
        titleRight.setVisibility(View.VISIBLE);
        // The dialog is closed in the callback whatever the result code is.
        showProgressDialog("");
        PackTeamUserListUp up = new PackTeamUserListUp();
        up.groupId = id + "";
        up.start(new PackTeamUserListDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                closeProgressDialog();
                PackTeamUserListDown pack = (PackTeamUserListDown) down;
                if (pack.code == 0) {
                    for (int i = 0; i < pack.dataList.size(); i++) {
                        ItemTeamUser user = pack.dataList.get(i);
                        SearchUserInfo userInfo = new SearchUserInfo();
                        userInfo.pic = user.userPhoto;
                        userInfo.nick = user.nickName;
                        try {
                            // If userId is not numeric, the exception is printed and uid keeps the
                            // value SearchUserInfo starts with. The member is still considered for
                            // the list.
                            userInfo.uid = Integer.parseInt(user.userId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // leave the current user out of the list
                        if (!ConfigAppInfo.getInstance().getUserInfo().userId.equals(userInfo.uid + "")) {
                            userInfos.add(userInfo);
                        }
                    }
                    // The whole list is redrawn once after all members are added.
                    memberRecycler.getAdapter().notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Called by the binding class for the back and confirm views.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_right:
                String result = "";
                // Example: with rows 0 and 2 ticked and nicks "A" and "C", the result is "A@C".
                // With nothing ticked, an empty string is still returned with RESULT_OK.
                if (selectedMap.size() > 0) {
                    for (int i = 0; i < selectedMap.size(); i++) {
                        SearchUserInfo userInfo = (SearchUserInfo) selectedMap.valueAt(i);
                        if (i == 0) {
                            result = userInfo.getNick();
                        } else {
                            result = result + "@" + userInfo.getNick();
                        }
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("at", result);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
