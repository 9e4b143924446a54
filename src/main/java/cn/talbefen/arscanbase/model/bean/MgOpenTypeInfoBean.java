package cn.talbefen.arscanbase.model.bean;

/**
 * @Description 第二次流程中开盒方式信息，由后台配置
 */
public class MgOpenTypeInfoBean {
    //1-图片/二维码，2-图片+滑屏开盒
    public Integer openType;

    //开盒方式名称
    public String openName;

    //开盒方式名称附属的提示小字（目前只图片+滑屏开盒有）
    public String tips;

    //图片地址
    public String imageUrl;
}
