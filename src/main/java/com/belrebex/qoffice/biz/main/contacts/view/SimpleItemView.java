/*
 * A vertical LinearLayout that inflates view_simple_item into itself and looks up its child views
 * once, in the constructor. It hands those views out through getters, so the code that binds a row
 * sets text, icons and visibility on the children directly. The row keeps no data of its own.
 * Whoever binds it decides which children show for an organisation and which for a department.
 */
package com.belrebex.qoffice.biz.main.contacts.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One row of the contacts tab's organisation list: an organisation (its logo, certification
 * status and manager entry) or one of its departments (a department icon, a "frequent" type, a
 * group-chat entry), with a line under it.
 */
public class SimpleItemView extends LinearLayout {
    private final TextView titleTv;
    private final ImageView statusImg;
    private final View managerBtn;
    private final View line;
    private final SimpleDraweeView orgIcon;
    private final ImageView deptIcon;
    private final TextView typeTv;
    private final TextView groupTv;

    public SimpleItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated children are added to this view itself, and the
        // findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.view_simple_item, this, true);
        titleTv = findViewById(R.id.title_tv);
        statusImg = findViewById(R.id.status_img);
        managerBtn = findViewById(R.id.manager_btn);
        line = findViewById(R.id.line);
        orgIcon = findViewById(R.id.org_icon);
        deptIcon = findViewById(R.id.dept_icon);
        typeTv = findViewById(R.id.type_tv);
        groupTv = findViewById(R.id.group_tv);
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public ImageView getStatusImg() {
        return statusImg;
    }

    public View getManagerBtn() {
        return managerBtn;
    }

    public View getLine() {
        return line;
    }

    public SimpleDraweeView getOrgIcon() {
        return orgIcon;
    }

    public ImageView getDeptIcon() {
        return deptIcon;
    }

    public TextView getTypeTv() {
        return typeTv;
    }

    public TextView getGroupTv() {
        return groupTv;
    }
}
