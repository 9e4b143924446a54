/*
 * Shows the current account's avatar, name and an optional short-number tag, and routes taps on
 * the avatar, the info area and the code icon. The constructor binds views with ButterKnife, then
 * fills them through bindUserInfo, whose avatar load listener shares the firstLoad flag with the
 * holder. previewAvatar picks one of three paths: a full-screen viewer when an avatar URL is
 * known, the change-avatar dialog, or the picture selector.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.chat.AvatarChangeHelper;
import com.zendarel.account.AccountManager2;
import com.zendarel.call.ContactUtils;
import com.belrebex.component.AppContext;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.mycard.ShowCodeDoalogActivity;
import com.belrebex.qoffice.biz.enterpriseserve.EnterpriseServiceFragment;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.persondetail.activity.MycenterActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.uban.ApiConfig;

import java.util.ArrayList;

/**
 * Abstract; a subclass's layout must contain image_avatar, tv_name, short_number_tag, linear_info
 * and fi_ecode, because the binding throws if any of them is missing.
 */
public abstract class UserInfoViewHolder extends BaseViewHolder {
    @BindView(R.id.image_avatar)
    AvatarImageView mAivHeader;
    @BindView(com.belrebex.base.R.id.tv_name)
    TextView tvName;
    @BindView(R.id.short_number_tag)
    View shortNumberTag;

    /**
     * Taken from fragment.getContext() once in the constructor, and used to start activities and
     * refresh the avatar.
     */
    protected Context context;

    protected EnterpriseServiceFragment fragment;

    public UserInfoViewHolder(EnterpriseServiceFragment fragment, View view) {
        super(view);
        this.context = fragment.getContext();
        this.fragment = fragment;
        // Must run before bindUserInfo, or the three bound view fields are still null there.
        ButterKnife.bind(this, view);
        // Runs from the constructor, so a subclass override executes before that subclass's own
        // field initializers.
        bindUserInfo();
    }

    protected void bindUserInfo() {
        final String userId = AccountManager2.getInstance().getUserId();
        final long orgId = AccountManager2.getInstance().getCurrentOrgId();
        final String userName = AccountManager2.getInstance().getUserName();
        // firstLoad is true only for the first completed load; any result clears it, but
        // refreshAvatar runs only on success.
        mAivHeader.setOnImgLoadListener(new AvatarImageView.OnImgLoadListener() {
            @Override
            public void onLoadComplete(boolean isSuccess) {
                if (isSuccess) {
                    // userId must parse as a long, or Long.valueOf throws NumberFormatException.
                    ContactUtils.refreshAvatar(context, mAivHeader, firstLoad, orgId, userName, Long.valueOf(userId));
                }
                firstLoad = false;
            }
        });
        mAivHeader.setRadius(0);
        mAivHeader.setAvatar(orgId, userName, userId, false);

        tvName.setText(AccountManager2.getInstance().getUserName());

        // GONE rather than INVISIBLE, so the tag takes no space when the org lacks the shortNumber
        // feature.
        if (AppContext.getInstance().getOrgConfig().isEnabled("shortNumber")) {
            shortNumberTag.setVisibility(View.VISIBLE);
        } else {
            shortNumberTag.setVisibility(View.GONE);
        }
    }

    /**
     * Initialised before the constructor body runs, so the listener set in bindUserInfo already
     * sees true.
     */
    private boolean firstLoad = true;

    @OnClick({R.id.image_avatar, R.id.linear_info, R.id.fi_ecode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fi_ecode:
                ShowCodeDoalogActivity.start(context);
                break;
            case R.id.image_avatar:
                previewAvatar();
                break;
            case R.id.linear_info:
                MycenterActivity.start(context);
                break;
            default:
        }
    }

    /**
     * Example: with no stored URL, a loaded avatar and userId 42, the viewer opens BASE_URL +
     * "sfs/avatar?uid=42"; with no stored URL and nothing loaded, the dialog or the selector opens
     * instead.
     */
    void previewAvatar() {
        String avatarUrl = AccountManager2.getInstance().getAvatarUrl(AccountManager2.getInstance().getOrgId());
        if (StringHelper.isNullOrEmptyString(avatarUrl)) {
            if (mAivHeader.isLoaded()) {
                String userId = AccountManager2.getInstance().getUserId();
                avatarUrl = ApiConfig.BASE_URL + "sfs/avatar?uid=" + userId;
            } else {
                // Also replaces a null stored URL, so the check below gets a non-null string.
                avatarUrl = "";
            }
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            ArrayList<PictureVo> photos = new ArrayList<>();
            PictureVo vo = new PictureVo();
            vo.setPath(avatarUrl);
            vo.setUrl(avatarUrl);
            // Fixed 600x800 size; the image's real dimensions are not read.
            vo.setWidth(600);
            vo.setHeight(800);
            photos.add(vo);
            ShowImageActivity.startWithAvatar(context, photos, mAivHeader.isLoaded());
        } else if (DensityUtils.isAvatarDialogEnabled()) {
            // Progress text from the helper is shown and hidden through the fragment's dialogs.
            AvatarChangeHelper.showChangeAvatarDialog(fragment.getActivity(), false, new AvatarChangeHelper.AvatarCallback() {
                @Override
                public void showDialog(String s) {
                    fragment.showProgressMessage(s);
                }

                @Override
                public void hideDialog() {
                    fragment.hideProgressDialog2();
                }

                @Override
                public void onUpload(Uri uri) {

                }

                @Override
                public void onSetDefaultAvatar() {

                }
            });
        } else {
            // context must be an Activity here, or the cast throws ClassCastException.
            MultiPictureSelectorActivity.startSelect((Activity) context, 123);
        }
    }
}
