package com.belrebex.qoffice.biz.enterpriseserve.adapter;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.model.ChangeAvatarModel;

import java.util.List;

/**
 * Avatars are local drawables, loaded through Fresco by resource id.
 */
public class ChangeAvatarAdapter extends CommonAdapter<ChangeAvatarModel> {
    public ChangeAvatarAdapter(Context context, int layoutId, List<ChangeAvatarModel> list) {
        super(context, layoutId, list);
    }

    @Override
    public void convert(ViewHolder holder, ChangeAvatarModel item, int position) {
        bindAvatar(holder, item, position);
    }

    public void bindAvatar(ViewHolder holder, ChangeAvatarModel item, int position) {
        SimpleDraweeView avatar = (SimpleDraweeView) holder.getView(R.id.avatar);
        avatar.setImageURI(Uri.parse("res:///" + item.getResId()));
    }

    @Override
    protected void bindItem(ViewHolder holder, ChangeAvatarModel item) {
        bindModel(holder, item);
    }

    protected void bindModel(ViewHolder holder, ChangeAvatarModel item) {

    }
}
