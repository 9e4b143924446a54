/*
 * Routes taps on video content and ads to a destination screen. Public doAction overloads read the
 * action JSON, video type, asset ID, program type and preview image from a display bean and pass
 * them to one of two private doAction methods. These parse the action and finish the caller when
 * the foreground activity is the playing page. They open VideoPlayingActivity for JUMP_DETAIL_PAGE
 * and MGSVWebViewActivity for JUMP_H5_BY_WEB_VIEW. Otherwise they start the video client through
 * MGSVDownloadSDKServer with the raw action. onAdClick opens an ad's deeplink, or falls back to
 * its landing page.
 */
package com.zendarel.video.components.activities.router;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.zendarel.MIGUClickReturnDataRef;
import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.components.activities.MGSVWebViewActivity;
import com.zendarel.video.components.activities.VideoPlayingActivity;
import com.zendarel.video.components.widgets.MGSVVideoPositionSave;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchResultBean;
import com.zendarel.video.components.widgets.util.MGSVWebviewInterruptListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;

import java.util.List;

import org.json.JSONObject;

/**
 * Router 跳转处理
 */
public class MGSVRouterUtils {
    /**
     * Shared by every call to the six-argument doAction. A call within twice
     * ViewConfiguration.getJumpTapTimeout() of the last accepted one is dropped.
     */
    private static long lastDoActionTime=0;

    /**
     * 根据 action 跳转：
     * type 为 JUMP_DETAIL_PAGE 时，取 params 的 contentID，和 assetId 一起匹配后跳转 VideoPlayingActivity；
     * type 为 JUMP_H5_BY_WEB_VIEW 时，跳转 h5 页面；
     * 无法处理时拉起视频客户端。
     */
    public static void doAction(Context context, MGSVOpenSearchResultBean searchGuo){
        // A bean without pictures passes an empty preview image, so the player intent gets no
        // previewImg extra.
        doAction(context,searchGuo.getAction(),searchGuo.getVideoType(),searchGuo.getAssetID()
                ,searchGuo.getProgramType(),(searchGuo.getPics()!=null?searchGuo.getPics().getImage(false,false):""));
    }

    public static void doAction(Context context, MGSVDisplayCompDataBean searchGuo){
        doAction(context,searchGuo.getAction(),searchGuo.getVideoType(),searchGuo.getAssetID()
                ,searchGuo.getProgramType(),(searchGuo.getPics()!=null?searchGuo.getPics().getImage(false,false):""));
    }

    /**
     * Routes to the eight-argument method, which skips the debounce check and adds the full-screen
     * flag and play position to the player intent.
     */
    public static void doAction(Context context, MGSVDisplayCompDataBean searchGuo, boolean programFullScreen, int programPos){
        doAction(context,searchGuo.getAction(),searchGuo.getVideoType(),searchGuo.getAssetID()
                ,searchGuo.getProgramType(),(searchGuo.getPics()!=null?searchGuo.getPics().getImage(false,false):""),programFullScreen,programPos);
    }

    public static void doAction(Context context, MGSVGroupItemComponentExtraDataMatch matchGuo){
        // The match bean's actionId is used as the asset ID, with empty video type, program type
        // and preview image.
        doAction(context,matchGuo.getAction(),"",matchGuo.getActionId(),"","");
    }


    public static void doAction(Context context, String action,String videoType){
        // No asset ID or program type is known here, so the episode lookup for JUMP_DETAIL_PAGE
        // gets empty strings for both.
        doAction(context,action,videoType,"","","");
    }

    public static void doAction(Context context,String action,String videoType,String previewImg){
        doAction(context,action,videoType,"","",previewImg);
    }

