/*
 * Connects MyDetailActivity to its layout. The constructor looks up each required view in source
 * and casts it into the matching field of target. Tappable views get a DebouncingOnClickListener
 * that forwards to target.onViewClicked, and each of them is also kept in a field of its own so
 * unbind can detach its listener. unbind nulls every target field, removes every listener and then
 * clears target, so it can run only once; a second call throws IllegalStateException.
 */
package com.gardevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardevo.R;
import com.gardevo.widget.CircleImageView;

public class MyDetailActivity_ViewBinding<T extends MyDetailActivity> implements Unbinder {
    /**
     * Activity whose fields are filled; it becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    protected T target;

    /**
     * These references are kept only so unbind can clear each listener; each holds the view found
     * under the matching ID in the constructor.
     */
    private View backView;
    private View avatarLayoutView;
    private View nickLayoutView;
    private View sexLayoutView;
    private View postLayoutView;
    private View birthdayLayoutView;
    private View signatureLayoutView;
    private View companyLayoutView;
    private View phoneLayoutView;
    private View addLayoutView;
    private View emailLayoutView;
    private View idCardAvatarView;

    public MyDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the view is absent, so a layout
        // lacking any of these IDs stops binding at that point.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        // The debouncing listener ignores further clicks until it re-enables itself on a later
        // pass of the main thread, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The avatar field is filled from avatar_item and gets no listener; the tappable
        // R.id.avatar view below fills idCardAvatar instead, and onViewClicked matches that ID to
        // open the picker.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar_item, "field 'avatar'", CircleImageView.class);
        target.nike = Utils.findRequiredViewAsType(source, R.id.nike, "field 'nike'", TextView.class);
        target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
        target.post_text = Utils.findRequiredViewAsType(source, R.id.post_text, "field 'post_text'", TextView.class);
        target.company_sub_text = Utils.findRequiredViewAsType(source, R.id.company_sub_text, "field 'company_sub_text'", TextView.class);
        target.company_text = Utils.findRequiredViewAsType(source, R.id.company_text, "field 'company_text'", TextView.class);
        target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
        target.add_text = Utils.findRequiredViewAsType(source, R.id.add_text, "field 'add_text'", TextView.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
        target.signature_txt = Utils.findRequiredViewAsType(source, R.id.signature_txt, "field 'signature_txt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.avatar, "field 'idCardAvatar' and method 'onViewClicked'");
        target.idCardAvatar = Utils.castView(view, R.id.avatar, "field 'idCardAvatar'", CircleImageView.class);
        idCardAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // avatar_layout, post_layout and company_layout also forward to onViewClicked without
        // filling a field; the switch there decides what a tap on them does.
        view = Utils.findRequiredView(source, R.id.avatar_layout, "method 'onViewClicked'");
        avatarLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nick_layout, "method 'onViewClicked'");
        nickLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sex_layout, "method 'onViewClicked'");
        sexLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.post_layout, "method 'onViewClicked'");
        postLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.birthday_layout, "method 'onViewClicked'");
        birthdayLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.signature_layout, "method 'onViewClicked'");
        signatureLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.company_layout, "method 'onViewClicked'");
        companyLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_layout, "method 'onViewClicked'");
        phoneLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_layout, "method 'onViewClicked'");
        addLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.email_layout, "method 'onViewClicked'");
        emailLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of this method, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the fields drops the activity's references to the layout's views.
        target.back = null;
        target.avatar = null;
        target.nike = null;
        target.sex = null;
        target.post_text = null;
        target.company_sub_text = null;
        target.company_text = null;
        target.birthday = null;
        target.phone = null;
        target.add_text = null;
        target.email = null;
        target.signature_txt = null;
        target.idCardAvatar = null;

        // Each listener is removed before its reference is dropped, so these views no longer call
        // back into the activity.
        backView.setOnClickListener(null);
        backView = null;
        idCardAvatarView.setOnClickListener(null);
        idCardAvatarView = null;
        avatarLayoutView.setOnClickListener(null);
        avatarLayoutView = null;
        nickLayoutView.setOnClickListener(null);
        nickLayoutView = null;
        sexLayoutView.setOnClickListener(null);
        sexLayoutView = null;
        postLayoutView.setOnClickListener(null);
        postLayoutView = null;
        birthdayLayoutView.setOnClickListener(null);
        birthdayLayoutView = null;
        signatureLayoutView.setOnClickListener(null);
        signatureLayoutView = null;
        companyLayoutView.setOnClickListener(null);
        companyLayoutView = null;
        phoneLayoutView.setOnClickListener(null);
        phoneLayoutView = null;
        addLayoutView.setOnClickListener(null);
        addLayoutView = null;
        emailLayoutView.setOnClickListener(null);
        emailLayoutView = null;

        // Cleared last; from here on unbind throws.
        this.target = null;
    }
}
