/*
 * Builds the configuration objects handed to the playback library. onlineConfig reads a stored
 * "config" string, parses it into an MGSVConfigBean and copies its values into a new
 * MGPlayerConfig kept in a static field. initPlayingVideoConfig returns that stored object once it
 * exists and otherwise a fresh set of hard-coded defaults, so onlineConfig must succeed first for
 * online values to apply. LogoConfigAutoChange builds a separate single-entry logo sequence that
 * does not touch the stored config.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.text.TextUtils;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVConfigBean;
import com.ixvevik.player.playerConfig.MGCDNConfig;
import com.ixvevik.player.playerConfig.MGDolbyConfig;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.playerConfig.MGPlayerPropertyConfig;
import com.ixvevik.player.playerConfig.MGSequenceConfig;

public class MGSVPlayerInfo {

    //配置
    private static MGPlayerConfig mOnlineConfig;


    /********************************************************************************************
     *                                                                                          *
     * @功能描述 初始化播放器配置
     ********************************************************************************************/
    public static MGPlayerConfig initPlayingVideoConfig(){

        // The instanceof test is false while the field is null. Until onlineConfig stores a parsed
        // config, each call builds and returns a new default object that is not cached.
        if(!(mOnlineConfig instanceof MGPlayerConfig)){
            MGPlayerConfig playConfig = new MGPlayerConfig();

            // The defaults turn on quick HLS start and seek and hardware decoding, and set large
            // buffering and loading timeouts in the library's units.
            playConfig.getPlayerPropertyConfig().hlsQuickStart = true;
            playConfig.getPlayerPropertyConfig().isHlsQuickSeek = true;
            playConfig.getPlayerPropertyConfig().isHwDecoder = true;//true硬解 false软解
            playConfig.getPlayerPropertyConfig().bufferingTimeout = 6000000;
            playConfig.getPlayerPropertyConfig().loadingTimeout = 6000000;
            return playConfig;
        }else{
            // The same shared instance is returned on every call, so changes one caller makes to
            // it are seen by later callers.
            return mOnlineConfig;
        }
    }






    /********************************************************************************************
     *                                                                                          *
     * @功能描述 需要动态在线更新的参数
     ********************************************************************************************/
    public static MGPlayerConfig onlineConfig(Context context,boolean isAddLogo){
        // If the stored string is empty or parsing returns null, nothing changes, and the method
        // returns whatever mOnlineConfig already held, possibly null.
        String config_info = MGSVSharedPreferUtil.read(context,"config");
        if(!TextUtils.isEmpty(config_info)) {
            MGSVConfigBean configBean = MGSVPlayerParseTool.parseMGSVConfigBean(config_info, context, false);
            if(configBean != null) {
                // A new object replaces the previous one, so fields not set below fall back to the
                // library's defaults rather than keeping earlier online values.
                mOnlineConfig = new MGPlayerConfig();
                /**********************************************************
                 * 配置播放器解码属性
                 *********************************************************/
                if (mOnlineConfig.getPlayerPropertyConfig() != null) {
                    // Only 0, 1 and 2 are accepted. Any other value, e.g. 5 or -1, is replaced by
                    // 1.
                    mOnlineConfig.getPlayerPropertyConfig().addrFamilyPriority = configBean.getAddrFamilyPriority();
                    if (configBean.getAddrFamilyPriority() > 2 ||
                            configBean.getAddrFamilyPriority() < 0) {
                        mOnlineConfig.getPlayerPropertyConfig().addrFamilyPriority = 1;
                    }
                    // The remaining properties are copied as they are, with no range checks.
                    mOnlineConfig.getPlayerPropertyConfig().hlsKeyPath       = configBean.getHlsKeyPath();
                    mOnlineConfig.getPlayerPropertyConfig().isHwDecoder      = configBean.isHwDecoder();
                    mOnlineConfig.getPlayerPropertyConfig().dnsCache         = configBean.getDnsCache();
                    mOnlineConfig.getPlayerPropertyConfig().hlsQuickStart    = configBean.isHlsQuickStart();
                    mOnlineConfig.getPlayerPropertyConfig().httpKeepAlive    = configBean.isHttpKeepAlive();
                    mOnlineConfig.getPlayerPropertyConfig().playbackRate     = configBean.getPlaybackRate();
                    mOnlineConfig.getPlayerPropertyConfig().bufferingTimeLimit = configBean.getBufferingTimeLimit();
                    mOnlineConfig.getPlayerPropertyConfig().loadingTimeout     = configBean.getLoadingTimeout();
                    mOnlineConfig.getPlayerPropertyConfig().bufferingTimeout   = configBean.getBufferingTimeout();
                    mOnlineConfig.getPlayerPropertyConfig().rtmpLowLatency     = configBean.isHlsQuickStart();
                    mOnlineConfig.getPlayerPropertyConfig().reconnectTimeout   = configBean.getReconnectTimeout();
                    mOnlineConfig.getPlayerPropertyConfig().mutePlay           = configBean.isMutePlay();
                    mOnlineConfig.getPlayerPropertyConfig().flvProbeSize       = configBean.getFlvProbeSize();
                    mOnlineConfig.getPlayerPropertyConfig().isHlsQuickSeek     = configBean.isHlsQuickSeek();
                    mOnlineConfig.getPlayerPropertyConfig().downloadRate       = configBean.getDownloadRate();
                    mOnlineConfig.getPlayerPropertyConfig().tsDownloadCntPrepared = configBean.getTsDownloadCntPrepared();
                    mOnlineConfig.getPlayerPropertyConfig().minCachedMilliSecondWhenSeeking = configBean.getMinCachedMSecWhenSeeking();
                    mOnlineConfig.getPlayerPropertyConfig().hlsVodCacheEnabled = configBean.isHlsVodCacheEnabled();
                    mOnlineConfig.getPlayerPropertyConfig().bufferDataPrepared = configBean.isBufferDataPrepared();
                    MGSVLogUtil.i("VIDEO_CONFIG", "Set Player Config == " + mOnlineConfig.getPlayerPropertyConfig().toString());
                }

                /**********************************************************
                 * CDN配置
                 *********************************************************/
                if (mOnlineConfig.getCDNConfig() != null) {
                    if (configBean.getCdnMap() != null) {
                        // When the bean has no CDN map, the new config keeps the library's default
                        // domain mapping.
                        mOnlineConfig.getCDNConfig().cdnDomain = configBean.getCdnMap();
                    }
                    MGSVLogUtil.i("VIDEO_CONFIG", "Set CDN Config == " + mOnlineConfig.getCDNConfig().toString());
                }

                /**********************************************************
                 * Dolby相关设置
                 *********************************************************/
                if (mOnlineConfig.getDolbyConfig() != null) {
                    // In the bean, -2 marks an unset Dolby value, and each such field falls back
                    // to a default: 1 for DAP on/off, dialog enhancement gain and endpoint, and 0
                    // for the main index. For example, a bean with endpoint -2 and main index 3
                    // yields endpoint 1 and main index 3.
                    mOnlineConfig.getDolbyConfig().mDolbyDapOnOff                = configBean.getDolbyDapOnOff() != -2 ? configBean.getDolbyDapOnOff():1;
                    mOnlineConfig.getDolbyConfig().mDolbyDialogEnhancementGain   = configBean.getDolbyDialogEnhancementGain() != -2 ? configBean.getDolbyDialogEnhancementGain(): 1;
                    mOnlineConfig.getDolbyConfig().mDolbyEndPoint                = configBean.getDolbyEndPoint() != -2 ? configBean.getDolbyEndPoint() : 1;
                    mOnlineConfig.getDolbyConfig().mDolbyMainIndex               = configBean.getDolbyMainIndex() != -2 ? configBean.getDolbyMainIndex() : 0;
                    MGSVLogUtil.i("VIDEO_CONFIG", "Set Dolby Config == " + mOnlineConfig.getDolbyConfig().toString());
                }

                /**********************************************************
                 * Logo配置
                 *********************************************************/
                if (isAddLogo){
                    // Logo entries are applied only when the caller passes isAddLogo. Otherwise
                    // the logo config stays as the new object created it.
                    if (mOnlineConfig.getLogoConfig() != null) {
                        if (configBean.getLogoSeqInfoList() != null) {
                            // As with the CDN map, a null list leaves the default list in place.
                            mOnlineConfig.getLogoConfig().logoInfos = configBean.getLogoSeqInfoList();
                        }
                        MGSVLogUtil.i("VIDEO_CONFIG", "Set Logo Config == " + mOnlineConfig.getLogoConfig().logoInfos.toString());
                    }
                }
            }
        }
        // This is the shared static field, so the object returned here is the same one
        // initPlayingVideoConfig hands out afterwards.
        return mOnlineConfig;

    }



    /********************************************************************************************
     *                                                                                          *
     * @功能描述 Logo图片参数更新
     ********************************************************************************************/
    public static MGSequenceConfig LogoConfigAutoChange(Context context, double scaleH, double scaleV, double scale){

        // Builds a fresh sequence config holding one banner logo anchored at the top-right corner.
        // The padding ratios and size are stored exactly as passed, without range checks.
        MGLog.d("VIDEO_CONFIG","scaleH="+scaleH+"scaleV=="+scaleV+"  scale="+scale);
        MGSequenceConfig logoConfig = new MGSequenceConfig();
        MGSequenceConfig.SeqInfo logoInfo = new MGSequenceConfig.SeqInfo();
        logoInfo.paddingScaleH = scaleH;
        logoInfo.paddingScaleV = scaleV;
        logoInfo.scale = scale;
        logoInfo.type = MGSequenceConfig.SeqType.BANNER_LOGO;
        // getPath is called twice, once for the log line and once for the value, each time with
        // the "BANNER_LOGO" key.
        MGSVLogUtil.i("BANNER_LOGO","MGSVPlayerInfo LogoConfigAutoChange: getPath "+MGSVLocalImage.getPath(context,"BANNER_LOGO"));
        logoInfo.path = MGSVLocalImage.getPath(context,"BANNER_LOGO");
        logoInfo.alignment = MGSequenceConfig.SeqAlignment.TOP_RIGHT;
        // The result is not stored in mOnlineConfig, so the caller decides which player
        // configuration receives this logo list.
        logoConfig.logoInfos.add(logoInfo);
        return logoConfig;
    }


    /********************************************************************************************
     *                                                                                          *
     * @功能描述 获取MGSVSDK的版本号
     ********************************************************************************************/
    public static String getMGSVSDKVersion(){
        // The version is a literal and changes only when this line is edited.
        return "v2.7.2";
    }

}
