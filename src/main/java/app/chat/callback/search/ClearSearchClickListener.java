/*
 * Resets the chat-search screen by emptying the search box, dropping all results and refreshing
 * the adapter so the list shows empty.
 */
package app.chat.callback.search;

import android.view.View;

import com.gardevo.activity.search_chat.ActiitySearchChatMsg;

public class ClearSearchClickListener implements View.OnClickListener {

    public final ActiitySearchChatMsg activity;

    public ClearSearchClickListener( ActiitySearchChatMsg activity ) {
        this.activity = activity;

    }

    @Override
    public void onClick( View view ) {
        activity.searchEditText.setText( "" );
        activity.msgList.clear();
        // The adapter must be notified after clearing the shared list, or RecyclerView keeps
        // showing rows that no longer exist.
        activity.adapter.notifyDataSetChanged();
    }
}
