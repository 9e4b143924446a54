/*
 * Lists one impression label as a header row, followed by one row per user who set that label.
 * Position 0 is the header (view type 0), and each later position p shows labelUsers entry p-1.
 * The item count is therefore the user count plus one, and a null or empty list shows the header
 * alone. Tapping a user's avatar or name opens that person's detail screen, with ownerId passed as
 * the first id.
 */
package com.belrebex.qoffice.biz.impression.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.TimeFormatUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.impression.model.LabelUserVo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import java.util.List;

public class ImpressionDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private String impressionText = "";
    private List<LabelUserVo> labelUsers;
    private Context context;
    private long ownerId;


    public ImpressionDetailAdapter(Context context, long ownerId, String labelText, List<LabelUserVo> labelUsers) {
        this.context = context;
        this.impressionText = labelText;
        this.labelUsers = labelUsers;
        this.ownerId = ownerId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 0 only for position 0, so only the first row inflates the header
        // layout; every other type gets a user row.
        if(viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_impression_detail_header, parent, false);
            return new HeaderViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_impression_detail_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeaderViewHolder){
            ((HeaderViewHolder)holder).impressionTv.setText(String.format("# %s #", impressionText));
        } else {
            // The header takes slot 0, so indexes shift by one. For example, position 3 shows
            // labelUsers.get(2).
            final LabelUserVo labelUser = labelUsers.get(position - 1);

            // Avatar and name share this listener, so both taps open the same screen. It captures
            // this row's labelUser and is set again on every bind, so a recycled row never opens
            // the previous user.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转查看名片
                    PersonDetailActivity.startWithParams(context, ownerId,labelUser.uid, labelUser.name, "", SourceEnum.SOURCE_NULL,"");

                }
            };

            ViewHolder viewHolder = (ViewHolder)holder;
            viewHolder.avatarView.setAvatar(labelUser.name, labelUser.uid);
            viewHolder.avatarView.setOnClickListener(onClickListener);

            viewHolder.nameTv.setText(labelUser.name);
            viewHolder.nameTv.setOnClickListener(onClickListener);

            viewHolder.timeTv.setText(TimeFormatUtils.formatSmartDateTime(labelUser.getLabelTime()));
        }
    }

    @Override
    public int getItemCount() {
        // For example, 4 users give 5 items. A null or empty list gives 1, the header only, so
        // onBindViewHolder never reads the list in that case.
        if(CollectionUtils.isNotEmpty(labelUsers)){
            return labelUsers.size() + 1;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return 0;
        }
        return 1;
    }


    /**
     * ButterKnife fills impressionTv through the generated HeaderViewHolder binding during
     * construction.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.impression_tv)
        TextView impressionTv;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * This id comes from the base module's R, while the two TextView ids below come from the
         * haxc R.
         */
        @BindView(com.belrebex.base.R.id.avatar_view)
        AvatarImageView avatarView;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.time_tv)
        TextView timeTv;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
