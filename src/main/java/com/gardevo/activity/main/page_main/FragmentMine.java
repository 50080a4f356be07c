/*
 * Runs the "my" tab of the main screen. It redraws the user's info card from the cached user info
 * in ConfigAppInfo on resume, on EventResume and after a pull-to-refresh. It routes the row taps
 * to settings, a coming-soon toast, the feedback web page or an organization switch. Switching
 * fetches the org list and shows it in a full-screen bottom popup. Picking a different org posts
 * the change to the server, then reloads both the user info and the main-button URLs. Finally it
 * broadcasts EventChangeOrg so other EventBus subscribers can react.
 */
package com.gardevo.activity.main.page_main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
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

import com.taldalia.sdk.ex_lib.PIMManager;
import com.gardevo.R;
import com.gardevo.activity.ActivitySet;
import com.gardevo.activity.ActivityYSYMain;
import com.gardevo.activity.contactslist.AddFriendOrGroupActivity;
import com.gardevo.activity.main.ToolMain;
import com.gardevo.adapter.AdatperChangeOrg;
import com.gardevo.eventbus.EventChangeOrg;
import com.gardevo.eventbus.EventResume;
import com.gardevo.eventbus.TribePicChangeEvent;
import com.gardevo.inter.IntenerGetConfig;
import com.gardevo.new_version.activity_main.ActivityMain;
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

/**
 * Every network callback reaches the host through activity2 for its progress dialog and URLs, so
 * the fragment must stay attached to an ActivityYSYMain.
 */
public class FragmentMine extends Fragment implements  View.OnClickListener {
    /**
     * Built lazily on the first moreTopRight call and reused afterwards, so later calls keep the
     * first anchor view and listener.
     */
    private PopupMenu popupMenu;

    private View root_main;
    private ImageView more_my;
    RelativeLayout my_con;
    RelativeLayout changeOrg;
    RelativeLayout faceback;
    RelativeLayout dont_disturb;
    SwipeRefreshLayout reflushView;



    private ActivityYSYMain activity2;
    private PopupWindow popupWindow;
    private AdatperChangeOrg adatperChangeOrg;
    private ListView listView;

