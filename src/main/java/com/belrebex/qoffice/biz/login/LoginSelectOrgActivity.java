/*
 * Lets the user choose which organization to use after login. The organizations are loaded into a
 * list shared with the adapter, and a tap records the chosen id as current. A tap, the back view,
 * the back key, an empty result and a load error all end in the overridden onBackPressed. That
 * method hands the current organization id to setUidOrg2, opens MainActivity and finishes.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.adapter.OrgListAdapter;
import com.zendarel.chat.CommonHelper;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.main.MainActivity;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class LoginSelectOrgActivity extends AppBaseActivity {
    @BindView(R.id.select_list)
    ListView selectList;
    @BindView(com.belrebex.haxc.R.id.select_title)
    TitleTopBar selectTitle;
    @BindView(R.id.right)
    TextView right;

    /**
     * This list is shared with orgAdapter. Items are added in place and the adapter is then
     * notified, so the list object is never replaced.
     */
    List<OrganizationVo> organizations = new ArrayList<>();
    private OrgListAdapter orgAdapter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LoginSelectOrgActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bound views are used right after super.onCreate, so they must already be bound by
        // then.
        right.setVisibility(View.VISIBLE);

        selectTitle.setTitle(R.string.select_company);
        orgAdapter = new OrgListAdapter(this, organizations);
        selectList.setAdapter(orgAdapter);
        selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside the list leaves the current organization unchanged, but the
                // screen still closes.
                if (position >= 0 && position < organizations.size()) {
                    OrganizationVo vo = organizations.get(position);
                    AccountManager2.getInstance().setCurrentOrgId(vo.id);
                }

                onBackPressed();
            }
        });

        // The load runs on the IO scheduler and delivers results on the main thread. The
        // subscription is kept in disposables.
        disposables.add(RepoProvider.getInstance().getContactGroupRepo().loadOrganizations()
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<List<OrganizationVo>>() {
                    @Override
                    public void onNext(List<OrganizationVo> value) {
                        if (value.size() > 0) {
                            organizations.addAll(value);
                            orgAdapter.notifyDataSetChanged();
                        } else { //没有需要选择的
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onBackPressed();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @OnClick(R.id.right)
    public void onViewClicked() {
        CommonHelper.showServiceDialog(this, "", true, false);
    }

    @OnClick(com.belrebex.haxc.R.id.back)
    void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Going back without choosing sends whichever id is already current. subscribe() starts
        // the call without waiting for its result.
        RepoProvider.getInstance().getLoginRepo().setUidOrg2(AccountManager2.getInstance().getCurrentOrgId())
                .subscribe();

        MainActivity.launchWithLogin(this, true);
        finish();
    }

    @Override
    public int getLayoutId() {
        return com.belrebex.haxc.R.layout.activity_select_org;
    }
}
