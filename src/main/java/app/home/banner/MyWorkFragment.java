/*
 * Shows a work screen made of an auto-scrolling banner pager above a vertical list of WorkItem
 * sections. Its BannerLoader reloads banners when the activity is created, when the work web page
 * returns RESULT_OK, on pull-to-refresh and on any BaseModel event. bannerUrls and works are the
 * same list objects the two adapters hold, so filling them and notifying the adapter is how new
 * data reaches the screen. Auto-scroll is a single delayed Handler message with what 0,
 * rescheduled after each step and cleared on touch-down, pause or hiding. The fragment sits on the
 * default EventBus only between onCreateView and onDestroyView.
 */
package app.home.banner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.gardevo.R;
import com.gardevo.activity.activity_web.ActivityWebTitle;

import app.base.ToastFragment;
import app.businesscard.ServerUrls;
import app.model.BaseModel;
import app.util.FriendManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MyWorkFragment extends ToastFragment {

    public ViewPager bannerPager;
    public BannerPagerAdapter bannerAdapter;
    public List<String> bannerUrls = new ArrayList<>();
    public BannerLoader loader;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public WorkAdapter adapter;
    public List<WorkItem> works = new ArrayList<>();
    public TextView titleText, emptyText;
    public RelativeLayout titleLayout, emptyLayout;
    public ImageView blackIcon, moreIcon;
    /**
     * Sent with the web page request in openWorkPage and matched again in onActivityResult, so
     * both uses must stay equal.
     */
    public int requestCode = 3312;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_work, null);
        titleLayout = view.findViewById(R.id.titleLayout);
        bannerPager = view.findViewById(R.id.bannerPager);
        // The adapter keeps this exact list, not a copy.
        bannerAdapter = new BannerPagerAdapter(bannerUrls);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOnTouchListener(new BannerTouchListener(this));
        // Created here because onActivityCreated, onActivityResult, the refresh listener and the
        // event handler all call loadBanners on it.
        loader = new BannerLoader(this);
        titleText = view.findViewById(R.id.titleWrolk);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        emptyText = view.findViewById(R.id.textEmpty);
        blackIcon = view.findViewById(R.id.work_black);
        refreshLayout = view.findViewById(R.id.refresh_view);
        moreIcon = view.findViewById(R.id.worlkMore);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new WorkAdapter(works);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        //隐藏返回图标
        blackIcon.setVisibility(View.GONE);
        blackIcon.setOnClickListener(new NoopClickListener(this));

        //下拉刷新
        refreshLayout.setOnRefreshListener(new WorkRefreshListener(this));
        moreIcon.setOnClickListener(new WorkMoreClickListener(this));
        // Registered here and unregistered in onDestroyView, so onChangeOrg only runs while the
        // list views exist.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FriendManager.adjustStatusBarPadding(titleLayout);
        loader.loadBanners();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a page closed without RESULT_OK, leave the banners as they are.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            loader.loadBanners();
        }
    }

    public void openWorkPage() {
        // The page address is mngHost followed by this fixed path. The result comes back to
        // onActivityResult under requestCode.
        String path = "/h/IPLATFORMIM_GA2LKNHT1";
        String url = ServerUrls.mngHost + path;
        ActivityWebTitle.toWebTitleResult(this, url, requestCode);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Each message advances one
     * page and queues the next step.
     */
    public Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int index = bannerPager.getCurrentItem();
            // Once on the last page (of 10000, the count BannerPagerAdapter returns for two or more
            // urls), it jumps back near the start.
            if (index + 1 >= bannerAdapter.getCount()) {
                index = 0;
            }
            bannerPager.setCurrentItem(index + 1);
            // Rescheduling here keeps the loop going until stopAutoScroll removes the pending
            // message.
            startAutoScroll();
        }
    };

    public void startAutoScroll() {
        // Clearing first keeps at most one step queued, so repeated touch-ups or showings do not
        // speed the banner up.
        autoScrollHandler.removeMessages(0);
        autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
    }

    public void stopAutoScroll() {
        autoScrollHandler.removeMessages(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Scrolling runs only while the fragment is shown.
        if (!hidden) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    @Subscribe
    public void onChangeOrg(BaseModel bm) {
        works.clear();
        adapter.notifyDataSetChanged();
        loader.loadBanners();
    }
}
