/*
 * Wraps the blocking red packet and account service clients in RxJava sources. Each
 * package-private method returns an Observable or Completable whose create lambda runs the
 * matching private do-method on every subscription. That method checks connectivity through
 * isThereInternetConnection, builds request and out-holder objects, makes one client call and
 * turns its int return code into onNext and onComplete, or into onError with an AceException.
 * Account lookup and binding also write the mapped account into RedPacketCache, which the
 * presenters read before they fetch.
 */
package com.zendarel.redpacket2;

import com.zendarel.holder.LongHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.euic.BindAccountRequest;
import com.belrebex.protocol.euic.BindAccountSignatureRequest;
import com.belrebex.protocol.euic.RedEnvelopesServiceClient;
import com.belrebex.protocol.euic.Response;
import com.belrebex.protocol.euic.SendSmsCodeRequest;
import com.belrebex.protocol.euic.UnbindAccountRequest;
import com.belrebex.protocol.euic.UserBindAccountRequest;
import com.belrebex.protocol.euic.UserBindAccountResponse;
import com.belrebex.protocol.euic.VerifySmsCodeRequest;
import com.belrebex.protocol.redpacketsrv.RedPacketSrvClient;
import com.belrebex.protocol.redpacketstruct.RecvRedPacketOutline;
import com.belrebex.protocol.redpacketstruct.RedPacketCheckInfo;
import com.belrebex.protocol.redpacketstruct.RedPacketCreation;
import com.belrebex.protocol.redpacketstruct.RedPacketDetail;
import com.belrebex.protocol.redpacketstruct.ResultMsg;
import com.belrebex.protocol.redpacketstruct.SendRedPacketOutline;
import com.belrebex.protocol.redpacketstruct.SubRedPacketDetail;
import com.belrebex.qoffice.biz.redpacket.RedPacketCache;
import com.belrebex.qoffice.biz.redpacket.model.AliInfoVO;
import com.belrebex.qoffice.biz.redpacket.model.CreateResultVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketDetailVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketRecordsDetailVO;
import com.belrebex.qoffice.biz.redpacket.model.SubRedPacketDetailVO;
import com.belrebex.qoffice.biz.redpacket.model.mapper.RedPacketMapper;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.TreeMap;

