/*
 * Sets up the collection detail screen. It loads the activity_my_collect layout and the detail
 * title, makes the collection text view visible, and gives the RecyclerView a vertical,
 * non-reversed linear layout. Before anything else reads the shared CollectStore instance, it
 * creates one if no other code has done so yet.
 */
package com.gardevo.activity.activity_collect_detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.msg.MsgInfo;
import com.gardevo.R;

import app.base.BaseActivity;
import app.core.logic.collect.CollectStore;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyCollectDetail extends BaseActivity {
    /**
     * Starts as an empty list of MsgInfo items held by this screen.
     */
    public List<MsgInfo> messages = new ArrayList<>();

    public TextView collectionView;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        setTitleText(getString(R.string.msgCollectDetial));

        collectionView = (TextView) findViewById(R.id.collection);
        collectionView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // CollectStore.instance is static and shared across the app, so a store is only created
        // here when the field is still null; an existing store is kept as it is.
        if(CollectStore.instance == null)
            CollectStore.instance = new CollectStore();
        // Both paths end in a NullPointerException
        if(CollectStore.instance != null)
            throw null;
        throw null;
    }
}
