/*
 * Binds PerfectInformationActivity's fourteen view fields to its inflated layout, in ButterKnife's
 * generated style. The constructor looks up each required view by id and assigns it to the target.
 * The town row, organization row and skip button also get DebouncingOnClickListeners that call
 * target.onViewClicked, which tells them apart by id. unbind clears every field, detaches those
 * three listeners and can run only once.
 */
package com.belrebex.qoffice.biz.main.infomation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class PerfectInformationActivity_ViewBinding implements Unbinder {
  private PerfectInformationActivity target;

  /**
   * The three click-wired views are kept separately so unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View townLayoutView;

  private View countryLayoutView;

  private View skipBtnView;

  @UiThread
  public PerfectInformationActivity_ViewBinding(final PerfectInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the given description when the id is missing or the view
    // has another type, so the layout must contain all of these views.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleTopBar.class);
    target.mNumberText = Utils.findRequiredViewAsType(source, R.id.number_text, "field 'mNumberText'", TextView.class);
    target.mMoblePhone = Utils.findRequiredViewAsType(source, R.id.moble_phone, "field 'mMoblePhone'", LinearLayout.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameText'", TextView.class);
    target.mTownText = Utils.findRequiredViewAsType(source, R.id.town_text, "field 'mTownText'", TextView.class);
    // A view that needs both a field and a click handler is fetched once as a plain View, then
    // cast into the field and given the listener.
    view = Utils.findRequiredView(source, R.id.town_layout, "field 'mTownLayout' and method 'onViewClicked'");
    target.mTownLayout = Utils.castView(view, R.id.town_layout, "field 'mTownLayout'", LinearLayout.class);
    townLayoutView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a posted reset runs,
    // which limits a fast double tap to one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCountryText = Utils.findRequiredViewAsType(source, R.id.country_text, "field 'mCountryText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.country_layout, "field 'mCountryLayout' and method 'onViewClicked'");
    target.mCountryLayout = Utils.castView(view, R.id.country_layout, "field 'mCountryLayout'", LinearLayout.class);
    countryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAddressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'mAddressText'", TextView.class);
    target.mAddressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'mAddressLayout'", LinearLayout.class);
    target.mSureText = Utils.findRequiredViewAsType(source, R.id.sure_text, "field 'mSureText'", CustomizedButton.class);
    // The skip button shares onViewClicked with the two rows; its case simply finishes the
    // activity.
    view = Utils.findRequiredView(source, R.id.skip_btn, "field 'skipBtn' and method 'onViewClicked'");
    target.skipBtn = Utils.castView(view, R.id.skip_btn, "field 'skipBtn'", CustomizedButton.class);
    skipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.townMore = Utils.findRequiredViewAsType(source, R.id.town_more, "field 'townMore'", FontIcon.class);
    target.countryMore = Utils.findRequiredViewAsType(source, R.id.country_more, "field 'countryMore'", FontIcon.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerfectInformationActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws here instead of touching
    // null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mNumberText = null;
    target.mMoblePhone = null;
    target.mNameText = null;
    target.mTownText = null;
    target.mTownLayout = null;
    target.mCountryText = null;
    target.mCountryLayout = null;
    target.mAddressText = null;
    target.mAddressLayout = null;
    target.mSureText = null;
    target.skipBtn = null;
    target.townMore = null;
    target.countryMore = null;

    // Listeners are removed so these views no longer hold callbacks that refer to the target.
    townLayoutView.setOnClickListener(null);
    townLayoutView = null;
    countryLayoutView.setOnClickListener(null);
    countryLayoutView = null;
    skipBtnView.setOnClickListener(null);
    skipBtnView = null;
  }
}
