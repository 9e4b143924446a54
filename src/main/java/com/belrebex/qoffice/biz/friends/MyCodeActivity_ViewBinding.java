/*
 * Binds the views of a MyCodeActivity layout into that activity's fields and sends clicks on the
 * save control to its saveClick method. The constructor looks up each view by id under the given
 * root, and ButterKnife's required-view lookups fail at once if a view is missing or has the wrong
 * type. unbind later nulls those fields and detaches the listener, and it may run only once per
 * instance.
 */
package com.belrebex.qoffice.biz.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;
import com.belrebex.core.widget.imageview.IconView;
import com.belrebex.haxc.R;

public class MyCodeActivity_ViewBinding implements Unbinder {
  private MyCodeActivity target;

  /**
   * Kept only so unbind can remove the click listener from the save view, because the activity has
   * no field for that view.
   */
  private View viewCodeSave;

  @UiThread
  public MyCodeActivity_ViewBinding(final MyCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.my_code_image, "field 'mCodeView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.heand_name, "field 'mNameView'", TextView.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mAvatarView'", AvatarImageView.class);
    target.ivUban = Utils.findRequiredViewAsType(source, R.id.share_uban, "field 'ivUban'", IconView.class);
    target.ivQQ = Utils.findRequiredViewAsType(source, R.id.share_qq, "field 'ivQQ'", IconView.class);
    target.ivWeChat = Utils.findRequiredViewAsType(source, R.id.share_wechat, "field 'ivWeChat'", IconView.class);
    target.ivMoment = Utils.findRequiredViewAsType(source, R.id.share_moment, "field 'ivMoment'", IconView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.code_group_avatar, "field 'mGridView'", GroupAvatarItemView.class);
    // The save view is looked up without a cast because only its click is used. The listener is a
    // debouncing one, so a quick second tap is dropped instead of running saveClick twice.
    view = Utils.findRequiredView(source, R.id.code_save, "method 'saveClick'");
    viewCodeSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCodeActivity target = this.target;
    // A second unbind finds target already null and throws, so a double unbind shows up as an
    // error instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCodeView = null;
    target.mNameView = null;
    target.mAvatarView = null;
    target.ivUban = null;
    target.ivQQ = null;
    target.ivWeChat = null;
    target.ivMoment = null;
    target.mTitleView = null;
    target.mGridView = null;

    // Clearing the listener drops the anonymous listener's reference to the activity, so the view
    // no longer keeps the activity reachable.
    viewCodeSave.setOnClickListener(null);
    viewCodeSave = null;
  }
}
