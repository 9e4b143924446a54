/*
 * A text view styled as a rounded button: one GradientDrawable owned by the view holds fill and
 * outline, and updateStyle repaints text, fill and outline from the type's row wherever no
 * override field is set. Each setter stores its overrides and then calls updateStyle, so the
 * button always shows the latest combination. The fade for the disabled state is set both by
 * updateStyle and by setEnabled.
 */
package com.belrebex.base.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * The app's flat button. Its type gives its colours (0 filled brand, 1 outlined brand, 2 grey,
 * 3 warning); setColors (a tag: its word and outline, no fill) and setButtonColors override them until
 * resetStyle. A disabled button is shown faded.
 */
public class CustomizedButton extends AppCompatTextView {

    /**
     * One row per type, indexed by btnType; the columns are text, fill and outline colour.
     */
    private static final int[][] TYPE_COLORS = {
            {0xFFFFFFFF, 0xFF2F80ED, 0xFF2F80ED},
            {0xFF2F80ED, 0x00000000, 0xFF2F80ED},
            {0xFF333333, 0xFFF2F2F2, 0xFFF2F2F2},
            {0xFFFFFFFF, 0xFFFF3B30, 0xFFFF3B30},
    };

    private int btnType;
    /**
     * A null override means the type's own colour is used.
     */
    private Integer textColor;
    private Integer backColor;
    private Integer lineColor;
    private final GradientDrawable background = new GradientDrawable();

    public CustomizedButton(Context context) {
        this(context, null);
    }

    public CustomizedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(background);
        updateStyle();
    }

    public void setBtnType(int type) {
        // Types out of range fall back to 0, so TYPE_COLORS[btnType] is never read out of bounds.
        btnType = type >= 0 && type < TYPE_COLORS.length ? type : 0;
        updateStyle();
    }

    public void setColors(int textColor, int lineColor) {
        this.textColor = textColor;
        this.backColor = Color.TRANSPARENT;
        this.lineColor = lineColor;
        updateStyle();
    }

    /** Only the background colour. */
    public void setColors(int backColor) {
        // Text and outline stay as they were; with no outline override, the outline follows this
        // background colour.
        this.backColor = backColor;
        updateStyle();
    }

    public void setButtonColors(int textColor, int backColor) {
        this.textColor = textColor;
        this.backColor = backColor;
        // With the outline override cleared, the outline takes the new background colour.
        lineColor = null;
        updateStyle();
    }

    public void resetStyle() {
        textColor = null;
        backColor = null;
        lineColor = null;
        updateStyle();
    }

    public void updateStyle() {
        int[] colors = TYPE_COLORS[btnType];
        setTextColor(textColor != null ? textColor : colors[0]);
        int back = backColor != null ? backColor : colors[1];
        background.setColor(back);
        // The outline is density pixels wide, cast down (2.75 gives 2 px). Its colour is lineColor
        // if set, else the background in use when a background override exists, else the type's
        // outline; e.g. setButtonColors(white, red) on type 1 gives a red fill with a red outline.
        background.setStroke((int) getResources().getDisplayMetrics().density,
                lineColor != null ? lineColor : backColor != null ? back : colors[2]);
        setAlpha(isEnabled() ? 1f : 0.4f);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the fade changes here; the colours stay as updateStyle left them.
        setAlpha(enabled ? 1f : 0.4f);
    }
}
