/*
 * Wraps one boot-screen ad that arrives as a JSON object, serves its fields through getters, draws
 * it as a full-screen image and reports its impression, click and deep-link tracking URLs. Either
 * constructor runs parseData, which caches the first "links" entry and copies display, share and
 * tracking fields out of the JSON. initBootScreenView builds rootLayout around a Glide-loaded
 * image, and getRenderView returns it after firing onExposured. Clicks, whether synthesized by the
 * layout, passed to onClicked or caught by the touch listener, run only after exposure; click()
 * fills coordinate placeholders into the click URLs, fires them and then calls handleLandingUrl.
 * That method opens a browser or deep link, or hands ClickReturnData to the listener.
 */
package com.zendarel.bussiness.bootscreenad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zendarel.MIGUAdDataEvent;
import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUBootScreenAdDataItemRef;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.param.AdParam;
import com.zendarel.param.ClickReturnData;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.DeepLinkUtil;
import com.zendarel.utils.FileUtil;
import com.zendarel.utils.IdUtil;
import com.zendarel.log.Logger;
import com.zendarel.utils.MonitorUtil;
import com.zendarel.utils.SPUtil;
import com.zendarel.utils.browser.MIGUBrowserCustom;
import com.zendarel.utils.cache.FileCacheUtil;
import com.zendarel.utils.guangdiantong.GDTAdUtil;
import com.zendarel.utils.installation.InstallPrecent;
import com.zendarel.utils.installation.InstallRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BootScreenNativeData extends MIGUBootScreenAdDataItemRef implements Parcelable,
        MIGUAdDataEvent, BootScreenDataItemRef {
    /**
     * The parsed ad JSON. Most getters read it directly rather than the copied fields, and
     * writeToParcel serializes it.
     */
    private JSONObject mJsonObject;
    private Context mContext;
    protected AdParam mParams;
    private String TAG = "BootScreenData";
    /**
     * Set once the impression URLs are sent. Until then every click path is ignored, and nothing
     * shown resets it.
     */
    private boolean isExposures = false;
    /**
     * -999 marks a coordinate not yet recorded. That value is what replaces a placeholder if a URL
     * is built before any touch.
     */
    private int down_x = -999;
    private int down_y = -999;
    private int up_x = -999;
    private int up_y = -999;
    /**
     * Rebuilt by parseData. handleLandingUrl overwrites its landing URL on each click before it
     * goes to the listener.
     */
    private ClickReturnData mClickReturnData = null;
    private String adtype = null;
    private String icon = null;
    private String title = null;
    private String sub_title = null;
    private String deeplink = null;
    private String shareTitle = null;
    private String share_sub_title = null;
    private String share_url = null;
    private String deeplink_download = null;
    private String landing_url = null;
    private String duration = null;
    private View adView = null;
    protected String mClassName = null;
    protected Bundle mActivityBundle = null;
    /**
     * When true, redirect and deeplink clicks pass ClickReturnData to the listener instead of
     * opening a browser or starting an activity.
     */
    private boolean isBackUrl = false;
    private boolean isDownLoading = false;
    protected String js_code = null;
    protected String issetyx = null;
    protected String js_zip = null;
    protected String mime = null;
    protected String mAdUnitId = "";
    private JSONArray impr_url;
    private JSONArray click_url;
    private JSONArray inst_downstart_url;
    private JSONArray inst_downsucc_url;
    private JSONArray inst_installstart_url;
    private JSONArray inst_installsucc_url;
    private JSONArray deeplinkstart_url = null;
    private JSONArray deeplinksucc_url = null;
    /**
     * Created by onEventListener to forward download progress to the listener. handleLandingUrl
     * requires it for a checked download click.
     */
    private InstallPrecent mInstallPrecent;
    private MIGUAdItemNativeEventListener mEventListener;
    InstallRequest installRequest;
    private Context mViewContext;
    private FrameLayout rootLayout;
    //屏幕的宽高
    private int mMiguViewWidth = 0;
    private int mMiguViewHeight = 0;
    /**
     * mContext and mAdUnitId are assigned before parseData because it uses both to build and store
     * the link key. params must be non-null, since it is read straight after parsing.
     */
    public BootScreenNativeData(JSONObject content, Context mContext, AdParam params, String clsName, Bundle bundle,String mAdUnitId) {
        this.mJsonObject = content;
        this.mContext = mContext;
        this.mParams = params;
        this.mAdUnitId = mAdUnitId;
        parseData(content);
        this.mClassName = clsName;
        this.mActivityBundle = bundle;
        // Boolean.valueOf yields true only for "true" in any letter case, so a missing "shareable"
        // parameter leaves this false.
        isBackUrl = Boolean.valueOf(mParams.getParameter("shareable"));
    }

    /**
     * Reads content, class name, bundle and the back-URL flag in the same order writeToParcel
     * writes them. Context, params and ad unit id are not carried, so setContext and setParameter
     * can supply them afterwards.
     */
    public BootScreenNativeData(Parcel parcel) {
        String mStrContent = parcel.readString();
        mClassName = parcel.readString();
        mActivityBundle = parcel.readBundle();
        int temp = parcel.readInt();
        if (1 == temp) {
            isBackUrl = true;
        } else {
            isBackUrl = false;
        }
        // If the string is not valid JSON, mJsonObject stays null and the error goes to CatchLog.
        try {
            mJsonObject = new JSONObject(mStrContent);
            parseData(mJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            CatchLog.sendLog(1,
                    e.getMessage(), null);
        }

    }

    /**
     * When "links" has a first object, saves its adUnitShowId plus "_link_ma" under the key
     * mAdUnitId plus "_link_ma", then writes the object to a file named by that value. For
     * example, unit "A1" and adUnitShowId "B2" store "B2_link_ma" under "A1_link_ma". With no
     * links, or a first entry that is not an object, the data under the key is cleared instead.
     */
    private void parseData(JSONObject jsonObject) {
        JSONArray links = jsonObject.optJSONArray("links");
        String keyMa = mAdUnitId + "_link_ma";
        if (links != null && links.length() > 0) {
            try {
                JSONObject link_ma_value = links.getJSONObject(0);
                Logger.e_dev("Ad_Android_SDK", "link_ma_value==" + link_ma_value);
                if (link_ma_value != null) {
                    String admsAdUnitId = link_ma_value.optString("adUnitShowId") + "_link_ma";
                    if (!TextUtils.isEmpty(admsAdUnitId)) {
                        SPUtil.put(mContext, keyMa, admsAdUnitId);
                        FileUtil.saveDataToFile(mContext, admsAdUnitId, link_ma_value.toString());
                    }
                } else {
                    FileUtil.cleanData(mContext, keyMa);
                }
            } catch (JSONException e) {
                FileUtil.cleanData(mContext, keyMa);
                e.printStackTrace();
            }
        } else {
            FileUtil.cleanData(mContext, keyMa);
        }
        // optString returns "" for a missing key, so these fields are empty strings rather than
        // null after parsing.
        landing_url = jsonObject.optString("landing_url");
        adtype = jsonObject.optString("adtype");
        icon = jsonObject.optString("icon");
        title = jsonObject.optString("title");
        sub_title = jsonObject.optString("sub_title");
        shareTitle = jsonObject.optString("sharetitle");
        share_sub_title = jsonObject.optString("sharedesc");
        share_url = jsonObject.optString("shareurl");
        deeplink = jsonObject.optString("deep_link");
        deeplink_download = jsonObject.optString("deep_link_download");
        duration = jsonObject.optString("duration");
        js_code = jsonObject.optString("code");
        issetyx = jsonObject.optString("issetyx");
        js_zip = jsonObject.optString("zip");
        mime = jsonObject.optString("mime");
        // Copies the display and share fields so a listener can render or share the ad itself when
        // isBackUrl is set.
        mClickReturnData = new ClickReturnData();
        mClickReturnData.setIconUrl(icon);
        mClickReturnData.setLandgingUrl(landing_url);
        mClickReturnData.setSubTitle(sub_title);
        mClickReturnData.setTitle(title);
        mClickReturnData.setShareTitle(shareTitle);
        mClickReturnData.setShare_sub_title(share_sub_title);
        mClickReturnData.setShare_url(share_url);
        mClickReturnData.setDeeplink(deeplink);
        parseMonitorData(jsonObject);
    }

    /**
     * optJSONArray gives null for a missing or non-array key, so each tracking field may be null;
     * the deep-link callbacks check for null and for length before sending.
     */
    private void parseMonitorData(JSONObject jsonObject) {
        String adMonitor = jsonObject.toString();
        if (!TextUtils.isEmpty(adMonitor)) {
            impr_url = jsonObject.optJSONArray("impr_url");
            click_url = jsonObject.optJSONArray("click_url");
            inst_downstart_url = jsonObject.optJSONArray("inst_downstart_url");
            inst_downsucc_url = jsonObject.optJSONArray("inst_downsucc_url");
            inst_installstart_url = jsonObject.optJSONArray("inst_installstart_url");
            inst_installsucc_url = jsonObject.optJSONArray("inst_installsucc_url");
            deeplinkstart_url = jsonObject.optJSONArray("deeplinkstart_url");
            deeplinksucc_url = jsonObject.optJSONArray("deeplinksucc_url");
        }
    }


    /**
     * 判断是否有linkadms广告
     */
    @Override
    public String getLinkAd() {
        // Returns the value parseData stored for this unit, or "" when nothing was stored or the
        // unit id is empty.
        if (!TextUtils.isEmpty(mAdUnitId)) {
            String keyMa = mAdUnitId + "_link_ma";
            return (String) SPUtil.get(mContext, keyMa, "");
        } else {
            return "";
        }
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Creates a native-type AdParam on first use, which covers instances rebuilt from a Parcel
     * without params.
     */
    @Override
    public void setParameter(String name, String value) {
        if(mParams == null){
            mParams = new AdParam(mContext, AdEnum.AdType.NATIVE,null);
        }
        mParams.setParameter(name, value);
    }

    /**
     * Also builds the progress relay. The check in handleLandingUrl throws if a download click
     * needing an install check happens before this is called.
     */
    @Override
    public void onEventListener(MIGUAdItemNativeEventListener eventListener) {
        mEventListener = eventListener;
        mInstallPrecent = new InstallPrecent() {
            @Override
            public void getPrecent(int j) {
                if (mEventListener != null) {
                    mEventListener.onAdDownloadPrecent(j);
                }
            }
        };
    }

    /**
     * Returns null when the key is absent. The parsed title field would hold "" in that case.
     */
    @Override
    public String getTitle() {
        String title = null;
        if (mJsonObject.has("title")) {
            title = mJsonObject.optString("title");
        }
        return title;
    }

    @Override
    public String getSubTitle() {
        String subTitle = null;
        if (mJsonObject.has("sub_title")) {
            subTitle = mJsonObject.optString("sub_title");
        }
        return subTitle;
    }

    /**
     * Prefers the locally cached file path when FileCacheUtil has one and the "cacheable"
     * parameter is empty or "true". For example, cacheable "false" returns the remote URL even if
     * a cached copy exists.
     */
    @Override
    public String getImage() {
        String image = mJsonObject.optString("image");
        String cacheImage = FileCacheUtil.getFilePath(mContext, image);
        if (!TextUtils.isEmpty(cacheImage)) {
            String cacheable = mParams.getParameter("cacheable");
            if (TextUtils.isEmpty(cacheable) ? true : Boolean
                    .parseBoolean(cacheable)) {
                image = cacheImage;
            }
        }
        return image;
    }

    @Override
    public String getIcon() {
        String icon = null;
        if (mJsonObject.has("icon")) {
            icon = mJsonObject.optString("icon");
        }
        return icon;
    }

    /**
     * Defaults to "0" when the JSON has no flag, so getAdMark's comparison never sees null.
     */
    @Override
    public String getAdMarkFlag() {
        if (mJsonObject.has("admarkflag")) {
            return mJsonObject.optString("admarkflag");
        } else {
            return "0";
        }
    }

    @Override
    public String getAdType() {
        String adtype = null;
        if (mJsonObject.has("adtype")) {
            adtype = mJsonObject.optString("adtype");
        }
        return adtype;
    }

    /**
     * Flag "2" selects admarkpath, but only if present. Otherwise, or when that key is missing,
     * admark is used, and null results when neither key exists.
     */
    @Override
    public String getAdMark() {
        if (getAdMarkFlag().equals("2")
                && mJsonObject.has("admarkpath")) {
            return mJsonObject.optString("admarkpath");
        } else if (mJsonObject.has("admark")) {
            return mJsonObject.optString("admark");
        } else {
            return null;
        }
    }

    @Override
    public String getAdOwnerFlag() {
        if (mJsonObject.has("adownerflag")) {
            return mJsonObject.optString("adownerflag");
        } else {
            return "0";
        }
    }

    /**
     * Same selection as getAdMark, using adownerflag, adownerpath and adowner.
     */
    @Override
    public String getAdOwner() {
        if (getAdOwnerFlag().equals("2")
                && mJsonObject.has("adownerpath")) {
            return mJsonObject.optString("adownerpath");
        } else if (mJsonObject.has("adowner")) {
            return mJsonObject.optString("adowner");
        } else {
            return null;
        }
    }

    /**
     * Sends impressions at most once. If the JSON has no impr_url key, isExposures stays false, so
     * clicks remain ignored and later calls repeat this check.
     */
    @Override
    public void onExposured(View view) {
        if (isExposures) {
            return;
        }
        if (mJsonObject.has("impr_url")) {
            isExposures = true;
            Log.i(TAG, "曝光成功");
            MonitorUtil.sendMonitor(null,
                    GDTAdUtil.removeGDTFlags(mJsonObject.optJSONArray("impr_url")),mAdUnitId);
            if (mEventListener != null) {
                mEventListener.onAdExposure(new MIGUAdError(71012));
            }
        }
    }

    /**
     * For each click URL, replaces the four placeholders with the recorded coordinates; for
     * example, with down_x 120, IT_CLK_PNT_DOWN_X becomes 120. Unflagged URLs are fired directly
     * and the first flagged URL goes to clickGDTAd. replaceAll treats the placeholders as regexes,
     * which is harmless here because they contain no metacharacters.
     */
    private void click(boolean needCheckInstalled) {
        JSONArray urls = mJsonObject.optJSONArray("click_url");
        boolean gdtHandled = false;
        if (null != urls) {
            String url = "";
            try {
                int length = urls.length();
                String tmpStr;
                for (int i = 0; i < length; i++) {
                    tmpStr = urls.getString(i);
                    url = tmpStr.replaceAll("IT_CLK_PNT_DOWN_X", down_x + "");
                    url = url.replaceAll("IT_CLK_PNT_DOWN_Y",  down_y + "");
                    url = url.replaceAll("IT_CLK_PNT_UP_X", up_x + "");
                    url = url.replaceAll("IT_CLK_PNT_UP_Y", up_y + "");
                    // Only the first flagged URL calls clickGDTAd, which notifies the listener
                    // itself and opens a redirect ad's page, so that page is not opened again below.
                    if (GDTAdUtil.haveGDTFlag(url)) {
                        if (!gdtHandled) {
                            url = GDTAdUtil.removeGDTFlag(url);
                            clickGDTAd(mJsonObject.optString("adtype"), url, needCheckInstalled);
                            gdtHandled = true;
                        }
                    } else {
                        MonitorUtil.startMonitorRequest(url, null);
                    }
                }
            } catch (JSONException e) {
                CatchLog.sendLog(1, e.getMessage(),
                        mParams.getAdUnitId());
            }
        }
        // Skips the landing URL only when a flagged URL was handled for a redirect ad, because
        // clickGDTAd already opened or handed off that page.
        if (!gdtHandled || !"redirect".equalsIgnoreCase(adtype)) {
            handleLandingUrl(needCheckInstalled);
        }
    }

    /**
     * Only a redirect adType opens the given URL, or passes it in ClickReturnData when isBackUrl
     * is set. Every other type just reports the click with null data.
     */
    private void clickGDTAd(String adType, String url, boolean needCheckInstalled) {
        Logger.writeLog(mContext, "click GDT ad", 2);
        AdParam params = mParams;
        JSONArray clickUrls = mJsonObject.optJSONArray("click_url");
        // Coming from click(), the array is non-empty, so this branch mainly depends on adType
        // being non-empty.
        if (!TextUtils.isEmpty(adType) && clickUrls != null
                && clickUrls.length() > 0) {
            // 根据广告内容的adtype进行处理
            if ("redirect".equalsIgnoreCase(adType)) {
                if(!isBackUrl) {
                    MIGUBrowserCustom.openSystemBrowser(mContext, null, url, mParams, null, null, null,getTitle(),getSubTitle());
                    if (mEventListener != null) {
                        mEventListener.onAdClick(adType, null);
                    }
                }else{
                    if (mEventListener != null) {
                        mClickReturnData.setLandgingUrl(url);
                        mEventListener.onAdClick(adType, mClickReturnData);
                    }
                }
            } else {
                Logger.w_dev("Ad_Android_SDK","Invalid adtype of platform 12!");
                if (mEventListener != null) {
                    mEventListener.onAdClick(adType, null);
                }
            }

        } else {
            if (mEventListener != null) {
                mEventListener.onAdClick(adType, null);
            }
            Logger.w_dev("Ad_Android_SDK","Invalid click url of platform 12 ");
        }
    }

    /**
     * Re-reads landing_url from the JSON on every click because the field holds the previous
     * click's substituted values, which no longer contain placeholders.
     */
    private void handleLandingUrl(boolean needCheckInstalled) {
        landing_url = mJsonObject.optString("landing_url");
        // 将xy坐标点对应原数据中的标志替换
        landing_url = landing_url.replaceAll("IT_CLK_PNT_DOWN_X",   down_x + "");
        landing_url = landing_url.replaceAll("IT_CLK_PNT_DOWN_Y",  down_y + "");
        landing_url = landing_url.replaceAll("IT_CLK_PNT_UP_X", up_x + "");
        landing_url = landing_url.replaceAll("IT_CLK_PNT_UP_Y", up_y + "");
        mClickReturnData.setLandgingUrl(landing_url);
        // The redirect and deeplink tests ignore letter case, but the isBackUrl branch below uses
        // exact equals. A mixed-case type with isBackUrl set therefore falls through to the
        // null-data notification.
        if ("redirect".equalsIgnoreCase(adtype) && !isBackUrl) {
            MIGUBrowserCustom.openSystemBrowser(mContext, null, landing_url,
                    mParams,null, mClassName, mActivityBundle,getTitle(),getSubTitle());
        } else if (needCheckInstalled
                && "download".equalsIgnoreCase(adtype)) {
            String alertStr = mParams.getParameter("download_alert");
            boolean showAlert = Boolean.parseBoolean(alertStr);
            if (mInstallPrecent == null) {
                throw new NullPointerException("请调用onEventListener方法，并赋非空值！");
            }
        } else if ("deeplink".equalsIgnoreCase(adtype) && !isBackUrl) {
            // The deep link is started only when DeepLinkUtil accepts it and some activity can
            // handle the intent; otherwise a valid landing URL opens in the browser instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            if (DeepLinkUtil.isDeepLink(deeplink) && DeepLinkUtil.deviceCanHandleIntent(mContext, intent)) {
                mContext.startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(landing_url) && URLUtil.isValidUrl(landing_url)) {
                    MIGUBrowserCustom.openSystemBrowser(mContext, null, landing_url,
                            mParams, null, mClassName, mActivityBundle,getTitle(),getSubTitle());
                }
            }
        } else {
            // With isBackUrl set, the listener receives ClickReturnData for redirect ads and for
            // deeplink ads that have a landing URL. The early return keeps it from being notified
            // twice.
            if (isBackUrl && (("redirect").equals(adtype) || (("deeplink").equals(adtype) && !TextUtils.isEmpty(landing_url)))) {
                if (mEventListener != null) {
                    mEventListener.onAdClick(adtype, mClickReturnData);
                    return;
                }
            }
        }
        // Reached by every path except the early return above and the thrown exception, so the
        // listener gets one click notification with no data.
        if (mEventListener != null) {
            mEventListener.onAdClick(adtype, null);
        }
    }

    /**
     * Stores raw screen coordinates on down and up, and clicks on up only after exposure.
     * Returning true consumes every event, so the view's own click handling does not run.
     */
    private void viewOnTouchListener(View view, boolean needCheckInstalled, int ifTouchMonitors) {
        if (view != null) {
            adView = view;
            adView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View touchedView, MotionEvent motion) {
                    switch (motion.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            down_x = (int) motion.getRawX();
                            down_y = (int) motion.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            up_x = (int) motion.getRawX();
                            up_y = (int) motion.getRawY();
                            if (isExposures) {
                                click(false);
                            }
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Only attaches the touch listener; the actual click happens on a later ACTION_UP.
     */
    @Override
    public void onClick(View view) {
        viewOnTouchListener(view, false, 1);
    }

    /**
     * Sends and notifies only when the JSON carried a non-empty deeplinkstart_url array; otherwise
     * the listener hears nothing.
     */
    @Override
    public void onDeeplinkStart() {
        if (deeplinkstart_url != null && deeplinkstart_url.length() > 0) {
            Log.i(TAG, "deeplinkstart_url succ!");
            MonitorUtil.sendMonitor(null,deeplinkstart_url,mAdUnitId);
            if (mEventListener != null) {
                mEventListener.onDeeplinkStart(new MIGUAdError(71014));

            }
        }
    }

    /**
     * Same rule as onDeeplinkStart, using deeplinksucc_url.
     */
    @Override
    public void onDeeplinkSucc() {
        if (deeplinksucc_url != null && deeplinksucc_url.length() > 0) {
            Log.i(TAG, "deeplinksucc_url succ!");
            MonitorUtil.sendMonitor(null,deeplinksucc_url,mAdUnitId);
            if (mEventListener != null) {
                mEventListener.onDeeplinkSucc(new MIGUAdError(71014));
            }
        }
    }

    /**
     * Before exposure the call is dropped entirely and the coordinates are not stored.
     */
    @Override
    public void onClicked(int IT_CLK_PNT_DOWN_X, int IT_CLK_PNT_DOWN_Y, int IT_CLK_PNT_UP_X, int IT_CLK_PNT_UP_Y,View view) {
        if (isExposures) {
            down_x = IT_CLK_PNT_DOWN_X;
            down_y = IT_CLK_PNT_DOWN_Y;
            up_x = IT_CLK_PNT_UP_X;
            up_y = IT_CLK_PNT_UP_Y;
            click(false);
        }
    }

    @Override
    public String getDuration() {
        return duration;
    }

    @Override
    public String getImgeTextTemplate() {
        String imgeTextTemplate = null;
        if (mJsonObject.has("imge_text_template")) {
            imgeTextTemplate = mJsonObject.optString("imge_text_template");
        }
        return imgeTextTemplate;
    }


    public String getShareTitle() {
        return shareTitle;
    }

    public String getShare_sub_title() {
        return share_sub_title;
    }

    public String getShare_url() {
        return share_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The superclass writes first; the ad's own fields then follow in the order the Parcel
     * constructor reads them. The boolean is stored as the int 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeString(mJsonObject.toString());
        dest.writeString(mClassName);
        dest.writeBundle(mActivityBundle);
        if (isBackUrl) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
    }

    public static final Creator<BootScreenNativeData> CREATOR = new Creator<BootScreenNativeData>() {

        @Override
        public BootScreenNativeData createFromParcel(Parcel source) {
            return new BootScreenNativeData(source);
        }

        @Override
        public BootScreenNativeData[] newArray(int size) {
            return new BootScreenNativeData[size];
        }
    };
    /**
     * The view is built with the given context, while the screen size comes from the ad's own
     * context, because the parameter shadows the field. rootLayout is reused across calls and
     * cleared, so repeated calls leave one full-size FIT_XY image. A drawableId of 0 means no
     * placeholder or error image.
     */
    public void initBootScreenView(Context mContext, final int drawableId) {
        this.mViewContext = mContext;
        mMiguViewWidth = RequestData.getDVW(this.mContext);
        mMiguViewHeight = RequestData.getDVH(this.mContext);
        if (null == rootLayout) {
            rootLayout = new FrameLayout(mViewContext);
        }
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickAdType(rootLayout);
            }
        });
        rootLayout.removeAllViews();
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        ImageView imageView = new ImageView(mViewContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setId(IdUtil.generateViewId());
        if(drawableId != 0){
            Glide.with(mViewContext).load(getImage()).error(drawableId).placeholder(drawableId).into(imageView);
        }else{
            Glide.with(mViewContext).load(getImage()).into(imageView);
        }
        rootLayout.addView(imageView, mLayoutParams);
    }


    /**
     * Picks a start point in 1 to width and 1 to height, and an end point 1 to 5 pixels further
     * right and down. For example, width 1080 and a random value of 0.5 give startX 541 and an
     * endX from 542 to 546. Only redirect and deeplink ads are clicked this way.
     */
    private void onClickAdType(final View view) {
        int startX = (int) (Math.random() * mMiguViewWidth) + 1;
        int startY = (int) (Math.random() * mMiguViewHeight) + 1;
        int endX = (int) (Math.random() * 5) + startX + 1;
        int endY = (int) (Math.random() * 5) + startY + 1;
        if (isRedirectAd() && null != rootLayout) {
            onClicked(startX, startY, endX, endY,rootLayout);
        }

    }
    /**
     * Exact, case-sensitive match. After parseData adtype is at least "", so equals is not called
     * on null.
     */
    private boolean isRedirectAd() {
        return adtype.equals("redirect") || adtype.equals(
                "deeplink");
    }

    /**
     * Fires exposure on every call; after the first successful one, onExposured returns early.
     * Returns null until initBootScreenView has run.
     */
    public FrameLayout getRenderView() {
        if (null != rootLayout) {
            onExposured(rootLayout);
        }
        return rootLayout;
    }
}
