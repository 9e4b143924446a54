/*
 * Shows a popup list of menu strings that drops down from an anchor view and has a pointer image.
 * Tapping a row passes its position to the OnMenuItemClickListener and then closes the popup. The
 * inner adapter reuses row views through a tag holder, greys one text that matches a string
 * resource, and hides the divider under the last row.
 */
package com.chinamobile.mcloud.sdk.album.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.sdk.album.R;

import java.util.List;

public class MenuPopupWindow extends PopupWindow {
    private List<String> items;
    private Context context;

    private LayoutInflater inflater;
    private View contentView;
    private ListView listView;
    private ImageView triangleImage;

    private MenuAdapter adapter;
    private OnMenuItemClickListener itemClickListener;

    public MenuPopupWindow(Context context, List<String> items) {
        super(context);
        this.items = items;
        this.context = context;
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(context);
        // With no parent, any layout params on the inflated root are ignored; the popup size comes
        // from setWidth and setHeight below.
        contentView = inflater.inflate(R.layout.mcloud_sdk_album_common_menu_pop_window, null, false);
        listView = ViewHelper.findView(contentView, R.id.list_view);
        triangleImage = ViewHelper.findView(contentView, R.id.triangle_iv);

        adapter = new MenuAdapter(items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    // The position is the index into items, as set in the constructor.
                    itemClickListener.onItemClick2(position);
                }
                // Closes after every tap, even when no listener is set.
                dismiss();
            }
        });

        setContentView(contentView);
        // A transparent background drawable, which outside-touch dismissal relies on in older
        // Android versions.
        setBackgroundDrawable(new ColorDrawable());
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setTriangleMargins(int verb, int left, int top, int right, int bottom) {
        // The cast requires the pointer image's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) triangleImage.getLayoutParams();
        // Adds one relative rule. Rules added in earlier calls stay, so repeated calls can pile
        // up.
        layoutParams.addRule(verb);
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        triangleImage.setLayoutParams(layoutParams);
    }

    /**
     * 在xxx视图上显示
     */
    public void showAt(View anchor, int xoff, int yoff, int gravity) {
        // The gravity overload of showAsDropDown exists only from KitKat. Earlier versions ignore
        // xoff, yoff and gravity and show the popup right under the anchor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            showAsDropDown(anchor, xoff, yoff, gravity);
        }
        else {
            showAsDropDown(anchor, 0, 0);
        }
    }

    /**
     * item点击回调
     */
    public interface OnMenuItemClickListener {
        /**
         * which is the tapped row's position.
         */
        public void onItemClick2(int which);
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class MenuAdapter extends BaseAdapter {
        private List<String> items;
        public MenuAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // The list passed to the constructor is read directly, so later changes show only
            // after a refresh.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            if (items != null) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 viewHolder = null;
            // A new row is inflated only when no recycled view is offered; otherwise its holder
            // comes back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mcloud_sdk_album_item_menu_pop_window, parent, false);
                viewHolder = new ViewHolder2();
                viewHolder.textView = ViewHelper.findView(convertView, R.id.text_view);
                viewHolder.divider = ViewHelper.findView(convertView, R.id.menu_divide_view);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder2) convertView.getTag();
            }

            String item = items.get(position);
            // A row whose text equals that string resource gets grey text. Every other row is set
            // to -1, which is opaque white, so recycled rows lose the grey.
            if (context.getResources().getString(R.string.mcloud_sdk_album_bottombar_already_download_tv).equals(item)) {
                viewHolder.textView.setTextColor(Color.parseColor("#999999"));
            }
            else {
                viewHolder.textView.setTextColor(-1);
            }
            viewHolder.textView.setText(item);
            // Both branches are needed because recycled rows keep their old visibility. With three
            // items, rows 0 and 1 show a divider and row 2 does not.
            if (position == getCount() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            }
            else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public class ViewHolder2 {
            public TextView textView;
            public View divider;
        }
    }
}
