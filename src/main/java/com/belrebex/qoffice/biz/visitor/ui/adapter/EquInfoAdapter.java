package com.belrebex.qoffice.biz.visitor.ui.adapter;

import android.content.Context;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.haxc.R;
import com.belrebex.protocol.visitsrvstruct.VisitEquInfo;
import com.belrebex.qoffice.biz.visitor.ui.setting.HardwareEditActivity;

import java.util.List;

/**
 * The bound visitor devices of the hardware list: name and serial number; a row opens the device
 * in the edit screen (handed over in HardwareEditActivity.editingEquip).
 */
public class EquInfoAdapter extends CommonAdapter<VisitEquInfo> {

    public EquInfoAdapter(Context context, List<VisitEquInfo> data) {
        super(context, R.layout.services4_item_equ_info, data);
    }

    @Override
    protected void bindItem(ViewHolder holder, VisitEquInfo item) {
        holder.setText(R.id.services4_equ_name, item.getStrEquName());
        holder.setText(R.id.services4_equ_sn, item.getStrEquSn());
        holder.itemView.setOnClickListener(v -> {
            HardwareEditActivity.editingEquip = item;
            HardwareEditActivity.start(context);
        });
    }
}
