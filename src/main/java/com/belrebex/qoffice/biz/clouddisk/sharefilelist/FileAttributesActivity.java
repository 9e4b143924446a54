/*
 * Shows one shared directory's details and lets the viewer act on it: its name, how many
 * departments and users hold each of four permission levels, a member list per level, renaming,
 * and delete or quit. onCreate reads the org, share, name and opt type from the launching intent.
 * loadShareMembers then fetches the members off the main thread, and bindMembers sorts them into
 * four ShareMemberVo buckets that onClick later hands to MemberListActivity. A child screen's
 * result either reloads the members or updates the name. A confirmed delete or quit finishes this
 * screen with the share id as its result.
 */
package com.belrebex.qoffice.biz.clouddisk.sharefilelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.clouddisk.CloudDiskApi;
import com.zendarel.clouddisk.CloudDiskManagerImpl;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.CreateOrRenameActivity;
import com.belrebex.qoffice.biz.clouddisk.model.CloudDiskSpaceVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.ShareGroupDeptVo;
import com.belrebex.qoffice.biz.clouddisk.model.ShareGroupUserVo;
import com.belrebex.qoffice.biz.clouddisk.model.ShareMemberVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.IUserVo;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class FileAttributesActivity extends SwipeBackActivity {

    @BindView(R.id.admin_size_tv)
    TextView   adminSizeTv;
    @BindView(R.id.edit_size_tv)
    TextView   editSizeTv;
    @BindView(R.id.download_size_tv)
    TextView   downloadSizeTv;
    @BindView(R.id.browse_size_tv)
    TextView   browseSizeTv;
    @BindView(R.id.dir_name_tv)
    TextView   dirNameTv;
    @BindView(R.id.del_btn)
    View       delBtn;
    @BindView(R.id.quit_btn)
    View       quitBtn;
    /**
     * Filled from the launching intent; each is -1 when its extra is absent.
     */
    private long orgId;
    private long shareId;
    /**
     * Value 1 gets the delete button and may rename. Any other value, including the -1 default,
     * gets the quit button instead.
     */
    private int  optType;
    private String dirName;
    private CloudDiskApi           shareApi;
    /**
     * Members grouped by permission level. These are null until the first bindMembers call, which
     * rebuilds all four, even when loading fails.
     */
    private ShareMemberVo          adminMembers;
    private ShareMemberVo          editMembers;
    private ShareMemberVo          downloadMembers;
    private ShareMemberVo          browseMembers;
    private ConfirmDialog          confirmDialog;

    /**
     * @param optType      1.创建者 2.加入者
     */
    public static void start(Activity fromActivity, long oid, long sid, String dirName, int optType) {
        // Request code 999 lets the caller recognise this screen's result, which carries either a
        // renamed diskSpaceVo or del_share_id.
        Intent intent = new Intent(fromActivity, FileAttributesActivity.class);
        intent.putExtra("orgId", oid);
        intent.putExtra("shareId", sid);
        intent.putExtra("dirName", dirName);
        intent.putExtra("optType", optType);
        fromActivity.startActivityForResult(intent, 999);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_attributes);
        ButterKnife.bind(this);
        shareApi = new CloudDiskManagerImpl();
        orgId = getIntent().getLongExtra("orgId", -1);
        shareId = getIntent().getLongExtra("shareId", -1);
        dirName = getIntent().getStringExtra("dirName");
        optType = getIntent().getIntExtra("optType", -1);
        dirNameTv.setText(dirName);
        if (optType == 1) {
            delBtn.setVisibility(View.VISIBLE);
            quitBtn.setVisibility(View.GONE);
        } else {
            quitBtn.setVisibility(View.VISIBLE);
            delBtn.setVisibility(View.GONE);
        }
        // Members start loading before the click listeners are attached. A tap that arrives before
        // the response finds the buckets still null, and onClick passes null to
        // MemberListActivity.
        loadShareMembers();

        // Each view registered here is dispatched by its id in onClick.
        DensityUtils.setClickListener(findViewById(R.id.back), this);
        DensityUtils.setClickListener(findViewById(R.id.admin_layout), this);
        DensityUtils.setClickListener(findViewById(R.id.edit_layout), this);
        DensityUtils.setClickListener(findViewById(R.id.download_layout), this);
        DensityUtils.setClickListener(findViewById(R.id.browse_layout), this);
        DensityUtils.setClickListener(findViewById(R.id.name_layout), this);
        DensityUtils.setClickListener(findViewById(R.id.del_btn), this);
        DensityUtils.setClickListener(findViewById(R.id.quit_btn), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void loadShareMembers() {
        showProgressDialog();
        // The subscription is added to the inherited disposables. The fetch runs on an IO thread
        // and the callbacks run on the main thread.
        disposables.add(shareApi.getShareMember(orgId, shareId)
                                .compose(RxSchedulers.ioToMainTransformer())
                                .subscribeWith(new DisposableObserver<ShareMemberVo>() {
                                    @Override
                                    public void onNext(ShareMemberVo memberVo) {
                                        hideProgressDialog();
                                        bindMembers(memberVo);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        hideProgressDialog();
                                        // On failure the screen still binds, with empty buckets,
                                        // so every count is blanked rather than left stale.
                                        bindMembers(null);
                                        ErrorHandler.handle(e, (code, message) -> showToast(message));
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                }));
    }

    /**
     * Every user and department entry lands in exactly one bucket by its type: 1 or 2 go to admin,
     * 3 to edit, 6 to download, and anything else to browse. For example, a user of type 5 lands
     * in browse.
     */
    private void bindMembers(ShareMemberVo memberVo) {
        // Fresh buckets on each call mean a reload after request 997 replaces the previous members
        // instead of appending to them.
        adminMembers = new ShareMemberVo();
        editMembers = new ShareMemberVo();
        downloadMembers = new ShareMemberVo();
        browseMembers = new ShareMemberVo();
        if (null != memberVo) {
            if (CollectionUtils.isNotEmpty(memberVo.getShareGroupUserVos())) {
                for (ShareGroupUserVo userVo : memberVo.getShareGroupUserVos()) {
                    if(userVo.type == 2 || userVo.type == 1) {
                        adminMembers.add(userVo);
                    }else if (userVo.type == 3) {
                        editMembers.add(userVo);
                    } else if(userVo.type == 6){
                        downloadMembers.add(userVo);
                    }else{
                        browseMembers.add(userVo);
                    }
                }
            }
            if (CollectionUtils.isNotEmpty(memberVo.getShareGroupDepts())) {
                for (ShareGroupDeptVo deptVo : memberVo.getShareGroupDepts()) {
                    if(deptVo.type == 2 || deptVo.type == 1) {
                        adminMembers.add(deptVo);
                    }else if (deptVo.type == 3) {
                        editMembers.add(deptVo);
                    } else if(deptVo.type == 6){
                        downloadMembers.add(deptVo);
                    }else{
                        browseMembers.add(deptVo);
                    }
                }
            }
        }

        setMemberCountText(adminSizeTv, adminMembers);
        setMemberCountText(editSizeTv, editMembers);
        setMemberCountText(downloadSizeTv, downloadMembers);
        setMemberCountText(browseSizeTv, browseMembers);
    }

    /**
     * When a bucket has both departments and users, the text is the formatted department count,
     * then 、, then the formatted user count. With only one kind, just that part appears; with
     * neither, the view is set to an empty string.
     */
    private void setMemberCountText(TextView textView, ShareMemberVo memberVo) {
        String memberCountText = "";
        if (CollectionUtils.isNotEmpty(memberVo.getShareGroupDepts())) {
            memberCountText = getString(R.string.disk_dept_size, memberVo.getShareGroupDepts().size());
        }
        if (CollectionUtils.isNotEmpty(memberVo.getShareGroupUserVos())) {
            if (!TextUtils.isEmpty(memberCountText)) {
                memberCountText = memberCountText + "、";
            }
            memberCountText += getString(R.string.disk_member_size, memberVo.getShareGroupUserVos().size());
        }
        textView.setText(memberCountText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; any other result leaves the current state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A result for request 997 refetches all members and rebinds every count.
                case 997:
                    loadShareMembers();
                    break;
                case 998:
                    // Expects the result intent to carry diskSpaceVo. The new name is shown, kept
                    // for a later rename, and forwarded as this activity's own result without
                    // finishing.
                    CloudDiskSpaceVo diskSpaceVo = (CloudDiskSpaceVo) data.getSerializableExtra("diskSpaceVo");
                    dirNameTv.setText(diskSpaceVo.name);
                    dirName = diskSpaceVo.name;
                    Intent intent = new Intent();
                    intent.putExtra("diskSpaceVo", diskSpaceVo);
                    setResult(RESULT_OK, intent);
                    break;
            }
        }
    }

    /**
     * Value 1 gets an empty preselection. Otherwise, the admin bucket's users are converted and
     * returned when there are any, and departments are never included.
     */
    private ArrayList<IUserVo> getSelectedUsers(int type) {
        ArrayList<IUserVo> list = new ArrayList<>();
        if (optType == 1) {
            return list;
        }
        if (optType == 2 && null != adminMembers && CollectionUtils.isNotEmpty(adminMembers.getShareGroupUserVos())) {
            return toUserVos(adminMembers.getShareGroupUserVos());
        }
        return list;
    }

    /**
     * Builds one UserVo per entry, in list order, copying only uid and name; an empty list yields
     * an empty result.
     */
    public ArrayList<IUserVo> toUserVos(List<ShareGroupUserVo> memberList) {
        ArrayList<IUserVo> userInfos = new ArrayList<>();
        for (ShareGroupUserVo memberVo : memberList) {
            UserVo contact = new UserVo();
            contact.uid = Long.valueOf(memberVo.uid);
            contact.name = memberVo.name;
            userInfos.add(contact);
        }
        return userInfos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.admin_layout:
                // The type codes passed here match those used to sort the buckets in bindMembers,
                // and the current bucket goes along with them.
                MemberListActivity.launch(this, 2, orgId, shareId, optType, getSelectedUsers(2), adminMembers);
                break;
            case R.id.edit_layout:
                MemberListActivity.launch(this, 3, orgId, shareId, optType, getSelectedUsers(3), editMembers);
                break;
            case R.id.download_layout:
                MemberListActivity.launch(this, 6, orgId, shareId, optType, getSelectedUsers(6), downloadMembers);
                break;
            case R.id.browse_layout:
                MemberListActivity.launch(this, 5, orgId, shareId, optType, getSelectedUsers(2), browseMembers);
                break;
            case R.id.name_layout:
                // Only value 1 may rename; any other value just gets a toast.
                if (optType == 1) {
                    DiskFileInfoVo file = new DiskFileInfoVo();
                    file.name = dirName;
                    CreateOrRenameActivity.startRenameShare(this, orgId, 4, shareId, 0L, true, dirName, true);
                } else {
                    showToast("仅创建者可编辑");
                }
                break;
            case R.id.del_btn:
                showConfirmDialog(true);
                break;
            case R.id.quit_btn:
                showConfirmDialog(false);
                break;
        }
    }

    /**
     * A new dialog is built on each call and kept in the field so the confirm listener can dismiss
     * it before acting.
     */
    public void showConfirmDialog(final boolean delete) {
        confirmDialog = new ConfirmDialog(FileAttributesActivity.this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                quitOrDeleteShare(delete);
            }
        });
        confirmDialog.setConfirmText(getString(com.belrebex.base.R.string.confirm));
        confirmDialog.setCancelText(getString(com.belrebex.base.R.string.cancel_1));
        confirmDialog.setContent("", getString(delete ? R.string.disk_del_share_dir : R.string.disk_quit_share_dir));
        confirmDialog.show();
    }

    /**
     * Both the delete and quit choices go through the same API call, with the boolean passed
     * through. On success the caller receives del_share_id and this screen closes.
     */
    private void quitOrDeleteShare(final boolean delete) {
        disposables.add(shareApi.setAutoSync(delete,orgId, shareId)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideLoading();
                        Intent intent = new Intent();
                        intent.putExtra("del_share_id", shareId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the screen stays open and the handled error message is shown
                        // as a toast.
                        hideLoading();
                        ErrorHandler.handle(e, this::showError);
                    }

                    private void showError(Integer code, String message) {
                        showToast(message);
                    }
                }));
    }
}
