/*
 * Builds a tip strip from the tip_bar_view layout: a leading font icon or image, a message, and
 * either a trailing button or a more icon. The three-argument constructor inflates the layout,
 * binds the child views through ButterKnife, and reads the TipBar attributes into fields. It then
 * hands them to applyStyle, which sets colours, sizes and visibility. Styling happens only when
 * the view is created with an attribute set; afterwards setText changes the message and
 * setMoreAction supplies the more-icon listener.
 */
package com.belrebex.base.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.ColorUtil;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;

/**
 * desc:定制 tip bar 的样式
 */

public class TipBar extends LinearLayout {
    /**
     * Passed to ColorUtil.adjustColor together with any background colour that is not white.
     */
    private final float tintRatio = 0.15f;
    private Context context;
    private LinearLayout rootView;
    @BindView(R.id.icon_view)
    FontIcon iconView;
    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.more_icon)
    FontIcon moreIcon;
    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;
    @BindView(R.id.right_btn)
    CustomizedButton rightBtn;
    @BindView(R.id.tip_tv)
    TextView tipTv;

    private int tipType = 0;

    private int backgroundColor;
    private int contentColor;
    private String iconText;
    private String contentText;
    private Drawable image;
    private String moreIconText;
    private String rightBtnText;
    private int rightBtnTextColor;
    private int rightBtnBgColor;

    public TipBar(Context context) {
        this(context, null);
    }

    public TipBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipBar(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // This white covers the outer view; tipLayout gets its own colour only in applyStyle.
        setBackgroundColor(ContextCompat.getColor(context, R.color.c_white));
        // With attachToRoot true, the returned view is this TipBar itself, which is why the cast
        // to LinearLayout holds.
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tip_bar_view, this, true);
        // Fills the @BindView fields through TipBar_ViewBinding; applyStyle needs them set.
        ButterKnife.bind(this, rootView);
        // Without attributes, as with the one-argument constructor, nothing below runs. The
        // inflated layout then keeps its own look and the more icon gets no click listener.
        if (attrs != null) {
            //获取属性
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TipBar);
            // 0 is the compact style; applyStyle treats any other value as the larger one.
            tipType = typedArray.getInt(R.styleable.TipBar_tip_type, 0);
            // The default is exactly Color.WHITE, the value applyStyle treats as leaving
            // tipLayout's background alone.
            backgroundColor = typedArray.getColor(R.styleable.TipBar_tip_background, Color.WHITE);
            contentColor = typedArray.getColor(R.styleable.TipBar_tip_content_color, ContextCompat
                    .getColor(context, R.color.c_white));
            iconText = typedArray.getString(R.styleable.TipBar_tip_icon);
            contentText = typedArray.getString(R.styleable.TipBar_tip_content);
            image = typedArray.getDrawable(R.styleable.TipBar_tip_image);
            moreIconText = typedArray.getString(R.styleable.TipBar_tip_more_icon);
            rightBtnText = typedArray.getString(R.styleable.TipBar_right_btn_text);
            rightBtnTextColor = typedArray.getColor(R.styleable.TipBar_right_btn_text_color, ContextCompat
                    .getColor(context, R.color.c_white));
            rightBtnBgColor = typedArray.getColor(R.styleable.TipBar_right_btn_text_bg_color, ContextCompat
                    .getColor(context, R.color.c_brand));
            typedArray.recycle();
            applyStyle();
        }
    }

    /**
     * 应用属性
     */
    private void applyStyle() {
        // Only a colour that differs from white is adjusted with tintRatio and applied.
        if (backgroundColor != Color.WHITE) {
            backgroundColor = ColorUtil.adjustColor(backgroundColor, tintRatio);
            tipLayout.setBackgroundColor(backgroundColor);
        }

        tipTv.setText(contentText);
        tipTv.setTextColor(contentColor);

        // Icon text takes precedence: the image shows only when there is no icon text, and neither
        // shows when both are absent.
        if (TextUtils.isEmpty(iconText) && image == null) {
            iconView.setVisibility(GONE);
            imageView.setVisibility(GONE);

        } else if (TextUtils.isEmpty(iconText) && image != null) {
            iconView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            imageView.setBackground(image);
            ViewGroup.LayoutParams iconLayoutParams = imageView.getLayoutParams();
            // The image is 16dp for the compact type and 18dp otherwise, applied to both width and
            // height.
            int imageSize = DensityUtils.dp2px(16);
            if (tipType != 0) {
                imageSize = DensityUtils.dp2px(18);
            }
            iconLayoutParams.width = imageSize;
            iconLayoutParams.height = imageSize;
            imageView.setLayoutParams(iconLayoutParams);

        } else {
            imageView.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
            iconView.setTextColor(contentColor);
            iconView.setText(iconText);
        }

        // The compact type uses 14sp text, a 16sp icon, a 34dp minimum height and 8dp vertical
        // padding; the other type uses 15sp, 17sp, 44dp and 12dp. The one-argument setTextSize
        // takes sp.
        if (tipType == 0) {
            tipTv.setTextSize(14);
            moreIcon.setTextSize(14);
            iconView.setTextSize(16);
            tipLayout.setMinimumHeight(DensityUtils.dp2px(34));
            tipTv.setPadding(0, DensityUtils.dp2px(8), 0, DensityUtils.dp2px(8));
        } else {
            tipTv.setTextSize(15);
            moreIcon.setTextSize(15);
            iconView.setTextSize(17);
            tipLayout.setMinimumHeight(DensityUtils.dp2px(44));
            tipTv.setPadding(0, DensityUtils.dp2px(12), 0, DensityUtils.dp2px(12));
        }

        //显示按钮或者图标二选一类型
        if (TextUtils.isEmpty(rightBtnText)) {
            rightBtn.setVisibility(GONE);
            // The more icon appears only when there is no button text and the icon text is
            // non-empty. Its clicks go through onMoreIconClick.
            if (!TextUtils.isEmpty(moreIconText)) {
                moreIcon.setText(moreIconText);
                moreIcon.setTextColor(contentColor);
                moreIcon.setVisibility(VISIBLE);
                moreIcon.setOnClickListener(this::onMoreIconClick);
            } else {
                moreIcon.setVisibility(GONE);
            }
        } else {
            // Button text wins over the more icon. The button takes its text and background
            // colours from the attributes, white on the brand colour by default.
            rightBtn.setText(rightBtnText);
            rightBtn.setVisibility(VISIBLE);
            rightBtn.setButtonColors(rightBtnTextColor, rightBtnBgColor);
        }
    }


    /**
     * The listener is looked up at click time, so setMoreAction may be called before or after
     * styling. With no listener set, the click is ignored.
     */
    private void onMoreIconClick(View view) {
        if (moreListener != null) {
            moreListener.onClickMoreIconString();
        }
    }


    private OnMoreActionListener moreListener;

    public interface OnMoreActionListener {
        void onClickMoreIconString();
    }

    public void setMoreAction(OnMoreActionListener moreListener) {
        this.moreListener = moreListener;
    }

    public void setText(String text) {
        tipTv.setText(text);
    }

    public void setText(int strRes) {
        tipTv.setText(strRes);
    }

    /**
     * Converts tipTv's current text, which may be styled, to a plain String.
     */
    public String getText() {
        return tipTv.getText().toString();
    }
}
