/*
 * Shows the organization's shared cloud-disk spaces as a list, in either browse or pick mode.
 * onResume fetches the spaces with CloudDiskApi.listDisks on the IO scheduler, replaces shareList,
 * sorts it by the current sortType and refreshes the adapter and empty view. The adapter holds
 * that same shareList instance, so every later change must be followed by notifyDataSetChanged.
 * Results from child screens add, rename or remove entries locally, and quitting a share calls
 * setAutoSync before dropping it from the list. When selectType is positive, tapping a share opens
 * a picker whose OK result is passed back to this screen's caller unchanged.
 */
package com.belrebex.qoffice.biz.clouddisk.sharefilelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.clouddisk.CloudDiskApi;
import com.zendarel.clouddisk.CloudDiskManagerImpl;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.core.widget.tipsview.TipsView;
import com.belrebex.haxc.R;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.qoffice.biz.clouddisk.CreateOrRenameActivity;
import com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivity;
import com.belrebex.qoffice.biz.clouddisk.model.CloudDiskSpaceVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 共享网盘列表界面
 */
public class ShareFileListActivity extends SwipeBackActivity implements ShareFileAdapter.FileActionListener {

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.edit_line)
    View editLine;
    @BindView(R.id.create_dir_tv)
    TextView createDirTv;
    @BindView(com.belrebex.base.R.id.emptyview)
    View emptyview;
    @BindView(R.id.tips_view)
    TipsView tipsView;

    private CloudDiskApi shareService;
    private ShareFileAdapter shareFileAdapter;
    /**
     * Handed to the adapter in onCreate and only changed in place (clear, add, remove, sort),
     * never reassigned, so the adapter always sees the current entries.
     */
    private List<CloudDiskSpaceVo> shareList = new ArrayList<>();
    /**
     * Files passed in by startForResult and forwarded untouched to the picker; null when the
     * screen was opened through start.
     */
    private ArrayList<DiskFileInfoVo> diskFileInfos;
    private ActionSheetDialog optionsDialog;
    private ConfirmDialog confirmDialog;

    private String groupToken;
    private long orgId;
    private long groupId;
    /**
     * 0 means browse mode; any positive value switches onClick to the picker flow.
     */
    private int selectType = 0;
    /**
     * 0 orders by time, newest first; 1 orders by pinyin.
     */
    private int sortType = 0;

    /**
     * Pick-mode entry point: the caller gets the picked data back under requestCode once the
     * picker result is relayed in onActivityResult.
     */
    public static void startForResult(Activity activity, long orgId, String groupToken, long groupId, int selectType, int requestCode, ArrayList<DiskFileInfoVo> diskFileInfos) {
        Intent intent = new Intent(activity, ShareFileListActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("groupToken", groupToken);
        intent.putExtra("groupId", groupId);
        intent.putExtra("selectType", selectType);
        intent.putExtra("diskFileInfoVos", diskFileInfos);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Browse-mode entry point: with no other extras, onCreate leaves groupToken null and groupId
     * and selectType at 0.
     */
    public static void start(Context context, long orgId) {
        Intent intent = new Intent(context, ShareFileListActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_file_list);
        ButterKnife.bind(this);
        initBackButton();
        shareService = new CloudDiskManagerImpl();
        // -1 marks a missing orgId; it is still passed as-is to listDisks and to child screens.
        orgId = getIntent().getLongExtra("orgId", -1);
        groupToken = getIntent().getStringExtra("groupToken");
        groupId = getIntent().getLongExtra("groupId", 0);
        selectType = getIntent().getIntExtra("selectType", 0);
        diskFileInfos = (ArrayList<DiskFileInfoVo>) getIntent().getSerializableExtra("diskFileInfoVos");
        // Must follow the extras reads, because the adapter takes selectType and orgId at
        // construction.
        shareFileAdapter = new ShareFileAdapter(this,this,selectType,orgId,shareList);
        recycleView.setAdapter(shareFileAdapter);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        // The toolbar's more button opens the sort menu; the debounce stops a quick double tap
        // from opening two popups.
        setThrottledClickListener(findViewById(com.belrebex.base.R.id.action_more), new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                showSortMenu(v);
            }
        });
    }

    /**
     * 显示排序菜单
     */
    private void showSortMenu(View v) {
        List<com.belrebex.base.core.widget.MenuPopup.Item> sortItems = new ArrayList<>();
        // Only the order not currently in use is offered, so the menu works as a toggle between
        // the two orders.
        if(sortType == 1) {
            sortItems.add(new com.belrebex.base.core.widget.MenuPopup.Item("", getString(R.string.disk_sort_by_time)));
        } else {
            sortItems.add(new com.belrebex.base.core.widget.MenuPopup.Item("", getString(R.string.disk_sort_by_name)));
        }

        final com.belrebex.base.core.widget.MenuPopup sortDialog = new com.belrebex.base.core.widget.MenuPopup(this, sortItems);
        sortDialog.setOnItemClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The tag is treated as the index into sortItems.
                int index = (Integer) view.getTag();
                // This local shadows the field, which is why the assignments below go through
                // ShareFileListActivity.this.
                String sortType = sortItems.get(index).text;
                if(sortType.equals(getString(R.string.disk_sort_by_time))) {   //按修改时间排序
                    ShareFileListActivity.this.sortType = 0;
                } else if(sortType.equals(getString(R.string.disk_sort_by_name))){  //按名称排序
                    ShareFileListActivity.this.sortType = 1;
                }
                // Sorting reorders shareList in place, so the adapter must then be told the whole
                // data set changed.
                sortList();
                shareFileAdapter.notifyDataSetChanged();
                sortDialog.dismiss();
            }
        });
        sortDialog.show(v, this);
    }


    /**
     * 对列表进行排序
     */
    private void sortList() {
        if(CollectionUtils.isNotEmpty(shareList)) {
            Collections.sort(shareList, new Comparator<CloudDiskSpaceVo>() {
                @Override
                public int compare(CloudDiskSpaceVo o1, CloudDiskSpaceVo o2) {
                    // Arguments are swapped for a descending order: times 100 and 200 give 200
                    // first, so the newest entry is on top.
                    if(sortType == 0) {
                        Long l1 = new Long(o1.time);
                        Long l2 = new Long(o2.time);
                        return l2.compareTo(l1);
                    } else {
                        // Entries with empty pinyin go last: for o1 "" and o2 "abc",
                        // true.compareTo(false) is 1, so o1 sorts after o2; two empty values
                        // compare equal.
                        if(TextUtils.isEmpty(o1.pinyin) || TextUtils.isEmpty(o2.pinyin)) {
                            return Boolean.valueOf(TextUtils.isEmpty(o1.pinyin)).compareTo(TextUtils.isEmpty(o2.pinyin));
                        }
                        // Plain String comparison, ordered by char code and therefore
                        // case-sensitive.
                        return o1.pinyin.compareTo(o2.pinyin);
                    }
                }
            });
        }
    }

    private void updateTipsView() {
        // The tip is only considered when the adapter holds exactly one item; with any other count
        // its visibility is left as it was.
        if (shareFileAdapter.getItemCount() == 1) {
            if (PreferenceUtils.getInstance().getBooleanOrDefault("disk_share_list", true)) {
                tipsView.setVisibility(View.VISIBLE);
                if (tipsView.getLlContainer() != null) {
                    tipsView.getLlContainer().setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            tipsView.setVisibility(View.GONE);
                            // Storing false keeps the tip hidden on every later check.
                            PreferenceUtils.getInstance().putBoolean2("disk_share_list", false);
                        }
                    });
                }

            } else {
                tipsView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including returns from child screens, so local edits are then
        // replaced by server data.
        loadShareList();
    }

    private void loadShareList() {
        disposables.add(shareService.listDisks(orgId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<List<CloudDiskSpaceVo>>() {
                    @Override
                    public void onNext(List<CloudDiskSpaceVo> cloudDiskSpaceVos) {
                        // Clearing first keeps repeated reloads from duplicating entries; a null
                        // or empty result leaves the list empty.
                        shareList.clear();
                        if (CollectionUtils.isNotEmpty(cloudDiskSpaceVos)) {
                            shareList.addAll(cloudDiskSpaceVos);
                            sortList();
                        }
                        shareFileAdapter.notifyDataSetChanged();
                        updateEmptyView();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the previous contents stay, and only the empty view is
                        // refreshed.
                        updateEmptyView();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private void updateEmptyView() {
        emptyview.setVisibility(CollectionUtils.isNotEmpty(shareList)?View.GONE:View.VISIBLE);
    }

    @OnClick(R.id.create_dir_tv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.create_dir_tv:
                CreateOrRenameActivity.startCreateShare(this, orgId, 4, 0, 0,true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A newly created share is appended without re-sorting, so it stays last until the
                // next reload sorts the list.
                case 997:
                    CloudDiskSpaceVo shareSpaceVo = (CloudDiskSpaceVo) data.getSerializableExtra("diskSpaceVo");
                    shareList.add(shareSpaceVo);
                    shareFileAdapter.notifyDataSetChanged();
                    updateEmptyView();
                    updateTipsView();
                    break;
                case 999:
                    // -1 means no deletion was reported, so the rename branch is tried instead.
                    long delShareId = data.getLongExtra("del_share_id", -1);
                    if (delShareId != -1) {
                        removeOrRenameShare(true, delShareId, "");
                    } else if (data.hasExtra("diskSpaceVo")) {
                        shareSpaceVo = (CloudDiskSpaceVo) data.getSerializableExtra("diskSpaceVo");
                        removeOrRenameShare(false, shareSpaceVo.shareId, shareSpaceVo.name);
                    }
                    break;
                case 1000:
                    // The picker's data is forwarded unchanged to whoever started this screen for
                    // a result.
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }

    /**
     * Linear search by shareId; only the first matching entry is removed or renamed.
     */
    private void removeOrRenameShare(boolean delete, long shareId, String shareName) {
        if (CollectionUtils.isNotEmpty(shareList)) {
            for (CloudDiskSpaceVo diskSpaceVo : shareList) {
                if (diskSpaceVo.getShareId() == shareId) {
                    if (delete) {
                        shareList.remove(diskSpaceVo);
                        updateEmptyView();
                    } else {
                        diskSpaceVo.name = shareName;
                    }
                    // Leaving the for-each right after a removal is required, since continuing to
                    // iterate a list that was just modified would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
            // Runs even when no entry matched, which only redraws the unchanged list.
            shareFileAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onEdit(CloudDiskSpaceVo spaceVo) {
        FileAttributesActivity.start(this, orgId, spaceVo.getShareId(), spaceVo.getName(), spaceVo.getOptType());
    }

    @Override
    public void onClick(CloudDiskSpaceVo spaceVo) {
        // The picker is started with request code 1000, whose OK result onActivityResult relays to
        // this screen's caller.
        if(selectType > 0) {
            DiskSelectDirOrFileActivity.startWithType(this, selectType, orgId, groupToken, groupId, 4, spaceVo.getShareId(), -1, diskFileInfos, 1000);
        } else {
            FileListActivity.start(this, spaceVo.getName(), orgId, 0, spaceVo.getShareId(), 4);
        }
    }

    @Override
    public void onClickMore(CloudDiskSpaceVo spaceVo) {
        showQuitDialog(spaceVo.shareId);
    }

    private void showQuitDialog(long shareId) {
        // A one-item action sheet, so position 0 is its only action, leaving the share.
        optionsDialog = new ActionSheetDialog(this, ""
                , new String[]{getString(R.string.disk_file_attributes_exit)}
                , new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position == 0) {
                    quitShare(shareId);
                }
                // The sheet is dismissed for any tapped item, not only the quit action.
                optionsDialog.dismiss();
            }
        });
        optionsDialog.show();
    }

    public void quitShare(long shareId) {
        // The listener reads the confirmDialog field, so it must be assigned before the dialog can
        // be confirmed.
        confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                // false selects the quit path of deleteOrQuitShare rather than deletion.
                deleteOrQuitShare(false, shareId);
            }
        });
        confirmDialog.setConfirmText(getString(com.belrebex.base.R.string.confirm));
        confirmDialog.setCancelText(getString(com.belrebex.base.R.string.cancel_1));
        confirmDialog.setTitleAndContent("", getString(R.string.disk_quit_share_dir));
        confirmDialog.show();
    }


    private void deleteOrQuitShare(boolean delete, long shareId) {
        // The delete flag is passed straight to setAutoSync; on success the entry is dropped
        // locally instead of reloading the whole list.
        disposables.add(shareService.setAutoSync(delete, orgId, shareId)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideLoading();
                        removeOrRenameShare(true, shareId, "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // ErrorHandler turns the throwable into a code and message, and only the
                        // message is shown as a toast.
                        ErrorHandler.handleError(e, (integer, s) -> showError(integer, s));
                    }

                    private void showError(Integer integer, String s) {
                        showToast(s);
                    }
                }));
    }
}
