package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The chat backgrounds to pick from (SelectBackgroudActivity's grid), the chosen one marked. The app holds no
 * pictures for them: each is a plain colour, one per stored background (local_0 to local_9, no local_5).
 */
public class BackgroundAdapter extends BaseAdapter {
    private static final int[] COLOURS = {0xFFFFFFFF, 0xFFE8F0FE, 0xFFFDF2E9, 0xFFEAF7EE, 0xFFF3EEFB,
            0xFFFEF9E7, 0xFFEDEFF2, 0xFFFDEDEC, 0xFFE8F8F5};

    private final Context context;
    private int selected = -1;

    public BackgroundAdapter(Context context) {
        this.context = context;
    }

    /** The colour of a stored background: local_0 to local_4 are grid places 0 to 4, local_6 to local_9 places 5 to 8. */
    public static int colourOf(String name) {
        int id = name.charAt(name.length() - 1) - '0';
        return COLOURS[id > 5 ? id - 1 : id == 5 ? 0 : id];
    }

    /** Marks the background at this grid position as the chosen one. */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return COLOURS.length;
    }

    @Override
    public Object getItem(int position) {
        return COLOURS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        GradientDrawable swatch = new GradientDrawable();
        swatch.setColor(COLOURS[position]);
        swatch.setStroke(position == selected ? 6 : 1, position == selected ? Color.rgb(0x2F, 0x80, 0xED) : Color.LTGRAY);
        cell.setBackground(swatch);
        cell.setText(position == selected ? "\u2713" : "");
        cell.setGravity(android.view.Gravity.CENTER);
        return cell;
    }
}
