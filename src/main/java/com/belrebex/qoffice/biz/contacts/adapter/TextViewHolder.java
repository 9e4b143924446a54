/*
 * Wraps one RecyclerView row view and carries a package-private text field that the constructor
 * leaves unset.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

class TextViewHolder extends RecyclerView.ViewHolder {

    TextView text;

    public TextViewHolder(View itemView) {
        super(itemView);
    }
}
