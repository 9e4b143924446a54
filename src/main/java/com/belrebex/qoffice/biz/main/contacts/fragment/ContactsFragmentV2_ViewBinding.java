/*
 * Connects ContactsFragmentV2 to its inflated layout by looking up the three tab TextViews and the
 * FrameLayout container by id and storing them in the fragment's fields. Each tab also gets a
 * click listener that forwards to target.onViewClicked. unbind reverses this by clearing the
 * fields and listeners, and it may run only once.
 */
package com.belrebex.qoffice.biz.main.contacts.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class ContactsFragmentV2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ContactsFragmentV2 target;

  private View viewTabAddressbook;

  private View viewTabOrg;

  private View viewTabPublic;

  @UiThread
  public ContactsFragmentV2_ViewBinding(final ContactsFragmentV2 target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field and method in the message if the id is missing
    // from the layout, and castView then fails in the same way if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tab_addressbook, "field 'tabAddressbook' and method 'onViewClicked'");
    target.tabAddressbook = Utils.castView(view, R.id.tab_addressbook, "field 'tabAddressbook'", TextView.class);
    viewTabAddressbook = view;
    // The debouncing listener drops further clicks that arrive before the pending one has been
    // handled, so a fast double tap does not run the same tab switch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_org, "field 'tabOrg' and method 'onViewClicked'");
    target.tabOrg = Utils.castView(view, R.id.tab_org, "field 'tabOrg'", TextView.class);
    viewTabOrg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_public, "field 'tabPublic' and method 'onViewClicked'");
    target.tabPublic = Utils.castView(view, R.id.tab_public, "field 'tabPublic'", TextView.class);
    viewTabPublic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The container is bound only as a field and gets no listener, which is why no view reference
    // is kept for it.
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragmentV2 target = this.target;
    // A second unbind throws instead of silently passing, because target was nulled by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabAddressbook = null;
    target.tabOrg = null;
    target.tabPublic = null;
    target.fragment = null;

    // The listeners are removed through the kept view references, since the target's fields were
    // already nulled above.
    viewTabAddressbook.setOnClickListener(null);
    viewTabAddressbook = null;
    viewTabOrg.setOnClickListener(null);
    viewTabOrg = null;
    viewTabPublic.setOnClickListener(null);
    viewTabPublic = null;
  }
}
