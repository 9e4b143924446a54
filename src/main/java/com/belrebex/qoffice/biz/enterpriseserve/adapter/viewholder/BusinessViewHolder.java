package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.view.View;

import com.belrebex.qoffice.biz.enterpriseserve.EnterpriseServiceFragment;

/**
 * The company business card (type 17): its data entries with their numbers and its apps, as the manager card
 * (type 30) shows them.
 */
public class BusinessViewHolder extends ManagerViewHolder {
    public BusinessViewHolder(EnterpriseServiceFragment fragment, View itemView) {
        super(fragment, itemView);
    }
}
