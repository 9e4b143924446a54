/*
 * Binds CustomFieldActivity's views from a source hierarchy and attaches click handlers, then
 * undoes both in unbind. The constructor looks up each required view by id, checks its type and
 * stores it in the activity's fields. The save button and the delete icon also get debouncing
 * listeners that forward to onViewClicked and onDelClicked. Those two views are kept here so
 * unbind can detach their listeners after clearing the activity's fields.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.component.widget.textview.NoneEmojiEditText;
import com.belrebex.haxc.R;

public class CustomFieldActivity_ViewBinding implements Unbinder {
    private CustomFieldActivity target;

    private View viewSaveBtn;
    private View viewIconDel;

    @UiThread
    public CustomFieldActivity_ViewBinding(final CustomFieldActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
        target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", TextView.class);
        // Kept only so unbind can remove the listener that is set on this view below.
        viewSaveBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleTopBar.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", NoneEmojiEditText.class);
        view = Utils.findRequiredView(source, R.id.icon_del, "field 'iconDel' and method 'onDelClicked'");
        target.iconDel = Utils.castView(view, R.id.icon_del, "field 'iconDel'", ImageView.class);
        viewIconDel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDelClicked();
            }
        });
        target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomFieldActivity target = this.target;
        // A second unbind call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.saveBtn = null;
        target.titleBar = null;
        target.etName = null;
        target.iconDel = null;
        target.tipTv = null;

        // Listeners are removed as well as fields cleared, so these views no longer hold a
        // reference back to the activity.
        viewSaveBtn.setOnClickListener(null);
        viewSaveBtn = null;
        viewIconDel.setOnClickListener(null);
        viewIconDel = null;
    }
}
