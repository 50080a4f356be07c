/*
 * Add-friend screen that looks users up through an HTTP search request, by name or by code, and
 * also offers a QR scan entry. onCreate binds the views, starts the search button disabled, and,
 * if the launching Intent carries a non-empty "id" extra, searches for it at once as a user name.
 * Text, clear, search-type, search and scan actions go to separate listener objects built with
 * this activity. searchUser refills searchResults and toggles the empty message from the response,
 * while onActivityResult turns a scanned string into either a friend card or a web page.
 */
package com.gardevo.activity.search_friedn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;
import com.gardevo.activity.activity_web.ActivityWebTitle;

import app.base.BaseActivity;
import api.base.BaseResponse;
import api.base.HttpTask.ResponseCallback;
import app.friend.FriendInfo;
import app.search2.SearchRequest;
import app.search2.SearchResult;
import app.friend.search.EmptyItemListener;
import app.friend.search.FriendEntry;
import app.friend.search.FriendItemClick;
import app.friend.search.FriendSearchAdapter;
import app.friend.search.QrCodeClickListener;
import app.friend.search.ScanItemClick;
import app.friend.search.SearchCheckChangeListener;
import app.friend.search.SearchClearClick;
import app.friend.search.SearchClickListener;
import app.friend.search.SearchTextWatcher;
import app.friend.search.UserSearchAdapter;
import app.ui.dialog.ThreeButtonDialog;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearchFriend extends BaseActivity {
    public EditText keywordEdit;
    public ListView resultList;
    /**
     * Backs userAdapter; searchUser clears and refills it in place, so the adapter keeps a valid
     * reference.
     */
    public List<FriendInfo> searchResults = new ArrayList<>();
    public UserSearchAdapter userAdapter;
    public TextView emptyText;
    public ImageView clearButton;
    public EditText secondEdit;
    public RadioGroup searchTypeGroup;
    public Button searchButton;
    public View myCodeView;
    public ListView searchItemList;
    public FriendSearchAdapter searchItemAdapter;
    /**
     * Rows for searchItemList; onCreate adds a single entry, the QR scan item.
     */
    public List<FriendEntry> screenItems = new ArrayList<>();
    public int pageIndex = 0;
    public boolean firstLoad = true;
    public ThreeButtonDialog loadHelper, secondLoadHelper;
    public static void start(Context context) {
        Intent intent = new Intent(context, ActivitySearchFriend.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(this.getString(R.string.addfriendteam));
        setContentView(R.layout.activity_search_friend);
        emptyText = findViewById(R.id.searchEmpty);
        clearButton = findViewById(R.id.reset);
        searchTypeGroup = findViewById(R.id.searchType);
        searchButton = findViewById(R.id.btn_search);
        myCodeView = findViewById(R.id.myCode);
        searchItemList = findViewById(R.id.listSearchItem);
        keywordEdit = findViewById(R.id.edit_text);
        resultList = findViewById(R.id.listView);
        keywordEdit.setOnEditorActionListener(textEvent);
        clearButton.setVisibility(View.GONE);
        // Optional preset query: a null or empty extra skips the search, and any other value is
        // searched as a user name, not as a code.
        String id = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(id)) {
            searchUser(id, false);
        }

        // The search button starts disabled with the gray background and stays so until
        // setSearchEnabled(true) is called.
        setSearchEnabled(false);

        userAdapter = new UserSearchAdapter(searchResults, new FriendItemClick(ActivitySearchFriend.this));
        resultList.setAdapter(userAdapter);

        //二维码扫描
        FriendEntry screenCode = new FriendEntry();
        screenCode.name = this.getString(R.string.screenCode);
        screenCode.avatarRes = R.mipmap.icon_search_code;
        screenCode.remark = this.getString(R.string.screen2Code);
        screenItems.add(screenCode);

        searchItemAdapter = new FriendSearchAdapter(screenItems, new EmptyItemListener(ActivitySearchFriend.this));
        searchItemList.setAdapter(searchItemAdapter);

        searchItemList.setOnItemClickListener(new ScanItemClick(ActivitySearchFriend.this));

        keywordEdit.addTextChangedListener(new SearchTextWatcher(ActivitySearchFriend.this));

        clearButton.setOnClickListener(new SearchClearClick(ActivitySearchFriend.this));


        searchTypeGroup.setOnCheckedChangeListener(new SearchCheckChangeListener(ActivitySearchFriend.this));
        myCodeView.setOnClickListener(new QrCodeClickListener(ActivitySearchFriend.this));
        searchButton.setOnClickListener(new SearchClickListener(ActivitySearchFriend.this));

    }

    /**
     * Keeps the enabled state and the background in step: blue when the button can be tapped, gray
     * when it cannot.
     */
    public void setSearchEnabled(boolean isEnabled) {
        if (isEnabled) {
            searchButton.setEnabled(true);
            searchButton.setBackgroundResource(R.drawable.shape_6dp_blue);
        } else {
            searchButton.setEnabled(false);
            searchButton.setBackgroundResource(R.drawable.shape_3dp_gray);
        }
    }



    public final void searchUser(String keyword, boolean isCode) {
        showProgressDialog("");
        searchItemList.setVisibility(View.GONE);
        SearchRequest request = new SearchRequest();
        // Only one of the two request fields is set: isCode true sends the keyword as userCode,
        // false sends it as userName.
        if (isCode) {
            request.userCode = keyword;
        } else {
            request.userName = keyword;
        }
        request.send(new SearchResult(), new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                // The progress dialog closes before the result is examined, so it is dismissed on
                // success and on error codes alike.
                closeProgressDialog();
                SearchResult result = (SearchResult) response;
                // Code 0 counts as success, and an empty friends list then still shows the empty
                // message; any other code shows the empty message and a toast but leaves the
                // previous results in the list without a redraw.
                if (result.code == 0) {
                    searchResults.clear();
                    searchResults.addAll(result.friends);
                    if (searchResults.size() > 0) {
                        emptyText.setVisibility(View.GONE);
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                    }
                    userAdapter.notifyDataSetChanged();
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    showToast(getString(R.string.noSearchData));//没有搜到相关数据
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // scan result
            case 1002:
                // A return with no Intent has nothing to read, so the method stops here.
                if (data == null) {
                    return;
                }
                // Without a "context" extra nothing happens; with it, the scanned text is parsed
                // as a URI and its query parameters choose the target.
                if (data.hasExtra("context")) {
                    String content = data.getStringExtra("context");
                    Uri uri = Uri.parse(content);
                    // getBooleanQueryParameter is false when the parameter is absent or equals
                    // "false" or "0" in any case, so scanType=0 falls through to the userId branch
                    // below; for example ?scanType=1&userId=42 opens the friend card for user 42.
                    if(uri.getBooleanQueryParameter("scanType",false)){//如果包含了scanType
                        if(uri.getQueryParameter("scanType").equals("1")){ //用户
                            String userId = uri.getQueryParameter("userId");
                            // A missing or non-numeric userId makes parseInt throw; the exception
                            // is only printed, so no screen opens.
                            try {
                                ActivityAttributeCardFriend.start(this, Integer.parseInt(userId), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else if(uri.getQueryParameter("scanType").equals("2")){
                            ActivityWebTitle.toWebLocation(this, content, 1);
                        }else{
                            ActivityWebTitle.toWebLocation(this, content, 1);
                        }
                    }else{
                        // The same boolean check applies here, so userId=0 or userId=false counts
                        // as absent and the text opens as a web page, while ?userId=42 opens the
                        // card for user 42.
                        if(uri.getBooleanQueryParameter("userId",false)){//如果包含了userId
                            String userId = uri.getQueryParameter("userId");
                            try {
                                ActivityAttributeCardFriend.start(this, Integer.parseInt(userId), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            ActivityWebTitle.toWebLocation(this, content, 1);
                        }
                    }

                }
                break;

        }
    }
}
