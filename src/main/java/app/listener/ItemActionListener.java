package app.listener;

/**
 * Callback of a list item: position of the item and the action done on it.
 */
public interface ItemActionListener {
    void onItemAction(int position, int action);
}
