/*
 * Item listener whose onItemAction ignores its position and id and does nothing; it only holds the
 * activity it was built with.
 */
package app.friend.search;

import com.gardevo.activity.search_friedn.ActivitySearchFriend;

import app.listener.ItemActionListener;

public class EmptyItemListener implements ItemActionListener {
    public final ActivitySearchFriend activity;

    public EmptyItemListener(ActivitySearchFriend item){
        activity = item;
    }

    @Override
    public void onItemAction(int position, int id) {

    }
}
