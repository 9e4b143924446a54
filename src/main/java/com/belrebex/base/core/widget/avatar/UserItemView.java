/*
 * Row view that inflates the user_item layout into itself and fills its avatar and name from one
 * name and user id.
 */
package com.belrebex.base.core.widget.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;

public class UserItemView  extends RelativeLayout {
    private AvatarImageView avatarView;
    private TextView	nameView;


    public UserItemView(Context context) {
        this(context,null);
    }

    public UserItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as the root attaches the layout and returns this view, so the
        // lookups search the inflated children.
        View userView = LayoutInflater.from(context).inflate(R.layout.user_item,this);
        avatarView = (AvatarImageView) userView.findViewById(R.id.avatar);
        nameView = (TextView) userView.findViewById(R.id.name);
    }

    public void setValue(String name, String userId){
        // This overload derives the load flag from the numeric value of userId.
        avatarView.setAvatar(name, userId);
        nameView.setText(name);
    }
}
