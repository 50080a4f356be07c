/*
 * Toggles one grid item's selection from its checkbox: it flips the item's flag, schedules a
 * rebind of that cell and passes the fresh selection list to the list activity's send button.
 * Selecting is refused with a toast when the manager's flagged count has already reached maxCount;
 * deselecting is never limited.
 */
package app.picker;

import android.view.View;

import java.util.ArrayList;

import app.chat.localimage.LocalImageInfo;
import app.util.ParamUtil;

public class ItemSelectClickListener implements View.OnClickListener
{
    public final ImageListAdapter adapter;
    public final int position;
    
    public ItemSelectClickListener(ImageListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // position is an adapter position, so the item sits at position - 1 because the camera
        // tile occupies 0.
        if (adapter.items.get(position - 1).flag)
        {
            adapter.items.get(position - 1).flag = false;
            // notifyItemChanged is posted rather than called directly, so the rebind runs after
            // this click handler returns.
            adapter.recyclerView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    adapter.notifyItemChanged(position);
                }
            });

            if (adapter.callback != null)
            {
                ArrayList<LocalImageInfo> list = ImageSelectionManager.getInstance().getSelectedImages();
                boolean selectState = adapter.items.get(position - 1).flag;
                ((ListActivityCallback)adapter.callback).activity
                        .updateSendButton(list);
            }
        } else
        {
            // The count comes from the manager's selectedImages list rather than adapter.items, so
            // the limit holds only when both refer to the same entries. With maxCount 1 and one
            // item already flagged, a second tap shows the toast and changes nothing.
            if (ImageSelectionManager.getInstance().getSelectedImages().size() >= ImageSelectionManager.getInstance().maxCount)
            {
                if (adapter.callback != null)
                {
                    String message = ParamUtil.appendToString(ParamUtil.newBuilder("你最多只能选择 "), ImageSelectionManager.getInstance().maxCount, " 张照片");
                    ((ListActivityCallback) adapter.callback).activity.showToast(message);
                }
                return;
            }
            
            adapter.items.get(position - 1).flag = true;
            adapter.recyclerView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    adapter.notifyItemChanged(position);
                }
            });
            if (adapter.callback != null)
            {
                ArrayList<LocalImageInfo> list = ImageSelectionManager.getInstance().getSelectedImages();
                boolean selectState = adapter.items.get(position - 1).flag;
                ((ListActivityCallback) adapter.callback).activity
                        .updateSendButton(list);
            }
        }
    }
}
