/*
 * Builds a tab strip and a pager of expression panels, where each pager position gets its own
 * fragment type and argument set. The constructor inflates the views and takes the activity's
 * support FragmentManager when the context is an AppCompatActivity. It then builds the pager with
 * tabNum set to LOCAL_EXPRESSION_NUM, so by default only position 0 is created. Every page
 * fragment gets the same ExpressionProxy, so a listener set later through setOnItemClickListener
 * still reaches taps on any page. Selecting a tab moves the pager and shades that tab's custom
 * view.
 */
package com.gardevo.widget.expression;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.gardevo.R;

public class ExpressionView extends RelativeLayout {

    /**
     * Tab count used at construction, and also the bound in createTabView below which a tab gets
     * an icon; with the value 1, only position 0 gets one.
     */
    private final int LOCAL_EXPRESSION_NUM = 1;

    /**
     * Number of pages and tabs, returned by the adapter's getCount and used by the tab loops, so
     * it must be set before initView(FragmentManager) runs.
     */
    private int tabNum;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyAdapter adapter;

    private AlertDialog mTipsDialog;

    private FragmentManager fragmentManager = null;
    /**
     * One proxy is shared by every page fragment; the listener is stored on it rather than on the
     * fragments, so a listener set after the pages exist still takes effect.
     */
    private ExpressionProxy expressionProxy = new ExpressionProxy();

    public ExpressionView(@NonNull Context context) {
        this(context, null);
    }

    public ExpressionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (getContext() instanceof AppCompatActivity) {
            fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
        }

        // Must run before initView, which uses tabLayout and viewPager.
        findViews();

        if (getContext() instanceof AppCompatActivity) {
            fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
        }
        initView(LOCAL_EXPRESSION_NUM);
        init(attrs);
    }

    private void findViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.expression_view_layout, this);
        tabLayout = findViewById(R.id.expression_tabLayout1);
        viewPager = findViewById(R.id.expression_viewPager1);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    private void init(AttributeSet attrs) {

    }

    /**
     * Stores the count first because setupWithViewPager reads it through getCount to create the
     * tabs that the loop below fetches by index; then the pager is rebuilt with the manager found
     * at construction.
     */
    public void initView(int i) {
        this.tabNum = i;
        initView(fragmentManager);
    }

    public void initView(FragmentManager fragmentManager) {
        // Each call makes a new adapter that replaces the previous one on the pager.
        adapter = new MyAdapter(fragmentManager);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);

        // This later call replaces the 3 set just above, so one page is kept on each side of the
        // current one.
        viewPager.setOffscreenPageLimit(1);
        // Creates one tab per adapter page, which is why custom views can only be attached after
        // this call.
        tabLayout.setupWithViewPager(viewPager);

        // Unselect clears a tab's custom view to transparent, and select or reselect shades it
        // again, so every tab must have a custom view from the loop below.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                setSelected(tab.getPosition());
            }
        });

        for (int i = 0; i < tabNum; i++) {
            tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }
        viewPager.setCurrentItem(0);
        // setupWithViewPager already selected tab 0 before the listener was added, so the first
        // tab's shading is applied here directly; this needs tabNum of at least 1.
        tabLayout.getTabAt(0).getCustomView().setBackgroundColor(getResources().getColor(R.color.gray_ddddddd));
    }

    private void setSelected(int i) {
        viewPager.setCurrentItem(i);
        tabLayout.getTabAt(i).getCustomView().setBackgroundColor(getResources().getColor(R.color.gray_ddddddd));
    }

    /**
     * Picks the fragment by position: 0 is a local grid of 96 icons from index 0 in 4 × 8 pages (3
     * pages), 1 is the service panel, 2 is a local grid of 16 icons from index 96 in 2 × 4 pages
     * (2 pages), and any other position gets an emoji panel.
     */
    private class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new LocalExpressionParentFragment().setExpressionProxy(expressionProxy);
                    Bundle bundle = new Bundle();
                    bundle.putInt("localExpressionNum", 96);
                    bundle.putInt("localExpressionFirstPosition", 0);
                    bundle.putInt("ROW", 4);
                    bundle.putInt("COLUMN", 8);
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new ServiceExpressionParentFragment().setExpressionProxy(expressionProxy);
                    break;
                case 2:
                    fragment = new LocalExpressionParentFragment().setExpressionProxy(expressionProxy);
                    // Reuses the bundle variable declared in case 0, since all cases share one
                    // switch scope.
                    bundle = new Bundle();
                    bundle.putInt("localExpressionNum", 16);
                    bundle.putInt("localExpressionFirstPosition", 96);
                    bundle.putInt("ROW", 2);
                    bundle.putInt("COLUMN", 4);
                    fragment.setArguments(bundle);
                    break;
                default:
                    fragment = new EmojiParentFragment().setExpressionProxy(expressionProxy);
                    fragment.setArguments(new Bundle());
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabNum;
        }
    }

    /**
     * Positions at or above LOCAL_EXPRESSION_NUM get a tab view with no icon or enabled state set.
     */
    private View createTabView(int position) {
        ExpressionTabView view = new ExpressionTabView(getContext());
        if (position < LOCAL_EXPRESSION_NUM) {
            switch (position) {
                case 0:
                    view.setTabIcon(R.mipmap.expression_local);
                    view.setExpressionEnabled(true);
                    break;
                case 1:
                    view.setTabIcon(R.mipmap.ic_emoji);
                    view.setExpressionEnabled(isCanUseExpression());
                    break;
                case 2:
                    view.setTabIcon(R.mipmap.expression1);
                    view.setExpressionEnabled(isCanUseExpression());
                    break;
            }
        }
        return view;
    }

    private boolean isCanUseExpression() {
        return true;
    }

    /**
     * Enables every tab from index 1 up to tabNum - 1 and leaves tab 0 as createTabView set it.
     */
    private void setExpressionEnabled() {
        for (int i = 1; i < tabNum; i++) {
            ((ExpressionTabView) tabLayout.getTabAt(i).getCustomView()).setExpressionEnabled(true);
        }
    }

    public void setOnItemClickListener(ExpressionProxy.IExpressionItemClickListener expressionItemClickListener) {
        expressionProxy.expressionItemClickListener = expressionItemClickListener;
    }

    /**
     * Makes the pager read getCount again. With the default getItemPosition, fragments that
     * already exist are kept.
     */
    public void notifyChange() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
