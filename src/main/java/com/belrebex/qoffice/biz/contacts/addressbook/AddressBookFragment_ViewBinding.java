/*
 * Binds the three views AddressBookFragment uses, looking each one up by id in the inflated
 * layout. The constructor throws if any of them is missing or has the wrong type. unbind sets the
 * fragment's view fields to null so the fragment no longer holds those views.
 */
package com.belrebex.qoffice.biz.contacts.addressbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.haxc.R;

public class AddressBookFragment_ViewBinding implements Unbinder {
  private AddressBookFragment fragment;

  @UiThread
  public AddressBookFragment_ViewBinding(AddressBookFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mContactListView = Utils.findRequiredViewAsType(source, R.id.contacts_listview, "field 'mContactListView'", ListView.class);
    fragment.emptyView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.no_record_emptyview, "field 'emptyView'", StandardEmptyView.class);
    fragment.letter = Utils.findRequiredViewAsType(source, R.id.letter, "field 'letter'", LetterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressBookFragment target = this.fragment;
    // The fragment reference is cleared just below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.fragment = null;

    target.mContactListView = null;
    target.emptyView = null;
    target.letter = null;
  }
}
