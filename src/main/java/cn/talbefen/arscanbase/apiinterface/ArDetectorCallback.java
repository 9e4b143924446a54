package cn.talbefen.arscanbase.apiinterface;

/**
 * ARSDK识别检测回调
 *
 */
public interface ArDetectorCallback {

    /**
     * 发起识别请求 推出扫描界面识别
     */
    void startArScanTask();

    /**
     * 扫描结果回调
     * @param errorId 错误码
     * @param descStr 错误信息
     */
    void detectorResult(int errorId, String descStr);


    /**
     * 物料下载完成
     */
    void downloadMaterialDone();

    /**
     * 下载物料中 下载进度回调
     * @param progress 下载进度
     */
    void downloadMaterialProgress(int progress);


    /**
     *
     * 展示礼品方式
     * @param gifShowType 礼品展示方式
     */
    void showGiftOpenType(String gifShowType);


    /**
     * 绑定打开 奖品的回调
     * @param isFirst 是否是第一次拉起的回调
     * @param errorMsg 错误信息
     * @param isNeedLogin true 标示需要 走login 的流程去 绑定和领取 礼品
     */
    void bindPrizeResult(boolean isFirst,String errorMsg,boolean isNeedLogin);

}
