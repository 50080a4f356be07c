/*
 * Handles the group options button in ActivityAttributeCardGroup. When group info is loaded and
 * the current user's uid matches the group master, it shows a full-screen popup menu with transfer
 * and dissolve entries held in the activity's selectedMembers. For everyone else, and while
 * groupInfo is null, it asks for confirmation to leave and on confirm sends a GroupUserRequest.
 * The popup, list, adapter and dialog are stored on the activity, and the
 * GroupMenuItemClickListener and DismissDialogClickListener it attaches receive only the activity.
 */
package app.chat.setdetail;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.gardevo.R;
import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;

import app.util.ParamUtil;
import api.base.BaseResponse;
import api.base.HttpTask;
import group.member.GroupMemberResponse;
import group.member.GroupUserRequest;
import app.businesscard.CardManager;
import app.model.CountHolder;
import app.ui.dialog.ClickCallback;
import app.ui.dialog.ThreeButtonDialog;
import org.greenrobot.eventbus.EventBus;

public class TeamOptionsClickListener implements View.OnClickListener {

    public final ActivityAttributeCardGroup activity;

    public TeamOptionsClickListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // groupMaster is turned into a string by concatenation before the comparison with the
        // card's uid, and a null groupInfo sends the tap down the leave branch.
        if (activity.groupInfo != null && CardManager.getInstance().cardInfo.uid.equals(
                "" + activity.groupInfo.info.groupMaster)) {
            //群主的操作菜单
            activity.popupWindow = new PopupWindow(activity);
            View popupView = LayoutInflater.from(activity).inflate(R.layout.item_pop_my_set, null);
            activity.headerView = popupView.findViewById(R.id.root_view);
            activity.listView = (ListView) popupView.findViewById(R.id.listViewSet);
            // Clearing first keeps repeated taps from stacking duplicate transfer and dissolve
            // rows, since the list lives on the activity.
            activity.selectedMembers.clear();
            PopupItem transferItem = new PopupItem();
            transferItem.title = activity.getString(R.string.chagetoteamleader);
            transferItem.iconRes = R.mipmap.icon_my_set_to_other;
            activity.selectedMembers.add(transferItem);
            PopupItem dissolveItem = new PopupItem();
            dissolveItem.title = activity.getString(R.string.dissolutionTeam);
            dissolveItem.iconRes = R.mipmap.icon_my_set_delete;
            activity.selectedMembers.add(dissolveItem);
            // The adapter wraps the activity's own list, so later changes to selectedMembers show up
            // in the menu.
            PopupMenuAdapter adapter = activity.adapter = new PopupMenuAdapter(activity.selectedMembers);
            activity.listView.setAdapter(adapter);
            activity.popupWindow.setContentView(popupView);
            // Match-parent width and height make the popup cover the whole window, and it is
            // anchored at the bottom of R.id.root_layout.
            activity.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            activity.popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            View rootLayout = activity.findViewById(R.id.root_layout);
            activity.popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
            // Row taps go to GroupMenuItemClickListener and taps on root_view go to
            // DismissDialogClickListener, both built with the activity.
            activity.listView.setOnItemClickListener(new GroupMenuItemClickListener(activity));
            activity.headerView.setOnClickListener(new DismissDialogClickListener(activity));
        } else {
            //提示对话框
            this.activity.tipDialog = new ThreeButtonDialog(this.activity,
                    this.activity.getString(R.string.sureLevelTeam),
                    this.activity.getString(R.string.sure),
                    this.activity.getString(R.string.cancel),
                    "", new ClickCallback() {
                @Override
                public void click(String type) {
                    // The dialog is dismissed for every button. The callback gets the button's
                    // text, so a confirm is detected by comparing it with the R.string.sure text.
                    TeamOptionsClickListener.this.activity.tipDialog.dismiss();
                    if (type.equals(TeamOptionsClickListener.this.activity.getString(R.string.sure))) {
                        // The request carries the group id and the current uid, both as strings
                        // built by ParamUtil.concat.
                        GroupUserRequest param = new GroupUserRequest();
                        param.groupId = ParamUtil.concat(new StringBuilder(),
                                TeamOptionsClickListener.this.activity.groupId, "");
                        param.userId = ParamUtil.concat(new StringBuilder(), CardManager.getInstance().cardInfo.uid, "");
                        param.send(new GroupMemberResponse(), new HttpTask.ResponseCallback() {
                            @Override
                            public void onResult(BaseResponse baseResponse) {
                                GroupMemberResponse response = (GroupMemberResponse) baseResponse;
                                // Code 0 counts as success: a CountHolder with the group id is
                                // posted on the default EventBus, then the activity finishes. Any
                                // other code shows the server message in a long toast.
                                if (response.code == 0) {
                                    EventBus.getDefault().post(new CountHolder(TeamOptionsClickListener.this.activity.groupId));
                                    TeamOptionsClickListener.this.activity.finish();
                                } else {
                                    Toast.makeText(TeamOptionsClickListener.this.activity,
                                            response.message,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }
            });
            // The dialog must already be in activity.tipDialog, because the callback reads it from
            // there to dismiss it. Its title is set through titleView before show.
            ThreeButtonDialog dialog = this.activity.tipDialog;
            dialog.titleView.setText(this.activity.getString(R.string.outTeam));
            this.activity.tipDialog.show();
        }
    }
}
