/*
 * Owns the SQM pipeline: a background HandlerThread and a PlayerEventReporter that the thread's
 * handler feeds. Player info enters through dispatchPlayerInfo, is posted as a Message, and is
 * handed to the reporter's dispatchMessage on that thread. The reporter answers through
 * CollectionCallbackImpl, which adds to the mobile and Wi-Fi byte counters, stores the session
 * passed to the next reporter, and fans event maps out to registered listeners and SqmUploader.
 * setSqmEnable builds or tears down the thread and reporter, and the byte counters are updated
 * lock-free through stamped references.
 */
package com.ixvevik.player.sqm;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.sqm.callback.CollectionCallback;
import com.ixvevik.player.sqm.event.FirstEventEnableParam;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicStampedReference;

public class SqmManager {
    /**
     * Used both as the log tag and as the dummy value stored for each listener.
     */
    private static final String TAG = "c";
    private static final String THREAD_NAME_PREFIX = "SQMHandlerThread_";
    private boolean sqmEnabled = true;
    private FirstEventEnableParam firstEventParam;
    private PlayerEventReporter sqmCollection;
    /**
     * Used as a concurrent set: only the keys matter.
     */
    private Map<IMGSqmListener, String> listeners;
    /**
     * Boxed Long paired with a stamp so update can detect any change made between its read and its
     * write.
     */
    private AtomicStampedReference<Long> mobileBytes;
    private AtomicStampedReference<Long> wifiBytes;
    /**
     * Passed to each new PlayerEventReporter; CollectionCallbackImpl.setLastSession replaces it.
     */
    private String lastSession = "Last_Session";
    private SqmHandler eventHandler;

    /**
     * Runs on the HandlerThread's looper, so the reporter handles every message on that thread,
     * one at a time and in send order.
     */
    private static class SqmHandler extends Handler {
        private PlayerEventReporter eventReporter;
        SqmHandler(Looper looper) {
            super(looper);
        }

        /**
         * The WeakReference is read back at once, so the field holds a direct reference to the
         * reporter.
         */
        private void setSqmCollection(PlayerEventReporter collection) {
            eventReporter = new WeakReference<>(collection).get();
        }

        /**
         * Messages arriving while no reporter is bound are dropped.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (eventReporter != null) {
                eventReporter.dispatchMessage(msg);
            }
        }
    }

    private HandlerThread handlerThread;

    /**
     * The fields are created before initSqmManager because that call needs them; since sqmEnabled
     * starts true, creating the singleton starts the thread and the reporter.
     */
    private SqmManager() {
        firstEventParam = new FirstEventEnableParam();
        listeners = new ConcurrentHashMap<>();
        mobileBytes = new AtomicStampedReference<>(0L, 0);
        wifiBytes = new AtomicStampedReference<>(0l, 0);
        initSqmManager();
    }

    public static SqmManager getInstance() {
        return SqmManager.InstanceHolder.INSTANCE;
    }

    // 单例持有初始化
    private static class InstanceHolder {
        private static final SqmManager INSTANCE = new SqmManager();
    }

    /**
     * 根据配置打开 消费者上报功能
     */
    private void initSqmManager() {
        if (sqmEnabled) {
            // SQM采集模块初始化
            if (sqmCollection == null) {
                // Reached on first start, or after the reporter released itself through
                // releaseCollection while the thread kept running.
                MGLog.i(TAG, "initSqmManger:  mSqmCollection == null");
                sqmCollection = new PlayerEventReporter(new CollectionCallbackImpl(), lastSession);
                // When the thread already exists the handler still points at the old reporter, so
                // it is rebound here; otherwise initHandler below does the binding.
                if (handlerThread != null && eventHandler != null) {
                    MGLog.i(TAG, "initSqmManger:  mSqmCollection == null, setSqmCollection");
                    eventHandler.setSqmCollection(sqmCollection);
                }
            }

            // 开始事件处理线程
            if (handlerThread == null || eventHandler == null) {
                // Runs only when either half of the thread pair is missing, so repeated calls do
                // not start extra threads.
                MGLog.i(TAG, "initSqmManger:  initHandler() ==== ");
                initHandler();
            }
        }
    }

    /**
     * 事件消息处理
     */
    private void initHandler() {
        MGLog.i(TAG, "initHandler() === ");
        // The current time in the name keeps threads started by separate enable cycles apart.
        String handlerThreadName = THREAD_NAME_PREFIX + System.currentTimeMillis();
        handlerThread = new HandlerThread(handlerThreadName);
        handlerThread.start();
        // getLooper waits until the started thread has created its looper, so the handler can be
        // built right after start().
        eventHandler = new SqmHandler(handlerThread.getLooper());
        eventHandler.setSqmCollection(sqmCollection);
    }

    /**
     * 停止事件处理线程，并释放相关资源
     */
    private void releaseSqmManager() {
        MGLog.i(TAG, "releaseSqmManager() === ");
        if (eventHandler != null) {
            // A null token removes every pending message and callback before the thread quits.
            eventHandler.removeCallbacksAndMessages(null);
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
            eventHandler = null;
        }
        if (sqmCollection != null) {
            sqmCollection = null;
        }
    }

