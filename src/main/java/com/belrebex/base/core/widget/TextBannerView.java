/*
 * Shows a list of strings one at a time in a ViewFlipper, moving to the next item on a timer with
 * slide animations, and scrolls the text of the item on screen as a marquee. initAttributes reads
 * the XML attributes into fields and adds the flipper. setDatas builds one single-line TextView
 * per string. startFlipping posts flipTask, which reposts itself each cycle until stopFlipping
 * removes it. The running and detached flags are shared by these paths: attaching to the window
 * starts flipping, detaching stops it, and startFlipping does nothing while already running or
 * while detached. A click on the flipper reports the string and index of the child on screen.
 */
package com.belrebex.base.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.AnimRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DensityUtils;

import java.util.List;

/**
 * 文字翻页广告
 */
public class TextBannerView extends RelativeLayout {
    /**
     * 间隔时间
     */
    private int interval = 3000;
    /**
     * 是否单行显示
     */
    private boolean singleLine = false;
    /**
     * 字体颜色
     */
    private int textColor = Color.BLACK;
    /**
     * 字体大小 px
     */
    private int textSize;
    /**
     * 位置
     */
    private int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    /**
     * 是否设置自定义方向
     */
    private boolean hasDirection = false;
    /**
     * 自定义方向
     */
    private int direction = 0;
    /**
     * 进、出动画ID
     */
    @AnimRes
    private int inAnimId = R.anim.text_banner_anim_top_in;
    /**
     * initAttributes overwrites both animation ids, so these starting values matter only as the
     * fallback when the direction attribute holds a value other than 0 to 3.
     */
    @AnimRes
    private int outAnimId = R.anim.text_banner_anim_bottom_out;
    /**
     * 是否自定义动画时长
     */
    private boolean hasAnimDuration = false;
    /**
     * 动画时长
     */
    private int animDuration = 1500;
    /**
     * Paint flags（UNDERLINE、STRIKETHROUGH）
     */
    private int flags = -1;
    /**
     * 字体样式 Typeface（NORMAL,BOLD,ITALIC,BOLD_ITALIC）
     */
    private int typeface = Typeface.NORMAL;

    /**
     * 数据集
     */
    private List<String> datas;
    /**
     * 滚动器
     */
    private ViewFlipper flipper;
    /**
     * 是否已从窗口分离（调用了onDetachedFromWindow）
     */
    private boolean detached;
    /**
     * 是否正在滚动
     */
    private boolean running;
    /**
     * There is one shared instance, so removeCallbacks(flipTask) in stopFlipping finds and cancels
     * whatever is pending.
     */
    private AutoFlipRunnable flipTask = new AutoFlipRunnable();

    /**
     * item 点击监听
     */
    private OnItemClickListener2 itemClickListener;


