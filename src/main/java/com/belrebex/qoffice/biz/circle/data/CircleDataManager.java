package com.belrebex.qoffice.biz.circle.data;

import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.qoffice.biz.circle.model.VillageInfo;
import com.belrebex.qoffice.biz.circle.model.VillageMapper;
import com.zendarel.enterprise.RemoteDataSource;

import io.reactivex.Observable;

/**
 * The life page's data (NewLifeFragment): the village's cards of apps are the organisation's work cards
 * (CardCenterService), asked for the given organisation type.
 */
public class CircleDataManager {
    private static final CircleDataManager INSTANCE = new CircleDataManager();

    public static CircleDataManager getInstance() {
        return INSTANCE;
    }

    public Observable<VillageInfo> getVillageInfo(int orgType, HRequestVo requestVo) {
        requestVo.setOrgType(orgType);
        return RemoteDataSource.getInstance().fetchWorkCards(requestVo).map(VillageMapper.INSTANCE::getDetailList);
    }
}
