/*
 * Connects OrgProblemActivity's title and two contact text views to the inflated layout. Clicks on
 * both contact views go to the activity's single onViewClicked handler, which tells them apart by
 * the View passed in. The constructor needs the content view to exist already. unbind clears the
 * fields and listeners once, and a second call throws.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class OrgProblemActivity_ViewBinding implements Unbinder {
  private OrgProblemActivity target;

  /**
   * Kept so that unbind can detach the click listener from the view.
   */
  private View connectAdminView;

  private View connectServiceView;

  @UiThread
  public OrgProblemActivity_ViewBinding(final OrgProblemActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // A required lookup fails with the given description when the id is missing from source, so a
    // layout without connect_admin breaks binding at once.
    view = Utils.findRequiredView(source, R.id.connect_admin, "field 'connectAdmin' and method 'onViewClicked'");
    target.connectAdmin = Utils.castView(view, R.id.connect_admin, "field 'connectAdmin'", TextView.class);
    connectAdminView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_service, "field 'connectService' and method 'onViewClicked'");
    target.connectService = Utils.castView(view, R.id.connect_service, "field 'connectService'", TextView.class);
    connectServiceView = view;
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
    OrgProblemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind hit the check above.
    this.target = null;

    target.title = null;
    target.connectAdmin = null;
    target.connectService = null;

    connectAdminView.setOnClickListener(null);
    connectAdminView = null;
    connectServiceView.setOnClickListener(null);
    connectServiceView = null;
  }
}
