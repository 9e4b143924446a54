/*
 * Lets the user name a new cloud-disk folder, set its safe flag, pick a list of users on one
 * screen and a visible range of departments and users on another, and then creates the folder.
 * Typed text is stripped of characters not allowed in file names, and the confirm button is
 * enabled only for a non-blank name. On confirm, createDir calls getFileInfo with the name and
 * safe flag. It then calls restoreFiles with the picked users' uids, followed by
 * cancelShareWithIds with the visible-range uids and department ids. The new DiskFileInfoVo goes
 * back to the caller under "diskFileInfoVo". Errors only show a toast and leave the screen open.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.AppContext;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.clouddisk.CloudDiskApi;
import com.zendarel.clouddisk.CloudDiskManagerImpl;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.db.entity.CloudDiskSpaceEntity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.component.widget.textview.NoneEmojiEditText;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.index.EditDiskAdminActivity;
import com.belrebex.qoffice.biz.clouddisk.index.VisibleRangeActivity;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.ShareGroupUserVo;
import com.belrebex.qoffice.biz.clouddisk.model.VisibleRangeItemVo;

import io.reactivex.CompletableSource;
import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateDirActivity extends SwipeBackActivity {

    private CloudDiskApi diskApi;

    @BindView(R.id.title_bar)
    TitleTopBar topBar;
    @BindView(com.belrebex.base.R.id.btnRight)
    TextView btnRight;
    @BindView(R.id.et_name)
    NoneEmojiEditText etName;
    @BindView(R.id.icon_del)
    ImageView iconDel;

    /**
     * Both default to 0 when the extra is missing; a non-zero dirId is what lets initSafeSwitch
     * enable the switch with the passed-in isSafe.
     */
    private long orgId, dirId;
    private TextWatcher textWatcher;
    /**
     * Starts from the isSafe extra, follows later switch toggles through setSafeChecked, and is
     * sent to getFileInfo as the folder's safe flag.
     */
    private boolean isSafe;
    @BindView(R.id.admin_size_tv)
    TextView adminSizeTv;
    @BindView(R.id.safe_btn)
    SwitchButton safeBtn;
    @BindView(R.id.select_tv)
    TextView selectTv;

    /**
     * Replaced wholesale by the "users" result extra; its size feeds adminSizeTv and its uids go
     * to restoreFiles.
     */
    private ArrayList<ShareGroupUserVo> users = new ArrayList<>();
    /**
     * userList and deptList together form the visible range. Both are handed to
     * VisibleRangeActivity for editing, replaced from the 999 result, summarised in selectTv, and
     * mapped to uids and dept ids for cancelShareWithIds.
     */
    private ArrayList<VisibleRangeItemVo> userList = new ArrayList<>();
    private ArrayList<VisibleRangeItemVo> deptList = new ArrayList<>();
    @BindView(R.id.mask_layout)
    View maskLayout;

    /**
     * Opens the screen for a result with request code 997; on RESULT_OK the caller can read the
     * created folder from the "diskFileInfoVo" extra.
     */
    public static void start(Activity activity, long orgId, long dirId, boolean isSafe) {
        Intent intent = new Intent(activity, CreateDirActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("dirId", dirId);
        intent.putExtra("isSafe", isSafe);
        activity.startActivityForResult(intent, 997);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_dir);
        // Binding must happen before any use of etName, topBar, safeBtn or the other bound views
        // below.
        ButterKnife.bind(this);
        initBackButton();
        DensityUtils.showKeyboard(this, etName);
        diskApi = new CloudDiskManagerImpl();
        orgId = getIntent().getLongExtra("orgId", 0);
        dirId = getIntent().getLongExtra("dirId", 0);
        isSafe = getIntent().getBooleanExtra("isSafe", false);
        // Runs only after orgId, dirId and isSafe are read, because initSafeSwitch depends on all
        // three.
        initSafeSwitch();
        topBar.setTitle(R.string.disk_new_dir);
        etName.setHint(R.string.disk_dir_name_hint);
        iconDel.setVisibility(View.GONE);
        // The button starts disabled; only the watcher switches it on, once a non-blank name is
        // typed.
        btnRight.setEnabled(false);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // characters that are not allowed in a file name
                Pattern compile = Pattern.compile("[/\\\\:*\"?<>|]");
                Matcher matcher = compile.matcher(s.toString());
                CharSequence text = s;
                // Any of / \ : * " ? < > | triggers a rewrite: typing "a/b" makes replaceAll
                // produce "ab", which is put back into the field.
                if (matcher.find()) {
                    // The watcher is detached around setText so the programmatic change does not
                    // re-enter afterTextChanged; it is re-attached right after.
                    etName.removeTextChangedListener(textWatcher);
                    String cleaned = matcher.replaceAll("");
                    etName.setText(cleaned);
                    // Places the cursor at the end of the cleaned text rather than where setText
                    // would leave it.
                    etName.setSelection(TextUtils.isEmpty(s) ? 0 : cleaned.length());
                    etName.addTextChangedListener(textWatcher);
                    text = cleaned;
                }
                // A name of only spaces counts as empty: "   " hides the clear icon and disables
                // the button, because the click handler trims the text before submitting.
                if (text == null || TextUtils.isEmpty(text.toString()) || TextUtils.isEmpty(text.toString().trim())) {
                    iconDel.setVisibility(View.GONE);
                    btnRight.setEnabled(false);
                } else {
                    iconDel.setVisibility(View.VISIBLE);
                    btnRight.setEnabled(true);
                }
            }
        };
        etName.addTextChangedListener(textWatcher);
        updateAdminCount();
    }

    private void initSafeSwitch() {
        // The 2 and 0 passed here are the same values createDir passes to getFileInfo.
        CloudDiskSpaceEntity asycDiskSpace = AppContext.getInstance().getCloudDiskRepository().findSpace(orgId, 2, 0);
        // If that space has openSafe set, the switch is forced on, disabled and covered by the
        // mask. Otherwise a non-zero dirId enables it with the passed isSafe, and for dirId 0 it
        // keeps its layout state.
        if(asycDiskSpace!=null&&asycDiskSpace.openSafe){
            safeBtn.setEnabled(false);
            maskLayout.setVisibility(View.VISIBLE);
            safeBtn.setChecked(true);
        }else if(dirId!=0){
            safeBtn.setEnabled(true);
            safeBtn.setChecked(isSafe);
        }
        // The listener is registered after the initial setChecked calls, so those calls do not
        // pass through setSafeChecked; isSafe changes only on later toggles.
        safeBtn.setOnCheckedChangeListener(this::setSafeChecked);
    }

    private void setSafeChecked(CompoundButton buttonView, boolean isChecked) {
        isSafe = isChecked;
    }

    @OnClick({com.belrebex.base.R.id.btnRight, R.id.icon_del})
    public void onViewClicked(View view) {
        // Both the confirm button and the clear icon land here; the text is trimmed before
        // submission, so " docs " creates "docs".
        switch (view.getId()) {
            case R.id.icon_del:
                etName.setText("");
                break;
            case com.belrebex.base.R.id.btnRight:
                createDir(etName.getText().toString().trim());
                break;
        }
    }

    private void createDir(String dirName) {
        // Copies the three selections into plain id lists: picked users into uids, visible-range
        // users into userUids and departments into deptIds. An empty selection just gives an empty
        // list.
        ArrayList<String> uids = new ArrayList<>();
        ArrayList<String> userUids = new ArrayList<>();
        ArrayList<Long> deptIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(users)) {
            for (ShareGroupUserVo vo : users) {
                uids.add(vo.uid);
            }
        }
        if (CollectionUtils.isNotEmpty(deptList)) {
            for (VisibleRangeItemVo vo : deptList) {
                deptIds.add(vo.deptId);
            }
        }
        if (CollectionUtils.isNotEmpty(userList)) {
            for (VisibleRangeItemVo vo : userList) {
                userUids.add(vo.uid);
            }
        }
        // getFileInfo runs first. Only after it emits a DiskFileInfoVo does buildCreateCompletable
        // start the two follow-up calls, and onComplete fires only when both succeed.
        disposables.add(diskApi.getFileInfo(orgId, 2, 0, dirId, isSafe, dirName)
                .flatMapCompletable((DiskFileInfoVo fileVo) -> buildCreateCompletable(uids, userUids, deptIds, fileVo))
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // Any failure in the chain lands here. ErrorHandler hands back a code and
                        // a message; only the message is toasted, and the screen stays open for
                        // another try.
                        ErrorHandler.handle(e, (i, s) -> showError(i, s));
                    }

                    private void showError(Integer integer, String s) {
                        showToast(s);
                    }
                }));
    }

    /**
     * Runs once the first call emits. It records RESULT_OK with the new folder before the
     * follow-up calls start, then returns restoreFiles on the folder id with the picked uids,
     * chained with cancelShareWithIds using the visible-range uids and dept ids.
     */
    private CompletableSource buildCreateCompletable(ArrayList<String> uids, ArrayList<String> userUids, ArrayList<Long> deptIds, DiskFileInfoVo fileVo) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("diskFileInfoVo", fileVo);
        setResult(Activity.RESULT_OK, intent);
        return diskApi.restoreFiles(orgId, fileVo.id, uids)
                .andThen(diskApi.cancelShareWithIds(orgId, fileVo.id, userUids, deptIds));
    }

    @OnClick({R.id.user_layout})
    public void onViewClicked() {
        // Passes the current users so the picker opens with them; the picker's answer comes back
        // through onActivityResult.
        EditDiskAdminActivity.start(this, orgId, -1, true, users);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the current selections
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 997 carries the "users" extra and refreshes the count; code 999 carries
                // "userList" and "deptList" and refreshes selectTv.
                case 997:
                    users = (ArrayList<ShareGroupUserVo>) data.getSerializableExtra("users");
                    updateAdminCount();
                    break;
                case 999:
                    userList = (ArrayList<VisibleRangeItemVo>) data.getSerializableExtra("userList");
                    deptList = (ArrayList<VisibleRangeItemVo>) data.getSerializableExtra("deptList");
                    updateSelectText(deptList, userList);
                    break;
            }
        }
    }

    private void updateAdminCount() {
        // Shows the count followed by "人"; for example, 3 users give "3人".
        adminSizeTv.setText(String.format("%s人", users.size()));
    }

    @OnClick({R.id.visible_range_layout})
    public void onVisibleRangeClicked() {
        // Passes both current lists so the range screen opens with them; the edited lists return
        // through the 999 case.
        VisibleRangeActivity.launch(this, orgId, -1, true, deptList, userList);
    }

    private void updateSelectText(ArrayList<VisibleRangeItemVo> deptList, ArrayList<VisibleRangeItemVo> userList) {
        // Gives "2部门 5人" for 2 departments and 5 users, "5人" when there are no departments, and an
        // empty string when both lists are empty. The space is added only when both parts exist.
        String selectText = "";
        if (CollectionUtils.isNotEmpty(deptList)) {
            selectText = deptList.size() + "部门";
        }
        if (CollectionUtils.isNotEmpty(userList)) {
            if (!TextUtils.isEmpty(selectText)) {
                selectText += " ";
            }
            selectText += userList.size() + "人";
        }
        selectTv.setText(selectText);
    }
}
