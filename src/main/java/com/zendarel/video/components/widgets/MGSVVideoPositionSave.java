/*
 * Stores playback state in shared preferences through MGSVSharedPreferUtil: a position and rate
 * for each content id, and the last episode content id for each TV series. Each store keeps a JSON
 * array of its keys under its own preference (SAVE_LIST or SAVE_EPISODE_LIST), ordered oldest
 * first. A write takes out the key's earlier entry and appends the key at the end. When the array
 * holds more than the limit, keys and their stored values are removed from the front. Reads fall
 * back to a default when nothing is stored.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zendarel.video.components.widgets.bean.MGSVContentInfoBean;
import com.zendarel.video.components.widgets.util.RateTypeUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;

import org.json.JSONArray;

public class MGSVVideoPositionSave {

    /**
     * The trim loop runs only while the length is above 100, and it runs before the new id is
     * appended, so after a write the list holds up to 101 ids.
     */
    private static final int LIST_SIZE = 100;//只保到100条记录

    /**
     * Preference key of the id array; each content id is itself a preference key holding that
     * content's position JSON.
     */
    private static final String SAVE_LIST = "save_list";//记录contentid的数组
    private static final String TAG = "MGSVVideoPositionSave";

    /**
     * Live programs are not saved; a null programType throws inside the try block and is only
     * logged.
     */
    public static void writePosition(Context context, String contentId, int position, int rate, String programType) {
        try {
            if (programType.equalsIgnoreCase("live")) { // 直播不保存
                return;
            }
            MGSVVideoPosition videoPosition = new MGSVVideoPosition();
            videoPosition.setRate(rate);
            videoPosition.setPostion(position);
            if (!TextUtils.isEmpty(videoPosition.toJSONString())) {
                String listString = MGSVSharedPreferUtil.read(context, SAVE_LIST);
                JSONArray jsonArray;
                if (TextUtils.isEmpty(listString)) {
                    jsonArray = new JSONArray();
                } else {
                    jsonArray = new JSONArray(listString);
                }
                int jsonArrayLength = jsonArray.length();
                // Removes the oldest id together with its stored position until at most LIST_SIZE
                // ids remain.
                while (jsonArrayLength > LIST_SIZE) {
                    MGSVSharedPreferUtil.remove(context, jsonArray.getString(0));
                    jsonArray = jsonArrayRemove(jsonArray, 0);
                    jsonArrayLength = jsonArray.length();
                }
                // Takes out an earlier entry for this contentId, so the append below moves it to
                // the newest end instead of storing it twice.
                for (int i = 0; i < jsonArrayLength; i++) {
                    String listContentID = jsonArray.optString(i);
                    if (listContentID.equals(contentId)) {
                        jsonArray = jsonArrayRemove(jsonArray, i);
                    }
                }
                jsonArray.put(contentId);
                MGSVSharedPreferUtil.write(context, SAVE_LIST, jsonArray.toString());
                // The position JSON is stored under the content id itself.
                MGSVSharedPreferUtil.write(context, contentId, videoPosition.toJSONString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e(TAG, "MGSVVideoPositionSave writePosition err=" + e.toString());
        }
    }

    /**
     * JSONArray.remove exists from API 19; older builds get a copy without the element. Callers
     * must use the returned array.
     */
    private static JSONArray jsonArrayRemove(JSONArray jsonArray, int position) {
        if (Build.VERSION.SDK_INT < 19) {
            return removeJSONArray(jsonArray, position);
        } else {
            jsonArray.remove(position);
            return jsonArray;
        }
    }

    /**
     * Copies every element except the one at index; an out-of-range index returns a full copy.
     */
    private static JSONArray removeJSONArray(JSONArray src, int index) {
        JSONArray ret = new JSONArray();
        try {
            for (int i = 0; i < src.length(); i++) {
                if (i != index)
                    ret.put(src.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the stored position when one parses. Otherwise, including after a parse error, it
     * returns position 0 with the rate from RateTypeUtil.
     */
    public static MGSVVideoPosition readPosition(Context context, String contentID) {
        try {
            String videoPositionJson = MGSVSharedPreferUtil.read(context, contentID);
            if (!TextUtils.isEmpty(videoPositionJson)) {
                return MGSVVideoPosition.parseMGSVVideoPosition(videoPositionJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e(TAG, "MGSVVideoPositionSave readPosition err=" + e.toString());
        }
        MGSVVideoPosition videoPosition = new MGSVVideoPosition();
        videoPosition.setPostion(0);
        videoPosition.setRate(RateTypeUtil.getRateType(context));
        return videoPosition;
    }

    /**
     * Deletes the content's stored position and its id in the array; the array is written back
     * only when it was non-empty.
     */
    public static void removePosition(Context context, String contentID) {
        try {
            String videoPositionJson = MGSVSharedPreferUtil.read(context, contentID);
            if (!TextUtils.isEmpty(videoPositionJson)) {
                MGSVSharedPreferUtil.remove(context, contentID);
            }
            String listString = MGSVSharedPreferUtil.read(context, SAVE_LIST);
            if (!TextUtils.isEmpty(listString)) {
                JSONArray jsonArray;
                jsonArray = new JSONArray(listString);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String listContentID = jsonArray.optString(i);
                        if (listContentID.equals(contentID)) {
                            jsonArray = jsonArrayRemove(jsonArray, i);
                        }
                    }
                    MGSVSharedPreferUtil.write(context, SAVE_LIST, jsonArray.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e(TAG, "MGSVVideoPositionSave removePosition err=" + e.toString());
        }
    }

    /**
     * Key of the series array; each series is stored under "episode:" plus its asset id, which
     * keeps those keys apart from the plain content-id keys written by writePosition.
     */
    private static final String SAVE_EPISODE_LIST = "save_episode_list";

    /**
     * The same check on length above the limit lets this list reach 51 keys after a write.
     */
    private static final int EPISODE_LIST_SIZE = 50;//只保到50条记录

    public static void saveEpisodeContentId(Context context, MGSVContentInfoBean infoBean, String episodeContentId) {
        try {
            // Only TV_PLAY programs (case-insensitive) with a non-empty series asset id and
            // episode id are recorded; anything else is ignored.
            if (infoBean == null || (TextUtils.isEmpty(infoBean.getProgramType()) || !infoBean.getProgramType().equalsIgnoreCase("TV_PLAY")) || TextUtils.isEmpty(infoBean.getEpsAssetID()) || TextUtils.isEmpty(episodeContentId)) {
                return;
            }
            // An asset id of "123" gives the key "episode:123".
            String assetId = "episode:" + infoBean.getEpsAssetID();
            String listString = MGSVSharedPreferUtil.read(context, SAVE_EPISODE_LIST);
            JSONArray jsonArray;
            if (TextUtils.isEmpty(listString)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(listString);
            }
            int jsonArrayLength = jsonArray.length();
            while (jsonArrayLength > EPISODE_LIST_SIZE) {
                MGSVSharedPreferUtil.remove(context, jsonArray.getString(0));
                jsonArray = jsonArrayRemove(jsonArray, 0);
                jsonArrayLength = jsonArray.length();
            }
            for (int i = 0; i < jsonArrayLength; i++) {
                String listContentID = jsonArray.optString(i);
                if (listContentID.equals(assetId)) {
                    jsonArray = jsonArrayRemove(jsonArray, i);
                }
            }
            jsonArray.put(assetId);
            MGSVSharedPreferUtil.write(context, SAVE_EPISODE_LIST, jsonArray.toString());
            MGSVSharedPreferUtil.read(context, assetId);
            // Overwrites any earlier episode for the series, so only the latest one is kept.
            MGSVSharedPreferUtil.write(context, assetId, episodeContentId);
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e(TAG, "MGSVVideoPositionSave saveEpisodeContentId err=" + e.toString());
        }
    }

    public static String getEpisodeContentId(Context context, String assetId, String defaultContentId, String programType) {
        // Returns defaultContentId for an empty asset id or a program that is not TV_PLAY, and
        // also when nothing is stored under the prefixed key.
        if (TextUtils.isEmpty(assetId) || (TextUtils.isEmpty(programType) || !programType.equalsIgnoreCase("TV_PLAY"))) {
            return defaultContentId;
        }
        assetId = "episode:" + assetId;
        String episodeContentId = MGSVSharedPreferUtil.read(context, assetId);
        if (TextUtils.isEmpty(episodeContentId)) {
            return defaultContentId;
        }
        return episodeContentId;
    }
}
