/*
 * ButterKnife view binding for VisitorSettingActivity. The constructor looks up six rows in the
 * inflated view by id, casts each to ItemMenuView and writes it into the activity's fields. All
 * the rows except needApprovedItem also get a click listener that forwards to onViewClicked. Those
 * five views are kept here so that unbind can detach their listeners; unbind also nulls the
 * activity's fields.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.haxc.R;

public class VisitorSettingActivity_ViewBinding implements Unbinder
{
    /**
     * Set in the constructor and cleared by unbind; null marks a binding that is already cleared.
     */
    private VisitorSettingActivity target;

    /**
     * Only rows with a click handler are kept; needApprovedItem has no listener to detach.
     */
    private View receptionItemView;
    private View addressItemView;
    private View purposeItemView;
    private View idCardItemView;
    private View hardwareAccessView;

    @UiThread
    public VisitorSettingActivity_ViewBinding(final VisitorSettingActivity target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView fails with the description string when the id is missing from the
        // layout, and castView fails when the view is not an ItemMenuView.
        view = Utils.findRequiredView(source, R.id.reception_item, "field 'receptionItem' and method 'onViewClicked'");
        target.receptionItem = Utils.castView(view, R.id.reception_item, "field 'receptionItem'", ItemMenuView.class);
        receptionItemView = view;
        // The debouncing listener drops rapid repeated clicks, so a double tap does not open a
        // screen or dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.address_item, "field 'addressItem' and method 'onViewClicked'");
        target.addressItem = Utils.castView(view, R.id.address_item, "field 'addressItem'", ItemMenuView.class);
        addressItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.purpose_item, "field 'purposeItem' and method 'onViewClicked'");
        target.purposeItem = Utils.castView(view, R.id.purpose_item, "field 'purposeItem'", ItemMenuView.class);
        purposeItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        // needApprovedItem is bound as a field only; its switch behaviour is set in refreshItems.
        target.needApprovedItem = Utils.findRequiredViewAsType(source, R.id.need_approved_item, "field 'needApprovedItem'", ItemMenuView.class);
        view = Utils.findRequiredView(source, R.id.id_card_item, "field 'idCardItem' and method 'onViewClicked'");
        target.idCardItem = Utils.castView(view, R.id.id_card_item, "field 'idCardItem'", ItemMenuView.class);
        idCardItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.hardware_access, "field 'hardwareAccess' and method 'onViewClicked'");
        target.hardwareAccess = Utils.castView(view, R.id.hardware_access, "field 'hardwareAccess'", ItemMenuView.class);
        hardwareAccessView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        VisitorSettingActivity target = this.target;
        // A second unbind throws instead of silently repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.receptionItem = null;
        target.addressItem = null;
        target.purposeItem = null;
        target.needApprovedItem = null;
        target.idCardItem = null;
        target.hardwareAccess = null;

        // Removing each listener releases its reference to the activity through the captured
        // target.
        receptionItemView.setOnClickListener(null);
        receptionItemView = null;
        addressItemView.setOnClickListener(null);
        addressItemView = null;
        purposeItemView.setOnClickListener(null);
        purposeItemView = null;
        idCardItemView.setOnClickListener(null);
        idCardItemView = null;
        hardwareAccessView.setOnClickListener(null);
        hardwareAccessView = null;
    }
}
