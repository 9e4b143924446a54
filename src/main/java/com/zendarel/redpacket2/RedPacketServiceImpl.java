/*
 * Implements RedPacketApi by forwarding every call to the RedPacketRepository singleton and
 * returning its Observable or Completable unchanged. The class keeps no state of its own, and the
 * repository is looked up again on each call. Only two methods add logic: openRedPacket fills in
 * the signed-in user's name, and getRecordsList chooses between the sent and received record
 * lists.
 */
package com.zendarel.redpacket2;

import com.zendarel.account.AccountManager2;
import com.belrebex.protocol.redpacketstruct.RedPacketCheckInfo;
import com.belrebex.protocol.redpacketstruct.RedPacketCreation;
import com.belrebex.qoffice.biz.redpacket.model.AliInfoVO;
import com.belrebex.qoffice.biz.redpacket.model.CreateResultVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketDetailVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketRecordsDetailVO;
import com.belrebex.qoffice.biz.redpacket.model.SubRedPacketDetailVO;

import io.reactivex.Observable;
import io.reactivex.Completable;

public class RedPacketServiceImpl implements RedPacketApi {

    @Override
    public Observable<CreateResultVO> createRedPacket(RedPacketCreation creation, int source) {
        return RedPacketRepository.getInstance().createRedPacket(creation, source);
    }

    @Override
    public Observable<SubRedPacketDetailVO> openRedPacket(long id, double latitude, double longitude) {
        // The user name is read from AccountManager2 when this method is called, not when the
        // Observable is subscribed, so the value passed to the repository is fixed at that moment.
        return RedPacketRepository.getInstance().openRedPacket2(id, AccountManager2.getInstance().getUserName(), latitude, longitude);
    }

    @Override
    public Observable<RedPacketCheckInfo> checkStatus(long id, double latitude, double longitude) {
        return RedPacketRepository.getInstance().checkStatus2(id, latitude, longitude);
    }

    @Override
    public Observable<RedPacketDetailVO> getRedPacketDetail(long id) {
        return RedPacketRepository.getInstance().getRedPacketDetail2(id);
    }

    @Override
    public Observable<RedPacketRecordsDetailVO> getRecordsList(int type, long lastId, int pageSize) {
        // Only type 1 selects the sent list; any other value, such as 0 or 2, falls through to the
        // received list, with lastId and pageSize passed along as given.
        if (type == 1) {
            return RedPacketRepository.getInstance().getSendRedPacketList2(lastId, pageSize);
        }
        return RedPacketRepository.getInstance().getRecvRedPacketList2(lastId, pageSize);
    }

    @Override
    public Observable<AliInfoVO> getUserBindAccount() {
        return RedPacketRepository.getInstance().getUserBindAccount2();
    }

    @Override
    public Completable affirmSendMsg(long id) {
        return RedPacketRepository.getInstance().affirmSendMsg2(id);
    }

    @Override
    public Completable sendSmsCode(int countryCode, String mobile) {
        return RedPacketRepository.getInstance().sendSmsCode2(countryCode, mobile);
    }

    @Override
    public Completable verifySmsCode(String mobile, String code) {
        return RedPacketRepository.getInstance().verifySmsCode2(mobile, code);
    }

    @Override
    public Observable<String> bindAccountSignature() {
        return RedPacketRepository.getInstance().bindAccountSignature2();
    }

    /**
     * The auth code goes to the repository as given, and the bound account info arrives through
     * the returned Observable.
     */
    @Override
    public Observable<AliInfoVO> bindAccount(String authCode) {
        return RedPacketRepository.getInstance().bindAccount2(authCode);
    }

    @Override
    public Completable unbindAccount(String aliAccount) {
        return RedPacketRepository.getInstance().unbindAccount2(aliAccount);
    }
}
