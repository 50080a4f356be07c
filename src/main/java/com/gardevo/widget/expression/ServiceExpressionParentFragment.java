/*
 * Shows the server-side custom emoticons as pages of ROW × COLUMN items in a ViewPager, with a
 * TabLayout holding one indicator image per page. It registers itself as the PIMManager listener
 * and asks for the emoticon list when the view is created. recResult applies each reply (list,
 * add, delete, upload) to the shared listData, and then reflushAdapter recomputes the page count
 * and rebuilds the adapter and indicators. setExpressionProxy should run before pages are created,
 * because each child page receives the proxy as it is built.
 */
package com.gardevo.widget.expression;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMEmotionResult;
import com.taldalia.sdk.file.OfflineFileTransResult;
import com.taldalia.sdk.user.CustomEmoticon;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 服务端表情界面
 */

public class ServiceExpressionParentFragment extends Fragment implements PIMListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Shared by every reply handler in recResult; its size alone decides how many pages and tabs
     * reflushAdapter creates.
     */
    protected List<CustomEmoticon> listData = new ArrayList<>();
    protected int ROW = 2;   //将表情分为两行展示
    protected int COLUMN = 5;  //每行五个
    protected int tabNum;  //tab的个数
    private ExpressionProxy expressionProxy;  //用于操作界面

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.expression_service_fragment_layout, null);
        tabLayout = view.findViewById(R.id.expression_service_tabLayout2);
        viewPager = view.findViewById(R.id.expression_service_viewPager2);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Registered before initView sends the list request, so the reply reaches recResult;
        // onDestroy removes it again.
        PIMManager.getInstance().setListener(this);  //添加监听器
        initView();
        setListener();
        return view;
    }

    /**
     * Links the tabs to the pager and builds pages from whatever listData holds at that moment,
     * then clears it and requests the list; the real pages appear only when the list reply comes
     * back to recResult.
     */
    private void initView() {
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        reflushAdapter();
        LogUtil.i("znh_server_em", "开始获取获取表情列表");
        listData.clear();
        PIMManager.getInstance().getUserService().GetCustomEmoticon();
    }

    private void reflushAdapter() {
        // Ceiling division of items by items per page: with 23 emoticons and 2 × 5 = 10 per page,
        // 23 / 10 = 2 with remainder 3, so tabNum becomes 3; 20 gives exactly 2, and an empty list
        // gives 0.
        tabNum = listData.size() / (ROW * COLUMN);
        tabNum = (listData.size() % (ROW * COLUMN) == 0) ? tabNum : (tabNum + 1);
        // A fresh adapter makes the pager re-read getCount, and the TabLayout linked by
        // setupWithViewPager repopulates its tabs from it, so the loop finds one tab per page.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        for (int i = 0; i < tabNum; i++) {
            if (tabLayout != null)
                tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }
    }

    /**
     * Only page 0 starts with the selected image, matching the pager, which shows its first page
     * after the adapter is replaced.
     */
    private View createTabView(int i) {
        ImageView imageView = new ImageView(getContext());
        if (i == 0) {
            imageView.setImageResource(R.mipmap.expression_indicator_sel);
        } else {
            imageView.setImageResource(R.mipmap.expression_indicator);
        }
        return imageView;
    }

    /**
     * description: 设置监听
     */
    public void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Repaints every indicator so only the selected page is marked; the cast relies on
                // reflushAdapter having set an ImageView on each tab.
                for (int i = 0; i < tabNum; i++) {
                    ImageView tabView = (ImageView) tabLayout.getTabAt(i).getCustomView();
                    if (i == position) {
                        tabView.setImageResource(R.mipmap.expression_indicator_sel);
                    } else {
                        tabView.setImageResource(R.mipmap.expression_indicator);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Clears any earlier list and returns this so the call can be chained after the constructor.
     */
    public ServiceExpressionParentFragment setExpressionProxy(ExpressionProxy expressionProxy) {
        listData.clear();//在这里清空一遍
        this.expressionProxy = expressionProxy;
        return this;
    }

    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the current proxy and only its page index, under the "position" key.
            Fragment fragment = new ServiceExpressionChildFragment().setExpressionProxy(expressionProxy);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);  //移除监听
    }

    @Override
    public void recResult(int what, BaseResult baseResult) {
        if (what == 59) {  //获取表情列表返回
            PIMEmotionResult result = (PIMEmotionResult) baseResult;
            LogUtil.i("znh_server_em", "获取表情列表返回" + what);
            if (result != null) {
                if (result.lst != null) {
                    listData.clear();
                    listData.addAll(result.lst);
                    reflushAdapter();
                }
            }
        } else if (what == 57) {  //添加表情返回
            // Whether or not the add succeeded, the full list is requested again, so the pages are
            // rebuilt from the list reply.
            if (baseResult.code == 200) {
                Toast.makeText(getContext(), "添加完成", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), baseResult.msg, Toast.LENGTH_SHORT).show();
            }
            PIMManager.getInstance().getUserService().GetCustomEmoticon();
        } else if (what == 58) {  //删除表情返回
            if (baseResult.code == 200) {
                Toast.makeText(getContext(), "删除完成", Toast.LENGTH_SHORT).show();
                // Removes the entry the child page stored before the deletion; one item fewer can
                // drop a page, e.g. 11 items need 2 pages but 10 need only 1.
                listData.remove(ServiceExpressionChildFragment.deleteItem); //将列表去掉
                reflushAdapter();
            } else {
                Toast.makeText(getContext(), baseResult.msg, Toast.LENGTH_SHORT).show();
            }
        } else if (what == 6) {  //表情文件上传返回
            OfflineFileTransResult result = (OfflineFileTransResult) baseResult;
            if (result != null) {
                // An upload is matched to its placeholder entry, whose URL ends with "loading"
                // plus the request id, e.g. "loading7" for reqId 7.
                String shelp = "loading" + result.reqId;
                if (result.code == 200 && result.status == 200) {  //传输成功
                    // Partial progress changes nothing; only once progress reaches fileSize does
                    // the placeholder URL become return_path.
                    if (result.fileSize <= result.progress) {  //传输完成

                        for (int i = 0; i < listData.size(); i++) {
                            CustomEmoticon customEmoticon = listData.get(i);
                            if (customEmoticon.emoticon_url.endsWith(shelp)) {
                                customEmoticon.emoticon_url = result.return_path;
                                reflushAdapter();
                                break;
                            }
                        }
                    }
                } else { //传输失败
                    for (int i = 0; i < listData.size(); i++) {
                        CustomEmoticon customEmoticon = listData.get(i);
                        if (customEmoticon.emoticon_url.endsWith(shelp)) {
                            // On failure the placeholder URL becomes return_path with "failure"
                            // appended, and the pages are rebuilt.
                            customEmoticon.emoticon_url = result.return_path + "failure";
                            reflushAdapter();  //刷新
                            break;
                        }
                    }
                }
            }
        }
    }

    public void initData() {
    }
}
