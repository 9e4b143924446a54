/*
 * Draws a pill-shaped track that fills its bounds and a round thumb at the left end when off or
 * the right end when on, with a default size of 51 by 31 dp. Toggling comes from CompoundButton.
 * The listener is also kept here so setCheckedImmediatelyNoEvent can detach it while setting the
 * state and then attach it again.
 */
package com.belrebex.component.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track (brand colour when on, grey when off) with a white thumb.
 * A tap toggles it and tells the checked-change listener.
 */
public class SwitchButton extends CompoundButton {

    private static final int ON_COLOR = 0xFF2F80ED;
    private static final int OFF_COLOR = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * A copy of the listener handed to the base class, which offers no way to read it back.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
    }

    /** Changes the state without telling the listener. */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Example: at a density of 3 the default is 153 by 93 px; exact specs from the layout
        // override it.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        track.set(0, 0, getWidth(), height);
        paint.setColor(isChecked() ? ON_COLOR : OFF_COLOR);
        // A disabled switch draws its track at about 40 percent opacity.
        paint.setAlpha(isEnabled() ? 255 : 100);
        canvas.drawRoundRect(track, height / 2, height / 2, paint);
        // setColor also resets the alpha, so the thumb is always opaque.
        paint.setColor(0xFFFFFFFF);
        float radius = height / 2 - 2;
        // Example: at 153 by 93 px the thumb radius is 44.5, and its centre sits at x 46.5 when
        // off or 106.5 when on, leaving 2 px of track around it.
        float cx = isChecked() ? getWidth() - height / 2 : height / 2;
        canvas.drawCircle(cx, height / 2, radius, paint);
    }
}
