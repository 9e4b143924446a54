/*
 * Callbacks the detail presenter uses to show a packet's detail, the linked account, a bind result
 * and a bind signature.
 */
package com.zendarel.redpacket.presenter;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.redpacket.model.AliInfoVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketDetailVO;

public interface RedPacketDetailView extends LoadingView {
    void showDetail(RedPacketDetailVO data);

    void showAliInfo(AliInfoVO info);

    void showBindResult(AliInfoVO info);

    void showSignature(String signature);
}
