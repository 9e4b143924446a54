/*
 * Shows the registered devices. Each onResume fetches the visit configuration and builds an
 * EquInfoAdapter from its device list, so the list reflects changes made on screens opened from
 * here once the user returns. The add button opens HardwareAccessActivity with from set to 2,
 * which makes that screen just close after saving.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.utils.ToastUtils;
import com.zendarel.visit.VisitRepository;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.qoffice.biz.visitor.ui.adapter.EquInfoAdapter;

public class HardwareListActivity extends SwipeBackActivity {
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    private VisitRepository visitApi;
    private EquInfoAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, HardwareListActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hardware_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBackButton();
        visitApi = new VisitRepository();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume and not in onCreate is what refreshes the list after an add or
        // edit screen closes.
        loadList();
    }

    private void loadList() {
        showProgressDialog();
        disposables.add(visitApi.fetchVisitConf()
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(this::onListLoaded, this::onLoadError));
    }

    private void onListLoaded(VisitConf conf) throws Exception {
        hideProgressDialog();
        // A new adapter and layout manager are created on every load, replacing the previous ones
        // instead of updating them.
        adapter = new EquInfoAdapter(this, conf.getEquinfoList());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    private void onLoadError(Throwable throwable) throws Exception {
        hideProgressDialog();
        ErrorHandler.handle(throwable, this::showLoadError);
    }

    private void showLoadError(Integer errorCode, String message) {
        ToastUtils.show(this, message);
    }

    @OnClick(R.id.tv_add)
    void add(View v) {
        // 2 tells the add screen not to open another list after saving.
        HardwareAccessActivity.start(this, 2);
    }
}
