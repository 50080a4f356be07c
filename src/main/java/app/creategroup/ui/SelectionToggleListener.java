/*
 * Keeps SelectionManager in step with a member row's checkbox. The checkbox has already toggled by
 * the time onClick runs. A checked box adds the row under its user id, and an unchecked box
 * removes it if present. A NoteModel event is posted on EventBus after each change.
 */
package app.creategroup.ui;

import android.view.View;

import app.taldetec.SelectionManager;
import app.businesscard.ContactSortKey;
import app.model.NoteModel;
import org.greenrobot.eventbus.EventBus;

public class SelectionToggleListener implements View.OnClickListener {

    public final GroupMemberAdapter.MemberViewHolder holder;
    public final int position;

    public SelectionToggleListener(GroupMemberAdapter.MemberViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.selected.isChecked()) {
            SelectionManager manager = SelectionManager.getInstance();
            ContactSortKey sk = holder.adapter.items.get(position);
            // The entry is stored under the user id from count, the same key isSelected checks
            // when rows are bound.
            manager.selected.put(sk.count, sk);
            EventBus.getDefault().post(new NoteModel());
        } else {
            SelectionManager manager = SelectionManager.getInstance();
            ContactSortKey sk = holder.adapter.items.get(position);
            // only notify when the user was actually selected
            if (manager.isSelected(sk.count)) {
                manager.selected.remove(Integer.valueOf(sk.count));
                EventBus.getDefault().post(new NoteModel());
            }
        }
    }
}
