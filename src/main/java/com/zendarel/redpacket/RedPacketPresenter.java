/*
 * Presenter for red-packet screens that reports to a RedPacketView. It calls BlessService for give
 * details and claims, the cloud repository's RedPacketApi for status checks, and the IM repository
 * for sending. Each request goes through a RequestPresenter subscribe helper with a
 * ResultCallback. processData updates the view, and processError hands the throwable to
 * ErrorHandler, which calls back with a code and a message.
 */
package com.zendarel.redpacket;

import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.zendarel.bless.BlessService;
import com.zendarel.bless.BlessServiceImpl;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.redpacket2.RedPacketApi;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.protocol.redpacketstruct.RedPacketCheckInfo;
import com.belrebex.protocol.traffic.GiveDetail;
import com.belrebex.qoffice.biz.im.model.RedPacketVo;

public class RedPacketPresenter extends RequestPresenter<RedPacketView> {

    private BlessService packetRepository;
    private RedPacketApi walletRepository;

    /**
     * BlessServiceImpl is created directly, while the wallet API comes from RepoProvider's cloud
     * repository.
     */
    public RedPacketPresenter() {
        packetRepository = new BlessServiceImpl();
        walletRepository = RepoProvider.getInstance().getCloudRepo();
    }

    /**
     * 加载红包领取情况
     * @param packetId
     */
    public void loadGiveDetail(final long packetId) {
        subscribe4(packetRepository.getGiveDetail(packetId),
                new ResultCallback<GiveDetail>() {
                    @Override
                    public void processData(GiveDetail giveDetail) {
                        getView().showGiveDetail(giveDetail);
                    }

                    @Override
                    public void processError(Throwable throwable) {
                        // 统一异常处理
                        ErrorHandler.handle(throwable, (code, err) -> showErrorMessage(code, err));
                    }

                    // Only the message reaches the view; the code is dropped.
                    private void showErrorMessage(Integer code, String err) {
                        getView().showError(err);
                    }
                });
    }

    /**
     * showRedPacketResult receives the check info, the packet and the coordinates as a LatLng. The
     * caller's view is enabled again 1000 ms after success and at once on error; this method never
     * disables it itself.
     */
    public void grabPacket(RedPacketVo redPacketVo, double lat, double lng, View view) {
        subscribe4(walletRepository.checkStatus(redPacketVo.getPacketId(), lat, lng),
                new ResultCallback<RedPacketCheckInfo>() {
                    @Override
                    public void processData(RedPacketCheckInfo giveDetail) {
                        getView().showRedPacketResult(giveDetail, redPacketVo,
                                new LatLng(lat, lng));
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.setEnabled(true);
                                }
                            }
                        }, 1000L);
                    }

                    @Override
                    public void processError(Throwable throwable) {
                        view.setEnabled(true);
                        ErrorHandler.handle(throwable, (code, err) -> showErrorMessage(code, err));
                    }

                    private void showErrorMessage(Integer code, String err) {
                        getView().showError(err);
                    }
                });
    }

    public void loadPacketStatus(long packetId) {
        // affirmSendMsg returns a Completable, which is converted with toObservable for
        // subscribe3. Both callbacks are empty, so neither success nor failure reaches the view.
        subscribe3(walletRepository.affirmSendMsg(packetId).toObservable(),
                new ResultCallback<Object>() {
                    @Override
                    public void processData(Object giveDetail) {

                    }

                    @Override
                    public void processError(Throwable throwable) {

                    }
                }, false);
    }

    /**
     * 抢红包
     * @param packetId
     * @param grabCount
     */
    public void claimPacket(long packetId, int grabCount) {
        // Any successful result calls onPacketGrabbed, including a false Boolean. On error the
        // code is unboxed and passed on with the message, unlike the other methods, which show
        // only the message.
        subscribe4(packetRepository.claimPacket(packetId, grabCount),
                new ResultCallback<Boolean>() {
                    @Override
                    public void processData(Boolean grabbed) {
                        getView().onPacketGrabbed();
                    }

                    @Override
                    public void processError(Throwable throwable) {
                        ErrorHandler.handle(throwable, (code, err) -> showErrorMessage(code, err));
                    }

                    private void showErrorMessage(Integer code, String err) {
                        getView().showErrorWithCode(code.intValue(), err);
                    }
                });
    }

    public void sendPacket(long packetId, String packetText) {
        // Uses subscribeQuietly and ErrorHandler.handleSpecial rather than the helpers above. A
        // successful send tells the view to remove the packet by its id.
        subscribeQuietly(RepoProvider.getInstance().getImRepo().sendPacketMessage(packetId, packetText),
                new ResultCallback<Object>() {
                    @Override
                    public void processData(Object result) {
                        getView().onPacketRemoved(packetId);
                    }

                    @Override
                    public void processError(Throwable throwable) {
                        ErrorHandler.handleSpecial(throwable, (code, err) -> showErrorMessage(code, err));
                    }

                    private void showErrorMessage(Integer code, String err) {
                        getView().showError(err);
                    }
                });
    }
}
