/*
 * Shows each VisitAddress as a visitor_address_item row with its address text, and passes taps on
 * the row's delete and edit buttons to an ActionListener along with that row's address; the
 * adapter only reports the action, and any change to the list is left to the listener.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.content.Context;
import android.widget.TextView;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.haxc.R;
import com.belrebex.protocol.visitsrvstruct.VisitAddress;

import java.util.List;

public class AddressAdapter extends CommonAdapter<VisitAddress> {
    private ActionListener listener;

    public AddressAdapter(ActionListener listener, List<VisitAddress> datas) {
        // The listener is cast to Context, so the object passed must be both a Context and an
        // ActionListener, such as an activity; anything else fails with a ClassCastException.
        super((Context) listener, R.layout.visitor_address_item, datas);
        this.listener = listener;
    }

    @Override
    protected void bindItem(ViewHolder holder, VisitAddress address) {
        ((TextView) holder.getView(R.id.address_tv)).setText(address.getAddress());
        holder.getView(R.id.del_btn).setOnClickListener(v -> {
            if (listener != null) {
                listener.onDelete(address);
            }
        });
        holder.getView(R.id.edit_btn).setOnClickListener(v -> {
            if (listener != null) {
                listener.onEdit(address);
            }
        });
    }

    interface ActionListener {
        void onDelete(VisitAddress address);

        void onEdit(VisitAddress address);
    }
}
