package cn.talbefen.trace.traceStaticstics.model.api;

import cn.talbefen.sdk.core.model.bean.base.ResponseBean;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

public interface ClientStatisticsService {
    @retrofit2.http.ApiName(value = "clientStaticsticsV2", initBootConfig = false)
    Observable<ResponseBean> clientStatistics(@retrofit2.http.JsonEntity JSONObject jsonBody);

    @retrofit2.http.ApiName(value = "flowControlLog", initBootConfig = false)
    Observable<ResponseBean> flowControlLog(@retrofit2.http.JsonField(value = "scenesType") int scenesType,
                                   @retrofit2.http.JsonField(value = "rxBytes") Long rxBytes,
                                   @retrofit2.http.JsonField(value = "rxPackets") Long rxPackets,
                                   @retrofit2.http.JsonField(value = "txBytes") Long txBytes,
                                   @retrofit2.http.JsonField(value = "txPackets") Long txPackets,
                                   @retrofit2.http.JsonField(value = "totalBytes") Long totalBytes,
                                   @retrofit2.http.JsonField(value = "totalPackets") Long totalPackets,
                                   @retrofit2.http.JsonField(value = "networkType") int networkType,
                                   @retrofit2.http.JsonField(value = "startTimestamp") Long startTimestamp,
                                   @retrofit2.http.JsonField(value = "endTimestamp") Long endTimestamp,
                                   @retrofit2.http.JsonField(value = "opusType") int opusType,
                                   @retrofit2.http.JsonField(value = "hwOpusId") String hwOpusId,
                                   @retrofit2.http.JsonField(value = "hwItemId") String hwItemId,
                                   @retrofit2.http.JsonField(value = "playUrl") String playUrl,
                                   @retrofit2.http.JsonField(value = "portal") String portal);
}
