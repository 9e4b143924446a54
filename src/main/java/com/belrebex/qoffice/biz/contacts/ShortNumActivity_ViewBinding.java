/*
 * Binds the ShortNumActivity layout views to its fields and routes clicks on the short number
 * button to onViewClicked through a debouncing listener. The button view is kept so that unbind
 * can detach its listener. unbind nulls every bound field and may run only once; a second call
 * throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.haxc.R;

public class ShortNumActivity_ViewBinding implements Unbinder {
  private ShortNumActivity target;

  private View shortNumButtonView;

  @UiThread
  public ShortNumActivity_ViewBinding(final ShortNumActivity target, View source) {
    this.target = target;

    View view;
    target.numTitle = Utils.findRequiredViewAsType(source, R.id.num_title, "field 'numTitle'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.desc2 = Utils.findRequiredViewAsType(source, R.id.desc2, "field 'desc2'", TextView.class);
    // The button is both a field and a click target, so it is looked up once, cast for the field,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_short_num, "field 'btnShortNum' and method 'onViewClicked'");
    target.btnShortNum = Utils.castView(view, R.id.btn_short_num, "field 'btnShortNum'", Button.class);
    shortNumButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // ShortNumActivity.onCreate uses titleBar right after super.onCreate, so this constructor must
    // have run by then.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleTopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortNumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numTitle = null;
    target.desc = null;
    target.desc2 = null;
    target.btnShortNum = null;
    target.titleBar = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    shortNumButtonView.setOnClickListener(null);
    shortNumButtonView = null;
  }
}
