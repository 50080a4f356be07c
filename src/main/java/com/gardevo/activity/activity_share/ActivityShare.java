/*
 * Entry screen for sharing into the app. It stores the launching Intent in ShareMessageCache. If
 * CardManager holds no token, it opens ActivityLoading and closes itself. Otherwise it loads
 * friends through FriendManager with a ShareFriendsCallback and adds a FriendShareFragment into
 * layoutShareUserList. ShareMessageCache.hasTarget is set to true on each resume and back to false
 * on destroy.
 */
package com.gardevo.activity.activity_share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;
import com.gardevo.activity.activity_loading.ActivityLoading;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.share.message.ShareMessageCache;
import app.share.message.ShareFriendsCallback;
import app.share.message.ShareItemClickListener;
import app.share.friend.FriendShareAdapter;
import app.share.friend.FriendShareFragment;
import app.util.FriendManager;
import app.businesscard.CardManager;
import app.businesscard.ChatMessage;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityShare extends BaseActivity {
    public RecyclerView recyclerView;
    public FriendShareAdapter shareAdapter;
    public List<ChatMessage>  shareList  = new ArrayList<>();
    /**
     * Only a result that comes back with this code together with RESULT_OK closes the screen. Any
     * other result is passed to super and otherwise ignored.
     */
    public int                requestCode = 473;

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_share);
        setTitleText(getString(R.string.shareto));
        // The intent is put in the cache before the adapter, the click listener and the friend
        // load are created.
        ShareMessageCache.getInstance().intent = getIntent();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        shareAdapter = new FriendShareAdapter(shareList, new ShareItemClickListener(this));
        recyclerView.setAdapter(shareAdapter);
        // A null or empty token sends the user to ActivityLoading, and this screen finishes
        // without loading friends or adding the fragment.
        if (TextUtils.isEmpty(CardManager.getInstance().token)) {
            startActivity(new Intent(this, ActivityLoading.class));
            finish();
        } else {
            FriendManager.getInstance().loadFriends(new ShareFriendsCallback(this));
            FriendShareFragment fragment = new FriendShareFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.layoutShareUserList, fragment);
            fragmentTransaction.commit();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pausing does not clear hasTarget, so it stays true from the first resume until the
        // activity is destroyed.
        ShareMessageCache.getInstance().hasTarget = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ShareMessageCache.getInstance().hasTarget = true;
    }


}
