/*
 * Adapts user items to the platform's single-line list row, showing each user's name in text1.
 */
package com.zendarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.CommonAdapter;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

/**
 * A list of people, one row each with the name.
 */
public class UserListAdapter extends CommonAdapter<UserVo> {

    public UserListAdapter(Context context, List<UserVo> users) {
        super(context, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled row; reused rows just have their text
            // replaced.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).name);
        return convertView;
    }
}
