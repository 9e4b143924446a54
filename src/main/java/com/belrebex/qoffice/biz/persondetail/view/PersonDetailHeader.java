/*
 * Builds the header of a person-detail screen. It shows the avatar, name, presence status,
 * signature and an admin badge, plus the tvEspecially marker and a row of call, short-number,
 * secure-chat, archive and code actions. The host calls setData first, which copies the person's
 * identifiers into fields, starts the avatar, status and signature loads, and sets the marker,
 * badge and short-number row. It then calls setViewByType, which reads those same fields to decide
 * how the name is masked and whether the call and secure-chat actions are enabled. Clicks reach
 * onViewClicked through the generated binding and use the stored fields to open screens, dialogs
 * or repository calls whose RxJava or DataCallback results update the bound views.
 */
package com.belrebex.qoffice.biz.persondetail.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.call.CallDialogs;
import com.zendarel.call.ContactUtils;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.config.FeatureConfig;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.ColorUtils;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.base.core.widget.TipBar;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.AlertDialogHelper;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventFrequentRefresh;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.mycard.ShowCodeDoalogActivity;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.belrebex.qoffice.widget.SecretDialog;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

/**
 * Inflates its own layout in the constructor, so it works from XML or code; the bound fields are
 * package-visible because the generated binding class assigns them directly.
 */
public class PersonDetailHeader extends RelativeLayout {

    /**
     * Constructor context, used for toasts, resources and starting activities.
     */
    private Context context;

    @BindView(com.belrebex.base.R.id.img_avatar)
    AvatarImageView imgAvatar;
    @BindView(com.belrebex.base.R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_especially)
    FontIcon tvEspecially;
    @BindView(R.id.tv_status)
    TipBar tvStatus;
    @BindView(R.id.call_icon)
    FontIcon callIcon;
    @BindView(com.belrebex.base.R.id.call_layout)
    View callLayout;
    @BindView(R.id.call_short_item)
    View callShortItem;
    @BindView(R.id.security_chat_layout)
    View securityChatLayout;
    @BindView(R.id.security_chat_icon)
    FontIcon securityChatIcon;
    @BindView(R.id.security_chat_tv)
    TextView securityChatTv;
    @BindView(R.id.call_tv)
    TextView callTv;
    @BindView(R.id.tv_flag_desc)
    TextView tvFlagDesc;
    @BindView(R.id.fi_flag)
    FontIcon flagIcon;
    @BindView(R.id.flag_layout)
    View flagLayout;
    @BindView(R.id.security_chat_round)
    TextView securityChatRound;
    @BindView(R.id.archives_layout)
    View archivesLayout;
    @BindView(R.id.short_number_tag)
    View shortNumberTag;
    @BindView(R.id.fi_ecode)
    View fiEcode;
    @BindView(R.id.signature_layout)
    View signatureLayout;
    @BindView(R.id.signature_tv)
    TextView signatureTv;
    /**
     * Host activity from setData; it is null until then, yet the dialogs, the short-number menu,
     * the secret chat and the cast to AppBaseActivity in startSecretChat all need it.
     */
    private Activity activity;
    /**
     * Identity and contact values copied in setData and read later by setViewByType, click
     * handlers and async callbacks; they always hold what the latest setData call passed.
     */
    long companyId;
    String userId;
    String mobile;
    String userName;
    String orgName;
    String shortNumber;
    String position;
    /**
     * Set at the start of setViewByType and read by setCallIconView and saveContact; it stays 0
     * until setViewByType runs, so saveContact records nothing before then.
     */
    private int viewType;
    /**
     * True only for the first avatar-load callback; the listener clears it after each callback.
     */
    private boolean firstAvatarLoad = true;

    /**
     * Only case 2 of setViewByType reads this flag.
     */
    boolean nameVisible;
    boolean hasShownName;

    public PersonDetailHeader(Context context) {
        this(context, null);
    }

