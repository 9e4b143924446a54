/*
 * Settings screen with a switch for loading the system calendar and a row that clears all
 * workbench data. The switch writes its state to a preference, and turning it on also requests
 * calendar-read permission. onResume re-derives the switch from that preference and the actual
 * permission. Clearing runs after a confirmation dialog, shows progress, and on success posts a
 * schedule-update event.
 */
package com.belrebex.qoffice.biz.workbench;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.chat.CommonHelper;
import com.zendarel.remote2.WorkbenchRepository;
import com.zendarel.utils.RxUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.eventbus.EventUpdateSchedule;
import com.belrebex.haxc.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashSet;

public class WorkbenchSettingActivity extends SwipeBackActivity {
    @BindView(R.id.system_calendar_sbtn)
    SwitchButton systemCalendarSbtn;

    /**
     * Holds the permission and clear subscriptions; onDestroy disposes them so no results arrive
     * after the activity is gone.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public static void start(Context context) {
        Intent intent = new Intent(context, WorkbenchSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_setting);
        ButterKnife.bind(this);
        initBackButton();
        systemCalendarSbtn.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                // The preference is written before the permission answer, so it stays true after a
                // denial; onResume still shows the switch off while permission is missing.
                PreferenceUtils.getInstance().putBoolean2("workbench_load_system_calendar", true);
                disposables.add(new RxPermissions(this).request(Manifest.permission.READ_CALENDAR)
                        .subscribe(granted -> {
                            if (!granted) {
                                // Unchecks without firing this listener, so the preference is not
                                // rewritten to false.
                                systemCalendarSbtn.setCheckedImmediatelyNoEvent(false);
                                DialogUtils.showTextDialogWithCallback(this, "请在权限管理中设置日历访问权限", () -> {
                                    CommonHelper.openAppSettings(this);
                                });
                            }
                        }));

            } else {
                PreferenceUtils.getInstance().putBoolean2("workbench_load_system_calendar", false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults to true when never set, so on a first visit the switch is on exactly when
        // calendar permission is already granted.
        boolean needLoadSystemCalendar = PreferenceUtils.getInstance().getBooleanOrDefault("workbench_load_system_calendar", true);
        boolean systemCalendarPermission = DensityUtils.hasPermission(this, Manifest.permission.READ_CALENDAR);
        if (needLoadSystemCalendar && systemCalendarPermission) {
            systemCalendarSbtn.setCheckedImmediately(true);
        } else {
            systemCalendarSbtn.setCheckedImmediately(false);
        }
    }

    @Override
    protected void onDestroy() {
        RxUtils.dispose(disposables);
        super.onDestroy();
    }

    @OnClick(R.id.rl_clear)
    void clear() {

        // Confirming calls startClearing; the dialog body is a text view inflated from
        // dialog_text_view.
        ConfirmDialog dialog = new ConfirmDialog(this, this::startClearing);
        TextView contentTV = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
        contentTV.setText(getString(com.belrebex.base.R.string.wb_clear_tips));//设置内容
        dialog.setCustomView(contentTV);

        dialog.show();
    }

    private void startClearing() {
        showProgressDialog();
        disposables.add(WorkbenchRepository.getInstance().clearAllWorkbench()
                .compose(RxSchedulers.ioToMainTransformer()).subscribe(this::onClearResult, this::onClearError));
    }

    private void  onClearResult(Integer result) throws Exception {
        hideProgressDialog();
        // A result of 0 counts as success; any other value shows the failure toast.
        if (result==0) {
            ToastUtils.show(this,  "清理成功");
            // Posts modules 2, 3 and 5 so that subscribers to EventUpdateSchedule can reload them.
            HashSet<Integer> modules = new HashSet<>();
            modules.add(2);
            modules.add(3);
            modules.add(5);
            EventBus.getDefault().post(new EventUpdateSchedule(modules));
        } else {
            ToastUtils.show(this,  "清理失败，请重试");
        }
    }

    private void onClearError(Throwable throwable) throws Exception{
        hideProgressDialog();
        ToastUtils.show(this, "清理失败，请重试");
    }
}
