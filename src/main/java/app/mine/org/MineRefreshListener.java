/*
 * Pull-to-refresh for the profile screen. It requests the user's group detail and, on code 0,
 * stores the returned info as the current card and redraws the header.
 */
package app.mine.org;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.CardManager;
import app.groupDetail.GroupDetailResponse;
import app.groupDetail.GroupListRequest;

public class MineRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final MineFragment fragment;

    public MineRefreshListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        //查询我的信息
        GroupListRequest request = new GroupListRequest();
        request.send(new GroupDetailResponse(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse baseResponse) {
                // Stops the spinner on every response, failed or not; only code 0 updates the card
                // and, while the fragment is attached, redraws the header.
                fragment.refreshLayout.setRefreshing(false);
                GroupDetailResponse detailResponse = (GroupDetailResponse) baseResponse;
                if (detailResponse.code == 0) {
                    // The card is stored even if the fragment has left, so a later header draw
                    // uses the new info.
                    CardManager.getInstance().setCardInfo(detailResponse.info);
                    // updateInfoBackground needs the host activity, which a detached fragment no
                    // longer has.
                    if (fragment.isAdded()) {
                        fragment.updateInfoBackground();
                    }
                }
            }
        });
    }
}
