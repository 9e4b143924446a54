/*
 * Lets the user choose how contacts are sorted, by name (sort value 1) or by admin (sort value 0),
 * and keeps the choice in a settings object stored in preferences. refreshData loads the object
 * and shows the check mark for the current choice. The two click handlers move the mark and change
 * the sort value, and saveData writes the object back under the same key.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;

public class ContactsSortSettingActivity extends BasicSettingActivity {
    /**
     * Only one of these two check marks is visible at a time, and every path that changes the sort
     * sets both.
     */
    @BindView(R.id.btn_check_name)
    TextView btnSortName;
    @BindView(R.id.btn_check_admin)
    TextView btnSortAdmin;

    /**
     * The click handlers and saveData use this without a null check, so refreshData must have run
     * before them.
     */
    private ContactsSettingVO settingVo;

    public static void start(Activity context) {
        Intent intent = new Intent(context, ContactsSortSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_sort_setting);
        ButterKnife.bind(this);
        initBackButton();
    }

    /**
     * Runs only on a real click, so the tracking event is sent for user choices and not on each
     * load.
     */
    @OnClick(R.id.setting_contacts_sort_name)
    void setSortName() {
        btnSortName.setVisibility(View.VISIBLE);
        btnSortAdmin.setVisibility(View.GONE);
        settingVo.setSort(1);
        LinkHandler.sendMessage(TrackEvents.SORT_CONTACTS_BY_NAME);
    }

    @OnClick(R.id.setting_contacts_sort_admin)
    void setSortAdmin() {
        btnSortAdmin.setVisibility(View.VISIBLE);
        btnSortName.setVisibility(View.GONE);
        settingVo.setSort(0);
        LinkHandler.sendMessage(TrackEvents.SORT_CONTACTS_BY_ADMIN);
    }

    @Override
    protected void refreshData() {
        // A missing stored object falls back to a fresh default one.
        settingVo = PreferenceUtils.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        if (settingVo == null) {
            settingVo = new ContactsSettingVO();
        }
        // Only 1 means name order. Any other stored value, say 2, shows the admin mark and is
        // rewritten to 0, so the value saved later is always 0 or 1.
        if (settingVo.getSort() == 1) {
            btnSortName.setVisibility(View.VISIBLE);
            btnSortAdmin.setVisibility(View.GONE);
        } else {
            btnSortAdmin.setVisibility(View.VISIBLE);
            btnSortName.setVisibility(View.GONE);
            settingVo.setSort(0);
        }
    }

    @Override
    protected void saveData() {
        // Writes back the whole loaded object, so its other fields keep the values they were read
        // with.
        PreferenceUtils.getInstance().putObject("contactsSetting", settingVo);
    }
}
