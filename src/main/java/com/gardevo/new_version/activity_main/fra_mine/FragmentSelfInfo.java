/*
 * Drives the user's own profile screen: an info card drawn from the user info stored in
 * ConfigAppInfo, a pull-to-refresh that reloads that info from the server, and entries for
 * settings, feedback and switching organization. Switching runs as a chain: an org-list request,
 * then a full-screen popup listing the orgs plus a spacer and a cancel row. Picking a different
 * org code sends a change request, then user info and main buttons are reloaded, and the chain
 * ends by posting EventChangeOrg. The fragment registers with EventBus when its view is created,
 * so EventResume posts redraw the card.
 */
package com.gardevo.new_version.activity_main.fra_mine;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevo.R;
import com.gardevo.activity.ActivitySet;
import com.gardevo.activity.Activity_test;
import com.gardevo.activity.main.ToolMain;
import com.gardevo.adapter.AdatperChangeOrg;
import com.gardevo.eventbus.EventChangeOrg;
import com.gardevo.eventbus.EventResume;
import com.gardevo.fragment.FragmentBase;
import com.gardevo.inter.IntenerGetConfig;
import com.gardevo.new_version.activity_web.ActivityWebTitle;
import com.gardevo.util_ysy.http.change_org.PackChangeOrgDown;
import com.gardevo.util_ysy.http.change_org.PackChangeOrgUp;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.search_my_info.PackSearchMyInfoDown;
import com.gardevo.util_ysy.http.search_my_info.PackSearchMyInfoUp;
import com.gardevo.util_ysy.http.search_org_list.ItemOrgRoot;
import com.gardevo.util_ysy.http.search_org_list.PackSearchOrgListDown;
import com.gardevo.util_ysy.http.search_org_list.PackSearchOrgListUp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentSelfInfo extends FragmentBase implements View.OnClickListener{

    private PopupWindow popupWindow;
    private PopupMenu popupMenu;
    private ListView listView;
    private AdatperChangeOrg adatperChangeOrg;
    /**
     * Backs the org popup; it is cleared and refilled each time the popup opens and always ends
     * with the two extra rows added in changeOrg.
     */
    private List<ItemOrgRoot> dataList = new ArrayList<>();
    private View root_main;
    private ImageView more_my;
    private SwipeRefreshLayout reflushView;
    private RelativeLayout dont_disturb_my;
    private RelativeLayout faceback_my;
    private TextView title;
    private RelativeLayout changeOrg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_self,container,false);
        title = view.findViewById(R.id.title);
        reflushView = view.findViewById(R.id.reflushView);
        changeOrg = view.findViewById(R.id.changeOrg);
        faceback_my = view.findViewById(R.id.faceback_my);
        dont_disturb_my = view.findViewById(R.id.dont_disturb_my);
        root_main = view.findViewById(R.id.root_main);
        more_my = view.findViewById(R.id.more_my);
        // Registered here and unregistered in onDestroy; EventResume posts reach onResumeAct
        // between those two calls.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initEvent();
        // Listeners are attached before the first card draw; both depend on the views found in
        // onCreateView.
        reflushIDCard();
    }

    /**
     * The card sits in the host activity's layout rather than this fragment's, so it is found
     * through getActivity, and the redraw is skipped when the fragment is detached.
     */
    public void reflushIDCard(){
        if (getActivity() == null) {
            return;
        }
        View view = getActivity().findViewById(R.id.layout_my_info_bg);
        ConfigAppInfo.getInstance().reflushInfoCard(getContext(),view,ConfigAppInfo.getInstance().getUserInfo(),true);
    }

    /**
     * Redraws the card from the stored user info on each EventResume, without a server call.
     */
    @Subscribe
    public void onResumeAct(EventResume eventResume){
        View view = getActivity().findViewById(R.id.layout_my_info_bg);
        ConfigAppInfo.getInstance().reflushInfoCard(getContext(),view,ConfigAppInfo.getInstance().getUserInfo(),true);
    }

    private void initEvent() {
        changeOrg.setOnClickListener(this);
        faceback_my.setOnClickListener(this);
        dont_disturb_my.setOnClickListener(this);
        more_my.setOnClickListener(this);

        title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed after opening the test screen.
                Activity_test.toTst(getContext());
                return false;
            }
        });

        reflushView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops on any reply, but the stored user info and the card change
                // only when the code is 0.
                new PackSearchMyInfoUp().start(new PackSearchMyInfoDown(), new HttpRunable.HttpListener() {
                    @Override
                    public void result(PackHttpDown packHttpDown) {
                        reflushView.setRefreshing(false);
                        PackSearchMyInfoDown down = (PackSearchMyInfoDown) packHttpDown;
                        if(down.code == 0){
                            ConfigAppInfo.getInstance().setUserInfo(down.userInfo);
                            reflushIDCard();
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The do-not-disturb entry and the more icon both open ActivitySet.
        switch (v.getId()){
            case R.id.dont_disturb_my:
            case R.id.more_my:
                startActivity(new Intent(getContext(), ActivitySet.class));
                break;
            case R.id.changeOrg:
                // Only a code of 0 opens the picker; any other reply is dropped without a message.
                new PackSearchOrgListUp().start(new PackSearchOrgListDown(), new HttpRunable.HttpListener() {
                    @Override
                    public void result(PackHttpDown packHttpDown) {
                        PackSearchOrgListDown down = (PackSearchOrgListDown) packHttpDown;
                        if(packHttpDown.code == 0){
                            changeOrg(down);
                        }
                    }
                });
                break;
            case R.id.faceback_my:
                // Opens the feedback page in a titled web screen.
                ActivityWebTitle.toWebTitle(getContext(),"https://app.example/h/FEEDBACK_PAGE_ID","意见反馈");
                break;

        }
    }

    private void changeOrg(PackSearchOrgListDown down) {
        // Keeps a second popup from stacking on top if a list reply arrives while one is already
        // showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        dataList.clear();
        dataList.addAll(down.dataList);

        // Two rows are appended: one with isEmpty set and a cancel row named 取消. With two orgs
        // returned the list holds four rows, and tapping index 2 or 3 only closes the popup.
        ItemOrgRoot empty = new ItemOrgRoot();
        empty.isEmpty = true;
        dataList.add(empty);

        ItemOrgRoot cancel = new ItemOrgRoot();
        cancel.orgName = "取消";
        dataList.add(cancel);

        popupWindow = new PopupWindow(getContext());
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_change_org, null);
        LinearLayout rootLayout = (LinearLayout) popView.findViewById(R.id.popRootLayout);
        // Tapping the dimmed area around the list closes the popup.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        listView = (ListView) popView.findViewById(R.id.listView);
        adatperChangeOrg = new AdatperChangeOrg(dataList);
        listView.setAdapter(adatperChangeOrg);

        // With clipping off and both sizes MATCH_PARENT, the popup covers the whole window behind
        // its translucent background, shown at the bottom of root_main's window.
        popupWindow.setClippingEnabled(false);
        popupWindow.setContentView(popView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.bleak_33)));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(root_main, Gravity.BOTTOM, 0, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // A row with an empty name (the spacer) or named 取消 does nothing beyond closing
                // the popup.
                if (!(TextUtils.isEmpty(dataList.get(position).orgName) || dataList.get(position).orgName.equals("取消"))) {
                    try {
                        // A change is sent only when the chosen org code differs from the user's
                        // current one; any exception here, e.g. from a null current user info or
                        // org code, is printed and otherwise ignored.
                        if(!ConfigAppInfo.getInstance().getUserInfo().orgCode.equals(dataList.get(position).orgCode)){
                            upChageOrg(dataList.get(position).orgCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void upChageOrg(final String rootOrg) {
        PackChangeOrgUp up = new PackChangeOrgUp();
        // The request carries the current user's id and the target root org code.
        up.oprUserId = ConfigAppInfo.getInstance().getUserInfo().userId;
        up.rootOrg = rootOrg;
        up.start(new PackChangeOrgDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown packHttpDown) {
                if (packHttpDown.code == 0) {
                    // Marks the switch on the shared ConfigAppInfo instance before the reload
                    // starts.
                    ConfigAppInfo.getInstance().chagneOrg = true;
                    Toast.makeText(getContext(), "切换完成", Toast.LENGTH_SHORT).show();
                    changeOrgOver();
                } else {
                    // On failure the server's errStr is shown instead.
                    Toast.makeText(getContext(), packHttpDown.errStr, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Starts two independent requests. One reloads user info and redraws the card when its result
     * is true; the other reloads the main buttons and then posts EventChangeOrg regardless of the
     * data it returns.
     */
    public void changeOrgOver(){
        ConfigAppInfo.getInstance().getServiceUserInfo(new IntenerGetConfig() {
            @Override
            public void result(Object data) {
                // The callback data is cast straight to boolean, so this path needs a non-null
                // Boolean.
                boolean isSuccess = (boolean) data;
                if(isSuccess){
                    View view = getActivity().findViewById(R.id.layout_my_info_bg);
                    ConfigAppInfo.getInstance().reflushInfoCard(getContext(),view,ConfigAppInfo.getInstance().getUserInfo(),true);
                }
            }
        });

        ToolMain.getInstance().getMainButton(new IntenerGetConfig() {
            @Override
            public void result(Object data) {
                EventBus.getDefault().post(new EventChangeOrg());
            }
        });
    }


}
