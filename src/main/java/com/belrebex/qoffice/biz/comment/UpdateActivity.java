/*
 * Shows an app upgrade dialog from a VersionUpgradeInfo passed in the intent and starts the
 * package download. The activity sets itself as the static FileDownloader.listener in onCreate and
 * clears it in onDestroy. While it is set, download progress updates the bar and percent text.
 * Completion or failure closes the dialog unless the upgrade is forced. For a forced upgrade the
 * close and background buttons are hidden and back presses are ignored, so update is the only
 * action.
 */
package com.belrebex.qoffice.biz.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.update.FileDownloader;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.upgrade.model.VersionUpgradeInfo;

public class UpdateActivity extends AppBaseActivity implements ResultCallback {


    @BindView(R.id.dialog_desc)
    TextView         dialogDesc;
    @BindView(com.belrebex.base.R.id.version_content)
    TextView         versionContent;
    @BindView(R.id.dialogContainer)
    LinearLayout     dialogContainer;
    @BindView(R.id.close)
    FontIconWidget   close;
    @BindView(R.id.progress)
    ProgressBar      progress;
    @BindView(com.belrebex.base.R.id.update_backgroud)
    TextView         updateBackgroud;
    @BindView(com.belrebex.base.R.id.update_layout)
    LinearLayout     updateLayout;
    @BindView(com.belrebex.base.R.id.percent)
    TextView         percent;
    private VersionUpgradeInfo versionInfo;

    /**
     * onCreate reads upgradeInfo back with getSerializableExtra under the same key "data".
     */
    public static void start(Context context, VersionUpgradeInfo upgradeInfo) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("data", upgradeInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        versionInfo = (VersionUpgradeInfo) getIntent().getSerializableExtra("data");
        // Without upgrade info there is nothing to show, so the activity closes before touching
        // any views.
        if (versionInfo == null) {
            finish();
            return;
        }

        dialogDesc.setText("V" + versionInfo.getVersion());
        versionContent.setText(versionInfo.getDescription());
        if (versionInfo.isForce()) {
            updateBackgroud.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
        }
        // FileDownloader.listener is a single static slot, so the most recently created
        // UpdateActivity receives the callbacks.
        FileDownloader.listener = this;
    }

    @OnClick({com.belrebex.base.R.id.update_backgroud, R.id.close, com.belrebex.base.R.id.update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case com.belrebex.base.R.id.update_backgroud:
                FileDownloader.showNotification = true;
                finish();
                break;
            case com.belrebex.base.R.id.update:
                onAddClick();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the downloader stops calling back into this destroyed activity.
        FileDownloader.listener = null;
    }

    /**
     * Swaps the description and close button for the progress layout, then starts the download.
     * For example, version 2.1 gives the file name com.example.workapp2.1.apk.
     */
    private void onAddClick() {
        dialogContainer.setVisibility(View.GONE);
        close.setVisibility(View.GONE);
        updateLayout.setVisibility(View.VISIBLE);
        downloadApk(versionInfo.getUrl(), "com.example.workapp" + versionInfo.getVersion() + ".apk");
    }

    public void downloadApk(String apkUrl, String appName) {
        // The application instance is passed as the context, and the last argument is the app name
        // string followed by the version.
        FileDownloader.downloadFile(YbApplication.getInstance(), apkUrl, appName, getString(R.string.app_name) + versionInfo.getVersion());
    }

    @Override
    public void onDataReceived(Object data) {
        // Closes the dialog when the download finishes, unless the upgrade is forced; the
        // isFinishing check avoids finishing an activity that is already closing.
        if (!isFinishing() && versionInfo != null && !versionInfo.isForce()) {
            finish();
        }
    }

    @Override
    public void onProgress(Object data, int progress) {
        // The null check skips updates when the progress view is not bound.
        if (this.progress != null) {
            this.progress.setProgress(progress);
            percent.setText(progress + "%");
        }
    }

    @Override
    public void onException(int code, String msg) {
        // Failure is handled like success: a non-forced dialog closes, while a forced one stays
        // open.
        if (!isFinishing() && versionInfo != null && !versionInfo.isForce()) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return com.belrebex.base.R.layout.upgrade_dialog;
    }

    /**
     * Back is swallowed, so the dialog can be left only through its own buttons.
     */
    @Override
    public void onBackPressed() {

    }
}
