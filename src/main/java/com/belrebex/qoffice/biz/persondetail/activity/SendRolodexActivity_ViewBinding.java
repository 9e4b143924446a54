/*
 * Connects SendRolodexActivity to its layout by finding eleven views in the source view and
 * assigning them to the activity's fields. Every lookup is required, so the layout has to contain
 * all eleven ids with matching view types. No click listeners are set here, because the share
 * icons get their listener through setIconClickListener in onCreate. unbind() nulls every assigned
 * field so the activity stops holding its views, and rejects a second call.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.imageview.IconView;
import com.belrebex.haxc.R;

public class SendRolodexActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private SendRolodexActivity target;

    @UiThread
    public SendRolodexActivity_ViewBinding(SendRolodexActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the quoted field when its id is missing or the
        // view has another type.
        target.rolodexImage = Utils.findRequiredViewAsType(source, R.id.rolodex_image, "field 'rolodexImage'", LinearLayout.class);
        target.shareUban = Utils.findRequiredViewAsType(source, R.id.share_uban, "field 'shareUban'", IconView.class);
        target.shareWechat = Utils.findRequiredViewAsType(source, R.id.share_wechat, "field 'shareWechat'", IconView.class);
        target.shareQq = Utils.findRequiredViewAsType(source, R.id.share_qq, "field 'shareQq'", IconView.class);
        target.shareSms = Utils.findRequiredViewAsType(source, R.id.share_sms, "field 'shareSms'", IconView.class);
        // The avatar, name and organization ids come from the base module's R and the others from
        // the app module's R, matching the ids used in the activity's @BindView annotations.
        target.imgAvatar = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.img_avatar, "field 'imgAvatar'", AvatarImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvOrg = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_org, "field 'tvOrg'", TextView.class);
        target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tvJob'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        target.tvMail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'tvMail'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SendRolodexActivity target = this.target;
        // A repeated unbind throws rather than clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled in the same set the constructor assigned, so that no view
        // reference survives the unbind.
        target.rolodexImage = null;
        target.shareUban = null;
        target.shareWechat = null;
        target.shareQq = null;
        target.shareSms = null;
        target.imgAvatar = null;
        target.tvName = null;
        target.tvOrg = null;
        target.tvJob = null;
        target.tvMobile = null;
        target.tvMail = null;
    }
}
