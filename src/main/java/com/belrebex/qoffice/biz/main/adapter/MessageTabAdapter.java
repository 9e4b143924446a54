/*
 * Shows the message tab's shortcut list in a RecyclerView, one inflated row per ShortCutVo.
 * onCreateViewHolder inflates a row into a MessageViewHolder, and onBindViewHolder hands that
 * holder the shortcut at its position. Each row shows an icon, a name and an optional badge. The
 * badge is hidden for good once a per-app preference flag is set, and the row's click handler sets
 * that flag. A click also refreshes every row, logs a tracking event chosen from the shortcut, and
 * redirects to the shortcut's target.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.message.TrackEvents;
import com.zendarel.tracker.EventTracker;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.homepage.ShortCutVo;

import java.util.List;

public class MessageTabAdapter extends RecyclerView.Adapter {

    /**
     * The adapter reads this list directly and does not copy it, so changes made by the caller
     * show after the next notify call.
     */
    private List<ShortCutVo> shortCutList;

    private Context context;

    public MessageTabAdapter(Context context, List<ShortCutVo> shortCutList) {
        this.context = context;
        this.shortCutList = shortCutList;
    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty, so the RecyclerView shows no rows instead of crashing.
        return shortCutList == null ? 0 : shortCutList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast to MessageViewHolder, because createMessageViewHolder is the only
        // source of holders and viewType is ignored.
        bindMessageViewHolder((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }


    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's layout params without attaching
        // the row, which the RecyclerView does itself later.
        return new MessageViewHolder(
            LayoutInflater.from(context).inflate(R.layout.message_tab_item, parent, false));
    }

    public void bindMessageViewHolder(MessageViewHolder holder, int position) {
        // There is no bounds or null check here, so the position must lie within the list that
        // getItemCount reported.
        holder.bind(shortCutList.get(position));
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.base.R.id.icon)
        SimpleDraweeView mIcon;

        @BindView(R.id.txt_name)
        TextView mTvName;

        @BindView(R.id.app_dot_new)
        TextView appDotnew;

        @BindView(R.id.ll_container)
        LinearLayout mLlContainer;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets every view on each call. Recycled holders still carry the previous row's image,
         * text, badge and listener, so nothing may be left over from that row.
         */
        public void bind(ShortCutVo shortCut) {
            try {
                // Any failure parsing or loading the icon, such as a null icon string, clears
                // the image so the name and badge below still bind.
                mIcon.setImageURI(Uri.parse(shortCut.getIcon()));
            }catch (Exception e){
                mIcon.setImageURI((Uri) null);
            }
            mTvName.setText(shortCut.getName());
            // The badge is reset to GONE first, so a recycled row only shows it when this shortcut
            // qualifies.
            appDotnew.setVisibility(View.GONE);
            // The badge shows only when the bubble text is non-empty and the app's flag is unset.
            // For example, appId 12 reads the key "message_tab_12".
            if(!TextUtils.isEmpty(shortCut.getBubbleName())
                && !PreferenceUtils.getCache().getBoolean("message_tab"+"_"+shortCut.getAppId())) {
                appDotnew.setVisibility(View.VISIBLE);
                appDotnew.setText(shortCut.getBubbleName());
            }
            mLlContainer.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Only the first click on an app stores its flag. It then refreshes the whole
                    // list so the badge disappears from every row with that appId, and later
                    // clicks skip the refresh.
                    if(!PreferenceUtils.getCache().getBoolean("message_tab"+"_"+shortCut.getAppId())) {
                        PreferenceUtils.getCache().putBoolean("message_tab"+"_"+shortCut.getAppId(), true);
                        notifyDataSetChanged();
                    }
                    // The shortcut id is checked before the target text, so shortcut 63 always
                    // logs its own event whatever its target contains.
                    if(shortCut.getShortCutId() == 63){
                        EventTracker.onEvent(TrackEvents.MESSAGE_TAB_SHORTCUT_63);
                    }else if (!TextUtils.isEmpty(shortCut.getTarget())) {
                        // Matching is case-insensitive and checks for a substring. The first
                        // matching keyword decides the event, and a target that matches none logs
                        // nothing.
                        if (shortCut.getTarget().toLowerCase().contains("openhuojian")) {
                            EventTracker.onEvent(TrackEvents.MESSAGE_TAB_OPEN_HUOJIAN);
                        } else if (shortCut.getTarget().toLowerCase().contains("openmichat")) {//米聊模块
                            EventTracker.onEvent(TrackEvents.MESSAGE_TAB_OPEN_MICHAT);
                        } else if (shortCut.getTarget().toLowerCase().contains("dialvirtualnum")) {//虚拟短号模块
                            EventTracker.onEvent(TrackEvents.MESSAGE_TAB_DIAL_VIRTUAL_NUM);
                        }
                    }
                    // The redirect runs on every click, whether or not an event was logged.
                    CommonRedirectActivity.launch(context, shortCut.getTarget());
                }
            });
        }
    }

}
