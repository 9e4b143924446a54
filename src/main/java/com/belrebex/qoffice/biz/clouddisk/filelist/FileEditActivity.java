/*
 * Shows the current cloud-disk directory in a selection mode and lets the user delete or move the
 * chosen entries, or close. The backend depends on the extras. With an empty or missing groupToken
 * the shared-space service is used with orgId, shareType and shareId; otherwise the group-space
 * service is used with groupId and groupToken. onCreate reads the extras, builds the adapter over
 * fileList and starts the load, and fileListObserver then refills fileList with finished entries.
 * Selection changes arrive through onItemSelect, which enables the buttons and updates the labels.
 * Every close reports RESULT_OK to the caller.
 */
package com.belrebex.qoffice.biz.clouddisk.filelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.AppContext;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.clouddisk.CloudDiskApi;
import com.zendarel.clouddisk.CloudDiskManagerImpl;
import com.zendarel.groupspace.GroupSpaceFileGateway;
import com.zendarel.groupspace.GroupSpaceFileRepository2;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.DiskFileUtils;
import com.belrebex.qoffice.biz.clouddisk.filelist.adapter.FileEditListAdapter;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter calls onItemSelect with the current selection count each time the selection changes.
 */
public class FileEditActivity extends AppBaseActivity implements FileEditListAdapter.ItemSelectListener {