    /**
     * Inner, non-static class: each callback writes the enclosing manager's fields.
     */
    private class CollectionCallbackImpl implements CollectionCallback {

        @Override
        public void releaseCollection() {
            // Only the manager's reference is cleared; the handler keeps its own until
            // initSqmManager rebinds it on the next dispatch.
            if (sqmCollection != null) {
                MGLog.i(TAG, "releaseCollection");
                sqmCollection = null;
            }
        }

        @Override
        public void updateDataUsage(long mobileDataUsage, long wifiDataUsage) {
            MGLog.i(TAG, "updateDataUsage: mobileDataUsage == " + mobileDataUsage + " ,wifiDataUsage == " + wifiDataUsage);
            SqmManager.this.addMobileBytes(mobileDataUsage);
            SqmManager.this.addWifiBytes(wifiDataUsage);
        }

        @Override
        public void setLastSession(String session) {
            // Takes effect when the next PlayerEventReporter is constructed, not in the current
            // one.
            lastSession = session;
        }

        @Override
        public void notifyDataToApp(Map<String, String> appBundleData) {
            SqmManager.this.notifyDataToApp(appBundleData);
        }
    }


    /**
     * If the reporter was released, this rebuilds it first. When reporting is disabled
     * initSqmManager does nothing, eventHandler stays null and the event is only logged and
     * dropped. Example: after setSqmEnable(false), a call with what = 5 ends in the error log
     * below.
     */
    public synchronized void dispatchPlayerInfo(int what, Bundle playerInfo) {
        if (sqmCollection == null) {
            MGLog.i(TAG, "playerAsyncOnInfo ,mSqmCollection == null");
            initSqmManager();
        }

        if (eventHandler != null) {
            MGLog.i(TAG, "playerAsyncOnInfo what == " + what);
            // obtainMessage takes a Message from the pool already targeted at eventHandler; arg1
            // carries the event code and the Bundle rides as data.
            Message msg = eventHandler.obtainMessage();
            msg.arg1 = what;
            msg.setData(playerInfo);
            eventHandler.sendMessage(msg);
        } else {
            MGLog.e(TAG, "playerAsyncOnInfo mEventHandler == null , what == " + what);
        }
    }

    /**
     * 开启或关闭 消费者上报功能, 默认是打开状态
     *
     * @param enabled 开启或者关闭
     */
    synchronized void setSqmEnable(boolean enabled) {
        MGLog.i(TAG, "setSqmEnable mSqmEnable == " + enabled);
        sqmEnabled = enabled;

        // Switching on rebuilds only what is missing; switching off removes pending messages and
        // quits the thread.
        if (enabled) {
            initSqmManager();
        } else {
            releaseSqmManager();
        }
    }

    /**
     * 注册 外层APP 监听者的回调方法
     */
    boolean addSqmListener(IMGSqmListener listener) {
        MGLog.i(TAG, "addSqmListener: size = " + listeners.size());
        // Returns false for null or for a listener already present, so each listener is called
        // once per event.
        if (listener != null && !listeners.containsKey(listener)) {
            listeners.put(listener, TAG);
            return true;
        }
        return false;
    }

    /**
     * 反注册 外层APP 监听者的回调方法
     */
    boolean removeSqmListener(IMGSqmListener listener) {
        MGLog.i(TAG, "removeSqmListener: size = " + listeners.size());
        if (listener != null && listeners.containsKey(listener)) {
            listeners.remove(listener);
            return true;
        }
        return false;
    }

    /**
     * 通知APP
     */
    private void notifyDataToApp(Map<String, String> eventData) {
        MGLog.i(TAG, "notifyDataToApp: size = " + listeners.size());

        // Iterating a ConcurrentHashMap key set does not throw when listeners are added or removed
        // meanwhile; such a change may or may not be seen in this pass. Each listener gets the
        // same map instance.
        for (IMGSqmListener item : listeners.keySet()) {
            item.handleSQMEvent(eventData);
        }
        // Runs after every listener, whether or not any are registered.
        SqmUploader.handleEvent(eventData);
    }

    /**
     * 获取移动网络流量
     */
    long getMobileBytes() {
        // Reads the value without the stamp; the result may already be stale once returned.
        return mobileBytes.getReference();
    }

    /**
     * 增加流量
     */
    private void addMobileBytes(long bytes) {
        // Retries until it succeeds, advancing the stamp with each update. Example: 100 + 50
        // gives 150, and the stamp goes from 0 to 1.
        update(mobileBytes, false, bytes);
    }

