/*
 * Shows a phone call list in a RecyclerView with one extra leading row: position 0 is a 10dp
 * spacer and position n shows records[n-1]. When records is null or empty, the adapter instead
 * shows a single empty-state view sized to the parent. getItemViewType picks the type (0 spacer, 1
 * empty, 2 record), onCreateViewHolder builds the matching holder, and only record holders are
 * bound. Tapping a row's call icon passes its record to the CallListener.
 */
package com.belrebex.qoffice.biz.main.contacts.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.talbefen.arscan.R;

import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.main.contacts.model.PhoneRecordVo;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The caller's list is stored as is. It may be null, which getItemCount and getItemViewType
   * treat as empty.
   */
  private List<PhoneRecordVo> records;

  private Context context;

  /**
   * May be null; call taps are then ignored.
   */
  private CallListener listener;

  public RecordAdapter(Context context, List<PhoneRecordVo> records, CallListener listener) {
    this.context = context;
    this.records = records;
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    LayoutInflater inflater = LayoutInflater.from(context);
    View view;
    // getItemViewType only yields 0, 1 or 2.
    switch (viewType) {
      case 0:
        Space space = new Space(context);
        // The spacer height is 10dp converted to pixels for the current density.
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(10.0F)));
        holder = new SpaceViewHolder(space);
        break;
      case 1:
        view = inflater.inflate(R.layout.empty_phone_record, parent, false);
        // the empty view fills the space below the first child
        if (parent != null && parent.getChildAt(0) != null) {
          int witdh = parent.getMeasuredWidth();
          // Example: a parent measured 1080 by 1800 px whose first child is 200 px high gives an
          // empty view of 1080 by 1600 px. With no child yet, the inflated layout params are kept.
          int height = parent.getMeasuredHeight() - parent.getChildAt(0).getMeasuredHeight();
          view.setLayoutParams(new RecyclerView.LayoutParams(witdh, height));
        }
        holder = new EmptyViewHolder(view);
        break;
      case 2:
        view = inflater.inflate(com.belrebex.haxc.R.layout.phone_record_item, parent, false);
        holder = new RecordViewHolder(view);
        break;
      default:
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof RecordViewHolder) {
      // Offset by one for the spacer at position 0, so position 1 binds records[0]. Spacer and
      // empty holders need no data.
      final PhoneRecordVo phoneRecordVo = records.get(position - 1);
      ((RecordViewHolder) holder).bindValue(phoneRecordVo);
    }
  }


  @Override
  public int getItemCount() {
    // One extra row for the spacer: 3 records give 4 rows. With no records, the single row is the
    // empty view.
    if (CollectionUtils.isEmpty(records)) {
      return 1;
    } else {
      return records.size() + 1;
    }
  }

  @Override
  public int getItemViewType(int position) {
    if (CollectionUtils.isEmpty(records)) {
      return 1;
    } else {
      // Only position 0 is the spacer; every later position is a record row.
      if (position == 0) {
        return 0;
      } else {
        return 2;
      }
    }
  }

  class SpaceViewHolder extends RecyclerView.ViewHolder {

    public SpaceViewHolder(View itemView) {
      super(itemView);
    }
  }

  class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * ButterKnife.bind in the constructor fills the annotated fields before bindValue runs.
   */
  class RecordViewHolder extends RecyclerView.ViewHolder {

    @BindView(com.belrebex.haxc.R.id.header_view)
    AvatarImageView headerView;

    @BindView(R.id.tv_name)
    TextView titleTv;

    @BindView(com.belrebex.haxc.R.id.tv_desc)
    TextView descTv;

    @BindView(com.belrebex.haxc.R.id.short_number_tag)
    View shortNumberTag;

    @BindView(com.belrebex.haxc.R.id.call_icon)
    FontIcon callIcon;

    @BindView(R.id.line_view)
    View lineView;

    public RecordViewHolder(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);
    }

    public void bindValue(final PhoneRecordVo record) {
      itemView.setTag(record);
      titleTv.setText(record.name);
      String prefix = "";
      // Types 1 and 2 use normal colours, while 3 and 5 use red with the same incoming prefix as
      // 1. Any other type gets no prefix and keeps the colours this recycled holder last had.
      if (record.callType == 1) {
        prefix = "[呼入]";
        titleTv.setTextColor(ContextCompat.getColor(context, R.color.c_dark));
        descTv.setTextColor(ContextCompat.getColor(context, R.color.c_gray4));
      } else if (record.callType == 2) {
        prefix = "[呼出]";
        titleTv.setTextColor(ContextCompat.getColor(context, R.color.c_dark));
        descTv.setTextColor(ContextCompat.getColor(context, R.color.c_gray4));
      } else if (record.callType == 3 || record.callType == 5) {
        prefix = "[呼入]";
        titleTv.setTextColor(ContextCompat.getColor(context, R.color.c_a_red));
        descTv.setTextColor(ContextCompat.getColor(context, R.color.c_a_red));
      }
      // With no prefix, the text starts with a single space before the formatted time.
      descTv.setText(prefix + " " + TimeUtils.formatCallTime(record.dateLong));
      headerView.setAvatar(record.name, "" + record.uid);
      // The short-number tag shows only when virtualCellPhone is non-empty.
      shortNumberTag.setVisibility(TextUtils.isEmpty(record.virtualCellPhone) ? View.GONE : View.VISIBLE);
      // A fresh listener is set on every bind, replacing the one left from the holder's previous
      // record.
      callIcon.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          if (record != null && listener != null) {
            listener.clickCall(record);
          }
        }
      });

      // Hides the divider on the last row: with 3 records getItemCount is 4, so only position 3
      // hides it.
      if (getAdapterPosition() >= getItemCount() - 1) {
        lineView.setVisibility(View.GONE);
      } else {
        lineView.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Callback that receives the record whose call icon was tapped.
   */
  public interface CallListener {
    void clickCall(PhoneRecordVo record);
  }
}
