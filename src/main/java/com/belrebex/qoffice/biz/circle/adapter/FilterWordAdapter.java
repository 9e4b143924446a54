/*
 * Shows a list of strings, one per row, each in the item layout's tv_filter_word view, and relies
 * on CommonAdapter for row creation.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.haxc.R;

import java.util.List;

public class FilterWordAdapter extends CommonAdapter<String> {

    public FilterWordAdapter(Context context, int layoutId, List<String> words) {
        super(context, layoutId, words);
    }

    @Override
    protected void bindItem(ViewHolder holder, String item) {
        TextView tvWord = (TextView) holder.getView(R.id.tv_filter_word);
        tvWord.setText(item);
    }

    /**
     * Swaps in the given list itself rather than a copy, then redraws every row.
     */
    public void updateWords(List<String> words) {
        this.data = words;
        notifyDataSetChanged();
    }

}