    public PersonDetailHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonDetailHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Passing this as root attaches the layout's children directly to this RelativeLayout, and
        // binding must come after inflation because it looks the ids up in the inflated view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_persondetail_header, this);
        ButterKnife.bind(this, view);
    }

    public void setActivityStatus(boolean isActivity) {
        // Forwards the flag to the avatar unchanged.
        imgAvatar.setIsActivity(isActivity);
    }

    /**
     * userId may be null or empty for a person with no account id; such a person gets a name-only
     * avatar and no signature or admin-badge lookup, although the status request is still sent
     * with that id.
     */
    public void setData(Activity activity, long companyId, String userId, String mobile, String userName, String orgName, String shortNumber, String position, boolean nameVisible) {
        this.activity = activity;
        this.companyId = companyId;
        this.userId = userId;
        this.mobile = mobile;
        this.nameVisible = nameVisible;
        this.userName = userName;
        this.position = position;
        this.orgName = orgName;
        this.shortNumber = shortNumber;

        // Registered before setAvatar below so it is in place when that load reports back; after
        // each load with a userId it asks ContactUtils to refresh the avatar, passing whether this
        // was the first load.
        imgAvatar.setOnImgLoadListener(isLoadOk -> {
            if (!StringHelper.isNullOrEmptyString(userId)) {
                ContactUtils.refreshAvatar(getContext(), imgAvatar, firstAvatarLoad, companyId, userName,
                        Long.valueOf(userId));
            }
            firstAvatarLoad = false;
        });
        // Example: userId "0" or "-5" takes the else branch below and gets the same name-only
        // avatar as an empty id, while "42" passes the id with the extra true flag.
        if (StringHelper.isNullOrEmptyString(userId)) {
            imgAvatar.setAvatar(companyId, userName, null);
        } else {
            if (Long.valueOf(userId) > 0) {
                imgAvatar.setAvatar(companyId, userName, userId, true);
            } else {
                imgAvatar.setAvatar(companyId, userName, null);
            }
        }

        // Each emitted status replaces the bar's text and shows it, an error hides the bar, and
        // completing without a value leaves the layout's own visibility.
        RepoProvider.getInstance().getTaskRepo().getStatusAsync(Long.valueOf(companyId), userId).subscribeWith(new DisposableObserver<UserStatusVO>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                tvStatus.setVisibility(GONE);
            }

            @Override
            public void onNext(UserStatusVO userStatusVO) {
                tvStatus.setVisibility(VISIBLE);
                tvStatus.setText(CommonHelper.getUserStatusText(userStatusVO));
            }
        });


        // The marker follows the local membership check; getRoles then sets the admin badge from
        // the stored userId and companyId.
        setEscape(RepoProvider.getInstance().getMainRepo().isMember(userId));
        getRoles();

        // The short-number row appears only when a short number was given.
        if (TextUtils.isEmpty(shortNumber)) {
            callShortItem.setVisibility(GONE);
        } else {
            callShortItem.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(userId)) {
            loadSignature(userId);
        }

    }

    /**
     * Fetches the signature text: an empty result hides the signature row, and errors are ignored,
     * leaving the row as it was.
     */
    private void loadSignature(String uid) {
        RepoProvider.getInstance().getBizRepo().getUserSignature2(uid).subscribeWith(new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                // The binding's unbind sets these fields to null, so a result that arrives after
                // unbinding is dropped here.
                if (signatureLayout == null || signatureTv == null) return;
                if (TextUtils.isEmpty(s)) {
                    signatureLayout.setVisibility(GONE);
                } else {
                    signatureLayout.setVisibility(VISIBLE);
                    signatureTv.setText(s);
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    // Shows only the first character followed by "**" unless the full name may be shown
    private void setName(boolean full) {
        if (!StringHelper.isNullOrEmptyString(userName)) {
            if (full) {
                tvName.setText(userName);
            } else {
                // Example: "Alex" becomes "A**"; substring(0, 1) takes one UTF-16 char, not one
                // full code point.
                String s = userName.substring(0, 1) + "**";
                tvName.setText(s);
            }
        } else {
            // A null or empty name clears the label rather than leaving earlier text.
            tvName.setText("");
        }
    }

    private void setEscape(boolean isEscape) {
        if (isEscape) {
            tvEspecially.setVisibility(VISIBLE);
        } else {
            tvEspecially.setVisibility(GONE);
        }
    }

    /**
     * On success it hides the marker, shows a toast and posts EventFrequentRefresh so EventBus
     * subscribers reload; on failure ErrorHandler passes a code and message to showError, which
     * shows the message as a toast.
     */
    public void cancelEspecially(String userId) {
        RepoProvider.getInstance().getMainRepo().removeMember(userId).subscribe(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                ToastUtils.show(context, com.belrebex.base.R.string.especially_cancel_success);
                tvEspecially.setVisibility(GONE);
                EventBus.getDefault().post(new EventFrequentRefresh());
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.handle(e, (code, msg) -> showError(code, msg));
            }

            private void showError(Integer code, String msg) {
                ToastUtils.show(context, msg);
            }
        });
    }

    /**
     * Mirror of cancelEspecially: on success it shows the marker, shows a toast and posts
     * EventFrequentRefresh.
     */
    public void addEspecially(String userId, String name) {
        RepoProvider.getInstance().getMainRepo().updateMember(userId, name).subscribe(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                tvEspecially.setVisibility(VISIBLE);
                ToastUtils.show(context, com.belrebex.base.R.string.especially_add_success);
                EventBus.getDefault().post(new EventFrequentRefresh());
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.handle(e, (code, msg) -> showError(code, msg));
            }

            private void showError(Integer code, String msg) {
                // Code 999 gets the especially_add_error_max text instead of the message that came
                // with the error.
                if (code == 999) {
                    ToastUtils.show(context, com.belrebex.base.R.string.especially_add_error_max);
                } else {
                    ToastUtils.show(context, msg);
                }
            }
        });
    }

    /**
     * Role 1 shows the badge with the administrator_enterprise text and c_vip colors, role 2 shows
     * it with administrator_dept and blue colors, and any other role hides it; with no userId the
     * badge keeps its layout visibility.
     */
    private void getRoles() {
        if (TextUtils.isEmpty(userId))
            return;
        int role = CommonHelper.getAdminRole(companyId, String.valueOf(userId));
        if (role == 1) {
            flagLayout.setVisibility(VISIBLE);
            tvFlagDesc.setText(R.string.administrator_enterprise);
            ColorUtils.applyColor(flagIcon, context.getResources().getColor(R.color.c_vip));
            ColorUtils.applyColor(tvFlagDesc, context.getResources().getColor(com.belrebex.base.R.color.c_vip1));
        } else if (role == 2) {
            flagLayout.setVisibility(VISIBLE);
            tvFlagDesc.setText(R.string.administrator_dept);
            ColorUtils.applyColor(flagIcon, context.getResources().getColor(R.color.c_a_blue));
            ColorUtils.applyColor(tvFlagDesc, context.getResources().getColor(com.belrebex.base.R.color.c_a_blue1));
        } else {
            flagLayout.setVisibility(GONE);
        }
    }

    /**
     * Cases 3 and 7 never call setName, so the name label keeps whatever text it already had;
     * unknown types change nothing but viewType.
     */
    public void setViewByType(int type) {
        // Stored before the switch because setCallIconView reads viewType to choose its result.
        viewType = type;
        switch (type) {
            case 1:
                fiEcode.setVisibility(VISIBLE);
                resetCallIcon();
                setSecurityChatIconView(true);
                setName(true);
                break;
            case 2:
                fiEcode.setVisibility(VISIBLE);
                resetCallIcon();
                setSecurityChatIconView(true);
                hasShownName = true;
                if (nameVisible) {
                    setName(true);
                } else {
                    // Example: with nameVisible false, an empty shortNumber gives "A**" and "8001"
                    // gives the full name.
                    setName(!TextUtils.isEmpty(shortNumber));
                }
                break;
            case 3:
                resetCallIcon();
                setSecurityChatIconView(false);
                break;
            case 4:
                resetCallIcon();
                setSecurityChatIconView(false);
                setName(true);
                break;
            case 5:
                resetCallIcon();
                setSecurityChatIconView(false);
                setName(true);
                break;
            case 6:
                // Under type 6 the fallback path in setCallIconView is closed, so calling is
                // enabled exactly when a mobile number is present.
                setCallIconView(!TextUtils.isEmpty(mobile));
                setSecurityChatIconView(false);
                // The full name is shown only when the host is a PersonDetailActivity whose source
                // is SOURCE_MOBILE; hosts of other types always get the full name.
                if (activity != null && activity instanceof PersonDetailActivity) {
                    setName(((PersonDetailActivity) activity).getSourceType() == SourceEnum.SOURCE_MOBILE);
                } else {
                    setName(true);
                }
                break;
            case 7:
                // Forcing true makes calling available whenever any identifier exists, even if
                // FeatureConfig restricts calling.
                setCallIconView(true);
                setSecurityChatIconView(true);
                break;
        }

    }

    /**
     * Enabled uses the darker gray colors and makes the layout clickable; disabled grays both out
     * and sets clickable false so taps do not reach the bound click handler.
     */
    private void setSecurityChatIconView(boolean value) {
        // Without a userId secure chat stays disabled whatever the caller asked, since the group
        // lookup and creation both use that id.
        if (TextUtils.isEmpty(userId) && value) {
            value = false;
        }
        if (value) {
            securityChatIcon.setTextColor(getResources().getColor(R.color.c_gray5));
            securityChatTv.setTextColor(getResources().getColor(R.color.c_gray4));
            securityChatLayout.setClickable(true);
        } else {
            securityChatIcon.setTextColor(getResources().getColor(R.color.c_gray3));
            securityChatTv.setTextColor(getResources().getColor(R.color.c_gray3));
            securityChatLayout.setClickable(false);
        }
    }

    private void resetCallIcon() {
        // With false passed in, the result depends only on the calling restriction and viewType.
        setCallIconView(false);
    }

    // Calling is enabled when forced or allowed for this view type, as long as any number or user id exists
    private void setCallIconView(boolean value) {
        // Example: viewType 1, calling not restricted, mobile empty, shortNumber "8001": the
        // condition holds and the action is enabled; with viewType 4 and false passed in, it is
        // disabled whatever numbers exist.
        if (value || (!FeatureConfig.getInstance().isCallRestricted() && viewType != 3
                && viewType != 4
                && viewType != 5
                && viewType != 6)) {
            value = !TextUtils.isEmpty(mobile) || !TextUtils.isEmpty(shortNumber) || !TextUtils.isEmpty(userId);
        } else {
            value = false;
        }
        if (value) {
            callIcon.setTextColor(getResources().getColor(R.color.c_gray5));
            callTv.setTextColor(getResources().getColor(R.color.c_gray4));
            callLayout.setClickable(true);
        } else {
            callIcon.setTextColor(getResources().getColor(R.color.c_gray3));
            callTv.setTextColor(getResources().getColor(R.color.c_gray3));
            callLayout.setClickable(false);
        }
    }


    /**
     * The listed ids match the six views the generated binding wires to this method, and each
     * click passes through its debouncing listener first.
     */
    @OnClick({R.id.archives_layout, R.id.call_short_item, com.belrebex.base.R.id.call_layout, R.id.security_chat_layout, R.id.fi_ecode, com.belrebex.base.R.id.img_avatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.archives_layout:
                // The archive page address is ApiConfig.ARCHIVES_URL with the userId appended,
                // opened in the company's context.
                CommonWebViewActivity.start(context, ApiConfig.ARCHIVES_URL + userId, companyId);
                LinkHandler.sendMessage(TrackEvents.CLICK_ARCHIVES);
                break;
            case com.belrebex.base.R.id.img_avatar:
                // Only a loaded avatar opens the viewer.
                if (imgAvatar != null && imgAvatar.isLoaded()) {
                    // The "&fileType=0" part is removed from the avatar URL, and the viewer gets
                    // one picture at index 0 with a fixed 600x800 size.
                    String url = imgAvatar.getmUrl().replace("&fileType=0", "");
                    ArrayList<PictureVo> uriList = new ArrayList<>();
                    PictureVo pictureVo = new PictureVo();
                    pictureVo.setPath(url);
                    pictureVo.setUrl(url);
                    pictureVo.setWidth(600);
                    pictureVo.setHeight(800);
                    uriList.add(pictureVo);
                    ShowImageActivity.startWithPictures(context, uriList, 0, false, false);
                }
                break;
            case com.belrebex.base.R.id.call_layout:
                // A tap on the call layout is passed to clickListener, which shares the contact.
                clickListener.onClick(view);
                break;
            case R.id.call_short_item:
                saveContact();
                CallDialogs.showShortNumberMenu(activity, userName, String.valueOf(userId), orgName, shortNumber);
                LinkHandler.sendMessage(TrackEvents.CALL_SHORT_NUMBER);
                break;
            case R.id.security_chat_layout:
                // Every tap stores the firstClickMiliao preference and hides the round badge,
                // whether or not a chat opens.
                PreferenceUtils.getCache().putBoolean2("firstClickMiliao", true);
                securityChatRound.setVisibility(GONE);
                GroupVo vo = RepoProvider.getInstance().getFriendRepo().getGroupByCid(userId);
                // An existing group for this userId is reopened with type 2; otherwise the dialog
                // runs, and its value 0 creates a type 1 group while any other value creates type
                // 3.
                if (vo != null) {
                    ChatDetailActivity.startWithType(activity, String.valueOf(vo.cid), 2);
                } else {
                    SecretDialog secretDialog = new SecretDialog((activity));
                    secretDialog.setConfirmListener(new SecretDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(int value) {
                            startSecretChat(value == 0 ? 1 : 3);
                        }
                    });
                    secretDialog.show();
                    LinkHandler.sendMessage(TrackEvents.CLICK_SECRET_CHAT);
                }
                break;
            case R.id.fi_ecode:
                ShowCodeDoalogActivity.start(context, userId, userName);
                break;
        }
    }

    /**
     * Records the person as frequent only for view types 1 and 2; other types record nothing.
     */
    public void saveContact() {
        if (viewType == 1 || viewType == 2) {
            RepoProvider.getInstance().getDepartmentRepo().updateFrequent(userId, userName);
        }
    }

    /**
     * Logs the share event, records the contact as frequent, then hands mobile, name and id to
     * ContactUtils with an empty first text.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            LinkHandler.sendMessage(TrackEvents.SHARE_CONTACT);
            saveContact();
            ContactUtils.shareContent(activity, "", mobile, userName, String.valueOf(userId));
        }

    };

    /**
     * Creates a one-member group with this person and opens it; the host activity must be an
     * AppBaseActivity for the progress-dialog casts, and userId must parse as a long.
     */
    private void startSecretChat(final int type) {
        ArrayList<UserVo> userArrayList = new ArrayList<>();
        UserVo userVo = new UserVo();
        userVo.setUid(Long.valueOf(userId));
        userVo.setName(userName);
        userArrayList.add(userVo);
        ((AppBaseActivity) activity).showProgressDialog();
        // Example: current account name "u1" and person name "u2" give the key "u1&u2".
        String key = AccountManager2.getInstance().getUserName() + "&" + userName;
        RepoProvider.getInstance().getImRepo().createGroup(userArrayList, key, type, 0L, new DataCallback<String>(activity) {
            @Override
            public void onDataSuccess(String data) {
                ((AppBaseActivity) activity).hideProgressDialog();
                // The returned group id is opened with type 2, the same way an existing group is
                // opened.
                ChatDetailActivity.startWithType(activity, data, 2);
            }

            @Override
            public void onException(int status, String errorDesc) {
                ((AppBaseActivity) activity).hideProgressDialog();
                // Status 631 shows an alert whose confirm opens a text chat to this user with the
                // version_old_remind message built from ApiConfig.UPGRADE_URL; any other status
                // goes to the DataCallback default handling.
                if (status == 631) {
                    AlertDialogHelper.showAlert((activity), PersonDetailHeader.this.getContext().getString(com.belrebex.base.R.string.schedule_remind),
                            PersonDetailHeader.this.getContext().getString(com.belrebex.base.R.string.version_old),
                            PersonDetailHeader.this.getContext().getString(com.belrebex.base.R.string.confirm),
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    ChatDetailActivity.openTextChat(mContext, String.valueOf(userId),
                                            userName, 1,
                                            PersonDetailHeader.this.getContext().getString(com.belrebex.base.R.string.version_old_remind, ApiConfig.UPGRADE_URL));
                                }
                            });

                } else {
                    super.onException(status, errorDesc);
                }
            }
        });
    }
}
