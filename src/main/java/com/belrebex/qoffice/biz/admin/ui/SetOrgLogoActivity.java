/*
 * Lets an admin change or clear the logo of one organization. The current logo is looked up by org
 * id in the account's org logo map and shown on start. Tapping the select area opens a picture
 * picker with request code 123; the first picked file is cropped into a fresh crop file whose Uri
 * is kept in logoUri. The crop result arrives as request code 13333, and its path is uploaded
 * through the file cache repository. The returned URL is then stored with orgService.updateOrgLogo
 * and displayed. Tapping reset stores an empty string instead.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.UriUtils;
import com.zendarel.orgadmin.OrgSyncRepository;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.ImageCropUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.TreeMap;

public class SetOrgLogoActivity extends SwipeBackActivity {

    @BindView(R.id.org_logo)
    SimpleDraweeView orgLogo;
    @BindView(R.id.ll_select_logo)
    RelativeLayout llSelectLogo;
    @BindView(R.id.tip_tv)
    TextView tipTv;
    @BindView(R.id.reser_org_logo)
    TextView reserOrgLogo;

    /**
     * Crop output target shared by the two result cases: the picker case sets it before cropping,
     * and the crop case reads it and then clears it even when nothing is uploaded.
     */
    private Uri logoUri;
    /**
     * Org whose logo is edited, read from the "orgId" extra; -1 means the extra was absent.
     */
    private long orgId;

    private OrgSyncRepository orgService;

    /**
     * Puts the id under the same "orgId" key that onCreate reads back.
     */
    public static void start(Context context, long orgId) {
        Intent intent = new Intent(context, SetOrgLogoActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_org_logo);
        ButterKnife.bind(this);
        initBackButton();
        orgService = new OrgSyncRepository();
        orgId = getIntent().getLongExtra("orgId", -1);
        if (orgId == -1) {
            finish();
        }
        loadLogo();
    }

    private void loadLogo() {
        // When the map has entries but no key for this org, TreeMap.get returns null, which
        // TextUtils.isEmpty treats as empty, so the view keeps its default image.
        TreeMap<Long, String> orgLyMap = AccountManager2.getInstance().getOrgLogoMap();
        String logo = "";
        if (CollectionUtils.isNotEmpty(orgLyMap)) {
            logo = orgLyMap.get(orgId);
        }
        if (!TextUtils.isEmpty(logo)) {
            orgLogo.setImageURI(logo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled picker or crop changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 123:
                    // Picture picked: crop it into logoUri
                    String[] urls = data.getStringArrayExtra("bitmapUrls");
                    // Only the first picked path is used, even if the picker returned several.
                    Uri fileUri = Uri.fromFile(new File(urls[0]));
                    // The crop file is created before cropping starts so the crop result case can
                    // find the output through logoUri.
                    logoUri = Uri.fromFile(FileHelper.createCropFile(this));
                    ImageCropUtils.startCrop(this, fileUri, logoUri);

                    break;
                case 13333:
                    // Cropped picture: upload it
                    if (logoUri != null) {
                        // An empty resolved path skips the upload, but logoUri is still reset
                        // below.
                        String logopath = UriUtils.getPath(this, logoUri);
                        if (!TextUtils.isEmpty(logopath)) {
                            uploadLogo(logopath);
                        }
                    }
                    logoUri = null;
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Uploads the cropped file and hands the URL from the first emitted value to saveLogo, which
     * opens its own progress dialog. The subscription goes into the inherited disposables
     * container so it is tied to the activity. Errors are passed to ErrorHandler, which reports a
     * code and message; only the message is shown as a toast.
     */
    private void uploadLogo(String path) {
        showProgressDialog();
        disposables.add(RepoProvider.getInstance().getFileCacheRepo()
                .uploadFileRx(path, false)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String logo) {
                        hideProgressDialog();
                        saveLogo(logo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorHandler.handleError(e, this::showError);
                    }

                    private void showError(Integer code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));

    }

    /**
     * Stores logoUrl as the org logo; an empty string is how a reset is requested. On success the
     * view shows the stored URL and the toast is picked from it: saveLogo("") from the reset
     * button gives admin_re_set_logo_success, any uploaded URL gives admin_set_logo_success. Both
     * outcomes close the progress dialog.
     */
    private void saveLogo(final String logoUrl) {
        showProgressDialog();
        orgService.updateOrgLogo(orgId, logoUrl)
                .compose(RxSchedulers.completableIoToMain())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the Disposable ties this request to the activity's
                        // disposables container.
                        disposables.add(d);
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        orgLogo.setImageURI(logoUrl);
                        showToastRes(TextUtils.isEmpty(logoUrl)? R.string.admin_re_set_logo_success : R.string.admin_set_logo_success);

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorHandler.handleError(e, this::showError);
                    }
                    private void showError(Integer code, String msg) {
                        showToast(msg);
                    }

                });
    }


    /**
     * Click targets are wired by SetOrgLogoActivity_ViewBinding, which calls this method for both
     * views.
     */
    @OnClick({R.id.ll_select_logo, R.id.reser_org_logo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_logo:
                // Request code 123 must match the picker case in onActivityResult.
                MultiPictureSelectorActivity.startSelect(this, 123);
                break;
            case R.id.reser_org_logo:
                // An empty URL skips upload and resets the logo directly.
                saveLogo("");
                break;
        }
    }
}
