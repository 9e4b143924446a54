/*
 * A vertical LinearLayout that inflates item_member_status into itself and keeps the title and
 * number TextViews for its setters. The setTitleAndContent overloads set the title, pass the list
 * to setMembers, and the three-argument form also writes a count.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.router.model.MemberAble;

import java.util.List;

public class MemberStatusLayout extends LinearLayout {

    private TextView titleTv;
    private TextView numTv;
    private LinearLayout statusTitleLayout;

    public MemberStatusLayout(Context context) {
        super(context);
        initViews();
    }

    public MemberStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MemberStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * All three constructors call this, so the cached views are set no matter which constructor is
     * used for inflation; inflate attaches the layout to this view.
     */
    private void initViews(){
        inflate(getContext(), R.layout.item_member_status, this);
        setOrientation(VERTICAL);
        statusTitleLayout = (LinearLayout) findViewById(R.id.status_type_title_layout);
        titleTv = (TextView) findViewById(R.id.status_type_title_tv);
        numTv = (TextView) findViewById(R.id.status_type_num_tv);
    }

    public void setTitle(String title){
        titleTv.setText(title);
    }

    /**
     * This overload leaves the number text as it was.
     */
    public void setTitleAndContent(String title, List<MemberAble> members){
        setTitle(title);
        setMembers(members);
    }

    public void setTitleAndContent(String title, List<MemberAble> members, int num){
        setTitle(title);
        setMembers(members);
        // String.valueOf is needed because TextView.setText(int) would treat num as a string
        // resource id.
        numTv.setText(String.valueOf(num));
    }

    public void setMembers(List<MemberAble> members){
    }
}
