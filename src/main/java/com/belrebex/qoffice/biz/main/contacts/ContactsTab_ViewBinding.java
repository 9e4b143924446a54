/*
 * Connects ContactsTab's view fields and click handlers to its inflated layout, and later undoes
 * that. The constructor looks up eleven fields and attaches debouncing click listeners to three
 * views. Each listener forwards to onViewClicked. unbind nulls the fields and detaches those
 * listeners, and it may run only once.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.haxc.R;

public class ContactsTab_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind, and that null is how a second unbind call is detected.
   */
  private ContactsTab target;

  /**
   * The clickable views are kept here so unbind can detach their listeners. The add-friends and
   * search views have no field on the fragment.
   */
  private View callIconView;

  private View addFriendsView;

  private View searchLayoutView;

  @UiThread
  public ContactsTab_ViewBinding(final ContactsTab target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout, so every bound view must
    // exist in the inflated layout.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.tabLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vhl_viewpager, "field 'viewPager'", ViewPager.class);
    target.titleIcon = Utils.findRequiredViewAsType(source, R.id.title_icon, "field 'titleIcon'", SimpleDraweeView.class);
    target.iconLayout = Utils.findRequiredView(source, R.id.icon_layout, "field 'iconLayout'");
    target.userRecyclerView = Utils.findRequiredViewAsType(source, R.id.user_recycler_view, "field 'userRecyclerView'", RecyclerView.class);
    target.mTvSearchHint = Utils.findRequiredViewAsType(source, R.id.tv_search_hint, "field 'mTvSearchHint'", TextView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.banner_view, "field 'bannerView'", RollPagerView.class);
    target.gifBannerTv = Utils.findRequiredViewAsType(source, R.id.gif_banner_tv, "field 'gifBannerTv'", TextView.class);
    // The call icon is looked up once and used twice: cast into the typed callIcon field and given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.call_icon, "field 'callIcon' and method 'onViewClicked'");
    target.callIcon = Utils.castView(view, R.id.call_icon, "field 'callIcon'", FontIconTextView.class);
    callIconView = view;
    // The debouncing listener drops repeat taps that arrive in quick succession before passing the
    // view on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userHistoryLayout = Utils.findRequiredView(source, R.id.user_history_layout, "field 'userHistoryLayout'");
    // Only a click listener is attached here. The add-friends view never becomes a field.
    view = Utils.findRequiredView(source, R.id.add_friends, "method 'onViewClicked'");
    addFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The search view's id comes from the base module's R, unlike most ids here, which come from
    // the app's R.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.search_layout, "method 'onViewClicked'");
    searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsTab target = this.target;
    // A second call fails here instead of clearing bindings that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.titleIcon = null;
    target.iconLayout = null;
    target.userRecyclerView = null;
    target.mTvSearchHint = null;
    target.bannerView = null;
    target.gifBannerTv = null;
    target.callIcon = null;
    target.userHistoryLayout = null;

    // Detaching the listeners stops each view from holding a reference to the fragment after its
    // view is destroyed.
    callIconView.setOnClickListener(null);
    callIconView = null;
    addFriendsView.setOnClickListener(null);
    addFriendsView = null;
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}