    /**
     * JUMP_DETAIL_PAGE 跳转 VideoPlayingActivity，JUMP_H5_BY_WEB_VIEW 跳转 h5 页面
     *
     * 取 params 的 contentID，和 assetId 一起进行匹配播放校验
     * @param context
     * @param action
     * @param videoType
     * @param assetId
     * @param programType
     * @param previewImg
     */
    private static void doAction(Context context, String action,
                                 String videoType, String assetId,String programType,String previewImg) {
        //防抖
        if (System.currentTimeMillis() - lastDoActionTime < ViewConfiguration.getJumpTapTimeout() * 2)
            return;
        else
            lastDoActionTime = System.currentTimeMillis();

        // Any exception from parsing, casting or starting an activity lands in the catch below,
        // which also skips the client fallback.
        try {
            // An action string that is not a JSON object throws JSONException here, so nothing
            // opens.
            JSONObject actionObj = new JSONObject(action);
            MGSVLogUtil.e("dev_user","action="+action);

            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // The first in the list of RunningTasks is always the foreground task.
            ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
            // The top activity of the first running task is matched by substring against its short
            // class name.
            String currentTopActivity=foregroundTaskInfo.topActivity.getShortClassName();

            // 是否已在 SDK 内完成跳转
            boolean handled=true;
            // 栈顶是否为播放页（已被关闭）
            boolean hasJump=false;

            // When the playing page is on top, the calling context is finished so the new screen
            // replaces it. hasJump then turns off the transition animation.
            if (!TextUtils.isEmpty(currentTopActivity) && currentTopActivity.contains("VideoPlayingActivity") ) {
                try {
                    ((Activity) context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hasJump=true;
            }

            String actionType = actionObj.optString("type");
            // The playing page is already finished here. An action missing type or params falls
            // back to the video client.
            if (TextUtils.isEmpty(actionType)||actionObj.optJSONObject("params")==null) {
                handled=false;
            } else if (actionType.equalsIgnoreCase("JUMP_DETAIL_PAGE")){
                //跳转VideoPlayingActivity
                String contentId = actionObj.optJSONObject("params").optString("contentID");

                // The program ID comes from getEpisodeContentId with the asset ID, the params'
                // contentID and the program type. An empty result sends the action to the client
                // fallback.
                String newVideo = MGSVVideoPositionSave.getEpisodeContentId(context
                        .getApplicationContext(),assetId,contentId,programType);

                // optString yields an empty string when pageID is absent, and that value is still
                // put in the intent.
                String pageId=actionObj.optJSONObject("params").optString("pageID");
                if(!TextUtils.isEmpty(newVideo)){
                    Intent intent = new Intent(context, VideoPlayingActivity.class);
                    intent.putExtra("programId",newVideo);
                    intent.putExtra("pageID",pageId);
                    // The videoType extra is always NORMAL; the caller's own video type travels
                    // separately as dataVideoType, and only when non-empty.
                    intent.putExtra("videoType", MGSVBaseIxveVik.VideoType.NORMAL);
                    if (videoType!=null&&!TextUtils.isEmpty(videoType)) {
                        intent.putExtra("dataVideoType", videoType);
                    }
                    if (!TextUtils.isEmpty(previewImg)) {
                        intent.putExtra("previewImg", previewImg);
                    }

                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    // Zero animations hide the swap when the playing page was finished just
                    // before.
                    if (hasJump) {
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                }else{
                    handled=false;
                }
            } else if (actionType.equalsIgnoreCase("JUMP_H5_BY_WEB_VIEW")) {
                //跳转h5 播放页
                String jUrl=actionObj.optJSONObject("params").optString("url");
                if(!TextUtils.isEmpty(jUrl)){
                    // When the SDK flag is set and the context implements the listener, the URL
                    // goes to the host app instead of the SDK web view.
                    if(MGSVSDK.isWebViewInterrunped && context instanceof MGSVWebviewInterruptListener){
                        ((MGSVWebviewInterruptListener) context).onMGSVUrlClick(jUrl);
                    }else {
                        Intent intent = new Intent(context, MGSVWebViewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("web_H5", jUrl);
                        context.startActivity(intent);

                        if (hasJump) {
                            ((Activity) context).overridePendingTransition(0, 0);
                        }
                    }
                }else{
                    handled=false;
                }
            } else {
                handled=false;
            }

            if(!handled) {
                // Falls back to the video client with the raw action JSON, for a missing type or
                // params, unknown types, an unmatched contentID or an empty URL.
                MGSVDownloadSDKServer.getInstance(context.getApplicationContext()).doStartAppWithCheck("com.cmcc.valrerex", action);
            }
        } catch (Exception e) {
            // Failures are only printed and logged under the "dev_user" tag; the caller gets no
            // signal.
            e.printStackTrace();
            MGSVLogUtil.e("dev_user","e="+e.toString());
        }
    }

    /**
     * 同上，跳转播放页时携带全屏与播放位置参数
     * @param context
     * @param action
     * @param videoType
     * @param assetId
     * @param programType
     * @param previewImg
     * @param programFullScreen
     * @param programPos
     */
    private static void doAction(Context context, String action,
                                 String videoType, String assetId,String programType,String previewImg,
                                 boolean programFullScreen, int programPos) {
        // Same routing as the six-argument method, minus the debounce and the webview-interrupt
        // branch.
        try {
            JSONObject actionObj = new JSONObject(action);
            MGSVLogUtil.e("dev_user","action="+action);

            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // The first in the list of RunningTasks is always the foreground task.
            ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
            String currentTopActivity=foregroundTaskInfo.topActivity.getShortClassName();

            // 是否已在 SDK 内完成跳转
            boolean handled=true;
            // 栈顶是否为播放页（已被关闭）
            boolean hasJump=false;

            if (!TextUtils.isEmpty(currentTopActivity) && currentTopActivity.contains("VideoPlayingActivity") ) {
                try {
                    ((Activity) context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hasJump=true;
            }

            String actionType = actionObj.optString("type");
            if (TextUtils.isEmpty(actionType)||actionObj.optJSONObject("params")==null) {
                handled=false;
            } else if (actionType.equalsIgnoreCase("JUMP_DETAIL_PAGE")){
                //跳转VideoPlayingActivity
                String contentId = actionObj.optJSONObject("params").optString("contentID");

                String newVideo = MGSVVideoPositionSave.getEpisodeContentId(context
                        .getApplicationContext(),assetId,contentId,programType);

                String pageId=actionObj.optJSONObject("params").optString("pageID");
                if(!TextUtils.isEmpty(newVideo)){
                    Intent intent = new Intent(context, VideoPlayingActivity.class);
                    intent.putExtra("programId",newVideo);
                    // programFullScreen and programPos reach the player only on this path.
                    intent.putExtra("programFullScreen",programFullScreen);
                    intent.putExtra("programPos",programPos);
                    intent.putExtra("pageID",pageId);
                    intent.putExtra("videoType", MGSVBaseIxveVik.VideoType.NORMAL);
                    if (videoType!=null&&!TextUtils.isEmpty(videoType)) {
                        intent.putExtra("dataVideoType", videoType);
                    }
                    if (!TextUtils.isEmpty(previewImg)) {
                        intent.putExtra("previewImg", previewImg);
                    }

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    if (hasJump) {
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                }else{
                    handled=false;
                }
            } else if (actionType.equalsIgnoreCase("JUMP_H5_BY_WEB_VIEW")) {
                //跳转h5 播放页
                String jUrl=actionObj.optJSONObject("params").optString("url");
                if(!TextUtils.isEmpty(jUrl)){
                    Intent intent = new Intent(context, MGSVWebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("web_H5", jUrl);
                    context.startActivity(intent);

                    if (hasJump) {
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                }else{
                    handled=false;
                }
            } else {
                handled=false;
            }

            if(!handled) {
                // The same client fallback applies, with the raw action JSON for unmatched or
                // incomplete actions.
                MGSVDownloadSDKServer.getInstance(context.getApplicationContext()).doStartAppWithCheck("com.cmcc.valrerex", action);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("dev_user","e="+e.toString());
        }
    }

    /**
     * Starts the video client with an empty action, so no specific content is requested.
     */
    public static void clickJumpAd(Context context){
        //点击广告，拉起视频客户端
        MGSVDownloadSDKServer.getInstance(context.getApplicationContext()).doStartAppWithCheck("com.cmcc.valrerex", "");
    }

    /**
     * The returned listener holds the given context and forwards every click to onAdClick.
     */
    public static MGSVPlayingWidget.OnAdClickListener newOnAdClickListener(final Context context){
        MGSVPlayingWidget.OnAdClickListener adClickListener=new  MGSVPlayingWidget.OnAdClickListener(){
            @Override
            public void onAdClick(String action, MIGUClickReturnDataRef adData) {
                MGSVRouterUtils.onAdClick(context,action, adData);
            }
        };
        return adClickListener;
    }

    public static void onAdClick(Context context, String action, MIGUClickReturnDataRef adData) {
        // Clicks without ad data are ignored.
        if (null == adData) {
            return;
        }

        String deeplink = adData.getDeeplink();
        // A null deeplink becomes an empty string, so Uri.parse never receives null.
        if (null == deeplink) {
            deeplink = "";
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        //启动前清除目标任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, which
        // is added here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        List<ResolveInfo> resolveInfos = context.getPackageManager()
                .queryIntentActivities(intent, 0);
        // The deeplink starts only when at least one activity resolves it, so startActivity does
        // not meet an unresolvable intent. Otherwise the landing page is tried.
        if (resolveInfos != null && resolveInfos.size() > 0) {
            context.startActivity(intent);
        } else {
            // With neither a resolvable deeplink nor a landing URL, the click does nothing.
            if (!TextUtils.isEmpty(adData.getLandingUrl())) {
                String adLandUrl = adData.getLandingUrl();

                try {
                    Intent intent2 = new Intent(context, MGSVWebViewActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("web_H5", adLandUrl);
                    // isFromAd sets this launch apart from the H5 route in doAction, which opens
                    // the same activity without that extra.
                    intent2.putExtra("isFromAd", true);
                    context.startActivity(intent2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
