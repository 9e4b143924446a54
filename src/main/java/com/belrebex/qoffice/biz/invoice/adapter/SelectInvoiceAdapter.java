/*
 * Shows a list of invoices in a RecyclerView inside an activity and lets the user pick one. Each
 * row shows the organization name, the tax number when there is one, and a personal or
 * non-personal label. Tapping a row hands the chosen InvoiceVo back to the activity as its result
 * and closes it. InvoiceHolder binds the row views and uses the adapter's activity for resources.
 */
package com.belrebex.qoffice.biz.invoice.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;

import java.util.List;

/**
 * 选择发票适配器
 *
 */

public class SelectInvoiceAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<InvoiceVo> invoices;

    public SelectInvoiceAdapter(Activity activity, List<InvoiceVo> invoices) {
        this.activity = activity;
        this.invoices = invoices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_select_invoice, parent, false);
        return new InvoiceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InvoiceHolder) {
            InvoiceHolder invoiceHolder = (InvoiceHolder) holder;

            // RecyclerView binds only positions below getItemCount, so a null list is never read
            // here.
            final InvoiceVo invoice = invoices.get(position);
            invoiceHolder.mTxtTitle.setText(invoice.getOrgName());
            // Rows are recycled, so visibility is set in both branches; otherwise a row reused
            // from an invoice without a tax number would stay hidden.
            if (TextUtils.isEmpty(invoice.getTaxNumber())) {
                invoiceHolder.mTxtTaxNumber.setVisibility(View.GONE);
            } else {
                invoiceHolder.mTxtTaxNumber.setVisibility(View.VISIBLE);
                invoiceHolder.mTxtTaxNumber.setText(invoice.getTaxNumber());
            }
            if (!invoice.getIsPersonal()) {
                invoiceHolder.mTxtType.setText("单位公用");
                invoiceHolder.mTxtType.setTextColor(activity.getResources().getColor(R.color.c_a_blue));
            } else {
                invoiceHolder.mTxtType.setText("个人私用");
                invoiceHolder.mTxtType.setTextColor(activity.getResources().getColor(R.color.c_a_yellow));
            }

            // The listener is replaced on every bind so it captures this row's invoice; the
            // debouncing listener drops taps that follow too closely on a previous one.
            invoiceHolder.mContainer.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    Intent intent = new Intent();
                    // putExtra accepts the invoice only as a Serializable or Parcelable value,
                    // stored under the key paramInvoice.
                    intent.putExtra("paramInvoice", invoice);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return getInvoiceCount();
    }

    private int getInvoiceCount() {
        // A null list counts as empty, so the adapter can be created with a null list.
        return invoices == null ? 0 : invoices.size();
    }


    /**
     * Inner rather than static because the constructor reads the adapter's activity for the
     * elevation size.
     */
    class InvoiceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_title)
        TextView mTxtTitle;
        @BindView(R.id.txt_tax_number)
        TextView mTxtTaxNumber;
        @BindView(R.id.txt_type)
        TextView mTxtType;
        @BindView(R.id.ll_container)
        View mContainer;

        InvoiceHolder(View itemView) {
            super(itemView);
            ViewCompat.setElevation(itemView, activity.getResources().getDimensionPixelSize(R.dimen.invoice_elevation));
            ButterKnife.bind(this, itemView);
        }
    }

}
