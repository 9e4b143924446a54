package cn.talbefen.arscanbase.client;

import android.os.Bundle;

import cn.talbefen.arscanbase.apiinterface.ArDetectorCallback;
import cn.talbefen.arscanbase.apiinterface.QueryCallback;
import cn.talbefen.arscanbase.apiinterface.QueryScanCatListCallback;
import cn.talbefen.arscanbase.model.bean.arscan.PatGiftInfo;
import cn.talbefen.arscanbase.model.bean.arscan.ScanCat;

/**
 * Entry point of the recognition module. Every method returns void except getPatWinPrizeInfo, so
 * recognition, download and binding results arrive through the callbacks set with
 * setArDetectorCallback and setQueryCallback; queryScanCatList takes its own callback per call.
 * The host forwards its lifecycle through onCreate, onPause and onDestroy. aiScanDetector takes a
 * raw frame with its width and height, plus a crop given by a start point and a single length.
 */
public interface ARScanClient {
    /**
     * 主动主动调用识别接口
     * @param scanCat 需要识别的图片对象
     * @param currentScanedFrame 需要识别图片的字节数据
     * @param width 图片的宽
     * @param height 图片的高
     * @param displayRotation 摄像头数据是准确拍摄的 所以如果横竖屏幕 需要设置当前显示的角度 正数是逆时针旋转
     * @param isHorizontalMirror 是否需要镜像翻转
     * @param cutX 裁剪的渐入坐标x
     * @param cutY 截取的起始坐标y
     * @param cutLength 截取的宽度
     */
    void aiScanDetector(ScanCat scanCat, boolean isFrontCamera, byte[] currentScanedFrame, int width, int height,int displayRotation, boolean isHorizontalMirror, int cutX, int cutY, int cutLength);

    /**
     * 绑定回调
     * @param callback 回调
     */
    void setArDetectorCallback(ArDetectorCallback callback);

    /**
     * 发起查询图片列表请求
     * @param queryScanCatListCallback
     */
    void queryScanCatList(QueryScanCatListCallback queryScanCatListCallback);

    /**
     * 识别的持续时间
     * @param secScanTime
     */
    void setScanTime(long secScanTime);

    /**
     * 设置ARSDK本地资源文件路径sdcard
     * @param scanModelFilePath 文件路径sdcard
     */
    void setScanModelFilePath(String scanModelFilePath);

    /**
     *
     * @param onlyCachePrizeJsPath 配置本地错误的样本图片保存在文件路径地址
     */
    void setScanErrorJsonPath(String onlyCachePrizeJsPath);

    /**
     * 标示识别模块声明周期
     * @param savedInstanceState
     */
    void onCreate(Bundle savedInstanceState);

    /**
     * 标示识别模块声明周期 释放资源
     */
    void onDestroy();

    /**
     * 暂停scanmodule 模块 线程和识别loop
     */
    void onPause();

    /**
     * 查询以及缓存的 pat信息
     * @return 查询的pat信息
     */
    PatGiftInfo getPatWinPrizeInfo();

    /**
     * 绑定奖品请求
     * @param appId appid
     * @param token token
     * @param channel 渠道
     * @param isTest 是否是测试 true 测试 false 反之
     */
    void loginBindGift(int appId, String token, int channel, int userType, String userNumber, boolean isTest);

    /**
     * 查询分享配置信息
     */
    void queryGiftShareConfig();


    /**
     *
     * @param queryCallback 查询给gift的回调
     */
    void setQueryCallback(QueryCallback queryCallback);
}
