/*
 * Inflates its layout into itself and keeps each part as a field. Every text setter goes through
 * show, so a part given no text is hidden and the view shrinks to what was set. The main button
 * appears only once it is given a listener. Callers add extra content through the returned
 * container.
 */
package com.belrebex.base.core.widget.emptyview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;

/**
 * What a list or screen shows when it has nothing: a picture, a title, up to two lines under it,
 * an optional main button and a slot for extra content.
 */
public class StandardEmptyView extends LinearLayout {

    private final ImageView image;
    private final TextView title;
    private final TextView subTitle;
    private final TextView subTitle2;
    private final TextView mainButton;
    private final FrameLayout content;

    public StandardEmptyView(Context context) {
        this(context, null);
    }

    public StandardEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // With attachToRoot set to true, the layout's views go directly inside this vertical
        // layout.
        LayoutInflater.from(context).inflate(R.layout.base_standard_empty_view, this, true);
        image = findViewById(R.id.base_empty_image);
        title = findViewById(R.id.base_empty_title);
        subTitle = findViewById(R.id.base_empty_sub_title);
        subTitle2 = findViewById(R.id.base_empty_sub_title2);
        mainButton = findViewById(R.id.base_empty_main_button);
        content = findViewById(R.id.base_empty_content);
    }

    public void setImageRes(int resId) {
        image.setImageResource(resId);
    }

    /**
     * The resource id is resolved here, and the text then takes the same path as a plain string.
     */
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    public void setTitle(String text) {
        show(title, text);
    }

    /**
     * Takes a View visibility constant; a later setTitle overrides it according to whether the
     * text is empty.
     */
    public void setTitleVisable(int visibility) {
        title.setVisibility(visibility);
    }

    public void setSubTitle(int resId) {
        setSubTitle(getContext().getString(resId));
    }

    public void setSubTitle(String text) {
        show(subTitle, text);
    }

    public void setSubTitle2(String text) {
        show(subTitle2, text);
    }

    /**
     * Giving a listener also shows the button.
     */
    public void setMainButtonClickListener(View.OnClickListener listener) {
        mainButton.setOnClickListener(listener);
        mainButton.setVisibility(VISIBLE);
    }

    public void setMainButtonVisibility(int visibility) {
        mainButton.setVisibility(visibility);
    }

    /**
     * Returns the container itself, for callers to add their own views into.
     */
    public ViewGroup getContentView() {
        return content;
    }

    /**
     * Null or empty text hides the view.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
