/*
 * A text view that switches between a selected and a normal look by swapping its background
 * drawable and text color. It keeps its own selected flag, which toggleSelected flips through
 * setSelected and isSelected reports.
 */
package com.belrebex.qoffice.biz.filter.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.belrebex.haxc.R;

public class FilterTextView extends AppCompatTextView {
    /**
     * Backs isSelected. It starts false and changes only through setSelected.
     */
    private boolean selected;

    public FilterTextView(Context context) {
        this(context,null);
    }

    public FilterTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FilterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setSelected(boolean selected) {
        // super.setSelected is not called, so this field, not the framework's flag, is what
        // isSelected reads.
        this.selected = selected;
        if(selected){
            setBackground(getResources().getDrawable(R.drawable.activity_filter_word_selected));
            setTextColor(getResources().getColor(R.color.c_white));
        }else{
            setBackground(getResources().getDrawable(R.drawable.activity_filter_word_normal));
            setTextColor(getResources().getColor(R.color.c_dark));

        }
    }

    public void toggleSelected(){
        setSelected(!selected);
    }


    @Override
    public boolean isSelected() {
        return selected;
    }
}
