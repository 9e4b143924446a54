/*
 * Told on each selection whether its index is the chosen one, out of totalCount titles.
 */
package cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.abs;

/**
 * One page's title.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
