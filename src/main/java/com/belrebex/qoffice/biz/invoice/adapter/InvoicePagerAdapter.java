/*
 * Builds one ViewPager page per entry of the invoices list and treats the last entry as the add
 * page. The list is held by reference: setInvoices swaps it and removeInvoice edits it in place,
 * and both then call notifyDataSetChanged. Because getItemPosition answers POSITION_NONE, the
 * pager then destroys and re-inflates every page, so each page reflects the current list. Each
 * page view is its own key object for isViewFromObject.
 */
package com.belrebex.qoffice.biz.invoice.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.invoice.AddOrEditInvoiceActivity;
import com.belrebex.qoffice.biz.invoice.InvoiceQrCodeActivity;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;

import java.util.Iterator;
import java.util.List;

/**
 * The pages of the invoice list (InvoiceListActivity): one card per invoice title with its name, tax
 * number, QR code (tapped: shown large, InvoiceQrCodeActivity), an edit button (AddOrEditInvoiceActivity,
 * request 10002) and a delete button for the organisation's admins; the list's last item is the empty one
 * the screen adds, shown as the page to add a title from.
 */
public class InvoicePagerAdapter extends PagerAdapter {
    private final Context context;
    private final OnDeleteListener deleteListener;
    private final boolean adminFlag;
    /**
     * Shared with the caller, since removeInvoice changes it in place and the caller's list loses
     * the entry too.
     */
    private List<InvoiceVo> invoices;

    public InvoicePagerAdapter(Context context, List<InvoiceVo> invoices, OnDeleteListener deleteListener, boolean adminFlag) {
        this.context = context;
        this.invoices = invoices;
        this.deleteListener = deleteListener;
        this.adminFlag = adminFlag;
    }

    public void setInvoices(List<InvoiceVo> invoices) {
        this.invoices = invoices;
        notifyDataSetChanged();
    }

    /** Drops the invoice with this id from the pages. */
    public void removeInvoice(long id) {
        // Iterator.remove lets entries be dropped during the walk. Every entry with a matching id
        // is removed, and if none matches the list stays as it was.
        Iterator<InvoiceVo> it = invoices.iterator();
        while (it.hasNext()) {
            if (it.next().getId() == id) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return invoices == null ? 0 : invoices.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_invoice_page, container, false);
        InvoiceVo invoice = invoices.get(position);
        // The last index is the add page whatever invoice sits there. For example, with three
        // entries, positions 0 and 1 are cards and position 2 is the add page.
        boolean addPage = position == invoices.size() - 1;
        TextView title = page.findViewById(R.id.txt_title);
        TextView taxNumber = page.findViewById(R.id.txt_tax_number);
        View delete = page.findViewById(R.id.invoice_delete);
        View edit = page.findViewById(R.id.invoice_edit);
        if (addPage) {
            edit.setVisibility(View.GONE);
            title.setText(R.string.services_invoice_add);
            taxNumber.setText("");
            delete.setVisibility(View.GONE);
        } else {
            title.setText(invoice.getOrgName());
            taxNumber.setText(invoice.getTaxNumber());
            delete.setVisibility(adminFlag ? View.VISIBLE : View.GONE);
            // deleteListener must be non-null whenever adminFlag shows this button, because the
            // tap calls it directly.
            delete.setOnClickListener(v -> deleteListener.delete(invoice.getId()));
            // Needs context to be an Activity, because the edit screen is started for a result
            // through it.
            edit.setOnClickListener(v -> AddOrEditInvoiceActivity.startEdit((Activity) context, invoice, 10002));
            // The QR bitmap is cached on the InvoiceVo, so pages re-inflated after each data
            // change reuse it instead of encoding it again. Its side is 120dp converted to pixels.
            if (invoice.getCodeBitmap() == null) {
                invoice.setCodeBitmap(DensityUtils.createQrCode(invoice.getCodeInfo(), DensityUtils.dp2px(context, 120)));
            }
            ImageView code = page.findViewById(R.id.iv_code);
            code.setImageBitmap(invoice.getCodeBitmap());
            code.setOnClickListener(v -> InvoiceQrCodeActivity.start(context, invoice.getCodeInfo()));
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Asked to delete the invoice title with this id. */
    public interface OnDeleteListener {
        void delete(long id);
    }
}
