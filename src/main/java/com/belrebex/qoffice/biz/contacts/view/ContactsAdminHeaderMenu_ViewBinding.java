/*
 * Butterknife binding for ContactsAdminHeaderMenu: the constructor looks up each annotated view in
 * the inflated source and assigns it to the matching package-private field, and unbind sets them
 * all back to null. ButterKnife.bind in setData creates it. Each lookup throws, naming the field,
 * when the id is missing or the view has another type.
 */
package com.belrebex.qoffice.biz.contacts.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.TipBar;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.qoffice.biz.main.view.ContactsAdminMenu;

public class ContactsAdminHeaderMenu_ViewBinding implements Unbinder {
    private ContactsAdminHeaderMenu target;

    @UiThread
    public ContactsAdminHeaderMenu_ViewBinding(ContactsAdminHeaderMenu target, View source) {
        this.target = target;

        target.noAdminLayout = Utils.findRequiredViewAsType(source, R.id.no_admin_layout, "field 'noAdminLayout'", TipBar.class);
        target.adminName = Utils.findRequiredViewAsType(source, R.id.admin_name, "field 'adminName'", TextView.class);
        target.haveAdminLayout = Utils.findRequiredView(source, R.id.have_admin_layout, "field 'haveAdminLayout'");
        target.adminMeunLayout = Utils.findRequiredViewAsType(source, R.id.admin_meun_layout, "field 'adminMeunLayout'", ContactsAdminMenu.class);
        target.inviteDivide = Utils.findRequiredView(source, R.id.invite_divide, "field 'inviteDivide'");
        target.adminType = Utils.findRequiredViewAsType(source, R.id.admin_type, "field 'adminType'", TextView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", RollPagerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactsAdminHeaderMenu target = this.target;
        // Unbinding twice throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Afterwards the header's view fields are null, so its methods that touch views must not
        // run.
        target.noAdminLayout = null;
        target.adminName = null;
        target.haveAdminLayout = null;
        target.adminMeunLayout = null;
        target.inviteDivide = null;
        target.adminType = null;
        target.bannerView = null;
    }
}
