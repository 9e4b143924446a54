/*
 * Shows one department, group or tag group row on a select-person page, or the page's select-all
 * row or a search's "more" row. A tap on the row is turned into a SelectCallbackVo request that
 * goes to the screen through the callback. A tap on the arrow opens the row's own page. Select-all
 * works on the page's whole shared list, re-reading the rules on each bind and tap, so its checked
 * state and its request follow the current selection.
 */
package com.belrebex.qoffice.biz.contacts.selectperson.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.selectperson.fragment.SelectCallback;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectCallbackVo;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectFragmentVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectRuleVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectVO;
import com.zendarel.contacts.select.SelectPersonPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A department (4), group (6) or tag group (9) row, with its check box and a way into its page; the
 * select-all row (8) and the "more" row (10) of a search.
 */
public class TagViewHolder extends BaseViewHolder {

    @BindView(R.id.select_cb)
    CheckBox selectCb;
    @BindView(R.id.tag_tv)
    TextView tagTv;
    @BindView(R.id.tag_layout)
    RelativeLayout tagLayout;
    @BindView(R.id.next_fi)
    FontIcon nextFi;
    @BindView(R.id.next_tv)
    TextView nextTv;
    @BindView(R.id.next_layout)
    LinearLayout nextLayout;

    public TagViewHolder(View itemView, Context context, List<SelectVO> list, SelectFragmentVO vo,
            SelectRuleVO ruleVO, SelectCallback callback, SelectPersonPresenter presenter) {
        super(itemView, context, list, vo, ruleVO, callback, presenter);
        // The row and its check box share one handler, so tapping either sends the same request.
        tagLayout.setOnClickListener(v -> onRowClick());
        selectCb.setOnClickListener(v -> onRowClick());
        nextLayout.setOnClickListener(v -> onNextClick());
    }

    @Override
    public void bind(SelectVO vo) {
        super.bind(vo);
        tagTv.setText(vo.getName());
        int type = vo.getViewType();
        // The arrow shows only for types with a page of their own: 4, 6 and 9.
        nextLayout.setVisibility(nextPageType(type) != 0 ? View.VISIBLE : View.GONE);
        if (type == 8) {
            selectCb.setVisibility(View.VISIBLE);
            selectCb.setEnabled(true);
            // Checked only when at least one row can be chosen and none of those is unselected. On
            // a page with no choosable rows the box stays unchecked.
            selectCb.setChecked(!selectableRows().isEmpty() && unselectedRows().isEmpty());
        } else if (type == 10) {
            selectCb.setVisibility(View.GONE);
        } else {
            // A fixed or excluded row also disables taps on its layout, while its check box is
            // disabled by setupCheckBox.
            setupCheckBox(selectCb, (enabled, checked) -> tagLayout.setEnabled(enabled));
        }
    }

    /** The page a row opens: a department's people and sub-departments, a group's members, a tag group's people. */
    private static int nextPageType(int viewType) {
        // Row type mapped to fragment type: department 4 opens 9, group 6 opens 6 (its members),
        // tag group 9 opens 8 (its people). Any other row opens nothing.
        switch (viewType) {
            case 4:
                return 9;
            case 6:
                return 6;
            case 9:
                return 8;
            default:
                return 0;
        }
    }

    private void onRowClick() {
        int type = currentVo.getViewType();
        if (type == 10) {
            dispatchCallback(SelectCallbackVo.searchRequest(currentVo));
        } else if (type == 8) {
            List<SelectVO> unselected = unselectedRows();
            // When everything is already chosen, toggling the whole list unselects it all.
            // Otherwise only the unselected rows are added. With 3 choosable rows and 1 selected,
            // the request carries the other 2.
            if (unselected.isEmpty()) {
                dispatchCallback(SelectCallbackVo.toggleListRequest(selectableRows()));
            } else {
                dispatchCallback(SelectCallbackVo.addListRequest(unselected));
            }
        } else {
            // currentPosition comes from indexOf in bind, and is -1 when the row is no longer in
            // list.
            dispatchCallback(SelectCallbackVo.selectRequest(currentVo, currentPosition));
        }
    }

    private void onNextClick() {
        int pageType = nextPageType(currentVo.getViewType());
        // Guards rows without a next page, whose arrow is hidden anyway.
        if (pageType != 0) {
            // The new page is titled with the row's name and keeps the row as its data, with no
            // preset list.
            dispatchCallback(SelectCallbackVo.nextRequest(
                    new SelectFragmentVO(pageType, currentVo.getName(), currentVo, null)));
        }
    }

    /** The rows of the page that can be chosen (people, departments, groups, tag groups, none fixed or excluded). */
    private List<SelectVO> selectableRows() {
        List<SelectVO> rows = new ArrayList<>();
        for (SelectVO vo : list) {
            int type = vo.getViewType();
            // Person rows (5) count too, though this holder never shows them, so select-all covers
            // the people on the page.
            if ((type == 4 || type == 5 || type == 6 || type == 9)
                    && !ruleVO.isMustSelect(vo) && !ruleVO.isUnable(vo)) {
                rows.add(vo);
            }
        }
        return rows;
    }

    private List<SelectVO> unselectedRows() {
        List<SelectVO> rows = new ArrayList<>();
        // Runs selectableRows again, so each call scans the whole list a second time.
        for (SelectVO vo : selectableRows()) {
            if (!ruleVO.isSelected(vo)) {
                rows.add(vo);
            }
        }
        return rows;
    }
}
