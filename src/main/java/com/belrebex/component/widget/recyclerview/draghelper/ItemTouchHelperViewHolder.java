package com.belrebex.component.widget.recyclerview.draghelper;

/**
 * A row that shows it is being dragged (selected) and returns to normal when let go (cleared).
 */
public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
