/*
 * Hosts the share-target picker. It wires a SharePresenter to the hosting ActivityShare, shows the
 * presenter's recent contacts in a vertical list, and turns presenter callbacks into dialogs,
 * status text or finishing the activity. The PIM SDK delivers results to recResult, which forwards
 * them to the presenter. So the query and send results depend on the listener registered in
 * onCreateView and removed in onDestroy. A tapped row sets the target and opens a confirm dialog,
 * whose send button calls presenter.startShare.
 */
package app.share.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.util.BaseResult;
import com.gardevo.R;
import com.gardevo.activity.activity_main.ActivityMain;
import com.gardevo.activity.activity_share.ActivityShare;

import app.base.ToastFragment;
import app.businesscard.ChatMessage;
import app.listener.ItemActionListener;
import app.ui.dialog.ClickCallback;
import app.ui.dialog.ThreeButtonDialog;

import java.util.List;

/**
 * 选择分享的目标好友, Fragment需要继承PIMListener，监听PIMSDK的消息结果
 */
public class FriendShareFragment extends ToastFragment implements PIMListener, ShareView {

    /**
     * Set in onAttach by casting the context, so this fragment only works when attached to an
     * ActivityShare; any other host throws ClassCastException.
     */
    public ActivityShare activity;
    public SharePresenter presenter;

    public RecyclerView recyclerView;
    public FriendShareAdapter adapter;
    public ThreeButtonDialog cancelDialog;   //发送前的确认
    public ThreeButtonDialog resultDialog;   //显示发送结果

    @Override
    public void showStatusText(final String text) {
        // Stores the text in the inherited message field and posts message 0 to the inherited
        // handler, which does the actual display.
        message = text;
        handler.sendEmptyMessage(0);
    }

    @Override
    public void showSendConfirm(ChatMessage target, String leftBtn, String title) {
        TextView message = new TextView(getContext());
        // The title is followed directly by the target's name and a question mark, so the title
        // string has to carry its own spacing.
        message.setText(title + target.displayName + "?");
        cancelDialog = new ThreeButtonDialog(
                getContext(), message, leftBtn, getString(R.string.cancel), new ClickCallback() {
            @Override
            public void click(String text) {
                cancelDialog.dismiss();
                // The callback receives the pressed button's text. Any button whose text is not
                // the cancel string, here leftBtn, starts the share.
                if (!text.equals(getString(R.string.cancel))) {
                    presenter.startShare();
                }
            }
        });
        cancelDialog.show();
    }

    @Override
    public void onSendResult(boolean finished, String text) {
        if (!TextUtils.isEmpty(text)) {
            message = text;
            handler.sendEmptyMessage(0);
        }

        if (finished) {
            // The activity finishes whenever finished is true, even when text is empty, as after a
            // successful multi-message send.
            activity.finish();
        }
    }

    @Override
    public void showContacts(List<ChatMessage> list) {
        adapter = new FriendShareAdapter(list, new ItemActionListener() {
            @Override
            public void onItemAction(final int position, int actionId) {
                // The list shown is the presenter's own recentContacts, so the adapter position
                // indexes the tapped contact directly.
                ChatMessage target = presenter.recentContacts.get(position);
                presenter.setTarget(target);
                presenter.showTargetPrompt();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showShareResult(String text) {
        activity.closeProgressDialog();

        TextView message = new TextView(getContext());
        message.setText(text);
        resultDialog = new ThreeButtonDialog(getContext(), message, getString(R.string.keepuse),
                getString(R.string.leave), new ClickCallback() {
            @Override
            public void click(String text) {
                resultDialog.dismiss();
                // Keep-using opens the main screen first; either choice then finishes the share
                // activity.
                if (getString(R.string.keepuse).equals(text)) {
                    Intent intent = new Intent(getContext(), ActivityMain.class);
                    startActivity(intent);
                }
                activity.finish();
            }
        });
        // Tapping outside does not dismiss it, so the user has to pick one of the buttons.
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.show();
    }

    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);
        // Order matters here. readIntent sets the share action and intent that showTargetPrompt
        // and startShare read, and the upload callback must be in place before any send.
        presenter = new SharePresenter(activity, this);
        presenter.readIntent();
        presenter.registerUploadCallback();
        presenter.queryRecentSessions();
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        activity = (ActivityShare) c;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        View view = inflater.inflate(R.layout.fragment_friend_share, null);
        recyclerView = view.findViewById(R.id.recyclerView);

        //注册PIM回调监听
        PIMManager.getInstance().setListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with setListener in onCreateView, so the PIM manager stops calling back into this
        // fragment once it is destroyed.
        super.onDestroy();

        //取消PIM回调监听
        PIMManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (presenter != null) {
            // MessageSender is a single shared instance with one listener field. Re-registering on
            // resume makes this presenter's callback the one that receives send failures again.
            presenter.registerUploadCallback();
        }
    }

    /**
     * 监听PIM消息结果
     *
     * @param type   代表PIM消息的类型
     * @param result 代表返回的对应的结果类
     * @see BaseResult
     */
    @Override
    public void recResult(int type, BaseResult result) {
        // Every SDK result is handed on; the presenter acts only on types 16 and 8.
        presenter.onResult(type, result);
    }
}
