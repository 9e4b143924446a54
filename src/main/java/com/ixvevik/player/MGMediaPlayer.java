package com.ixvevik.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.Window;
import android.view.WindowManager;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.MGException.MGIllegalArgumentException;
import com.ixvevik.player.RSA.RSAUtil;
import com.ixvevik.player.annotations.AccessedByNative;
import com.ixvevik.player.annotations.CalledByNative;
import com.ixvevik.player.httpdns.HttpDnsResolver;
import com.ixvevik.player.misc.IMediaDataSource;
import com.ixvevik.player.misc.ITrackInfo;
import com.ixvevik.player.misc.TrackInfo;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.playerConfig.MGPlayerPropertyConfig;
import com.ixvevik.player.playerConfig.MGSequenceConfig;
import com.ixvevik.player.report.EventDispatcher;
import com.ixvevik.player.view.MGTimedText;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MGMediaPlayer implements IMGPlayer, ISurfaceTextureHolder {
    private static final String TAG = "com.ixvevik.player.MGMediaPlayer";
    private static final int PROP_DECODER_VIDEO_FPS = 10001;
    private static final int PROP_DISPLAY_FPS = 10002;
    private static final int PROP_PLAYBACK_RATE = 10003;
    private static final int MEDIA_BITRATE_CHANGE_REQ = 28000000;
    private static final float MIN_PLAYBACK_RATE = 0.5f;
    private static final float MAX_PLAYBACK_RATE = 4.0f;
    private static HashMap<String, String> httpDnsCache = new HashMap<String, String>();
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_SET_VIDEO_SAR = 10001;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;
    private static final int MEDIA_AUDIO_RENDER_DATA = 401;
    private static final int MEDIA_DOT_INFO = 500;
    private static final int MEDIA_HTTP_PROXY_FAILED = 600;
    private static final int MEDIA_TIMED_TEXT = 99;
    private static final int MEDIA_AD_INFO = 98;
    private static final int PROP_PLAY_DURATION = 20115;
    private static final int PROP_AV_DIFF = 10005;
    private static final int PROP_PERIOD_DOWNLOAD_BYTES = 20117;
    private static final int PROP_PERIOD_DOWNLOAD_TIME = 20118;
    private static final int PROP_WATCHED_DURATION = 20114;
    private static final int PROP_NET_IS_MOBILE = 20107;
    private static final int PROP_NET_TYPE = 20110;
    private static final int PROP_MOBILE_DATA_USAGE = 20108;
    private static final int PROP_TOTAL_DATA_USAGE = 20109;
    private static final int PROP_FRAME_DROPPED = 20012;
    private static final int PROP_BANDWIDTH_CALC_FREQ = 20112;
    private static final int PROP_BANDWIDTH_CALC_WINDOW = 20113;
    private static final String INVALID_SOURCE_ID = "invalidate_sourceId";
    private static final int NET_TYPE_UNKNOWN = 0;
    private static final int NET_TYPE_MOBILE = 1;
    private static final int NET_TYPE_WIFI = 2;
    private static final int NET_TYPE_ETHERNET = 3;
    private static final String NET_TYPE_NAME_WIFI = "WIFI";
    private static final String NET_TYPE_NAME_MOBILE = "MOBILE";
    private static final String NET_TYPE_NAME_ETHERNET = "Ethernet";
    private static final int OPT_CATEGORY_FORMAT = 1;
    private static final int OPT_CATEGORY_CODEC = 2;
    private static final int OPT_CATEGORY_PLAYER = 4;
    private static final int SDL_FCC_RV32 = 842225234;
    private static String selectedMime;
    private static int selectedProfile;
    private static int selectedLevel;
    private static String selectedCodecName;
    private static boolean httpDnsInitialized;

    @AccessedByNative
    private int mListenerContext;
    @AccessedByNative
    private long mNativeMediaDataSource;
    @AccessedByNative
    private long mNativeMediaPlayer;
    @AccessedByNative
    private int mNativeSurfaceTexture;
    @AccessedByNative
    private int bufferingPercentage = 100;

    private int curNetType;
    private int launchId = 0;
    private boolean sourceSwitchPending = false;
    private boolean liveSeekPending = false;
    private int downloadReason;
    private int downloadSpeed;
    private long bufferingStartTime;
    private boolean dataSourceSet = false;
    private long urlRequestTime = 0L;
    private int firstFrameTime;
    private Context appContext;
    private String dataSource;
    private String sqmSession;
    private String sqmSubSession;
    private String sessionId;
    private String subSessionId;
    private String subSessionServiceUrl;
    private String subSessionServiceIp;
    private String sqmAction = "0";
    private String sourceId;
    private String playerId = null;
    private boolean playbackCompleted = false;
    private int accumulatedStat = 0;
    private boolean suppressStartEvent = false;
    private boolean avDiffPending = false;
    private DataUsageReceiver dataUsageReceiver;
    private HeadsetReceiver headsetReceiver;
    private boolean httpProxyEnabled = false;
    private String nodeIpProxy;
    private boolean prepareHandled = false;
    private float playbackRate = 1.0f;
    private boolean progressChanging = false;
    private int firstVideoRenderStatus;
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private IMGPlayerListener playerListener = null;
    private EventHandler eventHandler;
    private ITrackInfo[] cachedVideoTracks;
    private ITrackInfo[] cachedAudioTracks;
    private ITrackInfo[] cachedSubtitleTracks;
    private SurfaceTexture surfaceTexture;
    private SurfaceTextureHost surfaceTextureHost;
    private TextureView textureView;

    private final Object dotInfoLock = new Object();
    private static final Object httpDnsLock = new Object();
    private List<MGPlayerDotInfo> dotInfoList = null;
    private long lastHttpDnsTime = -1L;
    private MGPlayerConfig playerConfig;
    private int httpDnsCostMs = 0;
    private boolean httpDnsRegistered = false;
    private long lastDownloadBytes = 0L;
    private long lastDownloadTime = 0L;
    private long lastMobileDataUsage;
    private long lastWifiDataUsage;

    // refreshes the cached HttpDns results; msg.what is the refresh reason
    private Handler httpDnsHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            MGLog.i(TAG, "mHttpDnsHandler: msg.what = " + msg.what);
            MGMediaPlayer.this.refreshAllHostIps(msg.what);
            return false;
        }
    });

    // periodically reports the play duration
    private Handler durationEventHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                MGMediaPlayer.this.onPlayDurationTick(false);
            }
            return false;
        }
    });

    @TargetApi(23)
    public void setSpeed(float speed) {
        this._setPropertyFloat(PROP_PLAYBACK_RATE, speed);
    }

    private boolean isSqmEnabled() {
        return EventDispatcher.getInstance().isSqmEnabled();
    }

    private void reportPlayDuration() {
        if (this.isSqmEnabled()) {
            MGLog.i(TAG, "sendPlayDurationEventToSqm");
            float playDuration = this._getPropertyFloat(PROP_PLAY_DURATION, 0.0f);
            int eventPeriod = 15;
            if (this.playerConfig != null) {
                eventPeriod = this.playerConfig.getPlayerPropertyConfig().playDurationEventPeriod;
            }

            Bundle bundle = new Bundle();
            bundle.putInt("NetType", this.getNetworkType(appContext));//网络类型
            bundle.putFloat("PlayDuration", playDuration);//播放时长
            bundle.putInt("MG_EVENT_PERIOD", eventPeriod);//上报间隔
            bundle.putInt("CurNetType", this.curNetType);//当前网络类型
            bundle.putString("PlaybackRate", String.valueOf(playbackRate));//播放倍速
            bundle.putString("MG_MSG_PLAYER_VERSION", MGVersion.playerVersion()); //播放器版本号

            this.fillCommonFields(bundle);
            this.fillSessionInfo(bundle, false);
            EventDispatcher.getInstance().handleEvent(30000006, bundle);
        }
    }

    private void reportPlayerCreate() {
        if (this.isSqmEnabled()) {
            MGLog.i(TAG, "sendPlayerCreateEventToSqm");

            Bundle bundle = new Bundle();
            this.fillCommonFields(bundle); //设置基本内容
            bundle.putLong("Begin", System.currentTimeMillis());
            bundle.putString("Result", "0");

            EventDispatcher.getInstance().handleEvent(26100000, bundle);
        }
    }

    private void reportSetDataSource() {
        if (this.isSqmEnabled()) {
            if(!sqmAction.equals("0")){
                dataSourceSet = true;
            }
            MGLog.i(TAG, "sendSetDataSourceEventToSqm");
            Bundle bundle = new Bundle();

            urlRequestTime = System.currentTimeMillis();
            bundle.putLong("Begin", urlRequestTime);//请求时间
            bundle.putInt("LaunchID", launchId);//启动编号
            this.fillCommonFields(bundle);
            this.fillSessionInfo(bundle, false);

            EventDispatcher.getInstance().handleEvent(30000008, bundle);
        }
    }

    private void reportPlayerStart() {
        if (!this.suppressStartEvent) {
            if (this.isSqmEnabled()) {
                MGLog.i(TAG, "sendPlayerStartCmdEventToSqm");

                Bundle bundle = new Bundle();
                bundle.putLong("Begin", System.currentTimeMillis());
                this.fillCommonFields(bundle);
                this.fillSessionInfo(bundle, false);

                EventDispatcher.getInstance().handleEvent(26100002, bundle);
            }
        }

    }

    private void reportAvDiff() {
        if (this.avDiffPending) {
            if (this.isSqmEnabled()) {
                MGLog.i(TAG, "sendAvDiffEventToSqm");

                Bundle bundle = this.queryAvDiff(5);
                if (bundle != null) {
                    this.fillCommonFields(bundle);
                    this.fillSessionInfo(bundle, false);
                    bundle.putString("MG_MSG_PLAYER_VERSION", MGVersion.playerVersion()); //播放器版本号
                    EventDispatcher.getInstance().handleEvent(26100015, bundle);
                    this.avDiffPending = false;
                } else {
                    MGLog.e(TAG, "sendAvDiffEventToSqm bundle == null ");
                }
            }
        }

    }

    private void reportMediaStop() {
        if (this.isSqmEnabled()) {
            MGLog.i(TAG, "sendMediaStopEventToSqm");
            if(dataSourceSet) {
                sqmAction = "0";
                dataSourceSet = false;
            }

            Bundle bundle = this.getTrafficDataStat(true);
            this.recordDataUsage(bundle, this.getTotalDataUsage(), this.getMobileDataUsage());
            bundle.putLong("dropFrame", this.getFrameDropped());//帧丢失
            bundle.putLong("video_length", this.getDuration()); //视频长度
            bundle.putLong("quit_point", this.getCurrentPosition()); //退出点
            bundle.putBoolean("MG_MSG_IS_COMPLETION", this.playbackCompleted);
            bundle.putString("Action", this.sqmAction); //操作类型
            bundle.putInt("CurNetType", this.curNetType); //当前网络类型
            bundle.putString("PlaybackRate", String.valueOf(playbackRate)); //播放倍速
            if (!this.playbackCompleted) {
                int period = bundle.getInt("");
                this.accumulatedStat += period;
            }
            bundle.putInt("", this.accumulatedStat);
            this.accumulatedStat = 0;
            bundle.putString("MG_MSG_PLAYER_VERSION", MGVersion.playerVersion()); //播放器版本号
            this.fillCommonFields(bundle);
            this.fillHttpProxy(bundle);
            this.fillSessionInfo(bundle, false);
            this.fillTrackInfo(bundle);
            EventDispatcher.getInstance().handleEvent(30000005, bundle);
        }
    }

    private void reportPlayerRelease() {
        if (this.isSqmEnabled()) {
            MGLog.i(TAG, "sendPlayerReleaseEventToSqm");

            EventDispatcher.getInstance().handleEvent(30000007, null);
        }
    }

    private boolean notifyError(int what, int extra) {
        MGLog.i(TAG, "notifyOnError:" + this.playerListener);
        return this.playerListener != null ? this.playerListener.onError(this, what, extra) : false;
    }

    private boolean notifyErrorExtended(int what, int extra, int level) {
        MGLog.i(TAG, "notifyOnError:" + this.playerListener);
        return this.playerListener != null ? this.playerListener.onError(this, what, extra, level) : false;
    }

    private void notifyCompletion(int code) {
        MGLog.i(TAG, "notifyOnCompletion:" + this.playerListener);
        if (this.playerListener != null) {
            if (code == 0) {
                this.playerListener.onPreCompletion(this);
            } else {
                this.playerListener.onCompletion(this, code);
            }
        }
    }

    private boolean notifyInfo(int what, int extra) {
        return this.playerListener != null && this.playerListener.onInfo(this, what, extra);
    }

    private void notifyBufferingUpdate(int percent) {
        this.bufferingPercentage = percent;
        if (this.playerListener != null) {
            this.playerListener.onBufferingUpdate(this, percent);
        }
    }

    private void notifyPrepared(int arg1) {
        MGLog.i(TAG, "notifyOnPrepared:" + this.playerListener);

        if (this.playerListener != null) {
            this.playerListener.onPrepared(this);
        }

        if (this.isSqmEnabled()) {
            this.firstFrameTime = arg1 - this.httpDnsCostMs;
            this.httpDnsCostMs = 0;
        }

    }

    private void notifySeekComplete() {
        MGLog.i(TAG, "notifyOnBufferingUpdate:" + this.playerListener);
        if (this.playerListener != null) {
            this.playerListener.onSeekComplete(this);
        }

    }

    private void notifyVideoSizeChanged(int width, int height, int sar_num, int sar_den) {
        MGLog.i(TAG, "notifyOnVideoSizeChanged:" + this.playerListener);
        if (this.playerListener != null) {
            this.playerListener.onVideoSizeChanged(this, width, height, sar_num, sar_den);
        }

    }

    private void notifyTimedText(MGTimedText text) {
        if (this.playerListener != null) {
            this.playerListener.onTimedText(this, text);
        }

    }

    private void notifyAIInfo(int type, String payload) {

        if (this.playerListener != null) {
            this.playerListener.onAIInfo(this, type, payload);
        }

    }

    private void notifyAudioRenderData(byte[] data) {

        if (this.playerListener != null) {
            this.playerListener.onAudioRenderDataCallback(this, data);
        }

    }

    private boolean notifyDataCallback(int type, int len, byte[] data) {
        return this.playerListener != null ? this.playerListener.dataCallback(this, type, len, data) : false;
    }

    private void notifyHttpProxyError(String url, int error) {
        if (this.playerListener != null) {
            this.playerListener.onHttpProxyError(this, url, error);
        }

    }

    private static native String _getColorFormatName(int colorFormat);

    private native void _setPropertyFloat(int property, float value);

    private native float _getPropertyFloat(int property, float defaultValue);

    private native void _setPropertyLong(int property, long value);

    private native long _getPropertyLong(int property, long defaultValue);

    private native String _getAudioCodecInfo();

    private native String _getVideoCodecInfo();

    private native void _setPlaybackRate(float rate);

    private native void _setRtmpLowLatencyEnable(boolean enable);

    private native void _setLoopCount(int loopCount);

    private native int _getLoopCount();

    private native Bundle _getMediaMeta();

    private native boolean _isSwitchingAudioTrack();

    private native int _setStreamSelected(int stream, boolean select);

    private native void _setEndDotPoint(long end);

    private native void _setEndDotPointAfterSeek(long end);

    @Override
    public native int startRecording(String path);

    @Override
    public native void stopRecording();

    private native void _setMutePlay(boolean mute);

    private native void _setFlvProbesize(int probeSize);

    private native void _setDolbyMainIndex(int mainIndex);

    private native void _setDolbyMixAudio(int assoIndex, int mainAssoPref, int mixSwitch);

    private native boolean _setNewGSLBUrl(String url);

    private native Bundle _queryAvDiffContext(int type);

    private native String _getSession();

    private native String _getsubSession();

    public static native boolean _checkSDKPermission(Context context);

    private native void _setDolbyDapOnoff(int dapOnoff);

    private native void _setDolbyDialogEnhancementGain(int gain);

    private native void _setDolbyEndpoint(int endpoint);

    private native void _setDolbyMainAssoPref(int mainAssoPref);

    private native void _openDolby(String params);

    private native void _closeDolby();

    private native void _initCDRM(Context context);

    private native void _setOption(int category, String name, long value);

    private native void _setOption(int category, String name, String value);

    public static native void native_setLogOutput(String path);

    public static native void native_setLogLevel(int level);

    public static native void native_profileBegin(String libName);

    public static native void native_profileEnd();

    public native void _prepareAsync() throws IllegalStateException;

    private native void _start() throws IllegalStateException;

    private native void _stop() throws IllegalStateException;

    private native void _pause() throws IllegalStateException;

    private native void _setDataSource(String path, String[] keys, String[] values) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    private native void _playQuality(String uri, int mode);

    private native void _setDataSource(IMediaDataSource mediaDataSource) throws IllegalArgumentException, SecurityException, IllegalStateException;

    private native void _setDataSourceFd(int fd) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    private native void _setVideoSurface(Surface surface);

    private native void _release();

    private native void _reset();

    private static native void native_init();

    private native void native_setup(Object weakThiz);

    private native void native_finalize();

    private native void native_message_loop(Object weakThiz);

    private native Bundle _getSnapshotInfo(int snapshotType);

    private native void _resetAudioRenderCallback();

    private native void _setAudioRenderDataCallbackEnable(boolean enable);

    @Override
    public boolean setNewGSLBUrl(String url) {
        return this._setNewGSLBUrl(url);
    }

    @Override
    public boolean setPlaybackRate(float rate) {
        if (rate < MIN_PLAYBACK_RATE || rate > MAX_PLAYBACK_RATE) {
            return false;
        }

        if (isSwitchingAudioTrack()) {
            return false;
        }
        this.playbackRate = rate;
        this._setPlaybackRate(rate);
        return true;
    }

    public void setLaunchId(int id) {
        this.launchId = id;
    }

    public void setSourceSwitchPending(boolean sourceSwitchPending) {
        this.sourceSwitchPending = sourceSwitchPending;
    }

    @Override
    public void setLiveSeek(boolean liveSeekPending) {
        this.liveSeekPending = liveSeekPending;
    }

    @Override
    public void setLivePlaySeekable(boolean isSeekable) {
        MGLog.i(TAG, "setLivePlaySeekable:" + isSeekable);
    }

    public void reportSqmDecoderSwitch() {
        if (this.isSqmEnabled()) {
            MGLog.i(TAG, "sendSqmDecoderSwitchEventToSqm");

            Bundle bundle = new Bundle();
            bundle.putString("CodecName", selectedCodecName);//编解码器类型
            bundle.putString("mime_type", selectedMime);
            bundle.putString("profile", String.valueOf(selectedProfile));
            bundle.putString("level", String.valueOf(selectedLevel));
            this.fillCommonFields(bundle);

            EventDispatcher.getInstance().handleEvent(26100018, bundle);
        }

    }

    private void reportHttpProxyFailed(Bundle bundle) {
        if (this.isSqmEnabled()) {
            MGLog.i(TAG, "sendMediaHttpProxyFailedEventToSqm");

            bundle.putString("HttpProxy", this.playerConfig.getPlayerPropertyConfig().httpProxy);//代理服务器地址
            this.fillCommonFields(bundle);
            this.fillSessionInfo(bundle, false);

            EventDispatcher.getInstance().handleEvent(600, bundle);
        }

    }

    private void reportMediaError(int what, int extra, Bundle bundle) {
        if (this.isSqmEnabled()) {
            MGLog.i(TAG, "sendMediaErrorEventToSqm");
            bundle.putInt("Error_Code", what); //错误代码
            bundle.putInt("Failed_Detail_Code", extra);//错误详细代码
            bundle.putString("PlaybackRate", String.valueOf(playbackRate)); //播放倍速
            this.fillCommonFields(bundle);
            this.fillTrackInfo(bundle);
            this.fillHttpProxy(bundle);
            this.fillSessionInfo(bundle, false);
            EventDispatcher.getInstance().handleEvent(100, bundle);

        }
    }

    private void reportPlayBackComplete(int arg1) {
        if (this.isSqmEnabled()) {
            MGLog.i(TAG, "sendMediaPlayBackCompleteEventToSqm");
            if (arg1 == 0) {
                this.playbackCompleted = true;
            }

            Bundle bundle = new Bundle();
            this.recordDataUsage(bundle, this.getTotalDataUsage(), this.getMobileDataUsage());
            bundle.putBoolean("MG_MSG_IS_COMPLETION", this.playbackCompleted);
            EventDispatcher.getInstance().handleEvent(2, bundle);
        }

    }

    private void reportHttpDns(String domain, String ips, long start, long end, int reason, int result) {
        if (this.isSqmEnabled()) {
            MGLog.i(TAG, "sendHttpDnsEventToSqm");

            Bundle bundle = new Bundle();
            bundle.putString("Domain", domain);//域名
            bundle.putLong("Begin", start); //开始时间
            bundle.putLong("End", end);//结束时间
            bundle.putString("", ips);//IP地址
            bundle.putInt("Reason", reason);//原因
            bundle.putInt("Result", result); //结果

            this.fillCommonFields(bundle);

            EventDispatcher.getInstance().handleEvent(26100020, bundle);
        }

    }

    private void reportCommonInfo(Bundle bundle, int arg1) {
        if (this.isSqmEnabled()) {
            bundle.putString("PlaybackRate", String.valueOf(playbackRate)); //播放倍速
            bundle.putInt("mg_err_level", Integer.parseInt("2"));
            bundle.putString("Common_Info", String.valueOf(arg1));
            this.fillTrackInfo(bundle);
            this.fillHttpProxy(bundle);
            EventDispatcher.getInstance().handleEvent(100, bundle);
        }

    }

    private void reportMediaInfo(int arg1, int arg2, Object obj) {
        if (this.isSqmEnabled()) {
            MGLog.i(TAG, "sendMediaInfoEventToSqm arg1 == " + arg1);
            Bundle bundle = this.obtainBundle(arg1, obj);
            this.fillCommonFields(bundle);//设置基本信息
            this.fillSessionForEvent(arg1, bundle);
            switch (arg1) {
                case 3:
                    this.fillActionFromSession(bundle);
                    if (this.sqmAction.equals("6")) {
                        return;
                    }

                    this.generateSourceId(this.dataSource);
                    bundle.putInt("CurNetType", this.curNetType); //当前网络类型
                    bundle.putString("PlaybackRate", String.valueOf(playbackRate)); //播放倍速
                    bundle.putString("MG_MSG_START_TIME", String.valueOf(System.currentTimeMillis()));//开播时间
                    bundle.putInt("MG_MSG_FFRAME_TIME", this.firstFrameTime);//音视频首帧时延
                    bundle.putInt("Status", this.firstVideoRenderStatus);//首帧渲染情况
                    bundle.putLong("MG_MSG_GETURL_TIME", this.urlRequestTime);//上一次的请求时间
                    this.fillCommonFields(bundle);
                    this.fillTrackInfo(bundle);
                    this.fillHttpProxy(bundle);
                    break;
                case 701:
                    this.bufferingStartTime = System.currentTimeMillis();
                    this.downloadReason = arg2;
                    this.downloadSpeed = this.getDownloadSpeed();
                    break;
                case 702:
                    bundle.putString("Action", this.sqmAction);//操作类型
                    bundle.putLong("BeginTime", this.bufferingStartTime); // 卡顿的开始时间
                    bundle.putInt("Reason", this.downloadReason);//卡顿原因
                    bundle.putInt("DownloadSpeed", this.downloadSpeed);//下载速度
                    bundle.putString("", String.valueOf(playbackRate));

                    this.fillTrackInfo(bundle);
                    this.fillHttpProxy(bundle);
                    break;
                case 10108:
                case 10109:
                case 10110:
                case 26100014:
                    this.fillSubSessionParams(bundle);
                    break;
                case 10301:
                    this.progressChanging = false;
                    bundle = this.collectTrafficStat();
                    bundle.putString("PlaybackRate", String.valueOf(playbackRate)); //播放倍速
                    this.fillCommonFields(bundle);
                    bundle.putString("Session", this.sessionId);
                    bundle.putString("", this.subSessionId);
                    this.fillTrackInfo(bundle);
                    this.fillHttpProxy(bundle);
                    break;
                case 20000001:
                    bundle.putString("PlaybackRate", String.valueOf(playbackRate)); //播放倍速
                    bundle.putBoolean("MG_MSG_PROGRESS_CHANGING", this.progressChanging);
                    bundle.putInt("Failed_Detail_Code", arg2);
                    this.fillTrackInfo(bundle);
                    this.fillHttpProxy(bundle);
                    break;
                case 20000002:
                    this.recordDataUsage(bundle, this.getTotalDataUsage(), this.getMobileDataUsage());

                    bundle.putString("PlaybackRate", String.valueOf(playbackRate)); //播放倍速
                    bundle.putInt("Failed_Detail_Code", arg2);
                    this.fillTrackInfo(bundle);
                    this.fillHttpProxy(bundle);
                    break;
                case 26100005:
                    arg2 = bundle.getInt("Result");
                    if (arg2 < 0) {
                        bundle.putInt("Error_Code", 10005714);
                        bundle.putInt("Failed_Detail_Code", arg2);
                        this.reportCommonInfo(bundle, arg1);
                    }
                    break;
                case 26100015:
                    bundle.putString("MG_MSG_PLAYER_VERSION", MGVersion.playerVersion()); //播放器版本号
                    break;
                case 26100017:
                case 26100021:
                    this.fillNodeIpProxy(bundle);
                    break;
                case 27000000:
                    int period = bundle.getInt("");
                    this.accumulatedStat += period;
                    bundle.putString("Action", this.sqmAction);//操作类型
                    bundle.putInt("CurNetType", this.curNetType); //当前网络类型
                    bundle.putString("PlaybackRate", String.valueOf(playbackRate)); //播放倍速
                    bundle.putString("MG_MSG_PLAYER_VERSION", MGVersion.playerVersion()); //播放器版本号
                    break;
                default:
                    break;
            }
            EventDispatcher.getInstance().handleEvent(arg1, bundle);

        }

    }

    private void fillActionFromSession(Bundle bundle) {
        if (this.dataSourceSet) {
            this.sqmAction = "0";
            this.dataSourceSet = false;
        }

        String session = bundle.getString("Session");
        if (!TextUtils.isEmpty(session)) {
            if (this.liveSeekPending) {
                this.sqmAction = "1";
                this.liveSeekPending = false;
            }

            if (this.sourceSwitchPending) {
                this.sqmAction = "6";
                this.sourceSwitchPending = false;
            }

        }
    }

    private Bundle collectTrafficStat() {
        Bundle bundle = this.getTrafficDataStat(true);
        bundle.putLong("dropFrame", this.getFrameDropped());
        bundle.putLong("video_length", this.getDuration()); //视频长度
        bundle.putLong("quit_point", this.getCurrentPosition()); //退出点
        bundle.putString("MG_MSG_PLAYER_VERSION", MGVersion.playerVersion()); //播放器版本号
        int period = bundle.getInt("");
        bundle.putInt("", period + this.accumulatedStat);
        this.accumulatedStat = 0;
        return bundle;
    }

    private void generateSourceId(String str) {
        if (TextUtils.isEmpty(str)) {
            this.sourceId = INVALID_SOURCE_ID;
        } else {
            this.sourceId = RSAUtil.encrypt(str) + "_" + System.currentTimeMillis();
        }

    }

    private void fillCommonFields(Bundle bundle) {
        bundle.putString("PlayerID", this.playerId);//播放器ID
        bundle.putString("URL", this.dataSource); //资源地址URL
        bundle.putString("SourceID", this.sourceId);//资源ID
        bundle.putString("SubsessionServiceIP", this.subSessionServiceIp);
        bundle.putString("SubsessionServiceURL", this.subSessionServiceUrl);
    }

    // fromMsg: read the session ids from a traffic statistics message instead of the native player
    private void fillSessionInfo(Bundle bundle, boolean fromMsg) {
        if (bundle != null) {
            String session;
            if (fromMsg) {
                session = bundle.getString(String.valueOf(27000010));
                this.sessionId = session;
            } else {
                session = this._getSession();
            }

            if (TextUtils.isEmpty(session)) {
                session = this.sqmSession;
            }

            String subSession;
            if (fromMsg) {
                subSession = bundle.getString(String.valueOf(27000011));
                this.subSessionId = subSession;
            } else {
                subSession = this._getsubSession();
            }

            if (TextUtils.isEmpty(subSession)) {
                subSession = this.sqmSubSession;
            }

            bundle.putString("Session", session);
            bundle.putString("Subsession", subSession);
        }
    }

    private void fillSessionForEvent(int arg1, Bundle bundle) {
        boolean fromMsg = arg1 == 27000000;
        this.fillSessionInfo(bundle, fromMsg);
    }

    private void fillSubSessionParams(Bundle bundle) {
        String httpRequest = bundle.getString("http_request");
        String ipAddress = bundle.getString("ip_address");
        MGLog.i(TAG, "getSubSessionParams(): subSessionServiceUrl = " + httpRequest + ", subSessionServiceIp = " + ipAddress);
        if (!TextUtils.isEmpty(httpRequest)) {
            this.subSessionServiceUrl = httpRequest;
        }

        if (this.httpProxyEnabled) {
            ipAddress = this.nodeIpProxy;
        } else if (TextUtils.isEmpty(ipAddress)) {
            return;
        }

        this.subSessionServiceIp = ipAddress;
    }

    private void fillHttpProxy(Bundle bundle) {
        String httpProxy = this.playerConfig.getPlayerPropertyConfig().httpProxy;
        String useHttpProxy;
        if (TextUtils.isEmpty(httpProxy)) {
            useHttpProxy = "0";
        } else {
            useHttpProxy = "1";
        }

        bundle.putString("httpProxy", httpProxy);
        bundle.putString("useHttpProxy", useHttpProxy);
    }

    private void fillNodeIpProxy(Bundle bundle) {
        if (this.httpProxyEnabled) {
            this.nodeIpProxy = bundle.getString("nodeIPProxy");
        }

    }

    private void fillTrackInfo(Bundle bundle) {
        try {
            ITrackInfo[] videoTracks = this.getVideoTracks();
            ITrackInfo[] audioTracks = this.getAudioTracks();
            ITrackInfo[] subtitleTracks = this.getSubtitleTracks();
            String mediaInfoType = null;
            //1.音频、视频轨道信息都有
            if (videoTracks != null && audioTracks != null) {
                mediaInfoType = "";
            }
            //2.只有音频或者字幕
            if (videoTracks != null && audioTracks == null) {
                mediaInfoType = "";
            }
            if (videoTracks == null && audioTracks != null) {
                mediaInfoType = "";
            }
            if (videoTracks == null && audioTracks == null) {
                return;
            }
            //3.音频轨道是多轨的
            if ("".equals(mediaInfoType) && bundle.getInt(String.valueOf(27000019)) > 0) {
                int subtitleNumber = subtitleTracks != null ? subtitleTracks.length : 0;
                mediaInfoType = "" + audioTracks.length + "" + subtitleNumber + "";
            }
            MGLog.i(TAG, "getMediaInfo: type = " + mediaInfoType);
            bundle.putString("MG_MSG_MEDIA_INFO_TYPE", mediaInfoType);
            int selectedIndex;

            //1.视频轨信息
            if (videoTracks != null && videoTracks.length > 0) {
                selectedIndex = this.getSelectedTrack(0);
                MGLog.i(TAG, "videoSelectedIndex == " + selectedIndex);
                if (selectedIndex != 0 && selectedIndex >= videoTracks.length) {
                    selectedIndex = videoTracks.length - 1;
                }

                bundle.putString("MG_MSG_MEDIA_INFO_VIDEO_CODEC", videoTracks[selectedIndex].getCodecName());
                bundle.putString("MG_MSG_MEDIA_INFO_VIDEO_RESOLUTION", videoTracks[selectedIndex].getVideoResolution());
                bundle.putString("MG_MSG_MEDIA_INFO_VIDEO_FRAMERATE", videoTracks[selectedIndex].getVideoFrameRate());
                bundle.putInt("MG_MSG_MEDIA_INFO_VIDEO_BITRATE", this.getVideoBitrate() / 1000);
                bundle.putInt("MG_MSG_MEDIA_INFO_VIDEO_ROTATION", videoTracks[selectedIndex].getRotation());
            }
            //2.音频轨信息
            if (audioTracks != null) {
                selectedIndex = this.getSelectedTrack(1);
                MGLog.i(TAG, "audioSelectedIndex == " + selectedIndex);
                if (selectedIndex != 0 && selectedIndex >= audioTracks.length) {
                    selectedIndex = audioTracks.length - 1;
                }

                bundle.putString("MG_MSG_MEDIA_INFO_AUDIO_CODEC", audioTracks[selectedIndex].getCodecName());
                bundle.putInt("MG_MSG_MEDIA_INFO_AUDIO_CHANNELS", audioTracks[selectedIndex].getAudioChannels());
                bundle.putInt("MG_MSG_MEDIA_INFO_AUDIO_SAMPLERATE", audioTracks[selectedIndex].getAudioSampleRate());
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    // network types other than mobile and ethernet are reported as wifi
    private int getNetworkType(Context context) {
        int netType = NET_TYPE_UNKNOWN;
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                String typeName = info.getTypeName();
                MGLog.i(TAG, "getNetWorkType: type = " + typeName);
                if (!typeName.equalsIgnoreCase(NET_TYPE_NAME_WIFI)) {
                    if (typeName.equalsIgnoreCase(NET_TYPE_NAME_MOBILE)) {
                        return NET_TYPE_MOBILE;
                    }
                    if (typeName.equalsIgnoreCase(NET_TYPE_NAME_ETHERNET)) {
                        return NET_TYPE_ETHERNET;
                    }
                }
                netType = NET_TYPE_WIFI;
            }
        }
        return netType;
    }

    private Bundle obtainBundle(int arg1, Object obj) {
        Bundle bundle;
        if (obj instanceof Bundle) {
            MGLog.i(TAG, "arg1 === " + arg1 + " , obj instanceof Bundle");
            bundle = (Bundle)obj;
        } else {
            MGLog.i(TAG, "arg1 === " + arg1 + " , new Bundle");
            bundle = new Bundle();
        }
        return bundle;
    }

    private void recordDataUsage(Bundle bundle, long totalDataUsage, long mobileDataUsage) {
        MGLog.i(TAG, "recordDataUsage: totalDataUsage = " + totalDataUsage + ", mobileDataUsage = " + mobileDataUsage);
        long wifiDataUsage = totalDataUsage - mobileDataUsage;
        if (wifiDataUsage < 0L) {
            MGLog.e(TAG, "recordDataUsage: wifi data usage is negative");
            wifiDataUsage = 0L;
        }

        // only the usage since the previous report is sent
        long mobileDelta = mobileDataUsage >= this.lastMobileDataUsage ? mobileDataUsage - this.lastMobileDataUsage : 0L;
        long wifiDelta = wifiDataUsage >= this.lastWifiDataUsage ? wifiDataUsage - this.lastWifiDataUsage : 0L;
        this.lastMobileDataUsage = mobileDataUsage;
        this.lastWifiDataUsage = wifiDataUsage;
        bundle.putLong("MG_MSG_MOBILE_DATA_USAGE", mobileDelta);
        bundle.putLong("MG_MSG_WIFI_DATA_USAGE", wifiDelta);
    }

    private Bundle queryAvDiff(int type) {
        return this._queryAvDiffContext(type);
    }

    public void setSuppressStartEvent(boolean suppressStart) {
        this.suppressStartEvent = suppressStart;
    }

    public boolean seekToDotInfo2(List<MGPlayerDotInfo> playerDotInfos) {
        if (playerDotInfos != null) {
            MGLog.i(TAG, "seekToDotInfo playerDotInfos != null");
            if (playerDotInfos.size() != 0) {
                MGLog.i(TAG, "seekToDotInfo playerDotInfos.size: " + playerDotInfos.size());
                long lastEnd = -1L;
                long lastBegin = -1L;

                // the dot ranges must be valid, ascending and within the duration
                for (MGPlayerDotInfo dotInfo : playerDotInfos) {
                    long begin = dotInfo.beginInMs;
                    long end = dotInfo.endInMs;
                    MGLog.i(TAG, "seekToDotInfo begin:" + begin + ", end:" + end);
                    if (begin >= 0L && end >= 0L && begin < end && lastEnd < begin) {
                        if (this.getDuration() > 0L && (begin > this.getDuration() || end > this.getDuration())) {
                            MGLog.e(TAG, "seekToDotInfo(" + begin + "" + end + ")is bigger than duration(" + this.getDuration() + ")!");
                            return false;
                        }

                        lastBegin = begin;
                        lastEnd = end;
                    } else {
                        MGLog.e(TAG, "seekToDotInfo(" + lastBegin + ", " + lastEnd + "" + begin + "," + end + ")is invalid!");
                        return false;
                    }
                }

                synchronized(this.dotInfoLock) {
                    if (this.dotInfoList == null) {
                        this.dotInfoList = new ArrayList<>();
                    }

                    if (this.dotInfoList.size() > 0) {
                        this.dotInfoList.clear();
                    }
                    this.dotInfoList.addAll(playerDotInfos);
                    this.setEndDotPointMs(-1L);
                    this.seekTo(this.dotInfoList.get(0).beginInMs);
                    this.setEndDotPointAfterSeek(this.dotInfoList.get(0).endInMs);
                    this.dotInfoList.remove(0);
                    return true;
                }
            } else {
                MGLog.e(TAG, "");
                return false;
            }
        } else {
            MGLog.i(TAG, "seekToDotInfo playerDotInfos == null");
            synchronized(this.dotInfoLock) {
                this.setEndDotPointMs(-1L);
                if (this.dotInfoList != null) {
                    this.dotInfoList.clear();
                }
            }
            return true;
        }
    }

    public TrackInfo[] getTrackInfo() {
        MGLog.i(TAG, "getTrackInfo");
        Bundle bundle = this.getMediaMetaBundle();
        if (bundle == null) {
            MGLog.i(TAG, "getTrackInfo bundle == null");
            return null;
        } else {
            MGLog.i(TAG, bundle.toString());
            TrackMetaParser trackMetas = TrackMetaParser.parse(bundle);
            if (trackMetas != null && trackMetas.getTracks() != null) {
                ArrayList<TrackInfo> infos = new ArrayList<>();

                for (TrackMetaParser.TrackMeta meta : trackMetas.getTracks()) {
                    TrackInfo info = new TrackInfo(meta);

                    if (meta.mediaType.equalsIgnoreCase("video")) {
                        info.setTrackType(0);
                    } else if (meta.mediaType.equalsIgnoreCase("audio")) {
                        info.setTrackType(1);
                    } else if (meta.mediaType.equalsIgnoreCase("timedtext")) {
                        info.setTrackType(2);
                    }

                    infos.add(info);
                }

                return infos.toArray(new TrackInfo[0]);
            } else {
                return null;
            }
        }
    }

    @Override
    public void addSQMParameter(Map<String, String> sqmParameter) {
        if (sqmParameter == null) {
            return;
        }
        this.sqmSession = sqmParameter.get(""); //自定义session
        MGLog.d(TAG, "addSQMParameter: addSqmParameterSession = " + this.sqmSession);
        this.sqmSubSession = "subSession_" + System.currentTimeMillis();
        MGLog.d(TAG, "addSQMParameter: addSqmParameterSubSession = " + this.sqmSubSession);
    }

    @TargetApi(23)
    public float getSpeed(float speed) {
        return this._getPropertyFloat(PROP_PLAYBACK_RATE, 0.0f);
    }

    public int getRenderedFrames() {
        return (int)this._getPropertyLong(20003, 0L);
    }

    public void setFirstVideoRenderStatus(int status) {
        if (this.isSqmEnabled()) {
            MGLog.i(TAG, "setFirstVideoRenderEventStatus , status === " + status);
            this.firstVideoRenderStatus = status;
        }

    }

    private void generatePlayerId() {
        String self = String.valueOf(this);
        String time = String.valueOf(System.currentTimeMillis());
        this.playerId = self.substring(self.indexOf("@") + 1) + "_" + time;
        MGLog.i(TAG, "the playerid is " + this.playerId);
    }

    private void logVersion() {
        Log.i("Version", "======MGPlayerSDK=======");
        Log.i("Version", "PlayerSDKVersion:" + MGVersion.playerVersion());
        Log.i("Version", "========================");
    }

    private String buildUserAgent() {
        return "MGPlayer4Android/" + MGVersion.playerVersion();
    }

    private void setupDefaultOptions() {
        this.setOptionString(OPT_CATEGORY_FORMAT, "user-agent", this.buildUserAgent());
        this.setOptionLong(OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0L);
        this.setOptionLong(OPT_CATEGORY_PLAYER, "opensles", 0L);
        this.setOptionLong(OPT_CATEGORY_PLAYER, "overlay-format", SDL_FCC_RV32);
        this.setOptionLong(OPT_CATEGORY_PLAYER, "framedrop", 1L);
        this.setOptionLong(OPT_CATEGORY_PLAYER, "start-on-prepared", 0L);
        this.setOptionLong(OPT_CATEGORY_FORMAT, "timeout", 30000000L);
        this.setOptionLong(OPT_CATEGORY_FORMAT, "http-detect-range-support", 0L);
        this.setOptionLong(OPT_CATEGORY_CODEC, "skip_loop_filter", 0xFFFFFFFFFFFFFFF0L);
        this.setOptionLong(OPT_CATEGORY_FORMAT, "hls_quick_start", 0L);
        this.setOptionString(OPT_CATEGORY_PLAYER, "drm_device_info", DrmInfoProvider.getInstance(appContext).getDeviceInfo());
        this.setOptionString(OPT_CATEGORY_FORMAT, "drm_client_id", MGDRM.getClientId());

        if (Build.VERSION.SDK_INT >= 23) {
            this.setOptionLong(OPT_CATEGORY_PLAYER, "soundtouch_enable", 0L);
        }
    }

    @Override
    public void setAudioRenderDataCallbackEnable(boolean enable) {
        this._setAudioRenderDataCallbackEnable(enable);
    }

    @Override
    public Bundle getSnapshotInfo(int snapshotType) {
        return this._getSnapshotInfo(snapshotType);
    }

    @TargetApi(16)
    private static String selectCodec(IMGPlayer player, final String mimeType, final int profile, final int level) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return null;
        }
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        MGLog.i(TAG, String.format(Locale.US, "onSelectCodec: mime=%s, profile=%d, level=%d", mimeType,
                profile, level));
        ArrayList<CodecCandidate> rates = new ArrayList<>();

        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            MGLog.i(TAG, String.format(Locale.US, "found codec: %s", info.getName()));
            if (info.isEncoder()) {
                continue;
            }

            String[] types = info.getSupportedTypes();
            if (types == null) {
                continue;
            }

            for (String type : types) {
                if (!TextUtils.isEmpty(type)) {
                    MGLog.i(TAG, String.format(Locale.US, "    mime: %s", type));
                    if (type.equalsIgnoreCase(mimeType)) {
                        CodecCandidate rate = CodecCandidate.create(info, mimeType);
                        if (rate != null) {
                            rates.add(rate);
                            MGLog.i(TAG, String.format(Locale.US, "candidate codec: %s rank=%d", info.getName(), rate.rank));
                            rate.setMime(mimeType);
                        }
                    }
                }
            }
        }

        if (rates.isEmpty()) {
            return null;
        }

        CodecCandidate bestCodec = rates.get(0);
        for (CodecCandidate rate : rates) {
            if (rate.rank > bestCodec.rank) {
                bestCodec = rate;
            }
        }

        if (bestCodec.rank < 600) {
            MGLog.w(TAG, String.format(Locale.US, "unaccetable codec: %s", bestCodec.codecInfo.getName()));
            return null;
        }

        MGLog.i(TAG, String.format(Locale.US, "selected codec: %s rank=%d", bestCodec.codecInfo.getName(),
                bestCodec.rank));
        MGMediaPlayer.selectedMime = mimeType;
        MGMediaPlayer.selectedProfile = profile;
        MGMediaPlayer.selectedLevel = level;
        MGMediaPlayer.selectedCodecName = bestCodec.codecInfo.getName();
        return bestCodec.codecInfo.getName();
    }

    public String getColorFormatName(int mediaCodecColorFormat) {
        return _getColorFormatName(mediaCodecColorFormat);
    }

    public void setOptionLong(int category, String name, long value) {
        this._setOption(category, name, value);
    }

    public void setOptionString(int category, String name, String value) {
        this._setOption(category, name, value);
    }

    public void setProbeSize(long probeSize) {
        if (probeSize > 0L) {
            this.setOptionLong(OPT_CATEGORY_FORMAT, "probesize", probeSize);
        }
    }

    public MGMediaPlayer(Context appcontext) {
        this.initEventLoop();
        this.appContext = appcontext;
        MGMediaPlayer.native_setLogLevel(MGLog.native_log_level);
        this.setupDefaultOptions();
        this.registerReceivers();
        this.logVersion();
        this.generatePlayerId();
        this.reportPlayerCreate();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setDataSourceUri(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            this.setDataSource(uri.getPath());
            return;
        }

        // the default ringtone setting is resolved to the actual ringtone uri
        if ("content".equals(scheme) && "settings".equals(uri.getAuthority())) {
            uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.getDefaultType(uri));
            if (uri == null) {
                throw new FileNotFoundException("Failed to resolve default ringtone");
            }
        }

        AssetFileDescriptor fd = null;
        try {
            fd = context.getContentResolver().openAssetFileDescriptor(uri, "");
            if (fd == null) {
                return;
            }
            if (fd.getDeclaredLength() < 0) {
                this.setDataSource(fd.getFileDescriptor());
            } else {
                this.setDataSourceWithOffset(fd.getFileDescriptor(), fd.getStartOffset(), fd.getDeclaredLength());
            }
            return;
        } catch (SecurityException ignored) {
        } catch (IOException ignored) {
        } finally {
            if (fd != null) {
                fd.close();
            }
        }

        MGLog.i(TAG, "Couldn't open file on client side, trying server side");
        this.setDataSource(uri.toString(), headers);
    }

    private void setDataSourceWithOffset(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, IllegalStateException {
        this.setDataSource(fd);
    }

    public void applyConfig(MGPlayerConfig config) {
        this.playerConfig = config;
        Map cdnDomain = this.playerConfig.getCDNConfig().cdnDomain;
        Log.i("SDK_CONFIG", "======SDK_CONFIG values are following start====== ");
        Log.i("SDK_CONFIG", "====== List CDN Config Parameter ======");
        Log.i("SDK_CONFIG", this.playerConfig.getCDNConfig().toString());
        if (cdnDomain != null && cdnDomain.size() > 0) {
            this.redirectHostSet(cdnDomain);
        }

        MGPlayerPropertyConfig playerPropertyConfig = this.playerConfig.getPlayerPropertyConfig();
        Log.i("SDK_CONFIG", "====== List Player Config Parameter ====== ");
        Log.i("SDK_CONFIG", playerPropertyConfig.toString());
        this.setOptionString(OPT_CATEGORY_FORMAT, "addrFamilyPriority", playerPropertyConfig.addrFamilyPriority);
        this.setOptionString(OPT_CATEGORY_FORMAT, "hls_key_path", playerPropertyConfig.hlsKeyPath);
        this.setOptionLong(OPT_CATEGORY_PLAYER, "mediacodec-all-videos", playerPropertyConfig.isHwDecoder ? 1L : 0L);
        this.setOptionLong(OPT_CATEGORY_PLAYER, "enable-accurate-seek", playerPropertyConfig.accurateSeek ? 1L : 0L);
        this.setOptionString(OPT_CATEGORY_FORMAT, "url_to_ip", playerPropertyConfig.dnsCache);
        this.setOptionLong(OPT_CATEGORY_FORMAT, "live_start_index", playerPropertyConfig.liveStartIndex);
        this.setOptionLong(OPT_CATEGORY_FORMAT, "hls_quick_start", playerPropertyConfig.hlsQuickStart ? 1L : 0L);
        long httpKeepAlive = (long)(playerPropertyConfig.httpKeepAlive ? 1 : 0);
        this.setOptionLong(OPT_CATEGORY_FORMAT, "multiple_requests", httpKeepAlive);
        this.setOptionLong(OPT_CATEGORY_FORMAT, "hls_multiple_req", httpKeepAlive);
        this.setOptionLong(OPT_CATEGORY_FORMAT, "hls_quick_seek", playerPropertyConfig.isHlsQuickSeek ? 1L : 0L);
        this.setOptionLong(OPT_CATEGORY_FORMAT, "", playerPropertyConfig.hlsVodCacheEnabled ? 1L : 0L);
        this.setOptionString(OPT_CATEGORY_FORMAT, "", playerPropertyConfig.hlsAutoGslbKey);
        this.setOptionLong(OPT_CATEGORY_FORMAT, "connect_timeout", playerPropertyConfig.tcpOpenTimeoutUs);
        int downloadRate = playerPropertyConfig.downloadRate;
        if (downloadRate < playerPropertyConfig.getMinDownloadRate()) {
            downloadRate = playerPropertyConfig.getMinDownloadRate();
        }

        if (downloadRate > playerPropertyConfig.getMaxDownloadRate()) {
            downloadRate = playerPropertyConfig.getMaxDownloadRate();
        }

        this.setOptionLong(OPT_CATEGORY_FORMAT, "downloadRate", downloadRate);
        this.setOptionLong(OPT_CATEGORY_PLAYER, "max_buffer_dur", playerPropertyConfig.bufferingTimeLimit);
        this.setOptionLong(OPT_CATEGORY_PLAYER, "loading_timeout", playerPropertyConfig.loadingTimeout);
        this.setOptionLong(OPT_CATEGORY_PLAYER, "buffering_timeout", playerPropertyConfig.bufferingTimeout);
        this.setOptionLong(OPT_CATEGORY_FORMAT, "hls_timeout", playerPropertyConfig.reconnectTimeout);
        this.setOptionLong(OPT_CATEGORY_PLAYER, "min_cached_segment_prepared", playerPropertyConfig.tsDownloadCntPrepared);
        this.setOptionLong(OPT_CATEGORY_PLAYER, "bufferdata-prepared", playerPropertyConfig.bufferDataPrepared ? 1L : 0L);
        this.setOptionLong(OPT_CATEGORY_PLAYER, "min_cached_msec_seeking", playerPropertyConfig.minCachedMilliSecondWhenSeeking);
        this.setOptionLong(OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", playerPropertyConfig.isAutoRotate ? 1L : 0L);
        this.setOptionLong(OPT_CATEGORY_PLAYER, "autorotate", playerPropertyConfig.isAutoRotate ? 1L : 0L);
        if (playerPropertyConfig.httpProxy != null) {
            this.setOptionString(OPT_CATEGORY_FORMAT, "http_proxy", playerPropertyConfig.httpProxy);
            if (!TextUtils.isEmpty(playerPropertyConfig.httpProxy)) {
                this.httpProxyEnabled = true;
            }
        }

        this.setOptionLong(OPT_CATEGORY_FORMAT, "open_max_count", playerPropertyConfig.httpConnectMaxRetryCount > 0 ? playerPropertyConfig.httpConnectMaxRetryCount : 0);
        this.setOptionLong(OPT_CATEGORY_PLAYER, "http_dns_enable", playerPropertyConfig.httpDnsReqEnable ? 1L : 0L);
        if (playerPropertyConfig.httpDnsReqEnable && this.appContext != null && !httpDnsInitialized) {
            HttpDnsResolver.warmUp(appContext, "", "", "", false, 1000);
            httpDnsInitialized = true;
        }

        // an ending logo disables the automatic restart at the end of the stream
        if (this.playerConfig.getLogoConfig() != null) {
            Iterator<MGSequenceConfig.SeqInfo> logoIterator = this.playerConfig.getLogoConfig().logoInfos.iterator();

            while(logoIterator.hasNext()) {
                MGSequenceConfig.SeqInfo seq = logoIterator.next();
                if (MGSequenceConfig.SeqType.ENDING_LOGO == seq.type) {
                    playerPropertyConfig.isAutoRestartAtEOF = false;
                    break;
                }
            }
        }

        this.setOptionLong(OPT_CATEGORY_PLAYER, "auto_restart_at_eof", playerPropertyConfig.isAutoRestartAtEOF ? 1L : 0L);
        this.setRtmpLowLatencyEnable(playerPropertyConfig.rtmpLowLatency);
        this.setPlaybackRate(playerPropertyConfig.playbackRate);
        this.setMutePlay(playerPropertyConfig.mutePlay);
        this.setProbeSize(playerPropertyConfig.probeSize);
        this.setFlvProbeSize(playerPropertyConfig.flvProbeSize);
        Log.i("SDK_CONFIG", "======SDK_CONFIG values are following end====== ");
    }

    @Override
    public void setBandWidthCaclFreq(int freq, int window) {
        this._setPropertyLong(PROP_BANDWIDTH_CALC_FREQ, (long)freq);
        this._setPropertyLong(PROP_BANDWIDTH_CALC_WINDOW, (long)window);
    }

    @Override
    public void setMutePlay(boolean isPlayback) {
        this._setMutePlay(isPlayback);
    }

    public void setDataSource(String path, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (headers != null && !headers.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                sb.append(header.getKey());
                sb.append(":");
                String value = header.getValue();
                if (!TextUtils.isEmpty(value)) {
                    sb.append(value);
                }
                sb.append("\r\n");
                this.setOptionString(OPT_CATEGORY_FORMAT, "headers", sb.toString());
            }
        }

        this.setDataSource(path);
    }

    @Override
    public void setFlvProbeSize(int flvProbeSize) {
        this._setFlvProbesize(flvProbeSize);
    }

    private void cancelDurationEvent() {
        if (this.durationEventHandler != null) {
            this.durationEventHandler.removeMessages(0);
            this.durationEventHandler = null;
            this.prepareHandled = false;
        }
    }

    private void cleanupDurationEvent() {
        this.cancelDurationEvent();
    }

    private void scheduleDurationEvent() {
        if (this.durationEventHandler != null) {
            if (this.isSqmEnabled()) {
                Message msg = new Message();
                msg.what = 0;
                int eventPeriod = this.playerConfig.getPlayerPropertyConfig().playDurationEventPeriod;
                int periodMs = eventPeriod * 1000;
                this.durationEventHandler.sendMessageDelayed(msg, (long)periodMs);
            }
        }
    }

    private void onPlayDurationTick(boolean isLastTick) {
        this.reportPlayDuration();
        if (!isLastTick) {
            this.scheduleDurationEvent();
        }
    }

    @Override
    public void setSeekAtStart(long position) {
        MGLog.i(TAG, "setSeekAtStart: " + position);
        if (position > 0L) {
            this.setOptionLong(OPT_CATEGORY_FORMAT, "hls_quick_start", 0L);
        }

        this.seekAtStart(position);
    }

    private native void seekAtStart(long position);

    private void initEventLoop() {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            this.eventHandler = new EventHandler(this, looper);
        } else {
            Looper mainLooper;
            if ((mainLooper = Looper.getMainLooper()) != null) {
                this.eventHandler = new EventHandler(this, mainLooper);
            } else {
                this.eventHandler = null;
            }
        }

        this.native_setup(new WeakReference<MGMediaPlayer>(this));
    }

    private void refreshAllHostIps(int reason) {
        synchronized(httpDnsLock) {
            for (String host : httpDnsCache.keySet()) {
                String newIps = this.refreshHostIp(host, reason, false);
                httpDnsCache.put(host, newIps);
            }
        }
    }

    private String refreshHostIp(String host, int reason, boolean reportCount) {
        long start = System.currentTimeMillis();
        String ips = HttpDnsResolver.resolve(host);
        long end = System.currentTimeMillis();
        MGLog.i(TAG, "refreshHostIpMapAndSendEvent get IP from httpDns ips: (" + host + ", " + ips + ")");
        this.lastHttpDnsTime = start;
        if (reportCount) {
            this.httpDnsCostMs = (int)((long)this.httpDnsCostMs + (end - start));
        }

        this.reportHttpDns(host, ips, start, end, reason, ips != null ? 0 : -1);
        if (!this.httpDnsRegistered) {
            HttpDnsResolver.register(this.appContext);
            this.httpDnsRegistered = true;
        }
        return ips;
    }

    private void notifyNativeNetworkType() {
        int networkType = this.getNetworkType(this.appContext);
        MGLog.d(TAG, "notifyNativeNetworkType: networkType = " + networkType);
        this._setPropertyLong(PROP_NET_IS_MOBILE, NET_TYPE_MOBILE == networkType ? 1L : 0L);
        this._setPropertyLong(PROP_NET_TYPE, (long)networkType);
        this.curNetType = networkType;
    }

    private void registerReceivers() {
        if (this.dataUsageReceiver == null) {
            this.dataUsageReceiver = new DataUsageReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        appContext.registerReceiver(this.dataUsageReceiver, filter);

        // register headset and bluetooth headset broadcast receiver
        if (this.headsetReceiver == null) {
            this.headsetReceiver = new HeadsetReceiver();
        }
        IntentFilter headsetUsageFilter = new IntentFilter();
        headsetUsageFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        headsetUsageFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        appContext.registerReceiver(this.headsetReceiver, headsetUsageFilter);
    }

    private void initCdrm() {
        this._initCDRM(this.appContext);
    }

    // trackNumber is 1-based within the tracks of the given type
    protected int enableTrack(int trackType, int trackNumber, boolean enable) {
        ITrackInfo[] tracks;
        if (1 == trackType) {
            tracks = this.getAudioTracks();
        } else if (trackType == 0) {
            tracks = this.getVideoTracks();
        } else {
            tracks = null;
        }

        if (tracks != null && trackNumber > 0 && trackNumber <= tracks.length) {
            int trackIndex = tracks[trackNumber - 1].getTrackIndex();
            MGLog.i(TAG, "enableTrack, index = " + trackIndex);
            this._setStreamSelected(trackIndex, enable);
        }
        return 0;
    }

    public native int getAudioSessionId();

    @Override
    public int getAudioSession() {
        return this.getAudioSessionId();
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public int getVideoWidth() {
        return this.videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return this.videoHeight;
    }

    @Override
    public native void setVolume(float leftVolume, float rightVolume);

    public native int getCurDispSeqNo();

    @Override
    public int getCurrentSeq() {
        return this.getCurDispSeqNo();
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return this.surfaceTexture;
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (this.surfaceTexture != surfaceTexture) {
            this.releaseSurfaceTexture();
            this.surfaceTexture = surfaceTexture;
        }

    }

    public void releaseSurfaceTexture() {
        if (this.surfaceTexture != null) {
            if (this.surfaceTextureHost != null) {
                this.surfaceTextureHost.releaseSurfaceTexture(this.surfaceTexture);
            } else {
                this.surfaceTexture.release();
            }

            this.surfaceTexture = null;
        }

    }

    @Override
    public void setSurfaceTextureHost(SurfaceTextureHost surfaceTextureHost) {
        this.surfaceTextureHost = surfaceTextureHost;
    }

    @Override
    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    @Override
    public Bitmap getCurrentSnapshot(int width, int height) {
        MGLog.i(TAG, "getSnapshot size " + width + " : " + height);
        return this.textureView != null && width > 0 && height > 0 ? this.textureView.getBitmap(width, height) : null;
    }

    @Override
    public native void sendBmpDataToNative(int width, int height, int[] data);

    @Override
    public void setBrightness(Context context, float brightness) {
        if (brightness < 0.0F) {
            brightness = 0.0F;
        } else if (brightness > 1.0F) {
            brightness = 1.0F;
        }

        Window window = ((Activity)context).getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (brightness == -1.0F) {
            layoutParams.screenBrightness = -1.0F;
        } else {
            layoutParams.screenBrightness = brightness;
        }

        window.setAttributes(layoutParams);
    }

    @Override
    public String getDataSource() {
        return this.dataSource;
    }

    public float getDecoderFpsProperty() {
        return this._getPropertyFloat(PROP_DECODER_VIDEO_FPS, 0.0F);
    }

    public float getDisplayFpsProperty() {
        return this._getPropertyFloat(PROP_DISPLAY_FPS, 0.0F);
    }

    public Bundle getMediaMetaBundle() {
        return this._getMediaMeta();
    }

    @Override
    public float getWatchedDur() {
        return this._getPropertyFloat(PROP_WATCHED_DURATION, 0.0F);
    }

    @Override
    public void setRtmpLowLatencyEnable(boolean isEnabled) {
        this._setRtmpLowLatencyEnable(isEnabled);
    }

    @Override
    public int getVideoSarDen() {
        return this.videoSarDen;
    }

    @Override
    public int getVideoSarNum() {
        return this.videoSarNum;
    }

    @Override
    public int getVideoBitrate() {
        return (int)this._getPropertyLong(20101, 0L);
    }

    @Override
    public int getAudioBitrate() {
        return (int)this._getPropertyLong(20102, 0L);
    }

    @Override
    public float getDecoderFPS() {
        return this.getDecoderFpsProperty();
    }

    @Override
    public float getDisplayFPS() {
        return this.getDisplayFpsProperty();
    }

    @Override
    public float getAVDiff() {
        return this._getPropertyFloat(PROP_AV_DIFF, 0.0F);
    }

    public long getCachedFrames() {
        return this._getPropertyLong(20009, 0L);
    }

    @Override
    public int getDownloadSpeed() {
        return (int)this._getPropertyLong(20111, 0L);
    }

    @Override
    public void redirectHostSet(Map<String, String> hostSet) {
        MGLog.i(TAG, "redirectHostSet hostSet ==" + hostSet);
        StringBuilder sb = new StringBuilder();
        if (hostSet != null && !hostSet.isEmpty()) {
            for (Map.Entry<String, String> entry : hostSet.entrySet()) {
                if (sb.toString().length() > 0) {
                    sb.append("|");
                }
                String key = entry.getKey();
                sb.append(key);
                sb.append("#");
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    sb.append(value);
                }
            }
        }
        this.setOptionString(OPT_CATEGORY_PLAYER, "hostmapping", sb.toString());
    }

    @Override
    public int getSelectedTrack(int trackType) {
        int op;
        switch(trackType) {
            case 0:
                op = 20001;
                break;
            case 1:
                op = 20002;
                break;
            case 2:
                op = 20013;
                break;
            default:
                return -1;
        }

        return (int)this._getPropertyLong(op, -1L);
    }

    public void setLooping(boolean isLooping) {
        int loop = isLooping ? 0 : 1;
        this.setOptionLong(OPT_CATEGORY_PLAYER, "loop", (long)loop);
        this._setLoopCount(loop);
    }

    @Override
    public boolean isLooping() {
        return this._getLoopCount() == 1 ? false : true;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public Bundle getCurrentMediaInfo() {
        Bundle bundle = new Bundle();
        bundle.putLong("", this.getCurrentPTS());
        bundle.putInt("seqno", this.getCurDispSeqNo());
        return bundle;
    }

    @Override
    public ITrackInfo[] getVideoTracks() {
        if (this.cachedVideoTracks == null) {
            MGLog.i(TAG, "getVideoTracks");
            TrackInfo[] trackInfos = this.getTrackInfo();
            if (trackInfos == null) {
                return null;
            } else {
                ArrayList<TrackInfo> trackInfoList = new ArrayList<>();

                for (TrackInfo info : trackInfos) {
                    if (info.getTrackType() == 0) {
                        trackInfoList.add(info);
                    }
                }

                if (trackInfoList.size() > 0) {
                    this.cachedVideoTracks = trackInfoList.toArray(new TrackInfo[0]);
                }
            }
        }

        return this.cachedVideoTracks;
    }

    @Override
    public ITrackInfo[] getAudioTracks() {
        if (this.cachedAudioTracks == null) {
            MGLog.v(TAG, "getAudioTracks");
            TrackInfo[] trackInfos = this.getTrackInfo();
            if (trackInfos == null) {
                return null;
            } else {
                ArrayList<TrackInfo> trackInfoList = new ArrayList<>();

                for (TrackInfo info : trackInfos) {
                    if (1 == info.getTrackType()) {
                        trackInfoList.add(info);
                    }
                }

                if (trackInfoList.size() > 0) {
                    this.cachedAudioTracks = trackInfoList.toArray(new TrackInfo[0]);
                }
            }
        }

        return this.cachedAudioTracks;
    }

    @Override
    public ITrackInfo[] getSubtitleTracks() {
        if (this.cachedSubtitleTracks == null) {
            MGLog.v(TAG, "getSubtitleTracks");
            TrackInfo[] trackInfos = this.getTrackInfo();
            if (trackInfos == null) {
                return null;
            } else {
                ArrayList<TrackInfo> trackInfoList = new ArrayList<>();

                for (TrackInfo info : trackInfos) {
                    if (2 == info.getTrackType()) {
                        trackInfoList.add(info);
                    }
                }

                if (trackInfoList.size() > 0) {
                    this.cachedSubtitleTracks = trackInfoList.toArray(new TrackInfo[0]);
                }
            }
        }

        return this.cachedSubtitleTracks;
    }

    @Override
    public boolean isUsingDolbyCodec() {
        ITrackInfo[] tracks = this.getAudioTracks();
        if (tracks != null) {
            for (ITrackInfo info : tracks) {
                if (this.getSelectedTrack(1) == info.getTrackIndex()) {
                    MGLog.i(TAG, "audio selected index: " + info.getTrackIndex() + " info: " + info.toString());
                    return info.getCodecName().toLowerCase().contains("");
                }
            }
        }

        return false;
    }

    @Override
    public long getVideoCachedDuration() {
        return this._getPropertyLong(20005, 0L);
    }

    @Override
    public long getAudioCachedDuration() {
        return this._getPropertyLong(20006, 0L);
    }

    public long getAudioCachedBytes() {
        return this._getPropertyLong(20007, 0L);
    }

    public long getVideoCachedBytes() {
        return this._getPropertyLong(20008, 0L);
    }

    public long getBufferSize() {
        return this._getPropertyLong(20010, 0L);
    }

    public long getMobileDataUsage() {
        return this._getPropertyLong(PROP_MOBILE_DATA_USAGE, 0L);
    }

    public long getTotalDataUsage() {
        return this._getPropertyLong(PROP_TOTAL_DATA_USAGE, 0L);
    }

    @Override
    public long getBufferTotalSize() {
        return this._getPropertyLong(20103, 0L);
    }

    @Override
    public long getBufferUsedSize() {
        return this._getPropertyLong(20104, 0L);
    }

    @Override
    public long getBufferAvailSize() {
        return this._getPropertyLong(20105, 0L);
    }

    @Override
    public long getBufferAvailMSec() {
        return this._getPropertyLong(20106, 0L);
    }

    @Override
    public long getFrameDropped() {
        return this._getPropertyLong(PROP_FRAME_DROPPED, 0L);
    }

    @Override
    public native Bundle getTrafficDataStat(boolean reset);

    @Override
    public native boolean isPlaying();

    @Override
    public int getBufferingPercentage() {
        return this.bufferingPercentage;
    }

    @Override
    public native void enableAccurateSeek(boolean enable);

    public native void configTVLogoInfo(float x, float y, float width, float height, String path);

    @Override
    public boolean deselectTrack(int trackIndex) {
        return this._setStreamSelected(trackIndex, false) >= 0;
    }

    @Override
    public boolean selectTrack(int trackIndex, int trackType) {
        return this._setStreamSelected(trackIndex, true) >= 0;
    }

    private void notifyBitrateChangeReq(int oldSelected, int selected) {
        if (this.playerListener != null) {
            this.playerListener.onBitrateChangeReq(this, oldSelected, selected);
        }

    }

    private void setEndDotPointMs(long end) {
        this._setEndDotPoint(end);
    }

    private void setEndDotPointAfterSeek(long end) {
        this._setEndDotPointAfterSeek(end);
    }

    @Override
    public Bundle getStatisticsPeriodDownloadInfos() {
        long periodDownloadBytes = this._getPropertyLong(PROP_PERIOD_DOWNLOAD_BYTES, 0L);
        long periodDownloadTime = this._getPropertyLong(PROP_PERIOD_DOWNLOAD_TIME, 0L);
        Bundle bundle = new Bundle();
        bundle.putLong("PeriodDownloadBytes", periodDownloadBytes - this.lastDownloadBytes);
        bundle.putLong("PeriodDownloadTime", periodDownloadTime - this.lastDownloadTime);
        this.lastDownloadBytes = periodDownloadBytes;
        this.lastDownloadTime = periodDownloadTime;
        return bundle;
    }

    @Override
    public void setSurface(Surface surface) {
        this._setVideoSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        this.setDataSourceUri(context, uri, null);
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) throws IllegalArgumentException, SecurityException, IllegalStateException {
        this._setDataSource(mediaDataSource);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        this.dataSource = path;
        this.generateSourceId(this.dataSource);
        this._setDataSource(this.dataSource, (String[])null, (String[])null);
        this.reportSetDataSource();
    }

    @Override
    public void playQuality(String uri, IMGPlayer.MGChangeQualityMode mode) {
        if (mode != null) {
            this._playQuality(uri, mode.getValue());
            this.urlRequestTime = System.currentTimeMillis();
            this.progressChanging = true;
            this.generateSourceId(uri);
        }
    }

    @Override
    @TargetApi(13)
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            try (ParcelFileDescriptor tmp = ParcelFileDescriptor.dup(fd)) {
                this._setDataSourceFd(tmp.getFd());
            }
        } else {
            // older platforms: read the descriptor number via reflection
            int fdNumber;
            try {
                Field localField = fd.getClass().getDeclaredField("descriptor");
                localField.setAccessible(true);
                fdNumber = localField.getInt(fd);
            } catch (NoSuchFieldException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }

            this._setDataSourceFd(fdNumber);
        }
    }

    @Override
    public void setDolbyAssociatedIndex(int index) throws MGIllegalArgumentException {
        if (index < 0) {
            throw new MGIllegalArgumentException("Association index is invalid associated_index=" + index);
        } else {
            this.mixAudioTracks(index, 0, 1);
        }
    }

    @Override
    public void setDolbyDapOnoff(int index) throws MGIllegalArgumentException {
        MGLog.d(TAG, "" + MGMediaFactory.dolbyDapDisabled);
        if (index == 0 || index == 1) {
            if (MGMediaFactory.dolbyDapDisabled) {
                this.setOptionLong(OPT_CATEGORY_CODEC, "daponoff", 0L);
                index = 0;
            } else {
                this.setOptionLong(OPT_CATEGORY_CODEC, "daponoff", (long)index);
            }

            this._setDolbyDapOnoff(index);
        } else {
            throw new MGIllegalArgumentException("setDolbyDapOnOff dapOnOff index is invalid dapOnOff=" + index);
        }
    }

    @Override
    public void setDolbyDialogEnhancementGain(int gain) throws MGIllegalArgumentException {
        if (gain >= 0 && gain <= 12) {
            this.setOptionLong(OPT_CATEGORY_CODEC, "dialog_enhancement_gain", (long)gain);
            this._setDolbyDialogEnhancementGain(gain);
        } else {
            throw new MGIllegalArgumentException("setDolbyDialogEnhancementGain dialog_enhancement_gain index is invalid dialog_enhancement_gain=" + gain);
        }
    }

    @Override
    public void setDolbyEndpoint(int index) throws MGIllegalArgumentException {
        if (index == 2 || index == 1) {
            MGLog.d(TAG, "[setDolbyEndpoint] endpoint = " + index);
            this.setOptionLong(OPT_CATEGORY_CODEC, "endpoint", (long)index);
            this._setDolbyEndpoint(index);
        } else {
            throw new MGIllegalArgumentException("setDolbyEndpoint endpoint index is invalid endpoint=" + index);
        }
    }

    @Override
    public void setDolbyMainAssoPref(int main_asso_pref) throws MGIllegalArgumentException {
        if (main_asso_pref < -32 || main_asso_pref > 32) {
            throw new MGIllegalArgumentException("setDolbyMainAssoPref main_asso_pref index is invalid main_asso_pref=" + main_asso_pref);
        } else {
            this.setOptionLong(OPT_CATEGORY_CODEC, "main_asso_pref", (long)main_asso_pref);
            this._setDolbyMainAssoPref(main_asso_pref);
        }
    }

    @Override
    public void setDolbyMainIndex(int index) throws MGIllegalArgumentException {
        if (index < 0) {
            throw new MGIllegalArgumentException("setDolbyMainIndex main_index index is invalid main_index=" + index);
        } else {
            this.setOptionLong(OPT_CATEGORY_CODEC, "main_index", (long)index);
            this._setDolbyMainIndex(index);
        }
    }

    @Override
    public void setDolbyMixerSwitch(int mixerSwitch) throws MGIllegalArgumentException {
        if (mixerSwitch != 0 && mixerSwitch != 1) {
            throw new MGIllegalArgumentException("setDolbyMixerSwitch mixerSwitch index is invalid mixerSwitch=" + mixerSwitch);
        } else {
            this.setOptionLong(OPT_CATEGORY_CODEC, "mixer_switch", (long)mixerSwitch);
        }
    }

    @Override
    public void setDolbyOutputWave(String file) {
        this.setOptionString(OPT_CATEGORY_CODEC, "pcm_file", file);
    }

    @Override
    public void setDrmKeyPath(String path, int sessionType) {
        MGLog.i(TAG, "setDrmKeyPath path=" + path);
        this.setOptionString(OPT_CATEGORY_PLAYER, "drm_security_path", path);
        this.setOptionLong(OPT_CATEGORY_FORMAT, "drm_session_type", (long)sessionType);
    }

    @Override
    public void mixAudioTracks(int index, int main_asso_pref, int switch_value) throws MGIllegalArgumentException {
        if (index < 0) {
            throw new MGIllegalArgumentException("mixAudioTracks asso_index index is invalid asso_index=" + index);
        } else if (main_asso_pref >= -32 && main_asso_pref <= 32) {
            if (switch_value != 0 && switch_value != 1) {
                throw new MGIllegalArgumentException("mixAudioTracks mix_switch index is invalid mix_switch=" + switch_value);
            } else {
                this._setDolbyMixAudio(index, main_asso_pref, switch_value);
            }
        } else {
            throw new MGIllegalArgumentException("mixAudioTracks main_asso_pref index is invalid main_asso_pref=" + main_asso_pref);
        }
    }

    @Override
    public boolean isSwitchingAudioTrack(){
        return this._isSwitchingAudioTrack();
    }

    @Override
    public void openDolby(String jsonParams) {
        if (jsonParams != null && !jsonParams.isEmpty()) {
            this._openDolby(jsonParams);
        }

    }

    @Override
    public void closeDolby() {
        this._closeDolby();
    }

    @Override
    public void setPlayerEventLisenter(IMGPlayerListener listener) {
        MGLog.i(TAG, "setPlayerEventLisenter: " + listener);
        this.playerListener = listener;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (this.dataSource != null && this.dataSource.contains("")) {
            this.setOptionString(OPT_CATEGORY_PLAYER, "iformat", "");
        }
        this._prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        this._start();
        this.reportPlayerStart();
    }

    @Override
    public void stop() throws IllegalStateException {
        this.cancelDurationEvent();
        this.onPlayDurationTick(true);
        this.reportAvDiff();
        this.reportMediaStop();
        this._stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        this._pause();
    }

    @Override
    public void release() {
        this.cancelDurationEvent();
        this.reportPlayerRelease();
        this.releaseSurfaceTexture();
        this.setPlayerEventLisenter(null);
        this._release();
        if (this.dataUsageReceiver != null) {
            this.appContext.unregisterReceiver(this.dataUsageReceiver);
            this.dataUsageReceiver = null;
        }

        // unregister headset and bluetooth headset broadcast receiver
        if (this.headsetReceiver != null) {
            this.appContext.unregisterReceiver(this.headsetReceiver);
            this.headsetReceiver = null;
        }

        if (this.httpDnsHandler != null) {
            this.httpDnsHandler.removeCallbacksAndMessages(null);
            this.httpDnsHandler = null;
        }

        if (this.httpDnsRegistered) {
            HttpDnsResolver.unregister(this.appContext);
        }

    }

    @Override
    public void reset() {
        this._reset();
        this.releaseSurfaceTexture();
        this.eventHandler.removeCallbacksAndMessages(null);
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.cachedVideoTracks = null;
        this.cachedAudioTracks = null;
        this.cachedSubtitleTracks = null;
    }

    @Override
    public native void seekTo(long position) throws IllegalStateException;

    @Override
    public native long getCurrentPTS();

    @Override
    public native long getCurrentPosition();

    @Override
    public native long getDuration();

    @Override
    protected void finalize() throws Throwable {
        this.cleanupDurationEvent();
        super.finalize();
        this.native_finalize();
    }

    @CalledByNative
    private static String getIpsByHttpDns(Object weakThiz, String host) {
        if (weakThiz == null) {
            MGLog.e(TAG, "getIpsByHttpDns weakThiz == null");
            return null;
        } else {
            MGMediaPlayer mediaPlayer = (MGMediaPlayer)((WeakReference)weakThiz).get();
            if (mediaPlayer == null) {
                MGLog.e(TAG, "getIpsByHttpDns mp == null");
                return null;
            } else {
                String httpDnsIps = mediaPlayer.resolveHostIps(host);

                // request a refresh once the configured interval has passed
                if (mediaPlayer.lastHttpDnsTime != -1L && mediaPlayer.playerConfig != null
                        && mediaPlayer.playerConfig.getPlayerPropertyConfig() != null
                        && System.currentTimeMillis() - mediaPlayer.lastHttpDnsTime
                        >= mediaPlayer.playerConfig.getPlayerPropertyConfig().getHttpDnsRefreshTimeintervalSec() * 1000
                        && mediaPlayer.httpDnsHandler != null) {
                    mediaPlayer.httpDnsHandler.sendEmptyMessage(1);
                }
                return httpDnsIps;
            }
        }
    }

    @CalledByNative
    private static boolean onNativeInvoke(Object weakThiz, int what, Bundle args) {
        MGLog.i(TAG, "onNativeInvoke" + what);
        if (!(weakThiz instanceof WeakReference)) {
            throw new IllegalStateException("<null weakThiz>.onNativeInvoke()");
        }
        return true;
    }

    @CalledByNative
    private static String onSelectCodec(Object weakThiz, String mimeType, int profile, int level) {
        if (!(weakThiz instanceof WeakReference)) {
            return null;
        }
        MGMediaPlayer player = (MGMediaPlayer)((WeakReference)weakThiz).get();
        if (player == null) {
            return null;
        }
        return selectCodec(player, mimeType, profile, level);
    }

    @CalledByNative
    private static void postEventFromNative(Object weakThiz, int what, int arg1, int arg2, Object obj) {
        if (weakThiz == null) {
            return;
        }
        MGMediaPlayer player = (MGMediaPlayer)((WeakReference)weakThiz).get();
        if (player == null) {
            return;
        }
        // MEDIA_INFO with arg1 == 2: native requests the playback to start
        if (what == MEDIA_INFO && arg1 == 2) {
            player.start();
        }
        if (player.eventHandler != null) {
            Message msg = player.eventHandler.obtainMessage(what, arg1, arg2, obj);
            player.eventHandler.sendMessage(msg);
        }
    }

    // returns "ipv4;ipv6" with at most one address of each family
    private String resolveHostIps(String host) {
        if (host == null) {
            return "0;0";
        } else {
            String ipMapping;
            synchronized(httpDnsLock) {
                ipMapping = httpDnsCache.get(host);
                if (ipMapping == null || ipMapping.isEmpty()) {
                    ipMapping = this.refreshHostIp(host, 0, true);
                }
                httpDnsCache.put(host, ipMapping);
            }

            StringBuilder sb = new StringBuilder();
            if (ipMapping != null) {
                String[] ips = ipMapping.split(";");
                boolean foundV4 = false;
                boolean foundV6 = false;

                for (String ip : ips) {
                    if (foundV4 && foundV6) {
                        break;
                    }
                    if (HttpDnsResolver.isIpv4(ip)) {
                        if (!foundV4) {
                            sb.append(ip);
                            foundV4 = true;
                        }
                    } else if (HttpDnsResolver.isIpv6(ip) && !foundV6) {
                        sb.append(";");
                        sb.append(ip);
                        foundV6 = true;
                    }
                }
            }

            return sb.toString();
        }
    }

    private class DataUsageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                MGLog.e(TAG, "DataUsageReceiver intent == null");
            } else {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    MGMediaPlayer.this.notifyNativeNetworkType();
                    if (MGMediaPlayer.this.httpDnsRegistered && MGMediaPlayer.this.httpDnsHandler != null) {
                        MGMediaPlayer.this.httpDnsHandler.sendEmptyMessage(2);
                    }
                }

            }
        }
    }

    /**
     * Switches the Dolby endpoint when a wired or Bluetooth headset is connected or disconnected
     * (1: speaker, 2: headphone).
     */
    private class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MGLog.d(TAG, "[HeadsetReceiver] action = " + action);
            if (action == null) {
                return;
            }
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) { // Bluetooth connection state changed
                int bluetoothState = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(
                        BluetoothProfile.HEADSET); // Bluetooth headset state
                MGLog.d(TAG, "[HeadsetReceiver] bluetoothState = " + bluetoothState);
                switch (bluetoothState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        try {
                            setDolbyEndpoint(2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        try {
                            setDolbyEndpoint(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) { // Headset connection state changed (Wired/usb headset, etc.)
                if (!intent.hasExtra("state")) {
                    MGLog.d(TAG, "[HeadsetReceiver][Headset] no state extra");
                    return;
                }
                int headsetState = intent.getIntExtra("state", -1); // Wired headset state
                MGLog.d(TAG, "[HeadsetReceiver] headsetState = " + headsetState);
                switch (headsetState) {
                    case 0:
                        try {
                            setDolbyEndpoint(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            setDolbyEndpoint(2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        MGLog.d(TAG, "[HeadsetReceiver][Headset] unknown state");
                        break;
                }
            }
        }
    }


    private static class EventHandler extends Handler {

        private final WeakReference<MGMediaPlayer> mWeakPlayer;

        public EventHandler(MGMediaPlayer player, Looper looper) {
            super(looper);
            this.mWeakPlayer = new WeakReference<MGMediaPlayer>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            MGMediaPlayer player = this.mWeakPlayer.get();
            if (player != null && player.mNativeMediaPlayer != 0L) {
                switch(msg.what) {
                    case MEDIA_PREPARED:
                        MGLog.i(TAG, "handleMessage: MEDIA_PREPARED msg.arg1 = " + msg.arg1);
                        if (!player.prepareHandled) {
                            player.prepareHandled = true;
                            player.scheduleDurationEvent();
                        }

                        player.notifyPrepared(msg.arg1);
                        return;
                    case MEDIA_PLAYBACK_COMPLETE:
                        MGLog.d(TAG, "handleMessage: MEDIA_PLAYBACK_COMPLETE");
                        player.reportPlayBackComplete(msg.arg1);
                        player.notifyCompletion(msg.arg1);
                        return;
                    case MEDIA_BUFFERING_UPDATE:
                        int percent = msg.arg2;
                        if (percent < 0) {
                            percent = 0;
                        }

                        if (percent > 100) {
                            percent = 100;
                        }

                        player.notifyBufferingUpdate(percent);
                        return;
                    case MEDIA_SEEK_COMPLETE:
                        MGLog.d(TAG, "handleMessage: MEDIA_SEEK_COMPLETE");
                        player.notifySeekComplete();
                        return;
                    case MEDIA_SET_VIDEO_SIZE:
                        MGLog.i(TAG, "handleMessage: MEDIA_SET_VIDEO_SIZE");
                        player.videoWidth = msg.arg1;
                        player.videoHeight = msg.arg2;
                        player.notifyVideoSizeChanged(player.videoWidth, player.videoHeight, player.videoSarNum, player.videoSarDen);
                        return;
                    case MEDIA_SET_VIDEO_SAR:
                        MGLog.i(TAG, "handleMessage: MEDIA_SET_VIDEO_SAR");
                        player.videoSarNum = msg.arg1;
                        player.videoSarDen = msg.arg2;
                        player.notifyVideoSizeChanged(player.videoWidth, player.videoHeight, player.videoSarNum, player.videoSarDen);
                        return;
                    case MEDIA_BITRATE_CHANGE_REQ:
                        player.notifyBitrateChangeReq(msg.arg1, msg.arg2);
                        return;
                    case MEDIA_AD_INFO:
                        switch(msg.arg1) {
                            case 0:
                            case 1:
                                if (msg.obj == null) {
                                    player.notifyAIInfo(msg.arg1, "");
                                } else {
                                    byte[] parcel = (byte[])msg.obj;
                                    String payload = "";

                                    try {
                                        payload = new String(parcel, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                    MGLog.d(TAG, "ad_info:" + payload);
                                    player.notifyAIInfo(msg.arg1, payload);
                                }
                                break;
                            default:
                                break;
                        }
                        return;
                    case MEDIA_TIMED_TEXT:
                        MGTimedText text = null;
                        if (msg.obj != null) {
                            byte[] parcel = (byte[])msg.obj;
                            String content = "";

                            try {
                                content = new String(parcel, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            text = new MGTimedText(new Rect(0, 0, 1, 1), content);
                        }

                        player.notifyTimedText(text);
                        return;
                    case MEDIA_ERROR:
                        MGLog.e(TAG, "handleMessage: MEDIA_ERROR msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
                        if (player.playerListener == null) {
                            return;
                        }

                        if (!player.notifyError(msg.arg1, msg.arg2)) {
                            player.notifyCompletion(msg.arg1);
                        }

                        if (msg.obj instanceof Bundle) {
                            Bundle errorBundle = (Bundle)msg.obj;
                            int level = errorBundle.getInt("mg_err_level");
                            player.notifyErrorExtended(msg.arg1, msg.arg2, level);
                            player.reportMediaError(msg.arg1, msg.arg2, errorBundle);
                        }
                        return;
                    case MEDIA_AUDIO_RENDER_DATA:
                        player.notifyAudioRenderData((byte[])msg.obj);
                        player._resetAudioRenderCallback();
                        return;
                    case MEDIA_DOT_INFO:
                        MGLog.i(TAG, "MEDIA_DOT_INFO endTime: " + msg.arg2);
                        if (msg.arg1 != 0) {
                            return;
                        }
                        // seek to the next pending dot, or report that all dots are done
                        synchronized(player.dotInfoLock) {
                            if (player.dotInfoList != null) {
                                if (player.dotInfoList.size() != 0) {
                                    player.setEndDotPointMs(-1L);
                                    player.seekTo(player.dotInfoList.get(0).beginInMs);
                                    player.setEndDotPointAfterSeek(player.dotInfoList.get(0).endInMs);
                                    player.dotInfoList.remove(0);
                                } else if (player.playerListener != null) {
                                    MGLog.i(TAG, "MEDIA_DOT_INFO onDotSeekComplete");
                                    player.playerListener.onDotSeekComplete(player);
                                }
                            }
                        }
                        return;
                    case MEDIA_HTTP_PROXY_FAILED:
                        MGLog.i(TAG, "handleMessage: MEDIA_HTTP_PROXY_FAILED msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
                        player.httpProxyEnabled = false;
                        if (player.playerListener == null) {
                            return;
                        }
                        Bundle proxyBundle = (Bundle) msg.obj;
                        if (proxyBundle != null) {
                            player.notifyHttpProxyError(proxyBundle.getString("URL"), proxyBundle.getInt("httpProxyError"));
                            player.reportHttpProxyFailed(proxyBundle);
                        }
                        return;
                    case MEDIA_INFO:
                        MGLog.i(TAG, "msg.arg1 ==" + msg.arg1 + " msg.arg2==" + msg.arg2 + " msg==" + msg);
                        player.reportMediaInfo(msg.arg1, msg.arg2, msg.obj);
                        switch(msg.arg1) {
                            case 3:
                                MGLog.i(TAG, "handleMessage: MEDIA_INFO_VIDEO_RENDERING_START msg.arg2 = " + msg.arg2 + ", player.mDataSource = " + player.dataSource);
                                player.setSuppressStartEvent(true);
                                break;
                            case 701:
                                MGLog.i(TAG, "handleMessage: MEDIA_INFO_BUFFERING_START");
                                player.bufferingPercentage = 0;
                                break;
                            case 702:
                                MGLog.i(TAG, "handleMessage: MEDIA_INFO_BUFFERING_END");
                                player.bufferingPercentage = 100;
                                break;
                            case 10002:
                            case 26100022:
                            case 26100023:
                                break;
                            case 10202:
                                MGLog.i(TAG, "handleMessage: MEDIA_INFO_HLS_STOP_SEQ msg.arg2 = " + msg.arg2);
                                break;
                            case 10301:
                                player.dataSource = (String)msg.obj;
                                MGLog.i(TAG, "handleMessage: MEDIA_INFO_QUALITY_SWITCH_COMPLETE msg.arg2 = " + msg.arg2 + ", player.mDataSource = " + player.dataSource);
                                break;
                            case 10002001:
                                MGLog.d(TAG, "handleMessage: MG_MEDIA_SEEK_FAILED");
                                break;
                            case 20000002:
                                if (msg.arg2 < 0) {
                                    player.notifyNativeNetworkType();
                                }
                                break;
                            case 20000006:
                                player.initCdrm();
                                break;
                            case 26100015:
                                player.avDiffPending = false;
                                break;
                            case 26100016:
                                player.avDiffPending = true;
                                break;
                            case 27000000:
                                Bundle statBundle = (Bundle)msg.obj;
                                if (statBundle != null) {
                                    MGLog.i(TAG, "handleMessage: MGEVENT_TRAFFIC_STATISTICS\n======================\n27000010 : "
                                            + statBundle.getString(String.valueOf(27000010)) + ""
                                            + statBundle.getString(String.valueOf(27000011)) + ""
                                            + statBundle.getInt(String.valueOf(27000012)) + ""
                                            + statBundle.getInt(String.valueOf(27000013)) + ""
                                            + statBundle.getInt(String.valueOf(27000014)) + ""
                                            + statBundle.getInt(String.valueOf(27000015)) + ""
                                            + statBundle.getInt(String.valueOf(27000016)) + ""
                                            + statBundle.getString(String.valueOf(27000017)) + ""
                                            + statBundle.getInt(String.valueOf(27000018)) + ""
                                            + statBundle.getInt(String.valueOf(27000019)) + "");
                                    player.sqmAction = String.valueOf(statBundle.getInt(""));
                                }
                                break;
                            default:
                                return;
                        }

                        player.notifyInfo(msg.arg1, msg.arg2);
                        return;
                    default:
                        MGLog.e(TAG, "handleMessage: Unknown message type " + msg.what);
                        return;
                }
            } else {
                MGLog.e(TAG, "handleMessage: player is null");
            }
        }
    }
}
