/*
 * Lets the user pick an organization for an attribute id passed in by the caller. It loads the
 * OrgInfo entries for that id on an IO thread, lists them, and returns the tapped org's id and
 * name as the activity result. The progress dialog is shown before the request and hidden on
 * either outcome. The layout manager and adapter are created only after a successful load, so
 * until then the RecyclerView has no adapter.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.main.infomation.model.OrgInfo;
import com.belrebex.qoffice.biz.main.infomation.model.PerfectInformationApiWrapper;

import java.util.ArrayList;
import java.util.List;

public class PickOrgActivity extends SwipeBackActivity {

    /**
     * Read from the launch intent and passed as the only argument of the org query.
     */
    private String attrId;
    @BindView(R.id.rv_area)
    RecyclerView mRecyclerView;
    private List<OrgInfo> orgs = new ArrayList<>();
    private OrgAdapter adapter;

    public static void start(Activity activity, String id, int request) {
        Intent intent = new Intent(activity, PickOrgActivity.class);
        intent.putExtra("attrId", id);
        activity.startActivityForResult(intent, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DensityUtils.setCustomDensity(this);
        attrId = getIntent().getStringExtra("attrId");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_org);
        ButterKnife.bind(this);

        loadOrgs();
    }


    private void loadOrgs() {
        showProgressDialog();

        // Kept in disposables together with the screen's other subscriptions.
        disposables.add(PerfectInformationApiWrapper.getInstance()
                .getOrgByAttrId(attrId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(this::onOrgsLoaded, this::onLoadError));

    }

    /**
     * Clears the held list first, so a null or empty response leaves it empty rather than stale.
     * Each success builds a new layout manager and adapter through initRecycler.
     */
    private void onOrgsLoaded(ArrayList<OrgInfo> xOrgInfo) throws Exception {
        hideProgressDialog();
        orgs.clear();
        if (CollectionUtils.isNotEmpty(xOrgInfo)) {
            orgs.addAll(xOrgInfo);
        }

        initRecycler();
    }

    private void onLoadError(Throwable throwable) throws Exception {
        hideProgressDialog();
        // ErrorHandler reports through showError, which ignores the code and shows only the
        // message as a toast.
        ErrorHandler.handle(throwable, this::showError);
    }

    private void showError(Integer code, String errorMsg) {
        ToastUtils.show(this, errorMsg);
    }

    private void initRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps a reference to the activity's orgs list rather than a copy, so later
        // changes to orgs appear once the adapter is notified.
        adapter = new OrgAdapter(orgs, this);
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    public class OrgAdapter extends RecyclerView.Adapter<OrgAdapter.AreaHolder> {
        private List<OrgInfo> orgs;
        private Context context;

        public OrgAdapter(List<OrgInfo> list, Context context) {
            orgs = list;
            this.context = context;
        }

        @Override
        public AreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_area, parent, false);
            return new AreaHolder(v);
        }

        @Override
        public void onBindViewHolder(AreaHolder holder, int position) {
            // The click listener is replaced on every bind, so a recycled holder always returns
            // the org at its current position.
            final OrgInfo orgInfo = orgs.get(position);
            holder.txtAreaName.setText(orgInfo.getOrgName());
            holder.container.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    finishWithOrg(orgInfo.getOrgId(), orgInfo.getOrgName());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 if the list passed to the constructor is null.
            return orgs == null ? 0 : orgs.size();
        }

        class AreaHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_area_name)
            TextView txtAreaName;

            @BindView(com.belrebex.base.R.id.rl_container)
            View container;

            AreaHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Returns RESULT_OK with orgId and orgName extras, then closes the screen.
     */
    public void finishWithOrg(String orgId, String orgName) {
        Intent i = new Intent();
        i.putExtra("orgId", orgId);
        i.putExtra("orgName", orgName);

        setResult(Activity.RESULT_OK, i);
        finish();
    }
}
