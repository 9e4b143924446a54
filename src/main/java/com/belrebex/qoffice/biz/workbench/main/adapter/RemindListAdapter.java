/*
 * Feeds a RecyclerView from a list of day items, each carrying a type that picks one of six row
 * kinds: empty placeholder, a day with its reminders, a history header, a half-year footer, a
 * previous-month footer, or a month with no data. getItemViewType reads that type,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills only the two kinds
 * that show per-day data. Day rows inflate one child view per reminder on every bind. The list is
 * held by reference, so markRead edits its items in place and then refreshes.
 */
package com.belrebex.qoffice.biz.workbench.main.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.chat.SmileUtils;
import com.zendarel.util.CollectionUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.time.TimeUtils;
import com.zendarel.click.ClickObservables;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchDayVO;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.newremind.NewRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.newremind.RemindHistoryListActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RemindListAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<WorkBenchDayVO> days;

    private View.OnClickListener clickListener;
    private int                  mode;

    /**
     * Because the list is stored as given, changes made by the caller or by markRead show up after
     * a refresh; mode only decides whether past reminders are dimmed.
     */
    public RemindListAdapter(Activity activity, List<WorkBenchDayVO> days, View.OnClickListener clickListener, int mode) {
        this.activity = activity;
        this.days = days;
        this.mode = mode;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Each type value from 0 to 5 builds one row kind; the placeholder is made in code, while
        // the others are inflated from layouts without being attached to the parent.
        switch (viewType) {
            case 0:
                StandardEmptyView emptyView = new StandardEmptyView(activity);
                // -1 is MATCH_PARENT for width and height, so the placeholder fills the whole list
                // area instead of wrapping its content.
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                emptyView.setImageRes(R.drawable.empty_remind);
                emptyView.setSubTitle(R.string.empty_remind);
                emptyView.setTitleVisable(View.GONE);
                emptyView.setMainButtonVisibility(View.GONE);
                return new EmptyViewHolder(emptyView);
            case 1:
                return new ContentViewHolder(inflater.inflate(com.belrebex.haxc.R.layout.item_meet_list, parent, false));
            case 2:
                return new HeaderSeeHistoryViewHolder(inflater.inflate(com.belrebex.haxc.R.layout.item_meet_header_see_history, parent, false));
            case 3:
                return new HalfYearFooterViewHolder(inflater.inflate(com.belrebex.haxc.R.layout.item_meet_footer_show_half_year, parent, false));
            case 4:
                return new FooterSeePreviousMonthViewHolder(inflater.inflate(com.belrebex.haxc.R.layout.item_meet_footer_see_previous_month, parent, false));
            case 5:
                return new MonthNoDataViewHolder(inflater.inflate(com.belrebex.haxc.R.layout.item_remind_list_month_no_data, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only day rows and empty-month rows read the item at this position; headers, footers and
        // the placeholder are fully set up when they are created.
        if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bind(days.get(position));
        } else if (holder instanceof MonthNoDataViewHolder) {
            ((MonthNoDataViewHolder) holder).bind(days.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing on size().
        return CollectionUtils.isNotEmpty(days) ? days.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item chooses its own row kind, so its type must be one that onCreateViewHolder
        // handles.
        return days.get(position).getType();
    }

    class HeaderSeeHistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.belrebex.haxc.R.id.see_history_layout) LinearLayout seeHistoryLayout;

        private HeaderSeeHistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The debouncing listener drops taps that come straight after a handled one, so a
            // quick double tap opens the history screen and sends the tracking event once.
            seeHistoryLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    RemindHistoryListActivity.startActivity(activity);
                    LinkHandler.sendMessage(TrackEvents.SEE_REMIND_HISTORY);
                }
            });
        }

    }

    class FooterSeePreviousMonthViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.belrebex.haxc.R.id.previous_month_layout) LinearLayout previousMonthLayout;

        private FooterSeePreviousMonthViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // throttleFirst passes the first click and ignores the rest for 1000 ms: taps at 0,
            // 400 and 1200 ms give two calls, at 0 and at 1200.
            ClickObservables.clicks(previousMonthLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(aVoid -> {
                        onPreviousMonthClick(aVoid);
                    });
        }

        /**
         * Passes the layout itself to the caller's listener; with no listener the click does
         * nothing.
         */
        private void onPreviousMonthClick(Object aVoid) throws Exception {
            if (clickListener != null) {
                clickListener.onClick(previousMonthLayout);
            }
        }
    }

    class HalfYearFooterViewHolder extends RecyclerView.ViewHolder {

        /**
         * This footer binds no fields and handles no clicks.
         */
        HalfYearFooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class MonthNoDataViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.haxc.R.id.time_tv) TextView timeTv;

        private MonthNoDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(WorkBenchDayVO vo) {
            // Tagging the row with its item lets code that holds only the view read back the day
            // it shows.
            itemView.setTag(vo);
            timeTv.setText(TimeUtils.formatDate(vo.getTime()));
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.haxc.R.id.time_tv) TextView timeTv;
        @BindView(com.belrebex.haxc.R.id.data_layout) LinearLayout dataLayout;
        @BindView(R.id.view_divider) View mDivider;

        private ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(WorkBenchDayVO vo) {
            itemView.setTag(vo);

            String timeStr = WorkbenchHelper.getRelativeDateText(vo.getTime());
            timeTv.setText(timeStr);
            // The divider is hidden only when the relative label equals exactly the fixed string
            // compared here; any other label, including a formatted date, shows it.
            if ("今天".equals(timeStr)){
                mDivider.setVisibility(View.GONE);
            } else {
                mDivider.setVisibility(View.VISIBLE);
            }
            // Holders are reused across positions, so old reminder views must be removed first, or
            // reminders from the earlier day would pile up under this one.
            dataLayout.removeAllViews();
            // A day with null or no details still shows its date, with an empty data area.
            if (CollectionUtils.isNotEmpty(vo.getDetails())) {
                for (WorkbenchDetailVo detail : vo.getDetails()) {
                    dataLayout.addView(createDataView(detail));
                }
            }
        }

        private View createDataView(WorkbenchDetailVo detail) {
            // Passing dataLayout with attach false gives the child layout params from that parent
            // and leaves the adding to bind.
            View v = LayoutInflater.from(activity).inflate(com.belrebex.haxc.R.layout.item_remind_list_data, dataLayout, false);

            TextView tvTime = v.findViewById(com.belrebex.haxc.R.id.tv_time);
            TextView tvContent = v.findViewById(com.belrebex.haxc.R.id.content_tv);
            TextView tvSender = v.findViewById(com.belrebex.haxc.R.id.sender_tv);
            View fiIcon = v.findViewById(R.id.fi_icon);

            View fiArrow = v.findViewById(com.belrebex.haxc.R.id.fi_arrow);
            View tvStatus = v.findViewById(com.belrebex.haxc.R.id.tv_status);
            View tvVoice = v.findViewById(com.belrebex.haxc.R.id.tv_voice);

            tvTime.setText(TimeUtils.formatDateTime(detail.getRemindTime()));

            tvContent.setText(SmileUtils.parseSmile(activity, detail.getTitle()));

            // The sender is stored as JSON; when parsing yields null the sender line is set to
            // empty text.
            CreateUser createUser = DensityUtils.fromJson(detail.getFromUser(), CreateUser.class);
            tvSender.setText(createUser != null ? createUser.getName() : "");
            v.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    NewRemindDetailActivity.startActivity(activity, detail.getBid(), 0, 10021);
                }
            });

            View rlRoot = v.findViewById(R.id.rl_root);
            // Unread items with readStatus 0 get the yellowish background and any other value gets
            // white, which is what markRead's change to 1 shows after the refresh.
            if (detail.getReadStatus() == 0){
                rlRoot.setBackgroundResource(R.drawable.yellowish_item_click);
            } else {
                rlRoot.setBackgroundResource(com.belrebex.haxc.R.drawable.white_item_click);
            }

            // dim reminders whose time has already passed
            if (mode == 1 && detail.getRemindTime() < System.currentTimeMillis()) {
                // In mode 1 only: a reminder due one second before now is drawn at 0.5 alpha,
                // while the status label keeps full opacity.
                dimViews(tvTime, tvContent, fiIcon, tvSender, fiArrow, tvVoice);
            }
            // These labels are only ever made visible here; each child view is freshly inflated,
            // so no earlier visibility carries over.
            if (detail.getUpdateStatus() == 1) {
                tvStatus.setVisibility(View.VISIBLE);
            }
            if (detail.getContentType() == 1) {
                tvVoice.setVisibility(View.VISIBLE);
            }

            return v;
        }

        private void dimViews(View... views) {
            for (View view : views) {
                view.setAlpha(0.5f);
            }
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        private EmptyViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Marks every reminder with this bid as read and clears its update flag, searching only type 1
     * days; a bid that appears under two days is updated in both.
     */
    public void markRead(long bid){
        if (CollectionUtils.isEmpty(days)){
            return;
        }
        boolean isFind = false;
        for (WorkBenchDayVO data : days){
            if (data.getType() == 1){
                if (CollectionUtils.isEmpty(data.getDetails())){
                    continue;
                }
                for (WorkbenchDetailVo v : data.getDetails()){
                    if (v.getBid() == bid){
                        v.setReadStatus(1);
                        v.setUpdateStatus(0);
                        isFind = true;
                    }
                }
            }
        }
        // The whole list is redrawn only when something changed; an unknown bid leaves the screen
        // untouched.
        if (isFind){
            notifyDataSetChanged();
        }
    }
}
