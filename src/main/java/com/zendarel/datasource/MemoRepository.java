package com.zendarel.datasource;

import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

import io.reactivex.Observable;

/**
 * 仓库接口之——备忘仓库
 */
public interface MemoRepository {
    /**
     * 添加备忘
     *
     * @param memoVO
     * @return
     */
    Observable<Long> addMemo(MemoVO memoVO);

    /**
     * 加载备忘
     *
     * @param memoId
     * @return
     */
    Observable<MemoVO> loadMemo(long memoId);

    /**
     * 更新备忘
     *
     * @param memoVO
     * @return
     */
    Observable<Long> updateMemo(MemoVO memoVO);

    /**
     * 根据备忘id删除备忘
     *
     * @param memoId
     * @return
     */
    io.reactivex.Completable deleteMemos(long teamId, long memoId);
}
