/*
 * Shows the frequent contacts held by the department repository in a RecyclerView and lets the
 * user add, open and remove them. onCreate loads the list, binds the views and builds the adapter
 * with this activity as its ItemListener. A tap opens the person's detail screen. A long press
 * opens a one-action sheet whose first entry deletes the contact on the server and then from the
 * adapter. The add button hands the current uids to the person picker, and an EventFrequentRefresh
 * only redraws the adapter.
 */
package com.belrebex.qoffice.biz.main.frequent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.base.core.MBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.eventbus.EventFrequentRefresh;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.main.frequent.adapter.FrequentContactsAdapter;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.List;

public class FrequentListActivity extends MBaseActivity implements FrequentContactsAdapter.ItemListener {
    @BindView(com.belrebex.haxc.R.id.back)
    FontIcon back;
    @BindView(R.id.add_btn)
    TextView addBtn;
    @BindView(R.id.list)
    RecyclerView recyclerList;
    @BindView(R.id.empty_view)
    View emptyView;

    private FrequentContactsAdapter adapter;
    /**
     * Loaded once in onCreate; the adapter displays it and the add-button handler reads it to
     * build the picker's list.
     */
    private List<FrequentUserVo> frequentUsers;
    /**
     * Kept in a field so the sheet's own item listener can dismiss it after the delete has
     * started.
     */
    private ActionSheetDialog longClickDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, FrequentListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.haxc.R.layout.activity_frequent_list);
        // Loaded before initViews runs, because both the adapter and the add-button handler read
        // this list.
        frequentUsers = RepoProvider.getInstance().getDepartmentRepo().getFrequentUsers();
        // Binding must follow setContentView, since the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initViews() {
        setThrottledClickListener(addBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each frequent contact becomes a UserVo holding only its uid. With an empty list
                // the picker receives an empty list.
                ArrayList<UserVo> users = new ArrayList<>();
                if (frequentUsers.size() > 0) {
                    for (FrequentUserVo userVo : frequentUsers) {
                        UserVo vo = new UserVo();
                        vo.uid = Long.valueOf(userVo.uid);
                        users.add(vo);
                    }
                }
                SelectPersonActivity.startWithSelected(FrequentListActivity.this, 4, 1, 50, 1, 19, users);

            }
        });
        adapter = new FrequentContactsAdapter(this, frequentUsers, emptyView);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        recyclerList.setAdapter(adapter);

    }


    @Override
    @OnClick(com.belrebex.haxc.R.id.back)
    public void onClick(View view) {
        // The id check limits the handler to the back icon, the only view the binding routes here.
        if (view.getId() == com.belrebex.haxc.R.id.back) {
            finish();
        }
    }

    @Override
    public void onItemClick(FrequentUserVo user) {
        PersonDetailActivity.startWithMobile(this, user.name, user.uid, "", null);
    }

    @Override
    public void onItemLongclick(final FrequentUserVo item) {
        // A new sheet is built on each long press so its listener captures the pressed item; only
        // position 0 acts.
        longClickDialog = new ActionSheetDialog(this, getResources().getStringArray(R.array.long_click_delete), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {//删除
                    deleteFrequentUser(item);
                    longClickDialog.dismiss();
                }
            }
        });
        if (!longClickDialog.isShowing()) {
            longClickDialog.show();
        }
    }

    private void deleteFrequentUser(final FrequentUserVo item) {
        // The subscription is tracked in disposables. The row leaves the adapter only in
        // onComplete, so a failed server call keeps the list unchanged and only toasts the message
        // ErrorHandler extracts.
        disposables.add(RepoProvider.getInstance().getDepartmentRepo()
                .removeFrequentUser(item.uid)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, (code, msg) -> showToast(msg));
                    }

                    @Override
                    public void onComplete() {
                        adapter.removeUser(item);

                    }
                }));

    }


    public void onEventMainThread(EventFrequentRefresh refresh) {
        // adapter stays null until initViews runs inside onCreate, so an event arriving earlier is
        // ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
