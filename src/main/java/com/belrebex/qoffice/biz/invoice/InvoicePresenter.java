/*
 * Starts invoice loading and deletion through InvoiceManager, handing each request to a callback
 * that forwards the result to the InvoiceListView. checkAdmin fetches the admins of the current
 * organisation, applies the io-to-main transformer, and maps the list to whether the current user
 * holds role 1, 0 or 5.
 */
package com.belrebex.qoffice.biz.invoice;

import com.zendarel.account.AccountManager2;
import com.zendarel.invoice.InvoiceManager;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.List;

public class InvoicePresenter extends RequestPresenter<InvoiceListView> {

    public void loadInvoices(int currentPage) {
        // getInvoices takes no page, so the full list reloads; the page rides in the callback back
        // to showInvoices.
        subscribe4(InvoiceManager.getInstance().getInvoices(), new LoadInvoicesCallback(this, currentPage));
    }

    public void deleteInvoice(long id) {
        subscribe4(InvoiceManager.getInstance().deleteInvoice(id), new DeleteInvoiceCallback(this));
    }

    public Observable<Boolean> checkAdmin() {
        // The org id is read when checkAdmin is called, not when the result is subscribed.
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return RepoProvider
                .getInstance()
                .getContactGroupRepo()
                .getAdmins(orgId)
                .compose(RxSchedulers.ioToMainDelayTransformer())
                .map(InvoicePresenter::hasAdminRole);
    }

    // the current user counts as admin with role 1, 0 or 5
    private static Boolean hasAdminRole(List<AdminInfo> adminInfos) throws Exception {
        for (AdminInfo adminInfo : adminInfos) {
            // Entries with no roles are skipped before the uid is compared.
            if (CollectionUtils.isEmpty((Collection) adminInfo.getRoles())) {
                continue;
            }

            // Returns true at the first matching entry; an empty list or no match gives false.
            if (adminInfo.getUid().equals(AccountManager2.getInstance().getUserId())) {
                List<Integer> roles = adminInfo.getRoles();
                if (roles.contains(1) || roles.contains(0) || roles.contains(5)) {
                    return true;
                }
            }
        }
        return false;
    }
}
