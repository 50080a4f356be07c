/*
 * Drives the profile screen. onCreateView looks up the views and registers on the default
 * EventBus, onActivityCreated attaches the click and refresh listeners and draws the header card,
 * and onDestroyView unregisters. Clicks are routed by view id to the collect, feedback and
 * settings screens, or start an org switch. The switch fetches the org tree and shows it in a
 * full-screen popup; orgList and orgPopup are shared fields that OrgItemClickListener and
 * PopupDismissListener read back. A chosen org is then handed to ChangeOrgCallback, and a TagModel
 * event redraws the header.
 */
package app.mine.org;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardevo.R;
import com.gardevo.activity.activity_collect.ActivityMyCollect;
import com.gardevo.activity.activty_help_feedback.ActivityHelpFeedback;
import com.gardevo.activity.set_pack.ActivitySet;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.base.ToastFragment;
import app.businesscard.CardManager;
import app.model.TagModel;
import app.orgTree.OrgNode;
import app.orgTree.OrgTreeRequest;
import app.orgTree.OrgTreeResponse;
import app.util.FriendManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends ToastFragment implements View.OnClickListener {

    public TextView titleView;
    public RelativeLayout titleLayout;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout changeOrgLayout;
    public RelativeLayout feedbackLayout;
    public RelativeLayout collectLayout;
    public RelativeLayout doNotDisturbLayout;
    public ImageView moreIcon;
    public View rootView;
    /**
     * Looks up the header layout in the host activity, not in this fragment's view, so it needs an
     * attached activity. MineRefreshListener checks isAdded before calling it.
     */
    public void updateInfoBackground() {
        View titleLayout = getActivity().findViewById(R.id.layout_my_info_bg);
        CardManager.getInstance().bindCard(getContext(), titleLayout, CardManager.getInstance().cardInfo, true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FriendManager.adjustStatusBarPadding(titleLayout);
        // The fragment itself handles all these clicks in onClick, keyed by view id.
        collectLayout.setOnClickListener(this);
        changeOrgLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        doNotDisturbLayout.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        titleView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new MineRefreshListener(this));

        // Draws the header once the host activity exists, because the target layout is looked up
        // there.
        updateInfoBackground();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 110 with RESULT_OK opens the collect screen.
        if(requestCode == 110 && resultCode == Activity.RESULT_OK){
            Intent intent=new Intent(getContext(), ActivityMyCollect.class);
            startActivity(intent);
        }
    }

    /**
     * Rebuilt on each successful org-tree reply and shared by reference with OrgAdapter and
     * OrgItemClickListener, which reads rows by list position.
     */
    public List<OrgNode> orgList = new ArrayList<>();
    public PopupWindow orgPopup;
    public ListView orgListView;
    public OrgAdapter orgAdapter;

    public void onClick(View v) {
        switch (v.getId()) {
            // 收藏
            case R.id.my_collect:
                startActivity(new Intent(getContext(), ActivityMyCollect.class));
                break;
            // 反馈
            case R.id.faceback_my:
                startActivity(new Intent(getContext(), ActivityHelpFeedback.class));
                break;
            // 设置
            case R.id.dont_disturb_my:
            case R.id.more_my:
                startActivity(new Intent(getContext(), ActivitySet.class));
                break;
            // 切换单位
            case R.id.changeOrg:
                // The popup is built only in the reply callback; the click itself returns at once.
                new OrgTreeRequest().send(new OrgTreeResponse(), new HttpTask.ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse baseResponse) {
                        OrgTreeResponse orgTreeResponse = (OrgTreeResponse) baseResponse;
                        // A fragment left before the reply has no context to build the popup in.
                        if (baseResponse.code == 0 && isAdded()) {
                            // A reply that arrives while the popup is still open is ignored, so
                            // the list on screen is not replaced under it.
                            if (orgPopup != null && orgPopup.isShowing()) {
                                return;
                            }
                            // Final row order is server orgs, then the separator, then cancel. For
                            // two orgs that gives four rows, at positions 0 to 3.
                            orgList.clear();
                            orgList.addAll(orgTreeResponse.orgs);
                            OrgNode sepNode = new OrgNode();
                            // separator marks this node as the one OrgAdapter draws as
                            // an empty row.
                            sepNode.separator = true;
                            orgList.add(sepNode);

                            // Named with the same cancel string that OrgItemClickListener compares
                            // against, so tapping it only closes the popup.
                            OrgNode cancel = new OrgNode();
                            cancel.orgName = getString(R.string.cancel);
                            orgList.add(cancel);
                            orgPopup = new PopupWindow(getContext());
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_change_org, null);
                            ((LinearLayout) view.findViewById(R.id.popRootLayout)).setOnClickListener(new PopupDismissListener(MineFragment.this));

                            orgListView = (ListView) view.findViewById(R.id.listView);
                            orgAdapter = new OrgAdapter(orgList);
                            orgListView.setAdapter(orgAdapter);
                            // Clipping is off and both sizes are MATCH_PARENT, so the bleak_33
                            // backdrop fills the screen; it is shown at the bottom of rootView's
                            // window.
                            orgPopup.setClippingEnabled(false);
                            orgPopup.setContentView(view);
                            orgPopup.setOutsideTouchable(true);
                            orgPopup.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.bleak_33)));
                            orgPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                            orgPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                            orgPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

                            // Set after the popup is shown. The listener reads orgList and
                            // orgPopup back from this fragment.
                            orgListView.setOnItemClickListener(new OrgItemClickListener(MineFragment.this));
                        }
                    }
                });
                break;
        }
    }

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_self, container, false);
        titleView = view.findViewById(R.id.title);
        titleLayout = view.findViewById(R.id.title_layout);
        refreshLayout = view.findViewById(R.id.reflushView);
        changeOrgLayout = view.findViewById(R.id.changeOrg);
        feedbackLayout = view.findViewById(R.id.faceback_my);
        collectLayout = view.findViewById(R.id.my_collect);
        doNotDisturbLayout = view.findViewById(R.id.dont_disturb_my);
        rootView = view.findViewById(R.id.root_main);
        moreIcon = view.findViewById(R.id.more_my);
        // The matching EventBus.getDefault().unregister(this) call is made in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onResumeAct(TagModel tagModel) {
        updateInfoBackground();
    }
}
