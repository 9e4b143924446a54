/*
 * Wires StrongRemindActivity to its views. It fills the avatar and name fields and routes
 * debounced clicks on the submit view to onViewClicked; submit is not kept as a field on the
 * activity. unbind reverses this once, clearing both fields and the submit listener.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

public class StrongRemindActivity_ViewBinding implements Unbinder {
    private StrongRemindActivity target;

    private View submitView;

    @UiThread
    public StrongRemindActivity_ViewBinding(final StrongRemindActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the view is missing or of another type, using the
        // quoted field name in the message.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", AvatarImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.submit, "method 'onViewClicked'");
        // Kept only so unbind can detach its listener.
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StrongRemindActivity target = this.target;
        // A second unbind throws, because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar = null;
        target.name = null;

        // Removing the listener stops later clicks from calling the released activity.
        submitView.setOnClickListener(null);
        submitView = null;

    }
}
