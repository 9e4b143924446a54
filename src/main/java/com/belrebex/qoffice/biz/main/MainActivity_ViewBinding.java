/*
 * View binding for MainActivity. The constructor looks up each tab icon, label, container and
 * badge, along with the tab host, the floating action layout and the bottom bar, in the given
 * source view and writes them into the activity's fields. unbind releases them again. Build it
 * once the activity's layout is in place, and call unbind only once.
 */
package com.belrebex.qoffice.biz.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.FragmentTabHost;
import com.belrebex.qoffice.biz.circle.WorlCircleFloatActionLayout;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null here is how a second unbind call is detected.
     */
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class. The quoted field name only appears in that error message.
        target.tabMessageIcon = Utils.findRequiredViewAsType(source, R.id.tab_message_icon, "field 'tabMessageIcon'", ImageView.class);
        target.tabAgendaIcon = Utils.findRequiredViewAsType(source, R.id.tab_agenda_icon, "field 'tabAgendaIcon'", ImageView.class);
        target.tabAgendaTv = Utils.findRequiredViewAsType(source, R.id.tab_agenda_tv, "field 'tabAgendaTv'", TextView.class);
        target.tabContactsIcon = Utils.findRequiredViewAsType(source, R.id.tab_contacts_icon, "field 'tabContactsIcon'", ImageView.class);
        target.tabServiceIcon = Utils.findRequiredViewAsType(source, R.id.tab_service_icon, "field 'tabServiceIcon'", ImageView.class);
        // The tab host is looked up by the framework id android.R.id.tabhost rather than an app
        // resource id, so the layout must declare it with that id.
        target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
        // The four tab containers are bound as plain View, with no class check.
        target.mMessageView = Utils.findRequiredView(source, R.id.tab_message, "field 'mMessageView'");
        target.mAgendaView = Utils.findRequiredView(source, R.id.tab_agenda, "field 'mAgendaView'");
        target.mContactsView = Utils.findRequiredView(source, R.id.tab_contacts, "field 'mContactsView'");
        target.mServiceView = Utils.findRequiredView(source, R.id.tab_service, "field 'mServiceView'");
        target.mMessageDotView = Utils.findRequiredViewAsType(source, R.id.tab_message_dot, "field 'mMessageDotView'", TextView.class);
        target.mServiceDotView = Utils.findRequiredViewAsType(source, R.id.tab_service_dot, "field 'mServiceDotView'", TextView.class);
        target.tabContactsDot = Utils.findRequiredViewAsType(source, R.id.tab_contacts_dot, "field 'tabContactsDot'", TextView.class);
        target.floatActionLayout = Utils.findRequiredViewAsType(source, R.id.float_action_layout, "field 'floatActionLayout'", WorlCircleFloatActionLayout.class);
        target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.ll_bottom_container, "field 'bottomContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and clearing the field first makes any later unbind throw instead of
        // nulling the fields again.
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to the view tree. The fields must
        // not be used after unbinding.
        target.tabMessageIcon = null;
        target.tabAgendaIcon = null;
        target.tabAgendaTv = null;
        target.tabContactsIcon = null;
        target.tabServiceIcon = null;
        target.mTabHost = null;
        target.mMessageView = null;
        target.mAgendaView = null;
        target.mContactsView = null;
        target.mServiceView = null;
        target.mMessageDotView = null;
        target.mServiceDotView = null;
        target.tabContactsDot = null;
        target.floatActionLayout = null;
        target.bottomContainer = null;
    }
}
