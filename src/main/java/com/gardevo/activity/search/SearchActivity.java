/*
 * Searches the user's friends by name while the user types and lists the matches in rvUserList.
 * Each edit of searchEditText sends a request with the current text. The reply clears and refills
 * searchResults in place, then notifies the adapter. A reply whose query no longer matches the
 * text is dropped. Empty text clears the list without a request. The view fields are filled by
 * SearchActivity_ViewBinding through ButterKnife.bind, so they stay null until onCreate has made
 * that call.
 */
package com.gardevo.activity.search;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.adapter.SearchResultAdapter;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.entity.SearchResult;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.search_Friend_info.ItemUserInfo;
import com.gardevo.util_ysy.http.search_my_friend.PackSearchMyFriendDown;
import com.gardevo.util_ysy.http.search_my_friend.PackSearchMyFriendUp;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends ActivitySubBase
{
    /**
     * Search category codes; in this class only SEARCH_ALL is read, as the starting value of type.
     */
    public static  int SEARCH_ALL = 0;  //显示所有
    public static  int SEARCH_FRIEND = 1;//搜索好友
    public static  int SEARCH_COMMON_GROUP = 2; //普通群
    public static  int SEARCH_ADVANCED_GROUP = 3; //高级群
    public static  int SEARCH_CHAT_ROOM = 4; //会议

    /**
     * These eight views are assigned by SearchActivity_ViewBinding and are null before
     * ButterKnife.bind and again after unbind.
     */
    ImageView back;
    EditText searchEditText;
    TextView friend;
    TextView commonGroup;
    TextView advancedGroup;
    TextView chatRoom;
    LinearLayout searchSpecialLayout;
    RecyclerView rvUserList;

    private List<SearchResult> searchResults;
    private SearchResultAdapter adapter;
    private LinearLayoutManager manager;
    private int type = SEARCH_ALL;

    /**
     * Not bound by ButterKnife; onCreate looks it up by id instead.
     */
    private ImageView resetTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        hitTitleLayout();
        // Must come after setContentView so the ids exist in the window, and before any use of the
        // bound fields below.
        ButterKnife.bind(this);
        resetTxt = findViewById(R.id.resetTxt);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvUserList.setLayoutManager(manager);
        rvUserList.setVisibility(View.VISIBLE);
        // 搜索返回的数据
        searchResults = new ArrayList<SearchResult>();
        // searchResults is only cleared and refilled, never reassigned, and every change to it is
        // followed by notifyDataSetChanged.
        adapter = new SearchResultAdapter(this, searchResults);
        rvUserList.setAdapter(adapter);

        // 接下来就是实现输入框, 文本修改的监听
        searchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Also runs when the reset button sets the text to "", so clearing the box empties
                // the list and hides the empty-state view instead of querying.
                if (TextUtils.isEmpty(searchEditText.getText().toString())) // 未输入文字
                {
                    searchResults.clear();
                    adapter.notifyDataSetChanged();
                    hitEmptyLayout();
                }
                else
                    searchUser(searchEditText.getText().toString());
            }
        });
        resetTxt.setOnClickListener((view)->
        {
            searchEditText.setText("");
        });
    }

    /**
     * 搜索用户
     * @param userName 搜索关键字
     */
    public void searchUser(String userName)
    {
        // The adapter gets the key before the request is sent, so it is set even if the reply is
        // later dropped.
        adapter.setSearchKey(userName);
        PackSearchMyFriendUp up = new PackSearchMyFriendUp();
        up.userName = userName;
        up.start(new PackSearchMyFriendDown(), new HttpRunable.HttpListener()
        {
            @Override
            public void result(PackHttpDown down)
            {
                closeProgressDialog();
                // Replies can arrive out of order; typing "ab" then "abc" sends two requests, and
                // a late reply for "ab" is ignored here so it cannot overwrite the "abc" results.
                if (!userName.equals(searchEditText.getText().toString()))
                    return;
                PackSearchMyFriendDown pack = (PackSearchMyFriendDown) down;
                // Only a reply with code 0 replaces the list; on any other code the previous
                // results stay and decide the empty-state view below.
                if (pack.code == 0)
                {
                    searchResults.clear();
                    LogUtil.i("znh_search" , "@@@@@@@@@" + pack.dataUser.size());
                    for (int i = 0; i < pack.dataUser.size(); i++)
                    {
                        ItemUserInfo itemUserInfo = pack.dataUser.get(i);
                        // Each friend becomes a row of view type 0 carrying the friend's name, id
                        // and photo.
                        SearchResult searchResult = new SearchResult(itemUserInfo.frientUserName, 0);
                        searchResult.userId = itemUserInfo.frientUserId;
                        searchResult.setAvatar(itemUserInfo.userPhoto);
                        searchResult.setViewType(0);
                        searchResults.add(searchResult);
                    }
                    adapter.notifyDataSetChanged();
                }
                if (searchResults.size() == 0)
                    showEmptyLayout(0, "没有搜索到相应的信息");
                else
                    hitEmptyLayout();
            }
        });
    }

    /**
     * Wired by the binding to five views; only back_detail closes the screen, and clicks on the
     * other four do nothing here.
     */
    public void onViewClicked(View view)
    {
        int viewId = view.getId();
        if (viewId == R.id.back_detail)
            finish();
    }
}
