package app.chat.input;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardevo.R;

import app.chat.plus.PlusFragmentPagerAdapter;

/**
 * Expression panel: page 0 the system emoji, page 1 the custom emoticons, chosen by the two tabs.
 */
public class EmojiTabFragment extends Fragment {
    public ViewPager viewPager;
    public View systemTab;
    public View selfTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_emoji_tab, container, false);
        viewPager = view.findViewById(R.id.emojiTabPager);
        systemTab = view.findViewById(R.id.emojiTabSystem);
        selfTab = view.findViewById(R.id.emojiTabSelf);
        viewPager.setAdapter(new PlusFragmentPagerAdapter(getChildFragmentManager()));
        systemTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        selfTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        showTab(0);
        return view;
    }

    public void showTab(int position) {
        systemTab.setSelected(position == 0);
        selfTab.setSelected(position == 1);
    }
}
