/*
 * Shows invoices as pages of a ViewPager, with a page counter, a scan key and an empty page after
 * the last invoice. onCreate first asks the presenter whether the user is an admin, and that
 * answer (false on error) starts the first load. LoadInvoicesCallback delivers the loaded list to
 * showInvoices. A delete from the pager adapter goes through delete and presenter.deleteInvoice,
 * and comes back through onInvoiceDeleted. The static currentInvoice follows the invoice on the
 * shown page and is cleared in onDestroy.
 */
package com.belrebex.qoffice.biz.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.invoice.adapter.InvoicePagerAdapter;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;

import java.util.ArrayList;
import java.util.List;

public class InvoiceListActivity extends AppBaseActivity implements InvoicePagerAdapter.OnDeleteListener, InvoiceListView {
    /**
     * Static, so other classes can read the shown invoice without a reference to this activity; it
     * is null after onDestroy.
     */
    public static InvoiceVo currentInvoice;
    private List<InvoiceVo> invoices;
    private int currentPage;
    private InvoicePagerAdapter pagerAdapter;
    /**
     * Null until the first admin check answers, so that the first answer always triggers a load,
     * whether true or false.
     */
    private Boolean adminFlag;
    @BindView(R.id.tv_page)
    TextView mTvPage;
    @BindView(R.id.tv_page_total)
    TextView mTvPageTotal;
    @BindView(R.id.fi_scan)
    View mFiScan;
    @BindView(com.belrebex.base.R.id.viewpager)
    ViewPager mViewPager;

    public static void start(Context context) {
        Intent intent = new Intent(context, InvoiceListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public InvoicePresenter createPresenter() {
        return new InvoicePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();

        // The first invoice load starts from refreshAdmin, once this check succeeds or fails.
        disposables.add(((InvoicePresenter) getPresenter()).checkAdmin()
                .subscribe(this::refreshAdmin, this::onLoadError));
    }

    /**
     * A failed check counts as non-admin, so the list still loads.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        refreshAdmin(false);
    }

    private void refreshAdmin(boolean isAdmin) {
        // Reloads from page 0 only when the status is new or changed: null then true loads, true
        // then true does nothing.
        if (adminFlag == null || !adminFlag.equals(isAdmin)) {
            adminFlag = isAdmin;
            ((InvoicePresenter) getPresenter()).loadInvoices(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentInvoice = null;
    }


    @OnClick({R.id.fi_add, R.id.fi_scan})
    void btnClick(View view) {
        switch (view.getId()) {
            case R.id.fi_add:
                // A null flag counts as non-admin; request code 10001 makes onActivityResult
                // reload from page 0.
                AddOrEditInvoiceActivity.startAsAdmin(this, adminFlag != null && adminFlag, 10001);
                break;
            case R.id.fi_scan:
                QrcodeActivity.start(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK, code 10001 reloads from the first page, while 10002 reloads and returns to
        // the page last shown.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                ((InvoicePresenter) getPresenter()).loadInvoices(0);
            } else if (requestCode == 10002) {
                ((InvoicePresenter) getPresenter()).loadInvoices(currentPage);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_list;
    }


    @Override
    public void showInvoices(List<InvoiceVo> invoices, int page) {
        // With a null list, the pager still gets the one empty page, so the count reads "/1".
        if (invoices == null) {
            invoices = new ArrayList<>();
        }

        // empty item shown as the last page, after the real invoices
        invoices.add(new InvoiceVo());
        // Kept with the trailing empty item, so an index here matches an adapter position.
        this.invoices = invoices;

        if (pagerAdapter == null) {
            mViewPager.setPageTransformer(true, new ScalePageTransformer());
            // adminFlag reaches the adapter only here; later reloads reuse the adapter and only
            // replace its data.
            pagerAdapter = new InvoicePagerAdapter(this, invoices, this, adminFlag);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                    updatePageIndex();

                    showScanKey();
                    // Reads the field, not the parameter, because this listener is made once and
                    // must follow later reloads.
                    currentInvoice = InvoiceListActivity.this.invoices.get(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            pagerAdapter.setInvoices(invoices);
            mViewPager.setAdapter(pagerAdapter);
        }

        // For page 0, setCurrentItem is not called and currentPage is simply reset.
        if (page != 0) {
            currentPage = page;
            mViewPager.setCurrentItem(page);
        } else {
            currentPage = 0;
        }
        updatePageIndex();
        // a reload that stays on page 0 selects no page: the scan key follows the page shown
        showScanKey();
        // The total counts the empty page, so 3 invoices show "/4".
        updatePageTotal(invoices.size());
        // page must index into the list including the empty item, or get throws.
        currentInvoice = this.invoices.get(currentPage);
    }

    private void showScanKey() {
        // Hides the scan key on the last page, the empty item: with a count of 4, page index 3
        // hides it.
        if (currentPage == pagerAdapter.getCount() - 1) {
            mFiScan.setVisibility(View.GONE);
        } else {
            mFiScan.setVisibility(View.VISIBLE);
        }
    }

    private void updatePageIndex() {
        // Shown 1-based, so index 0 reads "1".
        mTvPage.setText("" + (currentPage + 1));
    }

    private void updatePageTotal(int size) {
        mTvPageTotal.setText("/" + size);
    }

    @Override
    public void onInvoiceDeleted(long id) {
        pagerAdapter.removeInvoice(id);

        // Setting the adapter again rebuilds the pages after the removal, and the next line
        // restores the page that was shown.
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(currentPage);

        updatePageTotal(pagerAdapter.getCount());
        // staying on page 0 selects no page: the scan key follows the page shown
        showScanKey();
        // Also removes an entry built from the deleted id from the activity's list, before
        // currentInvoice is looked up by the current page.
        invoices.remove(new InvoiceVo(id));
        currentInvoice = invoices.get(currentPage);
    }

    @Override
    public void delete(long id) {
        ((InvoicePresenter) getPresenter()).deleteInvoice(id);
    }
}