    /**
     * Shared by the adapter and the item-click listener, so click positions index straight into
     * this list; changeOrg clears and rebuilds it each time the popup opens.
     */
    private List<ItemOrgRoot> dataList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity, which keeps every
        // later activity2 call from meeting a different type.
        activity2 = (ActivityYSYMain) context;
    }

    private TextView title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.fragment_my_ysy, null);
            // Paired with the unregister in onDestroyView, so the @Subscribe methods below only
            // get events while this fragment has a view.
            EventBus.getDefault().register(this);
            initView(view);
            initEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initView(View view) {
        title = view.findViewById(R.id.title);
        reflushView = view.findViewById(R.id.reflushView);
        more_my = view.findViewById(R.id.more_my);
        root_main = view.findViewById(R.id.root_main);
        my_con = view.findViewById(R.id.my_con);
        changeOrg = view.findViewById(R.id.changeOrg);
        faceback = view.findViewById(R.id.faceback_my);
        dont_disturb = view.findViewById(R.id.dont_disturb_my);
    }

    private void initEvent() {
        // Returning false leaves the long press unconsumed, so the view's normal touch handling
        // goes on after ActivityMain is started.
        title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(getContext(), ActivityMain.class);
                startActivity(intent);
                return false;
            }
        });
        more_my.setOnClickListener(this);
        my_con.setOnClickListener(this);
        changeOrg.setOnClickListener(this);
        dont_disturb.setOnClickListener(this);
        faceback.setOnClickListener(this);
        reflushView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops on every response, success or not. Only code 0 stores the new
                // user info, and onResume is then called directly so the card is redrawn from it.
                PackSearchMyInfoUp packSearchMyInfoUp = new PackSearchMyInfoUp();
                packSearchMyInfoUp.start(new PackSearchMyInfoDown(), new HttpRunable.HttpListener() {
                    @Override
                    public void result(PackHttpDown down) {
                        reflushView.setRefreshing(false);
                        PackSearchMyInfoDown infoDown = (PackSearchMyInfoDown) down;
                        if (down.code == 0) {

                            ConfigAppInfo.getInstance().setUserInfo(infoDown.userInfo);
                            onResume();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void changeUserInfo(TribePicChangeEvent event) {
    }

    /**
     * The list ends with the server's orgs, then a spacer row, then a cancel row. For example, 3
     * orgs give 5 rows: position 3 is the spacer (isEmpty, no name) and position 4 is cancel. The
     * click handler ignores both.
     */
    private void changeOrg(PackSearchOrgListDown down) {
        dataList.clear();
        dataList.addAll(down.dataList);
        // spacer row followed by a cancel row at the end of the list
        ItemOrgRoot itemOrgRoot = new ItemOrgRoot();
        itemOrgRoot.isEmpty = true;
        dataList.add(itemOrgRoot);

        ItemOrgRoot itemOrgRoot2 = new ItemOrgRoot();
        itemOrgRoot2.orgName = "取消";
        dataList.add(itemOrgRoot2);

        // A new popup is built on every call and replaces the field, so the dismiss listeners
        // below always act on the newest window.
        popupWindow = new PopupWindow(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_change_org, null);
        // Disabling clipping and using MATCH_PARENT for both sides lets the dimmed background
        // cover the whole screen. Tapping anywhere on the root layout outside the list closes the
        // popup.
        popupWindow.setClippingEnabled(false);
        LinearLayout linearLayout = view.findViewById(R.id.popRootLayout);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        listView = view.findViewById(R.id.listView);
        adatperChangeOrg = new AdatperChangeOrg(dataList);
        listView.setAdapter(adatperChangeOrg);
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.bleak_33)));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.showAtLocation(root_main, Gravity.BOTTOM, 0, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The popup is dismissed before the row is checked, so the spacer and cancel rows
                // also just close it.
                popupWindow.dismiss();
                // An empty name catches the spacer row and the cancel label catches the last row;
                // neither sends a request.
                if (TextUtils.isEmpty(dataList.get(position).orgName) || dataList.get(position).orgName.equals("取消")) {
                } else {
                    try {
                        // A request is sent only when the picked org differs from the current one.
                        // If the cached user info or its orgCode is null, the exception is caught
                        // and nothing is sent.
                        if (!ConfigAppInfo.getInstance().getUserInfo().orgCode.equals(dataList.get(position).orgCode)) {
                            upChageOrg(dataList.get(position).orgCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Sends the current user id with the chosen root org. Code 0 shows a done toast and runs
     * changeOrgOver; any other code shows the server's errStr.
     */
    private void upChageOrg(String orgId) {
        activity2.showProgressDialog("");
        PackChangeOrgUp packChangeOrgUp = new PackChangeOrgUp();
        packChangeOrgUp.oprUserId = ConfigAppInfo.getInstance().getUserInfo().userId;
        packChangeOrgUp.rootOrg = orgId;
        packChangeOrgUp.start(new PackChangeOrgDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                activity2.closeProgressDialog();
                if (down.code == 0) {
                    Toast.makeText(getContext(), "切换完成", Toast.LENGTH_SHORT).show();
                    changeOrgOver();
                } else {
                    Toast.makeText(getContext(), down.errStr, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Starts two requests at once with no order between them. The first reloads user info and
     * closes the progress dialog. The second refreshes the activity's main and work URLs, then
     * posts EventChangeOrg.
     */
    public void changeOrgOver() {
        activity2.showProgressDialog("");
        ConfigAppInfo.getInstance().getServiceUserInfo(new IntenerGetConfig() {
            @Override
            public void result(Object obj) {
                activity2.closeProgressDialog();
                // The isAdded check skips the redraw if the fragment was detached while the
                // request ran, because getActivity and getContext would then have no host.
                if ((Boolean) obj && isAdded()) {
                    View layout_my_info_bg = getActivity().findViewById(R.id.layout_my_info_bg);
                    ConfigAppInfo.getInstance().reflushInfoCard(getContext(), layout_my_info_bg, ConfigAppInfo.getInstance().getUserInfo(), true);
                }
            }
        });
        ToolMain.getInstance().getMainButton(new IntenerGetConfig() {
            @Override
            public void result(Object obj) {
                // These fields are updated before the event is posted, so subscribers that react
                // to EventChangeOrg read the new URLs.
                activity2.mainUrl = ToolMain.getInstance().getMainUrl();
                activity2.worlkUrl = ToolMain.getInstance().getWorkUrl();
                EventBus.getDefault().post(new EventChangeOrg());
            }
        });

    }

    /**
     * Shows a menu whose items either log out through the PIM client, after raising the progress
     * dialog, or open AddFriendOrGroupActivity with type 13.
     */
    private void moreTopRight(View view) {
        if (popupMenu == null) {
            popupMenu = new PopupMenu(getContext(), view);
            MenuInflater menuInflater = popupMenu.getMenuInflater();
            menuInflater.inflate(R.menu.menu_my, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.offLogin:
                            activity2.showProgressDialog("");
                            PIMManager.getInstance().getClientService().Logout();
                            break;
                        case R.id.changePwd:
                            Intent intent = new Intent(getContext(), AddFriendOrGroupActivity.class);
                            intent.putExtra("type", 13);
                            startActivity(intent);
                            break;
                    }
                    // Returns false for every item, including ids not matched by the switch.
                    return false;
                }
            });
        }
        popupMenu.show();
    }




    @Subscribe
    public void onResumeAct(EventResume eventResume) {
        // Does the same card redraw as onResume, so another screen can ask for a refresh by
        // posting EventResume.
        View layout_my_info_bg = getActivity().findViewById(R.id.layout_my_info_bg);
        ConfigAppInfo.getInstance().reflushInfoCard(getContext(), layout_my_info_bg, ConfigAppInfo.getInstance().getUserInfo(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looks the card up in the host activity's layout rather than in this fragment's view, and
        // fills it from the cached user info. The refresh callback reaches this code too.
        View layout_my_info_bg = getActivity().findViewById(R.id.layout_my_info_bg);
        ConfigAppInfo.getInstance().reflushInfoCard(getContext(), layout_my_info_bg, ConfigAppInfo.getInstance().getUserInfo(), true);
    }

    @Override
    public void onClick(View v) {
        // more_my and dont_disturb both open settings, my_con only shows a toast, and feedback
        // opens a titled web page.
        switch (v.getId()) {
            case R.id.more_my:
                startActivity(new Intent(getContext(), ActivitySet.class));
                break;
            case R.id.my_con:
                Toast.makeText(getContext(), "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.changeOrg:
                // The dialog closes on every response before the code is checked, so a failed
                // org-list fetch closes it without any message.
                activity2.showProgressDialog("");
                new PackSearchOrgListUp().start(new PackSearchOrgListDown(), new HttpRunable.HttpListener() {
                    @Override
                    public void result(PackHttpDown down) {
                        PackSearchOrgListDown downs = (PackSearchOrgListDown) down;
                        activity2.closeProgressDialog();
                        if (down.code == 0) {
                            changeOrg(downs);
                        }
                    }
                });
                break;
            case R.id.dont_disturb_my:
                startActivity(new Intent(getContext(), ActivitySet.class));
                break;
            case R.id.faceback_my:
                ActivityWebTitle.toWebTitle(getContext(),"https://feedback.example/h/feedback_page","意见反馈");
                break;
            default:
                break;
        }
    }

}
