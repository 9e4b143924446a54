/*
 * Callbacks that RedPacketPresenter drives: grab results with the location used, give details,
 * errors with or without a code, and a packet being removed or grabbed.
 */
package com.zendarel.redpacket;

import com.amap.api.maps2d.model.LatLng;
import com.belrebex.base.core.LoadingView;
import com.belrebex.protocol.redpacketstruct.RedPacketCheckInfo;
import com.belrebex.protocol.traffic.GiveDetail;
import com.belrebex.qoffice.biz.im.model.RedPacketVo;

public interface RedPacketView extends LoadingView {
    void showRedPacketResult(RedPacketCheckInfo redPacketCheckInfo, RedPacketVo redPacketVo, LatLng latLng);
    void showGiveDetail(GiveDetail giveDetail);
    void showErrorWithCode(int code, String err);
    void onPacketRemoved(long packetId);
    void onPacketGrabbed();
}
