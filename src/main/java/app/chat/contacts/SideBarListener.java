/*
 * Scrolls the group contact list to the section of the letter touched on the side index bar. It
 * matches header rows (sort index 2) whose label equals the letter, ignoring case, and '#' scrolls
 * to the top.
 */
package app.chat.contacts;

import com.gardevo.activity.org_list_detail.ActivityOrgGroup;
import com.gardevo.widget.SideBar;

public class SideBarListener implements SideBar.OnLetterTouchListener {
    public final ActivityOrgGroup group;

    public SideBarListener(ActivityOrgGroup group) {
        this.group = group;
    }

    @Override
    public void onLetterSelected(String letter, float yPos) {
        if (letter.equals("#")) {
            group.layoutManager.scrollToPositionWithOffset(0, 0);
            if (group.layoutManager.findLastVisibleItemPosition() - group.layoutManager.findFirstVisibleItemPosition() > group.contacts.size()) {
                group.layoutManager.setStackFromEnd(true);
            }
        } else {
            for (int idx = 0; idx < group.contacts.size(); idx++) {
                // Only the first matching header is used; a letter with no header leaves the list
                // where it is.
                if (group.contacts.get(idx).sortIndex == 2
                        && group.contacts.get(idx).name.toLowerCase().equals(letter.toLowerCase())) {
                    group.layoutManager.scrollToPositionWithOffset(idx, 0);
                    if (group.layoutManager.findLastVisibleItemPosition() - group.layoutManager.findFirstVisibleItemPosition() > group.contacts.size()) {
                        group.layoutManager.setStackFromEnd(true);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onTouchReleased() {

    }
}
