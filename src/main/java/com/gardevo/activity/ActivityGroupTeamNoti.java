/*
 * Shows a group's notice, loaded over HTTP by group id, and when opened with create true lets the
 * user publish a new one. onCreate reads both extras, starts the query and then attaches the
 * adapter over dataList; the query callback appends the notice if present and switches between the
 * empty layout and the list. With create set, a right-side text button toggles between a list mode
 * and an edit mode, and leaving edit mode sends non-empty input through releaseGroup, which puts
 * the published text at the top on success.
 */
package com.gardevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.adapter.AdapterGroupNoti;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.query_team_info.PackQueryTeamInfoDown;
import com.gardevo.util_ysy.http.query_team_info.PackQueryTeamInfoUp;
import com.gardevo.util_ysy.http.release_group_noti.PackReleaseGroupNotiDown;
import com.gardevo.util_ysy.http.release_group_noti.PackReleaseGroupNotiUp;

import java.util.ArrayList;
import java.util.List;

public class ActivityGroupTeamNoti extends ActivitySubBase {

    private ListView listView;
    /**
     * Shared by reference with adatper: the fetched notice is appended and each published one is
     * inserted at index 0, so the latest publish shows first.
     */
    private List<String> dataList = new ArrayList<>();
    private AdapterGroupNoti adatper;
    private int groupId;
    private EditText inputGroupNoti;
    private TextView rightTextView;
    /**
     * Only when true does the screen get the edit button; otherwise it is read-only.
     */
    private boolean create = false;

    /**
     * Opens the notice screen for group id, with create choosing whether editing is offered.
     */
    public static void toGroupNoti(Activity activity, int id, boolean create) {
        Intent intent = new Intent(activity, ActivityGroupTeamNoti.class);
        intent.putExtra("id", id);
        intent.putExtra("create", create);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_noti);
        setTitleText("群公告");
        groupId = getIntent().getIntExtra("id", 0);
        create = getIntent().getBooleanExtra("create", false);
        listView = (ListView) findViewById(R.id.listView);
        inputGroupNoti = (EditText) findViewById(R.id.inputGroupNoti);
        PackQueryTeamInfoUp up = new PackQueryTeamInfoUp();
        up.groupId = groupId;
        up.start(new PackQueryTeamInfoDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                PackQueryTeamInfoDown queryDown = (PackQueryTeamInfoDown) down;
                // Needs both code 0 and a non-empty noticeRamark; a failed query or a blank notice
                // adds nothing.
                if (queryDown.code == 0 && !TextUtils.isEmpty(queryDown.groupInfo.noticeRamark)) {
                    dataList.add("" + queryDown.groupInfo.noticeRamark);
                    adatper.notifyDataSetChanged();
                }
                // Runs on every response, so a failed query with nothing published yet shows the
                // empty layout.
                if (dataList.size() == 0) {
                    showEmptyLayout(0);
                } else {
                    hitEmptyLayout();
                }
            }
        });
        adatper = new AdapterGroupNoti(dataList);
        listView.setAdapter(adatper);
        if (create) {
            rightTextView = setRightText("编辑", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button's own label holds the mode: while it reads the edit label the
                    // list is showing, and a click switches to the input box.
                    if (rightTextView.getText().toString().trim().equals("编辑")) {
                        rightTextView.setText("发布");
                        listView.setVisibility(View.GONE);
                        inputGroupNoti.setVisibility(View.VISIBLE);
                    } else {
                        rightTextView.setText("编辑");
                        listView.setVisibility(View.VISIBLE);
                        inputGroupNoti.setVisibility(View.GONE);
                        // Read when switching back to the list; empty or whitespace-only input
                        // only swaps the views and sends nothing.
                        final String content = inputGroupNoti.getText().toString().trim();
                        if (!TextUtils.isEmpty(content)) {
                            releaseGroup(content);
                        }
                    }
                }
            });
        }
    }

    /**
     * Publishes content for groupId. The progress dialog closes on any response; code 0 inserts
     * the text with a label prefix at the top, hides the empty layout and toasts completion, while
     * any other code toasts errStr.
     */
    private void releaseGroup(final String content) {
        showProgressDialog("");
        PackReleaseGroupNotiUp up = new PackReleaseGroupNotiUp();
        up.groupId = groupId;
        up.content = content;
        up.start(new PackReleaseGroupNotiDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                closeProgressDialog();
                if (down.code == 0) {
                    dataList.add(0, " 群公告信息：" + content);
                    adatper.notifyDataSetChanged();
                    hitEmptyLayout();
                    showTaost("发布完成");
                } else {
                    showTaost(down.errStr);
                }
            }
        });
    }
}
