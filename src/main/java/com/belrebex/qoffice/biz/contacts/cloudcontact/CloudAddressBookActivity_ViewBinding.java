/*
 * Attaches CloudAddressBookActivity's annotated view fields to views found in the given root and
 * wires the back, edit, save and delete views to the activity's matching methods. Each click
 * listener is a DebouncingOnClickListener, which drops a click that follows too closely on
 * another. unbind reverses all of this: it nulls the activity's view fields, removes the four
 * listeners, and fails if called a second time.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.haxc.R;

public class CloudAddressBookActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private CloudAddressBookActivity target;

  /**
   * Each of the four view fields keeps a clicked view so unbind can remove its listener.
   */
  private View view2131296541;

  private View view2131297261;

  private View view2131297137;

  private View view2131299102;

  @UiThread
  public CloudAddressBookActivity_ViewBinding(final CloudAddressBookActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field or method description when the view is
    // missing or has the wrong type.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBackView' and method 'onBack'");
    target.mBackView = view;
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.mCountView = Utils.findRequiredViewAsType(source, R.id.contact_desc, "field 'mCountView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit, "field 'mEditView' and method 'edit'");
    // The edit view is both a field and a click target, so it is found once and then cast to
    // TextView for the field.
    target.mEditView = Utils.castView(view, R.id.edit, "field 'mEditView'", TextView.class);
    view2131297261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    target.mEditLayout = Utils.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.contacts_listview, "field 'mListView'", ListView.class);
    target.mLetterView = Utils.findRequiredViewAsType(source, R.id.letter, "field 'mLetterView'", LetterView.class);
    // The empty view and the save button use ids from the base module's resources; the others come
    // from the app module's.
    target.emptyView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.emptyview, "field 'emptyView'", StandardEmptyView.class);
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.save, "method 'save'");
    view2131299102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'delete'");
    view2131297137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudAddressBookActivity target = this.target;
    // A second unbind call throws here instead of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mBackView = null;
    target.mCountView = null;
    target.mEditView = null;
    target.mEditLayout = null;
    target.mListView = null;
    target.mLetterView = null;
    target.emptyView = null;

    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131297261.setOnClickListener(null);
    view2131297261 = null;
    view2131299102.setOnClickListener(null);
    view2131299102 = null;
    view2131297137.setOnClickListener(null);
    view2131297137 = null;
  }
}
