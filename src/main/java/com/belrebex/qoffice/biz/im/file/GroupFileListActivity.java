package com.belrebex.qoffice.biz.im.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.DiskTaskManager;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.im.file.adapter.GroupFileAdapter;
import com.belrebex.qoffice.biz.im.file.model.GroupSpaceFileVo;
import com.zendarel.account.AccountManager2;
import com.zendarel.upload.GroupFileUploadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A chat group's files, one folder at a time (the group's own space: its id is the group's). A folder
 * opens in a new page, a file in the file viewer; the more key offers deleting it to the group's admin and
 * the file's uploader; uploads show their
 * progress and can be paused, cancelled or taken up again.
 */
public class GroupFileListActivity extends SwipeBackActivity<GroupFilePresenter> implements GroupFileView,
        GroupFileAdapter.ItemActionListener {

    private final List<GroupSpaceFileVo> files = new ArrayList<>();
    private GroupFileAdapter adapter;
    private long orgId;
    private String groupToken;
    private long groupId;
    private boolean editEnabled;

    public static void start(Activity activity, long orgId, String groupToken, long groupId) {
        start(activity, orgId, groupToken, groupId, 0, null);
    }

    static void start(Activity activity, long orgId, String groupToken, long groupId, long dirId, String dirName) {
        Intent intent = new Intent(activity, GroupFileListActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("groupToken", groupToken);
        intent.putExtra("groupId", groupId);
        intent.putExtra("dirId", dirId);
        intent.putExtra("dirName", dirName);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat3_activity_group_files;
    }

    @Override
    public GroupFilePresenter createPresenter() {
        return new GroupFilePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        orgId = getIntent().getLongExtra("orgId", 0);
        groupToken = getIntent().getStringExtra("groupToken");
        groupId = getIntent().getLongExtra("groupId", 0);
        long dirId = getIntent().getLongExtra("dirId", 0);
        String dirName = getIntent().getStringExtra("dirName");
        TextView title = (TextView) findViewById(R.id.title);
        if (TextUtils.isEmpty(dirName)) {
            title.setText(R.string.chat3_group_files);
        } else {
            title.setText(dirName);
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.chat3_group_file_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupFileAdapter(this, files, this, findViewById(R.id.chat3_group_file_empty));
        list.setAdapter(adapter);
        // the group space is the group's own: its id is the group id, and calls are made as the user;
        // the first is the organisation whose admins checkEditEnabled reads (a department group's)
        getPresenter().setParams(orgId, groupId, AccountManager2.getInstance().getUserId(), dirId);
        getPresenter().checkEditEnabled();
        getPresenter().loadFileList(true, 0);
    }

    @Override
    public void showFiles(List<GroupSpaceFileVo> list) {
        files.clear();
        if (list != null) {
            files.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFileAdded(GroupSpaceFileVo fileVo) {
        files.add(0, fileVo);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSearchResult(List<GroupSpaceFileVo> list) {
        showFiles(list);
    }

    /** The presenter's deleting call answers here with the files it removed. */
    @Override
    public void onFilesUploaded(List<GroupSpaceFileVo> removed) {
        files.removeAll(removed);
        adapter.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setEditEnabled(boolean editEnabled) {
        this.editEnabled = editEnabled;
    }

    @Override
    public void onFileEdited(GroupSpaceFileVo local, GroupSpaceFileVo server) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void itemClick(GroupSpaceFileVo fileVo) {
        if (fileVo.isDir) {
            start(this, orgId, groupToken, groupId, fileVo.id, fileVo.name);
        } else {
            // the reader's "Save to disk" sends the file's group token
            fileVo.groupToken = groupToken;
            DownloadFileActivity.startGroupFile(this, groupToken, groupId, fileVo, editEnabled);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the reader's delete answers the file's id for the list to delete; its rename answers none: list again
        if (resultCode == RESULT_OK && data != null && data.hasExtra("del_fileid")) {
            long id = data.getLongExtra("del_fileid", 0);
            for (GroupSpaceFileVo file : files) {
                if (file.id == id && !file.isDir) {
                    onClickDel(file);
                    return;
                }
            }
        } else if (resultCode == RESULT_OK) {
            getPresenter().loadFileList(true, 0);
        }
    }

    @Override
    public void itemMoreClick(GroupSpaceFileVo fileVo) {
        // the reader's rule (ReaderFragment.canManageGroup): the group's admin or the file's uploader
        if (!editEnabled && !AccountManager2.getInstance().getUserId().equals(fileVo.uid)) {
            return;
        }
        new ActionSheetDialog(this, new String[]{getString(com.belrebex.base.R.string.delete)},
                (parent, view, position, id) -> onClickDel(fileVo)).show();
    }

    @Override
    public void onClickDel(GroupSpaceFileVo fileVo) {
        getPresenter().uploadFiles(Collections.singletonList(fileVo));
    }

    /** pause keeps the file to take up again; otherwise it is removed. */
    @Override
    public void cancelUpload(GroupSpaceFileVo fileVo, boolean pause) {
        GroupFileUploadTask task = DiskTaskManager.getInstance().getCallback(fileVo.uploadUrl);
        if (task != null) {
            task.cancel();
        }
        if (!pause) {
            DiskTaskManager.getInstance().unregisterCallback(fileVo.uploadUrl);
            onClickDel(fileVo);
        }
    }

    @Override
    public void reUpload(GroupSpaceFileVo fileVo, boolean resume) {
        getPresenter().updateFile(fileVo, resume);
    }

    @Override
    public void edit(GroupSpaceFileVo fileVo) {
        itemMoreClick(fileVo);
    }
}
