/*
 * Adapts a list of open-account items to rows of item_open_account, setting only each row's
 * tv_name text.
 */
package com.zendarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.CommonAdapter;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;

import java.util.List;

/**
 * The open accounts the user follows, one row each with the account's name.
 */
public class OpenAccountListAdapter extends CommonAdapter<OpenAccountVo> {

    public OpenAccountListAdapter(Context context, List<OpenAccountVo> accounts) {
        super(context, accounts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when the list has no recycled row to offer; a recycled row keeps its
            // layout and just gets the new name.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_open_account, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(items.get(position).name);
        return convertView;
    }
}
