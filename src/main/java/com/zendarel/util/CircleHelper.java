/*
 * Static helpers for the circle feature: joining user lists with commas, matching an id against
 * the signed-in account from AccountManager2, picking a feed's newest comment, a process-wide
 * enabled flag, and a table from weather text to drawable ids. The flag and the table are static
 * state that every caller shares.
 */
package com.zendarel.util;

import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.zendarel.util.CollectionUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;

import java.util.HashMap;
import java.util.List;

public class CircleHelper {

    /**
     * There is one value for the whole process, and it stays false until setEnabled is called.
     */
    private static boolean enabled;

    /**
     * Each user is appended through toString with a trailing comma, and the last comma is then
     * cut, so users shown as "a" and "b" give "a,b". A null or empty list gives an empty string.
     */
    public static String joinUsers(List<SimpleUser> users) {
        StringBuilder sb = new StringBuilder();
        if (users != null) {
            for (SimpleUser u : users) {
                sb.append(u).append(",");
            }
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }

    /**
     * A null or empty uid returns false before any comparison.
     */
    public static boolean isCurrentUser(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            return uid.equals(AccountManager2.getInstance().getUserId());
        }
        return false;
    }

    /**
     * The newest comment is the list's last element: with three comments, size is 3 and index 2 is
     * returned. Returns null for a null feed or when CollectionUtils reports the list empty.
     */
    public static CommentVO getLatestComment(FeedVO feed) {
        if (feed != null && !CollectionUtils.isEmpty(feed.getCommentList())) {
            int size = feed.getCommentList().size();
            return feed.getCommentList().get(size - 1);
        }
        return null;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        CircleHelper.enabled = enabled;
    }

    /**
     * A new SimpleUser is built from the account's id and name on every call.
     */
    public static SimpleUser getCurrentUser() {
        AccountManager2 accountManager = AccountManager2.getInstance();
        return new SimpleUser(accountManager.getUserId(), accountManager.getUserName());
    }

    /**
     * As a HashMap, a later put with an equal key replaces the earlier mapping, so a lookup yields
     * the icon registered last for that key.
     */
    public static HashMap<String, Integer> weatherIcons = new HashMap<>();

    static {
        //init weather icons;
        weatherIcons.put("", R.drawable.weather_qin);
        weatherIcons.put("", R.drawable.weather_duoyun);
        weatherIcons.put("", R.drawable.weather_yin);
        weatherIcons.put("", R.drawable.weather_zhenyu);
        weatherIcons.put("", R.drawable.weather_leizhenyu);
        weatherIcons.put("雷阵雨并伴有冰雹", R.drawable.weather_leizhenyubingbanyoubinbao);
        weatherIcons.put("", R.drawable.weather_yujiaxue);
        weatherIcons.put("", R.drawable.weather_xiaoyu);
        weatherIcons.put("", R.drawable.weather_zhongyu);
        weatherIcons.put("", R.drawable.weather_dayu);
        weatherIcons.put("", R.drawable.weather_baoyu);
        weatherIcons.put("", R.drawable.weather_dabaoyu);
        weatherIcons.put("", R.drawable.weather_tedabaoyu);
        weatherIcons.put("", R.drawable.weather_zhenxue);
        weatherIcons.put("", R.drawable.weather_xiaoxue);
        weatherIcons.put("", R.drawable.weather_zhongxue);
        weatherIcons.put("", R.drawable.weather_daxue);
        weatherIcons.put("", R.drawable.weather_baoxue);
        weatherIcons.put("", R.drawable.weather_wu);
        weatherIcons.put("", R.drawable.weather_dongyu);
        weatherIcons.put("", R.drawable.weather_shachenbao);
        weatherIcons.put("", R.drawable.weather_xiaoyu);
        weatherIcons.put("", R.drawable.weather_zhongyu);
        weatherIcons.put("", R.drawable.weather_dayu);
        weatherIcons.put("", R.drawable.weather_baoyu);
        weatherIcons.put("大暴雨-特大暴雨", R.drawable.weather_dabaoyu);
        weatherIcons.put("", R.drawable.weather_xiaoxue);
        weatherIcons.put("", R.drawable.weather_zhongxue);
        weatherIcons.put("", R.drawable.weather_daxue);

        // Each put here can likewise replace an earlier mapping if its key is equal.
        weatherIcons.put("", R.drawable.weather_fuchen);
        weatherIcons.put("", R.drawable.weather_yangsha);
        weatherIcons.put("", R.drawable.weather_qiangshachenbao);
        weatherIcons.put("", R.drawable.weather_biao);
        weatherIcons.put("", R.drawable.weather_longjuanfeng);
        weatherIcons.put("", R.drawable.weather_ruogaochuixue);
        weatherIcons.put("", R.drawable.weather_qinmai);
        weatherIcons.put("", R.drawable.weather_mai);
    }
}
