/*
 * Shows items as selectable text tags in a flow layout and keeps track of which ones are selected.
 * The selection lives in selectedMap, keyed by position in data. populateViews rebuilds every tag
 * from data and that map, so each setter that changes them ends with a rebuild. Taps go through
 * onTagClicked, which flips a tag and updates the map. An optional exclusive index works as a
 * choice that clears all the others and is restored when nothing else stays selected. getData
 * returns the selected items.
 */
package com.belrebex.core.widget.tagview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.DrawableUtils;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.component.widget.scrollview.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用标签列表控件, 创建后可以设置数据源
 *
 */
public class FlowLayoutTagView<T extends NamedItem> extends FlowLayout {
  protected List<T> data = new ArrayList<>();
  protected Context context;


  private int tagPaddingH;
  private int tagPaddingV;
  private Resources resources;
  private List<TextView> tagViews;
  private OnTagSelectionListener itemClickListener;
  /**
   * Maps a position in data to its selected item. A position counts as selected when its value is
   * non-null.
   */
  private Map<Integer, T> selectedMap = new HashMap<>();

  /**
   * Read only when tags are built, so a change applies to the tags made by the next rebuild.
   */
  private boolean enabled = true;

  //添加以标记，互斥的操作
  private int exclusiveIndex = -1;

  public FlowLayoutTagView(Context context) {
    this(context, null);
  }

