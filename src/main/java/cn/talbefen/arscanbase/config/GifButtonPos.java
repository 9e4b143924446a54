/*
 * Integer constants numbering six button positions from one to six.
 */
package cn.talbefen.arscanbase.config;

public interface GifButtonPos {
    int POS_FIRST = 1;
    int POS_SECOND = 2;
    int POS_THIRD = 3;
    int POS_FOUR = 4;
    int POS_FIVE = 5;
    int POS_SIX = 6;
}
