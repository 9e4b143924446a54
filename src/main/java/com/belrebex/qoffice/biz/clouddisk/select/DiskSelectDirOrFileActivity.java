/*
 * Shows one cloud-disk directory in a screen started for a result, and lets the caller pick a file
 * or a directory, or move, copy or save into the current directory, depending on the "selectType"
 * extra. Each static starter packs extras into an Intent, and onCreate reads them back, sets up
 * the bottom menu and the adapter, then asks the presenter to load the entries, which come back
 * through showFiles. Tapping a subdirectory opens another instance of this same screen with
 * request code 101. onActivityResult relays that child's result and finishes, so a choice made at
 * any depth passes back through every level to the first caller.
 */
package com.belrebex.qoffice.biz.clouddisk.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.annimon.stream.function.BiConsumer;
import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.clouddisk.CloudDiskManagerImpl;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.db.entity.CloudDiskFileEntity;
import com.belrebex.base.core.model.DiskVo;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventCloudDisk;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.CreateOrRenameActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskFileUtils;
import com.belrebex.qoffice.biz.clouddisk.FileDownloader;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DownLoadFileInfo;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Both the list adapter's click callback and the presenter's view interface; presenter results
 * come back through showFiles, onRefreshComplete, onDeleteComplete, showError12 and showFileInfo.
 */
