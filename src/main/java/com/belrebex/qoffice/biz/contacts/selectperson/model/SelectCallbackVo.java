package com.belrebex.qoffice.biz.contacts.selectperson.model;

import java.util.List;

/**
 * What a select page asks of the screen (SelectCallback.dispatchCallback). actionCode: 1 add one
 * row to the selection, 2 add a list, 3 toggle one row, 4 toggle a list, 5 open a page,
 * 6 search the current key within a row's category.
 */
public class SelectCallbackVo {
    private final int actionCode;
    private SelectVO selectVO;
    private List<SelectVO> selectVOList;
    private SelectFragmentVO selectFragmentVO;

    private SelectCallbackVo(int actionCode) {
        this.actionCode = actionCode;
    }

    /** Opens the page fragmentVO. */
    public static SelectCallbackVo nextRequest(SelectFragmentVO fragmentVO) {
        SelectCallbackVo vo = new SelectCallbackVo(5);
        vo.selectFragmentVO = fragmentVO;
        return vo;
    }

    /** The row (at position in its list) was tapped: selects it, or unselects it when it was selected. */
    public static SelectCallbackVo selectRequest(SelectVO selectVO, int position) {
        SelectCallbackVo vo = new SelectCallbackVo(3);
        vo.selectVO = selectVO;
        return vo;
    }

    /** Adds the rows to the selection. */
    public static SelectCallbackVo addListRequest(List<SelectVO> selectVOList) {
        SelectCallbackVo vo = new SelectCallbackVo(2);
        vo.selectVOList = selectVOList;
        return vo;
    }

    /** Toggles each of the rows. */
    public static SelectCallbackVo toggleListRequest(List<SelectVO> selectVOList) {
        SelectCallbackVo vo = new SelectCallbackVo(4);
        vo.selectVOList = selectVOList;
        return vo;
    }

    /** Searches the current key within the category of the row (a "more" row). */
    public static SelectCallbackVo searchRequest(SelectVO selectVO) {
        SelectCallbackVo vo = new SelectCallbackVo(6);
        vo.selectVO = selectVO;
        return vo;
    }

    public int getActionCode() {
        return actionCode;
    }

    public SelectVO getSelectVO() {
        return selectVO;
    }

    public List<SelectVO> getSelectVOList() {
        return selectVOList;
    }

    public SelectFragmentVO getSelectFragmentVO() {
        return selectFragmentVO;
    }
}
