/*
 * Base activity that ties an optional presenter, view binding, status-bar color, a loading dialog,
 * toasts and a gesture-lock check into the activity lifecycle. onCreate creates and attaches the
 * presenter from createPresenter, renews disposables, applies the status-bar color and, when
 * getLayoutId is not -1, sets and binds the layout. onDestroy undoes these steps and also disposes
 * Rx work and addresses tasks tagged with this class name. onResume and onStop share the static
 * skipGestureCheck flag and two stored preferences to decide when to open the lock screen. All
 * progress helpers funnel into createProgressDialog, which keeps one dialog per activity.
 */
package com.belrebex.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendarel.click.ClickObservables;
import com.zendarel.notice.CompanyNoticeBean;
import com.zendarel.task.Task2;
import com.zendarel.task.TaskScheduler2;
import com.zendarel.utils.RxUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.LoadingDialog;
import com.belrebex.uban.ApiConfig;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppBaseActivity<P extends BasePresenter> extends AppCompatActivity implements View.OnClickListener, LoadingView {
    /**
     * Static, so one value is shared by every activity. onStop skips recording the foreground
     * state while it is true, and each onResume resets it to false, so setting it only covers the
     * stop that follows.
     */
    public static boolean skipGestureCheck = false;
    public static boolean suppressNotice = false;

    protected View backButton;
    private LoadingDialog progressDialog;
    protected P presenter;
    private Unbinder unbinder;


    protected CompositeDisposable disposables;

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void showError(String error) {
        showCenterToast(error);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /** A screen that makes its own presenter (createPresenter). */
    public interface PresenterProvider {
        BasePresenter createPresenter();
    }

    /**
     * Forwards a result only when the fragment implements ActivityResultListener; for any other
     * fragment, or null, the result is dropped.
     */
    protected void dispatchActivityResult(Fragment dispatchFragment, int requestCode, int resultCode, Intent
            data) {
        if (dispatchFragment instanceof ActivityResultListener) {
            ((ActivityResultListener) dispatchFragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Needs the current layout to contain R.id.back, so call it after setContentView; onClick then
     * handles that id by calling onBackPressed.
     */
    protected void initBackButton() {
        backButton = findViewById(R.id.back);

        backButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26 only, a translucent activity has its fixed orientation cleared through
        // reflection before super.onCreate runs; setRequestedOrientation applies the same check
        // later.
        if (Build.VERSION.SDK_INT == 26
                && isActivityTranslucent()) {
            clearFixedOrientation();
        }
        super.onCreate(savedInstanceState);
        // The presenter is created and attached before the layout is set, so attachView runs while
        // views are not yet bound.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }

        // The container returned here is the one later subscriptions are added to, and onDestroy
        // passes it to RxUtils.dispose.
        disposables = RxUtils.renew(disposables);

        DensityUtils.applyConfig(ApiConfig.CURRENT);
        applyStatusBarColor();
        // -1 is the getLayoutId default and means the subclass sets its own content; then nothing
        // is bound and unbinder stays null, which onDestroy checks.
        if (getLayoutId() != -1) {
            setContentView(getLayoutId());

            unbinder = ButterKnife.bind(this);
        }
    }

    public void applyStatusBarColor() {
        int titleBarColor = getTitleBarColor();

        // 0 means no override, so the title_background color is used; a subclass cannot ask for
        // fully transparent black, because that color int is also 0.
        if (titleBarColor == 0) {
            titleBarColor = getResources().getColor(R.color.title_background);
        }

        DensityUtils.setStatusBarColor(this, titleBarColor);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onAddClick();
        // Screens are matched by full class-name strings, so renaming or moving the splash, login
        // or lock screens drops them from these exclusions.
        boolean isSplash = getClass().getName().equals("com.belrebex.qoffice.biz.login.SplashActivity");
        boolean isLogin = getClass().getName().equals("com.belrebex.qoffice.biz.login.LoginActivity");
        boolean isLock = getClass().getName().equals("com.belrebex.qoffice.biz.setting.handlock.LockActivity");

        // The lock screen is excluded here but not in onAddClick; any other screen shows the
        // stored company notice, if one exists, on every resume.
        if (isSplash || isLogin || isLock) {
        } else {
            CompanyNoticeBean noticeBean = (CompanyNoticeBean) PreferenceUtils.getInstance()
                    .getObject("company_notice_bean", CompanyNoticeBean.class);
            if (noticeBean != null) {
                DensityUtils.showCompanyNotice(noticeBean);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void setSkipGestureCheck(boolean skipGestureCheck) {
        AppBaseActivity.skipGestureCheck = skipGestureCheck;
    }

    public void setSuppressNotice(boolean suppressNotice) {
        AppBaseActivity.suppressNotice = suppressNotice;
    }

    /**
     * Runs on every resume. When a gesture is set (HasGesture) and the foreground flag stored by
     * onRemoveClick is false, it starts the lock-screen action and then stores the current
     * foreground state. For example, if onStop stored false, the next onResume launches the lock
     * screen and writes a fresh value.
     */
    private void onAddClick() {
        skipGestureCheck = false;
        boolean isSplash = getClass().getName().equals("com.belrebex.qoffice.biz.login.SplashActivity");
        boolean isLogin = getClass().getName().equals("com.belrebex.qoffice.biz.login.LoginActivity");

        if (isSplash || isLogin) {
            return;
        }
        if (PreferenceUtils.getInstance().getBoolean("HasGesture")) {
            if (!PreferenceUtils.getInstance().getBoolean("isCurrentRunningForeground")) {
                startActivity(new Intent("com.belrebex.lockactivity"));
                boolean isForeground = DensityUtils.isAppForeground(getApplicationContext());
                PreferenceUtils.getInstance().putBoolean2("isCurrentRunningForeground", isForeground);
            }
        }
    }

    /**
     * Runs from onStop. Unless skipGestureCheck was set since the last resume, and only when a
     * gesture exists, it stores whether the app is still in the foreground for the next onAddClick
     * to read.
     */
    private void onRemoveClick() {
        if (skipGestureCheck) {
            return;
        }
        boolean isSplash = getClass().getName().equals("com.belrebex.qoffice.biz.login.SplashActivity");
        boolean isLogin = getClass().getName().equals("com.belrebex.qoffice.biz.login.LoginActivity");

        if (isSplash || isLogin) {
            return;
        }
        if (PreferenceUtils.getInstance().getBoolean("HasGesture")) {
            boolean isForeground = DensityUtils.isAppForeground(getApplicationContext());
            PreferenceUtils.getInstance().putBoolean2("isCurrentRunningForeground", isForeground);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onRemoveClick();
    }

    public P createPresenter() {
        return null;
    }

    /**
     * Teardown order: detach the presenter, unbind views, hide the keyboard, drop the dialog,
     * dispose subscriptions, notify the task group, then run destroy listeners, all before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }

        hideSoftInput();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;

        RxUtils.dispose(disposables);
        // The group is named by getComponentClassName, the same tag runTask gives each task this
        // activity submits.
        TaskScheduler2.INSTANCE.sendGroupCommand(2, getComponentClassName());

        clearDestroyListeners();

        super.onDestroy();
    }

    private static void dispatchClick(View.OnClickListener listener, View v, Object arg) throws Exception {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * throttleFirst passes the first click and drops the rest for 500 ms: clicks at 0, 200 and 600
     * ms reach the listener at 0 and 600. The emitted value is ignored; only the view is passed
     * on.
     */
    protected void setThrottledClickListener(View view, final View.OnClickListener listener) {
        ClickObservables.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> dispatchClick(listener, view, o));
    }

    /**
     * Uses the given activity's input method service and forces the keyboard open before toggling
     * it.
     */
    public void showSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //输入法显示，并切换输入法
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Needs a focused view for its window token; with no focus nothing is hidden.
     */
    public void hideSoftInput() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The entry points chain down: showProgressDialog and showDefaultProgress supply the loading
     * string, showProgressMessage makes the dialog cancelable, and showProgressText passes an
     * empty title to createProgressDialog.
     */
    public void showProgressDialog() {
        if (isActivityGone()) {
            return;
        }
        showProgressMessage(getString(R.string.loading));
    }

    public void showProgressMessage(String message) {
        if (isActivityGone()) {
            return;
        }
        showProgressText(message, true);
    }

    public void showDefaultProgress(boolean cancel) {
        if (isActivityGone()) {
            return;
        }
        showProgressText(getString(R.string.loading), cancel);
    }

    public void showProgressText(String message, boolean cancel) {
        if (isActivityGone()) {
            return;
        }
        createProgressDialog("", message, cancel);
    }

    public void createProgressDialog(String title, String message, boolean cancel) {
        if (isActivityGone()) {
            return;
        }
        // Only the first call builds a dialog. Later calls reshow the same instance, so a new
        // title, message or cancel flag is not applied while the reference is kept.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.show(this, title, message, true, cancel, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface arg0) {
                    // Cancelling dismisses the dialog but keeps the reference, so the next create
                    // call reshows this same dialog.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (isActivityGone()) {
            return;
        }
        // The reference is cleared only when the dialog was showing; a dialog dismissed by
        // cancelling stays cached for reuse.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Subclasses that override onClick must call super to keep the back button working.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        hideSoftInput();
    }

    /**
     * On API 17 and above this is true only once the activity is destroyed, so a finishing
     * activity still counts as present; below 17, finishing is enough.
     */
    public boolean isActivityGone() {
        if (Build.VERSION.SDK_INT >= 17) {
            return isDestroyed();
        } else {
            return isFinishing();
        }
    }

    /**
     * Tasks are tagged with this activity's class name and have dedupe set to false, so onDestroy
     * can address them as one group.
     */
    public void runTask(String taskName, Runnable task) {
        Task2.create(task).setName(taskName)
                .setTag(getComponentClassName())
                .setDedupe(false)
                .submit();
    }

    public String getComponentClassName() {
        return getComponentName().getClassName();
    }

    public void showToast(String msg) {
        showToast(this, msg, Toast.LENGTH_SHORT);
    }

    public void showToastRes(int msg) {
        showToast(this, getString(msg), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setText(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.show();
    }

    public void showCenterToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showError() {
        ToastUtils.showRes(this, R.string.RET_ERROR);
    }

    /**
     * onDestroy calls destroy on each listener and then empties the list, so each listener runs
     * once.
     */
    private List<Destroyable> destroyListeners = new ArrayList<Destroyable>();

    public void clearDestroyListeners() {
        for (Destroyable listener : destroyListeners) {
            listener.destroy();
        }
        destroyListeners.clear();
    }

    public void enableFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected int getTitleBarColor() {
        return 0;
    }

    public void refreshStatusBar() {
        applyStatusBarColor();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 a translucent activity ignores orientation requests; every other case reaches
        // the platform.
        if (Build.VERSION.SDK_INT == 26) {
            if (isActivityTranslucent()) {
                // Android 8.0 上半透明的 Activity 不设置屏幕旋转方向
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 通过反射清除 Activity 的固定屏幕方向
     */
    private boolean clearFixedOrientation() {
        try {
            // Overwrites the private ActivityInfo field of Activity; if the field is missing or
            // inaccessible, the method prints the trace and returns false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断当前Activity是否为半透明的
     */
    private boolean isActivityTranslucent() {
        boolean isTranslucent = false;
        try {
            // Reads the internal Window styleable array to resolve the theme's window attributes,
            // then calls ActivityInfo.isTranslucentOrFloating through reflection; any failure
            // reports false. The TypedArray is recycled in finally, even when invoke throws.
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] styleableRes = (int[]) windowField.get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                method.setAccessible(true);
                isTranslucent = (boolean) method.invoke(null, ta);
                method.setAccessible(false);
            } finally {
                ta.recycle();
            }
            return isTranslucent;
        } catch (Exception e) {
            e.printStackTrace();
            return isTranslucent;
        }
    }

    /**
     * Override to return a layout resource; -1 skips inflation and binding in onCreate.
     */
    public int getLayoutId() {
        return -1;
    }

}