    @BindView(R.id.edit_bottom_layout)
    LinearLayout editBottomLayout;

    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.select_file_size_tv)
    TextView selectFileSizeTv;
    @BindView(R.id.select_all_tv)
    TextView selectAllBtn;
    @BindView(R.id.edit_layout)
    LinearLayout editLayout;

    @BindView(com.belrebex.base.R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.edit_line)
    View editLine;

    @BindView(R.id.del_tv)
    View delBtn;
    @BindView(R.id.move_tv)
    View moveBtn;

    /**
     * orgId, shareType and shareId come only from startShared, and groupToken and groupId only
     * from startGroup; any extra that was not supplied reads as 0 or null.
     */
    private long orgId;
    private int shareType;
    private long shareId;
    private long dirId;
    private long fileId;
    /**
     * Every request and the move target branch on whether this is empty.
     */
    private String groupToken;
    private long groupId;
    private CloudDiskApi fileService;
    private GroupSpaceFileGateway groupFileService;
    private FileEditListAdapter adapter;
    /**
     * The adapter receives this same list instance, so the observer and insertFile change it in
     * place and then notify the adapter.
     */
    private List<BaseFileInfo> fileList = new ArrayList<>();

    /**
     * Held in a field so the confirm callback created with it can dismiss it.
     */
    private ConfirmDialog deleteDialog;

    /**
     * Opens the shared-space variant; the caller's onActivityResult receives request code 555.
     */
    public static void startShared(Activity context, long orgId, int shareType, long shareId, long dirId, long fileId) {
        context.overridePendingTransition(0, 0);

        Intent intent = new Intent(context, FileEditActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("shareType", shareType);
        intent.putExtra("shareId", shareId);
        intent.putExtra("dirId", dirId);
        // Stored under "id", the key onCreate reads back into fileId.
        intent.putExtra("id", fileId);
        context.startActivityForResult(intent, 555);
    }

    /**
     * Opens the group-space variant with the same request code 555 and no org or share extras.
     */
    public static void startGroup(Activity context, String groupToken, long groupId, long dirId, long fileId) {
        context.overridePendingTransition(0, 0);

        Intent intent = new Intent(context, FileEditActivity.class);
        intent.putExtra("groupToken", groupToken);
        intent.putExtra("groupId", groupId);
        intent.putExtra("dirId", dirId);
        intent.putExtra("id", fileId);
        context.startActivityForResult(intent, 555);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_edit);
        ButterKnife.bind(this);
        // Delete and move stay disabled until onItemSelect reports a nonzero count.
        delBtn.setEnabled(false);
        moveBtn.setEnabled(false);

        orgId = getIntent().getLongExtra("orgId", 0);
        shareType = getIntent().getIntExtra("shareType", 0);
        shareId = getIntent().getLongExtra("shareId", 0);
        dirId = getIntent().getLongExtra("dirId", 0);
        fileId = getIntent().getLongExtra("id", 0);
        groupToken = getIntent().getStringExtra("groupToken");
        groupId = getIntent().getLongExtra("groupId", 0);

        fileService = new CloudDiskManagerImpl();
        groupFileService = new GroupSpaceFileRepository2();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileEditListAdapter(this, this, fileList);
        adapter.setEditMode(true);
        recyclerView.setAdapter(adapter);

        // A fileId of 0 means nothing is preselected, so the counter shows 0; otherwise that id is
        // selected and the counter shows 1.
        if (fileId != 0) {
            adapter.selectItem(fileId);
            selectFileSizeTv.setText(getString(R.string.disk_select_file_size, 1));
        } else {
            selectFileSizeTv.setText(getString(R.string.disk_select_file_size, 0));
        }

        // Starts the initial directory load; the adapter's list is still empty at this point.
        onRemoveClick();

        // All four controls share one listener, and onClick dispatches by view id.
        setThrottledClickListener(delBtn, this);
        setThrottledClickListener(moveBtn, this);
        setThrottledClickListener(findViewById(R.id.cancel_tv), this);
        setThrottledClickListener(findViewById(R.id.select_all_tv), this);
    }

    @Override
    protected void onPause() {
        // Passing 0 for both animations asks for no transition animation when the screen leaves
        // the foreground.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * Asks for confirmation before deleting the current selection; the list obtained here is the
     * one passed to deleteFiles when the user confirms.
     */
    public void onAddClick() {
        ArrayList<BaseFileInfo> selected = adapter.getSelectedFiles();
        //删除确认弹窗
        String tip = getString(R.string.disk_del_file_tip);
        // Picks the prompt text from the kind of selection; any value other than 1, 2 or 3 keeps
        // the single-file prompt set above.
        switch (DiskFileUtils.getSelectionType(selected)) {
            case 1://选中文件
                tip = getString(R.string.disk_del_file_tip);
                break;
            case 2://选中文件夹
                tip = getString(R.string.disk_del_dir_tip);
                break;
            case 3:
                tip = getString(R.string.disk_del_multiple_file_tip);
                break;
            default:
                break;
        }
        deleteDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteDialog.dismiss();
                //删除文件
                deleteFiles(selected);
            }
        });
        deleteDialog.setConfirmText(getString(R.string.disk_del_confirm));
        deleteDialog.setCancelText(getString(com.belrebex.base.R.string.cancel_1));
        // The dialog gets an empty title, so only the prompt text is shown.
        deleteDialog.setTitleAndMessage("", tip);
        deleteDialog.show();
    }

    // Loads the current directory's file list
    private void onRemoveClick() {
        // Both branches request page 0. The shared service emits a pair whose second element is
        // the raw list, while the group service emits the list itself. Both are mapped on the I/O
        // scheduler and delivered to fileListObserver on the main thread.
        if (TextUtils.isEmpty(groupToken)) {
            disposables.add(fileService.listFilesPage(
                    orgId, shareType, shareId, dirId, 0)
                    .map(result -> mapToBaseFileInfo(result.second))
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribeWith(fileListObserver));
        } else {
            disposables.add(groupFileService
                    .listFiles(groupId, groupToken, dirId, 0)
                    .map(FileEditActivity::mapToBaseFileInfo)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribeWith(fileListObserver));
        }
    }

    /**
     * Both lists reach the observer as a list of BaseFileInfo.
     */
    private static List<BaseFileInfo> mapToBaseFileInfo(List fileInfoVoList) throws Exception {
        // The raw list is untyped because the two services return different element types, and the
        // mapper converts either one.
        return CloudDiskMapper.INSTANCE.toBaseFileInfo(fileInfoVoList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_tv:
                onAddClick();
                break;
            case R.id.move_tv:
                // The same selection and source directory are passed to the picker for the backend
                // that matches this screen.
                if (TextUtils.isEmpty(groupToken)) {
                    DiskSelectDirOrFileActivity.startForShare(this, orgId, shareType, shareId, dirId, adapter.getSelectedFiles());
                } else {
                    DiskSelectDirOrFileActivity.startForGroup(this, groupToken, groupId, dirId, adapter.getSelectedFiles(), true);
                }
                break;
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.select_all_tv:
                // Select-all toggles: when everything is already selected it clears the selection
                // instead.
                if (adapter.isAllSelected()) {
                    adapter.clearSelection();
                } else {
                    adapter.selectAll();
                }
                break;
            default:
                break;
        }
    }

    /**
     * An empty selection sends no request. Each request subscribes a new deleteObserver.
     */
    public void deleteFiles(List<BaseFileInfo> fileInfoList) {
        if (CollectionUtils.isNotEmpty(fileInfoList)) {
            // A DisposableCompletableObserver can be subscribed only once, so each delete request
            // gets a fresh one.
            deleteObserver = newDeleteObserver();
            if (TextUtils.isEmpty(groupToken)) {
                // The request carries the source directory and the full selected entries, and it
                // completes on the main thread.
                disposables.add(fileService.deleteFiles(orgId, shareType, shareId, dirId, fileInfoList)
                        .compose(RxSchedulers.completableIoToMain())
                        .subscribeWith(deleteObserver));
            } else {
                disposables.add(groupFileService.deleteFiles(groupId, groupToken, dirId, fileInfoList)
                        .compose(RxSchedulers.completableIoToMain())
                        .subscribeWith(deleteObserver));
            }
        }
    }

    @Override
    public void onItemSelect(int selectCount) {
        selectFileSizeTv.setText(getString(R.string.disk_select_file_size, selectCount));
        // A count of 0 disables both actions, and any positive count enables both.
        if (selectCount == 0) {
            delBtn.setEnabled(false);
            moveBtn.setEnabled(false);
        } else {
            delBtn.setEnabled(true);
            moveBtn.setEnabled(true);
        }
        // Keeps the select-all label in step with the selection, for example after the last
        // unselected item is picked.
        clearFixedOrientation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result 113 closes this screen as well, passing RESULT_OK on to its caller.
                case 113:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 997:
                    // Result 997 carries a serialized file under "diskFileInfoVo", which is added
                    // to the top of the list.
                    if (data.hasExtra("diskFileInfoVo")) {
                        BaseFileInfo baseFileInfo = (BaseFileInfo) data.getSerializableExtra("diskFileInfoVo");
                        insertFile(baseFileInfo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // Every exit path sets RESULT_OK here, including cancel, so the caller always receives
        // RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    public void insertFile(BaseFileInfo baseFileInfo) {
        // The new entry is inserted at index 0 and skips the FINISHED status filter that the
        // loaded entries pass through.
        fileList.add(0, baseFileInfo);
        adapter.notifyDataSetChanged();
    }

    /**
     * Created once with the activity and subscribed once by the initial load.
     */
    private DisposableObserver<List<BaseFileInfo>> fileListObserver = new DisposableObserver<List<BaseFileInfo>>() {
        @Override
        public void onNext(List<BaseFileInfo> data) {
            // Replaces the list rather than appending to it. For example, 5 entries of which 2
            // have FINISHED status leave a list of those 2, in server order.
            fileList.clear();
            for (BaseFileInfo baseFileInfo : data) {
                if (baseFileInfo.status == DiskFileState.FINISHED.value()) {
                    fileList.add(baseFileInfo);
                }

            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Throwable t) {
            // Load errors only show a toast, and the list keeps its previous contents.
            ErrorHandler.handleError(t, (code, message) -> showToast(message));
        }

        @Override
        public void onComplete() {
        }
    };


    /**
     * Gets its first value when the activity is constructed; deleteFiles replaces it before each
     * subscribe.
     */
    private DisposableCompletableObserver deleteObserver = newDeleteObserver();

    private DisposableCompletableObserver newDeleteObserver() {
        return new DisposableCompletableObserver() {
        @Override
        public void onComplete() {
            // A successful delete closes the screen with RESULT_OK so the caller can refresh.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onError(Throwable e) {
            ErrorHandler.handleError(e, this::showError);
        }

        private void showError(Integer code, String message) {
            showToast(message);
        }
        };
    }

    // Updates the select-all button text to match the current selection
    private void clearFixedOrientation() {
        // Shows the cancel-all text only while every item is selected, and the select-all text
        // otherwise.
        if (adapter.isAllSelected()) {
            selectAllBtn.setText(R.string.disk_select_cancel_all);
        } else {
            selectAllBtn.setText(R.string.disk_select_all);
        }
    }


}
