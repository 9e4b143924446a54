/*
 * Builds a title bar from the title_top_bar layout: a back area, a title, an optional subtitle, a
 * help icon and a divider. The constructor configures it once from the TitleTopBar attributes.
 * Afterwards the public setters change the title, its colour and the back icon, and getters expose
 * the back and help icons. onDraw draws a line along the bottom edge with linePaint whenever
 * showBottomLine is set.
 */
package com.belrebex.base.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class TitleTopBar extends LinearLayout {


    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.back)
    FontIcon backBtn;
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.sub_title)
    TextView subTitleTv;
    @BindView(R.id.help_iv)
    FontIcon helpIv;
    @BindView(R.id.close)
    FontIcon closeBtn;
    @BindView(R.id.divider)
    View divider;
    private Paint linePaint = new Paint();

    private boolean showBottomLine = false;

    private boolean backVisible = true;//true显示返回，false,不显示
    private boolean helpVisible = false;//true显示帮助，false,不显示,默认隐藏

    public TitleTopBar(Context context) {
        this(context, null);
    }


    public TitleTopBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleTopBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // As a ViewGroup, LinearLayout skips onDraw by default; clearing this flag lets the bottom
        // line be drawn.
        setWillNotDraw(false);
        View rootView = LayoutInflater.from(context).inflate(R.layout.title_top_bar, this, true);
        ButterKnife.bind(this, rootView);
        // Adds 6dp of right padding to the whole bar.
        setPadding(0, 0, DensityUtils.dip2px(context, 6), 0);

        // This is the reference colour: the attribute colour is applied only when it differs from
        // it.
        int textColor = ContextCompat.getColor(context, R.color.c_dark);
        // Without attributes nothing below runs, so visibility, title text and margins stay as the
        // layout defines them.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleTopBar);
            String titleString = typedArray.getString(R.styleable.TitleTopBar_bar_title);
            backVisible = typedArray.getBoolean(R.styleable.TitleTopBar_bar_have_back, true);
            helpVisible = typedArray.getBoolean(R.styleable.TitleTopBar_bar_have_help, false);
            String subTitleString = typedArray.getString(R.styleable.TitleTopBar_bar_sub_title);
            int line_color = typedArray.getColor(R.styleable.TitleTopBar_bar_line_color, ContextCompat.getColor
                    (context, R.color.c_gray2));
            int text_color = typedArray.getColor(R.styleable.TitleTopBar_bar_text_color, textColor);
            typedArray.recycle();
            // linePaint gets the line colour only if showBottomLine is already true at this point.
            if (showBottomLine) {
                initPaint(line_color);
            }

            // Besides the texts, the divider's background also takes the colour; closeBtn is not
            // recoloured here.
            if (textColor != text_color) {
                backBtn.setTextColor(text_color);
                divider.setBackgroundColor(text_color);
                titleTv.setTextColor(text_color);
                subTitleTv.setTextColor(text_color);
                helpIv.setTextColor(text_color);
            }

            if (backVisible) {
                backLayout.setVisibility(VISIBLE);
            } else {
                backLayout.setVisibility(GONE);
            }

            if (helpVisible) {
                helpIv.setVisibility(VISIBLE);
            } else {
                helpIv.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(titleString)) {
                titleTv.setText(titleString);
            }

            // With a subtitle, the title shrinks to 16sp. Without one, the title is 18sp and the
            // subtitle is set to GONE.
            if (!TextUtils.isEmpty(subTitleString)) {
                subTitleTv.setText(subTitleString);
                subTitleTv.setVisibility(VISIBLE);
                titleTv.setTextSize(16);
            } else {
                subTitleTv.setVisibility(GONE);
                titleTv.setTextSize(18);
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleTv.getLayoutParams();
            // With no back area the title is indented 15dp from the left; otherwise it sits right
            // after the back area with no margin.
            if (!backVisible) {
                params.leftMargin = DensityUtils.dip2px(context, 15);
            } else {
                params.leftMargin = DensityUtils.dip2px(context, 0);
            }
            titleTv.setLayoutParams(params);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBottomLine) {
            final int height = getHeight();
            final int width = getWidth();
            // The 10px stroke is centred on y = height, so only its upper half lies inside the
            // view's bounds.
            canvas.drawLine(0, height, width, height, linePaint);
        }
    }


    private void initPaint(int line_color) {
        linePaint.setColor(line_color);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(10);
    }


    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setTitleVisible(int visible) {
        if (titleTv != null) {
            titleTv.setVisibility(visible);
        }
    }

    /**
     * A null or empty title is ignored and the previous text stays; clearTitle blanks it.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
    }

    public void clearTitle() {
        titleTv.setText("");
    }

    public void setTitle(@StringRes int titleRes) {
        titleTv.setText(titleRes);
    }


    /**
     * Only the back icon and the title change; the subtitle, help icon and divider keep their
     * colour.
     */
    public void setTextColor(@ColorInt int color) {
        backBtn.setTextColor(color);
        titleTv.setTextColor(color);
    }

    /**
     * The same drawable resource becomes the background of both the back icon and the title.
     */
    public void setContentBackground(@DrawableRes int drawableRes) {
        backBtn.setBackgroundResource(drawableRes);
        titleTv.setBackgroundResource(drawableRes);
    }

    public FontIcon getBackBtn() {
        return backBtn;
    }


    /**
     * The argument is a string resource id, passed to TextView.setText(int).
     */
    public void setBackText(int iconString) {
        backBtn.setText(iconString);
    }

    public FontIcon getHelpIv() {
        return helpIv;
    }
}
