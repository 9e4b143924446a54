/*
 * Holds one filter section: a title, a kind (choice list or date range), its candidate cells, the
 * cells selected so far and a begin and end date. The selection list is created lazily by most
 * methods. getSelectedItems falls back to the first candidate when nothing is chosen, and it
 * stores that default. getSelectedIntegerValues and getSelectedLongValues turn the selection into
 * typed value lists, choosing by each value's runtime type, in the shape that search arguments
 * such as ArrayList<Integer> take. FilterCell pairs a display name with a value of any type.
 */
package com.belrebex.qoffice.biz.activity.data;

import com.zendarel.util.CollectionUtils;
import com.belrebex.core.widget.tagview.NamedItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityFilterData implements Serializable {
    
    /**
     * These are the intended values for type. The class only stores and returns type and never
     * branches on it.
     */
    public static final int TYPE_CHOOSE = 0;
    public static final int TYPE_DATE = 1;
    
    
    private String title;
    private int type;
    /**
     * Candidate cells. getSelectedItems calls size() on this list without a null check, so it must
     * be non-null before that method is used.
     */
    private List<FilterCell> items;
    
    /**
     * Stays null until a selection method first touches it. noItemSelected and the value getters
     * read it as it is and never create it.
     */
    private List<FilterCell> selectedItems;
    private long begDate;
    private long endDate;
    
    public ActivityFilterData(int type, String title, List<FilterCell> items) {
        this.type = type;
        this.title = title;
        this.items = items;
    }
    
    public int getType() {
        return type;
    }
    
    public String getTitle() {
        return title;
    }
    
    public List<FilterCell> getItems() {
        return items;
    }
    
    public long getBegDate() {
        return begDate;
    }
    
    public void setBegDate(long begDate) {
        this.begDate = begDate;
    }
    
    public long getEndDate() {
        return endDate;
    }
    
    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
    
    /**
     * Reading this has a side effect. With items [A, B] and nothing selected, it returns [A] and
     * keeps A in the list, so noItemSelected gives false from then on.
     */
    public List<FilterCell> getSelectedItems() {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        // If items is empty, the selection stays empty and an empty list is returned.
        if (CollectionUtils.isEmpty(selectedItems) && items.size() > 0) {
            selectedItems.add(items.get(0));
        }
        return selectedItems;
    }
    
    public void setSelectedItems(List<FilterCell> selectedItems) {
        this.selectedItems = selectedItems;
    }
    
    /**
     * The cell is added without checking that it is among items or already selected, so it can
     * appear more than once.
     */
    public void addItemSelected(FilterCell itemSelected) {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        selectedItems.add(itemSelected);
    }
    
    public void addItemSelected(int position) {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        // A position at or beyond the item count, or any position when items is null or empty,
        // adds nothing and does not throw.
        if (!CollectionUtils.isEmpty(items) && items.size() > position) {
            selectedItems.add(items.get(position));
        }
    }
    
    /**
     * FilterCell does not override equals, so removal and containItemSelected compare by identity.
     * The cell must be the same instance taken from items, and only the first occurrence is
     * removed.
     */
    public void removeItemSelected(FilterCell itemSelected) {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        selectedItems.remove(itemSelected);
    }
    
    public void clearItemSelected() {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        selectedItems.clear();
    }
    
    /**
     * This checks the raw field, so it is true before any selection is made, even when
     * getSelectedItems would supply a default.
     */
    public boolean noItemSelected() {
        return CollectionUtils.isEmpty(selectedItems);
    }
    
    public boolean containItemSelected(FilterCell itemSelected) {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        return selectedItems.contains(itemSelected);
    }
    
    /**
     * Cells whose value is not an Integer are skipped. With selected values 3 and 7L, the result
     * is [3]. No default is applied here, so the result is empty until something has been selected
     * or getSelectedItems has run.
     */
    public ArrayList<Integer> getSelectedIntegerValues() {
        ArrayList<Integer> values = new ArrayList<>();
        if (!CollectionUtils.isEmpty(selectedItems)) {
            for (FilterCell selectedItem : selectedItems) {
                if (selectedItem.getValue() instanceof Integer) {
                    values.add((Integer) selectedItem.getValue());
                }
            }
        }
        return values;
    }
    
    /**
     * This mirrors getSelectedIntegerValues but keeps only Long values. With selected values 3 and
     * 7L, the result is [7].
     */
    public ArrayList<Long> getSelectedLongValues() {
        ArrayList<Long> values = new ArrayList<>();
        if (!CollectionUtils.isEmpty(selectedItems)) {
            for (FilterCell selectedItem : selectedItems) {
                if (selectedItem.getValue() instanceof Long) {
                    values.add((Long) selectedItem.getValue());
                }
            }
        }
        return values;
    }
    
    /**
     * A named choice whose value is of any type. The value's runtime type decides which typed
     * getter of the outer class picks it up.
     */
    public static class FilterCell implements NamedItem, Serializable {
        
        private String name;
        private Object value;
        
        public FilterCell(String name, Object value) {
            this.name = name;
            this.value = value;
        }
        
        @Override
        public String getName() {
            return name;
        }
        
        public Object getValue() {
            return value;
        }
    }
}
