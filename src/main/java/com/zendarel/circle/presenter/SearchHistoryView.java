/*
 * Receives the sensitive word list from SearchHistoryPresenter, and each word once it is removed
 * or added.
 */
package com.zendarel.circle.presenter;

import com.belrebex.base.core.LoadingView;

import java.util.List;

public interface SearchHistoryView extends LoadingView {

    void showHistory(List<String> list);

    void onHistoryRemoved(String value);

    void onHistoryAdded(String value);
}
