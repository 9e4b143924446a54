package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * The tasks card (type 22). The card's apps in a grid, as AppViewHolder shows them.
 */
public class TaskViewHolder extends AppViewHolder {
    public TaskViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
