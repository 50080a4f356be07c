/*
 * Builds a paged grid of local emoji. onCreate reads count, start index, rows and columns from the
 * arguments. The view setup copies that slice of EmojiUtil's name and drawable arrays into
 * listData, splits it into pages of ROW × COLUMN, and creates one child fragment per page. Child
 * pages read listData, ROW, COLUMN and tabNum directly from this fragment, so these must be set
 * before the children build their views. A row of indicator icons follows the current page, and
 * the delete button posts an EmojDeledeDelete event on the default EventBus.
 */
package com.gardevo.widget.expression;

import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardevo.R;
import com.gardevo.eventbus.EmojDeledeDelete;
import com.gardevo.utils.EmojiUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocalExpressionParentFragment extends Fragment {

    /**
     * Rebuilt by initData each time onCreateView runs.
     */
    protected List<LocalExpressionBean> listData;//数据

    /**
     * These defaults are overwritten in onCreate from the arguments.
     */
    protected int localExpressionNum = 2; //总数量
    protected int localExpressionFirstPosition = 0;//第一个在表情数组中的位置

    protected int ROW = 4;//行
    protected int COLUMN = 6;//列

    protected int tabNum;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView removeEdtEmoj;

    private ExpressionProxy expressionProxy;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present; a missing key yields 0 from Bundle.getInt, and ROW or COLUMN
        // must be nonzero because initView divides by their product.
        localExpressionNum = getArguments().getInt("localExpressionNum");
        localExpressionFirstPosition = getArguments().getInt("localExpressionFirstPosition");
        ROW = getArguments().getInt("ROW");
        COLUMN = getArguments().getInt("COLUMN");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.expression_fragment_layout, null);

        tabLayout = view.findViewById(R.id.expression_tabLayout2);
        viewPager = view.findViewById(R.id.expression_viewPager2);
        removeEdtEmoj = view.findViewById(R.id.removeEdtEmoj);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Runs after the views are found and before setListener, so tabNum is set by the time page
        // changes reach the listener.
        initData();

        setListener();

        return view;
    }

    /**
     * Takes indices localExpressionFirstPosition through localExpressionFirstPosition +
     * localExpressionNum - 1 from both EmojiUtil arrays, for example 96 to 111 for 16 items from
     * 96, so both arrays must cover that range.
     */
    public void initData() {
        listData = new ArrayList<>();

        for (int i = localExpressionFirstPosition; i < localExpressionFirstPosition + localExpressionNum; i++) {
            LocalExpressionBean localExpressionBean = new LocalExpressionBean();
            //表情图片名称
            localExpressionBean.key = EmojiUtil.emojiName[i];
            //表情图片id
            localExpressionBean.resId = EmojiUtil.emojiDrawableId[i];

            listData.add(localExpressionBean);
        }

        initView();
    }

    private void initView() {
        // Ceiling division: 96 items at 4 × 8 gives exactly 3 pages, while 20 items at 8 per page
        // gives 2 plus 1 for the remainder, 3 pages.
        tabNum = listData.size() / (ROW * COLUMN);
        if (listData.size() % (ROW * COLUMN) != 0) {
            tabNum++;
        }
        // The child fragment manager makes each page's getParentFragment return this fragment,
        // which the child pages cast and read from.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager made one tab per page, and each tab gets an ImageView indicator.
        for (int i = 0; i < tabNum; i++) {
            tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }
    }

    private View createTabView(int position) {
        ImageView imageView = new ImageView(getContext());
        // The pager starts at page 0, so the first indicator starts as selected.
        if (position == 0) {
            imageView.setImageResource(R.mipmap.expression_indicator_sel);
        } else {
            imageView.setImageResource(R.mipmap.expression_indicator);
        }
        return imageView;
    }

    public void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabNum; i++) {
                    ImageView imageView = (ImageView) tabLayout.getTabAt(i).getCustomView();
                    if (i == position) {
                        imageView.setImageResource(R.mipmap.expression_indicator_sel);
                    } else {
                        imageView.setImageResource(R.mipmap.expression_indicator);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        removeEdtEmoj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking does nothing here beyond posting the event.
                EventBus.getDefault().post(new EmojDeledeDelete());
            }
        });
    }

    /**
     * Each page gets the shared proxy and its index under "position", which the child reads
     * through its POSITION constant.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new LocalExpressionChildFragment().setExpressionProxy(expressionProxy);
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabNum;
        }
    }

    public LocalExpressionParentFragment setExpressionProxy(ExpressionProxy expressionProxy) {
        this.expressionProxy = expressionProxy;
        return this;
    }
}
