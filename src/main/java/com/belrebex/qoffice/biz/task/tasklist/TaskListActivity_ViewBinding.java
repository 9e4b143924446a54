/*
 * Puts TaskListActivity's views into its fields by id and sends clicks on back, sort, add,
 * switching type and title to the activity's onClick through DebouncingOnClickListener. It keeps
 * the five clickable views so unbind can detach their listeners, while tabLayout and viewPager are
 * only looked up and assigned. The constructor must run before the activity touches those fields,
 * and unbind can succeed only once.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class TaskListActivity_ViewBinding implements Unbinder {
    private TaskListActivity target;

    private View backView;
    private View actionSortView;
    private View actionAddView;
    private View switchingTypeView;
    private View titleView;

    @UiThread
    public TaskListActivity_ViewBinding(final TaskListActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
        backView = view;
        // Every click listener hands the clicked view to target.onClick, which tells the buttons
        // apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_sort, "field 'actionSort' and method 'onClick'");
        target.actionSort = Utils.castView(view, R.id.action_sort, "field 'actionSort'", FontIcon.class);
        actionSortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_add, "field 'actionAdd' and method 'onClick'");
        target.actionAdd = Utils.castView(view, R.id.action_add, "field 'actionAdd'", FontIcon.class);
        actionAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.switching_type, "field 'switchingType' and method 'onClick'");
        target.switchingType = Utils.castView(view, R.id.switching_type, "field 'switchingType'", ToggleButton.class);
        switchingTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two get no click listener, so no view reference is kept for them.
        target.tabLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.viewpager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'onClick'");
        target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskListActivity target = this.target;
        // Nulling target first makes a second unbind throw instead of running again on cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.actionSort = null;
        target.actionAdd = null;
        target.switchingType = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.title = null;

        // Removing the listeners stops the views from keeping a reference to the activity through
        // the anonymous listener classes.
        backView.setOnClickListener(null);
        backView = null;
        actionSortView.setOnClickListener(null);
        actionSortView = null;
        actionAddView.setOnClickListener(null);
        actionAddView = null;
        switchingTypeView.setOnClickListener(null);
        switchingTypeView = null;
        titleView.setOnClickListener(null);
        titleView = null;
    }
}
