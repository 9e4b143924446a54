package cn.talbefen.arscanbase.config;

/**
 * Gift categories, mostly steps of five from 10 to 30, plus 11.
 */
public interface GiftType {
   int TYPE_REAL = 10; //实体礼品
    int TYPE_VIRTUAL = 11;//虚拟礼品
    int TYPE_AVATAR = 15; //虚拟动效
    int TYPE_2D = 20;//2d文字礼品
    int TYPE_CONTENT = 25; //2d内容礼品
    int TYPE_BILL = 30; //账单
}
