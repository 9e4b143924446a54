package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belrebex.haxc.R;

import java.util.List;

/**
 * The strip of card photos taken on the scan screen: a thumbnail each, with a remove button whose
 * tag is the photo's position (handed to onRemove).
 */
public class ScanPhotoAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> photoUrls;
    private final View.OnClickListener onRemove;

    public ScanPhotoAdapter(Context context, List<String> photoUrls, View.OnClickListener onRemove) {
        this.context = context;
        this.photoUrls = photoUrls;
        this.onRemove = onRemove;
    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return photoUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.rolodex3_item_scan_photo, parent, false);
        ((ImageView) view.findViewById(R.id.rolodex3_photo)).setImageBitmap(thumbnail(photoUrls.get(position)));
        View remove = view.findViewById(R.id.rolodex3_photo_remove);
        remove.setTag(position);
        remove.setOnClickListener(onRemove);
        return view;
    }

    /** The photo at about 1/8 of its size; null when the file can't be read. */
    static Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        return BitmapFactory.decodeFile(path, options);
    }
}
