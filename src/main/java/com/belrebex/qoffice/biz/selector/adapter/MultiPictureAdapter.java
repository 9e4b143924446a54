/*
 * Binds MultiItem entries to grid cells, each of which is either a camera slot or a picture with a
 * tick mark. getView works out which kind the cell is and decodes the picture. It sets the tick
 * from the item's own flag or from the shared list of selected paths, and tags the views with
 * their position so the caller's listeners can find the item. Selection state lives in the
 * caller's lists, which the adapter reads but never changes.
 */
package com.belrebex.qoffice.biz.selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.utils.BitmapUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.selector.support.MultiItem;

import java.util.ArrayList;

/**
 * The picture grid of the selector: the camera's slot (id 0, no path) or a picture with its
 * selection mark (hidden when only one picture is picked, mode 1). Both views carry their
 * position as tag: a click on the picture goes to itemClick, on the mark to selectClick.
 */
public class MultiPictureAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<MultiItem> items;
    /**
     * The caller's list, read on every bind, so a change made there shows once the grid is
     * redrawn.
     */
    private final ArrayList<String> selectedPaths;
    /**
     * Both listeners are shared by every cell and tell cells apart by the view's Integer tag.
     */
    private final View.OnClickListener selectClick;
    private final View.OnClickListener itemClick;
    private final int mode;

    public MultiPictureAdapter(Context context, ArrayList<MultiItem> items, ArrayList<String> selectedPaths,
                               View.OnClickListener selectClick, View.OnClickListener itemClick, int mode) {
        this.context = context;
        this.items = items;
        this.selectedPaths = selectedPaths;
        this.selectClick = selectClick;
        this.itemClick = itemClick;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MultiItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getImageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.multi_picture_item, parent, false);
        MultiItem item = items.get(position);
        ImageView picture = view.findViewById(R.id.multi_picture_image);
        TextView select = view.findViewById(R.id.multi_picture_check);
        // All three conditions must hold. An item with id 0 elsewhere in the grid, or one with a
        // path, is drawn as a picture.
        boolean cameraSlot = item.getImageId() == 0 && position == 0 && item.getImagePath() == null;
        picture.setImageBitmap(cameraSlot ? null : BitmapUtils.decodeBitmap(item.getImagePath()));
        view.findViewById(R.id.multi_picture_camera).setVisibility(cameraSlot ? View.VISIBLE : View.GONE);
        // A cell is ticked when the item's own flag is 1 or its path is in selectedPaths. The
        // camera slot is never ticked.
        boolean selected = !cameraSlot && (item.isSelect() == 1 || selectedPaths.contains(item.getImagePath()));
        // Mode 1 hides the mark on every cell, so only the item click remains.
        select.setVisibility(cameraSlot || mode == 1 ? View.GONE : View.VISIBLE);
        select.setSelected(selected);
        select.setText(selected ? "\u2713" : "");
        // Tags and listeners are set on every bind, because a recycled cell still carries the
        // position of the item it showed before.
        picture.setTag(position);
        select.setTag(position);
        picture.setOnClickListener(itemClick);
        select.setOnClickListener(selectClick);
        // The camera view also goes to itemClick, with the same position tag as the picture.
        view.findViewById(R.id.multi_picture_camera).setTag(position);
        view.findViewById(R.id.multi_picture_camera).setOnClickListener(itemClick);
        return view;
    }
}
