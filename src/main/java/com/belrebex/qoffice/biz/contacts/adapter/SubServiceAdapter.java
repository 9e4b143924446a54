/*
 * A plain BaseAdapter over a list fixed at construction. Each row shows subService as its title
 * and phone as its subtitle, reusing convertView when one is given.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;

import java.util.ArrayList;
import java.util.List;

/** The numbers of a public service (SubServiceActivity): each entry's name and phone, as the search shows a service row. */
public class SubServiceAdapter extends BaseAdapter {
    private final Context context;
    private final List<ServiceVO> services;

    public SubServiceAdapter(Context context, List<ServiceVO> services) {
        this.context = context;
        // A null list becomes an empty one, so getCount, getItem and getView never need null
        // checks. A non-null list is kept by reference.
        this.services = services == null ? new ArrayList<>() : services;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not survive a change in the list's order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating against the parent without attaching it lets the row take layout params from
        // the list, while ListView adds the view itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.service_phone_item, parent, false);
        ServiceVO service = services.get(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(service.subService);
        ((TextView) view.findViewById(R.id.tv_sub_title)).setText(service.phone);
        return view;
    }
}
