/*
 * Shows the custom emoticons through EmojiDetailAdapter and redraws the grid whenever an
 * ExtraModel event arrives or the fragment resumes; the data itself is held by the adapter's
 * source, not here. The fragment is registered on the default EventBus from view creation until
 * view destruction.
 */
package app.chat.input;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.gardevo.R;

import app.chat.plus.EmojiDetailAdapter;
import app.model.ExtraModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Custom emoticon grid (EmojiRepository); refreshed whenever the repository posts ExtraModel.
 */
public class SelfEmojiFragment extends Fragment {
    public GridView gridView;
    public EmojiDetailAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_self_emoji, container, false);
        gridView = view.findViewById(R.id.selfEmojiGrid);
        adapter = new EmojiDetailAdapter(getContext());
        gridView.setAdapter(adapter);
        // Registration comes after the adapter is created, so an event delivered right away finds
        // an adapter to redraw. It is paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ExtraModel model) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The grid is also redrawn on every resume, not only when an event arrives.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
