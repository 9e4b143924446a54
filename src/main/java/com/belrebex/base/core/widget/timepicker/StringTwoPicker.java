/*
 * Two side-by-side PickerView wheels whose current strings go to a ConfirmListener when the
 * confirm text is tapped. In mode 1 the wheels show two independent lists. In mode 2 the first
 * wheel lists the texts of the top-level CascadeVo entries, and each selection there rebuilds the
 * second wheel from that entry's subdata. onSelect tracks the choices in selected1 and selected2,
 * and cancel only hides the view without calling the listener. Each constructor calls init, which
 * inflates and binds the views, only after its data and mode fields are set.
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

public class StringTwoPicker extends FrameLayout implements PickerView.OnSelectListener{

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.picker1_view)
    PickerView picker1View;
    @BindView(R.id.picker2_view)
    PickerView picker2View;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    private Context context;
    private String selected1;
    private String selected2;
    private List<String> firstData = new ArrayList<>();
    private List<String> secondData = new ArrayList<>();
    /**
     * Top-level entries for mode 2, held in this view's own list so that later changes to the
     * caller's list do not affect the wheels.
     */
    private List<CascadeVo> cascadeData = new ArrayList<>();
    // 1: two independent lists, 2: cascading lists
    private int mode = 1;
    private ConfirmListener confirmListener;

    /**
     * The plain view constructors leave mode 1 with empty lists and null selections.
     */
    public StringTwoPicker(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public StringTwoPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public StringTwoPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    /**
     * A null or empty cascadeData leaves the first wheel empty. selected1 and selected2 are the
     * choices applied when the wheels are filled.
     */
    public StringTwoPicker(Context context, List<CascadeVo> cascadeData, String selected1, String selected2) {
        super(context);
        this.context = context;
        this.mode = 2;
        this.cascadeData.clear();
        if (!CollectionUtils.isEmpty(cascadeData)) {
            this.cascadeData.addAll(cascadeData);
        }
        this.selected1 = selected1;
        this.selected2 = selected2;
        init();
    }

    /**
     * Null or empty lists leave the matching wheel empty. Only the elements are taken, into this
     * view's own lists.
     */
    public StringTwoPicker(Context context, List<String> firstData, List<String> secondData, String selected1, String selected2) {
        super(context);
        this.context = context;
        this.mode = 1;
        this.firstData.clear();
        this.secondData.clear();
        if (!CollectionUtils.isEmpty(firstData)) {
            this.firstData.addAll(firstData);
        }
        if (!CollectionUtils.isEmpty(secondData)) {
            this.secondData.addAll(secondData);
        }
        this.selected1 = selected1;
        this.selected2 = selected2;
        init();
    }

    private void init() {
        inflate(context, R.layout.string_two_picker, this);
        // Binding must follow inflate so that the annotated fields resolve to the inflated
        // children; the listener calls below dereference them.
        ButterKnife.bind(this);
        picker1View.setOnSelectListener(this);
        picker2View.setOnSelectListener(this);
        if (mode == 1) {
            picker1View.setDataAndSelect(firstData, selected1);
            picker2View.setDataAndSelect(secondData, selected2);
        } else {
            // In mode 2 only the first wheel is filled here. The second stays empty until the
            // first wheel reports a selection through onSelect.
            picker1View.setDataAndSelect(CascadeVo.transformCascadeText(cascadeData), selected1);
        }
    }

    @Override
    public void onSelect(PickerView view, int position, String string) {
        if (view.getId() == R.id.picker1_view) {
            selected1 = string;
            if (mode == 2) {
                // Finds the entry whose text matches the new first choice. With no match an empty
                // list is used, which empties the second wheel.
                CascadeVo vo = CascadeVo.getCascadeVo(cascadeData, selected1);
                List<String> list2 = CascadeVo.transformCascadeText(vo != null ? vo.getSubdata() : new ArrayList<>());
                String sel = selected2;
                // Keeps the previous second choice if the new list still contains it, otherwise
                // falls back to the first item. For example, selected2 "B" with list2 ["X","Y"]
                // gives "X". An empty list leaves sel unchanged.
                if (!CollectionUtils.isEmpty(list2) && !list2.contains(sel)) {
                    sel = list2.get(0);
                }
                picker2View.setDataAndSelect(list2,sel);
            }
        } else if (view.getId() == R.id.picker2_view) {
            selected2 = string;
        }
    }

    @OnClick(R.id.confirm_tv)
    public void confirm() {
        if (confirmListener != null) {
            // Either value can be null if no initial choice was given and the matching wheel never
            // reported a selection.
            confirmListener.onConfirm(selected1, selected2);
        }
    }

    @OnClick(R.id.cancel_tv)
    public void cancel() {
        // Only hides this view; confirmListener is not told.
        setVisibility(GONE);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setMainColor(@ColorInt int color) {
        // Tints the title, both wheel lines and the confirm text; the cancel text keeps its
        // colour.
        titleTv.setTextColor(color);
        picker1View.setLineColor(color);
        picker2View.setLineColor(color);
        confirmTv.setTextColor(color);
    }


    interface ConfirmListener {
        void onConfirm(String string1, String string2);
    }
}
