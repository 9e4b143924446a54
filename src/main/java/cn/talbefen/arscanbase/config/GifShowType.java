/*
 * Integer codes for gift display modes; the values skip 4, and -99 marks a failed bind.
 */
package cn.talbefen.arscanbase.config;

public interface GifShowType {
    int SHOW_2D = 1;
    int SHOW_3D = 2;
    int SHOW_HORIZONTAL_BILL = 3; //横版账单通知
    int SHOW_VERTICAL_BIG_BILL = 6; //竖版账单大通知
    int SHOW_VERTICAL_BILL = 5; //竖版账单
    int SHOW_GIF = 7;  //gif礼品
    int SHOW_BOX_GIFT = 8;  //盲盒礼品
    int SHOW_BIND_ERROR = -99;  //礼品绑定和领取失败
}
