package app.chat.input;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.listener.ItemActionListener;

/**
 * A chat panel (ChatPlusFragment, EmojiTabFragment): pages in a ViewPager under a row of tabs. A
 * tapped tab shows its page, and the page shown marks its tab.
 */
public abstract class PanelFragment extends Fragment implements ItemActionListener {
    public ViewPager viewPager;

    public void bindPager(ViewPager pager, PagerAdapter adapter) {
        viewPager = pager;
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        showTab(0);
    }

    /** A tab was tapped. */
    @Override
    public void onItemAction(int position, int type) {
        viewPager.setCurrentItem(position);
    }

    public abstract void showTab(int position);
}
