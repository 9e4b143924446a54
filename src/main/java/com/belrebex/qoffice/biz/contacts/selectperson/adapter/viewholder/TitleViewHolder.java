/*
 * Shows a section header row in the select-person list: the constructor binds titleTv from the
 * item view, and bind writes the item's name into it.
 */
package com.belrebex.qoffice.biz.contacts.selectperson.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectVO;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title_tv)
    TextView titleTv;

    public TitleViewHolder(View itemView) {
        super(itemView);
        // Must run in the constructor so titleTv is set before any bind call.
        ButterKnife.bind(this, itemView);
    }

    public void bind(SelectVO vo) {
        titleTv.setText(vo.getName());
    }
}
