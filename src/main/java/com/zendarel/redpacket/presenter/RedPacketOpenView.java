/*
 * Callbacks for the open presenter: record pages, account info, an opened packet's detail with its
 * echoed type and position, the bind result and the signature.
 */
package com.zendarel.redpacket.presenter;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.redpacket.model.AliInfoVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketDetailVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketRecordsDetailVO;

public interface RedPacketOpenView extends LoadingView {

    /**
     * isRefresh is true when the page was requested with lastId 0.
     */
    void showRecords(int type, RedPacketRecordsDetailVO data, boolean isRefresh);

    void showAliInfo(AliInfoVO info);

    void showOpenResult(RedPacketDetailVO info, int redPacketType, int position);

    void showBindResult(AliInfoVO info);

    void showSignature(String signature);
}
