package com.brinevik.component.uiframework.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.ThreadUtils;
import com.zendarel.log.Logger;
import com.zendarel.ui.FragmentComponent;

import java.lang.reflect.Field;
import java.util.List;

public abstract class CompatFragment extends Fragment implements FragmentComponent {

    private boolean pendingStart;
    protected Handler handler;

    private Activity activity;
    protected FragmentManager fragmentManager;

    protected String className = getClass().getSimpleName();
    private LocalActionReceiver receiver;
    private NetworkUtils.NetworkStatusListener networkListener;

    private boolean networkListening = true;
    private boolean networkConnected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pendingStart = true;
        activity = getActivity();
        fragmentManager = getActivity().getSupportFragmentManager();
        Bundle args = getArguments();
        try {
            restoreState(savedInstanceState);
            handleArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.isDebug()) {
                throw e;
            }
        }
    }


    @Override
    public Context getContext() {
        return activity;
    }


    /**
     * 重设mChildFragmentManager的值
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Field childFragmentManager = null;
        try {
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    protected void restoreState(Bundle b) {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        prepareView(savedInstanceState);
        View contentView = null;
        try {
            contentView = createView();
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.isDebug()) {
                throw e;
            }
        }
        return contentView;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (pendingStart) {
            pendingStart = false;
            try {
                initData();
                initListeners();
                initViews();
                registerNetworkListener();
            } catch (Exception e) {
                e.printStackTrace();
                if (Logger.isDebug()) {
                    throw e;
                }
            }
        }
    }

    protected abstract View createView();

    /**
     * 处理传入的参数
     */
    protected void handleArguments(Bundle b) {

    }

    protected void handleIntent(Intent intent) {

    }

    protected abstract void initData();

    protected void initListeners() {

    }

    protected abstract void initViews();

    protected abstract void bindView(Bundle bundle);

    protected void onPrepareView(Bundle bundle) {
        bindView(bundle);
    }

    @Override
    public void onDestroyView() {
        try {
            unregisterNetworkListener();
            clearHandler();
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.isDebug()) {
                throw e;
            }
        } finally {
            super.onDestroyView();
        }

    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver2();
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.isDebug()) {
                throw e;
            }
        } finally {
            super.onDestroy();
        }

    }

    private void prepareView(Bundle bundle) {
        try {
            onPrepareView(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.isDebug()) {
                throw e;
            }
        }
    }

    private void unregisterReceiver2() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }

    }

    protected void clearHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 可以重写，做网络状态刷新
     */
    protected void onNetworkChanged(boolean isConnected, boolean state, int type) {

    }

    private void registerNetworkListener() {
        if (networkListening) {
            networkListener = new NetworkUtils.NetworkStatusListener() {
                @Override
                public void onNetworkStatusChanged(boolean isConnected, NetworkUtils.NetworkState networkState) {
                    try {
                        onNetworkChanged(isConnected, networkConnected != isConnected, networkState.type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    networkConnected = isConnected;
                }
            };
            NetworkUtils.addListener(networkListener);
        }
    }

    private void unregisterNetworkListener() {
        if (networkListening && networkListener != null) {
            NetworkUtils.removeListener(networkListener);
        }
    }

    //当前窗口是否消耗了back
    protected boolean dispatchBackPressed() {
        if (!isAdded()) {
            return false;
        }

        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment childFragment : childFragments) {

                if (childFragment instanceof CompatLazyFragment) {
                    if ((((CompatLazyFragment) childFragment).onBackPressed())) {
                        return true;
                    }
                }
                if (childFragment instanceof CompatFragment) {
                    if (((CompatFragment) childFragment).dispatchBackPressed()) {
                        return true;
                    }
                }




            }
        }
        return false;
    }

    /**
     * 用于接收本地广播
     */
    final class LocalActionReceiver extends BroadcastReceiver {

        CompatFragment fragment;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.handleIntent(intent);
                    }
                });
            }
        }
    }

}
