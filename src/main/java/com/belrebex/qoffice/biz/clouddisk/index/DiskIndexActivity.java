/*
 * Shows the cloud-disk home screen for one organization: storage usage plus entries for my files,
 * the organization's public space and shared files. It runs in two modes chosen by the selectType
 * extra. At 0 the entries open the browsing screens; above 0 they open selection screens for
 * result with request code 1000, and a RESULT_OK from those is forwarded to this screen's caller
 * before it finishes. Usage and space settings are fetched again on every onResume through
 * CloudDiskApi, and the replies update the menu items and the usage label.
 */
package com.belrebex.qoffice.biz.clouddisk.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.clouddisk.CloudDiskApi;
import com.zendarel.clouddisk.CloudDiskManagerImpl;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.core.utils.DensityUtils;
import com.zendarel.utils.FileHelper;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.DiskTaskManager;
import com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivity;
import com.belrebex.qoffice.biz.clouddisk.model.CloudDiskSpaceVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskIndexInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskStatInfo;
import com.belrebex.qoffice.biz.clouddisk.search.DiskSearchActivity;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;
import com.belrebex.qoffice.biz.clouddisk.sharefilelist.ShareFileListActivity;
import com.belrebex.qoffice.biz.clouddisk.widget.BaseItemMenu;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class DiskIndexActivity extends SwipeBackActivity {
    @BindView(R.id.title_bar)
    TitleTopBar titleTopBar;
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.all_size_view)
    TextView allSizeView;
    @BindView(R.id.my_file_item)
    BaseItemMenu myFileItem;
    @BindView(R.id.public_item)
    BaseItemMenu publicItem;
    @BindView(R.id.org_name_title)
    TextView orgNameTitle;
    @BindView(R.id.share_item)
    BaseItemMenu shareItem;
    @BindView(R.id.banner_view)
    View bannerView;
    @BindView(R.id.close_btn)
    View closeBtn;
    @BindView(R.id.web_url)
    TextView webUrl;
    @BindView(R.id.action_search)
    View searchBtn;

    /**
     * Created in onCreate and used by both loaders that run in onResume.
     */
    private CloudDiskApi indexService;

    /**
     * groupToken, groupId and diskFileInfoVos are only passed on to the selection and shared-file
     * screens; they stay null or 0 when the starting intent does not carry them.
     */
    private String groupToken;
    private long groupId;
    private ArrayList<DiskFileInfoVo> diskFileInfoVos;

    private long orgId;

    // 0 opens normally; a greater value opens the disk in a selection mode
    private int selectType = 0;

    /**
     * Opens in normal mode: with no extras, onCreate falls back to the current org and selectType
     * 0.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DiskIndexActivity.class);
        context.startActivity(intent);
    }

    /**
     * The chosen selectType decides which selection flow the entries start and, through
     * updatePublicItem, whether the public entry can be tapped.
     */
    public static void startSelect(Activity activity, long orgId, int selectType, int requestCode) {
        Intent intent = new Intent(activity, DiskIndexActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("selectType", selectType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startSelectGroup(Activity activity, long orgId, String groupToken, long groupId, int selectType,
                                        int requestCode) {
        Intent intent = new Intent(activity, DiskIndexActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("groupToken", groupToken);
        intent.putExtra("groupId", groupId);
        intent.putExtra("selectType", selectType);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Wraps one file in a list so it travels as the diskFileInfoVos extra, and replaces an orgId
     * of 0 or less with the current org. It uses startActivity, so the caller gets no result back.
     */
    public static void startWithFile(Context context, long orgId, DiskFileInfoVo fileInfoVo) {
        ArrayList<DiskFileInfoVo> diskFileInfoVos = new ArrayList<>();
        diskFileInfoVos.add(fileInfoVo);
        Intent intent = new Intent(context, DiskIndexActivity.class);
        if (orgId <= 0) {
            orgId = AccountManager2.getInstance().getCurrentOrgId();
        }
        intent.putExtra("orgId", orgId);
        intent.putExtra("diskFileInfoVos", diskFileInfoVos);
        intent.putExtra("selectType", 6);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_index);
        ButterKnife.bind(this);
        initBackButton();

        // Without the extra, the current organization is used.
        orgId = getIntent().getLongExtra("orgId", AccountManager2.getInstance().getCurrentOrgId());
        orgNameTitle.setText(AccountManager2.getInstance().getOrgName(orgId));
        selectType = getIntent().getIntExtra("selectType", 0);
        groupToken = getIntent().getStringExtra("groupToken");
        groupId = getIntent().getLongExtra("groupId", 0L);
        // Null when the intent carries no file list; it is passed on as is.
        diskFileInfoVos = (ArrayList<DiskFileInfoVo>) getIntent().getSerializableExtra("diskFileInfoVos");

        indexService = new CloudDiskManagerImpl();
        // In selection mode search and help are hidden; in normal mode the banner is hidden
        // instead, so only selection mode keeps the banner.
        if (selectType > 0) {
            searchBtn.setVisibility(View.GONE);
            titleTopBar.getHelpIv().setVisibility(View.GONE);
        } else {
            hideBanner();
        }
        // Help is hidden whenever both help flags are off, whatever the mode.
        if (!DensityUtils.isHelpEnabled() && !DensityUtils.isHelpPageEnabled()) {
            titleTopBar.getHelpIv().setVisibility(View.GONE);
        }
        initMenuItems();
        DiskTaskManager.getInstance().refreshUploadQueue();
    }

    private void hideBanner() {
        bannerView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // Both loads run on every resume, so the usage shown here reflects changes made in the
        // screens opened from it.
        super.onResume();
        loadDiskIndex();
        loadCloudDiskSpace();
    }

    private void initMenuItems() {
        myFileItem.setIcon(R.string.icon_font_wo68);
        myFileItem.setHaveBg(true);
        myFileItem.setTitle(R.string.disk_my_file);
        publicItem.setIconColor(R.color.c_a_blue);
        publicItem.setSubTitle(getString(R.string.disk_public_sub_title));

        shareItem.setIconColor(R.color.c_a_blue);
        shareItem.setSubTitle(getString(R.string.disk_share_sub_title));
    }

    private void loadDiskIndex() {
        ArrayList<Long> orgIds = new ArrayList<>();
        orgIds.add(orgId);
        // The subscription joins the inherited disposables collection and is composed with
        // RxSchedulers.ioToMainTransformer before onNext updates the views.
        disposables.add(indexService.getIndexInfo(orgIds)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<DiskIndexInfoVo>() {
                    @Override
                    public void onNext(DiskIndexInfoVo indexInfoVo) {
                        // Personal usage comes from mDiskStatInfo and the total label from the
                        // per-organization entries. If the map holds several non-null entries,
                        // each overwrites the label and the last in key iteration order stays
                        // shown.
                        myFileItem.setSizeTv(formatUsage(indexInfoVo.mDiskStatInfo));
                        if (null != indexInfoVo.orgInfos && !indexInfoVo.orgInfos.isEmpty()) {
                            for (Long key : indexInfoVo.orgInfos.keySet()) {
                                DiskStatInfo statInfo = indexInfoVo.orgInfos.get(key);
                                if (null != statInfo) {
                                    allSizeView.setText(formatUsage(statInfo));
                                }
                            }
                        }
                    }

                    // Errors are dropped, so the views keep whatever text they had before this
                    // load.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Builds "used/total". A negative totalSize prints the unlimited string, so a total of -1
     * yields the formatted used size, a slash, then that label.
     */
    private String formatUsage(DiskStatInfo statInfo) {
        String dStr;
        if (statInfo.totalSize < 0) {
            dStr = getString(R.string.unlimited);
        } else {
            dStr = FileHelper.formatFileSize(statInfo.totalSize);
        }
        String size = FileHelper.formatFileSize(statInfo.useSize);
        return size + "/" + dStr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled child leaves this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6:
                    finish();
                    break;
                // 1000 is the request code used for every selection and shared-file launch in
                // onViewClicked. The data is passed up unchanged when present, and the screen
                // finishes either way.
                case 1000:
                    if (null != data) {
                        setResult(RESULT_OK, data);
                    }
                    finish();
                    break;
            }
        }
    }

    private void loadCloudDiskSpace() {
        disposables.add(indexService.getSpaceInfo(orgId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<Pair<Boolean, CloudDiskSpaceVo>>() {
                    @Override
                    public void onNext(Pair<Boolean, CloudDiskSpaceVo> booleanCloudDiskSpaceVoPair) {
                        // Only the space part of the pair is used; the Boolean is ignored.
                        updatePublicItem(publicItem, booleanCloudDiskSpaceVoPair.second);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Applied only to the public item; the my-file and share items keep their initial state. The
     * settings button appears only in normal mode with optType 2 and opens SpaceSetting for the
     * space's org.
     */
    private void updatePublicItem(BaseItemMenu menu, final CloudDiskSpaceVo spaceVo) {
        menu.getSecureIcon().setVisibility(spaceVo.openSafe ? View.VISIBLE : View.GONE);
        if (selectType == 0 && spaceVo.optType == 2) {
            menu.getSettingBtn().setVisibility(View.VISIBLE);
            menu.getSettingBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpaceSetting.launch(DiskIndexActivity.this, spaceVo.orgId, 0L);
                }
            });
        } else {
            menu.getSettingBtn().setVisibility(View.GONE);
        }

        // Enabled states: always enabled in normal mode; in selection mode, enabled when openSafe
        // is false. With openSafe true it is enabled only for selectType 4 and disabled for 1, 3
        // and every other value.
        if (selectType > 0) {
            if (spaceVo.openSafe) {
                if (selectType == 1 || selectType == 3) {
                    setItemEnabled(menu, false);
                } else if (selectType == 4) {
                    setItemEnabled(menu, true);
                } else {
                    setItemEnabled(menu, false);
                }
            } else {
                setItemEnabled(menu, true);
            }
        } else {
            setItemEnabled(menu, true);
        }
    }

    private void setItemEnabled(BaseItemMenu menu, boolean enable) {
        // Disabled items lose the click background, fade to half opacity and have clickable
        // cleared. This runs after ButterKnife.bind set their click listener, which had made them
        // clickable.
        menu.setBackgroundDrawable(enable ? ContextCompat.getDrawable(this,R.drawable.white_item_click) : null);
        menu.setAlpha(enable ? 1.0f : 0.5f);
        menu.setClickable(enable);
    }

    @OnClick({R.id.help_iv, R.id.close_btn, R.id.action_search, R.id.my_file_item, R.id.public_item, R.id.share_item})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.help_iv:
                CommonWebViewActivity.start(this, "https://statics.example/cdn/htmls/help/clouddrive.html");
                break;
            case R.id.close_btn:
                bannerView.setVisibility(View.GONE);
                // The hidden state is saved under the disk_index_banner preference key.
                PreferenceUtils.getInstance().putBoolean2("disk_index_banner", false);
                break;
            case R.id.action_search:
                DiskSearchActivity.start(this, orgId);
                break;
            case R.id.my_file_item:
                // The selection screen gets the same arguments as from the public entry, except
                // the value 1 here against 2 there, and it reports back with request code 1000.
                if (selectType > 0) {
                    DiskSelectDirOrFileActivity.startWithType(this, selectType, orgId, groupToken, groupId, 1, 0L, -1L, diskFileInfoVos, 1000);
                } else {
                    // Normal mode opens the browser and sends a tracking event; selection mode
                    // sends none.
                    FileListActivity.startMyFile(this);
                    LinkHandler.sendMessage(TrackEvents.DISK_MY_FILE);
                }
                break;
            case R.id.public_item:
                if (selectType > 0) {
                    DiskSelectDirOrFileActivity.startWithType(this, selectType, orgId, groupToken, groupId, 2, 0L, -1L, diskFileInfoVos, 1000);
                } else {
                    FileListActivity.startOrgFile(this, orgId);
                    LinkHandler.sendMessage(TrackEvents.DISK_PUBLIC_FILE);
                }
                break;
            case R.id.share_item:
                // Unlike the other two entries, the shared list always opens for result with 1000,
                // passing selectType along, and sends its tracking event in both modes.
                ShareFileListActivity.startForResult(this, orgId, groupToken, groupId, selectType, 1000, diskFileInfoVos);
                LinkHandler.sendMessage(TrackEvents.DISK_SHARE_FILE);
                break;
        }
    }
}
