/*
 * Operations a scan page fragment calls on its hosting screen. ArScanActivity implements them, and
 * the methods taking catId act only when that id matches the selected category.
 */
package cn.talbefen.arscan.demo.ui;

import android.content.DialogInterface;

import cn.talbefen.arscanbase.model.bean.MgGiftShareConfigBean;

public interface IZxingScanContrainer {
    //开启关闭AR扫描
    void setEnableArScan(boolean open);
    //开启摄像头
    void startCamera();
    //开启AR扫描
    void startArScanTask();

    //展示扫描选项设置
    void showScanOptions(int catId);
    //隐藏扫描选项设置
    void hideScanOptions(int catId);
    //跳转到我的扫描
    void gotoMyScan();
    //设置闪光灯
    void setCameraFlash(boolean open);
    //图片分享
    void doPicShare(MgGiftShareConfigBean shareConfigBean, DialogInterface.OnDismissListener dismissListener);
}