    /**
     * Passes no attributes, so the fields keep their declared defaults. initAttributes still
     * resolves the animation pair (top-in/bottom-out) and the paint flags (anti-aliasing only).
     */
    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    /**
     * Reads the TextBannerViewStyle attributes, falling back to the current field values, then
     * creates the ViewFlipper child. It runs from the constructor, so flipper exists before
     * setDatas or the flip cycle uses it.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextBannerViewStyle, defStyle, 0);

        // Interval is in milliseconds, as later passed to postDelayed; the default is 3000.
        interval = a.getInteger(R.styleable.TextBannerViewStyle_setInterval, interval);

        singleLine = a.getBoolean(R.styleable.TextBannerViewStyle_setSingleLine, false);

        textColor = a.getColor(R.styleable.TextBannerViewStyle_setTextColor, textColor);

        // Read only when present. getDimension already returns pixels, and a textSize left at 0
        // tells configureItemView to keep each TextView's own size.
        if (a.hasValue(R.styleable.TextBannerViewStyle_setTextSize)) {
            textSize = (int) a.getDimension(R.styleable.TextBannerViewStyle_setTextSize,
                    DensityUtils.sp2px(context, textSize));
        }

        // Enum values 0, 1 and 2 map to left, centre and right, all vertically centred. Any other
        // value keeps the declared default, which matches 0.
        int gravityEnum = a.getInt(R.styleable.TextBannerViewStyle_setGravity, 0);
        switch (gravityEnum) {
            case 0:
                gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
            default:
        }

        // animDuration (default 1500 ms) sets the length of both animations in setAnimations and
        // also adds to the delay between flips.
        hasAnimDuration = a.hasValue(R.styleable.TextBannerViewStyle_setAnimDuration);
        animDuration = a.getInt(R.styleable.TextBannerViewStyle_setAnimDuration, animDuration);

        // Without the attribute the pair is top-in/bottom-out, the same as direction 1, even
        // though direction itself defaults to 0, which means bottom-in/top-out.
        hasDirection = a.hasValue(R.styleable.TextBannerViewStyle_setDirection);
        direction = a.getInt(R.styleable.TextBannerViewStyle_setDirection, direction);
        if (hasDirection) {
            switch (direction) {
                case 0:
                    inAnimId = R.anim.text_banner_anim_bottom_in;
                    outAnimId = R.anim.text_banner_anim_top_out;
                    break;
                case 1:
                    inAnimId = R.anim.text_banner_anim_top_in;
                    outAnimId = R.anim.text_banner_anim_bottom_out;
                    break;
                case 2:
                    inAnimId = R.anim.text_banner_anim_right_in;
                    outAnimId = R.anim.text_banner_anim_left_out;
                    break;
                case 3:
                    inAnimId = R.anim.text_banner_anim_left_in;
                    outAnimId = R.anim.text_banner_anim_right_out;
                    break;
            }
        } else {
            inAnimId = R.anim.text_banner_anim_top_in;
            outAnimId = R.anim.text_banner_anim_bottom_out;
        }

        // 0 adds strike-through and 1 adds underline. The default -1 and any other value give
        // anti-aliasing only. The result replaces the whole flag set of each item's Paint in
        // configureItemView.
        flags = a.getInt(R.styleable.TextBannerViewStyle_setFlags, flags);
        switch (flags) {
            case 0:
                flags = (Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            case 1:
                flags = (Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
                break;
            default:
                flags = (Paint.ANTI_ALIAS_FLAG);
        }

        // Values 1 to 3 become BOLD, ITALIC and BOLD_ITALIC. 0 and any other value pass through
        // unchanged, and 0 equals Typeface.NORMAL.
        typeface = a.getInt(R.styleable.TextBannerViewStyle_setTypeface, typeface);
        switch (typeface) {
            case 1:
                typeface = Typeface.BOLD;
                break;
            case 2:
                typeface = Typeface.ITALIC;
                break;
            case 3:
                typeface = Typeface.BOLD_ITALIC;
                break;

        }

        // The array is recycled before the flipper is built; no attribute is read after this
        // point.
        a.recycle();

        // The flipper fills this layout and holds one TextView per string. Its current child is
        // the one that clicks and selection refer to.
        flipper = new ViewFlipper(getContext());
        flipper.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(flipper);
        flipper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDisplayedChild returns 0 when the flipper has no children, and the size check
                // then rejects it for an empty or null list. The check also skips any index beyond
                // a shorter list.
                int index = flipper.getDisplayedChild();
                if (itemClickListener != null && datas != null && index < datas.size()) {
                    itemClickListener.onItemClick(datas.get(index), index);
                }
            }
        });
    }

    /**
     * Each flip cycle reloads the animations, removes selection from every item, advances the
     * flipper, schedules the next cycle after interval + animDuration, and reselects once the
     * animation has had animDuration to finish. With the defaults, the first flip comes 3000 ms
     * after startFlipping, its item is selected at 4500 ms, and the next flip comes at 7500 ms.
     */
    private class AutoFlipRunnable implements Runnable {

        @Override
        public void run() {
            // A cycle that runs after running has gone false stops instead of flipping.
            // stopFlipping then does nothing more, since running is already false.
            if (running) {
                //动画
                setAnimations(inAnimId, outAnimId);
                // Deselecting before showNext stops the outgoing item's marquee during the
                // transition; selectionUpdater starts it again on the new item.
                clearSelection();
                flipper.showNext();
                postDelayed(this, interval + animDuration);

                postDelayed(selectionUpdater, animDuration);
            } else {
                stopFlipping();
            }
        }

    }

    ;

