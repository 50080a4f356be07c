/*
 * Shows the work screen: a looping image banner, a list of work sections, an empty-state panel and
 * pull-to-refresh. PresenterMyWork loads the data and calls back reflushData and
 * reflushBannderData on success or reflushEmpty on failure. Loads start when the activity is
 * created, on pull-down, after the settings page returns OK and when an EventChangeOrg arrives.
 * Banner auto-scroll is a Handler message that reschedules itself every three seconds; it stops on
 * pause, hide or touch and restarts on show, touch release or new banner data.
 */
package com.gardevo.new_version.activity_main.fra_my_work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.application.ConfigPath;
import com.gardevo.eventbus.EventChangeOrg;
import com.gardevo.fragment.FragmentBase;
import com.gardevo.new_version.activity_web.ActivityWebTitle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentMyWork extends FragmentBase{

    /**
     * Shared with AdapterMyWork by reference, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<ItemWork> datalist = new ArrayList<>();
    private AdapterMyWork adapter;
    private RelativeLayout emptyLayout;
    private TextView textEmpty;
    private ViewPager bannerPager;
    private AdapterViewPager adapterViewPager;
    private ImageView work_black,worlkMore;
    private TextView titleWrolk;
    private SwipeRefreshLayout refresh_view;

    RecyclerView recyclerView;
    PresenterMyWork presenter;

    /**
     * Request code that ties the settings page's result back to onActivityResult.
     */
    private int toWebResult = 3312;


    /**
     * Banner image URLs, shared in place with AdapterViewPager just as datalist is shared with the
     * list adapter.
     */
    private List<String> topPic = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_work, null);
        initWebView(view);

        return view;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter already exists here because onCreateView ran initWebView first.
        presenter.getWorkData();
    }

    private void initWebView(View view) {
        initBanner(view);
        presenter = new PresenterMyWork(this);
        titleWrolk = (TextView)view.findViewById(R.id.titleWrolk);
        emptyLayout = (RelativeLayout)view.findViewById(R.id.emptyLayout);
        textEmpty = (TextView)view.findViewById(R.id.textEmpty);
        work_black = (ImageView) view.findViewById(R.id.work_black);
        refresh_view = (SwipeRefreshLayout) view.findViewById(R.id.refresh_view);
        worlkMore = (ImageView)view.findViewById(R.id.worlkMore);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter = new AdapterMyWork(datalist);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        work_black.setVisibility(View.GONE);
        work_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        refresh_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getWorkData();
            }
        });
        worlkMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toWebSet();
            }
        });
    }

    private void toWebSet(){
        // Opened for a result so onActivityResult can reload the data when the page returns
        // RESULT_OK under toWebResult.
        ActivityWebTitle.toWebTitleResult(this, "https://mng.example"+ ConfigPath.workSet, toWebResult);
    }

    public boolean blackClick() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == toWebResult && resultCode == Activity.RESULT_OK){
            presenter.getWorkData();
        }
    }

    public void reflushData(List<ItemWork> list){
        datalist.clear();
        datalist.addAll(list);
        refresh_view.setRefreshing(false);
        adapter.notifyDataSetChanged();
        // An empty list leaves the empty panel's visibility as it was, so only a non-empty load
        // hides it.
        if (list.size() > 0){
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public void reflushEmpty(String info){
        // Clears the old rows and stops the refresh spinner before showing the error text in the
        // empty panel.
        datalist.clear();
        refresh_view.setRefreshing(false);
        adapter.notifyDataSetChanged();
        emptyLayout.setVisibility(View.VISIBLE);
        textEmpty.setText(info);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so org changes posted while the fragment is
        // stopped are not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onChangeOrg(EventChangeOrg changeOrg){
        // Empties the list at once so rows from the previous organisation are not shown while the
        // new load runs.
        datalist.clear();
        adapter.notifyDataSetChanged();
        presenter.getWorkData();
    }

    //banner
    public void reflushBannderData(List<String> list){
        topPic.clear();
        topPic.addAll(list);
        adapterViewPager.notifyDataSetChanged();
        if (topPic.size() > 0){
            // Starts the pager near the middle of its 10000 pages, one page before an image-0
            // page, so both directions can scroll; e.g. 3 images give 5000 - 2 - 1 = 4997, which
            // shows image 2, and the first tick moves to 4998, image 0.
            bannerPager.setCurrentItem(5000 - 5000%topPic.size()-1);
        }
        startBanner();
    }
    /**
     * Each message moves the banner one page forward and queues the next via startBanner, so the
     * loop runs until stopBanner removes the pending message.
     */
    private Handler handlerTime = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int current = bannerPager.getCurrentItem();
            if (current > 10000){
                current = 0;
            }
            bannerPager.setCurrentItem(current+1);
            startBanner();
        }
    };
    public void startBanner(){
        // Removing the pending message first keeps at most one tick queued, so repeated calls do
        // not speed up scrolling.
        handlerTime.removeMessages(0);
        handlerTime.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopBanner();
    }

    public void stopBanner(){
        handlerTime.removeMessages(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            startBanner();
        }else {
            stopBanner();
        }
    }

    private void initBanner(View view){
        bannerPager = (ViewPager) view.findViewById(R.id.bannerPager);
        adapterViewPager = new AdapterViewPager(topPic);
        bannerPager.setAdapter(adapterViewPager);
        // Touching pauses auto-scroll and lifting restarts the three-second delay; returning false
        // lets the pager still handle the swipe.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                    startBanner();
                }else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    stopBanner();
                }
                return false;
            }
        });
    }

}
