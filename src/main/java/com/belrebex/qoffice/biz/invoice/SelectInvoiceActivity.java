/*
 * Lists invoices passed in as the parcelable list "data" in a vertical RecyclerView. start
 * launches the screen for a result under the caller's request code, and onCreate reads the list
 * and hands it to SelectInvoiceAdapter.
 */
package com.belrebex.qoffice.biz.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.invoice.adapter.SelectInvoiceAdapter;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;

import java.util.ArrayList;

public class SelectInvoiceActivity extends AppBaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    private ArrayList<InvoiceVo> invoices;
    private SelectInvoiceAdapter adapter;

    public static void start(Activity context, ArrayList<InvoiceVo> invoices, int requestCode) {
        Intent intent = new Intent(context, SelectInvoiceActivity.class);
        intent.putParcelableArrayListExtra("data", invoices);
        // Launched for a result, so the caller gets its requestCode back in onActivityResult.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key must match the one start uses; the list is null if the intent lacks the extra.
        invoices = getIntent().getParcelableArrayListExtra("data");

        adapter = new SelectInvoiceAdapter(this, invoices);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_invoice;
    }
}
