/*
 * Binds the detail activity's views to its fields by id and sends clicks on six of them to its
 * onClick, then undoes all of it in unbind. The constructor looks up each view in the given
 * source, casts it to the field's type and assigns it. The six clickable views are also kept in
 * this object's own fields. unbind may run only once after the constructor: it clears the target's
 * fields, detaches the six listeners and drops the saved views, so none of them keeps the activity
 * reachable. A second call throws.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.widget.MemberStatusLayout;

public class TeamRemindDetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    private TeamRemindDetailActivity target;
    /**
     * Kept only so unbind can remove the click listener set on it. The same holds for the five
     * view fields below.
     */
    private View backView;
    private View moreView;
    private View memberStatusView;
    private View sourceView;
    private View unreadStatusView;
    private View fromView;

    /**
     * Must run on the UI thread. Each lookup throws if the id is missing from source or the view
     * has another type. The quoted text names the field and method in that error.
     */
    @UiThread
    public TeamRemindDetailActivity_ViewBinding(final TeamRemindDetailActivity target, View source) {
        this.target = target;

        View view;
        // The same view object is cast into the field and also stored in backView, so the listener
        // set here is the one unbind removes.
        view = Utils.findRequiredView(source, R.id.back, "field 'backFi' and method 'onClick'");
        target.backFi = Utils.castView(view, R.id.back, "field 'backFi'", FontIcon.class);
        backView = view;
        // A DebouncingOnClickListener ignores further clicks on any view that uses one until the
        // main thread runs the re-enable it posts after a click. A quick double tap therefore
        // reaches onClick only once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six clickable views call the same target.onClick with the tapped view, so
                // onClick has to tell them apart by that view.
                target.onClick(p0);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.more_fi, "field 'moreFi' and method 'onClick'");
        target.moreFi = Utils.castView(view, R.id.more_fi, "field 'moreFi'", FontIcon.class);
        moreView = view;
        moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recordView = Utils.findRequiredViewAsType(source, R.id.record_view, "field 'recordView'", RecordProgressView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
        target.ownerNameTv = Utils.findRequiredViewAsType(source, R.id.owner_name_tv, "field 'ownerNameTv'", TextView.class);
        target.futurePublishFi = Utils.findRequiredViewAsType(source, R.id.future_publish_fi, "field 'futurePublishFi'", FontIcon.class);
        target.publishTimeTv = Utils.findRequiredViewAsType(source, R.id.publish_time_tv, "field 'publishTimeTv'", TextView.class);
        // Unlike its neighbours, this is bound as a plain View, with no type cast.
        target.remindTimeLayout = Utils.findRequiredView(source, R.id.remind_time_layout, "field 'remindTimeLayout'");
        target.remindTimeTv = Utils.findRequiredViewAsType(source, R.id.remind_time_tv, "field 'remindTimeTv'", TextView.class);
        target.memberStatueTv = Utils.findRequiredViewAsType(source, R.id.member_statue_tv, "field 'memberStatueTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.member_status_layout, "field 'memberStatusLayout' and method 'onClick'");
        target.memberStatusLayout = Utils.castView(view, R.id.member_status_layout, "field 'memberStatusLayout'", RelativeLayout.class);
        memberStatusView = view;
        memberStatusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.bodyScrollView = Utils.findRequiredViewAsType(source, R.id.body_scroll_view, "field 'bodyScrollView'", CustomScrollView.class);
        target.sourceFi = Utils.findRequiredViewAsType(source, R.id.source_fi, "field 'sourceFi'", FontIcon.class);
        target.sourceTv = Utils.findRequiredViewAsType(source, R.id.source_tv, "field 'sourceTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.source_layout, "field 'sourceLayout' and method 'onClick'");
        target.sourceLayout = Utils.castView(view, R.id.source_layout, "field 'sourceLayout'", RelativeLayout.class);
        sourceView = view;
        sourceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.msgRemindFi = Utils.findRequiredViewAsType(source, R.id.msg_remind_fi, "field 'msgRemindFi'", FontIcon.class);
        target.msgRemindTv = Utils.findRequiredViewAsType(source, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
        target.mailFi = Utils.findRequiredViewAsType(source, R.id.mail_fi, "field 'mailFi'", FontIcon.class);
        target.mailTv = Utils.findRequiredViewAsType(source, R.id.mail_tv, "field 'mailTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.unread_status_layout, "field 'unreadStatusLayout' and method 'onClick'");
        target.unreadStatusLayout = Utils.castView(view, R.id.unread_status_layout, "field 'unreadStatusLayout'", MemberStatusLayout.class);
        unreadStatusView = view;
        unreadStatusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.msgPhoneLayout = Utils.findRequiredViewAsType(source, R.id.msg_phone_layout, "field 'msgPhoneLayout'", LinearLayout.class);
        target.phoneRemindFi = Utils.findRequiredViewAsType(source, R.id.phone_remind_fi, "field 'phoneRemindFi'", FontIcon.class);
        target.phoneRemindTv = Utils.findRequiredViewAsType(source, R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
        target.mailLayout = Utils.findRequiredViewAsType(source, R.id.mail_layout, "field 'mailLayout'", LinearLayout.class);
        // This id is looked up in the base module's R class rather than this app's, so it must
        // exist in that module's resources.
        target.statusIv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.status_iv, "field 'statusIv'", ImageView.class);
        target.memberArrowIv = Utils.findRequiredViewAsType(source, R.id.member_arrow_iv, "field 'memberArrowIv'", FontIcon.class);
        target.hostAvatarView = Utils.findRequiredViewAsType(source, R.id.host_avatar_view, "field 'hostAvatarView'", AvatarImageView.class);
        target.fromIconView = Utils.findRequiredViewAsType(source, R.id.from_icon_view, "field 'fromIconView'", SimpleDraweeView.class);
        target.fromTitleTv = Utils.findRequiredViewAsType(source, R.id.from_title_tv, "field 'fromTitleTv'", TextView.class);
        target.fromContentTv = Utils.findRequiredViewAsType(source, R.id.from_content_tv, "field 'fromContentTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.from_layout, "field 'fromLayout' and method 'onClick'");
        target.fromLayout = Utils.castView(view, R.id.from_layout, "field 'fromLayout'", RelativeLayout.class);
        fromView = view;
        fromView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.contentAttachLayout = Utils.findRequiredViewAsType(source, R.id.content_attach_layout, "field 'contentAttachLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeamRemindDetailActivity target = this.target;
        // A second call fails here rather than touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before anything else, so any later call hits the check above.
        this.target = null;

        // Nulling each field lets the views be collected even if the activity object lives on.
        target.backFi = null;
        target.titleTv = null;
        target.moreFi = null;
        target.recordView = null;
        target.contentTv = null;
        target.ownerNameTv = null;
        target.futurePublishFi = null;
        target.publishTimeTv = null;
        target.remindTimeLayout = null;
        target.remindTimeTv = null;
        target.memberStatueTv = null;
        target.memberStatusLayout = null;
        target.bodyScrollView = null;
        target.sourceFi = null;
        target.sourceTv = null;
        target.sourceLayout = null;
        target.msgRemindFi = null;
        target.msgRemindTv = null;
        target.mailFi = null;
        target.mailTv = null;
        target.unreadStatusLayout = null;
        target.msgPhoneLayout = null;
        target.phoneRemindFi = null;
        target.phoneRemindTv = null;
        target.mailLayout = null;
        target.statusIv = null;
        target.memberArrowIv = null;
        target.hostAvatarView = null;
        target.fromIconView = null;
        target.fromTitleTv = null;
        target.fromContentTv = null;
        target.fromLayout = null;
        target.contentAttachLayout = null;

        // Each anonymous listener holds the activity, so it is detached before the saved view is
        // dropped.
        backView.setOnClickListener(null);
        backView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        memberStatusView.setOnClickListener(null);
        memberStatusView = null;
        sourceView.setOnClickListener(null);
        sourceView = null;
        unreadStatusView.setOnClickListener(null);
        unreadStatusView = null;
        fromView.setOnClickListener(null);
        fromView = null;
    }
}
