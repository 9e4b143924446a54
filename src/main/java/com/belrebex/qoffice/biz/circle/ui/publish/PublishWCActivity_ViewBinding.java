/*
 * Sets PublishWCActivity's annotated view fields from views found under a given root view and
 * routes clicks on the smile button to onViewClicked with debouncing. unbind later clears every
 * field and that one listener. It can run only once per binding, because a second call finds the
 * target already cleared and throws.
 */
package com.belrebex.qoffice.biz.circle.ui.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.rollviewpager.hintview.CommonHintView;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;

public class PublishWCActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private PublishWCActivity target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View commentSmileView;

  @UiThread
  public PublishWCActivity_ViewBinding(final PublishWCActivity target, View source) {
    this.target = target;

    // Every lookup is required and throws if the view is missing or of another type. rl_root and
    // department_layout come from com.belrebex.base.R to match the target's annotations; the other
    // ids come from com.belrebex.haxc.R.
    target.mRoot = Utils.findRequiredView(source, R.id.rl_root, "field 'mRoot'");
    target.backFi = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.back, "field 'backFi'", FontIcon.class);
    target.rightTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.right_tv, "field 'rightTv'", TextView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.content_et, "field 'contentEt'", SmileEditText.class);
    target.picRecyclerView = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.pic_recycler_view, "field 'picRecyclerView'", RecyclerView.class);
    target.addressFi = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.address_fi, "field 'addressFi'", FontIcon.class);
    target.addressTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.address_tv, "field 'addressTv'", TextView.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.address_layout, "field 'addressLayout'", RelativeLayout.class);
    target.departmentTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.tv_dept_name, "field 'departmentTv'", TextView.class);
    target.departmentFi = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.department_fi, "field 'departmentFi'", FontIcon.class);
    target.departmentLayout = Utils.findRequiredViewAsType(source, R.id.department_layout, "field 'departmentLayout'", RelativeLayout.class);
    target.remindHimLayout = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.remind_him_layout, "field 'remindHimLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
    target.mSelectMemberView = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.add_member_view, "field 'mSelectMemberView'", SelectMemberView.class);
    target.mLlScanList = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.ll_scan_list, "field 'mLlScanList'", LinearLayout.class);
    target.mSmvScanList = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.smv_scan_list, "field 'mSmvScanList'", SelectMemberView.class);
    target.mBottomContainer = Utils.findRequiredView(source, com.belrebex.haxc.R.id.bottomContainer, "field 'mBottomContainer'");
    target.chvEmoji = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.chv_emoji, "field 'chvEmoji'", CommonHintView.class);
    target.vpEmoji = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.vp_emoji, "field 'vpEmoji'", ViewPager.class);
    target.rlSmile = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.rl_smile, "field 'rlSmile'", RelativeLayout.class);
    View view;
    // The smile button is not stored in any activity field; it is looked up only to receive the
    // click listener.
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.comment_smile, "method 'onViewClicked'");
    commentSmileView = view;
    // DebouncingOnClickListener drops taps that arrive too close together, so onViewClicked does
    // not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Subclasses that override this must call through to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    PublishWCActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the target before the fields, so the activity is no longer held here and any later
    // unbind fails the check above.
    this.target = null;

    target.mRoot = null;
    target.backFi = null;
    target.rightTv = null;
    target.contentEt = null;
    target.picRecyclerView = null;
    target.addressFi = null;
    target.addressTv = null;
    target.addressLayout = null;
    target.departmentTv = null;
    target.departmentFi = null;
    target.departmentLayout = null;
    target.remindHimLayout = null;
    target.scrollView = null;
    target.mSelectMemberView = null;
    target.mLlScanList = null;
    target.mSmvScanList = null;
    target.mBottomContainer = null;
    target.chvEmoji = null;
    target.vpEmoji = null;
    target.rlSmile = null;

    // Removes the listener so the smile button no longer calls into the activity.
    commentSmileView.setOnClickListener(null);
    commentSmileView = null;
  }
}
