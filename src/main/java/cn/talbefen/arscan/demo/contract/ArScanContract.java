package cn.talbefen.arscan.demo.contract;

import cn.talbefen.arscanbase.model.bean.MgGiftShareConfigBean;
import cn.talbefen.arscanbase.model.bean.arscan.PatArRedPacketInfo;
import cn.talbefen.arscanbase.model.bean.arscan.PatGiftInfo;
import cn.talbefen.arscanbase.model.bean.arscan.ScanCat;

import com.zendarel.at.BasePresenter;
import com.zendarel.at.BaseView;

/**
 * MVP contract for the AR scan screen. The presenter runs frame detection, login, prize binding
 * and sharing, and reports back through View.
 */
public interface ArScanContract {

    /**
     * Callbacks the presenter uses to report bind results, material download progress and share
     * outcomes.
     */
    interface View extends BaseView{

        /**
         * 绑定礼物的结果
         */
        void bindPrizeResult(boolean isSuccess, String msg, boolean isNew);

        void downloadMaterialProgress(int curPosition);

        void downloadMaterialDone();

        /**
         * 获取识别参数配置/从缓存获取
         */
        ScanCat getScanCat();

        /**
         * 显示扫描遮罩层可以点击
         */
        void showActivityScanOptions();

        /**
         * 隐藏扫描遮罩层，invisible
         */
        void hideActivityScanOptions();

        void onHandleArScanTask(boolean undetectTarget);

        void showGiftOpenType(String msg);

        void doPicShare(MgGiftShareConfigBean mgGiftShareConfigBean);

        /**
         * 戒指分享错误的回调--分享完成的回调
         */
        void doPicShareError();

        /**
         * 戒指分享出去后去继续识别的动作和动画
         */
        void continueScanClicked();


    }

    /**
     * aiScanDetector takes one camera frame plus its size, rotation, lens facing and screen size;
     * a crop type of -1 skips cropping.
     */
    interface Presenter extends BasePresenter{

        /**
         *
         * @param initMask 是否初始化mask，true 初始化
         * @param data 图像流
         * @param width 图像流宽度
         * @param height 图像流高度
         * @param angle 方向角度
         * @param isFront 是否前置摄像头
         * @param screenWidth 屏幕宽度
         * @param screenHeight 屏幕高度
         * @param culRectMaskType 区域截取类型：-1不截取，1 居中截取，2 居上截取，3 居下截取...
         */
        void aiScanDetector(boolean initMask, byte[] data, int width, int height, int angle, boolean isFront, int screenWidth, int screenHeight, int culRectMaskType);

        void setScanModelFilePath(String path);

        void setScanErrorJsonPath(String path);

        /**
         * 打开登录页面
         * @param isSign 是签到
         * @param activityId 活动id
         * @param isPulish 是发布页进的登录
         * @param isCommentLogin 是否是评论进入
         */
        void loginBindGift(int type, String isSign, int isPulish, int isCommentLogin, String activityId, boolean isLottery);

        /**
         * 是2D奖品
         */
        boolean is2DPrize();

        /**
         * 是3D奖品
         */
        boolean is3DPrize();

        PatGiftInfo getPatWinPrizeInfo();

        void phoneVibrate(long t);//震动...

        void onSaveGif(int giftId,String filePath);//保存短视频

        void doPicShare(String id,int type,int needShareCnt);//分享增加积分
        void doRedPacketShare(PatArRedPacketInfo redPacketInfo,int id);//红包分享，提示都不一样的

        void setScanTime(long time);//扫描时间

        void setIsBind(boolean bind);

        boolean getIsBinding();

    }
}
