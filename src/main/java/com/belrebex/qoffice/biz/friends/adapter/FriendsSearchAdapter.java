/*
 * Binds a list of Contacts to search rows, where any null entry is drawn as the prompt to search
 * the typed text as a number. The one search key serves all rows: it fills the prompt's text and
 * is marked in names and numbers by DensityUtils.highlight in the state colour. setSearchKey and
 * setList each redraw every row; setList swaps a null list for an empty one.
 */
package com.belrebex.qoffice.biz.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends search's rows: row 0 (a null in the list) offers to look the typed text up as a
 * number, the others are the phone contacts found, their name and number with the typed text
 * marked.
 */
public class FriendsSearchAdapter extends BaseAdapter {
    private final Context context;
    private List<Contacts> list;
    private String searchKey;

    public FriendsSearchAdapter(Context context, List<Contacts> list, String searchKey) {
        this.context = context;
        // Never null: a null list becomes an empty one here and in setList.
        this.list = list == null ? new ArrayList<>() : list;
        this.searchKey = searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
        notifyDataSetChanged();
    }

    public void setList(List<Contacts> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /**
     * Returns null for the prompt row, as getItem does, so callers must check before using it.
     */
    public Contacts getContacts(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both kinds of row use one layout, so any recycled view can serve either kind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.rolodex3_item_friend_search, parent, false);
        TextView title = view.findViewById(R.id.rolodex3_search_title);
        TextView number = view.findViewById(R.id.rolodex3_search_number);
        // Looked up on each bind.
        int color = context.getResources().getColor(R.color.rolodex3_state);
        Contacts contacts = list.get(position);
        if (contacts == null) {
            title.setText(context.getString(R.string.rolodex3_search_number, searchKey));
            // Hidden for the prompt row; the other branch makes it visible again, which matters
            // when a recycled prompt row is reused for a contact.
            number.setVisibility(View.GONE);
        } else {
            title.setText(DensityUtils.highlight(contacts.getName(), searchKey, color));
            number.setText(DensityUtils.highlight(contacts.getPhoneNumber(), searchKey, color));
            number.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
