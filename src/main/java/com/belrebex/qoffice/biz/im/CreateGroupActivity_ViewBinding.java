/*
 * Binds CreateGroupActivity's views from the source view into its fields and sends clicks on seven
 * views to onViewClicked through debouncing listeners. onViewClicked tells the views apart by id.
 * Some views become both a field and a click target, others only one of these. unbind clears the
 * activity's fields, detaches every listener and throws if it is called again.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.textview.NoneEmojiEditText;
import com.belrebex.haxc.R;

public class CreateGroupActivity_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind, which makes a later unbind throw.
     */
    private CreateGroupActivity target;

    /**
     * These views are kept only so that unbind can remove their click listeners.
     */
    private View backView;
    private View groupAllLayoutView;
    private View avatarLayoutView;
    private View deleteMemberView;
    private View addNewMemberView;
    private View submitView;
    private View groupTypeLayoutView;

    @UiThread
    public CreateGroupActivity_ViewBinding(final CreateGroupActivity target, View source) {
        this.target = target;

        View view;
        // The name field is bound as a field only and gets no click listener.
        target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", NoneEmojiEditText.class);
        // Looking the view up once and then casting it lets one view serve as both the field and
        // the click target. The cast throws if the type does not match.
        view = Utils.findRequiredView(source, R.id.group_all_layout, "field 'groupAllLayout' and method 'onViewClicked'");
        target.groupAllLayout = Utils.castView(view, R.id.group_all_layout, "field 'groupAllLayout'", TextView.class);
        groupAllLayoutView = view;
        // Every listener passes the clicked view on, so the id switch in onViewClicked decides
        // what happens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.avatar_layout, "field 'avatarLayout' and method 'onViewClicked'");
        target.avatarLayout = Utils.castView(view, R.id.avatar_layout, "field 'avatarLayout'", LinearLayout.class);
        avatarLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_new_member, "field 'addNewMember' and method 'onViewClicked'");
        target.addNewMember = Utils.castView(view, R.id.add_new_member, "field 'addNewMember'", FontIcon.class);
        addNewMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_member, "field 'deleteMember' and method 'onViewClicked'");
        target.deleteMember = Utils.castView(view, R.id.delete_member, "field 'deleteMember'", FontIcon.class);
        deleteMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These two are display-only fields with no click handling.
        target.groupTypeName = Utils.findRequiredViewAsType(source, R.id.group_type_name, "field 'groupTypeName'", TextView.class);
        target.groupDesc = Utils.findRequiredViewAsType(source, R.id.group_desc, "field 'groupDesc'", TextView.class);
        // The type row, submit and back are click targets only; the activity holds no field for
        // them.
        view = Utils.findRequiredView(source, R.id.group_type_layout, "method 'onViewClicked'");
        groupTypeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
        submitView = view;
        // Debouncing drops a quick second tap, which keeps submit from sending two createGroup
        // requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = view;
        // Routed through onViewClicked, whose back case calls onBackPressed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateGroupActivity target = this.target;
        // The check runs before anything is cleared, so a repeated unbind changes nothing before
        // it throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields keeps the activity from holding views after unbind.
        target.groupName = null;
        target.groupAllLayout = null;
        target.avatarLayout = null;
        target.addNewMember = null;
        target.deleteMember = null;
        target.groupTypeName = null;
        target.groupDesc = null;

        // Each listener is detached before its reference is dropped, so no view still points back
        // at the activity.
        groupAllLayoutView.setOnClickListener(null);
        groupAllLayoutView = null;
        avatarLayoutView.setOnClickListener(null);
        avatarLayoutView = null;
        addNewMemberView.setOnClickListener(null);
        addNewMemberView = null;
        deleteMemberView.setOnClickListener(null);
        deleteMemberView = null;
        groupTypeLayoutView.setOnClickListener(null);
        groupTypeLayoutView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
