/*
 * Loads, adds and removes sensitive words through CircleAdminManager and reports each result to a
 * SearchHistoryView. The add and remove calls each send one word. Once the server accepts, they
 * echo that same string back to the view, so it can update its list locally. Failures go through
 * ErrorHandler.handleError, and only the message reaches the view.
 */
package com.zendarel.circle.presenter;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.circle.data.CircleAdminManager;

import java.util.List;

public class SearchHistoryPresenter extends RequestPresenter<SearchHistoryView> {

    public void loadSearchHistory() {
        subscribe4(CircleAdminManager.getInstance().getSensitiveWords(),
                new ResultCallback<List<String>>() {
                    @Override
                    public void processData(List<String> data) {
                        // The word list is passed to the view exactly as received.
                        getView().showHistory(data);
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

    public void removeSearchHistory(String value) {
        // The view hears of the removal only after the server call succeeds; on failure the word
        // stays in its list.
        subscribeQuietly(CircleAdminManager.getInstance().removeSensitiveWord(value),
                new ResultCallback() {
                    @Override
                    public void processData(Object data) {
                        getView().onHistoryRemoved(value);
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

    public void addSearchHistory(String value) {
        // Like removal, the view is told only on success and gets the caller's own string back.
        subscribeQuietly(CircleAdminManager.getInstance().addSensitiveWord(value),
                new ResultCallback() {
                    @Override
                    public void processData(Object data) {
                        getView().onHistoryAdded(value);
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
