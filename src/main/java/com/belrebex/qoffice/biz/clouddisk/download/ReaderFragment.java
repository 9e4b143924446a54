/*
 * Shows a local or shared file inside a host activity. The three factory methods pack the file's
 * source into arguments: a plain URL, a cloud-disk DiskVo, or a BaseFileInfo with its share
 * context. onCreate unpacks these into fields, and onCreateView binds the layout and calls
 * initView. initView picks a child viewer by file extension through openByType, then builds a list
 * of BottomButton actions that depends on the model type, share flags, read-only mode and
 * permissions. Forwarding, saving to disk and printing start from these buttons; the save flow
 * comes back through onActivityResult with request code 114 and ends in an Rx copy or an upload
 * task.
 */
package com.belrebex.qoffice.biz.clouddisk.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.clouddisk.CloudDiskApi;
import com.zendarel.clouddisk.CloudDiskManagerImpl;
import com.zendarel.account.AccountManager2;
import com.zendarel.config.FeatureConfig;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.ToastUtils;
import com.zendarel.groupspace.FileCopierImpl;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.print.FilePrinter;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.model.DiskVo;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.FileIconUtils;
import com.belrebex.base.core.utils.FileTypeUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.FileIcon;
import com.belrebex.base.core.widget.MenuPopup;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.common.CommonWebviewFragment;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.CreateOrRenameActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskFileUtils;
import com.belrebex.qoffice.biz.clouddisk.DiskTaskManager;
import com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivity;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.file.model.GroupSpaceFileVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.office.ImageReadFragment;
import com.belrebex.qoffice.biz.office.NewOfficeReaderFragment;
import com.belrebex.qoffice.biz.office.NewPdfReaderFragment;
import com.belrebex.qoffice.biz.office.OfficeReaderFragment;
import com.belrebex.qoffice.biz.office.VideoReadFragment;
import com.belrebex.qoffice.biz.selectfile.ChoiceopenFileAppActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ActivityResultListener so the directory picker's result for request 114 reaches
 * onActivityResult. Group-space paths cast getActivity() to DownloadFileActivity, so the host must
 * be that activity when fileInfo is a GroupSpaceFileVo.
 */
public class ReaderFragment extends MBaseFragment implements AppBaseActivity.ActivityResultListener {

    /**
     * Bound in onCreateView, so these are null before the view exists; setFileName touches
     * mTxtTitle and needs the view bound.
     */
    @BindView(R.id.title_layout)
    TitleTopBar mTxtTitle;
    /**
     * Hidden in initView when readOnly is set or getHostContext returns true, before any button is
     * added.
     */
    @BindView(R.id.ll_container)
    View        container_view;
    /**
     * Receives the inflated item_bottom_btn views; initView empties it first so a rebuild does not
     * duplicate buttons.
     */
    @BindView(R.id.content_layout)
    LinearLayout bottomContent;
    /**
     * Shown at the start of initView and hidden by showFragment once a child viewer is attached.
     */
    @BindView(R.id.file_info_layout)
    LinearLayout fileInfoLayout;
    @BindView(R.id.file_name)
    TextView     fileName;
    @BindView(com.belrebex.base.R.id.file_type)
    FileIcon     fileType;
    @BindView(R.id.tip_tv)
    TextView     tipTv;
    /**
     * Visible only for a DiskFileInfoVo whose safeOptType is 1; gone for every other file.
     */
    @BindView(R.id.water)
    ChatBgView   water;

