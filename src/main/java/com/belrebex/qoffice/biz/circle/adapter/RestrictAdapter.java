/*
 * Lists restriction entries that are either departments or single users, with a department icon or
 * the user's avatar beside the name. setData swaps in a new list and redraws every row.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.content.Context;
import android.view.View;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.circle.model.RestrictVO;

import java.util.List;

public class RestrictAdapter extends CommonAdapter<RestrictVO> {
    public RestrictAdapter(Context context, int layoutResId, List<RestrictVO> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, RestrictVO item) {
        // type 2 is a department entry
        if(2 == item.getType()){
            // INVISIBLE rather than GONE keeps the hidden icon's space in the layout. Both views
            // are set on every bind because rows are recycled.
            viewHolder.getView(R.id.img_dep).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.img_avatar).setVisibility(View.INVISIBLE);
        } else {
            viewHolder.getView(R.id.img_dep).setVisibility(View.INVISIBLE);
            viewHolder.getView(R.id.img_avatar).setVisibility(View.VISIBLE);
            AvatarImageView imgAvatar = (AvatarImageView) viewHolder.getView(R.id.img_avatar);
            // Only user entries get an avatar, built from the entry's name and id.
            imgAvatar.setAvatar(item.getName(), item.getUid());
        }
        viewHolder.setText(R.id.tv_name, item.getName());
    }

    public void setData(List<RestrictVO> data) {
        // The list passed in is kept as the adapter's data as is, then every row is redrawn.
        this.data = data;
        notifyDataSetChanged();
    }
}
