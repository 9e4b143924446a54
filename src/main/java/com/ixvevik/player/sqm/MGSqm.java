/*
 * Public facade over the player's SQM event reporting, reached through one lazily created
 * instance. Every method forwards at once to the SqmManager singleton, so this class keeps no
 * state of its own beyond the log tag. The int constants are single-bit masks that callers OR
 * together and pass to setFirstVideoEnableFlag to choose which first-frame events are reported.
 * The other methods register listeners, switch reporting on or off, and read or clear the mobile
 * and Wi-Fi byte counters.
 */
package com.ixvevik.player.sqm;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

public class MGSqm {
    private static final String TAG = MGSqm.class.getSimpleName();

    /**
     * SQM事件
     */
    public static final int kSQMCreatePlayerEnable = 0x01; // 播放器初始化时间
    public static final int kSQMSetURLEnable = 0x02;  // 设置URL时间
    public static final int kSQMGSLBReqEnable = 0x04; // GSLB请求时耗
    public static final int kSQMDNSParseEnable = 0x08; // DNS解析
    public static final int kSQMTCPOpenEnable = 0x10; // TCP建立连接时耗
    /**
     * The masks run through bits 0 to 14 without overlap, continuing from 0x10 above. Example:
     * kSQMCreatePlayerEnable | kSQMSetURLEnable = 0x03 enables only those two events.
     */
    public static final int kSQMM3U8ReqEnable = (0x01 << 5); // M3U8请求时耗
    public static final int kSQMM3U8ParseEnable = (0x01 << 6); // M3U8解析
    public static final int kSQMMediaOpenEnable = (0x01 << 7); // 媒体格式打开
    public static final int kSQMMediaInfoEnable = (0x01 << 8); // 获取媒体信息
    public static final int kSQMStartCmdEnable = (0x01 << 9); // 开始命令
    public static final int kSQMTSReqEnable = (0x01 << 10); // TS请求时耗
    public static final int kSQMDecoderInitEnable = (0x01 << 11);//解码器初始化
    public static final int kSQMContiSeekEnable = (0x01 << 12);

    /**
     * Holds no bit, so passing it to setFirstVideoEnableFlag clears every first-frame event.
     */
    public static final int kSQMFirstVideoCheckNone = 0x00;
    public static final int kSQMFirstDecoderDataEnable = (0x01 << 13);
    public static final int kSQMHttpConnectEnable = (0x01 << 14);

    /**
     * The holder class is not loaded until getSqmInstance is first called, so the instance is
     * created then, with class-loading handling thread safety.
     */
    private static class InstanceHolder {
        private static final MGSqm INSTANCE = new MGSqm();
    }

    public static MGSqm getSqmInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 设置是否执行首帧事件
     */
    public void setFirstVideoEnabled(boolean enabled) {
        SqmManager.getInstance().setFirstVideoEnable(enabled);
    }

    /**
     * 设置打开首帧事件中的某个事件,参考宏定义
     */
    public void setFirstVideoEnableFlag(int flag) {
        // Replaces the whole selection instead of adding to it: each event whose bit is absent
        // from flag is switched off.
        SqmManager.getInstance().setFirstVideoFlag(flag);
    }

    /**
     * 注册SQM服务监听器
     */
    public void registerSqmListener(IMGSqmListener listener) {
        // The manager returns false, and the log shows it, when listener is null or already
        // registered; the caller gets no result either way.
        boolean registerFlag = SqmManager.getInstance().addSqmListener(listener);
        MGLog.d(TAG, "registerSqmListener: listener = " + listener + " ,flag == " + registerFlag);
    }

    /**
     * 反注册SQM服务监听器
     */
    public void unregisterSqmListener(IMGSqmListener listener) {
        boolean unregisterFlag = SqmManager.getInstance().removeSqmListener(listener);
        MGLog.d(TAG, "unregisterSqmListener listener = " + listener + " ,flag == " + unregisterFlag);
    }

    /**
     * 清空识别当期已产生流量
     */
    public void clearMobileBytes() {
        // Resets the counter to 0 atomically; bytes reported later are added from 0 again.
        SqmManager.getInstance().resetMobileDataUsage();
    }

    /**
     * 清空wifi原始流量
     */
    public void clearWifiBytes() {
        SqmManager.getInstance().resetWifiDataUsage();
    }

    /**
     * 打开或者禁止 消费者事件上报生产者功能 该开关默认打开
     * 本开关禁用会导致 注册的listener不会收到任何信息
     */
    public void setEnableSQM(boolean enabled) {
        // Disabling stops the event thread and drops queued messages; enabling again starts a new
        // thread and reporter.
        SqmManager.getInstance().setSqmEnable(enabled);
    }

    /**
     * 返回 消费者事件上报生产者功能 是否打开
     */
    public boolean getEnableSQM() {
        return SqmManager.getInstance().isSqmEnabled();
    }


    /**
     * 获取移动网络当前已产生流量
     */
    public long getMobileBytes() {
        return SqmManager.getInstance().getMobileBytes();
    }

    /**
     * 获取wifi原始流量
     */
    public long getWifiBytes() {
        return SqmManager.getInstance().getWifiBytes();
    }

}
