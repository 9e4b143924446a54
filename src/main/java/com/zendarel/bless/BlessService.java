package com.zendarel.bless;

import com.belrebex.protocol.traffic.GiveDetail;

import java.util.List;

import io.reactivex.Observable;

/**
 * The bonus (data-volume gift) calls of the red packet screens: a gift's detail, claiming it, and
 * handing one out to a list of mobiles.
 */
public interface BlessService {

    Observable<GiveDetail> getGiveDetail(long giveDetailId);

    /**
     * activationType: 1 now, 2 next month, 3 the month after.
     */
    Observable<Boolean> claimPacket(long giveDetailId, int activationType);

    /**
     * Emits the id of the bonus handed out.
     */
    Observable<Long> sendBonus(String title, int trafficCount, long trafficId, List<String> mobiles);
}
