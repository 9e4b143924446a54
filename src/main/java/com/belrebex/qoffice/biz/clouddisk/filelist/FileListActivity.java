/*
 * Shows one folder of a space and keeps the shared files list in step with FileListPresenter,
 * which onCreate builds and which this screen drives through loadFileList, uploadFiles,
 * deleteFiles and reUpload; the presenter answers through the FileListView callbacks, which change
 * files and redraw through showList. Subfolders open as new instances of this screen and files
 * open in DownloadFileActivity. The other screens it starts report back through onActivityResult,
 * which mostly lists again. The rights from the last full listing (optType) decide which buttons,
 * adapter mode and menu entries show, and noAuthority keeps the list empty until a listing
 * succeeds.
 */
package com.belrebex.qoffice.biz.clouddisk.filelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.utils.ToastUtils;
import com.belrebex.core.eventbus.EventCloudDisk;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.CreateOrRenameActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskFileUtils;
import com.belrebex.qoffice.biz.clouddisk.DiskTaskManager;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.clouddisk.filelist.adapter.FileListAdapter;
import com.belrebex.qoffice.biz.clouddisk.filelist.adapter.FileViewHolder;
import com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivity;
import com.belrebex.qoffice.biz.clouddisk.index.SpaceSetting;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;
import com.belrebex.qoffice.biz.clouddisk.widget.FilterTabLayout;
import com.zendarel.utils.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * One folder of a cloud disk space (share type 1 my files, 2 an organisation's public space, 4 a
 * shared space): lists it, opens folders and files, makes folders, uploads local files and handles a
 * file's menu (rename, move, copy, delete, settings). FileListPresenter does the work.
 */