    /**
     * Set only on the plain-URL path in onCreate; shareToChat forwards this URL directly instead
     * of uploading the local file.
     */
    private String            fileUrl;
    /**
     * Taken from the model or the arguments, then replaced by the local file's length when it is
     * zero or negative and filePath names an existing file.
     */
    private long              fileSize;
    /**
     * Local path used by the viewers, print, open-with, image save and upload; its extension picks
     * the viewer when it is not empty.
     */
    private String            filePath;
    /**
     * Shown in the title and placeholder; setFileName also writes it back into diskVo or fileInfo.
     */
    private String            displayName;
    /**
     * Each factory sets at most one of diskVo and fileInfo; onCreate and setFileName check diskVo
     * first.
     */
    private DiskVo            diskVo;
    private BaseFileInfo      fileInfo;
    /**
     * Order matters: with more than five entries, the first four go in the bar and index 4 onward
     * go in the popup.
     */
    private ArrayList<BottomButton> bottomButtons = new ArrayList<>();
    private CloudDiskApi      readerHelper;
    /**
     * Set by openByType, which runs before initView checks it for the image-save button.
     */
    private boolean           isImage             = false;
    /**
     * Must be set before onCreateView, since initView reads it once while building the buttons.
     */
    private boolean           readOnly;
    private String            groupToken;
    /**
     * Zero on the URL path, because getLong defaults to 0; it is passed to the chat picker and
     * used to look up the group for type-2 saves.
     */
    private long              groupId;
    private long              shareId;
    //组织id
    private long              orgId;
    //共享类型
    private int               shareType;
    private Unbinder unbinder2;

