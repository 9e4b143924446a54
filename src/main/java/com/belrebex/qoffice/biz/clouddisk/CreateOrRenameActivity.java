/*
 * Lets the user type a name for a new folder, or a new name for an existing item, in either a
 * cloud-disk space or a group's file space, and returns the server's answer to the caller. Four
 * launchers fill different extras and use different request codes. onCreate reads these extras,
 * lets a GroupSpaceFileVo override id, isDir and name, and strips a file's extension before
 * showing the name. A text watcher removes characters not allowed in file names and enables the
 * button only for non-blank text. submitName re-adds the extension and picks the group, share or
 * disk path. Each success stores its result under "diskFileInfoVo" or "diskSpaceVo" and finishes,
 * while failures only show a toast.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.clouddisk.CloudDiskApi;
import com.zendarel.clouddisk.CloudDiskManagerImpl;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.functions.OnCompleteAction;
import com.zendarel.groupspace.GroupSpaceFileGateway;
import com.zendarel.groupspace.GroupSpaceFileRepository2;
import com.zendarel.utils.FileHelper;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.textview.NoneEmojiEditText;
import com.belrebex.qoffice.biz.clouddisk.model.CloudDiskSpaceVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.im.file.model.GroupSpaceFileVo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateOrRenameActivity extends SwipeBackActivity {

    private CloudDiskApi diskApi;
    private GroupSpaceFileGateway groupApi;

    @BindView(com.belrebex.haxc.R.id.title_bar)
    TitleTopBar topBar;
    @BindView(R.id.btnRight)
    TextView btnRight;
    @BindView(com.belrebex.haxc.R.id.et_name)
    NoneEmojiEditText etName;
    @BindView(com.belrebex.haxc.R.id.icon_del)
    ImageView iconDel;

    private long orgId;
    private long fileId;
    private int shareType;
    private long shareId;
    private long dirId;
    /**
     * Chooses creating over renaming on every submit path; it also stops the extension from being
     * re-added on submit.
     */
    private boolean isCreate = false;
    /**
     * Extension of the original name, set only when the name is non-empty and the item is not a
     * directory; null otherwise.
     */
    private CharSequence suffix = null;
    private long groupId;
    private TextWatcher textWatcher;
    private boolean isDir;
    /**
     * Sends a non-group submit to getSpaceSummary, which answers with a CloudDiskSpaceVo instead
     * of a DiskFileInfoVo.
     */
    private boolean isShare;
    /**
     * A non-empty groupToken together with a non-zero groupId routes every submit to the
     * group-space gateway.
     */
    private String groupToken;
    /**
     * Set only when launched by startGroupFile. It supplies id, isDir and name, and on a group
     * rename it is updated and returned as the result.
     */
    private GroupSpaceFileVo groupFileVo;


    /**
     * 重命名
     */
    public static void startRenameShare(Activity activity, long orgId, int shareType, long shareId, long id, boolean isDir, String name, boolean isShare) {
        // Rename launcher with request code 998; isCreate is forced false and the current name is
        // passed for prefilling.
        Intent intent = new Intent(activity, CreateOrRenameActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("shareType", shareType);
        intent.putExtra("shareId", shareId);
        intent.putExtra("id", id);
        intent.putExtra("isDir", isDir);
        intent.putExtra("name", name);
        intent.putExtra("isCreate", false);
        intent.putExtra("isShare", isShare);
        activity.startActivityForResult(intent, 998);
    }

    /**
     * 创建文件夹
     */
    public static void startCreateShare(Activity activity, long orgId, int shareType, long shareId, long dirId, boolean isShare) {
        // Create launcher with request code 997; dirId is the parent folder, and no name is
        // passed, so the field starts empty.
        Intent intent = new Intent(activity, CreateOrRenameActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("shareType", shareType);
        intent.putExtra("shareId", shareId);
        intent.putExtra("dirId", dirId);
        intent.putExtra("isCreate", true);
        intent.putExtra("isShare", isShare);
        activity.startActivityForResult(intent, 997);
    }

    public static void startGroupFile(Activity activity, String groupToken, long groupId, GroupSpaceFileVo groupSpaceFileVo, boolean isCreate) {
        // Request code 995; the GroupSpaceFileVo extra becomes groupFileVo in onCreate, and
        // isCreate picks between create and rename.
        Intent intent = new Intent(activity, CreateOrRenameActivity.class);
        intent.putExtra("groupToken", groupToken);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupSpaceFileVo", groupSpaceFileVo);
        intent.putExtra("isCreate", isCreate);
        activity.startActivityForResult(intent, 995);
    }

    public static void startCreateGroupDir(Activity activity, String groupToken, long groupId, long fileId) {
        // Request code 996; fileId is stored as dirId, the parent folder the new group folder goes
        // into.
        Intent intent = new Intent(activity, CreateOrRenameActivity.class);
        intent.putExtra("groupToken", groupToken);
        intent.putExtra("groupId", groupId);
        intent.putExtra("dirId", fileId);
        intent.putExtra("isCreate", true);
        activity.startActivityForResult(intent, 996);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.haxc.R.layout.activity_create_or_rename);
        ButterKnife.bind(this);
        initBackButton();
        DensityUtils.showKeyboard(this, etName);
        diskApi = new CloudDiskManagerImpl();
        groupApi = new GroupSpaceFileRepository2();
        // Every extra has a default, so each launcher sets only the extras its mode needs; the
        // rest read as 0, false or null.
        orgId = getIntent().getLongExtra("orgId", 0);
        shareType = getIntent().getIntExtra("shareType", 0);
        shareId = getIntent().getLongExtra("shareId", 0);
        dirId = getIntent().getLongExtra("dirId", 0);
        fileId = getIntent().getLongExtra("id", 0);
        groupId = getIntent().getLongExtra("groupId", 0);
        dirId = getIntent().getLongExtra("dirId", 0);
        isCreate = getIntent().getBooleanExtra("isCreate", false);
        isDir = getIntent().getBooleanExtra("isDir", false);
        isShare = getIntent().getBooleanExtra("isShare", false);
        groupToken = getIntent().getStringExtra("groupToken");
        String name = getIntent().getStringExtra("name");
        groupFileVo = (GroupSpaceFileVo) getIntent().getSerializableExtra("groupSpaceFileVo");
        // The group object takes precedence over the separate extras for id, isDir and name.
        if (groupFileVo != null) {
            fileId = groupFileVo.id;
            isDir = groupFileVo.isDir;
            name = groupFileVo.name;
        }

        if (isCreate) {
            topBar.setTitle(com.belrebex.haxc.R.string.disk_new_dir);
            etName.setHint(com.belrebex.haxc.R.string.disk_dir_name_hint);
        } else {
            topBar.setTitle(com.belrebex.haxc.R.string.disk_re_name);
            etName.setHint(isDir ? com.belrebex.haxc.R.string.disk_dir_name_hint : com.belrebex.haxc.R.string.disk_name_hint);
        }
        if (!TextUtils.isEmpty(name)) {
            iconDel.setVisibility(View.VISIBLE);
            // For a file, the part after the last dot is hidden: "report.v2.pdf" shows as
            // "report.v2", and suffix holds whatever FileHelper.getFileSuffix returned for the
            // full name. A name with no dot gives index -1 and is shown whole.
            if (!isDir) {
                suffix = FileHelper.getFileSuffix(name);
                int index = name.lastIndexOf(".");
                if (index != -1) {
                    name = name.subSequence(0, index).toString();
                }
            }
            etName.setText(name);
            // Puts the cursor after the prefilled name, so typing appends to it.
            etName.setSelection(etName.getText().toString().length());
        } else {
            iconDel.setVisibility(View.GONE);
        }
        // Disabled even when a name is prefilled, because the watcher is attached only after
        // setText; the button turns on only after the user edits the text to something non-blank.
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
                // Any of / \ : * " ? < > | is removed, so "a:b" becomes "ab". The watcher is
                // detached during setText so the rewrite does not re-enter afterTextChanged.
                if (matcher.find()) {
                    etName.removeTextChangedListener(textWatcher);
                    String cleaned = matcher.replaceAll("");
                    etName.setText(cleaned);
                    etName.setSelection(TextUtils.isEmpty(s) ? 0 : cleaned.length());
                    etName.addTextChangedListener(textWatcher);
                    text = cleaned;
                }
                // Blank or whitespace-only text hides the clear icon and disables the button,
                // which matches the trim done on submit.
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
    }

    @OnClick({R.id.btnRight, com.belrebex.haxc.R.id.icon_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belrebex.haxc.R.id.icon_del:
                etName.setText("");
                break;
            case R.id.btnRight:
                String shortName = etName.getText().toString().trim();
                String name;
                // The extension is appended only when renaming and the suffix is non-empty: stem
                // "report.v2" with suffix "pdf" submits "report.v2.pdf". Creating submits the
                // trimmed text as typed.
                if (isCreate || suffix == null || TextUtils.isEmpty(suffix)) {
                    name = shortName;
                } else {
                    name = shortName + "." + suffix;
                }
                submitName(name);
                break;
        }
    }

    private void submitName(String name) {
        // Group mode is checked first, so a group launch never reaches the disk paths, whatever
        // isShare holds.
        if (!TextUtils.isEmpty(groupToken) && groupId != 0) {
            submitGroupName(name);
            return;
        }
        if (isShare) {
            // Share mode calls getSpaceSummary with isCreate, shareId and the name; the
            // CloudDiskSpaceVo it emits is returned under "diskSpaceVo".
            disposables.add(diskApi.getSpaceSummary(isCreate, orgId, shareId, name)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribeWith(new DisposableObserver<CloudDiskSpaceVo>() {
                        @Override
                        public void onNext(CloudDiskSpaceVo vo) {
                            Intent intent = new Intent();
                            intent.putExtra("diskSpaceVo", vo);
                            setResult(Activity.RESULT_OK, intent);
                            // The first emitted item ends the screen, so onComplete has nothing
                            // left to do.
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.handle(e, (i, s) -> showError(i, s));
                        }

                        @Override
                        public void onComplete() {
                        }

                        private void showError(Integer integer, String s) {
                            showToast(s);
                        }
                    }));
        } else {
            Observable request;
            // Creating calls getFileInfo with the parent dirId and a false safe flag; renaming
            // calls createFolder with isDir and fileId. Either way, onNext puts the emitted item
            // under "diskFileInfoVo".
            if (isCreate) {
                request = diskApi.getFileInfo(orgId, shareType, shareId, dirId, false, name);
            } else {
                request = diskApi.createFolder(isDir, orgId, shareType, shareId, fileId, name);
            }
            // The cast is needed because subscribeWith on a raw Observable returns the erased
            // Observer type, which disposables does not accept.
            disposables.add((Disposable) request.compose(RxSchedulers.ioToMainTransformer())
                    .subscribeWith(new DisposableObserver<DiskFileInfoVo>() {
                        @Override
                        public void onNext(DiskFileInfoVo fileVo) {
                            Intent intent = new Intent();
                            intent.putExtra("diskFileInfoVo", fileVo);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.handle(e, (i, s) -> showError(i, s));
                        }

                        @Override
                        public void onComplete() {
                        }

                        private void showError(Integer integer, String s) {
                            showToast(s);
                        }
                    }));
        }
    }

    private void submitGroupName(String name) {
        if (isCreate) {
            // Creates the group folder under dirId; the returned GroupSpaceFileVo goes back under
            // the same "diskFileInfoVo" key the disk paths use.
            disposables.add(groupApi.addDir(groupId, groupToken, dirId, name)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(new BooleanConsumer<GroupSpaceFileVo>() {
                        @Override
                        public void accept(GroupSpaceFileVo o) throws Exception {
                            Intent intent = new Intent();
                            intent.putExtra("diskFileInfoVo", o);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }, new BooleanConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // As on the disk paths, an error only shows ErrorHandler's message and
                            // leaves the screen open.
                            ErrorHandler.handle(throwable, (i, s) -> showError(i, s));
                        }

                        private void showError(Integer integer, String s) {
                            showToast(s);
                        }
                    }));
        } else {
            // Renaming is a Completable, so no new object comes back. Instead, the local
            // groupFileVo is patched with the new name and the current time and returned.
            disposables.add(groupApi.renameItem(groupId, groupToken, fileId, name, isDir)
                    .compose(RxSchedulers.completableIoToMain())
                    .subscribe(new OnCompleteAction() {
                                   @Override
                                   public void run() throws Exception {
                                       groupFileVo.name = name;
                                       groupFileVo.time = System.currentTimeMillis();
                                       Intent intent = new Intent();
                                       intent.putExtra("diskFileInfoVo", groupFileVo);
                                       setResult(Activity.RESULT_OK, intent);
                                       finish();
                                   }
                               }, new BooleanConsumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       ErrorHandler.handle(throwable, (i, s) -> showError(i, s));
                                   }

                                   private void showError(Integer integer, String s) {
                                       showToast(s);
                                   }
                               }
                    ));
        }
    }
}