public class RedPacketRepository extends NetworkChecker {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static RedPacketRepository instance;
    private RedPacketRepository(){

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * private constructor stops other classes from building their own.
     */
    public static RedPacketRepository getInstance(){
        if (instance == null){
            instance = new RedPacketRepository();
        }
        return instance;
    }

    /**
     * Nothing is sent until something subscribes, and each new subscriber repeats the server call,
     * because Observable.create runs its lambda once per subscriber.
     */
    Observable<CreateResultVO> createRedPacket(RedPacketCreation creation, int redPacketType) {
        return Observable.create(e -> doCreateRedPacket(redPacketType,creation,e));
    }

    /**
     * When the connectivity check fails, this method emits nothing itself and returns. Exceptions
     * thrown by the client call are routed to onError by Observable.create.
     */
    private void doCreateRedPacket(int redPacketType, RedPacketCreation creation, ObservableEmitter<CreateResultVO> e) throws Exception {
        if (isThereInternetConnection(e)) {
            LongHolder2 refId = new LongHolder2();
            StringHolder signature = new StringHolder();
            ResultMsg resultMsg = new ResultMsg();
            // ext stays empty for every type except 2, which gets a single entry with key 2 and
            // value "MD5".
            TreeMap<Integer, String> ext = new TreeMap<>();
            if (redPacketType == 2){
                ext.put(2,"MD5");
            }
            // refId, signature and resultMsg are out-parameters read after the call; a return of 0
            // means success, and any other value is the error code.
            int ret = RedPacketSrvClient.get().addRedPacket(creation, redPacketType, ext, refId, signature, resultMsg);
            if (ret == 0) {
                // The result carries the new id, the returned signature and the requested type;
                // for example, type 2 with id 9001 yields CreateResultVO(9001, sig, 2).
                e.onNext(new CreateResultVO(refId.get(), signature.get(), redPacketType));
                e.onComplete();
            } else {
                // resultMsg's text becomes the exception message, alongside the non-zero return
                // code.
                e.onError(new AceException(ret, resultMsg.getErrMsg()));
            }
        }
    }

    /**
     * Callers pass longitude before latitude, but the lambda swaps them, so doOpenRedPacket and
     * the client receive latitude first.
     */
    Observable<SubRedPacketDetailVO> openRedPacket2(long redPacketId, String signature, double longitude, double latitude) {
        return Observable.create(e -> doOpenRedPacket(redPacketId, signature, latitude, longitude, e));
    }

    private void doOpenRedPacket(long redPacketId, String signature, double latitude, double longitude, ObservableEmitter<SubRedPacketDetailVO> e) throws Exception {
        if (isThereInternetConnection(e)) {
            SubRedPacketDetail subRedPacketDetail = new SubRedPacketDetail();
            ResultMsg resultMsg = new ResultMsg();

            int ret = RedPacketSrvClient.get().openRedPacket(redPacketId, signature, latitude, longitude, subRedPacketDetail, resultMsg);
            if (ret == 0) {
                SubRedPacketDetailVO subVo = RedPacketMapper.INSTANCE.subAce2Vo(subRedPacketDetail);
                // A null mapper result is replaced by an empty VO, because RxJava 2 rejects null
                // in onNext.
                e.onNext(subVo != null ? subVo : new SubRedPacketDetailVO());
                e.onComplete();
            } else {
                e.onError(new AceException(ret, resultMsg.getErrMsg()));
            }
        }
    }

    Observable<RedPacketCheckInfo> checkStatus2(long redPacketId,double longitude, double latitude) {
        // Same swap as openRedPacket2: the public order is longitude, latitude, and the client
        // gets latitude, longitude.
        return Observable.create(e -> doCheckStatus(redPacketId,latitude,longitude,e));
    }

    private void doCheckStatus(long redPacketId, double latitude, double longitude, ObservableEmitter<RedPacketCheckInfo> e) throws Exception {
        if (isThereInternetConnection(e)) {
            RedPacketCheckInfo checkInfo = new RedPacketCheckInfo();
            ResultMsg resultMsg = new ResultMsg();
            int ret = RedPacketSrvClient.get().checkStatus(redPacketId,latitude,longitude,checkInfo,resultMsg);
            if (ret == 0){
                // The raw protocol object is emitted without being mapped to a VO.
                e.onNext(checkInfo);
                e.onComplete();
            }else {
                e.onError(new AceException(ret, resultMsg.getErrMsg()));
            }
        }
    }

    Observable<RedPacketDetailVO> getRedPacketDetail2(long redPacketId) {
        return Observable.create(e -> doGetRedPacketDetail(redPacketId, e));
    }

    /**
     * Reads one packet's detail by id and maps the protocol detail through RedPacketMapper before
     * emitting it.
     */
    private void doGetRedPacketDetail(long redPacketId, ObservableEmitter<RedPacketDetailVO> e) throws Exception {
        if (isThereInternetConnection(e)) {
            RedPacketDetail detail = new RedPacketDetail();
            ResultMsg resultMsg = new ResultMsg();
            int ret = RedPacketSrvClient.get().getRedPacketDetail(redPacketId, detail, resultMsg);
            if (ret == 0) {
                RedPacketDetailVO value = RedPacketMapper.INSTANCE.ace2Vo(detail);
                // A null mapping falls back to an empty RedPacketDetailVO, so this path never
                // emits null.
                e.onNext(value != null ? value : new RedPacketDetailVO());
                e.onComplete();
            } else {
                e.onError(new AceException(ret, resultMsg.getErrMsg()));
            }
        }
    }

    /**
     * Like the other wrappers, this makes a fresh server call for each subscriber.
     */
    Observable<RedPacketRecordsDetailVO> getRecvRedPacketList2(long lastId, int num) {
        return Observable.create(e -> doGetRecvRedPacketList(lastId, num, e));
    }

    /**
     * lastId and num are passed through to the client as the page cursor and size.
     */
    private void doGetRecvRedPacketList(long lastId, int num, ObservableEmitter<RedPacketRecordsDetailVO> e) throws Exception {
        if (isThereInternetConnection(e)) {
            LongHolder2 hasReceived = new LongHolder2();
            LongHolder2 totalCount = new LongHolder2();
            LongHolder bestAmount = new LongHolder();
            LongHolder totalAmount = new LongHolder();
            ArrayList<RecvRedPacketOutline> recvRecords = new ArrayList<>();
            ResultMsg resultMsg = new ResultMsg();

            int ret = RedPacketSrvClient.get().getRecvRedPacketList(lastId, num, hasReceived, totalCount, bestAmount, totalAmount, recvRecords, resultMsg);
            if (ret == 0) {
                // The two LongHolder values are narrowed with an int cast to fit the VO
                // constructor, while the LongHolder2 values go in as returned; the outline list is
                // passed on unmapped.
                e.onNext(new RedPacketRecordsDetailVO(hasReceived.get(), totalCount.get(), (int) bestAmount.get(), (int) totalAmount.get(), recvRecords));
                e.onComplete();
            } else {
                e.onError(new AceException(ret, resultMsg.getErrMsg()));
            }
        }
    }

    Observable<RedPacketRecordsDetailVO> getSendRedPacketList2(long lastId, int num) {
        return Observable.create(e -> doGetSendRedPacketList(lastId, num, e));
    }

    /**
     * Mirrors the received-list call for sent packets, with a different set of out-parameters and
     * a different VO constructor.
     */
    private void doGetSendRedPacketList(long lastId, int num, ObservableEmitter<RedPacketRecordsDetailVO> e) throws Exception {
        if (isThereInternetConnection(e)) {
            LongHolder2 redPacketCount = new LongHolder2();
            LongHolder2 totalAmount = new LongHolder2();
            LongHolder longestTime = new LongHolder();
            ArrayList<SendRedPacketOutline> sendRecords = new ArrayList<>();
            ResultMsg resultMsg = new ResultMsg();
            int ret = RedPacketSrvClient.get().getSendRedPacketList(lastId, num, redPacketCount, totalAmount, longestTime, sendRecords, resultMsg);
            if (ret == 0) {
                // Only longestTime is narrowed to int; the count and total amount pass through
                // unchanged.
                e.onNext(new RedPacketRecordsDetailVO(redPacketCount.get(), totalAmount.get(), (int) longestTime.get(), sendRecords));
                e.onComplete();
            } else {
                e.onError(new AceException(ret, resultMsg.getErrMsg()));
            }
        }
    }

    /**
     * Takes no arguments; the request is built inside doGetUserBindAccount.
     */
    Observable<AliInfoVO> getUserBindAccount2() {
        return Observable.create(e -> doGetUserBindAccount(e));
    }

    /**
     * Errors come from two levels. A non-zero client return becomes AceException(ret) with no
     * message. A zero return with resp.getSuccess() false uses the server's code and message; for
     * example, ret 0, success false and code 4001 give AceException(4001, message).
     */
    private void doGetUserBindAccount(ObservableEmitter<AliInfoVO> e) throws Exception {
        if (isThereInternetConnection(e)) {
            UserBindAccountRequest request = new UserBindAccountRequest();
            // Pay type is fixed at 1, the same value the signature, bind and unbind requests use.
            request.setPayType(1);
            UserBindAccountResponse response = new UserBindAccountResponse();
            Response resp = new Response();
            int ret = RedEnvelopesServiceClient.get().getUserBindAccount(request, response, resp);
            if (ret == 0) {
                if (resp.getSuccess()) {
                    AliInfoVO info = RedPacketMapper.INSTANCE.ace2Vo(response);
                    // The mapped account is cached before it is emitted, so a later loadAliInfo in
                    // either presenter shows it before its own fetch finishes.
                    RedPacketCache.setAliInfo(info);
                    e.onNext(info);
                    e.onComplete();
                } else {
                    e.onError(new AceException((int) resp.getCode(), resp.getMessage()));
                }
            } else {
                // ret is the only error detail here, because this client call takes no ResultMsg.
                e.onError(new AceException(ret));
            }
        }
    }

    /**
     * Completes without a value when the client returns 0; any other code fails with resultMsg's
     * text.
     */
    Completable affirmSendMsg2(long refId) {
        return Completable.create(e -> doAffirmSendMsg(refId, e));
    }

    private void doAffirmSendMsg(long refId, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            ResultMsg resultMsg = new ResultMsg();
            int ret = RedPacketSrvClient.get().affirmSendMsg(refId, resultMsg);
            if (ret == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(ret, resultMsg.getErrMsg()));
            }
        }
    }

    Completable sendSmsCode2(int codeType, String key) {
        return Completable.create(e -> doSendSmsCode(codeType, key, e));
    }

    /**
     * codeType and key are copied into the request unchanged; success needs both a zero return and
     * resp.getSuccess() true.
     */
    private void doSendSmsCode(int codeType, String key, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            SendSmsCodeRequest req = new SendSmsCodeRequest();
            req.setCodeType(codeType);
            req.setKey(key);
            Response resp = new Response();
            int ret = RedEnvelopesServiceClient.get().sendSmsCode(req, resp);
            if (ret == 0) {
                if (resp.getSuccess()) {
                    e.onComplete();
                } else {
                    e.onError(new AceException((int) resp.getCode(), resp.getMessage()));
                }
            } else {
                e.onError(new AceException(ret));
            }
        }
    }

    Completable verifySmsCode2(String code, String key) {
        return Completable.create(e -> doVerifySmsCode(code, key, e));
    }

    /**
     * Uses the same two-level result check as doSendSmsCode, with the code and key copied into the
     * request.
     */
    private void doVerifySmsCode(String code, String key, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            VerifySmsCodeRequest req = new VerifySmsCodeRequest();
            req.setCode(code);
            req.setKey(key);
            Response resp = new Response();
            int ret = RedEnvelopesServiceClient.get().verifySmsCode(req, resp);
            if (ret == 0) {
                if (resp.getSuccess()) {
                    e.onComplete();
                } else {
                    e.onError(new AceException((int) resp.getCode(), resp.getMessage()));
                }
            } else {
                e.onError(new AceException(ret));
            }
        }
    }

    Observable<String> bindAccountSignature2() {
        return Observable.create(e -> doBindAccountSignature(e));
    }

    private void doBindAccountSignature(ObservableEmitter<String> e) throws Exception {
        if (isThereInternetConnection(e)) {
            BindAccountSignatureRequest req = new BindAccountSignatureRequest();
            req.setPayType(1);
            StringHolder signature = new StringHolder();
            Response resp = new Response();

            int ret = RedEnvelopesServiceClient.get().bindAccountSignature(req, signature, resp);
            if (ret == 0) {
                if (resp.getSuccess()) {
                    // A null signature is emitted as an empty string, because onNext cannot take
                    // null.
                    e.onNext(signature.get() != null?signature.get():"");
                    e.onComplete();
                } else {
                    e.onError(new AceException((int) resp.getCode(), resp.getMessage()));
                }
            } else {
                e.onError(new AceException(ret));
            }
        }
    }

    Observable<AliInfoVO> bindAccount2(String code) {
        return Observable.create(e -> doBindAccount(code, e));
    }

    /**
     * code goes into the request's code field; on success the mapped account is cached and then
     * emitted, as in doGetUserBindAccount.
     */
    private void doBindAccount(String code, ObservableEmitter<AliInfoVO> e) throws Exception {
        if (isThereInternetConnection(e)) {
            BindAccountRequest req = new BindAccountRequest();
            req.setCode(code);
            req.setPayType(1);
            UserBindAccountResponse resp = new UserBindAccountResponse();
            Response response = new Response();

            int ret = RedEnvelopesServiceClient.get().bindAccount(req, resp, response);
            if (ret == 0) {
                if (response.getSuccess()) {
                    AliInfoVO aliInfo = RedPacketMapper.INSTANCE.ace2Vo(resp);
                    RedPacketCache.setAliInfo(aliInfo);
                    e.onNext(aliInfo);
                    e.onComplete();
                } else {
                    e.onError(new AceException((int) response.getCode(), response.getMessage()));
                }
            } else {
                e.onError(new AceException(ret));
            }
        }
    }

    /**
     * Unbinding returns nothing on success, so it is a Completable.
     */
    Completable unbindAccount2(String code) {
        return Completable.create(e -> doUnbindAccount(code, e));
    }

    /**
     * Sends the code, pay type 1 and the fixed key "unbindAccount", and completes with no value on
     * success.
     */
    private void doUnbindAccount(String code, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            UnbindAccountRequest request = new UnbindAccountRequest();
            request.setCode(code);
            request.setPayType(1);
            request.setKey("unbindAccount");
            Response response = new Response();
            int ret = RedEnvelopesServiceClient.get().unbindAccount(request, response);
            if (ret == 0) {
                if (response.getSuccess()) {
                    e.onComplete();
                } else {
                    e.onError(new AceException((int) response.getCode(), response.getMessage()));
                }
            } else {
                e.onError(new AceException(ret));
            }
        }
    }

}
