package com.belrebex.qoffice.biz.clouddisk.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belrebex.base.core.model.DiskVo;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;

/**
 * Downloads one file (of a cloud disk space, a group space, a message's disk file or an address) with
 * its progress and transfer state (DownloadFragment), then opens it (ReaderFragment).
 */
public class DownloadFileActivity extends SwipeBackActivity implements DownloadFragment.ReadViewCallback {
    private BaseFileInfo fileInfo;
    private DiskVo diskVo;
    private String groupToken;
    private long groupId;
    private boolean groupAdmin;

    /** A file of a cloud disk space (a DiskFileInfoVo carries its space) or of a group space. */
    public static void startFile(Activity activity, BaseFileInfo file) {
        Intent intent = new Intent(activity, DownloadFileActivity.class);
        intent.putExtra("fileInfo", file);
        activity.startActivityForResult(intent, 1001);
    }

    public static void startGroupFile(Activity activity, String groupToken, long groupId, BaseFileInfo file, boolean groupAdmin) {
        Intent intent = new Intent(activity, DownloadFileActivity.class);
        intent.putExtra("fileInfo", file);
        intent.putExtra("groupToken", groupToken);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupAdmin", groupAdmin);
        activity.startActivityForResult(intent, 1001);
    }

    public static void start(Context context, String url, String name, long size) {
        start(context, url, name, size, false);
    }

    public static void start(Context context, String url, String name, long size, boolean hideBar) {
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("size", size);
        intent.putExtra("hideBar", hideBar);
        context.startActivity(intent);
    }

    public static void startDownload(Activity activity, String url, String name, long size, boolean hideBar) {
        start(activity, url, name, size, hideBar);
    }

    public static void startDiskVo(Context context, DiskVo diskVo) {
        start(context, diskVo, false);
    }

    /** A disk file sent in a chat; sent in a group (group not null), it is read with the group's space token. */
    public static void startDisk(Context context, DiskMessageVo message, GroupVo group) {
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("diskVo", message.disk);
        if (group != null) {
            intent.putExtra("groupToken", group.groupToken);
            intent.putExtra("groupId", group.cid);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, DiskVo diskVo, boolean hideBar) {
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("diskVo", diskVo);
        intent.putExtra("hideBar", hideBar);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_file);
        initBackButton();
        fileInfo = (BaseFileInfo) getIntent().getSerializableExtra("fileInfo");
        diskVo = getIntent().getParcelableExtra("diskVo");
        groupToken = getIntent().getStringExtra("groupToken");
        groupId = getIntent().getLongExtra("groupId", 0L);
        groupAdmin = getIntent().getBooleanExtra("groupAdmin", false);
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment;
        if (fileInfo != null) {
            fragment = DownloadFragment.newInstance(groupToken, groupId, fileInfo, false);
        } else if (diskVo != null) {
            fragment = DownloadFragment.newInstanceFromDiskVo(groupToken, groupId, diskVo);
        } else {
            // a file given by its address is downloaded first, as a disk file of type 0 with that address
            diskVo = new DiskVo();
            diskVo.setFileName(getIntent().getStringExtra("name"));
            diskVo.setFileSize(getIntent().getLongExtra("size", 0L));
            diskVo.setDownloadUrl(getIntent().getStringExtra("url"));
            fragment = DownloadFragment.newInstanceFromDiskVo(groupToken, groupId, diskVo);
        }
        if (fragment instanceof DownloadFragment) {
            ((DownloadFragment) fragment).setReadViewCallback(this);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.download_container, fragment).commit();
    }

    /** The file is on the device: the reader takes the download's place. */
    @Override
    public void openReadView(long fId, String cacheFilePath, String name, long length) {
        Fragment reader;
        if (fileInfo instanceof DiskFileInfoVo) {
            DiskFileInfoVo vo = (DiskFileInfoVo) fileInfo;
            reader = ReaderFragment.newFromFileInfo(groupToken, groupId, vo.orgId, vo.shareType, vo.shareId, cacheFilePath, fileInfo);
        } else if (fileInfo != null) {
            reader = ReaderFragment.newFromFileInfo(groupToken, groupId, 0L, 0, 0L, cacheFilePath, fileInfo);
        } else {
            reader = ReaderFragment.newFromDiskVo(groupId, groupToken, cacheFilePath, diskVo);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.download_container, reader).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the reader's rename (998 a space's file, 995 a group's) answers here: the reader shows the new name and
        // the list the file came from lists again; its move (113) closes the reader, and the list lists again
        if ((requestCode == 998 || requestCode == 995) && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            ((ReaderFragment) getSupportFragmentManager().findFragmentById(R.id.download_container))
                    .setFileName(((BaseFileInfo) data.getSerializableExtra("diskFileInfoVo")).name);
        } else if (requestCode == 113 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /** The reader has its own bar (title and back key): the screen's bar goes. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ReaderFragment) {
            findViewById(R.id.title_bar).setVisibility(android.view.View.GONE);
        }
    }

    public boolean isGroupAdmin() {
        return groupAdmin;
    }
}