  public FlowLayoutTagView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FlowLayoutTagView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    tagPaddingH = DensityUtils.dp2px(this.context, 6);
    tagPaddingV = DensityUtils.dp2px(this.context, 3);
    resources = this.context.getResources();
    tagViews = new ArrayList<>();
  }

  /**
   * 选中该下标的项时会清除其他选中项
   */
  public void setExclusiveIndex(int index) {
    exclusiveIndex = index;
  }

  public void setOnItemClickListener(OnTagSelectionListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  /**
   * Clears the old selection, then selects every position whose name equals a non-blank name in
   * dataSelected. Duplicate names in data are therefore all selected.
   */
  public void setDataAndSelect(List<T> data, List<T> dataSelected) {
    this.data.clear();
    if (CollectionUtils.isNotEmpty(data)) {
      this.data.addAll(data);
    }
    selectedMap.clear();

    if (!CollectionUtils.isEmpty(dataSelected)) {
      for (int i = 0; i < this.data.size(); i++) {
        for (T t : dataSelected) {
          if (!StringHelper.isBlankString(t.getName())) {
            if (t.getName().equals(this.data.get(i).getName())) {
              selectedMap.put(i, this.data.get(i));
            }
          }
        }
      }
    }

    populateViews();
  }

  /**
   * Leaves selectedMap untouched, so positions selected before keep their selection against the
   * new list.
   */
  public void setData(List<T> data) {
    this.data.clear();
    if (CollectionUtils.isNotEmpty(data)) {
      this.data.addAll(data);
    }
    populateViews();
  }

  /**
   * Adds name matches to the current selection without clearing it. An empty or null list changes
   * nothing and skips the rebuild.
   */
  public void setSelectMap(List<T> selectList) {
    if (!CollectionUtils.isEmpty(selectList)) {
      for (int i = 0; i < data.size(); i++) {
        for (T t : selectList) {
          if (t.getName().equals(data.get(i).getName())) {
            selectedMap.put(i, data.get(i));
          }
        }
      }
      populateViews();
    }
  }

  private void populateViews() {

    removeAllViews();
    // tagViews is rebuilt together with the children, so index i holds the tag for data position
    // i.
    tagViews.clear();
    if (CollectionUtils.isEmpty(data)) {
      return;
    }
    int paddingH = DensityUtils.dp2px(context, 10);
    int minWidth = DensityUtils.dp2px(context, 60);
    for (int i = 0; i < data.size(); i++) {
      TextView tagView = new TextView(context);
      tagView.setId(R.id.add_room_tag_view_name);
      tagView.setGravity(Gravity.CENTER);
      tagView.setTextSize(14);
      tagView.setTextColor(resources.getColor(com.belrebex.haxc.R.color.c_dark));
      tagView.setPadding(paddingH, tagPaddingV, paddingH, tagPaddingV);
      LayoutParams lp =
          new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // Each tag gets a 5dp top margin and a 10dp gap on its right.
      lp.setMargins(0, DensityUtils.dp2px(context, 5), paddingH, 0);
      tagView.setLayoutParams(lp);
      tagView.setMinWidth(minWidth);
      final String tagName = data.get(i).getName();
      // Display-only (disabled) tags keep the plain look under their dark text; a selected one is marked in the brand's blue.
      int marked = enabled ? com.belrebex.haxc.R.color.c_brand : com.belrebex.haxc.R.color.c_gray1;
      Drawable drawable = DrawableUtils.createStateBackground(
          context, 3, -1,
          com.belrebex.haxc.R.color.c_gray1,
          com.belrebex.haxc.R.color.c_gray1,
          com.belrebex.haxc.R.color.c_gray1,
          com.belrebex.haxc.R.color.c_gray1,
          marked,
          marked
      );
      tagView.setBackgroundDrawable(drawable);
      tagView.setText(tagName);
      // Applies the stored selection to the fresh view, because the old views were discarded.
      setTagSelected(tagView, isIndexSelected(i));
      final int finalI = i;
      tagView.setOnClickListener(v -> onTagClicked(finalI, tagView, v));
      tagView.setEnabled(enabled);
      addView(tagView);
      tagViews.add(tagView);
    }
  }

  private void onTagClicked(int clickIndex, TextView tagView, View view) {
    // Example with exclusiveIndex 0 and tags 0 to 2: tapping 0 clears everything, marks only tag 0
    // and calls onItemAdd(0), even if 0 was already selected.
    if (exclusiveIndex == clickIndex) {//点击了需要互斥的项
      selectedMap.clear();
      selectedMap.put(exclusiveIndex, data.get(exclusiveIndex));
      for (TextView textView : tagViews) {
        setTagSelected(textView, false);
      }
      setTagSelected(tagView, true);

      if (itemClickListener != null) {
        itemClickListener.onItemAdd(clickIndex);
      }
    } else {//其他项
      boolean selected = isIndexSelected(clickIndex);
      //点击后switch
      setTagSelected(tagView, !selected);
      //点击操作
      if (selected) {
        selectedMap.remove(clickIndex);
        // When the last ordinary tag is deselected, the exclusive tag is selected again so the
        // selection is not left empty. This needs exclusiveIndex to be below the tag count.
        if (exclusiveIndex >= 0 && CollectionUtils.isMapEmpty(selectedMap)) {
          setTagSelected(tagViews.get(exclusiveIndex), true);
          selectedMap.put(exclusiveIndex, data.get(exclusiveIndex));
        }
        if (itemClickListener != null) {
          itemClickListener.onItemRemove(clickIndex);
        }
      } else {
        // Selecting an ordinary tag drops the exclusive one. With the default of -1, the removal
        // finds no key and nothing changes.
        selectedMap.remove(exclusiveIndex);
        if (exclusiveIndex >= 0) {
          setTagSelected(tagViews.get(exclusiveIndex), false);
        }
        selectedMap.put(clickIndex, data.get(clickIndex));
        if (itemClickListener != null) {
          itemClickListener.onItemAdd(clickIndex);
        }
      }
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;

  }

  private void setTagSelected(TextView view, boolean selected) {
    view.setSelected(selected);
    if (selected) {
      view.setTextColor(resources.getColor(com.belrebex.haxc.R.color.c_white));
    } else {
      view.setTextColor(resources.getColor(com.belrebex.haxc.R.color.c_dark));
    }
  }

  private boolean isIndexSelected(int index) {
    if (selectedMap.get(index)!=null){
      return true;
    }
    return false;
  }

  /**
   * Returns only the selected items, ordered by their position in data, not the full data list.
   */
  public List<T> getData() {
    List<T> selectList = new ArrayList<>();
    for (int i=0;i<data.size();i++){
      if (selectedMap.get(i)!=null){
        selectList.add(selectedMap.get(i));
      }
    }
    return selectList;
  }


  public interface OnTagSelectionListener {
    //被点击
    void onItemAdd(int position);

    //取消选中
    void onItemRemove(int position);
  }
}
