/*
 * Binds the activity's seven view fields from its content view and routes clicks on the back,
 * recommend and service views to the activity's onClick through debouncing listeners. It keeps
 * those three views so that unbind can detach their listeners after nulling the fields, and unbind
 * can run once per binding.
 */
package com.belrebex.qoffice.biz.contacts.manager.contactadmin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class ContactAdminActivity_ViewBinding implements Unbinder {
  private ContactAdminActivity target;

  private View viewBack;

  private View viewBtRecommend;

  private View viewBtnService;

  @UiThread
  public ContactAdminActivity_ViewBinding(final ContactAdminActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has another type, naming the field
    // in the message. The back, tip_tv and title ids come from the app's own resource class, and
    // the rest come from the base module's.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, com.belrebex.haxc.R.id.back, "field 'back'", FontIcon.class);
    viewBack = view;
    // The listener passes the clicked view to onClick, whose id selects the branch there.
    // Debouncing drops further clicks until the main thread has handled the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_recommend, "field 'btRecommend' and method 'onClick'");
    target.btRecommend = Utils.castView(view, R.id.bt_recommend, "field 'btRecommend'", TextView.class);
    viewBtRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.currentTv = Utils.findRequiredViewAsType(source, R.id.current_tv, "field 'currentTv'", TextView.class);
    target.tipTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.tip_tv, "field 'tipTv'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_service, "field 'btnService' and method 'onClick'");
    target.btnService = Utils.castView(view, R.id.btn_service, "field 'btnService'", TextView.class);
    viewBtnService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactAdminActivity target = this.target;
    // Clearing target first makes a repeated unbind throw here rather than touch the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.back = null;
    target.btRecommend = null;
    target.currentTv = null;
    target.tipTv = null;
    target.mTitle = null;
    target.btnService = null;

    // Removing the listeners stops clicks from reaching an activity whose bound fields are now
    // null.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBtRecommend.setOnClickListener(null);
    viewBtRecommend = null;
    viewBtnService.setOnClickListener(null);
    viewBtnService = null;
  }
}
