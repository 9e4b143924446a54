/*
 * Contract for red packet server calls as RxJava streams. Queries emit a value through an
 * Observable. Actions with no payload, such as the SMS code calls, unbinding and send
 * confirmation, only complete or fail through a Completable.
 */
package com.zendarel.redpacket2;

import com.belrebex.protocol.redpacketstruct.RedPacketCheckInfo;
import com.belrebex.protocol.redpacketstruct.RedPacketCreation;
import com.belrebex.qoffice.biz.redpacket.model.AliInfoVO;
import com.belrebex.qoffice.biz.redpacket.model.CreateResultVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketDetailVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketRecordsDetailVO;
import com.belrebex.qoffice.biz.redpacket.model.SubRedPacketDetailVO;

import io.reactivex.Completable;
import io.reactivex.Observable;

public interface RedPacketApi {

    /**
     * Coordinates are passed longitude before latitude.
     */
    Observable<RedPacketCheckInfo> checkStatus(long redPacketId, double longitude, double latitude);

    /**
     * offset is the last seen id; the open presenter passes 0 for the first page and its page size
     * as limit.
     */
    Observable<RedPacketRecordsDetailVO> getRecordsList(int type, long offset, int limit);

    Observable<RedPacketDetailVO> getRedPacketDetail(long redPacketId);

    Observable<CreateResultVO> createRedPacket(RedPacketCreation creation, int redPacketType);

    Observable<SubRedPacketDetailVO> openRedPacket(long redPacketId, double longitude, double latitude);

    Completable sendSmsCode(int codeType, String key);

    Completable verifySmsCode(String code, String key);

    Observable<AliInfoVO> getUserBindAccount();

    Observable<String> bindAccountSignature();

    Observable<AliInfoVO> bindAccount(String signature);

    Completable unbindAccount(String unbind);

    Completable affirmSendMsg(long redPacketId);

}
