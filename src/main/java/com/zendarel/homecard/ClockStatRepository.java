/*
 * Fetches a sales-scene URL for an organization through ClockStatClient as a lazily run
 * Observable. It uses the same double-checked singleton and status-code handling as the other
 * repositories here.
 */
package com.zendarel.homecard;

import com.zendarel.holder.StringHolder;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.clockstat.ClockStatClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class ClockStatRepository extends NetworkChecker {

    private static volatile ClockStatRepository instance;

    private ClockStatRepository() {
    }

    public static ClockStatRepository getInstance(){
        if (instance == null) {
            synchronized (ClockStatRepository.class) {
                if (instance == null) {
                    instance = new ClockStatRepository();
                }
            }
        }
        return instance;
    }

    public Observable<StringHolder> getSalesSceneUrl2(Long orgId) {
        return Observable.create(emitter -> fetchSalesSceneUrl(orgId, emitter));
    }

    private void fetchSalesSceneUrl(Long orgId, ObservableEmitter emitter) throws Exception {

        if (isThereInternetConnection(emitter)){
            // The client writes the URL into this holder, and the holder itself, not a string, is
            // emitted on status 0.
            StringHolder url = new StringHolder();

            int ret = ClockStatClient.get().getSalesSceneUrl(orgId, url);

            if (ret == 0) {

                emitter.onNext(url);
                emitter.onComplete();
            } else {
                // Any nonzero status becomes an AceException carrying that code.
                emitter.onError(new AceException(ret));
            }
        }
    }
}
