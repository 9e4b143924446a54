/*
 * Shows and edits the signed-in user's own profile: name, avatar, phone, signature, short number
 * and organization address. onCreate registers on the EventBus, wires the views in initViews,
 * fills the address rows from the current organization and the contacts database, and loads the
 * signature asynchronously. Edits happen in other screens or dialogs, and their results come back
 * through onActivityResult keyed by request code. A successful name change is broadcast as
 * EventHeadChange so the name and avatar refresh. The avatar flow spans two results, image pick
 * and then crop, which share the crop target kept in cameraUri.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.chat.AvatarChangeHelper;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.ToastUtils;
import com.zendarel.utils.UriUtils;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.ImageCropUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventHeadChange;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.mycard.ShowCodeDoalogActivity;
import com.belrebex.qoffice.biz.impression.ImpressionDetailActivity;
import com.belrebex.qoffice.biz.impression.LabelView;
import com.belrebex.qoffice.biz.impression.model.LabelVo;
import com.belrebex.qoffice.biz.main.infomation.model.UserDataInfo;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.io.File;

public class MySelfDetailActivity extends SwipeBackActivity implements View.OnClickListener {
    private TextView nameText;
    private AvatarImageView avatarView;
    private View faceLayout;
    /**
     * Destination of the pending crop: set when picked images arrive (request 123), then read and
     * cleared when the crop result arrives (13333).
     */
    private Uri cameraUri;
    /**
     * Profile snapshot built in loadAddress and handed to the address screen; it stays null when
     * there is no current organization.
     */
    private UserDataInfo userInfo;

    @BindView(R.id.signature_tv)
    TextView mSignatureTv;
    @BindView(R.id.address_tv1)
    TextView addressTv1;
    @BindView(R.id.address_tv2)
    TextView addressTv2;
    @BindView(R.id.address_tv3)
    TextView addressTv3;

    @BindView(R.id.short_number_layout)
    View shortNumberLayout;
    @BindView(R.id.short_number)
    TextView shortNumberTv;

    @BindView(R.id.address_icon)
    View addressIcon;

    /**
     * Starts this screen with no extras; everything it shows comes from the current account and
     * the repositories.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, MySelfDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_myself_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Density is applied first, ahead of super.onCreate and every view lookup below.
        DensityUtils.applyDensity(this);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach onEventMainThread only
        // while the activity is alive.
        EventBus.getDefault().register(this);
        initBackButton();
        initViews();
        loadAddress();
        loadSignature();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * In text-avatar mode the avatar is drawn from the org id, name and uid; otherwise a gray
     * background with a camera drawable is set for the uid.
     */
    private void refreshAvatar() {
        String uid = AccountManager2.getInstance().getUserId();
        if (DensityUtils.useTextAvatar()) {
            long orgId = AccountManager2.getInstance().getCurrentOrgId();
            String name = AccountManager2.getInstance().getUserName();
            avatarView.setAvatar(orgId, name, uid, false);
        } else {
            avatarView.setAvatar(getResources().getColor(R.color.c_gray2), com.belrebex.base.R.drawable.camera, uid);
        }
    }

    /**
     * Hides the right-hand view when hide is true and shows it otherwise.
     */
    public void setRightVisible(boolean hide) {
        this.findViewById(com.belrebex.base.R.id.right).setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void initViews() {
        final String name = AccountManager2.getInstance().getUserName();

        findViewById(R.id.qr_code_layout).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                ShowCodeDoalogActivity.start(MySelfDetailActivity.this);
            }
        });

        nameText = (TextView) findViewById(R.id.name_text);
        nameText.setText(name);

        faceLayout = findViewById(R.id.facelayout);
        // A tap opens the avatar change flow that matches the avatar mode, telling it whether an
        // avatar image is already loaded; results come back through avatarListener.
        faceLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (DensityUtils.useTextAvatar()) {
                    AvatarChangeHelper.changeAvatar(MySelfDetailActivity.this, avatarView.isLoaded(),
                            avatarListener);
                } else {
                    AvatarChangeHelper.showChangeAvatarDialog(MySelfDetailActivity.this, avatarView.isLoaded(),
                            avatarListener);
                }
            }
        });

        avatarView = (AvatarImageView) findViewById(com.belrebex.base.R.id.img_avatar);
        // The initial avatar is built from the name and user id; refreshAvatar later uses the
        // mode-specific variants.
        avatarView.setAvatar(name, AccountManager2.getInstance().getUserId());
        TextView phoneText = (TextView) findViewById(R.id.phonenumber);
        phoneText.setText(AccountManager2.getInstance().getPhone());

        findViewById(R.id.phone_layout).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

            }
        });

        findViewById(R.id.signature_layout).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                PersonSignatureActivity.start(MySelfDetailActivity.this, mSignatureTv.getText().toString());
            }
        });

        UserVo user = AppContext.getInstance().getContactsDbManager().getVirtualCellPhoneUser();
        // The short-number row shows only when a virtual-cellphone user exists and has a non-empty
        // number.
        if (user == null || TextUtils.isEmpty(user.getVirtualCellPhone())) {
            shortNumberLayout.setVisibility(View.GONE);
        } else {
            shortNumberLayout.setVisibility(View.VISIBLE);
            shortNumberTv.setText(user.getVirtualCellPhone());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled ones leave everything unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    String signature = data.getStringExtra("signature");
                    mSignatureTv.setText(signature);
                    break;
                case 101:
                    String address = data.getStringExtra("address");
                    // Updates both the displayed home address and userInfo, so the address screen
                    // receives the new value when it is opened again.
                    addressTv3.setText(address);
                    if (userInfo != null) {
                        userInfo.setAddress(address);
                    }
                    break;
                case 123:
                    String[] cuts = data.getStringArrayExtra("bitmapUrls");
                    // Only the first returned path is used as the crop source; the crop writes to
                    // a new file from FileHelper, and that file's Uri is kept in cameraUri.
                    Uri source = Uri.fromFile(new File(cuts[0]));
                    File cropfile = FileHelper.getCropFile(this);
                    cameraUri = Uri.fromFile(cropfile);
                    ImageCropUtils.startCrop(this, source, cameraUri);
                    break;
                case 13333:
                    // Skips a crop result that has no pending target; cameraUri is cleared
                    // afterwards, so a later result cannot upload the same file again.
                    if (cameraUri != null) {
                        String path = UriUtils.getPath(this, cameraUri);
                        if (path != null) {
                            AvatarChangeHelper.uploadAvatar(this, path, avatarListener);
                        }
                        cameraUri = null;
                    }
                    break;
                case 1000:
                    data.getStringExtra("customName");
                    data.getStringExtra("customValue");
                    break;
            }
        }
    }

    /**
     * Back goes through onBackPressed, and name_layout opens the rename dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.name_layout:
                showEditNameDialog();
                break;
            default:
                break;
        }
    }

    private void showEditNameDialog() {
        View v = View.inflate(this, com.belrebex.base.R.layout.dialog_create_dialog, null);
        final EditText nameEdit = (EditText) v.findViewById(com.belrebex.base.R.id.create_group_name);
        // Caps the input at 10 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(10)};
        nameEdit.setFilters(filters);
        nameEdit.setText(AccountManager2.getInstance().getUserName());
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                // Trims, then strips every remaining space, so " a b " becomes "ab".
                String newName = nameEdit.getText().toString().trim().replaceAll(" ", "");
                // Empty or invalid names return early with a toast, before dismiss is reached.
                if (TextUtils.isEmpty(newName)) {
                    ToastUtils.show((Context) MySelfDetailActivity.this, com.belrebex.base.R.string.name_not_null);
                    return;
                } else if (!DensityUtils.isValidName(newName)) {
                    showToast(getString(com.belrebex.base.R.string.name_not_good));
                    return;
                }
                dialog.dismiss();
                // 修改个人昵称
                RepoProvider.getInstance().getContactGroupRepo().modifyName(newName, new DataCallback<Void>(MySelfDetailActivity.this) {
                    @Override
                    public void onDataSuccess(Void data) {
                        // This activity receives the event too, in onEventMainThread, which
                        // shows the new name and refreshes the avatar.
                        EventBus.getDefault().post(new EventHeadChange());
                    }
                });
            }
        });
        // With auto-dismiss off, closing is left to onConfirm, which calls dismiss only after the
        // name passes validation.
        dialog.setAutoDismiss(false);
        dialog.setShowCancel(true);
        dialog.setTitleText(getString(com.belrebex.base.R.string.modify_name));
        dialog.setCustomView(v);
        dialog.show();
    }

    /**
     * Takes the name from AccountManager2 rather than from the event object; delivery on the main
     * thread lets it touch the views directly.
     */
    public void onEventMainThread(EventHeadChange event) {
        nameText.setText(AccountManager2.getInstance().getUserName());
        refreshAvatar();
    }

    /**
     * Label taps open the impression detail for that label's id and name; the add callback does
     * nothing.
     */
    LabelView.LabelClickListener labelListener = new LabelView.LabelClickListener() {
        @Override
        public void onLabelClickListener(long id, boolean add, LabelVo labelVo) {
            ImpressionDetailActivity.start(MySelfDetailActivity.this, id, labelVo.name);
        }

        @Override
        public void onClickAdd(long id, String name) {
        }
    };

    /**
     * Shared by the avatar tap handler and the upload after cropping. It resets the avatar to the
     * placeholder, shows an uploaded image by Uri, and shows or hides the activity's progress
     * dialog.
     */
    private AvatarChangeHelper.AvatarCallback avatarListener = new AvatarChangeHelper.AvatarCallback() {
        @Override
        public void onSetDefaultAvatar() {
            avatarView.setAvatar(getResources().getColor(R.color.c_gray2), com.belrebex.base.R.drawable.camera, AccountManager2.getInstance().getUserId());
        }

        @Override
        public void onUpload(Uri uri) {
            avatarView.setImageURI(uri);
        }

        @Override
        public void showDialog(String msg) {
            showProgressMessage(msg);
        }

        @Override
        public void hideDialog() {
            hideProgressDialog();
        }
    };

    /**
     * With no current organization it returns before building userInfo, leaving the address rows
     * and their click handler untouched.
     */
    private void loadAddress() {
        //组织
        OrganizationVo vo = AccountManager2.getInstance().getCurrentOrganization();
        if (vo == null) {
            return;
        }

        String orgAddress = vo.address;
        String orgName = vo.name;
        String userAddress = AppContext.getInstance().getContactsDbManager().getHomeAddress(AccountManager2.getInstance()
                .getUserId());

        userInfo = new UserDataInfo();
        userInfo.setUid(AccountManager2.getInstance().getUserId());
        userInfo.setName(AccountManager2.getInstance().getUserName());
        userInfo.setMobile(AccountManager2.getInstance().getPhone());
        // The organization id is stored as a string; the organization address goes into village
        // and the user's home address into address.
        userInfo.setOrgId(String.valueOf(vo.id));
        userInfo.setVillage(orgAddress);
        userInfo.setOrgName(orgName);
        userInfo.setAddress(userAddress);

        // The icon and the click handler are enabled when either the organization address or the
        // organization name is present; with both empty, no click handler is set here.
        if (TextUtils.isEmpty(orgAddress) && TextUtils.isEmpty(orgName)) {
            addressIcon.setVisibility(View.GONE);
        } else {
            addressIcon.setVisibility(View.VISIBLE);
            findViewById(R.id.address_layout).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    AddressActivity.start(MySelfDetailActivity.this, userInfo);
                }
            });
        }
        addressTv1.setText(orgAddress);
        addressTv2.setText(orgName);
        addressTv3.setText(userAddress);
    }

    /**
     * Loads the signature asynchronously; errors are ignored and leave the current text in place,
     * and the subscription is added to disposables to be tracked with the activity's other
     * subscriptions.
     */
    private void loadSignature() {
        DisposableObserver<String> d = RepoProvider.getInstance().getBizRepo().getUserSignature2(AccountManager2.getInstance().getUserId())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String signature) {
                        mSignatureTv.setText(signature);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        disposables.add(d);
    }

}
