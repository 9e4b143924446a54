/*
 * Connects PersonDetailHeader's annotated fields and click method to the views inflated from its
 * layout. The constructor finds each required view in source, casts it where a concrete type is
 * needed and assigns it to the header's package-visible field. For the six clickable views it also
 * installs a DebouncingOnClickListener that forwards to onViewClicked and keeps a private
 * reference to the view. unbind reverses this by nulling the header's fields and detaching those
 * listeners, and it can succeed only once per binding.
 */
package com.belrebex.qoffice.biz.persondetail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.TipBar;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class PersonDetailHeader_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound flag: unbind sets it to null, and a second unbind then fails.
     */
    private PersonDetailHeader target;

    /**
     * Kept only so unbind can remove the click listeners from these views.
     */
    private View imgAvatarView;
    private View fiEcodeView;
    private View callShortItemView;
    private View callLayoutView;
    private View archivesLayoutView;
    private View securityChatLayoutView;

    @UiThread
    public PersonDetailHeader_ViewBinding(final PersonDetailHeader target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error if the id is absent from the layout, and the
        // description string names the field and method for that error's message.
        view = Utils.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'onViewClicked'");
        target.imgAvatar = Utils.castView(view, R.id.img_avatar, "field 'imgAvatar'", AvatarImageView.class);
        imgAvatarView = view;
        // Taps go through ButterKnife's debouncing listener, which drops a tap that lands before
        // the previous one has been processed, before reaching onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The unqualified R here is the imported base R, matching the header's annotation for
        // tv_name; the other ids name the app's R explicitly, and mixing the two would look up a
        // different id.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvEspecially = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.tv_especially, "field 'tvEspecially'", FontIcon.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.tv_status, "field 'tvStatus'", TipBar.class);
        target.callIcon = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.call_icon, "field 'callIcon'", FontIcon.class);
        // The call layout is bound as a plain View; its click handling then branches inside the
        // header.
        view = Utils.findRequiredView(source, R.id.call_layout, "field 'callLayout' and method 'onViewClicked'");
        target.callLayout = view;
        callLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.call_short_item, "field 'callShortItem' and method 'onViewClicked'");
        target.callShortItem = view;
        callShortItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.security_chat_layout, "field 'securityChatLayout' and method 'onViewClicked'");
        target.securityChatLayout = view;
        securityChatLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.securityChatIcon = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.security_chat_icon, "field 'securityChatIcon'", FontIcon.class);
        target.securityChatTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.security_chat_tv, "field 'securityChatTv'", TextView.class);
        target.callTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.call_tv, "field 'callTv'", TextView.class);
        target.tvFlagDesc = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.tv_flag_desc, "field 'tvFlagDesc'", TextView.class);
        target.flagIcon = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.fi_flag, "field 'flagIcon'", FontIcon.class);
        // Views needing no specific type, such as flagLayout, are bound without a cast.
        target.flagLayout = Utils.findRequiredView(source, com.belrebex.haxc.R.id.flag_layout, "field 'flagLayout'");
        target.securityChatRound = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.security_chat_round, "field 'securityChatRound'", TextView.class);
        view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.archives_layout, "field 'archivesLayout' and method 'onViewClicked'");
        target.archivesLayout = view;
        archivesLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound but given no listener, so taps on this view are not forwarded.
        target.shortNumberTag = Utils.findRequiredView(source, com.belrebex.haxc.R.id.short_number_tag, "field 'shortNumberTag'");
        view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.fi_ecode, "field 'fiEcode' and method 'onViewClicked'");
        target.fiEcode = view;
        fiEcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.signatureLayout = Utils.findRequiredView(source, com.belrebex.haxc.R.id.signature_layout, "field 'signatureLayout'");
        target.signatureTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.signature_tv, "field 'signatureTv'", TextView.class);
    }

    /**
     * Clears every binding made by the constructor; a subclass overriding it must call this
     * version.
     */
    @Override
    @CallSuper
    public void unbind() {
        PersonDetailHeader target = this.target;
        // A second call throws an IllegalStateException because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the header's fields are null, so header code running later must check them,
        // as loadSignature does.
        target.imgAvatar = null;
        target.tvName = null;
        target.tvEspecially = null;
        target.tvStatus = null;
        target.callIcon = null;
        target.callLayout = null;
        target.callShortItem = null;
        target.securityChatLayout = null;
        target.securityChatIcon = null;
        target.securityChatTv = null;
        target.callTv = null;
        target.tvFlagDesc = null;
        target.flagIcon = null;
        target.flagLayout = null;
        target.securityChatRound = null;
        target.archivesLayout = null;
        target.shortNumberTag = null;
        target.fiEcode = null;
        target.signatureLayout = null;
        target.signatureTv = null;

        // Detaching listeners stops these views from calling back into the header after unbinding.
        imgAvatarView.setOnClickListener(null);
        imgAvatarView = null;
        callLayoutView.setOnClickListener(null);
        callLayoutView = null;
        callShortItemView.setOnClickListener(null);
        callShortItemView = null;
        securityChatLayoutView.setOnClickListener(null);
        securityChatLayoutView = null;
        archivesLayoutView.setOnClickListener(null);
        archivesLayoutView = null;
        fiEcodeView.setOnClickListener(null);
        fiEcodeView = null;
    }
}
