/*
 * Shows items as tags in a flow layout, each inflated from a layout with an optional icon and a
 * name. setData copies the items into the view's own list and rebuilds every child. A tap on a
 * child reports that item's index to the click listener.
 */
package com.belrebex.core.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.component.widget.scrollview.FlowLayout;
import com.belrebex.haxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用标签列表控件, 创建后可以设置数据源
 *
 */
public class FlowLayoutIconView<T extends IconTagItem> extends FlowLayout {
    protected List<T> data = new ArrayList<>();
    protected Context context;

    private OnItemClickListener itemClickListener;

    public FlowLayoutIconView(Context context) {
        this(context, null);
    }

    public FlowLayoutIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayoutIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Returns the inherited lines field itself, not a copy, so changes the caller makes affect the
     * layout's own list.
     */
    public List<List<View>> getLines(){
        return lines;
    }

    /**
     * A null or empty list clears all tags. The elements are shared with the caller, but the list
     * holding them is not.
     */
    public void setData(List<T> data) {
        this.data.clear();
        if (CollectionUtils.isNotEmpty(data)) {
            this.data.addAll(data);
        }
        populateViews();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void populateViews() {
        // Every call discards and re-inflates all children, so a child's captured index matches
        // its position in data.
        removeAllViews();
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            int finalI = i;

            View view = LayoutInflater.from(context).inflate(R.layout.icon_text_flow_item, this, false);

            SimpleDraweeView imageView = view.findViewById(R.id.app_icon);
            TextView nameView = view.findViewById(R.id.app_text);

            String iconUrl = data.get(i).getIcon();
            String appName = data.get(i).getName();

            // A blank icon URL hides the image, so the tag shows only the name.
            if (StringHelper.isBlankString(iconUrl)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageURI(iconUrl);
            }

            nameView.setText(appName);
            view.setOnClickListener(v -> dispatchItemClick(finalI, v));

            addView(view);
        }
    }

    private void dispatchItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int postion);
    }
}
