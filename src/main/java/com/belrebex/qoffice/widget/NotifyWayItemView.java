/*
 * A settings row that shows a title, a fixed app-reminder chip and two toggleable chips for
 * message and phone reminders, with optional top and bottom divider lines. The layout is inflated
 * and the title and line mode are read from XML attributes at construction. Callers push the
 * current state with setRemindState and supply predicates with setListener. A chip click asks its
 * predicate whether the flipped value may be applied, and the state changes and the views are
 * redrawn only when the predicate returns true.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.annimon.stream.function.Predicate;
import com.zendarel.utils.ToastUtils;
import com.belrebex.haxc.R;

public class NotifyWayItemView extends RelativeLayout {

    private View topLine;
    private View bottomLine;
    private TextView titleTv;
    private TextView appRemindTv;
    private TextView msgRemindTv;
    private TextView phoneRemindTv;
    private int lineMode;
    private String title;

    /**
     * Receives the value the message chip would switch to; returning false leaves the state
     * unchanged. While it is null, clicks on the message chip do nothing.
     */
    private Predicate<Boolean> msgRemindFilter;
    private Predicate<Boolean> phoneRemindFilter;

    /**
     * Drives the chip colours in refreshViews; changed only by setRemindState or by a click its
     * predicate accepts.
     */
    private boolean msgRemindOn;
    private boolean phoneRemindOn;

    public NotifyWayItemView(Context context) {
        super(context);
        initView(null);
    }

    public NotifyWayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public NotifyWayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NotifyWayItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {

        inflate(getContext(), R.layout.notify_way_item_view, this);

        topLine = findViewById(R.id.top_line);
        bottomLine = findViewById(R.id.bottom_line);
        titleTv = findViewById(R.id.title_tv);
        appRemindTv = findViewById(R.id.app_remind_tv);
        msgRemindTv = findViewById(R.id.msg_remind_tv);
        phoneRemindTv = findViewById(R.id.phone_remind_tv);

        // Without XML attributes, title stays null and lineMode stays 0, so the title is empty and
        // both divider lines are hidden.
        if (attrs != null) {
            TypedArray t1 = getContext().obtainStyledAttributes(attrs, com.belrebex.base.R.styleable.NotifyWayItemView);
            // The title comes from styleable index 1 and the line mode from index 0, with a
            // default of 0.
            title = t1.getString(1);
            lineMode = t1.getInt(0, 0);
            t1.recycle();
        }

        // Clicks are bound and the views drawn once at construction, so the initial chip colours
        // reflect both flags as false.
        bindClicks();
        refreshViews();
    }

    private void bindClicks() {
        // The app-reminder chip has no state of its own; a click only shows a hint toast.
        appRemindTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ToastUtils.show(getContext(), getContext().getString(R.string.meet_app_remind_hint));
            }
        });

        msgRemindTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (msgRemindFilter != null) {
                    // The predicate sees the proposed value, not the current one. For example,
                    // when the chip is off, the predicate receives true, and the chip turns on
                    // only if the predicate returns true.
                    if (msgRemindFilter.test(!msgRemindOn)) {
                        msgRemindOn = !msgRemindOn;
                        refreshViews();
                    }
                }
            }
        });

        phoneRemindTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (phoneRemindFilter != null) {
                    if (phoneRemindFilter.test(!phoneRemindOn)) {
                        phoneRemindOn = !phoneRemindOn;
                        refreshViews();
                    }
                }
            }
        });
    }

    /**
     * Either predicate may be null, which disables that chip's clicks. The predicates are stored
     * without a redraw, because they affect only later clicks.
     */
    public void setListener(Predicate<Boolean> msgRemind,
                            Predicate<Boolean> phoneRemind) {
        this.msgRemindFilter = msgRemind;
        this.phoneRemindFilter = phoneRemind;
    }


    /**
     * Sets both flags directly without consulting the predicates, then redraws.
     */
    public void setRemindState(boolean msgRemind, boolean phoneRemind) {
        msgRemindOn = msgRemind;
        phoneRemindOn = phoneRemind;
        refreshViews();
    }

    private void refreshViews() {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        } else {
            titleTv.setText("");
        }
        // An on chip is drawn with white text on background 3, and an off chip with black text on
        // background 4.
        if (msgRemindOn) {
            msgRemindTv.setTextColor(getResources().getColor(R.color.c_white));
            msgRemindTv.setBackgroundResource(R.drawable.brand_color_round_bg_3);
        } else {
            msgRemindTv.setTextColor(getResources().getColor(R.color.c_black));
            msgRemindTv.setBackgroundResource(R.drawable.brand_color_round_bg_4);
        }
        if (phoneRemindOn) {
            phoneRemindTv.setTextColor(getResources().getColor(R.color.c_white));
            phoneRemindTv.setBackgroundResource(R.drawable.brand_color_round_bg_3);
        } else {
            phoneRemindTv.setTextColor(getResources().getColor(R.color.c_black));
            phoneRemindTv.setBackgroundResource(R.drawable.brand_color_round_bg_4);
        }

        // Mode 0 hides both lines, 1 shows only the top line, 2 shows only the bottom line, and 3
        // shows both. Any other value leaves the lines' visibility as it already is.
        switch (lineMode) {
            case 0:
                topLine.setVisibility(GONE);
                bottomLine.setVisibility(GONE);
                break;
            case 1:
                topLine.setVisibility(VISIBLE);
                bottomLine.setVisibility(GONE);
                break;
            case 2:
                topLine.setVisibility(GONE);
                bottomLine.setVisibility(VISIBLE);
                break;
            case 3:
                topLine.setVisibility(VISIBLE);
                bottomLine.setVisibility(VISIBLE);
                break;
        }
    }
}