public class FileListActivity extends SwipeBackActivity implements FileListContract.FileListView, FileListAdapter.FileActionListener {
    /**
     * Request code of the system file picker; onActivityResult tells the picked file's answer
     * apart by it, while answers from the rename, move, copy and reader screens all fall to its
     * other branches.
     */
    static final int REQUEST_PICK_FILE = 120;

    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.help_iv)
    FontIcon helpIv;
    @BindView(com.belrebex.base.R.id.action_search)
    FontIcon actionSearch;
    @BindView(com.belrebex.base.R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.doc_tab_layout)
    FilterTabLayout docTabLayout;
    @BindView(R.id.bottom_menu_layout)
    View bottomMenuLayout;
    @BindView(com.belrebex.base.R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.belrebex.base.R.id.emptyview)
    StandardEmptyView emptyView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.create_dir_tv)
    View createDirTv;
    @BindView(R.id.ap_tip)
    View apTip;

    private long orgId;
    private int shareType;
    private long shareId;
    private long dirId;
    /**
     * The caller's rights in this space, as the last full listing gave them; 0 until that answer
     * comes, and showMenu reads it for its entries.
     */
    private int optType;
    /**
     * Set by onNoAuthority and cleared by the next full listing; while it is set,
     * onGetFileList(List) drops any list it is given.
     */
    private boolean noAuthority;
    /**
     * The same list the adapter holds, so every change here is followed by showList to redraw.
     */
    private final List<DiskFileInfoVo> files = new ArrayList<>();
    private FileListAdapter adapter;
    private FileListPresenter listPresenter;

    public static void start(Context context, String name, long orgId, long dirId, long shareId, int shareType) {
        Intent intent = new Intent(context, FileListActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("orgId", orgId);
        intent.putExtra("dirId", dirId);
        intent.putExtra("shareId", shareId);
        intent.putExtra("shareType", shareType);
        context.startActivity(intent);
    }

    public static void startMyFile(Context context) {
        start(context, context.getString(R.string.disk_my_file), 0L, 0L, 0L, 1);
    }

    public static void startOrgFile(Context context, long orgId) {
        start(context, context.getString(R.string.disk_public_item), orgId, 0L, 0L, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        ButterKnife.bind(this);
        initBackButton();
        orgId = getIntent().getLongExtra("orgId", 0L);
        // Without a share type the space is treated as my files (1), the case that skips the
        // rights checks further down.
        shareType = getIntent().getIntExtra("shareType", 1);
        shareId = getIntent().getLongExtra("shareId", 0L);
        dirId = getIntent().getLongExtra("dirId", 0L);
        titleTv.setText(getIntent().getStringExtra("name"));

        // Tab order is the sort type: position 0 sorts by time and 1 by name, as getSortType
        // returns it.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.disk_sort_by_time));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.disk_sort_by_name));
        tabLayout.addOnTabSelectedListener(new android.support.design.widget.TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(android.support.design.widget.TabLayout.Tab tab) {
                listPresenter.reloadFileList();
            }

            @Override
            public void onTabUnselected(android.support.design.widget.TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(android.support.design.widget.TabLayout.Tab tab) {
            }
        });
        docTabLayout.addTab(getString(R.string.disk_file_index_all), 0);
        docTabLayout.addTab(getString(R.string.disk_file_index_pic), 11);
        docTabLayout.addTab(getString(R.string.disk_file_index_video), 12);
        docTabLayout.addTab(getString(R.string.disk_file_index_audio), 13);
        docTabLayout.addTab(getString(R.string.disk_file_index_word), 14);
        // Filter values are 0 or 11 to 14, and 11 to 14 index the array from 0: 12 gives index 1
        // and adapter category 4, while 0 clears the category. The reload then reads the filter
        // back through getFileType.
        docTabLayout.setOnFilterSelectedListener(category -> {
            // the footer names the files by the adapter's categories: 2 pictures, 4 videos, 5 audio, 1 documents
            adapter.setCategory(category == 0 ? 0 : new int[]{2, 4, 5, 1}[category - 11]);
            listPresenter.reloadFileList();
        });

        adapter = new FileListAdapter(this, this, false, files);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(() -> listPresenter.loadFileList(true));
        // The create-folder screen answers in onActivityResult, whose last branch lists again.
        createDirTv.setOnClickListener(v -> CreateOrRenameActivity.startCreateShare(this, orgId, shareType, shareId, dirId, false));
        bottomMenuLayout.setOnClickListener(v -> pickLocalFile());
        actionSearch.setVisibility(View.GONE);
        helpIv.setVisibility(View.GONE);
        apTip.setVisibility(View.GONE);

        // Built only after the views are set up; the tab, filter and refresh listeners above all
        // call listPresenter, so they depend on this assignment.
        listPresenter = new FileListPresenter(this, orgId, shareType, shareId, dirId);
        listPresenter.loadFileList(false);
        listPresenter.loadFileList(true);
        // Registered only once listPresenter exists, because the event handler uses it; onDestroy
        // unregisters so the bus stops reaching a finished screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Files moved or copied by the picker (DiskSelectDirOrFileActivity), maybe into this folder: list again. */
    public void onEventMainThread(EventCloudDisk event) {
        // None of the event's fields are read: every such event lists this folder again.
        listPresenter.loadFileList(true);
    }

    /** Lets the user pick a local file; its content is uploaded into this folder. */
    private void pickLocalFile() {
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream, which the
        // copy in localPathOf needs.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    /** The picked file as a local path: a file URI as it is, other content copied to the cache. */
    private String localPathOf(Uri uri) throws Exception {
        // A file URI already names a local path, so nothing is copied.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The URI's last segment is only a fallback, used when the query gives no non-empty
        // display name.
        String name = uri.getLastPathSegment();
        // a picked content's own name (a gallery's picture is "image:42" in its address)
        try (Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && !TextUtils.isEmpty(c.getString(0))) name = c.getString(0);
        }
        // getName keeps only the last part of the name, so the copy lands in the cache directory
        // itself. An empty name becomes "upload", and a copy with the same name as an earlier one
        // replaces it.
        File out = new File(FileHelper.getCacheDir(this), TextUtils.isEmpty(name) ? "upload" : new File(name).getName());
        // Copies in 8 KB blocks until read reports the end; the try block closes both streams even
        // when the copy fails.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        }
        return out.getAbsolutePath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen that answers without RESULT_OK, such as a cancelled picker, returns here
        // without listing again.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A picked file is uploaded by its local path. With no data the answer falls through to
        // the last branch, so a pick that returns OK with no data just lists again.
        if (requestCode == REQUEST_PICK_FILE && data != null && data.getData() != null) {
            try {
                listPresenter.uploadFiles(new String[]{localPathOf(data.getData())}, true);
            } catch (Exception e) {
                // Any failure in the copy or in the upload call ends here; onError stops the
                // refresh spinner and shows the message only when it is non-empty.
                onError(e.getMessage());
            }
        } else if (data != null && data.hasExtra("del_fileid")) {
            // the reader's delete answers the file's id for the list to delete
            long id = data.getLongExtra("del_fileid", 0);
            // Only a file (not a folder) with that id is deleted, by the same path as the menu's
            // delete. If it is no longer listed, nothing is deleted and nothing is reloaded.
            for (DiskFileInfoVo file : files) {
                if (file.id == id && !file.isDir) {
                    onClickDel(file);
                    return;
                }
            }
        } else {
            // a folder made or renamed, files moved, copied or deleted elsewhere: list again
            listPresenter.loadFileList(true);
        }
    }

    private void showMenu(DiskFileInfoVo file) {
        // items and actions are filled in step, so the dialog's index which runs the action of the
        // entry that was tapped; any new entry must go into both lists at the same place.
        List<String> items = new ArrayList<>();
        final List<Runnable> actions = new ArrayList<>();
        // rename, move and delete only for who may change the file, as the reader offers them (not to a viewer)
        boolean canManage = shareType == 1 || DiskFileUtils.hasFileAccess(optType, file.uid);
        if (canManage) {
            items.add(getString(R.string.disk_re_name));
            actions.add(() -> CreateOrRenameActivity.startRenameShare(this, orgId, shareType, shareId, file.id, file.isDir, file.name, false));
            items.add(getString(R.string.disk_move));
            actions.add(() -> DiskSelectDirOrFileActivity.startForShare(this, orgId, shareType, shareId, dirId,
                    new ArrayList<BaseFileInfo>(Collections.singletonList(file))));
        }
        // Copy is offered whatever the rights, so in a shared space (4) without change rights the
        // menu holds copy alone.
        items.add(getString(R.string.disk_copy));
        // copying goes through the disk index in its copy mode (6), where any space can be picked
        actions.add(() -> DiskIndexActivity.startWithFile(this, orgId, file));
        if (canManage) {
            items.add(getString(R.string.disk_del));
            actions.add(() -> onClickDel(file));
        }
        // a public-space admin, or the folder's own admin (SpaceSetting decides what he may change)
        if (file.isDir && shareType == 2 && (optType == 2 || file.isAdmin)) {
            items.add(getString(R.string.disk_space_setting));
            actions.add(() -> SpaceSetting.launch(this, orgId, file.id));
        }
        // The title is the file's name, and the entries are those collected above in their order.
        new AlertDialog.Builder(this)
                .setTitle(file.name)
                .setItems(items.toArray(new String[0]), (dialog, which) -> actions.get(which).run())
                .show();
    }

    @Override
    public void itemClick(DiskFileInfoVo file) {
        if (file.isDir) {
            // Each folder level opens a new screen of the same space with that folder as dirId, so
            // going back returns to the parent's list.
            start(this, file.name, orgId, file.id, shareId, shareType);
        } else {
            // Started for a result (request 1001). Its answer comes back to onActivityResult: one
            // with del_fileid deletes the file here, and any other OK answer lists again.
            DownloadFileActivity.startFile(this, file);
        }
    }

    @Override
    public void edit(DiskFileInfoVo file) {
        FileEditActivity.startShared(this, orgId, shareType, shareId, dirId, file.id);
    }

    @Override
    public void itemMoreClick(DiskFileInfoVo file, FileViewHolder holder) {
        showMenu(file);
    }

    @Override
    public void reUpload(DiskFileInfoVo file, FileViewHolder holder) {
        listPresenter.reUpload(file, holder);
    }

    @Override
    public void cancelUpload(DiskFileInfoVo file, boolean listRefresh) {
        // The file's upload task is dropped first, then the presenter removes its row.
        DiskTaskManager.getInstance().removeUploadTask(file, false);
        listPresenter.removeFileItem(file, listRefresh);
    }

    @Override
    public void onClickDel(DiskFileInfoVo file) {
        // Any upload task of the file is dropped before the delete request, the same first step
        // that cancelUpload takes.
        DiskTaskManager.getInstance().removeUploadTask(file, false);
        listPresenter.deleteFiles(new ArrayList<>(Collections.singletonList(file)));
    }

    @Override
    public FileListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onNoAuthority() {
        // Set before the onGetFileList call below, so that call leaves files empty.
        noAuthority = true;
        createDirTv.setVisibility(View.GONE);
        bottomMenuLayout.setVisibility(View.GONE);
        // a folder or space she may no longer see: what the store kept of it goes too
        onGetFileList(new ArrayList<>());
    }

    @Override
    public boolean isNoAuthority() {
        return noAuthority;
    }

    @Override
    public void onDelFiles(List<DiskFileInfoVo> deletedFiles) {
        for (DiskFileInfoVo deleted : deletedFiles) {
            remove(deleted);
        }
    }

    @Override
    public void onUpload(List<DiskFileInfoVo> list) {
        // a failed file picked again is continued by the server under its id: its old row gives way to the new one
        for (DiskFileInfoVo picked : list) remove(picked);
        // The new rows go to the top, in the order the presenter gave them.
        files.addAll(0, list);
        showList();
    }

    @Override
    public void onUploadError(DiskFileInfoVo source) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReUpload(DiskFileInfoVo target) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void remove(DiskFileInfoVo statusFile) {
        // Walks backwards so that removing a row does not skip the one after it; every match is
        // removed, not just the first.
        for (int i = files.size() - 1; i >= 0; i--) {
            // Both id and isDir must match, so a folder and a file that share an id are kept
            // apart.
            if (files.get(i).id == statusFile.id && files.get(i).isDir == statusFile.isDir) {
                files.remove(i);
            }
        }
        showList();
    }

    @Override
    public int getSortType() {
        // A negative position (no tab selected) counts as 0, by time.
        return Math.max(tabLayout.getSelectedTabPosition(), 0);
    }

    @Override
    public int getFileType() {
        return docTabLayout.getSelectedCategory();
    }

    @Override
    public void onError(String msg) {
        refreshLayout.setRefreshing(false);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }
    }

    @Override
    public void onGetFileList(List<DiskFileInfoVo> list) {
        files.clear();
        // files is cleared even under noAuthority, which is how onNoAuthority empties the list.
        if (!noAuthority) files.addAll(list);
        showList();
    }

    @Override
    public void onGetFileList(boolean isSafe, int optType, List<DiskFileInfoVo> list) {
        this.optType = optType;
        // A full answer means the folder can be seen again, so noAuthority ends here, before the
        // list is shown.
        noAuthority = false;
        listPresenter.setListSafe(isSafe);
        refreshLayout.setRefreshing(false);
        // Example: optType 0 in a shared space (4) gives canEdit false, so the new-folder and
        // upload buttons hide and the adapter goes to mode 4. In my files (1) canEdit is true
        // whatever optType says.
        boolean canEdit = shareType == 1 || optType == 1 || optType == 2 || optType == 3;
        createDirTv.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        bottomMenuLayout.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        // the adapter's mode 4 takes no long press, the edit mode's delete and move, from who may not change the folder
        adapter.setMode(canEdit ? 0 : 4);
        onGetFileList(list);
    }

    private void showList() {
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

}
