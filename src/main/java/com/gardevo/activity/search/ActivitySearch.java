/*
 * Searches users by name as the user types and shows the matches in a list. A text watcher on the
 * search box drives the search: each edit either clears the results or sends a user-name request.
 * The reply to that request goes to SearchResultListener together with this activity. The clear
 * button only empties the box, which fires the watcher and so clears the list as well. Clicks on
 * the back button and the four tabs all go to this activity's onClick.
 */
package com.gardevo.activity.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;

import app.base.BaseActivity;
import app.businesscard.CardItem;
import app.userGroup.UserGroupListResponse;
import app.userGroup.UserNameRequest;
import app.search.SearchResultAdapter;
import app.search.SearchResultListener;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearch extends BaseActivity implements View.OnClickListener {

    public EditText searchEditText;
    public ImageView clearButton;
    public ImageView backButton;
    public TextView friendTab;
    public TextView commonGroupTab;
    public TextView advancedGroupTab;
    public TextView chatRoomTab;
    public LinearLayout specialLayout;
    public RecyclerView userList;

    /**
     * Handed to the adapter at creation and cleared in place whenever the query becomes empty.
     */
    public List<CardItem> results;
    public LinearLayoutManager layoutManager;
    public SearchResultAdapter resultAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        hitTitleLayout();

        backButton = (ImageView) findViewById(R.id.back_detail);
        searchEditText = (EditText) findViewById(R.id.search_editText);
        friendTab = (TextView) findViewById(R.id.friend);
        commonGroupTab = (TextView) findViewById(R.id.common_group);
        advancedGroupTab = (TextView) findViewById(R.id.advanced_group);
        chatRoomTab = (TextView) findViewById(R.id.chat_room);
        specialLayout = (LinearLayout) findViewById(R.id.search_special_layout);
        userList = (RecyclerView) findViewById(R.id.rv_userList);

        backButton.setOnClickListener(this);
        friendTab.setOnClickListener(this);
        commonGroupTab.setOnClickListener(this);
        advancedGroupTab.setOnClickListener(this);
        chatRoomTab.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.resetTxt);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        userList.setLayoutManager(layoutManager);
        userList.setVisibility(View.VISIBLE);

        results = new ArrayList<>();
        resultAdapter = new SearchResultAdapter(this, results);
        userList.setAdapter(resultAdapter);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 当搜索文字为空时，清空搜索结果
                if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                    // Empty text clears the list and hides the empty layout without sending any
                    // request; deleting the last character of "a" clears the results instead of
                    // searching for "".
                    results.clear();
                    resultAdapter.notifyDataSetChanged();
                    hitEmptyLayout();
                } else {
                    String keyword = searchEditText.getText().toString();
                    // The keyword is stored on the adapter before the request is sent.
                    resultAdapter.keyword = keyword;
                    // 按用户名搜索
                    UserNameRequest request = new UserNameRequest();
                    request.userName = keyword;
                    // One request is sent per edit, so typing "ab" sends a search for "a" and then
                    // another for "ab".
                    request.send(new UserGroupListResponse(), new SearchResultListener(ActivitySearch.this));
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers afterTextChanged, whose empty branch clears the
                // results.
                searchEditText.setText("");
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Of the views registered with this listener, only the back button has a case, and it
        // closes the screen.
        switch (v.getId()) {
            case R.id.back_detail:
                this.finish();
                break;
        }
    }
}
