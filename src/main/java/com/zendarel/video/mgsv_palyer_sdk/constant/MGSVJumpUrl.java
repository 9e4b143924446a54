package com.zendarel.video.mgsv_palyer_sdk.constant;

public class MGSVJumpUrl {

    /**
     * 根据标签获取跳转地址，目前均返回空字符串
     * @param tag 标签
     */
    public static String getJumpUrl(String tag){

        if(tag.equals("")){
          return "";
        }else if(tag.equals("")||tag.equals("")||tag.equals("")){
            return "";

        }else if(tag.equals("")){
            return "";

        }
        return "";
    }
}
