package com.belrebex.qoffice.biz.contacts.selectperson.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.annimon.stream.function.BiConsumer;
import com.belrebex.qoffice.biz.contacts.selectperson.fragment.SelectCallback;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectCallbackVo;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectFragmentVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectRuleVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectVO;
import com.zendarel.contacts.select.SelectPersonPresenter;

import java.util.List;

/**
 * A selectable row of the select-person pages: binds the subclass's views, keeps the row it shows
 * and hands the row's requests to the screen.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected final Context context;
    protected final List<SelectVO> list;
    protected final SelectFragmentVO fragmentVo;
    protected final SelectRuleVO ruleVO;
    protected final SelectCallback callback;
    protected final SelectPersonPresenter presenter;

    protected SelectVO currentVo;
    protected int currentPosition;

    public BaseViewHolder(View itemView, Context context, List<SelectVO> list, SelectFragmentVO vo,
            SelectRuleVO ruleVO, SelectCallback callback, SelectPersonPresenter presenter) {
        super(itemView);
        this.context = context;
        this.list = list;
        this.fragmentVo = vo;
        this.ruleVO = ruleVO;
        this.callback = callback;
        this.presenter = presenter;
        ButterKnife.bind(this, itemView);
    }

    public void bind(SelectVO vo) {
        currentVo = vo;
        currentPosition = list.indexOf(vo);
    }

    protected void dispatchCallback(SelectCallbackVo callbackVo) {
        if (callback != null) {
            callback.dispatchCallback(callbackVo);
        }
    }

    /**
     * Shows the check box in multiple choice only, checked when the row is chosen, and tells the
     * row whether it can be chosen (a fixed row or a person that cannot be chosen cannot) and
     * whether it is checked.
     */
    protected void setupCheckBox(CheckBox checkBox, BiConsumer<Boolean, Boolean> stateConsumer) {
        boolean must = ruleVO.isMustSelect(currentVo);
        boolean checked = must || ruleVO.isSelected(currentVo);
        boolean enabled = !must && !ruleVO.isUnable(currentVo);
        checkBox.setVisibility(ruleVO.isMultipleChoice() ? View.VISIBLE : View.GONE);
        checkBox.setChecked(checked);
        checkBox.setEnabled(enabled);
        stateConsumer.accept(enabled, checked);
    }
}
