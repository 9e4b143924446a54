/*
 * Binds ContactsAdminMenu's three view fields to their ids in the inflated layout and clears them
 * again on unbind.
 */
package com.belrebex.qoffice.biz.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class ContactsAdminMenu_ViewBinding implements Unbinder {
    private ContactsAdminMenu target;

    @UiThread
    public ContactsAdminMenu_ViewBinding(ContactsAdminMenu target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent and names the field in the message.
        target.menuLayout = Utils.findRequiredView(source, R.id.menu_layout, "field 'menuLayout'");
        target.itemLayout = Utils.findRequiredViewAsType(source, R.id.menu_item_layout, "field 'itemLayout'", LinearLayout.class);
        target.line = Utils.findRequiredView(source, com.belrebex.haxc.R.id.line, "field 'line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactsAdminMenu target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind hit the IllegalStateException above instead
        // of clearing the fields twice.
        this.target = null;

        target.menuLayout = null;
        target.itemLayout = null;
        target.line = null;
    }
}
