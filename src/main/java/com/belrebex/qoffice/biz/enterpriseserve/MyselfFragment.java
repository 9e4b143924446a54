/*
 * Builds the personal tab: the user's name and avatar, an org-switch button, a hotline row, a
 * manage-orgs row and a cloud-storage usage bar. Cloud features (album, contacts, storage size)
 * need an SSO login first. When the cloud SDK reports no login, requestPermissionAndLogin asks for
 * the phone-state permission, fetches a token, can check the SIM's number against the account
 * phone, and then hands the token to a callback that calls loginSso with the passId kept in a
 * shared field. Clicks reach onViewClicked, and the avatar picker and crop results return through
 * onActivityResult, which shares cropUri between its two steps. Event-bus handlers refresh the
 * header, hotline and cloud rows when the org or avatar changes.
 */
package com.belrebex.qoffice.biz.enterpriseserve;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.zendarel.account.AccountManager2;
import com.zendarel.account.CloudDiskManager;
import com.belrebex.component.AppContext;
import com.zendarel.auth.TokenFetcher;
import com.zendarel.chat.AvatarChangeHelper;
import com.zendarel.chat.CommonHelper;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.repo.RepoProvider;
import com.zendarel.update.UpgradeState;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.ToastUtils;
import com.zendarel.utils.UriUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.ImageCropUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.widget.recyclerview.layoutmanager.FastScrollLinearLayoutManager;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventHeadChange;
import com.belrebex.core.eventbus.EventOrgChange;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.haxc.R;
import com.belrebex.protocol.cmcc4glogin.PhoneInfoCmcc4G;
import com.belrebex.qoffice.biz.collection.CollectionsListActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.mycard.ShowCodeDoalogActivity;
import com.belrebex.qoffice.biz.enterpriseserve.model.OrgInfo;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.main.SelectOrgActivity;
import com.belrebex.qoffice.biz.persondetail.activity.MySelfDetailActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingActivity;
import com.belrebex.uban.ApiConfig;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Implements ActivityResultListener so the host activity can hand picker and crop results to
 * onActivityResult.
 */
public class MyselfFragment extends MBaseFragment implements AppBaseActivity.ActivityResultListener {

    /**
     * Target file of the pending crop; set when a picked image is sent to the cropper and cleared
     * once the crop result is handled, so a crop result with no pending target is ignored.
     */
    private Uri cropUri;

    @BindView(R.id.image_avatar)
    AvatarImageView mAivHeader;
    @BindView(R.id.cloud_layout)
    View cloudLayout;
    @BindView(com.belrebex.base.R.id.tv_name)
    TextView tvName;
    @BindView(com.belrebex.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.switch_btn)
    View switchBtn;
    @BindView(R.id.assistant_layout)
    View assistantLayout;
    @BindView(R.id.red_dot)
    View redDot;

