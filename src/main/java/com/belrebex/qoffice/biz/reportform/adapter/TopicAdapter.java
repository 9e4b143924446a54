/*
 * Adapter over a list of TopicData held by reference. Each row shows a topic's address URL text,
 * with the first occurrence of the current keyword coloured in the brand colour. setKeyword does
 * not refresh the list, so a new keyword shows only as rows are bound again.
 */
package com.belrebex.qoffice.biz.reportform.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.protocol.chartreport.TopicData;

import java.util.List;

/**
 * The topic search's results: one row a topic, the searched keyword in the brand colour.
 */
public class TopicAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, not copied; changes show after notifyDataSetChanged.
     */
    private final List<TopicData> topics;
    private String keyword;

    public TopicAdapter(Context context, List<TopicData> topics) {
        this.context = context;
        this.topics = topics;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public TopicData getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a topic when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.services4_item_topic, parent, false);
        }
        String text = getItem(position).getAddressUrl();
        SpannableString content = new SpannableString(text == null ? "" : text);
        // Only the first, case-sensitive match is marked, and a null or empty keyword marks
        // nothing: in "report/sales" the keyword "sales" starts at 7 and is coloured from 7 to 12.
        int start = TextUtils.isEmpty(keyword) ? -1 : content.toString().indexOf(keyword);
        if (start >= 0) {
            content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c_brand)), start,
                    start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) convertView.findViewById(R.id.services4_topic_title)).setText(content);
        return convertView;
    }
}
