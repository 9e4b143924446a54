/*
 * Lists the users who carry a given label in an organization, with pull-to-refresh. start packs
 * orgId and labelStr into the intent under the same keys onCreate reads back. onCreate leaves when
 * orgId is not positive; otherwise it builds the adapter over the users list and calls loadUsers.
 * loadUsers fetches through LabelManager, replaces the list contents and notifies the adapter.
 * onRefresh reruns it after a short delay.
 */
package com.belrebex.qoffice.biz.impression;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.function.BiConsumer;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.label.LabelManager;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.impression.adapter.ImpressionDetailAdapter;
import com.belrebex.qoffice.biz.impression.model.LabelUserVo;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class ImpressionDetailActivity extends SwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private LabelManager labelService;

    private long orgId;
    private String labelStr;

    /**
     * users is handed to the adapter and later refilled in place rather than replaced, so
     * notifyDataSetChanged picks up the new rows.
     */
    private List<LabelUserVo> users = new ArrayList<>();
    private ImpressionDetailAdapter adapter;

    public static void start(Context context, long orgId, String labelStr) {
        Intent intent = new Intent(context, ImpressionDetailActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("labelStr", labelStr);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impression_detail);
        ButterKnife.bind(this);

        initBackButton();

        labelService = LabelManager.getInstance();

        refreshLayout.setOnRefreshListener(this);

        orgId = getIntent().getLongExtra("orgId", 0);
        // A missing orgId extra reads as 0 and ends the screen here.
        if (orgId <= 0) {
            finish();
            return;
        }

        // labelStr is not checked; whatever the intent holds, including null, goes to the adapter
        // and the query.
        labelStr = getIntent().getStringExtra("labelStr");

        adapter = new ImpressionDetailAdapter(this, orgId, labelStr, users);

        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);

        loadUsers();
    }

    private void loadUsers() {
        // The dialog is hidden in onError or onComplete, not in onNext, so it stays up until the
        // stream ends either way.
        showProgressDialog();

        disposables.add(labelService.getLabelUsers(orgId, labelStr)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<List<LabelUserVo>>() {
                    @Override
                    public void onNext(List<LabelUserVo> labelUserVos) {
                        // The list is cleared first, so a null or empty result empties it instead
                        // of keeping the previous users.
                        users.clear();

                        if (CollectionUtils.isNotEmpty(labelUserVos)) {
                            users.addAll(labelUserVos);
                        }

                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();

                        ErrorHandler.handle(e, new BiConsumer<Integer, String>() {
                            @Override
                            public void accept(Integer errCode, String errMsg) {
                                showToast(errMsg);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();

                    }
                }));
    }

    @Override
    public void onRefresh() {
        // After 400 ms the swipe spinner is stopped and loadUsers runs, so from then on the
        // progress dialog is what shows the reload.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                loadUsers();
            }
        }, 400);


    }
}
