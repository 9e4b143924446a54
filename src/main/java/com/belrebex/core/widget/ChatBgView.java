/*
 * Draws the current account's display name as a faint, rotated, tiled watermark. The constructors
 * choose an opacity preset: the attribute constructor and the plain one use setContact, and the
 * typed one uses setChatColor only for type 1. onSizeChanged keeps the largest size seen so far.
 * onDraw hands that size to drawWatermark, which squares it into one extent for drawTiledText.
 * drawTiledText rotates the canvas, lays out rows of text with every odd row shifted by half a
 * cell, and rotates the canvas back.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zendarel.account.AccountManager2;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.haxc.R;

public class ChatBgView extends View{

    private int maxWidth;
    private int maxHeight;
    private String text;
    private int textSize;
    private int textColor;
    Paint paint = new Paint();
    private int density;

    public ChatBgView(Context context) {
        super(context);
        init(context);
        setContact();
    }
    
    public ChatBgView(Context context, int type) {
        super(context);
        init(context);
        // Any type other than 1 applies neither preset, so the view keeps its default alpha.
        if (type == 1) {
            setChatColor();
        }
    }

    public ChatBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setContact();
    }

    /**
     * The name is read once, at construction, so a later change to the display name is not drawn
     * until a new view is made.
     */
    private void init(Context context){
        this.text= AccountManager2.getInstance().getDisplayName();
        this.textSize = DensityUtils.dp2px(context, 14.0f);
        textColor = getResources().getColor(R.color.c_black);
    }

    public void setContact(){
        this.density = 13;
        this.setAlpha(0.050980393f);
    }

    public void setChatColor(){
        this.density = 51;
        this.setAlpha(0.2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The stored bounds only grow. After the view shrinks, drawing still covers the largest
        // extent it has had.
        if (w > maxWidth) {
            maxWidth = w;
        }

        if (h > maxHeight) {
            maxHeight = h;
        }

        // 如果解析布局的时候，高度不足够,就以屏幕高度为准
        if (maxHeight == 0) {
            maxHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWatermark(canvas, maxWidth, maxHeight);
    }

    /**
     * 在画布上绘制水印文字
     *
     * @param canvas
     */
    private void drawWatermark(Canvas canvas, int width, int height) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // The width plus the height is used for both sides, making the grid a square larger than
        // either side. For example, 1080x1920 gives a 3000x3000 grid that still reaches the view's
        // corners after rotation.
        int offset = width + height;
        drawTiledText(canvas, offset, offset, -37);
    }

    /**
     * @param canvas
     * @param parentWidth            控件宽
     * @param parentHeight           控件高
     * @param angle                  canvas旋转角度
     *
     */
    void drawTiledText(Canvas canvas, int parentWidth, int parentHeight, float angle) {
        // Rotation happens about the canvas origin, which is why the grid starts at minus half its
        // width.
        if (angle != 0) {
            canvas.rotate(angle);
        }

        int widthMargin = this.getContext().getResources()
                .getDimensionPixelSize(com.belrebex.base.R.dimen.security_bg_width_margin);
        int heightMargin = this.getContext().getResources()
                .getDimensionPixelSize(com.belrebex.base.R.dimen.security_bg_height_margin);

        // 以canvas中心为原点, 字体起笔位置.
        int left = -parentWidth / 2;
        // The text width is estimated as one textSize per character rather than measured, so wide
        // glyphs may overlap and narrow ones leave gaps.
        int textWidth = text.length() * textSize;

        // 每格宽度
        int widthSize = textWidth + widthMargin;
        // 横向格数
        int widthCount = parentWidth / widthSize + 1;
        // 竖向格数
        int heightCount = parentHeight / (textSize + heightMargin) + 1;

        // 0.5 * 使交错绘制的位置居中
        int mDiff = (textWidth * 2 + widthMargin) / 2 - textWidth / 2;

        // 绘制水印
        int x;
        for (int h = 0; h < heightCount; h++) {
            for (int w = 0; w < widthCount; w++) {
                if (h % 2 == 0) {
                    x = left + widthSize * w;
                } else {
                    // 交错绘制
                    x = left + mDiff + widthSize * w;
                }
                // The first baseline sits heightMargin below the origin, and each later row is
                // textSize+heightMargin further down.
                int y = h * (textSize + heightMargin) + heightMargin;

                canvas.drawText(text, x, y, paint);
            }
        }

        // Canvas rotations accumulate, so the canvas is rotated back to leave later drawing on it
        // unrotated.
        if (angle != 0) {
            canvas.rotate(-angle);
        }
    }

}
