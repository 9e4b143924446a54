/*
 * Fragment counterpart of the base activity. onCreate renews disposables; onCreateView inflates
 * and binds the layout from getLayoutId and attaches the presenter from createPresenter; onDestroy
 * disposes, unbinds and detaches. LoadingView calls go to one cached LoadingDialog and to toasts,
 * and every dialog method returns early when the fragment has no activity or is detached.
 */
package com.belrebex.base.core;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendarel.click.ClickObservables;
import com.zendarel.utils.RxUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.widget.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public abstract class BaseFragment<P extends BasePresenter>
        extends Fragment
        implements LoadingView {
    private Unbinder unbinder;
    private LoadingDialog progressDialog;
    protected P presenter;

    protected CompositeDisposable disposables;

    /**
     * Assumes an attached activity, since getActivity is null otherwise.
     */
    protected void hideSoftInput() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void showError(String error) {
        // Errors are dropped while the activity is missing or finishing, or while the context is
        // null.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (getContext() != null) {
                ToastUtils.show(getContext(), error);
            }
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog2();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog2();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disposables = RxUtils.renew(disposables);
    }

    public P createPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = null;
        // With the default -1 nothing is inflated, and the result falls through to
        // super.onCreateView.
        if (getLayoutId() != -1) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
        }

        // Runs on every onCreateView call, so each recreated view, such as one restored from the
        // back stack, gets a newly created presenter.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }

        if (rootView != null) {
            return rootView;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public int getLayoutId() {
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unbinding happens here rather than in onDestroyView, so bindings last until the fragment
        // itself is destroyed.
        super.onDestroy();
        RxUtils.dispose(disposables);

        if (unbinder != null) {
            unbinder.unbind();
        }

        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Same chain as the activity: the loading string, then a cancelable message, then an empty
     * title passed to createProgressDialog.
     */
    protected void showProgressDialog2() {
        if (getActivity() == null || isDetached()) {
            return;
        }

        showProgressMessage(getString(R.string.loading));
    }

    /**
     * Has no guard of its own; showProgressText applies it.
     */
    protected void showDefaultProgress(boolean cancel) {
        showProgressText(getString(R.string.loading), cancel);
    }

    public void showProgressMessage(String message) {
        if (getActivity() == null || isDetached()) {
            return;
        }

        showProgressText(message, true);
    }

    protected void showProgressText(String message, boolean cancel) {
        if (getActivity() == null || isDetached()) {
            return;
        }

        createProgressDialog("", message, cancel);
    }

    protected void createProgressDialog(String title, String message, boolean cancel) {
        if (getActivity() == null || isDetached()) {
            return;
        }

        // Built once against the host activity. Later calls reshow the cached dialog without
        // changing its text or cancel flag, and cancelling only dismisses it, so the reference
        // stays for reuse.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.show(getActivity(), title, message, true, cancel, new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    progressDialog.dismiss();
                }
            });
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog2() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        // The reference is dropped only when the dialog was showing.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    public void showToast(String msg) {
        // Null or empty messages are ignored before the attachment check.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (getActivity() == null || isDetached()) {
            return;
        }

        ToastUtils.show(getActivity(), msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Always returns the host activity's inflater, so the fragment must be attached.
     */
    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return getActivity().getLayoutInflater();
    }

    private static void dispatchClick(View.OnClickListener listener, View v, Object arg) throws Exception {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * The first click passes and further clicks within 500 ms are dropped; the emitted value is
     * ignored.
     */
    protected void setThrottledClickListener(View view, final View.OnClickListener listener) {
        ClickObservables.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> dispatchClick(listener, view, o));
    }

}
