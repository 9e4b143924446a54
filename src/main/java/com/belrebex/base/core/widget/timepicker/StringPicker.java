/*
 * Shows a title, one scroll picker over a list of strings, and confirm and cancel buttons inside
 * one frame. Each constructor stores the context and, for the list constructor, copies the items
 * before initView builds the layout. initView binds the child views, registers this object as the
 * picker's select listener and loads the items. The picker's select callbacks record the latest
 * text, confirm hands that text to the listener, and cancel hides the view.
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

import java.util.ArrayList;
import java.util.List;

class StringPicker extends FrameLayout implements PickerView.OnSelectListener {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.picker_view)
    PickerView pickerView;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;

    private Context context;

    /**
     * Owned list of items. The two attribute constructors leave it empty, and so does a null or
     * empty list.
     */
    private List<String> items = new ArrayList<>();

    /**
     * Only onSelect writes this. It stays null until the picker reports a selection, and confirm
     * passes it on as it is.
     */
    private String selectedValue;

    /**
     * May be null, in which case confirm does nothing.
     */
    private OnConfirmListener confirmListener;

    public StringPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public StringPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public StringPicker(Context context, List<String> items) {
        super(context);
        this.context = context;
        this.items.clear();

        // addAll copies the elements, so later changes to the caller's list do not reach the
        // picker.
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }

        initView();
    }

    private void initView() {
        // Inflation must come before bind, because binding looks up the required ids among the
        // inflated children and fails if they are absent.
        inflate(context, R.layout.string_picker, this);
        ButterKnife.bind(this);
        pickerView.setOnSelectListener(this);
        pickerView.setDataAndSelect(items);
    }


    @Override
    public void onSelect(PickerView pickerView, int position, String text) {
        selectedValue = text;
    }


    @OnClick(R.id.confirm_tv)
    public void confirm() {
        if (confirmListener != null) {
            confirmListener.onConfirm(this.selectedValue);
        }
    }

    @OnClick(R.id.cancel_tv)
    public void cancel() {
        // Only hides the view. The recorded selection and the listener are kept, so showing the
        // view again resumes the same state.
        setVisibility(GONE);
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setTitle(String titleStr) {
        this.titleTv.setText(titleStr);
    }

    /**
     * One accent color is applied to the title, the picker line and the confirm text. The cancel
     * text keeps its own color.
     */
    public void setMainColor(@ColorInt int color) {
        titleTv.setTextColor(color);
        pickerView.setLineColor(color);
        confirmTv.setTextColor(color);
    }

    public void setSelectedTextSizeFactor(float selectedTextSizeFactor) {
        pickerView.setSelectedTextSizeFactor(selectedTextSizeFactor);
    }

    public void setUnSelectedTextSizeFactor(float unSelectedTextSizeFactor) {
        pickerView.setUnSelectedTextSizeFactor(unSelectedTextSizeFactor);
    }

    /**
     * Forwards the value to the picker and does not write selectedValue itself. confirm reports
     * whatever the last onSelect recorded.
     */
    public void setSelectedValue(String selectedValue) {
        pickerView.setSelected(selectedValue);
    }

    /**
     * Package-private, so only code in this package can implement it.
     */
    interface OnConfirmListener {
        void onConfirm(String selectValue);
    }
}
