/*
 * Connects CreateGroupTypeActivity to its layout: the constructor looks up the two check-mark
 * icons and the org name label, and routes clicks on both type rows to onViewClicked. unbind
 * releases all of these again.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class CreateGroupTypeActivity_ViewBinding implements Unbinder {
    private CreateGroupTypeActivity target;

    private View normalGroupView;
    private View nativeGroupView;

    /**
     * Each required lookup throws, naming the field or method, if its id is missing from source,
     * so the layout must contain all five ids.
     */
    @UiThread
    public CreateGroupTypeActivity_ViewBinding(final CreateGroupTypeActivity target, View source) {
        this.target = target;

        View view;
        target.normalGroupDuigou = Utils.findRequiredViewAsType(source, R.id.normal_group_duigou, "field 'normalGroupDuigou'", FontIcon.class);
        target.nativeGroupDuigou = Utils.findRequiredViewAsType(source, R.id.native_group_duigou, "field 'nativeGroupDuigou'", FontIcon.class);
        target.orgName = Utils.findRequiredViewAsType(source, R.id.org_name, "field 'orgName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.normal_group, "method 'onViewClicked'");
        normalGroupView = view;
        // ButterKnife's debouncing listener ignores further clicks until the main loop has passed,
        // so a fast double tap on a row reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.native_group, "method 'onViewClicked'");
        nativeGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateGroupTypeActivity target = this.target;
        // A second unbind throws because target is cleared first; after that, the view fields and
        // both click listeners are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.normalGroupDuigou = null;
        target.nativeGroupDuigou = null;
        target.orgName = null;

        normalGroupView.setOnClickListener(null);
        normalGroupView = null;
        nativeGroupView.setOnClickListener(null);
        nativeGroupView = null;
    }
}