    /**
     * Last token from TokenFetcher, written by handleLoginResult before it is passed on.
     */
    private String token;
    /**
     * Id read from the same login response; the loginSso calls read it later, so handleLoginResult
     * must store it before it hands the token to the callback.
     */
    private String passId;
    /**
     * Orgs the user administers, rebuilt from the admin-list map and passed to
     * SelectManageOrgActivity when the review row is clicked.
     */
    private ArrayList<OrgInfo> orgList = new ArrayList<>();
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.size_tv)
    TextView sizeTv;
    @BindView(R.id.review_list_item)
    View reviewListItem;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myself, container, false);
        // Binding must run before the setup calls below, since each of them writes to bound views.
        ButterKnife.bind(this, view);
        setupLayoutManager();
        captureState();

        bindClickListeners(view);

        // May start a silent login (no dialog, no failure toasts) when the cloud SDK is not logged
        // in yet.
        loadCloudProgress();
        restoreState();
        tryRestoreState();

        // Despite its name, this subscribes to the admin list that fills orgList and controls the
        // review row.
        dismissLoading();
        return view;
    }

    /**
     * The subscription is held in disposables; each map entry becomes one OrgInfo built from its
     * key and value, and SelectManageOrgActivity later reads them as id and name.
     */
    private void dismissLoading() {
        disposables.add(RepoProvider.getInstance().getBizRepo().getAdminList().
                subscribeWith(new DisposableObserver<TreeMap<String,String>>() {
                    @Override
                    public void onNext(TreeMap<String,String> treeMap) {
                        // An empty map hides the manage-orgs row; otherwise orgList is cleared
                        // first, so a repeated emission replaces entries rather than adding
                        // duplicates.
                        if (CollectionUtils.isEmpty(treeMap)){
                            reviewListItem.setVisibility(View.GONE);
                        }else {
                            reviewListItem.setVisibility(View.VISIBLE);
                            orgList.clear();
                            // TreeMap iterates in string key order, so keys "12" and "7" give
                            // orgList entries in that order, "12" first.
                            for (String key : treeMap.keySet()) {
                                OrgInfo info = new OrgInfo(key, treeMap.get(key));
                                orgList.add(info);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable th) {

                    }

                    @Override
                    public void onComplete() {

                    }
                })
        );


    }

    /**
     * Looks up the admins of the current org (the org id is turned into a string to match the map
     * keys) and takes the first whose roles contain 5.
     */
    private void tryRestoreState() {
        Map<String, List<AdminInfo>> map = AccountManager2.getInstance().getOrgAdminMap();
        AdminInfo infoYx = null;
        if (CollectionUtils.isNotEmpty(map)) {
            List<AdminInfo> infos = map.get(String.valueOf(AccountManager2.getInstance().getCurrentOrgId()));
            if (CollectionUtils.isNotEmpty(infos)) {

                for (AdminInfo info : infos) {
                    List<Integer> userRoles = info.getRoles();
                    if (CollectionUtils.isNotEmpty(userRoles) && userRoles.contains(5)) {
                        infoYx = info;
                        break;
                    }
                }
            }

        }

        // No such admin, or one without a mobile number, hides the hotline row.
        if (infoYx == null || TextUtils.isEmpty(infoYx.getMobile())) {

            assistantLayout.setVisibility(View.GONE);

        } else {
            assistantLayout.setVisibility(View.VISIBLE);
            tvTitle.setText("客服热线");
            // The number is kept as the view's tag; onViewClicked reads it back for the call
            // dialog, which is only reachable while the row is visible.
            assistantLayout.setTag(infoYx.getMobile());
        }
    }

    private void restoreState() {
        // The switch button appears only when the account has two or more org ids.
        if (AccountManager2.getInstance().getOrgIds().size() > 1) {
            switchBtn.setVisibility(View.VISIBLE);
        } else {
            switchBtn.setVisibility(View.GONE);
        }
    }

    private void captureState() {
        mAivHeader.setAvatar(AccountManager2.getInstance().getUserName(), AccountManager2.getInstance().getUserId());
        tvName.setText(AccountManager2.getInstance().getUserName());
    }

    private void bindClickListeners(View view) {

        setThrottledClickListener(view.findViewById(R.id.album_item), this::openAlbum);
        setThrottledClickListener(view.findViewById(R.id.contacts_item), this::openContacts);

        setThrottledClickListener(view.findViewById(R.id.setting_btn), this::openSetting);

    }

    /**
     * If the cloud SDK is already logged in the album opens at once; otherwise a user-driven login
     * with the phone-number check runs, then loginSso with the stored passId and the new token,
     * and prepareSdk is called before launching on both paths.
     */
    private void openAlbum(View view) {
        if (MCloudSDK.getInstance().checkIsLogined()) {
            CloudDiskManager.getInstance().prepareSdk();
            MCloudSDK.getInstance().launchAlbum(getContext());
        } else {
            requestPermissionAndLogin(true, true, new DataCallback(getContext()) {
                @Override
                protected void onDataSuccess(Object obj) {
                    String token = (String) obj;
                    onTokenLoaded(token);
                }

                protected void onTokenLoaded(String token) {
                    DebugLog.debug("aaaaa", "loginSSO token=***----passId=" + passId);
                    CloudDiskManager.getInstance().loginSso(passId, token, new DataCallback(MyselfFragment.this.getContext()) {
                        @Override
                        protected void onDataSuccess(Object data) {
                            Void result = (Void) data;
                            onSsoLoginDone(result);

                        }

                        protected void onSsoLoginDone(Void result) {
                            CloudDiskManager.getInstance().prepareSdk();
                            MCloudSDK.getInstance().launchAlbum(MyselfFragment.this.getContext());
                        }
                    });

                }
            });


        }
    }

    /**
     * Same login flow as openAlbum, ending in the cloud contacts screen instead of the album.
     */
    private void openContacts(View view) {
        if (MCloudSDK.getInstance().checkIsLogined()) {
            CloudDiskManager.getInstance().prepareSdk();
            MCloudSDK.getInstance().enterContact(getContext());

        } else {
            requestPermissionAndLogin(true, true, new DataCallback(getContext()) {
                @Override
                protected void onDataSuccess(Object obj) {
                    String token = (String) obj;
                    onTokenLoaded(token);
                }

                protected void onTokenLoaded(String token) {

                    DebugLog.debug("aaaaa", "loginSSO token=***----passId=" + passId);

                    CloudDiskManager.getInstance().loginSso(passId, token, new DataCallback(MyselfFragment.this.getContext()) {
                        @Override
                        protected void onDataSuccess(Object data) {
                            Void result = (Void) data;
                            onSsoLoginDone(result);
                        }

                        protected void onSsoLoginDone(Void result) {
                            CloudDiskManager.getInstance().prepareSdk();

                            MCloudSDK.getInstance().enterContact(MyselfFragment.this.getContext());
                        }
                    });

                }
            });

        }

    }

    private void openSetting(View view) {
        SettingActivity.start(getActivity());
    }


    /**
     * userDriven decides whether a progress dialog and failure toasts appear; checkPhoneNum adds a
     * round that compares the token's phone number with the account phone before the token is
     * delivered.
     */
    void requestPermissionAndLogin(boolean userDriven, boolean checkPhoneNum, DataCallback<String> callback) {
        if (userDriven) {
            showProgressDialog2();
        }
        // The permission result arrives asynchronously; everything after it happens in
        // onPermissionResult.
        new RxPermissions(getActivity())
                .request("android.permission.READ_PHONE_STATE")
                .subscribe(granted -> onPermissionResult(userDriven, checkPhoneNum, callback, granted));
    }

    /**
     * Granted fetches a login token; denied hides the dialog and shows a prompt to enable the
     * permission in settings.
     */
    private void onPermissionResult(boolean userDriven, boolean checkPhoneNum, DataCallback callback, Boolean granted) throws Exception {
        if (granted) {
            TokenFetcher.fetchToken(getActivity(), new DataCallback(getActivity()) {
                @Override
                protected void onDataSuccess(Object obj) {
                    JSONObject info = (JSONObject) obj;
                    onLoginInfoReceived(info);
                }

                protected void onLoginInfoReceived(JSONObject info) {
                    handleLoginResult(userDriven, checkPhoneNum, info, callback);
                }
            });
        } else {
            hideProgressDialog2();
            CommonHelper.showPermissionDialog(getActivity(), "请先在设置中开启发送短信的权限", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
    }

    private void handleLoginResult(boolean userDriven, boolean checkPhoneNum, JSONObject info, DataCallback<String> callback) {
        // A null login response ends the flow; the callback is never called.
        if (info == null) {
            if (userDriven) {
                hideProgressDialog2();
                ToastUtils.show(getActivity(), "登录失败，请稍后重试");
            }
            return;

        } else {

            // optString yields an empty string for a missing key, so a response without a token
            // falls into the empty-token branch below.
            token = info.optString("token");
            passId = info.optString("passid");
            DebugLog.debug("aaaaa", "token=***----passId=" + passId);
        }


        if (TextUtils.isEmpty(token)) {
            if (userDriven) {
                hideProgressDialog2();
                ToastUtils.show(getContext(), "登录失败，请稍后重试");
            }
        } else {
            if (checkPhoneNum) {
                // The phone lookup runs on IO and reports on the main thread; on a match the whole
                // flow restarts with checkPhoneNum false, which requests the permission again and
                // fetches a fresh token that the second pass delivers.
                disposables.add(RepoProvider.getInstance().getLoginRepo().getPhoneInfo2(token, "").compose(RxSchedulers.ioToMainTransformer()).subscribe(new BooleanConsumer<PhoneInfoCmcc4G>() {

                    @Override
                    public void accept(PhoneInfoCmcc4G result) throws Exception {
                        // A null result or a number that differs from the account phone stops
                        // here; only a user-driven call hides the dialog and explains why.
                        if (result != null && AccountManager2.getInstance().getPhone().equals(result.getMobile())) {
                            requestPermissionAndLogin(userDriven, false, callback);
                        } else if (userDriven) {
                            hideProgressDialog2();
                            ToastUtils.show(getContext(), "请使用手机卡的账号登录和安乡村才能使用云服务");
                        }
                    }
                }, new BooleanConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (userDriven) {
                            hideProgressDialog2();
                            ToastUtils.show(getContext(), "登录失败，请稍后重试");
                        }
                    }
                }));

            } else {

                // Reached only on a pass without the phone check, after passId has been stored for
                // the loginSso call that follows.
                callback.onDataReceived(token);

                if (userDriven) {
                    hideProgressDialog2();
                }

            }

        }
    }


    /**
     * Takes a size in MB and switches to GB from 1024 up, dropping trailing zeros by reparsing the
     * two-decimal string: 2048 gives "2.0GB", 512.5 gives "512.5MB".
     */
    public static String formatSize(double d) {
        String format = "#.00";
        DecimalFormat decimalFormat = new DecimalFormat(format);
        if (d >= 1024.0d) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(Double.valueOf(decimalFormat.format((d * 1.0d) / 1024.0d)).doubleValue());
            stringBuilder.append("GB");
            return stringBuilder.toString();
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(Double.valueOf(decimalFormat.format(d * 1.0d)).doubleValue());
        stringBuilder2.append("MB");
        return stringBuilder2.toString();
    }

    private void loadCloudProgress() {
        // With no cloud config the usage row is hidden and no login is tried.
        if (AppContext.getInstance().getSettings().getCloudConfig() == null) {
            cloudLayout.setVisibility(View.GONE);
        } else {
            cloudLayout.setVisibility(View.VISIBLE);
            DataCallback callback = new DataCallback(getContext()) {
                @Override
                protected void onDataSuccess(Object data) {
                    updateCloudProgress((Pair<Integer, Integer>) data);
                }

                protected void updateCloudProgress(Pair<Integer, Integer> result) {
                    // From the arithmetic, first is the used amount and second the total:
                    // first=256, second=1024 shows "768.0MB/1.0GB" and sets the bar to 25.
                    String remaining = formatSize(result.second - result.first);
                    String total = formatSize(result.second);
                    sizeTv.setText(remaining + "/" + total);
                    progress.setProgress((int) ((result.first * 100.0) / result.second));
                }


            };

            // If not logged in, a silent login with the phone check runs first, then loginSso, and
            // only then is the space queried with the same callback.
            if (MCloudSDK.getInstance().checkIsLogined()) {
                CloudDiskManager.getInstance().getCloudSpace(callback);
            } else {
                requestPermissionAndLogin(false, true, new DataCallback(getContext()) {
                    @Override
                    protected void onDataSuccess(Object obj) {
                        String token = (String) obj;
                        onTokenLoaded(token);
                    }


                    protected void onTokenLoaded(String token) {
                        DebugLog.debug("aaaaa", "loginSSO token=***----passId=" + passId);
                        CloudDiskManager.getInstance().loginSso(passId, token, new DataCallback(MyselfFragment.this.getContext()) {
                            @Override
                            protected void onDataSuccess(Object data) {
                                Void result = (Void) data;
                                onSsoLoginDone(result);
                            }

                            protected void onSsoLoginDone(Void result) {
                                CloudDiskManager.getInstance().getCloudSpace(callback);
                            }
                        });

                    }
                });
            }


        }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {
        showToast(errorMsg);
    }


    @Override
    public void onResume() {
        // Checked on every resume, so a version cached while the tab was hidden shows the dot on
        // return.
        updateRedDot();

        super.onResume();
    }

    private void updateRedDot() {
        redDot.setVisibility(UpgradeState.hasCachedNewVersion() ? View.VISIBLE : View.GONE);
    }

    private void setupLayoutManager() {
        FastScrollLinearLayoutManager linearLayoutManager = new FastScrollLinearLayoutManager(getContext());
        linearLayoutManager.setInitialPrefetchItemCount(2);
    }

    /**
     * Every id here is also wired in the binding class, with a debouncing listener that forwards
     * to this method.
     */
    @OnClick({R.id.fi_ecode, R.id.shoucang_layout, R.id.image_avatar, R.id.linear_info, R.id.switch_btn, R.id.assistant_layout, R.id.review_list_item, R.id.kr_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fi_ecode:
                ShowCodeDoalogActivity.start(getContext());
                break;
            case R.id.shoucang_layout:
                CollectionsListActivity.start(getContext());
                break;
            case R.id.image_avatar:
                // Opens the avatar viewer or, when there is no avatar, the picker.
                getHostContext();
                break;
            case R.id.linear_info:
                MySelfDetailActivity.start(getContext());
                break;
            case R.id.switch_btn:
                SelectOrgActivity.start(getActivity());
                break;
            case R.id.assistant_layout:
                CommonHelper.showCallDialog(getActivity(), (String) assistantLayout.getTag());
                break;
            case R.id.review_list_item:
                SelectManageOrgActivity.launch(getContext(), orgList);
                break;
            case R.id.kr_btn:
                // Opens a fixed external web page in the in-app browser.
                CommonWebViewActivity.start(getContext(), "http://portal.example/zt-portal/wap/promoNew/wap_hcyhyyuhd_3/index");
                break;
            default:
                break;
        }
    }

    /**
     * Prefers the current org's avatar; if there is none and the header image has loaded, it
     * builds a URL from BASE_URL and the user id; with still no path it opens the picker under
     * request code 123, handled in onActivityResult.
     */
    void getHostContext() {

        String avatarPath = AccountManager2.getInstance().getOrgAvatar(AccountManager2.getInstance().findCurrentOrgId());

        if (StringHelper.isNullOrEmptyString(avatarPath)) {
            if (mAivHeader.isLoaded()) {
                String userId = AccountManager2.getInstance().getUserId();
                avatarPath = ApiConfig.BASE_URL + "sfs/avatar?uid=" + userId;
            } else {
                avatarPath = "";
            }
        }
        if (!TextUtils.isEmpty(avatarPath)) {
            ArrayList<PictureVo> imgs = new ArrayList<>();
            PictureVo pictuoreVo = new PictureVo();
            pictuoreVo.setPath(avatarPath);
            pictuoreVo.setUrl(avatarPath);
            // The viewer gets a fixed 600x800 size rather than the image's real size.
            pictuoreVo.setWidth(600);
            pictuoreVo.setHeight(800);
            imgs.add(pictuoreVo);
            ShowImageActivity.startWithAvatar(getContext(), imgs, mAivHeader.isLoaded());
        } else {
            // no avatar yet: let the user pick one
            MultiPictureSelectorActivity.startSelect(getActivity(), 123);
        }
    }


    public void onEventMainThread(EventOrgChange event) {
        // An org change recomputes only the hotline row.
        tryRestoreState();
    }

    public void onEventMainThread(EventConversationChange event) {

    }

    /**
     * After the orgs load, refreshes the switch-button visibility and the cloud usage row.
     */
    public void onEventMainThread(EventOrgLoaded event) {
        if (event.isSuccess) {
            loadCloudProgress();
        }
        restoreState();
        loadCloudProgress();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled crop leaves cropUri set.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 123) {
                // Only the first picked path is used; it is cropped into a new image file whose
                // Uri is kept in cropUri.
                String[] pathList = data.getStringArrayExtra("bitmapUrls");
                Uri orgUri = Uri.fromFile(new File(pathList[0]));
                cropUri = Uri.fromFile(FileHelper.createImageFile(getActivity()));
                ImageCropUtils.startCrop(getActivity(), orgUri, cropUri);
            } else if (requestCode == 13333) {
                if (cropUri != null) {
                    final String path = UriUtils.getPath(getActivity(), cropUri);
                    if (path != null) {
                        AvatarChangeHelper.uploadAvatar(getActivity(), path, null);
                    }
                    // Cleared whatever the path lookup gives, so a repeated crop result does
                    // nothing.
                    cropUri = null;
                }
            }
        }
    }

    public void onEventMainThread(EventHeadChange event) {
        // Refreshes the header the same way captureState does at creation.
        mAivHeader.setAvatar(AccountManager2.getInstance().getUserName(), AccountManager2.getInstance().getUserId());
        tvName.setText(AccountManager2.getInstance().getUserName());
    }


}
