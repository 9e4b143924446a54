package com.zendarel.invoice;

import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.invoicetitle.InvoiceTitleClient;
import com.belrebex.protocol.invoicetitle.InvoiceTitleInfo;
import com.belrebex.qoffice.biz.invoice.model.InvoiceMapper;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;
import com.zendarel.holder.LongHolder2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * The invoice titles of the organisation the user opened them for (InvoiceSession): list, add, update and delete
 * through the InvoiceTitle service. Each call runs on the subscribing thread and fails with AceException carrying
 * the service's code.
 */
public class InvoiceManager extends NetworkChecker {
    private static final InvoiceManager INSTANCE = new InvoiceManager();

    public static InvoiceManager getInstance() {
        return INSTANCE;
    }

    public Observable<List<InvoiceVo>> getInvoices() {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            ArrayList<InvoiceTitleInfo> titles = new ArrayList<>();
            int result = InvoiceTitleClient.get().getInvoiceTitles(InvoiceSession.getOrgId(), titles);
            emit(emitter, result, InvoiceMapper.INSTANCE.acesToVos(titles));
        });
    }

    /** Emits the new title with the id the service gave it. */
    public Observable<InvoiceTitleInfo> addInvoice(InvoiceTitleInfo title) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            LongHolder2 id = new LongHolder2();
            int result = InvoiceTitleClient.get().addInvoiceTitle(InvoiceSession.getOrgId(), title, id);
            if (result == 0) {
                title.setId(id.getValue());
            }
            emit(emitter, result, title);
        });
    }

    /** Emits the title as saved. */
    public Observable<InvoiceTitleInfo> updateInvoice(InvoiceTitleInfo title) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            emit(emitter, InvoiceTitleClient.get().updateInvoiceTitle(InvoiceSession.getOrgId(), title), title);
        });
    }

    /** Emits the id of the deleted title. */
    public Observable<Long> deleteInvoice(long id) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            emit(emitter, InvoiceTitleClient.get().delInvoiceTitle(InvoiceSession.getOrgId(), id), id);
        });
    }

    private static <T> void emit(ObservableEmitter<T> emitter, int result, T value) {
        if (result == 0) {
            emitter.onNext(value);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }
}
