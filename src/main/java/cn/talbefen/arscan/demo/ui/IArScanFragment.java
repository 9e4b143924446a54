/*
 * Callbacks that each scan category page fragment gives the activity: it receives camera frames
 * and reports whether a prize is showing.
 */
package cn.talbefen.arscan.demo.ui;

import cn.talbefen.arscanbase.model.bean.arscan.ScanCat;

public interface IArScanFragment {
    /**
     * 扫码获得数据处理
     */
    void getScanData(boolean isTabChange, byte[] dataBuffer, int width, int height, int format, boolean globalArgsEar, int arglEar, int posx, int posy);

    /**
     * 初始化数据
     */
    void initData(ScanCat scanCat);

    /**
     * 是否正在显示奖品
     */
    boolean isShowingPrize();


    void hideGlSurfaceView();

    void showGlSurfaceView();
}
