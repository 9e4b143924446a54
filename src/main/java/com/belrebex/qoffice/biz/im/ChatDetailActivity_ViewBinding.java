/*
 * Wires a ChatDetailActivity to its layout with ButterKnife: the constructor looks up each view in
 * the source hierarchy by resource id, stores it in the activity's fields and attaches debounced
 * click listeners that call the activity's handler methods. Views that get a listener are also
 * kept in this object's own fields so unbind can detach them later. Binding must happen once
 * before the activity uses those fields, and unbind may run only once afterwards. Unbind clears
 * the activity's fields first and the listeners second.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.base.core.widget.refreshlist.PullToRefreshListView;
import com.belrebex.component.widget.rollviewpager.hintview.CommonHintView;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.core.widget.inputbar.ChatVoiceView;
import com.belrebex.core.widget.inputbar.SmileBar;
import com.belrebex.haxc.R;

public class ChatDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null and uses that null to reject a second call.
   */
  private ChatDetailActivity target;

  /**
   * Each of the twelve View fields below holds a view that received a click listener, so unbind
   * can remove exactly those listeners; they are kept untyped because only setOnClickListener is
   * called on them.
   */
  private View viewSetIcon;

  private View viewBack;

  private View viewDetailRight;

  private View viewPhone;

  private View viewSecurity;

  private View viewUnreadSelect;

  private View viewChatRefer;

  private View viewReplyClose;

  private View viewNoticeClose;

  private View viewSendMail;

  private View viewShareCancel;

  private View viewNoticeTitleLayout;

  /**
   * Every lookup here is a required one: if an id is missing from the source hierarchy, or the
   * view is not of the requested class, ButterKnife throws with the quoted field and method text
   * in its message. The layout must therefore contain all of these ids. Must be called on the UI
   * thread, as the annotation states.
   */
  @UiThread
  public ChatDetailActivity_ViewBinding(ChatDetailActivity target, View source) {
    this.target = target;

    View view;
    // Views with both a field and a click handler are fetched untyped first and then cast for the
    // field, so the same instance can be kept in viewSetIcon and given the listener.
    view = Utils.findRequiredView(source, R.id.set_icon, "field 'setIcon' and method 'onViewClicked'");
    target.setIcon = Utils.castView(view, R.id.set_icon, "field 'setIcon'", ImageView.class);
    viewSetIcon = view;
    // Each anonymous listener captures the constructor's target parameter rather than the field,
    // so it keeps calling the activity until unbind removes it. DebouncingOnClickListener drops
    // repeat clicks that arrive before it re-enables itself on a later main-thread post.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // mBack is a plain View on the activity, so no cast step is needed here.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onBackClick'");
    target.mBack = view;
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    // Fields with no click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call and keeps no extra reference in this object.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    // These fields are plain View on the activity, so only the presence of the id is checked, not
    // the view's class.
    target.mMiView = Utils.findRequiredView(source, R.id.chat_mi_image, "field 'mMiView'");
    target.mAddLayout = Utils.findRequiredView(source, R.id.chat_detail_gridview, "field 'mAddLayout'");
    target.mHintView = Utils.findRequiredViewAsType(source, R.id.chv_hint, "field 'mHintView'", CommonHintView.class);
    target.mAddViewPage = Utils.findRequiredViewAsType(source, R.id.chat_add_viewpage, "field 'mAddViewPage'", ViewPager.class);
    target.mFaceLayout = Utils.findRequiredView(source, R.id.chat_smile_layout, "field 'mFaceLayout'");
    target.mFaceViewPage = Utils.findRequiredViewAsType(source, R.id.chat_smile_viewpage, "field 'mFaceViewPage'", ViewPager.class);
    target.mHintSmile = Utils.findRequiredViewAsType(source, R.id.chv_smile, "field 'mHintSmile'", CommonHintView.class);
    target.ll_pic_shortcut = Utils.findRequiredViewAsType(source, R.id.ll_chat_detail_pic_shortcut, "field 'll_pic_shortcut'", LinearLayout.class);
    target.im_pic_shortcut = Utils.findRequiredViewAsType(source, R.id.im_chat_detail_pic_shortcut, "field 'im_pic_shortcut'", SimpleDraweeView.class);
    target.mPanelLy = Utils.findRequiredViewAsType(source, R.id.cd_switchlayout, "field 'mPanelLy'", KPSwitchPanelLinearLayout.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    // The detail, phone and security icons follow the same pattern, each cast to FontIconTextView
    // and routed to its own click method.
    view = Utils.findRequiredView(source, R.id.chat_detail_right, "field 'mDetailView' and method 'clickRight'");
    target.mDetailView = Utils.castView(view, R.id.chat_detail_right, "field 'mDetailView'", FontIconTextView.class);
    viewDetailRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_detail_phone, "field 'mPhoneView' and method 'clickPhone'");
    target.mPhoneView = Utils.castView(view, R.id.chat_detail_phone, "field 'mPhoneView'", FontIconTextView.class);
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_detail_security, "field 'mSecurityView' and method 'clickSecurity'");
    target.mSecurityView = Utils.castView(view, R.id.chat_detail_security, "field 'mSecurityView'", FontIconTextView.class);
    viewSecurity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSecurity();
      }
    });
    target.mSmileBar = Utils.findRequiredViewAsType(source, R.id.smileBar, "field 'mSmileBar'", SmileBar.class);
    // The unread view keeps a TextView field and routes clicks to clickUnread.
    view = Utils.findRequiredView(source, R.id.unread_select, "field 'mNewChatTextView' and method 'clickUnread'");
    target.mNewChatTextView = Utils.castView(view, R.id.unread_select, "field 'mNewChatTextView'", TextView.class);
    viewUnreadSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUnread();
      }
    });
    // mChatRefer is stored untyped, and its clicks go to clickUnActive.
    view = Utils.findRequiredView(source, R.id.chat_refer, "field 'mChatRefer' and method 'clickUnActive'");
    target.mChatRefer = view;
    viewChatRefer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUnActive();
      }
    });
    target.mailLayout = Utils.findRequiredView(source, R.id.mail_layout, "field 'mailLayout'");
    target.mailSubjectTV = Utils.findRequiredViewAsType(source, R.id.tv_mail_subject, "field 'mailSubjectTV'", TextView.class);
    target.mailContentTV = Utils.findRequiredViewAsType(source, R.id.tv_mail_content, "field 'mailContentTV'", TextView.class);
    target.mBtnGoRank = Utils.findRequiredViewAsType(source, R.id.btn_go_rank, "field 'mBtnGoRank'", Button.class);
    target.mReplyLayout = Utils.findRequiredView(source, R.id.reply_layout, "field 'mReplyLayout'");
    target.mReplyText = Utils.findRequiredViewAsType(source, R.id.reply_text, "field 'mReplyText'", TextView.class);
    target.mReplyDivide = Utils.findRequiredView(source, R.id.reply_divide, "field 'mReplyDivide'");
    // The reply close control is cast to FontIconWidget, so the view behind reply_close must be
    // that class or a subclass.
    view = Utils.findRequiredView(source, R.id.reply_close, "field 'mReplyClose' and method 'replyClose'");
    target.mReplyClose = Utils.castView(view, R.id.reply_close, "field 'mReplyClose'", FontIconWidget.class);
    viewReplyClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.replyClose();
      }
    });
    target.mMaskView = Utils.findRequiredViewAsType(source, R.id.water, "field 'mMaskView'", ChatBgView.class);
    target.memberStatus = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'memberStatus'", TextView.class);
    target.mRecorderLayout = Utils.findRequiredView(source, R.id.recorder_layout, "field 'mRecorderLayout'");
    target.mDeleteIcon = Utils.findRequiredViewAsType(source, R.id.recorder_delete, "field 'mDeleteIcon'", TextView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.recorder_text, "field 'mStateView'", TextView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.recorder_time, "field 'mTimeView'", TextView.class);
    target.mVoiceView = Utils.findRequiredViewAsType(source, R.id.recorder_voice, "field 'mVoiceView'", ChatVoiceView.class);
    target.mZanImage = Utils.findRequiredViewAsType(source, R.id.zan_image, "field 'mZanImage'", ImageView.class);
    target.mNoticeLayout = Utils.findRequiredView(source, R.id.notice_layout, "field 'mNoticeLayout'");
    target.mNoticeTitleContent = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'mNoticeTitleContent'", TextView.class);
    target.mNoticeContent = Utils.findRequiredViewAsType(source, R.id.notice_content, "field 'mNoticeContent'", TextView.class);
    target.mNoticeIcon = Utils.findRequiredViewAsType(source, R.id.notice_icon, "field 'mNoticeIcon'", TextView.class);
    // The assignment targets the activity field by the exact name mNoticeCloce, so the two must
    // stay spelled alike.
    view = Utils.findRequiredView(source, R.id.notice_close, "field 'mNoticeCloce' and method 'clickNoticeClose'");
    target.mNoticeCloce = Utils.castView(view, R.id.notice_close, "field 'mNoticeCloce'", TextView.class);
    viewNoticeClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNoticeClose();
      }
    });
    target.mNoticeTitleIcon = Utils.findRequiredViewAsType(source, R.id.notice_title_icon, "field 'mNoticeTitleIcon'", TextView.class);
    target.mNoticeTitleName = Utils.findRequiredView(source, R.id.notice_title_name, "field 'mNoticeTitleName'");
    // Both animation fields are bound by type, so these ids must point at LottieAnimationView
    // instances.
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.birthAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_birthday, "field 'birthAnimationView'", LottieAnimationView.class);
    // The last three views get a click handler but no activity field; the reference kept here is
    // their only handle for unbind.
    view = Utils.findRequiredView(source, R.id.tv_send_mail, "method 'sendMail'");
    viewSendMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMail();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_cancel, "method 'cancleShareMail'");
    viewShareCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancleShareMail();
      }
    });
    view = Utils.findRequiredView(source, R.id.notice_title_layout, "method 'clickNoticeTitle'");
    viewNoticeTitleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNoticeTitle();
      }
    });
  }

  /**
   * Reads the target, throws IllegalStateException if it is already null, and clears it before
   * anything else so a second call cannot repeat the cleanup. It then nulls every view field on
   * the activity and finally detaches every listener. Subclasses overriding it must call it, as
   * CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChatDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views; any activity code that
    // reads them after this point sees null.
    target.setIcon = null;
    target.mBack = null;
    target.mTitleView = null;
    target.mMiView = null;
    target.mAddLayout = null;
    target.mHintView = null;
    target.mAddViewPage = null;
    target.mFaceLayout = null;
    target.mFaceViewPage = null;
    target.mHintSmile = null;
    target.ll_pic_shortcut = null;
    target.im_pic_shortcut = null;
    target.mPanelLy = null;
    target.mPullRefreshListView = null;
    target.mDetailView = null;
    target.mPhoneView = null;
    target.mSecurityView = null;
    target.mSmileBar = null;
    target.mNewChatTextView = null;
    target.mChatRefer = null;
    target.mailLayout = null;
    target.mailSubjectTV = null;
    target.mailContentTV = null;
    target.mBtnGoRank = null;
    target.mReplyLayout = null;
    target.mReplyText = null;
    target.mReplyDivide = null;
    target.mReplyClose = null;
    target.mMaskView = null;
    target.memberStatus = null;
    target.mRecorderLayout = null;
    target.mDeleteIcon = null;
    target.mStateView = null;
    target.mTimeView = null;
    target.mVoiceView = null;
    target.mZanImage = null;
    target.mNoticeLayout = null;
    target.mNoticeTitleContent = null;
    target.mNoticeContent = null;
    target.mNoticeIcon = null;
    target.mNoticeCloce = null;
    target.mNoticeTitleIcon = null;
    target.mNoticeTitleName = null;
    target.animationView = null;
    target.birthAnimationView = null;

    // Removing each listener breaks the link from the view back to the activity captured inside
    // it; nulling the field then releases the view from this object as well.
    viewSetIcon.setOnClickListener(null);
    viewSetIcon = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDetailRight.setOnClickListener(null);
    viewDetailRight = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewSecurity.setOnClickListener(null);
    viewSecurity = null;
    viewUnreadSelect.setOnClickListener(null);
    viewUnreadSelect = null;
    viewChatRefer.setOnClickListener(null);
    viewChatRefer = null;
    viewReplyClose.setOnClickListener(null);
    viewReplyClose = null;
    viewNoticeClose.setOnClickListener(null);
    viewNoticeClose = null;
    viewSendMail.setOnClickListener(null);
    viewSendMail = null;
    viewShareCancel.setOnClickListener(null);
    viewShareCancel = null;
    viewNoticeTitleLayout.setOnClickListener(null);
    viewNoticeTitleLayout = null;
  }
}
