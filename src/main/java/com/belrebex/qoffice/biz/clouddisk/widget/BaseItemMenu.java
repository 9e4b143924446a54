package com.belrebex.qoffice.biz.clouddisk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

/**
 * One entry of the disk index (my files, the public space, the shared spaces): an icon, a title with
 * a subtitle, the used space, the safe mark and the settings button of a space its admin may set. The
 * title may be given in the layout as android:text.
 */
public class BaseItemMenu extends LinearLayout {
    private final FontIcon icon;
    private final TextView titleTv;
    private final TextView subTitleTv;
    private final TextView sizeTv;
    private final FontIcon secureIcon;
    private final TextView settingBtn;

    public BaseItemMenu(Context context) {
        this(context, null);
    }

    public BaseItemMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        icon = new FontIcon(context);
        addView(icon);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleTv = new TextView(context);
        subTitleTv = new TextView(context);
        sizeTv = new TextView(context);
        texts.addView(titleTv);
        texts.addView(subTitleTv);
        texts.addView(sizeTv);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        secureIcon = new FontIcon(context);
        secureIcon.setText(R.string.icon_font_suo);
        secureIcon.setVisibility(GONE);
        addView(secureIcon);
        settingBtn = new TextView(context);
        settingBtn.setText(R.string.disk_space_setting);
        settingBtn.setVisibility(GONE);
        addView(settingBtn);
        subTitleTv.setVisibility(GONE);
        sizeTv.setVisibility(GONE);
        // the title may come from the layout (android:text)
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleTv.setText(a.getText(0));
        a.recycle();
    }

    public void setIcon(int textRes) {
        icon.setText(textRes);
    }

    public void setIconColor(int colorRes) {
        icon.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** With a background the icon stands on a tinted square. */
    public void setHaveBg(boolean haveBg) {
        icon.setBackgroundColor(haveBg ? ContextCompat.getColor(getContext(), R.color.c_a_blue) : 0);
    }

    public void setTitle(int textRes) {
        titleTv.setText(textRes);
    }

    public void setSubTitle(String text) {
        subTitleTv.setText(text);
        subTitleTv.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public void setSizeTv(String text) {
        sizeTv.setText(text);
        sizeTv.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public View getSecureIcon() {
        return secureIcon;
    }

    public View getSettingBtn() {
        return settingBtn;
    }
}
