package com.belrebex.component.widget.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a list row's views by id once and keeps them in the row's tag.
 */
public final class ViewHolderHelper {

    private ViewHolderHelper() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        SparseArray<View> views = (SparseArray<View>) row.getTag(com.belrebex.base.R.id.base_view_holder_views);
        if (views == null) {
            views = new SparseArray<>();
            row.setTag(com.belrebex.base.R.id.base_view_holder_views, views);
        }
        View view = views.get(id);
        if (view == null) {
            view = row.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
