package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;

/**
 * The slogan at the end of the service tab (type 10001); its layout holds the text.
 */
public class SloganViewHolder extends BaseViewHolder {
    public SloganViewHolder(Context context, View itemView) {
        super(itemView);
    }

    @Override
    public void bindContent(MyCardVO myCardVO) {
    }
}
