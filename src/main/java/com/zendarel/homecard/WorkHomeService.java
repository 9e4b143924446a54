/*
 * Declares the work home operations as RxJava streams: reads of cards, shortcuts, counts and
 * work-number text are Observables, and writes of cards and shortcuts are Completables that only
 * signal completion or an error.
 */
package com.zendarel.homecard;

import com.zendarel.result.ApiResult;
import com.belrebex.protocol.worknum.WorkNumText;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.HomeWorkVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public interface WorkHomeService {
    Observable<List<HomeCardVo>> getHomeCards();

    Observable<List<HomeCardVo>> getCardList();

    Observable<List<Shortcut>> getShortcuts();

    Completable saveHomeCards(List<HomeCardVo> cardVos);

    Completable addShortcuts(List<Shortcut> shortcutList);

    Completable addShortcut(Shortcut shortcut);

    Completable updateShortcuts(List<Shortcut> shortcutList);

    Observable<Integer> getWorkCount();

    Observable<Integer> getPendingCount();

    /**
     * ApiResult lets an empty result arrive as a normal value, not an error, as the data source's
     * home-work loaders do.
     */
    Observable<ApiResult<HomeWorkVo>> getHomeWork();

    Observable<ApiResult<HomeWorkVo>> getEduHomeWork();

    Observable<ApiResult<WorkNumText>> getWorkNumText(int dataid);

}
