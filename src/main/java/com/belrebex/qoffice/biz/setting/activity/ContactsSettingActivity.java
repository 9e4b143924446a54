/*
 * Edits the contacts settings kept in preferences under "contactsSetting" as a ContactsSettingVO.
 * refreshData loads the stored object, or a new default one when none is stored, into settingVo
 * and fills the views. saveData copies the two switches back into settingVo and stores it.
 * upgradeContacts syncs contacts off the main thread, then records the time, clears the new flag,
 * saves and reloads. It needs refreshData to have run first so that settingVo is set.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.repo.RepoProvider;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsSyncService;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;

import io.reactivex.Completable;

/**
 * The contacts settings ("contactsSetting", a ContactsSettingVO): updating the organisation's
 * contacts now (and when), updating them by itself and only on Wi-Fi, the sort order (its own
 * screen) and the display.
 */
public class ContactsSettingActivity extends BasicSettingActivity {
    @BindView(R.id.tvContactsUpgradeTime)
    TextView tvTime;
    @BindView(R.id.switch_btn_contacts_auto)
    SwitchButton btnAutoUpgrade;
    @BindView(R.id.switch_btn_contacts_wifi)
    SwitchButton btnWifi;
    @BindView(R.id.tvContactsDisplay)
    TextView tvContactsDisplay;
    @BindView(R.id.tvContactsSort)
    TextView tvContactsSort;
    @BindView(R.id.contacts_red_dot)
    View redDotView;
    @BindView(R.id.pb_loading)
    View pdLoading;
    @BindView(R.id.backup_progress_arrow)
    View backupArrow;
    @BindView(R.id.backup_loading)
    ProgressBar progressBar;
    @BindView(R.id.contact_back_time)
    TextView mBackTimeView;

    /**
     * The settings being edited. Each refreshData replaces this with a newly read copy, so changes
     * not yet passed through saveData are replaced then.
     */
    private ContactsSettingVO settingVo;

    public static void start(Activity context) {
        context.startActivity(new Intent(context, ContactsSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.contacts_setting);
        ButterKnife.bind(this);
        initBackButton();
    }

    void upgradeContacts() {
        pdLoading.setVisibility(View.VISIBLE);
        // Both syncs run in one action on an IO thread, and the outcome is handled on the main
        // thread.
        disposables.add(Completable.fromAction(() -> {
            // the organisation's own contacts, then those of the organisations shared with the user
            RepoProvider.getInstance().getContactGroupRepo().syncContacts(true);
            ((ContactsSyncService) RepoProvider.getInstance().getMemberRepo()).pullContacts();
        })
                .compose(RxSchedulers.completableIoToMain())
                .subscribe(() -> {
                    // The spinner is hidden on success and on error alike.
                    pdLoading.setVisibility(View.GONE);
                    // Only a successful sync stamps the time and clears the new-contacts dot.
                    // saveData runs before refreshData so the reload reads these values back.
                    settingVo.setLastUpdateTime(System.currentTimeMillis());
                    settingVo.setHasNew(false);
                    saveData();
                    refreshData();
                }, e -> pdLoading.setVisibility(View.GONE)));
    }

    void goContactsDisplaySetting() {
        // Flips the display setting: 1 becomes 0, and 0 or any other value becomes 1.
        settingVo.setDisplayAdvance(settingVo.getDisplayAdvance() == 1 ? 0 : 1);
        // Changes only settingVo and the label; the new value reaches preferences with the next
        // saveData.
        showDisplay();
    }

    void goContactsSortSetting() {
        ContactsSortSettingActivity.start(this);
    }

    void goContactCloudSetting() {
        // Toggles the auto-update switch, whose state saveData reads into settingVo.
        btnAutoUpgrade.toggle();
    }

    void goBackupContactSetting() {
        // Toggles the Wi-Fi-only switch.
        btnWifi.toggle();
    }

    private void showDisplay() {
        tvContactsDisplay.setText(settingVo.getDisplayAdvance() == 1
                ? R.string.contacts_display_advance : R.string.contacts_display_normal);
    }

    @Override
    protected void refreshData() {
        settingVo = PreferenceUtils.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        if (settingVo == null) {
            settingVo = new ContactsSettingVO();
        }
        // A time of 0 or less leaves the field blank.
        tvTime.setText(settingVo.getLastUpdateTime() > 0 ? TimeUtils.formatDate(settingVo.getLastUpdateTime()) : "");
        btnAutoUpgrade.setChecked(settingVo.isAutoUpdate());
        btnWifi.setChecked(settingVo.isOnlyWifiUpdate());
        // Sort value 1 shows the by-name label, and any other value shows the admin label.
        tvContactsSort.setText(settingVo.getSort() == 1 ? R.string.contacts_sort_by_name : R.string.contacts_sort_by_admin);
        redDotView.setVisibility(settingVo.isHasNew() ? View.VISIBLE : View.GONE);
        showDisplay();
    }

    @Override
    protected void saveData() {
        settingVo.setAutoUpdate(btnAutoUpgrade.isChecked());
        settingVo.setOnlyWifiUpdate(btnWifi.isChecked());
        PreferenceUtils.getInstance().putObject("contactsSetting", settingVo);
    }
}
