/*
 * Handles an action picked in the long-press popup: dismisses the popup, then reports the action's
 * status to itemListener with the saved selectedPosition, ignoring the popup's own position.
 */
package app.collect.adapter;

import app.listener.ItemActionListener;

public class PopupActionForwarder implements ItemActionListener {
    public final CollectAdapter adapter;

    public PopupActionForwarder(CollectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemAction(int position, int status) {
        adapter.popupWindow.dismiss();
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemAction(adapter.selectedPosition, status);
        }
    }
}
