/*
 * Shows and edits the settings of either a cloud-disk space (dirId 0) or one folder in it: the
 * safe switch, the admin count and, for folders only, the visible-range summary. onCreate reads
 * orgId and dirId, builds diskFileInfo from locally stored space or folder data, then starts two
 * server loads whose results fill spaceAdmin, adminUsers, deptList and userList. canEdit decides
 * edit rights, which are passed to the admin and visible-range screens this one opens. Their
 * results come back through onActivityResult, which drops them without edit rights, and finish
 * hands diskFileInfo back to the caller.
 */
package com.belrebex.qoffice.biz.clouddisk.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.clouddisk.CloudDiskApi;
import com.zendarel.clouddisk.CloudDiskManagerImpl;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.db.entity.CloudDiskFileEntity;
import com.belrebex.base.core.db.entity.CloudDiskSpaceEntity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.ShareGroupUserVo;
import com.belrebex.qoffice.biz.clouddisk.model.VisibleRangeItemVo;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class SpaceSetting extends SwipeBackActivity {
    @BindView(R.id.file_icon)
    FontIcon fontIcon;
    @BindView(R.id.safe_btn)
    SwitchButton safeBtn;
    @BindView(R.id.admin_size_tv)
    TextView adminSizeTv;
    @BindView(R.id.dir_name_tv)
    TextView dirNameTv;
    @BindView(R.id.visible_range_layout)
    View visibleRangeLayout;
    @BindView(R.id.select_tv)
    TextView selectTv;
    @BindView(R.id.mask_layout)
    View maskLayout;

    private long orgId;
    private long dirId;
    /**
     * Admin list shown only as a count. Each server load replaces it whole, and so does the admin
     * editor's result; it is passed on to that editor when opened.
     */
    private ArrayList<ShareGroupUserVo> adminUsers = new ArrayList<>();
    /**
     * Taken from the first value of getShareGroupUsers. It decides edit rights only for the space
     * itself, and stays false until that load returns.
     */
    private boolean spaceAdmin = false;

    /**
     * Departments and users the folder is visible to. They stay null until the range load or the
     * range screen supplies them, and are passed to VisibleRangeActivity as they are.
     */
    private ArrayList<VisibleRangeItemVo> deptList;
    private ArrayList<VisibleRangeItemVo> userList;

    private CloudDiskApi diskRepo;
    /**
     * Built in loadDiskInfo before anything reads it. It holds the ids sent with the safe-state
     * request and the confirmed safe flag the switch compares against, and it is the value finish
     * returns.
     */
    private DiskFileInfoVo diskFileInfo;

    /**
     * Request code 1001 lets the caller recognise this screen's answer; finish always answers with
     * RESULT_OK and a diskFileInfoVo extra.
     */
    public static void launch(final Activity activity, final long orgId, final long dirId) {
        Intent intent = new Intent(activity, SpaceSetting.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("dirId", dirId);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_setting);
        ButterKnife.bind(this);
        initBackButton();
        diskRepo = new CloudDiskManagerImpl();
        // A missing orgId falls back to the current organisation, and a missing dirId to 0, which
        // opens the space rather than a folder.
        orgId = getIntent().getLongExtra("orgId", AccountManager2.getInstance().getCurrentOrgId());
        dirId = getIntent().getLongExtra("dirId", 0);

        // loadDiskInfo must run first, because initSafeSwitch and canEdit read diskFileInfo and
        // the two loads below may return at any time after.
        loadDiskInfo();
        loadAdminUsers();
        loadVisibleRange();
    }

    private void loadDiskInfo() {
        diskFileInfo = new DiskFileInfoVo();
        diskFileInfo.setShareType(2);//公共空间
        diskFileInfo.setShareId(0);//公共空间
        diskFileInfo.setOrgId(orgId);
        diskFileInfo.setIsDir(true);

        // For the space, optType and the safe flag come from the stored space record when there is
        // one, and otherwise keep DiskFileInfoVo's defaults.
        if (dirId == 0) {
            CloudDiskSpaceEntity entity = AppContext.getInstance().getCloudDiskRepository().findSpace(orgId, 2, 0);
            if (entity != null) {
                diskFileInfo.optType = entity.optType;
                diskFileInfo.isSafe = entity.openSafe;
            }
            diskFileInfo.setId(0);
            diskFileInfo.name = YbApplication.getInstance().getString(R.string.disk_public_item);
        } else {
            // For a folder, the stored folder record supplies the name, the id, the safe flag and
            // the admin flag that canEdit uses.
            CloudDiskFileEntity entity = AppContext.getInstance().getCloudDiskRepository().findDir(orgId, 2, 0, dirId);
            diskFileInfo.optType = entity.optType;
            diskFileInfo.name = entity.name;
            diskFileInfo.id = entity.fileId;
            diskFileInfo.isSafe = entity.isSafe;
            diskFileInfo.isAdmin = entity.isAdmin;
        }
        initSafeSwitch();
        // Only folders have a visible range, so the row is hidden for the space; the icon colour
        // tells space and folder apart.
        if (dirId == 0) {
            visibleRangeLayout.setVisibility(View.GONE);
            fontIcon.setTextColor(getResources().getColor(R.color.c_a_blue));
        } else {
            visibleRangeLayout.setVisibility(View.VISIBLE);
            fontIcon.setTextColor(getResources().getColor(R.color.c_a_yellow));
        }
        dirNameTv.setText(diskFileInfo.name);
    }

    /**
     * The space's safe state governs its folders. When it is on, a folder's switch is forced on,
     * disabled and covered by maskLayout; otherwise the switch shows the folder's or the space's
     * own flag.
     */
    private void initSafeSwitch() {
        CloudDiskSpaceEntity entity = AppContext.getInstance().getCloudDiskRepository().findSpace(orgId, 2, 0);
        if (dirId == 0) {
            safeBtn.setEnabled(true);
            if (entity != null) {
                safeBtn.setChecked(entity.openSafe);
            } else {
                safeBtn.setChecked(false);
            }
        } else {
            if (entity != null && entity.openSafe) {
                safeBtn.setEnabled(false);
                maskLayout.setVisibility(View.VISIBLE);
                safeBtn.setChecked(true);
            } else {
                safeBtn.setEnabled(true);
                safeBtn.setChecked(diskFileInfo.isSafe);
            }
        }

        // The listener is attached after the initial setChecked calls, so showing the stored state
        // sends no request. The equality check also keeps the setChecked calls in
        // updateSafeState's callbacks from sending another request, because isSafe already matches
        // by then.
        safeBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked == diskFileInfo.isSafe) {
                return;
            }
            updateSafeState(isChecked);
        });
    }

    /**
     * isSafe changes only after the server accepts the change. On error the switch goes back to
     * the last confirmed value, so turning it on and failing puts it back off.
     */
    private void updateSafeState(boolean isChecked) {
        showProgressDialog();
        disposables.add(diskRepo.setSharedState(diskFileInfo.orgId, diskFileInfo.shareType, diskFileInfo.shareId, isChecked, diskFileInfo.id).compose(RxSchedulers.completableIoToMain()).
                subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        diskFileInfo.isSafe = isChecked;
                        safeBtn.setChecked(isChecked);
                        setResult(RESULT_OK);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        hideProgressDialog();
                        safeBtn.setChecked(diskFileInfo.isSafe);
                        ErrorHandler.handleError(e, (code, msg) -> showToast(msg));
                    }
                }));
    }

    /**
     * Every close puts diskFileInfo, including any confirmed safe change, into the result,
     * whatever earlier setResult calls set.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("diskFileInfoVo", diskFileInfo);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!canEdit()) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // A result under 997 carries the edited admin list in "users"; one under 999 comes
            // from VisibleRangeActivity and carries both range lists.
            if (requestCode == 997) {
                ArrayList<ShareGroupUserVo> result = (ArrayList<ShareGroupUserVo>) data.getSerializableExtra("users");
                adminUsers.clear();
                adminUsers.addAll(result);
                refreshAdminCount();
            } else if (requestCode == 999) {
                deptList = (ArrayList<VisibleRangeItemVo>) data.getSerializableExtra("deptList");
                userList = (ArrayList<VisibleRangeItemVo>) data.getSerializableExtra("userList");
                showSelectedSummary(deptList, userList);
            }
        }
    }

    /**
     * Two departments and three users give "2部门、3人", users alone give "3人", and two null or empty
     * lists give an empty string.
     */
    private void showSelectedSummary(ArrayList<VisibleRangeItemVo> deptList, ArrayList<VisibleRangeItemVo> userList) {
        String text = "";
        if (CollectionUtils.isNotEmpty(deptList)) {
            text = deptList.size() + "部门";
        }
        if (CollectionUtils.isNotEmpty(userList)) {
            if (!TextUtils.isEmpty(text)) {
                text = text + "、";
            }
            text = text + userList.size() + "人";
        }
        selectTv.setText(text);
    }

    /**
     * The first value of the pair sets spaceAdmin and the second replaces adminUsers. Errors are
     * dropped, so both keep their earlier values.
     */
    private void loadAdminUsers() {
        disposables.add(diskRepo.getShareGroupUsers(orgId, dirId).compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<Pair<Boolean, List<ShareGroupUserVo>>>() {
                    @Override
                    public void onNext(final Pair<Boolean, List<ShareGroupUserVo>> pair) {
                        spaceAdmin = pair.first;
                        adminUsers.clear();
                        if (CollectionUtils.isNotEmpty(pair.second)) {
                            adminUsers.addAll(pair.second);
                        }
                        refreshAdminCount();
                    }

                    @Override
                    public void onError(final Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private void loadVisibleRange() {
        if (dirId == 0) {
            return;
        }
        disposables.add(diskRepo.getVisibleRange(orgId, dirId).compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<Pair<ArrayList<VisibleRangeItemVo>, ArrayList<VisibleRangeItemVo>>>() {
                    @Override
                    public void onNext(final Pair<ArrayList<VisibleRangeItemVo>, ArrayList<VisibleRangeItemVo>> pair) {
                        deptList = pair.first;
                        userList = pair.second;
                        showSelectedSummary(deptList, userList);
                    }

                    @Override
                    public void onError(final Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Four admins show as "4人".
     */
    private void refreshAdminCount() {
        adminSizeTv.setText(String.format("%s人", adminUsers.size()));
    }

    @OnClick(R.id.user_layout)
    public void onViewClicked() {
        EditDiskAdminActivity.start(this, diskFileInfo.orgId, dirId, canEdit(), adminUsers);
    }

    /**
     * Rights for the space come from the server load (spaceAdmin), and rights for a folder from
     * the stored folder record (isAdmin).
     */
    private boolean canEdit() {
        if (dirId == 0) {
            return spaceAdmin;
        }
        return diskFileInfo.isAdmin;
    }

    @OnClick(R.id.visible_range_layout)
    public void onVisibleRangeClicked() {
        // The lists may still be null if the range load has not returned; the answer comes back
        // under request code 999.
        VisibleRangeActivity.launch(this, orgId, dirId, canEdit(), deptList, userList);
    }
}
