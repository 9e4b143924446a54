package cn.talbefen.arscanbase.config;

/**
 * How the gift is opened by the user, values 1 to 6.
 */
public interface GifOpenType {
    int TYPE_SHAKE = 1; //摇一摇
    int TYPE_PANEL = 2;//点一点
    int TYPE_VOICE = 3;// 对喊
    int TYPE_AUTO = 4;// 自动
    int TYPE_HAND_CLICK = 5; // 跟随手部的点选
    int TYPE_HAND_SLIDE = 6; // 跟随手部的划动
}
