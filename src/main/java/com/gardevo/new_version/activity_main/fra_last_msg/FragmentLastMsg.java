/*
 * Message tab that connects two RecyclerViews to a PresenterLastMsg. onCreateView builds the
 * presenter, gives each AdapterLastMy one of the presenter's lists, and registers for IM only
 * after both adapters exist. The presenter reports changes back through the InterLastMsg reflush
 * methods. onDestroyView unregisters, and each resume posts an EventLastMsg.
 */
package com.gardevo.new_version.activity_main.fra_last_msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;
import com.gardevo.entity.Message;
import com.gardevo.inter.InterItemClick;
import com.gardevo.new_version.activity_chat_new.ActivityChatNew;
import com.gardevo.new_version.activity_main.fra_mine.AdapterLastMy;
import com.gardevo.new_version.event.EventLastMsg;
import com.gardevo.new_version.notification.ActivityDetailNotification;

import org.greenrobot.eventbus.EventBus;

/**
 * Message tab: the app notifications above the recent conversations, both kept by
 * PresenterLastMsg. A tap opens the chat or the notification list, a long press removes the
 * conversation.
 */
public class FragmentLastMsg extends Fragment implements InterLastMsg {
    /**
     * A new presenter is made in each onCreateView. Both the adapters and the click handlers read
     * their rows from it.
     */
    private PresenterLastMsg presenter;
    private AdapterLastMy adapterLast;
    private AdapterLastMy adapterNoti;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_last_msg, container, false);
        presenter = new PresenterLastMsg(this);

        RecyclerView rvNoti = view.findViewById(R.id.rv_last_noti);
        rvNoti.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterNoti = new AdapterLastMy(presenter.getNoti(), new InterItemClick() {
            @Override
            public void clickPos(int position, int code) {
                // For notifications a negative code does nothing, and only a code of 0 or more
                // opens the notification list.
                if (code < 0)
                    return;
                // The row is looked up again by position in presenter.getNoti() when it is
                // clicked, not captured when the adapter is built.
                Message noti = presenter.getNoti().get(position);
                ActivityDetailNotification.toNotification(getContext(), noti.getName(), noti.getType(), noti.getId(), noti.getAvatar());
            }
        });
        rvNoti.setAdapter(adapterNoti);

        RecyclerView rvLast = view.findViewById(R.id.rv_last_msg);
        rvLast.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterLast = new AdapterLastMy(presenter.getLastMsg(), new InterItemClick() {
            @Override
            public void clickPos(int position, int code) {
                // A negative code removes the conversation at position through the presenter
                // instead of opening the chat.
                if (code < 0) {
                    presenter.removeLastMsg(position);
                    return;
                }
                Message msg = presenter.getLastMsg().get(position);
                ActivityChatNew.startChat(getContext(), msg.getId(), msg.getType());
            }
        });
        rvLast.setAdapter(adapterLast);

        // Comes after both setAdapter calls, so a callback arriving at once finds adapterNoti and
        // adapterLast set.
        presenter.onRegeistIm();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new EventLastMsg());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with onRegeistIm in onCreateView, so each created view registers once and
        // unregisters once.
        presenter.onUnRegeistIm();
    }

    @Override
    public void reflushNoti(int position) {
        // Any negative position, such as -1, redraws every notification row, while position 2
        // redraws only the third row.
        if (position < 0)
            adapterNoti.notifyDataSetChanged();
        else
            adapterNoti.notifyItemChanged(position);
    }

    @Override
    public void reflushLast(int position) {
        // Same rule for the conversation list: a negative position redraws all rows, and 0 or more
        // redraws one.
        if (position < 0)
            adapterLast.notifyDataSetChanged();
        else
            adapterLast.notifyItemChanged(position);
    }
}
