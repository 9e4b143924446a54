package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.view.View;

import com.belrebex.qoffice.biz.enterpriseserve.EnterpriseServiceFragment;

/**
 * The friendly users card (type 20). The card's apps in a grid, as AppViewHolder shows them.
 */
public class FriendlyUserViewHolder extends AppViewHolder {
    public FriendlyUserViewHolder(EnterpriseServiceFragment fragment, View itemView) {
        super(fragment.getContext(), itemView);
    }
}