    /**
     * Adds bytes to the counter, or sets it to 0, retrying until no other thread came between.
     */
    private static void update(AtomicStampedReference<Long> counter, boolean reset, long bytes) {
        // get fills stampHolder[0] with the stamp read together with the value.
        int[] stampHolder = new int[1];
        Long current;
        do {
            // compareAndSet compares the Long by identity, which works because current is the very
            // object just read. Example: thread A reads 100 at stamp 0, thread B stores 120 at
            // stamp 1, so A's swap fails; A rereads 120 at stamp 1 and stores 170 at stamp 2. A
            // sum beyond Long.MAX_VALUE wraps to a negative value, as long addition does in Java.
            current = counter.get(stampHolder);
        } while (!counter.compareAndSet(current, reset ? 0L : current + bytes, stampHolder[0], stampHolder[0] + 1));
    }

    /**
     * 重置原始流量
     */
    void resetMobileDataUsage() {
        MGLog.i(TAG, "resetMobileDataUsage() === ");
        // With reset true the bytes argument is ignored. Example: 150 at stamp 3 becomes 0 at
        // stamp 4.
        update(mobileBytes, true, 0L);
    }

    /**
     * 获取wifi原始流量
     */
    long getWifiBytes() {
        return wifiBytes.getReference();
    }

    /**
     * 增加wifi流量
     */
    private void addWifiBytes(long bytes) {
        update(wifiBytes, false, bytes);
    }

    /**
     * 重置wifi原始流量
     */
    void resetWifiDataUsage() {
        MGLog.i(TAG, "resetWifiDataUsage() === ");
        update(wifiBytes, true, 0L);
    }

    /**
     * 设置首帧上报
     */
    synchronized void setFirstVideoEnable(boolean enabled) {
        MGLog.i(TAG, "setFirstVideoEnable enabled == " + enabled);
        // Sets all fifteen flags to the same value, the same fifteen that setFirstVideoFlag sets
        // one bit at a time.
        firstEventParam.setCreatePlayerEnable(enabled);
        firstEventParam.setSetURLEnable(enabled);
        firstEventParam.setGSLBReqEnable(enabled);
        firstEventParam.setDNSParseEnable(enabled);
        firstEventParam.setTCPOpenEnable(enabled);
        firstEventParam.setM3U8ReqEnable(enabled);
        firstEventParam.setM3U8ParseEnable(enabled);
        firstEventParam.setMediaOpenEnable(enabled);
        firstEventParam.setMediaInfoEnable(enabled);
        firstEventParam.setStartCmdEnable(enabled);
        firstEventParam.setTSReqEnable(enabled);
        firstEventParam.setDecoderInitEnable(enabled);
        firstEventParam.setContiSeekEnable(enabled);
        firstEventParam.setFirstDecoderDataEnable(enabled);
        firstEventParam.setHttpConnectEnable(enabled);
    }

    /**
     * 设置首帧上的某个事件
     */
    synchronized void setFirstVideoFlag(int flag) {
        MGLog.i(TAG, "setFirstVideoFlag flag == " + flag);
        // Each flag is set from its own bit and cleared when the bit is absent. Example: flag =
        // 0x2001 enables CreatePlayer and FirstDecoderData only.
        firstEventParam.setCreatePlayerEnable((flag & MGSqm.kSQMCreatePlayerEnable) != 0);
        firstEventParam.setSetURLEnable((flag & MGSqm.kSQMSetURLEnable) != 0);
        firstEventParam.setGSLBReqEnable((flag & MGSqm.kSQMGSLBReqEnable) != 0);
        firstEventParam.setDNSParseEnable((flag & MGSqm.kSQMDNSParseEnable) != 0);
        firstEventParam.setTCPOpenEnable((flag & MGSqm.kSQMTCPOpenEnable) != 0);
        firstEventParam.setM3U8ReqEnable((flag & MGSqm.kSQMM3U8ReqEnable) != 0);
        firstEventParam.setM3U8ParseEnable((flag & MGSqm.kSQMM3U8ParseEnable) != 0);
        firstEventParam.setMediaOpenEnable((flag & MGSqm.kSQMMediaOpenEnable) != 0);
        firstEventParam.setMediaInfoEnable((flag & MGSqm.kSQMMediaInfoEnable) != 0);
        firstEventParam.setStartCmdEnable((flag & MGSqm.kSQMStartCmdEnable) != 0);
        firstEventParam.setTSReqEnable((flag & MGSqm.kSQMTSReqEnable) != 0);
        firstEventParam.setDecoderInitEnable((flag & MGSqm.kSQMDecoderInitEnable) != 0);
        firstEventParam.setContiSeekEnable((flag & MGSqm.kSQMContiSeekEnable) != 0);
        firstEventParam.setFirstDecoderDataEnable((flag & MGSqm.kSQMFirstDecoderDataEnable) != 0);
        firstEventParam.setHttpConnectEnable((flag & MGSqm.kSQMHttpConnectEnable) != 0);
    }

    /**
     * Read without synchronization, unlike setSqmEnable.
     */
    public boolean isSqmEnabled() {
        return sqmEnabled;
    }

    /**
     * Returns the live object, so changes made through it are seen by the manager and the reverse.
     */
    public FirstEventEnableParam getFirstEventParam() {
        return firstEventParam;
    }
}
