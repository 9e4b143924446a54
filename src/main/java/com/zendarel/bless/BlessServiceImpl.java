/*
 * Wraps each traffic call of BlessService in an Observable that runs the blocking TrafficClient
 * call once per subscription, on whatever thread subscribes. The client fills an out-parameter (a
 * GiveDetail, BooleanHolder or LongHolder) and returns a code. A code of 0 emits the filled value
 * and then completes; any other code fails the stream with an AceException carrying the code and
 * ErrorCodeResolver's message.
 */
package com.zendarel.bless;

import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.traffic.GiveDetail;
import com.belrebex.protocol.traffic.TrafficClient;
import com.zendarel.chat.ErrorCodeResolver;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * BlessService over the Traffic client: each call is made on subscription, code 0 is success and any
 * other code an AceException with its message.
 */
public class BlessServiceImpl extends NetworkChecker implements BlessService {

    @Override
    public Observable<GiveDetail> getGiveDetail(long giveDetailId) {
        return Observable.create(e -> {
            // The emitter is handed to the inherited connection check; when the check answers
            // false, this body emits nothing further itself.
            if (isThereInternetConnection(e)) {
                GiveDetail detail = new GiveDetail();
                int code = TrafficClient.get().getGiveDetail(giveDetailId, detail);
                if (code == 0) {
                    e.onNext(detail);
                    e.onComplete();
                } else {
                    e.onError(new AceException(code, ErrorCodeResolver.getErrorMessage(code)));
                }
            }
        });
    }

    @Override
    public Observable<Boolean> claimPacket(long giveDetailId, int activationType) {
        return Observable.create(e -> {
            if (isThereInternetConnection(e)) {
                BooleanHolder received = new BooleanHolder();
                // received is the client's out-parameter, and its value is read only after a 0
                // code.
                int code = TrafficClient.get().receiveTraffic(giveDetailId, activationType, received);
                if (code == 0) {
                    e.onNext(received.getValue());
                    e.onComplete();
                } else {
                    e.onError(new AceException(code, ErrorCodeResolver.getErrorMessage(code)));
                }
            }
        });
    }

    @Override
    public Observable<Long> sendBonus(String title, int trafficCount, long trafficId, List<String> mobiles) {
        return Observable.create(e -> {
            if (isThereInternetConnection(e)) {
                LongHolder id = new LongHolder();
                // The client gets an ArrayList copy of the mobiles; a null list throws here, and
                // Observable.create turns that into an onError.
                int code = TrafficClient.get().giveTraffic(title, trafficCount, trafficId, new ArrayList<>(mobiles), id);
                if (code == 0) {
                    e.onNext(id.getValue());
                    e.onComplete();
                } else {
                    e.onError(new AceException(code, ErrorCodeResolver.getErrorMessage(code)));
                }
            }
        });
    }
}
