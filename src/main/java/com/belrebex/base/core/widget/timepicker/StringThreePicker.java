/*
 * Three-column picker with a title and confirm and cancel buttons, working in one of two modes. In
 * array mode the three columns show independent string lists. In cascade mode column 1 lists the
 * top-level CascadeVo texts, and columns 2 and 3 are refilled from child data as the column above
 * changes. onSelect records each column's text in value1 to value3 and drives the chain in cascade
 * mode: a column 1 choice finds its node, keeps its children in cascadeSubData and fills column 2,
 * then a column 2 choice searches those children and fills column 3. A constructor must set mode
 * and data before initView, which branches on them.
 */
package com.belrebex.base.core.widget.timepicker;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.widget.timepicker.model.CascadeVo;

import java.util.ArrayList;
import java.util.List;

public class StringThreePicker extends FrameLayout implements PickerView.OnSelectListener {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.picker1_view)
    PickerView picker1View;
    @BindView(R.id.picker2_view)
    PickerView picker2View;
    @BindView(R.id.picker3_view)
    PickerView picker3View;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;

    private Context context;
    private int mode = 1;// 1:数组模式;2:级联模式;
    // 级联模式使用
    private List<CascadeVo> cascadeData = new ArrayList<>();
    // 父级改变后，当前picker2数据集合，双向级联使用
    private List<CascadeVo> cascadeSubData;

    /**
     * Used only in mode 1. The context-only and attribute constructors leave all three lists empty
     * and the mode at 1.
     */
    private List<String> picker1Items = new ArrayList<>();
    private List<String> picker2Items = new ArrayList<>();
    private List<String> picker3Items = new ArrayList<>();

    // 暂存picker view选中的值
    private String value1;
    /**
     * In cascade mode, value2 and value3 also serve as the preferred selection when column 2 or 3
     * is refilled, and they are kept only if present in the new list.
     */
    private String value2;
    private String value3;

    private OnConfirmListener confirmListener;

    public StringThreePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public StringThreePicker(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public StringThreePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    // 创建ThreePicker并校验数据
    public StringThreePicker(Context context, List<String> picker1Items, List<String> picker2Items, List<String> picker3Items, String value1, String value2, String value3) {
        super(context);
        this.context = context;
        // Set before initView, since initView picks the loading branch from it.
        this.mode = 1;
        this.picker1Items.clear();
        this.picker2Items.clear();
        this.picker3Items.clear();

        if (!CollectionUtils.isEmpty(picker1Items)) {
            this.picker1Items.addAll(picker1Items);
        }
        if (!CollectionUtils.isEmpty(picker2Items)) {
            this.picker2Items.addAll(picker2Items);
        }
        if (!CollectionUtils.isEmpty(picker3Items)) {
            this.picker3Items.addAll(picker3Items);
        }

        // In array mode initView loads the lists without these values, so they reach confirm
        // unchanged unless a column reports a selection.
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;

        initView();
    }

    // 创建级联模式三级联动控件,并初始化相应数据
    public StringThreePicker(Context context, List<CascadeVo> cascadeData, String value1, String value2, String value3) {
        super(context);
        this.context = context;
        this.mode = 2;
        this.cascadeData.clear();

        if (!CollectionUtils.isEmpty(cascadeData)) {
            this.cascadeData.addAll(cascadeData);
        }

        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;

        initView();
    }


    private void initView() {
        inflate(context, R.layout.string_three_picker, this);
        ButterKnife.bind(this);

        picker1View.setOnSelectListener(this);
        picker2View.setOnSelectListener(this);
        picker3View.setOnSelectListener(this);

        if (this.mode == 1) {
            picker1View.setDataAndSelect(picker1Items);
            picker2View.setDataAndSelect(picker2Items);
            picker3View.setDataAndSelect(picker3Items);
        } else {
            // Only column 1 is filled here, preselecting value1. Columns 2 and 3 get data only
            // through onSelect, once column 1 reports a selection.
            picker1View.setDataAndSelect(CascadeVo.transformCascadeText(cascadeData), value1);
        }
    }


    @Override
    public void onSelect(PickerView pickerView, int position, String text) {
        // One listener serves all three columns, so the caller is told apart by view id.
        if (pickerView.getId() == R.id.picker1_view) {
            // 当前选中picker1 为选中文本赋值
            value1 = text;
            if (mode == 2) {
                CascadeVo cascadeVo = CascadeVo.getCascadeVo(cascadeData, value1);
                // If no node matches the text, column 2 receives an empty list. The children are
                // kept in the field so column 2 lookups search only under the current column 1
                // choice.
                this.cascadeSubData = cascadeVo != null ? cascadeVo.getSubdata() : new ArrayList<>();
                List<String> picker2Items = CascadeVo.transformCascadeText(cascadeSubData);
                // The local shadows the field, so the field value2 changes only when column 2
                // itself reports a selection.
                String value2 = this.value2;
                // For example, with value2 "B" and new items ["X","Y"], "X" is selected. If "B" is
                // in the list it stays selected, and with an empty list value2 is passed along
                // with no items.
                if (!CollectionUtils.isEmpty(picker2Items) && !picker2Items.contains(value2)) {
                    value2 = picker2Items.get(0);
                }
                picker2View.setDataAndSelect(picker2Items, value2);
            }
        } else if (pickerView.getId() == R.id.picker2_view) {
            value2 = text;
            if (mode == 2) {
                // Searching within cascadeSubData resolves the same text correctly under different
                // column 1 parents.
                CascadeVo cascadeVo = CascadeVo.getCascadeVo(cascadeSubData, value2);
                List<String> picker3Items = CascadeVo.transformCascadeText(cascadeVo != null ? cascadeVo.getSubdata() : new ArrayList<>());
                String value3 = this.value3;
                if (!CollectionUtils.isEmpty(picker3Items) && !picker3Items.contains(value3)) {
                    value3 = picker3Items.get(0);
                }
                picker3View.setDataAndSelect(picker3Items, value3);
            }
        } else if (pickerView.getId() == R.id.picker3_view) {
            // Column 3 is the last level, so nothing is refilled.
            value3 = text;
        }
    }

    @OnClick(R.id.confirm_tv)
    public void confirm() {
        // Any value never set by a constructor or a selection is passed as null.
        if (confirmListener != null) {
            confirmListener.onConfirm(value1, value2, value3);
        }
    }

    @OnClick(R.id.cancel_tv)
    public void cancel() {
        // Hides the view only; the values and the listener are kept.
        setVisibility(GONE);
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setTitle(String titleStr) {
        this.titleTv.setText(titleStr);
    }

    /**
     * The cancel text keeps its own color.
     */
    public void setMainColor(@ColorInt int color) {
        titleTv.setTextColor(color);
        picker1View.setLineColor(color);
        picker2View.setLineColor(color);
        picker3View.setLineColor(color);
        confirmTv.setTextColor(color);
    }

    interface OnConfirmListener {
        void onConfirm(String value1, String value2, String value3);
    }

}
