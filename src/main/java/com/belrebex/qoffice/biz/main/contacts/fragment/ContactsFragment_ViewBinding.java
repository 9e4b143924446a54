/*
 * Assigns the fragment's list, empty view and letter bar from its root view, and clears them on
 * unbind. A missing id or a view of another type throws with the field name. Once onCreateView has
 * bound them, ContactsFragment can therefore use these fields without null checks.
 */
package com.belrebex.qoffice.biz.main.contacts.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.haxc.R;

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  @UiThread
  public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
    this.target = target;

    target.mContactListView = Utils.findRequiredViewAsType(source, R.id.contacts_listview, "field 'mContactListView'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.no_record_emptyview, "field 'emptyView'", StandardEmptyView.class);
    target.letter = Utils.findRequiredViewAsType(source, R.id.letter, "field 'letter'", LetterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment target = this.target;
    // Unbinding twice throws, because the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactListView = null;
    target.emptyView = null;
    target.letter = null;
  }
}
