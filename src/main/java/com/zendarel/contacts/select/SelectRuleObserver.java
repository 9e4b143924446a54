/*
 * Passes the result of rule resolution to a two-argument consumer. The presenter subscribes it to
 * a stream that emits a pair of user lists, and each pair it receives is split into its two lists
 * for the consumer.
 */
package com.zendarel.contacts.select;

import com.annimon.stream.function.BiConsumer;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.core.utils.Pair;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

class SelectRuleObserver extends RequestPresenter<SelectSearchView>.ResultCallback<Pair<List<UserVo>, List<UserVo>>> {
    final BiConsumer<List<UserVo>, List<UserVo>> resultConsumer;
    final SelectSearchPresenter presenter;

    SelectRuleObserver(SelectSearchPresenter presenter, BiConsumer<List<UserVo>, List<UserVo>> resultConsumer) {
        // ResultCallback is an inner class, so its constructor needs the presenter as enclosing
        // instance.
        presenter.super();
        this.presenter = presenter;
        this.resultConsumer = resultConsumer;
    }

    @Override
    public void processData(Pair<List<UserVo>, List<UserVo>> pair) {
        // A null consumer makes the result be dropped silently. first is every joined user and
        // second is those still free to deselect.
        if (resultConsumer != null) {
            resultConsumer.accept(pair.first, pair.second);
        }
    }
}
