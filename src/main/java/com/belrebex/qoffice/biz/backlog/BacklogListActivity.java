package com.belrebex.qoffice.biz.backlog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.worknum.BacklogInfo;
import com.belrebex.qoffice.biz.autograph.AutographActivity;
import com.belrebex.qoffice.biz.backlog.adapter.BacklogListAdapter;
import com.belrebex.qoffice.biz.backlog.model.ButtonBusiness;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.JsonUtils;
import com.zendarel.workcount.WorkCountApi;

/**
 * The user's backlog (the work tab's bell and its greeting row's backlog button open it for a result with
 * their request code): the items of all his organisations from the WorkNum service (WorkCountApi.getBacklogs),
 * shown by BacklogListAdapter. A row opens its page; a button opens its own page or is sent to the server with the
 * item's business string (WorkCountApi.handleBacklog), then the list is loaded again and the result is OK (the
 * work tab's count changed); an approval to be signed first takes the signature (AutographActivity), uploads it and
 * sends its URL with the reason.
 */
public class BacklogListActivity extends AppBaseActivity implements BacklogListAdapter.BacklogActionListener {
    private static final int REQUEST_SIGN = 1;

    private BacklogListAdapter adapter;
    private BacklogInfo signing;
    private String signingCode;
    private ButtonBusiness signingBusiness;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BacklogListActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BacklogListAdapter(null, this, this);
        list.setAdapter(adapter);
        load();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_backlog_list;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back from an item's page, where it may have been handled
        load();
    }

    private void load() {
        disposables.add(WorkCountApi.getInstance().getBacklogs(0)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(adapter::setBacklogs, error -> ErrorHandler.handle(error, (code, message) -> showToast(message))));
    }

    @Override
    public void onClick(int type, String businessId, String businessStr, String buttonCode) {
        disposables.add(WorkCountApi.getInstance().handleBacklog(type, businessId, businessStr, buttonCode)
                .compose(RxSchedulers.completableIoToMain())
                .subscribe(() -> {
                    setResult(RESULT_OK);
                    load();
                }, error -> ErrorHandler.handle(error, (code, message) -> showToast(message))));
    }

    @Override
    public void openUrl(String url) {
        CommonWebViewActivity.start(this, url);
    }

    @Override
    public void toAutograph(BacklogInfo info, String buttonCode, ButtonBusiness business) {
        signing = info;
        signingCode = buttonCode;
        signingBusiness = business;
        AutographActivity.start(this, REQUEST_SIGN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIGN && resultCode == RESULT_OK && signing != null) {
            BacklogInfo info = signing;
            disposables.add(RepoProvider.getInstance().getFileCacheRepo().uploadFileRx(data.getStringExtra("path"), false)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(url -> {
                        signingBusiness.setApprove_sign_url(url);
                        onClick(info.getType(), info.getBusinessId(), JsonUtils.toJson(signingBusiness), signingCode);
                    }, error -> ErrorHandler.handle(error, (code, message) -> showToast(message))));
        }
    }
}
