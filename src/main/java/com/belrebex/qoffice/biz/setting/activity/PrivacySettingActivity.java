/*
 * Shows two privacy switches, one for the group-add setting and one for showing organization info,
 * and keeps each in step with a remote value. On creation each switch is first set from a cached
 * or fetched value, then a listener pushes every user toggle to the backend on an IO thread while
 * a progress dialog is shown. A failed push flips the switch back and shows the error message as a
 * toast. Subscriptions are kept in the inherited `disposables` collection, except the
 * organization-info fetch. The layout comes from `getLayoutId`, which the base class is expected
 * to inflate before the bound views are used.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.repo.RepoProvider;
import com.zendarel.contacts.OrgAdminService;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.haxc.R;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

/**
 * Swipe-back screen whose two `ItemMenuView` fields are bound from the layout by ButterKnife.
 */
public class PrivacySettingActivity extends SwipeBackActivity {

    @BindView(R.id.org_info_btn)
    ItemMenuView orgInfoBtn;

    @BindView(R.id.group_set)
    ItemMenuView groupInfoBtn;

    /**
     * Plain launch with no extras, so the screen rebuilds all its state from preferences and
     * remote calls.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, PrivacySettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DensityUtils.setStatusBarMode(this);
        super.onCreate(savedInstanceState);
        initBackButton();
        // Seeds the switch from the locally cached flag so it shows a value at once, before the
        // remote read below replies.
        boolean hasGroupAddSetting = PreferenceUtils.getInstance().getBoolean("hasGroupAddSetting");
        groupInfoBtn.getSwitchBtn().setChecked(hasGroupAddSetting);
        // Remote read runs on an IO thread and delivers on the main thread, and each `onNext`
        // overwrites the cached state on the switch.
        disposables.add(RepoProvider.getInstance().getImRepo().getGroupAddSetting()
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<Boolean>(){
                    @Override
                    public void onNext(Boolean aBoolean) {
                        groupInfoBtn.getSwitchBtn().setChecked(aBoolean);
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Read errors are ignored, so the switch keeps the cached value from the
                    // preference.
                    @Override
                    public void onError(Throwable e) {
                    }
                }));
        groupInfoBtn.setSwitchButtonClickListener(new ItemMenuView.OnSwitchButtonItemClickListener() {
            @Override
            public void onSwitchButtonItemClick(boolean isChecked) {
                showProgressDialog();
                // Sends the switch's current checked state, not the `isChecked` argument, and
                // keeps the subscription in `disposables` with the others.
                disposables.add(RepoProvider.getInstance().getImRepo().setGroupAddSetting(groupInfoBtn.getSwitchBtn().isChecked())
                        .compose(RxSchedulers.completableIoToMain())
                        .subscribeWith(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                hideProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Rolls the switch back on failure, taking `isChecked` as the
                                // state the user just chose: turning it on (true) and failing sets
                                // it to false again.
                                groupInfoBtn.getSwitchBtn().setChecked(!isChecked);
                                hideProgressDialog();
                                ErrorHandler.handle(e, (code, message) -> showToast(message));
                            }
                        }));
            }
        });


        // Organization-info flag is read the same way, but errors go to the empty lambda and leave
        // the switch unchanged.
        OrgAdminService.getInstance().getDisplayOrgInfo()
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new BooleanConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        orgInfoBtn.getSwitchBtn().setChecked(aBoolean);
                    }
                }, e -> {
                });
        orgInfoBtn.setSwitchButtonClickListener(new ItemMenuView.OnSwitchButtonItemClickListener() {
            @Override
            public void onSwitchButtonItemClick(boolean isChecked) {
                showProgressDialog();
                // Write path for the organization-info flag, mirroring the group-add switch:
                // success only hides the dialog, failure reverts and toasts.
                OrgAdminService.getInstance().setDisplayOrgInfo(orgInfoBtn.getSwitchBtn().isChecked())
                        .compose(RxSchedulers.completableIoToMain())
                        .subscribe(new CompletableObserver() {
                            @Override
                            public void onComplete() {
                                hideProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                orgInfoBtn.getSwitchBtn().setChecked(!isChecked);
                                hideProgressDialog();
                                ErrorHandler.handle(e, (code, message) -> showToast(message));
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // The disposable is added here because a plain
                                // `CompletableObserver` is used instead of `subscribeWith`.
                                disposables.add(d);
                            }
                        });
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Layout that supplies `org_info_btn` and `group_set`. Both must exist, or binding fails.
        return R.layout.privacy_setting;
    }
}
