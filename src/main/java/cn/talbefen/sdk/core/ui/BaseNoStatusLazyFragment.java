package cn.talbefen.sdk.core.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import cn.talbefen.sdk.core.utils.LogUtils;

import com.brinevik.component.uiframework.ViewState;
import com.brinevik.component.uiframework.base.CompatLazyFragment;

public abstract class BaseNoStatusLazyFragment extends CompatLazyFragment implements UserVisibleControlHelper.UserVisibleControl {

    private UserVisibleControlHelper userVisibleControlHelper = new UserVisibleControlHelper(this, this);

    @Override
    protected final void onBeforeinit0(Bundle savedInstanceState) {
        // Do nothing
    }

    @Override
    protected void afterInject(Bundle state) {
        super.afterInject(state);

    }

    @Override
    public void callSuperSetUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public boolean isVisibleToUser() {
        return userVisibleControlHelper.isVisibleToUser();
    }

    @Override
    public boolean isWaitingShowToUser() {
        return userVisibleControlHelper.isWaitingShowToUser();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userVisibleControlHelper.onActivityCreated();
    }

    /**
     * Override if needed
     */
    @Override
    public void onHiddenChanged(boolean state) {
        super.onHiddenChanged(state);

    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        userVisibleControlHelper.onPause();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        userVisibleControlHelper.onResume();
    }

    /**
     * Override if needed
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        LogUtils.i(TAG, "onVisibleToUserChanged: isVisibleToUser=" + isVisibleToUser + "; invokeInResumeOrPause=" + invokeInResumeOrPause);
    }

    @Override
    protected final View setContainerView() {
        if (getLayout() == -1) {
            return null;
        }

        View rootView = LayoutInflater.from(getContext()).inflate(getLayout(), null);
        setContentView(rootView);
        return rootView;
    }

    public void setState(ViewState vs, Object... params) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleControlHelper.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void setWaitingShowToUser(boolean waitingShowToUser) {
        userVisibleControlHelper.setWaitingShowToUser(waitingShowToUser);
    }

    public void showState(ViewState vs, Object... params) {
    }

}
