package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.view.View;

import com.belrebex.qoffice.biz.enterpriseserve.EnterpriseServiceFragment;

/**
 * The business hall card (type 11). The card's apps in a grid, as AppViewHolder shows them.
 */
public class MobileViewHolder extends AppViewHolder {
    public MobileViewHolder(EnterpriseServiceFragment fragment, View itemView) {
        super(fragment.getContext(), itemView);
    }
}