    /**
     * Cancels both pending runnables and clears running. Calling it while not running does
     * nothing.
     */
    public void stopFlipping() {
        if (running) {
            removeCallbacks(flipTask);
            removeCallbacks(selectionUpdater);
            running = false;
        }
    }

    /**
     * Selects the current item at once so its marquee starts, then waits a full interval before
     * the first flip. setDatas and onAttachedToWindow both call this, and the running check keeps
     * a second flipTask chain from being posted.
     */
    public void startFlipping() {
        //启动条件
        if (!running && !detached) {
            running = true;
            updateSelection();
            postDelayed(flipTask, interval);
        }
    }

    /**
     * Posted by each cycle to run after the flip animation, and cancelled together with flipTask
     * in stopFlipping.
     */
    private Runnable selectionUpdater = new Runnable() {

        @Override
        public void run() {
            refreshSelection();
        }
    };

    private void refreshSelection() {
        updateSelection();
    }

    /**
     * Deselecting a TextView that uses MARQUEE ellipsizing stops its scrolling.
     */
    private void clearSelection() {
        for (int i = 0; i < flipper.getChildCount(); i++) {
            View v = flipper.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTextIsSelectable(false);
                tv.setSelected(false);
            }
        }
    }

    /**
     * Only the flipper's current child ends up selected, which lets its single-line MARQUEE text
     * scroll; every other TextView child is deselected. Text selection stays off in both branches.
     */
    private void updateSelection() {
        for (int i = 0; i < flipper.getChildCount(); i++) {
            View v = flipper.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                if (v == flipper.getCurrentView()) {
                    //设置选择
                    tv.setTextIsSelectable(false);
                    tv.setSelected(true);
                } else {
                    //取消选择
                    tv.setTextIsSelectable(false);
                    tv.setSelected(false);
                }
            }
        }
    }


    /**
     * The animations are loaded fresh on each cycle. Their XML duration is overridden with
     * animDuration, so the in and out animations always take the same time.
     */
    private void setAnimations(@AnimRes int inAnimId, @AnimRes int outAnimId) {
        Animation animation_in = AnimationUtils.loadAnimation(getContext(), inAnimId);
        animation_in.setDuration(animDuration);
        flipper.setInAnimation(animation_in);

        Animation animation_out = AnimationUtils.loadAnimation(getContext(), outAnimId);
        animation_out.setDuration(animDuration);
        flipper.setOutAnimation(animation_out);
    }

    /**
     * Keeps the caller's list itself rather than a copy. configureItemView and the click listener
     * read items from it by index, so later changes to the list affect what clicks report.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        // A null or empty list clears the existing item views; flipping is started in either case,
        // subject to startFlipping's guard.
        flipper.removeAllViews();
        if (CollectionUtils.isNotEmpty(this.datas)) {
            //切换数据源
            for (int i = 0; i < TextBannerView.this.datas.size(); i++) {
                TextView tv = new TextView(getContext());
                configureItemView(tv, i);
                // Child index i matches list index i, which the click listener relies on when it
                // maps the displayed child back to datas.
                flipper.addView(tv, i);
            }
        }
        // If flipping is already running this does nothing, and the existing cycle carries on over
        // the new children.
        startFlipping();
    }

    /**
     * Every item is single-line with MARQUEE ellipsizing, so long text scrolls only while the view
     * is selected. The text size is set in pixels only when an attribute supplied one.
     */
    private void configureItemView(final TextView tv, final int i) {
        tv.setText(datas.get(i));
        tv.setMaxLines(1);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv.setTextColor(textColor);
        if (textSize > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        tv.setGravity(gravity);
        // setFlags replaces all paint flags, so anti-aliasing stays on only because initAttributes
        // includes it in every case.
        tv.getPaint().setFlags(flags);
        tv.setTypeface(null, typeface);
    }

    /**
     * detached is set before stopFlipping, so a later startFlipping, for example from setDatas,
     * cannot restart the timer while off the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        stopFlipping();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        startFlipping();
    }


    public interface OnItemClickListener2 {
        void onItemClick(String item, int position);
    }


    /**
     * The item and position reported come from the flipper's displayed child at click time.
     */
    public void setItemOnClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;

    }


}
