/*
 * Renders frequent contacts as simple_list_item_4 rows through CommonAdapter and forwards row taps
 * and long presses to an ItemListener. The listener is the Context passed in, so that context must
 * implement ItemListener or the constructor's cast throws ClassCastException. getItemCount also
 * toggles the supplied empty view. bindItem fills the name, title and avatar and hides the divider
 * on the last row.
 */
package com.belrebex.qoffice.biz.main.frequent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;

import java.util.List;

public class FrequentContactsAdapter extends CommonAdapter<FrequentUserVo> {

    private ItemListener listener;
    private Context context2;
    private View emptyView;

    public FrequentContactsAdapter(Context context, List<FrequentUserVo> datas, View emptyView) {
        super(context, R.layout.simple_list_item_4, datas);
        context2 = context;
        listener = (ItemListener) context;
        this.emptyView = emptyView;
    }

    public void removeUser(FrequentUserVo userVo) {
        // Removes the first element equal to userVo from the adapter's data list.
        data.remove(userVo);
    }

    @Override
    public int getItemCount() {
        // Every count query also sets the empty view: visible at size 0, gone otherwise. A null
        // list returns 0 and leaves the view as it is.
        if (data != null) {
            if (data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            return data.size();
        }
        return 0;
    }


    @Override
    protected void bindItem(ViewHolder holder, final FrequentUserVo item) {
        TextView name = holder.getView(com.belrebex.base.R.id.tv_title);
        TextView mobile = holder.getView(com.belrebex.base.R.id.tv_sub_title);

        holder.getView(R.id.item_layout).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        holder.getView(R.id.item_layout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongclick(item);
                }
                // Returning true consumes the long press, so it is not followed by a normal click.
                return true;
            }
        });

        AvatarImageView avatarImageView = holder.getView(com.belrebex.base.R.id.img_avatar);
        // the last row hides its divider
        if (data.indexOf(item) == (getItemCount() - 1)) {
            holder.getView(R.id.line).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(item.name)) {
            // The fallback name is written into the item itself, so the avatar and later click
            // callbacks see it too.
            item.name = context2.getString(R.string.contacts_unknown_user);
        }
        name.setText(item.name);
        mobile.setText(item.title);
        avatarImageView.setAvatar(item.name, item.uid);
    }

    public interface ItemListener {

        void onItemClick(FrequentUserVo item);

        void onItemLongclick(FrequentUserVo item);
    }
}
