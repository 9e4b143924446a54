/*
 * View contract that the create presenter fills with the result of one creation request.
 */
package com.zendarel.redpacket.presenter;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.redpacket.model.CreateResultVO;

public interface RedPacketCreateView extends LoadingView {
    void showCreateResult(CreateResultVO data);
}