    /**
     * Stores no model object, so onCreate takes its last branch and reads fileUrl, fileName and
     * fileSize from these arguments.
     */
    public static ReaderFragment newFromUrl(String url, String filePath, String fileName, long fileSize) {
        ReaderFragment fragment = new ReaderFragment();
        Bundle args = new Bundle();
        args.putString("fileUrl", url);
        args.putString("filePath", filePath);
        args.putString("fileName", fileName);
        args.putLong("fileSize", fileSize);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * groupId and groupToken are stored with putSerializable and read back with getLong and
     * getString; this works because a Bundle keeps the boxed Long and the String under the same
     * key.
     */
    public static ReaderFragment newFromDiskVo(long groupId, String groupToken, String path, DiskVo vo) {
        ReaderFragment fragment = new ReaderFragment();
        Bundle args = new Bundle();
        args.putString("filePath", path);
        args.putParcelable("diskVo", vo);
        args.putSerializable("groupToken", groupToken);
        args.putSerializable("groupId", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Carries orgId, shareType and shareId for the share-space rename and move actions; any
     * BaseFileInfo is stored under the key "diskFileInfoVo".
     */
    public static ReaderFragment newFromFileInfo(String groupToken, long groupId, long orgId, int shareType, long shareId, String path, BaseFileInfo vo) {
        ReaderFragment fragment = new ReaderFragment();
        Bundle args = new Bundle();
        args.putString("filePath", path);
        args.putSerializable("diskFileInfoVo", vo);
        args.putSerializable("groupToken", groupToken);
        args.putSerializable("groupId", groupId);
        args.putSerializable("orgId", orgId);
        args.putSerializable("shareType", shareType);
        args.putSerializable("shareId", shareId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Updates the model that is present, so later forwards (diskVo's name) and renames
     * (fileInfo.name) use the new name.
     */
    public void setFileName(String fileName) {
        this.displayName = fileName;
        mTxtTitle.setTitle(this.displayName);
        if (diskVo != null) {
            diskVo.setFileName(fileName);
        } else if (fileInfo != null) {
            fileInfo.name = fileName;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every field keeps its default and readerHelper is not created.
        if (getArguments() == null) {
            return;
        }
        filePath = getArguments().getString("filePath");
        fileInfo = (BaseFileInfo) getArguments().getSerializable("diskFileInfoVo");
        diskVo = getArguments().getParcelable("diskVo");
        groupToken = getArguments().getString("groupToken");
        groupId = getArguments().getLong("groupId");
        shareId = getArguments().getLong("shareId");
        orgId = getArguments().getLong("orgId");
        shareType = getArguments().getInt("shareType");
        // Precedence is diskVo, then fileInfo, then the raw URL arguments.
        if (diskVo != null) {
            displayName = diskVo.getFileName();
            fileSize = diskVo.getFileSize();
        } else if (fileInfo != null) {
            displayName = fileInfo.getName();
            fileSize = fileInfo.fileSize;
        } else {
            fileUrl = getArguments().getString("fileUrl");
            displayName = getArguments().getString("fileName");
            fileSize = getArguments().getLong("fileSize", 0);
        }
        // Example: newFromUrl with fileSize 0 and a path to a 2048-byte file ends with fileSize
        // 2048; if the file is missing, fileSize stays 0.
        if (fileSize <= 0 && !TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                fileSize = file.length();
            }
        }
        readerHelper = new CloudDiskManagerImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reader, container, false);
        // initView needs the bound views, so it runs right after binding.
        unbinder2 = ButterKnife.bind(this, v);
        initView();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder2 is null when no view was ever created.
        if (unbinder2 != null) {
            unbinder2.unbind();
        }
    }

    // True when the file's share settings hide the bottom actions
    private boolean getHostContext() {
        // Example: shareType 4 with optType 5 gives true; for shareType 2 the result follows
        // safeOptType, so 1 gives true and any other value false; other share types, and models
        // that are not DiskFileInfoVo, give false.
        if (fileInfo instanceof DiskFileInfoVo) {
            if (((DiskFileInfoVo) fileInfo).shareType == 4 && ((DiskFileInfoVo) fileInfo).optType == 5) {
                return true;
            } else if (((DiskFileInfoVo) fileInfo).shareType == 2) {
                return ((DiskFileInfoVo) fileInfo).safeOptType == 1;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Renders the file header, attaches the viewer, sets the watermark, then builds and lays out
     * the action buttons.
     */
    private void initView() {
        fileInfoLayout.setVisibility(View.VISIBLE);
        FileIconUtils.setFileIcon(fileType, displayName, "");
        fileName.setText(displayName);
        mTxtTitle.setTitle(displayName);

        // Clearing both the views and the list keeps a second call from doubling the buttons.
        bottomContent.removeAllViews();
        bottomButtons.clear();
        // Runs before the button logic so isImage is already set; for types with no viewer it also
        // finishes the activity.
        openByType();
        if (fileInfo != null && fileInfo instanceof DiskFileInfoVo && ((DiskFileInfoVo) fileInfo).safeOptType == 1) {
            water.setVisibility(View.VISIBLE);
        } else {
            water.setVisibility(View.GONE);
        }
        // Restricted or read-only files keep the viewer but get no actions, because returning here
        // skips every addButton.
        if (getHostContext() || readOnly) {
            container_view.setVisibility(View.GONE);
            return;
        }

        // Forward is always added first, so it stays in the bar even when the list overflows into
        // the popup.
        addButton(com.belrebex.base.R.string.icon_font_zhuanfa, R.string.disk_menu_send_im, v -> shareToChat());
        FeatureConfig s = new FeatureConfig();
        boolean isShowSaveToDisk = true;
        // Save-to-disk is never offered for a DiskFileInfoVo; for other sources it depends on the
        // feature check with key "1".
        if (fileInfo instanceof DiskFileInfoVo) {
            isShowSaveToDisk = false;
        } else {
            isShowSaveToDisk = s.isEnabled("1");
        }
        if (isShowSaveToDisk) {
            addButton(com.belrebex.base.R.string.icon_font_youcun, com.belrebex.base.R.string.save_to_disk_a, v -> pickSaveDir());
        }
        if (isImage) {
            addButton(com.belrebex.base.R.string.icon_font_xiazai2, com.belrebex.base.R.string.operation_save_pic, v -> {
                DiskFileUtils.saveImageToGallery(getActivity(), filePath);
            });
        }
        // DiskFileInfoVo adds rename, delete, move and copy when canManage passes;
        // GroupSpaceFileVo adds rename, delete and move when canManageGroup passes.
        if (fileInfo != null) {
            if (fileInfo instanceof DiskFileInfoVo && canManage()) {
                tryRestoreState();
            } else if (fileInfo instanceof GroupSpaceFileVo && canManageGroup()) {
                restoreState();
            }
        }
        if (FilePrinter.canPrint(filePath)) {
            addButton(com.belrebex.base.R.string.icon_font_dayin, com.belrebex.base.R.string.operation_print, v -> {
                LinkHandler.sendMessage(TrackEvents.CLICK_PRINT);
                printFile();
            });
        }
        addButton(com.belrebex.base.R.string.icon_font_qitayingyongdakai, com.belrebex.base.R.string.other_app_open, v -> {
            LinkHandler.sendMessage(TrackEvents.CLICK_OPEN_OTHER_APP);
            ChoiceopenFileAppActivity.start(getActivity(), filePath);
        });

        // Example: seven buttons give four in the bar plus a "more" entry whose popup holds
        // buttons five to seven; exactly five buttons are all shown directly.
        if (bottomButtons.size() > 5) {
            for (int i = 0; i < 4; i++) {
                addBottomButton(bottomButtons.get(i));
            }
            View moreButton = LayoutInflater.from(getContext()).inflate(R.layout.item_bottom_btn, bottomContent, false);
            FontIcon icon = (FontIcon) moreButton.findViewById(R.id.bottom_icon);
            icon.setText(com.belrebex.base.R.string.icon_font_gengduo2);
            TextView text = (TextView) moreButton.findViewById(R.id.bottom_text);
            text.setText(com.belrebex.base.R.string.more);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // subList is a view of bottomButtons from index 4, so popup position 0 maps to
                    // the fifth button.
                    showMoreMenu(moreButton, bottomButtons.subList(4, bottomButtons.size()));
                }
            });
            bottomContent.addView(moreButton);
        } else {
            for (int i = 0; i < bottomButtons.size(); i++) {
                addBottomButton(bottomButtons.get(i));
            }
        }
    }

    /**
     * Adds the share-space management actions; orgId, shareType and shareId from newFromFileInfo
     * say which share the file is in.
     */
    private void tryRestoreState() {
        addButton(com.belrebex.base.R.string.icon_font_gongzuobianji, R.string.disk_re_name, v -> {
            LinkHandler.sendMessage(TrackEvents.CLICK_RENAME);
            CreateOrRenameActivity.startRenameShare(ReaderFragment.this.getActivity(), orgId, shareType, shareId, fileInfo.id, fileInfo.isDir, fileInfo.name, false);
        });
        addButton(com.belrebex.base.R.string.icon_font_yishanchu, R.string.disk_del, v -> {
            LinkHandler.sendMessage(TrackEvents.CLICK_DELETE);
            // Delete is not performed here: the file id goes back to the host's caller as
            // del_fileid with RESULT_OK, and the activity closes.
            Intent intent = new Intent();
            intent.putExtra("del_fileid", fileInfo.id);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        });
        addButton(com.belrebex.base.R.string.icon_font_yidong1, R.string.disk_move, v -> {
            LinkHandler.sendMessage(TrackEvents.CLICK_MOVE);
            // The picker gets a one-item list and the file's current dirId.
            ArrayList<BaseFileInfo> fileInfos = new ArrayList<BaseFileInfo>();
            fileInfos.add(fileInfo);
            DiskSelectDirOrFileActivity.startForShare(getActivity(), orgId, shareType, shareId, fileInfo.dirId, fileInfos);
        });
        addButton(com.belrebex.base.R.string.icon_font_fuzhi, R.string.disk_copy, v -> {
            // The cast holds because tryRestoreState is only called when fileInfo is a
            // DiskFileInfoVo.
            DiskIndexActivity.startWithFile(getActivity(), orgId, (DiskFileInfoVo) fileInfo);
        });
    }

    /**
     * Group-space version of the actions: it has no copy button and sends no tracking events.
     */
    private void restoreState() {
        // The cast holds because restoreState is only reached for a GroupSpaceFileVo.
        addButton(com.belrebex.base.R.string.icon_font_gongzuobianji, R.string.disk_re_name, v -> CreateOrRenameActivity.startGroupFile(getActivity(), groupToken, groupId, (GroupSpaceFileVo) fileInfo, false));
        // Uses the same del_fileid result and finish as the share-space delete.
        addButton(com.belrebex.base.R.string.icon_font_yishanchu, R.string.disk_del, v -> {
            Intent intent = new Intent();
            intent.putExtra("del_fileid", fileInfo.id);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        });
        addButton(com.belrebex.base.R.string.icon_font_yidong1, R.string.disk_move, v -> {
            ArrayList<BaseFileInfo> fileInfos = new ArrayList<BaseFileInfo>();
            fileInfos.add(fileInfo);
            // Casts the host to DownloadFileActivity to pass its admin flag to the picker.
            DiskSelectDirOrFileActivity.startForGroup(getActivity(), groupToken, groupId, fileInfo.dirId, fileInfos, ((DownloadFileActivity) getActivity()).isGroupAdmin());
        });
    }

    private boolean canManage() {
        // For a DiskFileInfoVo, optType and the owner uid decide; any other model would pass 1 as
        // the operation type, though initView calls this only for DiskFileInfoVo.
        return DiskFileUtils.hasFileAccess(fileInfo instanceof DiskFileInfoVo ? ((DiskFileInfoVo) fileInfo).optType : 1, fileInfo.uid);
    }

    private boolean canManageGroup() {
        // Group admins may always manage; otherwise only the user whose id equals the file's uid
        // may.
        if (((DownloadFileActivity) getActivity()).isGroupAdmin()) {
            return true;
        }
        return fileInfo != null && AccountManager2.getInstance().getUserId().equals(fileInfo.uid);
    }

    /**
     * Only records the action; nothing is drawn until initView lays out the list.
     */
    private void addButton(@StringRes int icon, @StringRes int text, View.OnClickListener clickListener) {
        BottomButton button = new BottomButton();
        button.icon = icon;
        button.text = text;
        button.clickListener = clickListener;
        bottomButtons.add(button);
    }

    private void addBottomButton(BottomButton button) {
        // Inflates with attach set to false and then adds the view explicitly, so the view gets
        // bottomContent's layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_bottom_btn, bottomContent, false);
        FontIcon icon = (FontIcon) view.findViewById(R.id.bottom_icon);
        icon.setText(button.icon);
        TextView text = (TextView) view.findViewById(R.id.bottom_text);
        text.setText(button.text);
        view.setOnClickListener(button.clickListener);
        bottomContent.addView(view);
    }

    private boolean isOfficeExtension(String extension) {
        // The extension is matched by exact contains against each type list, so it must be in the
        // form FileHelper.getExtension returns.
        return FileTypeUtils.WORD_TYPES.contains(extension) ||
               FileTypeUtils.EXCEL_TYPES.contains(extension) ||
               FileTypeUtils.PPT_TYPES.contains(extension) ||
               FileTypeUtils.TXT_TYPES.contains(extension) ||
               FileTypeUtils.DOCUMENT_TYPES.contains(extension);
    }

    private void openByType() {
        isImage = false;
        Fragment fragment = null;
        String extension;
        // The extension comes from filePath when it is not empty, otherwise from displayName; the
        // checks run in this order: image, pdf, office or text, video, html, then the fallback.
        if (!TextUtils.isEmpty(filePath)) {
            extension = FileHelper.getExtension(filePath);
        } else {
            extension = FileHelper.getExtension(displayName);
        }
        if (FileTypeUtils.IMAGE_TYPES.contains(extension)) {
            isImage = true;
            fragment = ImageReadFragment.newInstance(filePath);
        } else if ("pdf".equals(extension)) {
            // When CommonHelper reports support for the extension, the newer office reader also
            // opens PDFs; otherwise the dedicated PDF reader is used.
            if (CommonHelper.isSupportedDocument((Context) getActivity(), extension)) {
                fragment = NewOfficeReaderFragment.newInstance(filePath);
            } else {
                fragment = NewPdfReaderFragment.newInstance(filePath);
            }
        } else if (isOfficeExtension(extension)) {
            // The same support check picks between the newer and the older office reader.
            if (CommonHelper.isSupportedDocument((Context) getActivity(), extension)) {
                fragment = NewOfficeReaderFragment.newInstance(filePath);
            } else {
                fragment = OfficeReaderFragment.newInstance(filePath);
            }
        } else if (FileTypeUtils.VIDEO_TYPES.contains(extension)) {
            fragment = VideoReadFragment.newInstance(filePath);
        } else if ("html".equals(extension) || "htm".equals(extension)) {
            CommonWebviewFragment f = CommonWebviewFragment.newInstance("file://" + filePath);
            f.setShowTitle(false);
            showFragment(f);
            return;
        } else {
            // Types with no viewer leave the reader: APKs go to the installer, anything else to
            // the open-with chooser, and the host activity finishes.
            if (filePath.endsWith(".apk")) {
                CommonHelper.installApk(getActivity(), new File(filePath));
            } else {
                ChoiceopenFileAppActivity.start(getActivity(), filePath);
            }
            getActivity().finish();
            return;
        }
        showFragment(fragment);
    }

    private void showFragment(Fragment fragment) {
        // A null fragment leaves the placeholder showing; replace swaps out any earlier child
        // viewer in fl_container.
        if (fragment != null) {
            fileInfoLayout.setVisibility(View.GONE);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_container, fragment);
            transaction.commit();
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Leaves closing to the host activity's back handling.
                getActivity().onBackPressed();
                break;
        }
    }

    private void printFile() {
        FilePrinter.print(getActivity(), filePath);
    }

    private void pickSaveDir() {
        // Starts the picker from this fragment with request code 114, the code onActivityResult
        // checks.
        DiskSelectDirOrFileActivity.startSaveHereFromFragment(this, 114);
    }

    /**
     * Copies a group-space file into the folder the picker returned: vo gives the target org,
     * share and folder id, and the other arguments give the source group and file.
     */
    public void saveDiskFile(long groupId, String groupToken, long srcFileId, DiskFileInfoVo vo) {
        showLoading();
        FileCopierImpl req = new FileCopierImpl();
        // The subscription is added to disposables; the copy runs on IO and the callbacks on the
        // main thread, and loading is hidden on both outcomes.
        disposables.add(req.copyGSpaceFileToCDisk(vo.orgId, vo.shareType, vo.shareId, vo.id, srcFileId, groupId, groupToken).compose(RxSchedulers.completableIoToMain())
                               .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                                   @Override
                                   public void onComplete() {
                                       hideLoading();
                                       showToastRes(com.belrebex.base.R.string.disk_save_success);
                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       hideLoading();
                                       // ErrorHandler supplies a code and a message; only the
                                       // message is shown in a toast.
                                       ErrorHandler.handleError(e, this::showError);
                                   }

                                   private void showError(Integer code, String resultMsg) {
                                       showToast2(resultMsg);
                                   }
                               }));
    }

    /**
     * Copies a chat file into the chosen disk folder by name; dirId is the id of the target
     * folder.
     */
    public void saveDownloadedFile(long orgId, int shareType, long shareId, long dirId, String groupToken, String fileName) {
        showLoading();
        FileCopierImpl req = new FileCopierImpl();
        // groupToken holds the chat file's code, which goes after the name
        disposables.add(req.copyFileToCDisk(orgId, shareType, shareId, dirId, fileName, groupToken).compose(RxSchedulers.completableIoToMain()).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                hideLoading();
                showToastRes(com.belrebex.base.R.string.disk_save_success);
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ErrorHandler.handleError(e, this::showError);
            }

            private void showError(Integer code, String resultMsg) {
                showToast2(resultMsg);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result of request 114 is handled; the chosen folder arrives under
        // diskFileInfoVo, and anything that is not a DiskFileInfoVo is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 114) {
            BaseFileInfo response = (BaseFileInfo) data.getSerializableExtra("diskFileInfoVo");
            if (response instanceof DiskFileInfoVo) {
                DiskFileInfoVo info = (DiskFileInfoVo) response;
                // Group-space files are copied on the server; diskVo type 1 copies by code and
                // name; type 2 looks up the group and copies by file id, doing nothing if the
                // group is unknown; every other case uploads the local file as a new task and
                // shows an uploading toast.
                if (fileInfo != null && fileInfo instanceof GroupSpaceFileVo) {
                    GroupSpaceFileVo groupFileInfo = (GroupSpaceFileVo) fileInfo;
                    saveDiskFile(groupFileInfo.groupId, groupFileInfo.groupToken, groupFileInfo.id, info);
                } else if (diskVo != null) {
                    if (diskVo.getType() == 1) {
                        saveDownloadedFile(info.orgId, info.shareType, info.shareId, info.id, diskVo.getCode(), displayName);
                    } else if (diskVo.getType() == 2) {
                        GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(groupId);
                        if (groupVo != null) {
                            saveDiskFile(groupVo.cid, groupVo.groupToken, diskVo.getLongFileId(), info);
                        }
                    } else {
                        DiskTaskManager.getInstance().uploadNewFile(info.orgId, info.shareType, info.shareId, info.id, displayName, filePath, info.isSafe);
                        ToastUtils.show((Context) getActivity(), com.belrebex.base.R.string.file_uploading);
                    }
                } else {
                    DiskTaskManager.getInstance().uploadNewFile(info.orgId, info.shareType, info.shareId, info.id, displayName, filePath, info.isSafe);
                    ToastUtils.show((Context) getActivity(), com.belrebex.base.R.string.file_uploading);
                }
            }
        }
    }

    private void shareToChat() {
        if (diskVo != null) {
            // A diskVo with a download URL is forwarded as type 5; without a URL, types 1 and 2 go
            // as 43 and all others as 37.
            if (!TextUtils.isEmpty(diskVo.getDownloadUrl())) {
                forwardDiskFile(diskVo, 5);
            } else if (diskVo.getType() == 1 || diskVo.getType() == 2) {
                forwardDiskFile(diskVo, 43);
            } else {
                forwardDiskFile(diskVo, 37);
            }
        } else if (fileInfo != null) {
            // A fileInfo model goes to the chat picker as the file itself instead of a DiskVo
            // message.
            LinkHandler.sendMessage(TrackEvents.CLICK_FORWARD);
            SelectChatActivity.startForFile(getActivity(), fileInfo);
        } else {
            // With no model, a type-0 DiskVo is built from the name and size; without a URL, the
            // local file is uploaded first and the returned URL is forwarded as type 5.
            final DiskVo vo = new DiskVo();
            vo.setFileName(displayName);
            vo.setFileSize(fileSize);
            vo.setType(0);
            if (!TextUtils.isEmpty(fileUrl)) {
                vo.setDownloadUrl(fileUrl);
                forwardDiskFile(vo, 5);
            } else {
                showProgressDialog2();
                RepoProvider.getInstance().getFileCacheRepo().uploadFileAsync(filePath, false, new DataCallback(getActivity()) {
                    @Override
                    protected void onDataSuccess(Object data) {
                        handleUrl((String) data);
                    }

                    // Runs only on success; the progress dialog is closed here or in onException,
                    // so it closes on either outcome.
                    protected void handleUrl(String url) {
                        hideProgressDialog2();
                        vo.setDownloadUrl(url);
                        forwardDiskFile(vo, 5);
                    }

                    @Override
                    public void onException(int error_code, String msg) {
                        // Calls the base handler, then closes the dialog; nothing is forwarded.
                        super.onException(error_code, msg);
                        hideProgressDialog2();
                    }
                });
            }
        }
    }

    private void forwardDiskFile(DiskVo vo, int type) {
        // Wraps vo with the file name as content; groupId goes to the chat picker and is 0 on the
        // URL path.
        ForwardMessageVo message = new ForwardMessageVo();
        message.setType(type);
        message.setContent(vo.getFileName());
        message.setDisk(vo);
        SelectChatActivity.startForForward(getActivity(), groupId, message);
    }

    private void showMoreMenu(View v, final List<BottomButton> buttons) {
        // Each popup item uses the button's icon and label strings, resolved through getString.
        List<MenuPopup.Item> itemList = new ArrayList<>();
        for (BottomButton button : buttons) {
            itemList.add(new MenuPopup.Item(getString(button.icon), getString(button.text)));
        }
        final MenuPopup menu = new MenuPopup(getActivity(), itemList);
        menu.setOnItemClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked item's tag is read as an index into buttons, so the popup runs the
                // same listener as a bar button would; the menu closes after the action.
                int index = (int) v.getTag();
                buttons.get(index).clickListener.onClick(v);
                menu.dismiss();
            }
        });
        menu.show(v, (AppBaseActivity) getActivity());
    }

    /**
     * Holds a button's icon string resource, its label string resource and its click action.
     */
    class BottomButton {
        public @StringRes
        int               icon;
        public @StringRes
        int               text;
        public View.OnClickListener clickListener;
    }
}
