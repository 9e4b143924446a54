package cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.abs;

/**
 * The mark drawn under the current page's title.
 */
public interface IPagerIndicator {

    /**
     * The current page's title spans left to right (pixels) in the title strip.
     */
    void onPageSelected(int left, int right);
}
