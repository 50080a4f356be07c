/*
 * Binds MyFriendFragment's list and side bar views by id and clears them again on unbind.
 */
package com.gardevo.fragment.contactslist;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardevo.R;
import com.gardevo.widget.HintSideBar;

public class MyFriendFragment_ViewBinding<T extends MyFriendFragment> implements Unbinder {
    protected T target;

    public MyFriendFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Both views are required, so a missing or wrongly typed view fails here.
        target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rv_userList, "field 'rvUserList'", RecyclerView.class);
        target.hintSideBar = Utils.findRequiredViewAsType(source, R.id.hintSideBar, "field 'hintSideBar'", HintSideBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled after the first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.rvUserList = null;
            target.hintSideBar = null;
            this.target = null;
        }
    }
}
