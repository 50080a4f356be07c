/*
 * Keeps the two tab buttons and the pager in step. A tap on a tab moves the pager through
 * onItemAction. Each page change then calls showTab, which marks the matching button.
 */
package app.chat.input;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.gardevo.R;

import app.chat.plus.PlusFragmentPagerAdapter;

/**
 * Expression panel: page 0 the system emoji, page 1 the custom emoticons, chosen by the two tabs.
 */
public class EmojiTabFragment extends PanelFragment {
    public View systemTab;
    public View selfTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_emoji_tab, container, false);
        systemTab = view.findViewById(R.id.emojiTabSystem);
        selfTab = view.findViewById(R.id.emojiTabSelf);
        View.OnClickListener tabClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any view other than selfTab counts as the system tab. PanelFragment.onItemAction
                // ignores the second argument.
                onItemAction(v == selfTab ? 1 : 0, 0);
            }
        };
        systemTab.setOnClickListener(tabClick);
        selfTab.setOnClickListener(tabClick);
        bindPager((ViewPager) view.findViewById(R.id.emojiTabPager), new PlusFragmentPagerAdapter(getChildFragmentManager()));
        return view;
    }

    @Override
    public void showTab(int position) {
        // Positions 0 and 1 each select exactly one button; any other position clears both.
        systemTab.setSelected(position == 0);
        selfTab.setSelected(position == 1);
    }
}
