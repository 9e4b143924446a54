/*
 * A row view that inflates view_select_time into itself, binds its views, and sets its title and
 * content text from two XML attributes. setCanClickable only changes how the row looks, by showing
 * or hiding the arrow and swapping the background. The setContent overloads and getContent write
 * and read the same content TextView.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class SelectStringView extends LinearLayout {

    @BindView(com.belrebex.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.arrow_iv)
    FontIcon arrowIv;
    @BindView(R.id.time_layout)
    RelativeLayout timeLayout;

    private Context context;
    private String title;
    private String content;
    private boolean canClickable = false;

    public SelectStringView(Context context) {
        this(context, null);
    }

    public SelectStringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectStringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_select_time, this);
        ButterKnife.bind(view);
        // Index 1 of the styleable is the title and index 0 is the content; both values are read
        // before recycle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.belrebex.uban.R.styleable.SelectStringView);
        title = typedArray.getString(1);
        content = typedArray.getString(0);
        typedArray.recycle();
        tvTitle.setText(title);
        contentTv.setText(content);
    }

    /**
     * Does not change whether the row responds to clicks. false hides the arrow and sets a plain
     * white background, and true shows the arrow and sets the white_item_click drawable.
     */
    public void setCanClickable(boolean canClickable) {
        if(!canClickable){
            arrowIv.setVisibility(View.GONE);
            timeLayout.setBackgroundColor(context.getResources().getColor(R.color.c_white));
        }else{
            arrowIv.setVisibility(View.VISIBLE);
            timeLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_item_click));
        }
    }

    public void setContent(String content) {
        contentTv.setText(content);
    }

    /**
     * The int overload takes a string resource id, as TextView.setText(int) does, not a number to
     * display.
     */
    public void setContent(int content) {
        contentTv.setText(content);
    }

    /**
     * Returns whatever text is currently shown, whether it came from the XML attribute or from
     * either setContent overload.
     */
    public String getContent(){
        return contentTv.getText().toString();
    }

}
