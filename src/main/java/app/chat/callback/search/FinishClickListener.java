/*
 * Closes the chat-search screen when its view is tapped.
 */
package app.chat.callback.search;

import android.view.View;

import com.gardevo.activity.search_chat.ActiitySearchChatMsg;

public class FinishClickListener implements View.OnClickListener {

    public final ActiitySearchChatMsg activity;

    public FinishClickListener( ActiitySearchChatMsg activity ) {

        this.activity = activity;
    }

    @Override
    public void onClick( View view ) {
        activity.finish();
    }
}
