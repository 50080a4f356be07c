/*
 * On tap, opens ActivitiSearchChatFile for the current chat id and chat type, passing the value 2
 * as the last argument.
 */
package app.chat.callback.search;

import android.view.View;

import com.gardevo.activity.search_chat.ActiitySearchChatMsg;
import com.gardevo.activity.search_chat.ActivitiSearchChatFile;

public class SearchImageClickListener implements View.OnClickListener {

    public final ActiitySearchChatMsg activity;

    public SearchImageClickListener( ActiitySearchChatMsg activity ) {
        this.activity = activity;

    }

    @Override
    public void onClick( View view ) {
        ActivitiSearchChatFile.start( activity, activity.chatId, activity.chatType, 2 );
    }
}
