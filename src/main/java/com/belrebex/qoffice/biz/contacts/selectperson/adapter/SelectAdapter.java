/*
 * Turns a shared list of SelectVO rows into RecyclerView rows, and each row's own viewType decides
 * which holder and layout it gets. Person rows (5) get a UserViewHolder. Header and empty rows (1,
 * 2, 11) get a TitleViewHolder that is given only its view. Every other type gets a TagViewHolder.
 * The holders that can select are given the same list, page, rules, callback and presenter as the
 * adapter, so they can find their own index and send requests to the screen.
 */
package com.belrebex.qoffice.biz.contacts.selectperson.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.selectperson.adapter.viewholder.BaseViewHolder;
import com.belrebex.qoffice.biz.contacts.selectperson.adapter.viewholder.TagViewHolder;
import com.belrebex.qoffice.biz.contacts.selectperson.adapter.viewholder.TitleViewHolder;
import com.belrebex.qoffice.biz.contacts.selectperson.adapter.viewholder.UserViewHolder;
import com.belrebex.qoffice.biz.contacts.selectperson.fragment.SelectCallback;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectFragmentVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectRuleVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectVO;
import com.zendarel.contacts.select.SelectPersonPresenter;

import java.util.List;

/**
 * The rows of a select-person page, by the row's viewType: people (5), headers and empty results
 * (1, 2, 11), and the rest (departments, groups, tag groups, select-all, "more").
 */
public class SelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Kept by reference and not copied, so the caller's changes show up here; notify the adapter
     * after each change.
     */
    private final List<SelectVO> list;
    private final SelectFragmentVO fragmentVo;
    private final SelectRuleVO ruleVo;
    private final SelectCallback callback;
    private final SelectPersonPresenter presenter;

    public SelectAdapter(Context context, List<SelectVO> list, SelectFragmentVO fragmentVo, SelectRuleVO ruleVo,
            SelectCallback callback, SelectPersonPresenter presenter) {
        this.context = context;
        this.list = list;
        this.fragmentVo = fragmentVo;
        this.ruleVo = ruleVo;
        this.callback = callback;
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's viewType is handed to RecyclerView unchanged, so onCreateViewHolder sees the
        // same number.
        return list.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 5: {
                View view = inflater.inflate(R.layout.item_select_user, parent, false);
                // The full list lets the holder find its own index with indexOf when it is bound.
                return new UserViewHolder(view, context, list, fragmentVo, ruleVo, callback, presenter);
            }
            case 1:
            case 2:
            case 11:
                return new TitleViewHolder(inflater.inflate(R.layout.item_select_title, parent, false));
            // Any type not matched above, including unknown ones, falls through to the tag layout
            // rather than failing.
            default: {
                View view = inflater.inflate(R.layout.item_select_tag, parent, false);
                return new TagViewHolder(view, context, list, fragmentVo, ruleVo, callback, presenter);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectVO vo = list.get(position);
        // Header rows use TitleViewHolder's own bind. Every other holder is cast to
        // BaseViewHolder, and its bind call dispatches to any subclass override such as
        // TagViewHolder's.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind(vo);
        } else {
            ((BaseViewHolder) holder).bind(vo);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every row, headers included, so positions match indexes into list.
        return list.size();
    }
}
