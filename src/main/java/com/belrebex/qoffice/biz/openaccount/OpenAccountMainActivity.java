/*
 * Lists the accounts held in the local store and opens the chat for the one tapped. The list is
 * reloaded in onResume, so it is fetched again each time the screen comes back to the front, for
 * example after unfollowing on the detail page. loadAccounts shows a progress dialog, asks the
 * repository for the local accounts, keeps the result in the accounts field and calls updateList.
 * Item clicks read from that same field, so a tap always maps to the most recently loaded list.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendarel.adapter.OpenAccountListAdapter;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.openaccount.OpenAccountRepositoryImpl;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;

import java.util.List;

public class OpenAccountMainActivity extends SwipeBackActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, OpenAccountMainActivity.class);
        context.startActivity(intent);
    }

    private List<OpenAccountVo> accounts;
    private ListView listView;
    private View emptyView;
    private OpenAccountListAdapter adapter;
    private View backButton;
    private OpenAccountRepositoryImpl accountService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openaccountmain);

        // Must be set here, because onResume, which always follows onCreate, calls loadAccounts
        // and uses it.
        accountService = (OpenAccountRepositoryImpl) RepoProvider.getInstance().getMailRepo();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAccounts();
    }

    @SuppressLint("WrongViewCast")
    private void initViews() {
        emptyView = (View) findViewById(R.id.empty);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.asm_listview);
    }

    private void loadAccounts() {
        listView.setFastScrollEnabled(true);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Set again on every resume, replacing the previous listener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check ignores taps beyond the stored list: position 5 with three
                // accounts does nothing.
                if (accounts != null && accounts.size() > position) {
                    ChatDetailActivity.openChat(OpenAccountMainActivity.this, accounts.get(position).openId, accounts.get(position).name, 3);
                    LinkHandler.sendMessage(TrackEvents.OPEN_ACCOUNT_ITEM_CLICK);
                }
            }
        });
        showProgressDialog();
        accountService.loadLocalAccounts(new DataCallback<List<OpenAccountVo>>(this) {
            @Override
            public void onDataSuccess(List<OpenAccountVo> accounts) {
                hideProgressDialog();
                OpenAccountMainActivity.this.accounts = accounts;
                updateList();
            }
        });
    }

    private void updateList() {
        // A null or empty result removes the adapter so the empty view shows. Each non-empty
        // result gets a new adapter rather than refreshing the old one.
        if (accounts == null || accounts.size() == 0) {
            listView.setEmptyView(emptyView);
            listView.setAdapter(null);
        } else {
            adapter = new OpenAccountListAdapter(OpenAccountMainActivity.this, accounts);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                // The back view behaves like the system back key.
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
