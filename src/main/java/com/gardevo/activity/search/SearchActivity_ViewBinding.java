/*
 * Binds SearchActivity's view fields to the views of its inflated layout and sends clicks on five
 * of them to onViewClicked. The constructor looks up each id in source and casts the view to the
 * field's type. It keeps each view that got a listener in a private field so that unbind can
 * detach the listener. unbind clears every field it set, and a second call throws.
 */
package com.gardevo.activity.search;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardevo.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder
{
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    /**
     * view2131230783 and the four fields below keep the views given click listeners, so unbind can
     * remove those listeners.
     */
    private View view2131230783;

    private View view2131230969;

    private View view2131230873;

    private View view2131230767;

    private View view2131230854;

    public SearchActivity_ViewBinding(final T target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source, and the text names the field
        // and method for that message.
        view = Utils.findRequiredView(source, R.id.back_detail, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back_detail, "field 'back'", ImageView.class);
        view2131230783 = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        // This view gets no listener, so no view field is kept for it; the same holds for the last
        // two lookups.
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_editText, "field 'searchEditText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.friend, "field 'friend' and method 'onViewClicked'");
        target.friend = Utils.castView(view, R.id.friend, "field 'friend'", TextView.class);
        view2131230969 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.common_group, "field 'commonGroup' and method 'onViewClicked'");
        target.commonGroup = Utils.castView(view, R.id.common_group, "field 'commonGroup'", TextView.class);
        view2131230873 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.advanced_group, "field 'advancedGroup' and method 'onViewClicked'");
        target.advancedGroup = Utils.castView(view, R.id.advanced_group, "field 'advancedGroup'", TextView.class);
        view2131230767 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_room, "field 'chatRoom' and method 'onViewClicked'");
        target.chatRoom = Utils.castView(view, R.id.chat_room, "field 'chatRoom'", TextView.class);
        view2131230854 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.searchSpecialLayout = Utils.findRequiredViewAsType(source, R.id.search_special_layout, "field 'searchSpecialLayout'", LinearLayout.class);
        target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rv_userList, "field 'rvUserList'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // Guards against a second unbind, which would otherwise fail on the views already set to
        // null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // After this point the activity must not use these fields; they are null.
        target.back = null;
        target.searchEditText = null;
        target.friend = null;
        target.commonGroup = null;
        target.advancedGroup = null;
        target.chatRoom = null;
        target.searchSpecialLayout = null;
        target.rvUserList = null;

        // Removing the listeners stops these views from calling back into the activity once it is
        // unbound.
        view2131230783.setOnClickListener(null);
        view2131230783 = null;
        view2131230969.setOnClickListener(null);
        view2131230969 = null;
        view2131230873.setOnClickListener(null);
        view2131230873 = null;
        view2131230767.setOnClickListener(null);
        view2131230767 = null;
        view2131230854.setOnClickListener(null);
        view2131230854 = null;

        this.target = null;
    }
}
