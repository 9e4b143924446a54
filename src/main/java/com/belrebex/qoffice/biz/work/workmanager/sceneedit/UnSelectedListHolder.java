/*
 * Shows the cards not yet chosen as an inner vertical list inside one row of an outer
 * RecyclerView. Outer code hands the list in through setCards, and the inner adapter reads the
 * shared cards field on every bind. Tapping a row's add icon reports that card to the
 * SceneEditCallback. The holder never moves cards itself; it only displays what setCards last gave
 * it.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;

import java.util.ArrayList;
import java.util.List;

public class UnSelectedListHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.rv_list)
  RecyclerView mRvList;

  private SceneEditCallback listener;
  /**
   * Starts empty so getItemCount returns 0 before setCards is called.
   */
  private List<HomeCardVo> cards = new ArrayList<>();
  private UnSelectedAdapter adapter;
  private Context context;

  public UnSelectedListHolder(Context context, View itemView, SceneEditCallback listener) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    mRvList.setLayoutManager(new LinearLayoutManager(context));
    adapter = new UnSelectedAdapter();
    mRvList.setAdapter(adapter);
    this.context = context;
    this.listener = listener;
  }

  /**
   * Stores the given list by reference, so later changes to it show after the next notify; a null
   * list would make getItemCount throw.
   */
  public void setCards(List<HomeCardVo> cards) {
    this.cards = cards;
    adapter.notifyDataSetChanged();
  }

  class UnSelectedAdapter extends RecyclerView.Adapter<UnSelectedAdapter.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new ViewHolder(LayoutInflater.from(context).
          inflate(R.layout.item_scene_edit_unselected_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      holder.bind(cards.get(position));
    }

    @Override
    public int getItemCount() {
      return cards.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.fi_add)
      FontIcon mFiAdd;
      @BindView(com.belrebex.base.R.id.tv_name)
      TextView mTvName;
      @BindView(com.belrebex.base.R.id.view_divider)
      View mDivider;

      public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }

      public void bind(final HomeCardVo card) {
        mTvName.setText(card.getName());
        // The debouncing listener drops a quick second tap, so one tap sequence reports the card
        // once; when listener is null, taps do nothing.
        mFiAdd.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            if (listener != null) {
              listener.onAdd(card);
            }
          }
        });
        // the last row has no divider below it
        if (getAdapterPosition() == getItemCount() - 1) {
          mDivider.setVisibility(View.GONE);
        } else {
          mDivider.setVisibility(View.VISIBLE);
        }
      }
    }

  }
}
