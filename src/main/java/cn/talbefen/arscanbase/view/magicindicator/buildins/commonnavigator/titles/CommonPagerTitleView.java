/*
 * Wraps one content view that fills the title. Its selection hooks do nothing here, so a plain
 * instance never changes its look when selected.
 */
package cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title made of any content view; subclasses restyle it when it is selected or not.
 */
public class CommonPagerTitleView extends FrameLayout implements IPagerTitleView {

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    public void setContentView(View contentView) {
        // Any earlier content is dropped, so the title holds only the latest view.
        removeAllViews();
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }
}