public class DiskSelectDirOrFileActivity extends SwipeBackActivity<DiskSelectPresenter>
        implements SelectDirOrFileAdapter.ItemClickListener, DiskSelectView {

    @BindView(R.id.title_bar)  TitleTopBar titleBar;
    @BindView(com.belrebex.base.R.id.recycler_view)  RecyclerView recyclerView;
    @BindView(com.belrebex.base.R.id.emptyview)  StandardEmptyView emptyview;
    @BindView(R.id.create_dir_tv)  TextView createDirTv;
    @BindView(R.id.move_tv)  TextView moveTv;
    @BindView(R.id.bottom_menu_layout)  LinearLayout bottomMenuLayout;
    @BindView(R.id.ap_tip)  View apTip;

    private DiskSelectPresenter presenter;

    /**
     * The same list object is handed to the adapter, so showFiles and addFileToTop change it in
     * place and then notify the adapter instead of replacing it.
     */
    private List<BaseFileInfo> files = new ArrayList<>();
    private SelectDirOrFileAdapter adapter;

    /**
     * 选择类型
     */
    private int selectType;

    /**
     * Title shown in the bar; a child screen gets the tapped directory's name here.
     */
    private String name;
    long orgId;
    private int shareType;
    long shareId;
    /**
     * Directory this screen lists; 0 is the top level, which canManage and loadSafeState treat
     * separately.
     */
    long dirId;
    /**
     * Directory the selected files came from; a move into this same directory is refused.
     */
    long srcDirId;
    private String groupToken;
    long groupId;
    private boolean showCreateDir;

    /**
     * Replaced in onCreate by the "diskFileInfoVos" extra, so it is null when the starter put no
     * such extra, as with start or startSelectDir.
     */
    private ArrayList<DiskFileInfoVo> selectedFiles = new ArrayList<>();

    /**
     * Set by loadSafeState and decides whether apTip is shown.
     */
    private boolean openSafe;


    /**
     * Starts a move (selectType 2) inside a shared space, using request code 113. The caller's
     * dirId is sent as srcDirId and no "dirId" extra is sent, so browsing begins at 0.
     */
    public static void startForShare(Activity activity, long orgId, int shareType, long shareId, long dirId,
                                     ArrayList<? extends BaseFileInfo> copyInfos) {
        Intent intent = new Intent(activity, DiskSelectDirOrFileActivity.class);
        intent.putExtra("selectType", 2);
        intent.putExtra("orgId", orgId);
        intent.putExtra("shareType", shareType);
        intent.putExtra("shareId", shareId);
        intent.putExtra("srcDirId", dirId);
        intent.putExtra("diskFileInfoVos", copyInfos);
        activity.startActivityForResult(intent, 113);
    }

    /**
     * Move in a group disk; the non-empty groupToken makes the title the group-file string and
     * routes directory creation to the group variant.
     */
    public static void startForGroup(Activity activity, String groupToken, long groupId, long srcDirId,
                                     ArrayList<? extends BaseFileInfo> copyInfos, boolean showCreateDir) {
        Intent intent = new Intent(activity, DiskSelectDirOrFileActivity.class);
        intent.putExtra("selectType", 2);
        intent.putExtra("groupToken", groupToken);
        intent.putExtra("groupId", groupId);
        intent.putExtra("srcDirId", srcDirId);
        intent.putExtra("diskFileInfoVos", copyInfos);
        intent.putExtra("showCreateDir", showCreateDir);
        activity.startActivityForResult(intent, 113);
    }

    /**
     * Generic starter: any type, no "dirId" and no "showCreateDir" extra, so browsing starts at 0
     * and the create-directory button defaults to visible.
     */
    public static void startWithType(Activity activity, int type, long orgId, String groupToken, long groupId,
                                     int shareType, long shareId, long srcDirId,
                                     ArrayList<? extends BaseFileInfo> copyInfos, int requestCode) {
        Intent intent = new Intent(activity, DiskSelectDirOrFileActivity.class);
        intent.putExtra("selectType", type);
        intent.putExtra("orgId", orgId);
        intent.putExtra("groupToken", groupToken);
        intent.putExtra("groupId", groupId);
        intent.putExtra("shareType", shareType);
        intent.putExtra("shareId", shareId);
        intent.putExtra("srcDirId", srcDirId);
        intent.putExtra("diskFileInfoVos", copyInfos);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Picks a file of the user's own disk (selectType 1): it is downloaded and comes back as
     * "diskFileInfoVo".
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, DiskSelectDirOrFileActivity.class);
        intent.putExtra("selectType", 1);
        intent.putExtra("shareType", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * selectType 3: tapping a file loads its info through the presenter and returns it as a DiskVo
     * in "info".
     */
    public static void startSelectDir(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, DiskSelectDirOrFileActivity.class);
        intent.putExtra("selectType", 3);
        intent.putExtra("shareType", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * selectType 4: the bottom button returns the directory currently shown.
     */
    public static void startSaveHere(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, DiskSelectDirOrFileActivity.class);
        intent.putExtra("selectType", 4);
        intent.putExtra("shareType", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startSaveHere, but the result goes to the fragment's onActivityResult.
     */
    public static void startSaveHereFromFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), DiskSelectDirOrFileActivity.class);
        intent.putExtra("selectType", 4);
        intent.putExtra("shareType", 1);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the nested screen for a tapped subdirectory and carries every setting forward. Request
     * code 101 is what onActivityResult relays back up the chain.
     */
    private void startInternal(Activity activity, String name,String groupToken, long groupId, int type, long orgId, int shareType,
                               long shareId, long dirId, long srcDirId, ArrayList<? extends BaseFileInfo> copyInfos,
                               boolean showCreateDir) {
        Intent intent = new Intent(activity, DiskSelectDirOrFileActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("groupToken", groupToken);
        intent.putExtra("groupId", groupId);
        intent.putExtra("selectType", type);
        intent.putExtra("orgId", orgId);
        intent.putExtra("shareType", shareType);
        intent.putExtra("shareId", shareId);
        intent.putExtra("dirId", dirId);
        intent.putExtra("srcDirId", srcDirId);
        intent.putExtra("diskFileInfoVos", copyInfos);
        intent.putExtra("showCreateDir", showCreateDir);
        activity.startActivityForResult(intent, 101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_select_dir_or_file);
        initBackButton();
        ButterKnife.bind(this);
        presenter = new DiskSelectPresenter(this);

        // Defaults: a missing selectType means 1 (pick a file), and missing ids mean 0. Types used
        // here: 1 pick, 2 move, 3 file info, 4 save here, 5 download then pick, 6 copy.
        selectType = getIntent().getIntExtra("selectType", 1);
        orgId = getIntent().getLongExtra("orgId", 0);
        shareType = getIntent().getIntExtra("shareType", 0);
        shareId = getIntent().getLongExtra("shareId", 0);
        dirId = getIntent().getLongExtra("dirId", 0);
        srcDirId = getIntent().getLongExtra("srcDirId", 0);
        selectedFiles = (ArrayList<DiskFileInfoVo>) getIntent().getSerializableExtra("diskFileInfoVos");
        groupToken = getIntent().getStringExtra("groupToken");
        groupId = getIntent().getLongExtra("groupId", 0);
        showCreateDir = getIntent().getBooleanExtra("showCreateDir", true);
        name = getIntent().getStringExtra("name");
        // A passed name wins. With a group token the group-file string is used, except in type 3.
        // Otherwise the repository resolves a name from the ids.
        if(TextUtils.isEmpty(name)){
            if(!TextUtils.isEmpty(groupToken)&&selectType!=3){
                name = getString(com.belrebex.base.R.string.group_file);
            }else{
                name = AppContext.getInstance().getCloudDiskRepository().resolveFileName(this, orgId, shareType, shareId, dirId);
            }
        }

        titleBar.setTitle(name);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectDirOrFileAdapter(this, this, shareType, files);
        recyclerView.setAdapter(adapter);
        // 2: move, 4: save here, 6: copy
        if (selectType == 2 || selectType == 4 || selectType == 6) {
            // The move/save/copy bar appears only when canManage allows it, but the click
            // listeners below are attached either way.
            if(canManage()) {
                bottomMenuLayout.setVisibility(View.VISIBLE);
            }else{
                bottomMenuLayout.setVisibility(View.GONE);
            }
            if (selectType == 2) {
                moveTv.setText(R.string.disk_move_here);
                moveTv.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // A move is rejected when the target is the source directory; for example
                        // srcDirId 42 and dirId 42 shows an error toast and sends no request.
                        if (dirId == srcDirId) {
                            showToastRes(R.string.disk_move_error_have_file);
                        } else {
                            presenter.moveFiles(orgId, shareType, shareId, dirId, srcDirId, groupToken, groupId, selectedFiles);
                        }
                    }
                });
            } else if(selectType == 6){
                moveTv.setText(R.string.disk_copy_here);
                moveTv.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Only the first selected entry is copied; with a null or empty list
                        // nothing happens.
                        if(CollectionUtils.isNotEmpty(selectedFiles)){
                            DiskFileInfoVo vo = selectedFiles.get(0);
                            presenter.copyFile(shareType, shareId, dirId, vo);
                        }
                    }
                });
            }else {
                moveTv.setText(R.string.disk_save_here);
                moveTv.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Save-here returns the current directory itself (id = dirId with its org,
                        // share id and share type), not a file.
                        Intent intent = new Intent();
                        DiskFileInfoVo fileInfoVo = new DiskFileInfoVo();
                        fileInfoVo.orgId = orgId;
                        fileInfoVo.id = dirId;
                        fileInfoVo.shareId = shareId;
                        fileInfoVo.shareType = shareType;
                        intent.putExtra("diskFileInfoVo", fileInfoVo);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }

            // Destination modes set the adapter's directory-only flag; every other mode clears it.
            adapter.setOnlyDirSelectable(true);
        } else {
            bottomMenuLayout.setVisibility(View.GONE);
            adapter.setOnlyDirSelectable(false);
        }

        if (showCreateDir) {
            createDirTv.setVisibility(View.VISIBLE);
        }else{
            createDirTv.setVisibility(View.GONE);
        }

        // Loading is asynchronous; the entries arrive later through showFiles.
        presenter.loadFiles(groupToken, groupId, orgId, shareType, shareId, dirId, selectType);
    }

    /**
     * Management is checked only for shareType 2. At the top level the cached space must have
     * optType 1, 2 or 3. Inside a directory the cached directory's isAdmin is used, and a missing
     * entity means false. Example: shareType 2, dirId 0, optType 4 gives false, so the bottom bar
     * is hidden. Any other shareType gives true.
     */
    private boolean canManage() {
        if (shareType == 2) {
            if (dirId == 0) {
                com.belrebex.base.core.db.entity.CloudDiskSpaceEntity spaceEntity = AppContext.getInstance().getCloudDiskRepository().findSpace(orgId, 2, 0L);
                if (spaceEntity != null&&(spaceEntity.optType == 1||
                        spaceEntity.optType == 2||spaceEntity.optType == 3)) {
                    return true;
                }
                return false;
            } else {
                CloudDiskFileEntity fileExcel = AppContext.getInstance().getCloudDiskRepository().findDir(orgId, shareType, shareId,dirId);
                if (fileExcel != null) {
                    return fileExcel.isAdmin;
                }
                return false;
            }
        } else {
            return true;
        }
    }


    @Override
    public void onItemClick(BaseFileInfo info) {
        // A directory opens a deeper copy of this screen. A file that is not a DiskFileInfoVo is
        // ignored.
        if (info.isDir) {
            startInternal(this, info.name,groupToken, groupId, selectType, orgId, shareType, shareId, info.id, srcDirId, selectedFiles, showCreateDir);
        } else if (info instanceof DiskFileInfoVo) {
            DiskFileInfoVo diskFileInfoVo = (DiskFileInfoVo) info;
            if (selectType == 3) {
                presenter.loadFileInfo(diskFileInfoVo, groupId, groupToken);
            } else if (selectType == 5) {
                // Type 5 returns at once when the entry already has a local path; otherwise it
                // downloads first.
                if (TextUtils.isEmpty(diskFileInfoVo.getFilePath())) {
                    downloadAndReturn(diskFileInfoVo);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("diskFileInfoVo", diskFileInfoVo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                // Types 1, 2, 4 and 6 return the tapped file as it is.
                Intent intent = new Intent();
                intent.putExtra("diskFileInfoVo", diskFileInfoVo);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

    /**
     * Asks for a share link for the file (link type 2), then downloads from that URL to a cache
     * path built from the name and hash, working on the io scheduler with results on the main
     * thread. On completion it returns the same diskFileInfoVo it was given; on error it toasts
     * the handler's message and stays open.
     */
    private void downloadAndReturn(final DiskFileInfoVo diskFileInfoVo) {
        showLoading();
        final String cacheFilePath = DiskFileUtils.getCacheFilePath(diskFileInfoVo.name, diskFileInfoVo.hashval);
        CloudDiskManagerImpl manager = new CloudDiskManagerImpl();
        io.reactivex.disposables.Disposable disposable = manager.getShareLink(diskFileInfoVo.orgId, diskFileInfoVo.shareType, diskFileInfoVo.shareId, diskFileInfoVo.id, 2)
                .flatMap(downUrl -> createDownloadObservable(cacheFilePath, downUrl))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<DownLoadFileInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        hideLoading();
                        ErrorHandler.handleError(e, new BiConsumer<Integer, String>() {
                            @Override
                            public void accept(Integer integer, String msg) {
                                showToast(msg);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        hideLoading();
                        Intent intent = new Intent();
                        intent.putExtra("diskFileInfoVo", diskFileInfoVo);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onNext(DownLoadFileInfo downloadFileInfo) {
                    }
                });
        // Kept in the inherited disposables collection along with the activity's other
        // subscriptions.
        disposables.add(disposable);
    }

    /**
     * FileDownloader is used as the Observable.create source, so the download starts on
     * subscription, downloading from downUrl into cacheFilePath.
     */
    private static ObservableSource<DownLoadFileInfo> createDownloadObservable(String cacheFilePath, String downUrl) throws Exception {
        return Observable.create(new FileDownloader(downUrl, cacheFilePath));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Result of a nested screen: the entry, DiskVo info (plus its file name as "content")
            // and file list that are present are copied into a fresh result, and this level
            // finishes too. RESULT_OK is set even when none of them is present.
            if (requestCode == 101) {
                Intent intent = new Intent();
                if(data!=null&&data.hasExtra("diskFileInfoVo")) {
                    DiskFileInfoVo diskFileInfoVo = (DiskFileInfoVo) data.getSerializableExtra("diskFileInfoVo");
                    intent.putExtra("diskFileInfoVo", diskFileInfoVo);
                }
                if(data!=null&&data.hasExtra("info")) {
                    DiskVo diskVo = data.getParcelableExtra("info");
                    intent.putExtra("content", diskVo.getFileName());
                    intent.putExtra("info", diskVo);
                }
                if(data!=null&&data.hasExtra("diskFileInfoVos")) {
                    ArrayList<BaseFileInfo> infos = (ArrayList<BaseFileInfo>) data.getSerializableExtra("diskFileInfoVos");
                    intent.putExtra("diskFileInfoVos", infos);
                }
                setResult(RESULT_OK, intent);
                finish();
            } else if (requestCode == 997 || requestCode == 996) {
                BaseFileInfo info = (BaseFileInfo) data.getSerializableExtra("diskFileInfoVo");
                addFileToTop(info);
                setResult(RESULT_OK);
            }

        }

    }

    @OnClick({R.id.create_dir_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.create_dir_tv:
                // Without a group token the directory is made in the org/share space; with one, in
                // the group.
                if (TextUtils.isEmpty(groupToken)) {
                    CreateOrRenameActivity.startCreateShare(this, orgId, shareType, shareId, dirId, false);
                } else {
                    CreateOrRenameActivity.startCreateGroupDir(this, groupToken, groupId, dirId);
                }
                break;
        }
    }


    @Override
    public void showFiles(List<BaseFileInfo> diskFileInfoVos) {
        // Safe state is refreshed before each list update, so the tip matches the directory being
        // shown.
        loadSafeState();
        files.clear();
        files.addAll(diskFileInfoVos);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * The org's share-type-2 space decides openSafe and hides icons when it is on. If it is off
     * and a directory is open, that directory's isSafe can still turn the tip on. Example: space
     * openSafe false, dirId 7 with isSafe true gives openSafe true and the tip shown. With no
     * space entity, openSafe keeps its earlier value.
     */
    private void loadSafeState() {
        com.belrebex.base.core.db.entity.CloudDiskSpaceEntity spaceEntity = AppContext.getInstance().getCloudDiskRepository().findSpace(orgId, 2, 0L);
        if (spaceEntity != null) {
            openSafe = spaceEntity.openSafe;
            adapter.setIconHidden(openSafe);
            if(!spaceEntity.openSafe&&dirId!=0){
                CloudDiskFileEntity fileExcel = AppContext.getInstance().getCloudDiskRepository().findDir(orgId, 2, 0L,dirId);
                if(fileExcel!=null){
                    openSafe = fileExcel.isSafe;
                }
            }
        }
        apTip.setVisibility(openSafe?View.VISIBLE:View.GONE);
    }

    private void updateEmptyView() {
        if (CollectionUtils.isEmpty(files)) {
            emptyview.setVisibility(View.VISIBLE);
        } else {
            emptyview.setVisibility(View.GONE);
        }
    }

    /**
     * Inserts at index 0 and refreshes the whole list and the empty view.
     */
    public void addFileToTop(BaseFileInfo info) {
        files.add(0, info);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * Called after a move succeeds: it posts EventCloudDisk(1) for other screens and returns the
     * target directory as "diskFileInfoVo", like save-here does.
     */
    @Override
    public void onRefreshComplete() {
        showToastRes(com.belrebex.base.R.string.disk_move_success);
        EventBus.getDefault().post(new EventCloudDisk(1));
        DiskFileInfoVo fileInfoVo = new DiskFileInfoVo();
        fileInfoVo.orgId = orgId;
        fileInfoVo.id = dirId;
        fileInfoVo.shareId = shareId;
        fileInfoVo.shareType = shareType;
        Intent intent = new Intent();
        intent.putExtra("diskFileInfoVo", fileInfoVo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Called after a copy succeeds (it shows the copy-success text). It posts the same event and
     * returns RESULT_OK with no data.
     */
    @Override
    public void onDeleteComplete() {
        showToastRes(com.belrebex.base.R.string.disk_copy_success);
        EventBus.getDefault().post(new EventCloudDisk(1));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showError12(String msg) {
        showToast(msg);
    }

    @Override
    public void showFileInfo(DiskFileInfoVo fileInfoVo, String code, long fileId) {
        Intent intent = new Intent();
        DiskVo diskVo = new DiskVo();
        diskVo.setFileSize(fileInfoVo.fileSize);
        diskVo.setFileName(fileInfoVo.name);
        diskVo.setMd5(fileInfoVo.hashval);
        if (TextUtils.isEmpty(code)) {
            diskVo.setFileId(fileId);
            diskVo.setType(2);
        } else {
            diskVo.setCode(code);
            diskVo.setType(1);
        }
        diskVo.setUserId(AccountManager2.getInstance().getUserId());
        intent.putExtra("content", fileInfoVo.getName());
        intent.putExtra("info", diskVo);
        setResult(RESULT_OK, intent);
        finish();
    }
}
