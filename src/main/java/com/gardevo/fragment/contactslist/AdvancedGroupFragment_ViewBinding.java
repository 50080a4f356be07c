/*
 * Binds the group list view to AdvancedGroupFragment. The constructor finds rv_userList in source
 * and stores it in the fragment's field; unbind clears that field once.
 */
package com.gardevo.fragment.contactslist;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardevo.R;

/**
 * Puts the group list view into the fragment's field and clears it again on unbind.
 */
public class AdvancedGroupFragment_ViewBinding<T extends AdvancedGroupFragment> implements Unbinder {
    protected T target;

    public AdvancedGroupFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Throws if the view is missing or is not a RecyclerView; the quoted field name goes into
        // that error.
        target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rv_userList, "field 'rvUserList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.rvUserList = null;
            this.target = null;
        }
    }
}
