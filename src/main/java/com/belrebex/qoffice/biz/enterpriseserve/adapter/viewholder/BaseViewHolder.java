/*
 * Base for the enterprise service card rows. bind applies the parts shared by all cards, then
 * hands the card to the subclass's bindContent. showItem and hideItem let subclasses expand their
 * own row or collapse it fully.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView){
        super(itemView);
    }

    public void bind(MyCardVO myCardVO){
        // Both lookups allow layouts without the view, so only rows that contain a divider or a
        // title_tv are changed.
        View divider = itemView.findViewById(R.id.view_divider);
        if (divider != null) {
            divider.setVisibility(myCardVO.isHideBlank()? View.GONE: View.VISIBLE);
        }

        TextView tvName = itemView.findViewById(com.belrebex.haxc.R.id.title_tv);
        // An empty name leaves whatever title the layout already shows.
        if (tvName != null && TextUtils.isEmpty(myCardVO.getName()) == false){
            tvName.setText(myCardVO.getName());
        }

        bindContent(myCardVO);
    }

    protected void showItem() {
        // itemView must already carry RecyclerView layout params, or the cast fails.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        itemView.setVisibility(View.VISIBLE);
        lp.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
        itemView.setLayoutParams(lp);
    }

    protected void hideItem() {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        itemView.setVisibility(View.GONE);
        // Zero size together with GONE keeps a collapsed row from leaving a gap. showItem restores
        // wrap-content height and full width.
        lp.height = 0;
        lp.width = 0;
        itemView.setLayoutParams(lp);
    }

    public abstract void bindContent(MyCardVO myCardVO);
}
