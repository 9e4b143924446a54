/*
 * Shows the messages that MessagePresenter has already sorted newest first.
 */
package com.zendarel.circle.presenter;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.circle.model.MessageVO;

import java.util.List;

public interface MessageView extends LoadingView {
    void showMessages(List<MessageVO> data);
}
