/*
 * Reads and writes string values in one private SharedPreferences file, and defines the key names
 * used with it. write commits each change at once, so the value is saved before write returns.
 * read returns an empty string for a key never written, which MGSVPlayerServer's cache checks
 * treat as a miss.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharedPreferences工具类
 *
 */
public class MGSVSharedPreferUtil {

    // 文件名字
    private static final String PREFERENCES_NAME = "cn_valrerex_mgsvvideo_sdk";
    /**
     * These constants are only key names; the stored values are all strings, because write and
     * read handle nothing else.
     */
    public static final String CONFIG = "config";
    public static final String CONFIG_TIME = "config_time";
    /**
     * isVip reads this key and counts it as set only when it holds the text true.
     */
    public static final String MEMBER = "MEMBER";
    public static final String MEMBER_NUMBER = "MEMBER_NUMBER";
    public static final String MEMBER_TIME = "MEMBER_TIME";
    public static final String PLAY_HISTORY = "video_play_history";
    public static final String KEY_TEL = "KEY_TEL";
    public static final String KEY_THRESHOLD = "KEY_THRESHOLD";
    public static final String SHOWTIP_TIME = "showTipTime";
    public static final String NET_4G_TIME = "net_4g_time"; // 当前时间
    public static final String NET_4G_TIP = "net_4g_tip"; // 是否提示过
    // 画面设置
    public static final String BRIGHTNESS = "BRIGHTNESS";
    public static final String VOLUME = "VOLUME";
    public static final String SHARPEN = "SHARPEN";
    public static final String AUTO_JUMP = "AUTO_JUMP";
    // 弹幕设置
    public static final String SHOW_DANMAKU = "SHOW_DANMAKU";
    public static final String DANMUKU_SCALE = "DANMUKU_SCALE";
    public static final String DANMUKU_SPEED = "DANMUKU_SPEED";
    public static final String DANMUKU_COLOR = "DANMUKU_COLOR";
    public static final String DANMUKU_TRANSPARENCY = "DANMUKU_TRANSPARENCY";
    
    
    /**
     * 写入SharedPreferences工具类方法<写入SharedPreferences>
     *
     * @param context
     * @param key
     *            键
     * @param value
     *            值
     */
    public static void write( Context context, String key, String value ) {

        // A null context or an empty key makes the write do nothing, with no error reported.
        if ( null == context || TextUtils.isEmpty( key ) ) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences( PREFERENCES_NAME, Context.MODE_PRIVATE );

        SharedPreferences.Editor edit = pref.edit();
        edit.putString( key, value );
        // commit writes synchronously, blocking the calling thread until the file is saved; its
        // boolean result is not checked.
        edit.commit();
    }

    /**
     * 读取SharedPreferences工具类方法<读取SharedPreferences>
     *
     * @param context
     * @param key
     *            键
     * @return 值，未保存时为空字符串；context或key无效时为null
     */
    public static String read( Context context, String key ) {

        if ( null == context || TextUtils.isEmpty( key ) ) {
            // Returns null here, unlike the empty-string default below, so callers that call
            // equals on the result need a non-null context and key.
            return null;
        }

        return context.getSharedPreferences( PREFERENCES_NAME, Context.MODE_PRIVATE ).getString( key, "" );
    }

    /**
     * 此方法描述的是：根据key值来删除对应的SharedPreferences值
     *
     * @param context
     * @param key
     */
    public static void remove( Context context, String key ) {
        // Removes the key from the same file; a key that was never written leaves the file
        // unchanged.
        SharedPreferences.Editor edit = context.getSharedPreferences( PREFERENCES_NAME, Context.MODE_PRIVATE ).edit();
        edit.remove( key );
        edit.commit();
    }
    
    /**
     * 是否为会员
     * @param context
     * @return 会员标记为"true"时返回true
     */
    public static boolean isVip(Context context){
        String isVip = read( context, MEMBER );
        // The comparison ignores case, so TRUE or True also return true. An unset key reads as an
        // empty string and returns false.
        return ! TextUtils.isEmpty( isVip ) && isVip.equalsIgnoreCase("true");
    }
}
