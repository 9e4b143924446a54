/*
 * Loads circle messages from CircleService, sorts them newest first and hands them to the
 * MessageView. On failure it shows only the error message.
 */
package com.zendarel.circle.presenter;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.circle.data.CircleRepositoryImpl;
import com.belrebex.qoffice.biz.circle.data.CircleService;
import com.belrebex.qoffice.biz.circle.model.MessageVO;

import java.util.Collections;
import java.util.List;

public class MessagePresenter extends RequestPresenter<MessageView> {

    private CircleService dataManager = CircleRepositoryImpl.getInstance();

    public void loadMessages() {
        subscribe4(dataManager.getMessages(),
                new ResultCallback<List<MessageVO>>() {
                    @Override
                    public void processData(List<MessageVO> data) {
                        // Comparing rhs to lhs reverses the natural order, so larger times come
                        // first: times 5, 9, 7 end as 9, 7, 5. The received list is sorted in
                        // place.
                        Collections.sort(data, (lhs, rhs) -> Long.compare(rhs.getTime(), lhs.getTime()));
                        getView().showMessages(data);
                    }

                    @Override
                    public void processError(Throwable error) {
                        ErrorHandler.handleError(error, this::showFailure);
                    }

                    private void showFailure(Integer errCode, String errMsg) {
                        getView().showError(errMsg);
                    }
                });
    }
}
