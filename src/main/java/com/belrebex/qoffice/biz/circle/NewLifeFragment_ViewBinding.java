/*
 * Connects NewLifeFragment to its layout: the constructor looks up four views by id, checked
 * against their types, and stores them on the fragment; unbind clears them again.
 */
package com.belrebex.qoffice.biz.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.widget.xrecyclerview.XRecyclerView;

public class NewLifeFragment_ViewBinding implements Unbinder {
  private NewLifeFragment fragment;

  @UiThread
  public NewLifeFragment_ViewBinding(NewLifeFragment target, View source) {
    this.fragment = target;

    // findRequiredViewAsType fails with an error naming the quoted field when the id is missing or
    // the view has another type.
    target.mIvWeather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'mIvWeather'", ImageView.class);
    target.mTvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'mTvWeather'", TextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", LinearLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLifeFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the fragment reference first makes a second unbind call throw instead of running
    // twice.
    this.fragment = null;

    target.mIvWeather = null;
    target.mTvWeather = null;
    target.mTitleLayout = null;
    target.mRecyclerview = null;
  }
}
