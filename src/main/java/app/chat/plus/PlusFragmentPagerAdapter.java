/*
 * Pages between two fixed fragments, EmojiPageFragment first and SelfEmojiFragment second. Both
 * are created once in the constructor and returned by index.
 */
package app.chat.plus;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.chat.input.EmojiPageFragment;
import app.chat.input.SelfEmojiFragment;

import java.util.ArrayList;
import java.util.List;

public class PlusFragmentPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public PlusFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        // The list is fixed at two entries, so getItem only accepts positions 0 and 1.
        fragments = new ArrayList<Fragment>();
        fragments.add(new EmojiPageFragment());
        fragments.add(new SelfEmojiFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager re-instantiate each page whenever
        // notifyDataSetChanged is called, instead of keeping it in place.
        return POSITION_NONE;
    }
}
