/*
 * Builds one page of a smiley panel as a seven-column grid of the smiley strings passed in the
 * fragment's arguments, with a delete key added as the last cell. The adapter draws a cell that
 * holds a web address with the custom smiley layout and its picture, and any other cell as plain
 * centred text. A click on the last position calls the listener's delete callback, and any other
 * position hands that cell's string to the listener. The listener comes from newInstance or
 * setSmileClickListener; with none set, clicks do nothing.
 */
package com.belrebex.qoffice.biz.im.adapter.EmojView;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.chat.CommonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a smiley panel: its smileys in a grid and, last, the delete key. A click hands the
 * smiley (or the delete) to the panel's listener. A smiley given by its web address (one of the
 * user's own, in the chat's panel) is drawn as its picture, as the own smileys' grid draws it.
 */
public class EmojSmileFragment extends Fragment {
    private static final String ARG_SMILES = "smiles";

    public interface SmileClickListener {
        void onSmileClick(String smile);

        void onDeleteClick();
    }

    private SmileClickListener listener;

    /**
     * The smileys travel in the arguments Bundle and are read back in onCreateView; the listener
     * is held only in a field.
     */
    public static EmojSmileFragment newInstance(ArrayList<String> smiles, SmileClickListener listener) {
        EmojSmileFragment fragment = new EmojSmileFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_SMILES, smiles);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    public void setSmileClickListener(SmileClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView grid = new GridView(getContext());
        grid.setId(R.id.smile_grid);
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        final List<String> items = new ArrayList<>();
        // With no arguments or no list, the page shows only the delete key.
        if (getArguments() != null && getArguments().getStringArrayList(ARG_SMILES) != null) {
            items.addAll(getArguments().getStringArrayList(ARG_SMILES));
        }
        final String delete = getString(R.string.chat_smile_delete);
        items.add(delete);
        grid.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items) {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                // URLUtil.isNetworkUrl is true for http and https addresses, so the delete label
                // and ordinary smileys fall to type 0.
                return URLUtil.isNetworkUrl(getItem(position)) ? 1 : 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (getItemViewType(position) == 1) {
                    View cell = convertView != null ? convertView
                            : LayoutInflater.from(getContext()).inflate(R.layout.chat3_item_custom_smile, parent, false);
                    CommonHelper.loadAvatarImage(getItem(position), false, (SimpleDraweeView) cell.findViewById(R.id.chat3_smile_image), false);
                    return cell;
                }
                // simple_list_item_1 is a single TextView, so this cast holds for type 0 cells.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                // The delete key is always appended last, so the final position identifies it, not
                // its text.
                if (position == items.size() - 1) {
                    listener.onDeleteClick();
                } else {
                    listener.onSmileClick(items.get(position));
                }
            }
        });
        return grid;
    }
}
