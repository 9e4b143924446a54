/*
 * Keeps memos, sent as PersonalRemind, in step between PersonalRemindManager and the local memo
 * store. Writes go to the server first, and the store changes only in doOnNext or doOnComplete,
 * after the server answers. loadMemo emits the cached memo and then the server copy, and the
 * server copy is also inserted into the store.
 */
package com.zendarel.repository;

import com.belrebex.component.AppContext;
import com.zendarel.remote2.PersonalRemindManager;
import com.belrebex.base.core.db.entity.MemoEntity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.remindstruct.PersonalRemind;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.biz.workbench.model.memo.mapper.MemoMapper;

import io.reactivex.Completable;
import io.reactivex.Observable;

public class MemoRepository implements com.zendarel.datasource.MemoRepository {


    @Override
    public Observable<Long> addMemo(MemoVO vo) {
        // The id emitted by the server is set on the vo before conversion, so the inserted row is
        // keyed by it.
        return PersonalRemindManager.getInstance().createPersonalRemind2(MemoMapper.INSTANCE.voToAce(vo)).doOnNext((aLong) -> {
            vo.setMemoId(aLong);
            MemoEntity entity = MemoMapper.INSTANCE.voTodb(vo);
            AppContext.getInstance().getMemoStore().insertMemoEntity(entity);
        });
    }

    // Emits the cached copy first, then the server copy.
    @Override
    public Observable<MemoVO> loadMemo(long memoId) {
        return Observable.concat(loadLocal(memoId), loadRemote(memoId));
    }

    @Override
    public Observable<Long> updateMemo(MemoVO vo) {
        PersonalRemind aceVo = MemoMapper.INSTANCE.voToAce(vo);
        return PersonalRemindManager.getInstance().editPersonalRemind2(vo.getMemoId(), aceVo).doOnNext((aLong) -> {
            // The server may answer with a new id for the edited memo
            if (vo.getMemoId() != aLong.longValue()) {
                // Example: an edit of memo 5 that comes back as 8 sets id 8 and calls
                // replaceMemoEntity. A reply of 5 keeps the id and calls updateMemoEntity.
                vo.setMemoId(aLong);
                MemoEntity entity = MemoMapper.INSTANCE.voTodb(vo);
                AppContext.getInstance().getMemoStore().replaceMemoEntity(entity);
            } else {
                MemoEntity entity = MemoMapper.INSTANCE.voTodb(vo);
                AppContext.getInstance().getMemoStore().updateMemoEntity(entity);
            }

        });
    }

    @Override
    public Completable deleteMemos(long bizType, long bizId) {
        // The cache delete runs only when the server delete completes.
        return PersonalRemindManager.getInstance().deletePersonalRemind(bizType, bizId).doOnComplete(() -> {
            AppContext.getInstance().getMemoStore().deleteMemoEntity(bizType);
        });
    }

    private Observable<MemoVO> loadLocal(long memoId) {
        // filter and map sit after the scheduler transformer, so they run on whatever thread it
        // delivers on. A null entity is dropped before dbToVO.
        return AppContext.getInstance().getMemoStore()
                .loadMemoEntity(memoId)
                .compose(RxSchedulers.ioToMainTransformer())
                .filter((memoEntity) -> memoEntity != null)
                .map((memoEntity) -> MemoMapper.INSTANCE.dbToVO(memoEntity));
    }

    private Observable<MemoVO> loadRemote(long memoId) {
        // The requested memoId is set on each converted vo, and every emission is inserted into
        // the store after the transformer.
        return PersonalRemindManager.getInstance().getPersonalRemind2(memoId)
                .compose(RxSchedulers.ioToMainTransformer())
                .map((aceVo) -> {
                    MemoVO vo = MemoMapper.INSTANCE.aceToVO(aceVo);
                    vo.setMemoId(memoId);
                    return vo;
                })
                .doOnNext((vo) -> {
                    AppContext.getInstance().getMemoStore().insertMemoEntity(MemoMapper.INSTANCE.voTodb(vo));
                });
    }
}
