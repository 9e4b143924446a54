/*
 * Shows the newest version saved under "versionupgradeinfo" and starts its download. refreshData
 * loads the saved object into upgradeInfo and fills the two text views. downloadAndInstall reads
 * that same field, so it does nothing until refreshData has found a saved object. saveData has
 * nothing to save.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.update.FileDownloader;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.upgrade.model.VersionUpgradeInfo;

public class UpgradeActivity extends BasicSettingActivity {
    
    @BindView(R.id.tvNewVersion)
    TextView tvVersion;
    @BindView(R.id.tvUpgradeContent)
    TextView tvContent;

    private VersionUpgradeInfo upgradeInfo;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, UpgradeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_setting);
        ButterKnife.bind(this);
        initBackButton();
    }

    @Override
    protected void refreshData() {
        upgradeInfo = PreferenceUtils.getInstance().getObject("versionupgradeinfo", VersionUpgradeInfo.class);
        if (null != upgradeInfo) {
            tvVersion.setText(upgradeInfo.getVersion());
            String con = upgradeInfo.getDescription();
            // Turns literal backslash-n pairs in the stored description into real line breaks.
            con = con.replace("\\n", "\n");
            tvContent.setText(con);
        }
    }

    @Override
    protected void saveData() {

    }

    @OnClick(R.id.setting_upgrade_download)
    void downloadAndInstall() {
        if (upgradeInfo != null) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.start_download));

            String apkName = upgradeInfo.getApkName();
            // The download title is the app name followed directly by the version string, with no
            // separator.
            String title = getResources().getString(R.string.app_name) + upgradeInfo.getVersion();
            FileDownloader.downloadFile(this,
                    upgradeInfo.getUrl(),
                    apkName, title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
