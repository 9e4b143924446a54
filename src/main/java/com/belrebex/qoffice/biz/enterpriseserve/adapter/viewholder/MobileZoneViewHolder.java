package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.view.View;

import com.belrebex.qoffice.biz.enterpriseserve.EnterpriseServiceFragment;

/**
 * The mobile zone card (type 19): an app with unread messages shows its count. The card's apps in a grid, as AppViewHolder shows them.
 */
public class MobileZoneViewHolder extends AppViewHolder {
    public MobileZoneViewHolder(EnterpriseServiceFragment fragment, View itemView) {
        super(fragment.getContext(), itemView);
    }
}
