/*
 * Feeds AlbumInfo rows to a list view, showing each album's name with its count and marking the
 * ones whose selected flag is set. The adapter keeps the caller's list itself, so changes to that
 * list show once the view redraws.
 */
package com.belrebex.qoffice.biz.selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.selector.support.AlbumInfo;

import java.util.List;

/**
 * The album list of the selector: each album's name and count, the shown one marked; the item id
 * is the album's id.
 */
public class AlbumAdapter extends BaseAdapter {
    private final Context context;
    private final List<AlbumInfo> albums;

    public AlbumAdapter(Context context, List<AlbumInfo> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public AlbumInfo getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the album's own id rather than the position, so click callbacks receive the
        // album id.
        return albums.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates a new one only otherwise.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.multi_album_item, parent, false);
        AlbumInfo album = albums.get(position);
        ((TextView) view.findViewById(R.id.multi_album_name)).setText(album.name + " (" + album.count + ")");
        // INVISIBLE keeps the mark's space, so rows keep the same layout whether marked or not.
        view.findViewById(R.id.multi_album_selected).setVisibility(album.selected ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
