/*
 * Adds EventBus registration for the attached lifetime, toasts that fall back to the application
 * context, and an in-memory view-state cache. When the view is torn down or state is saved,
 * onSaveState fills a Bundle kept in savedState. onActivityCreated then passes that Bundle to
 * onRestoreState if the fragment has arguments, and calls initData otherwise.
 */
package com.belrebex.base.core;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zendarel.utils.ToastUtils;
import com.belrebex.component.AppContext;

import de.greenrobot.event.EventBus;

public abstract class MBaseFragment extends BaseFragment {

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    /**
     * No-op handler; override it to react to posted events.
     */
    public void onEvent(Object messageEvent) {

    }


    public void showToast2(String msg) {
        try {
            ToastUtils.show(getHostContext(), msg);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void showToastRes(int msg) {
        ToastUtils.show(getHostContext(), getHostContext().getString(msg));
    }

    /**
     * Falls back to the application context when detached, so toasts still have a context.
     */
    private Context getHostContext() {
        FragmentActivity activity = getActivity();
        return activity != null ? activity : AppContext.getContext();
    }

    /**
     * Kept only in this field and not written to outState, so it is lost if the fragment instance
     * is recreated.
     */
    Bundle savedState;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!tryRestoreState()){
            initData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        dismissLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoading();
    }

    private void dismissLoading(){
        if(getView() != null){
            savedState = captureState();
        }

        if (savedState != null){
            getArguments();
        }
    }

    /**
     * Example: a fragment with arguments comes back from the back stack with savedState captured
     * in onDestroyView, so onRestoreState runs and initData does not. With null arguments,
     * initData always runs.
     */
    private boolean tryRestoreState(){
        if (getArguments() == null)
            return false;


        if(savedState != null){
            restoreState();
            return true;
        }

        return false;
    }

    private void restoreState(){
        if (savedState != null) {
            onRestoreState(savedState);
        }
    }

    private Bundle captureState() {
        Bundle state = new Bundle();
        onSaveState(state);
        return state;
    }

    protected void onRestoreState(Bundle savedInstanceState) {

    }

    protected void onSaveState(Bundle outState) {

    }

    protected void initData(){

    }
}
