package com.belrebex.core.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.base.core.utils.ResultPair;
import com.belrebex.core.common.jsbridge.CallbackHandler;
import com.belrebex.core.common.jsbridge.ProxyWebview;
import com.belrebex.core.common.jsbridge.ResponeUtil;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.core.common.jsbridge.model.SelectFileModel;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.zendarel.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app's web screens share, whichever web view shows the page: the title bar, back and
 * close buttons, the loading bar and error view, the open-with-token options, and the bridge.
 * A page calls the bridge by navigating to native://action?callback=id&data=json (also haxc:,
 * hncy:, belrebex:); the action runs on the SchemaController and its answer goes back to the page
 * through window.JSBridge.onSuccess.
 */
public abstract class RootWebViewFragment extends Fragment implements View.OnClickListener {

    public static final String KEY_URL = "url";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_POST_TOKEN = "postToken";
    public static final String KEY_SHOW_TITLE_BAR = "showTitleBar";
    private static final int REQUEST_CHOOSE_FILE = 0x7e01;

    /** The request code each bridge action starts its screen with (SchemaController), and the action. */
    private static final Map<Integer, String> RESULT_HOSTS = new HashMap<>();
    static {
        String[] pairs = ("113 msgshare 114 selectpic 115 photo 116 selectmembers 118 schedule 119 selectdepartments 129 selectcity"
                + " 130 selectindustry 132 camerascan 135 photo2 136 cascadedataselect 137 selectalluser 138 commenttool 139 opensingleredpacket"
                + " 140 selectuserandbranch 141 createcalendar 142 createremind 143 creatematter 144 createmeeting"
                + " 146 outershare 122 savefile 125 selectfile 126 selectfile 127 selectfile 123 videorecord 124 audiorecord 134 autograph 145 documentmark").split(" ");
        for (int i = 0; i < pairs.length; i += 2) {
            RESULT_HOSTS.put(Integer.valueOf(pairs[i]), pairs[i + 1]);
        }
    }

    /** The open web screens, oldest first; a page may answer its opener through it. */
    public static final List<RootWebViewFragment> webViewFragments = new ArrayList<>();

    protected ProgressBar progressBar;
    protected View errorView;
    protected View actionView;
    protected View backButton;
    protected View titleBar;
    protected TextView titleView;
    protected View customView;
    protected PopupWindow popup;
    protected boolean keepActionView;
    protected boolean showTitleBar = true;
    protected String lastUrl = "";
    protected String token;
    protected boolean postToken;
    protected ProxyWebview proxyWebview;
    protected SchemaController schemaController;
    protected final Map<String, CallbackHandler> callbackHandlers = new HashMap<>();

    /** 0: page started, the bar creeps towards 90; 1: page finished, the bar fills and hides. */
    protected final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (progressBar == null) {
                return;
            }
            if (msg.what == 0) {
                int progress = progressBar.getProgress();
                if (progress < 90) {
                    progressBar.setProgress(progress + 10);
                    sendEmptyMessageDelayed(0, 100);
                }
            } else {
                removeMessages(0);
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    /** Loads the page into the subclass's web view and sets up the bridge. */
    public abstract void initWebView(String url);

    /** Back within the page history; false when there is nothing to go back to. */
    public abstract boolean handleBackPressed();

    /** The file the page asked for, or null when the user chose none. */
    public abstract void onFileChosen(Uri result);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webViewFragments.add(this);
        Bundle args = getArguments();
        if (args != null) {
            token = args.getString(KEY_TOKEN);
            postToken = args.getBoolean(KEY_POST_TOKEN);
            showTitleBar = args.getBoolean(KEY_SHOW_TITLE_BAR, true);
        }
    }

    @Override
    public void onDestroy() {
        progressHandler.removeCallbacksAndMessages(null);
        webViewFragments.remove(this);
        super.onDestroy();
    }

    public ProxyWebview getProxyWebview() {
        return proxyWebview;
    }

    protected String getUrl() {
        Bundle args = getArguments();
        return args == null ? "" : args.getString(KEY_URL, "");
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (!handleBackPressed() && getActivity() != null) {
                getActivity().finish();
            }
        } else if (v == actionView && getActivity() != null) {
            getActivity().finish();
        }
    }

    protected void onUrlChanged(String url) {
        lastUrl = url;
    }

    protected void updateTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void onHttpPageFinished() {
    }

    /**
     * Bridge calls are run here and not loaded; http(s) pages load in the web view; other schemes
     * (tel:, mailto: …) go to the app that handles them.
     */
    protected boolean handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        if ("native".equals(scheme) || "haxc".equals(scheme) || "hncy".equals(scheme) || "belrebex".equals(scheme)) {
            String host = uri.getHost() == null ? null : uri.getHost().toLowerCase();
            if (schemaController != null && schemaController.contains(host)) {
                String callback = uri.getQueryParameter("callback");
                if (callback == null) {
                    callback = "";
                }
                Object result = schemaController.onSchemaCall(callback, host, uri.getQueryParameter("data"));
                if (result instanceof CallbackHandler) {
                    callbackHandlers.put(host, (CallbackHandler) result);
                } else if (result != null) {
                    ResponeUtil.callJsNew(proxyWebview, callback, result);
                }
            }
            return true;
        }
        if (scheme.startsWith("http") || "file".equals(scheme) || "javascript".equals(scheme)) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException ignored) {
            // nothing on the device handles it
        }
        return true;
    }

    /** Videos play in the player; other files are downloaded; what is not on the web opens outside. */
    protected void handleDownload(String url, String mimetype) {
        HashMap<String, String> headers = new HashMap<>();
        if (mimetype != null && mimetype.startsWith("video/")) {
            playVideo(url, headers);
        } else if (url != null && url.startsWith("http")) {
            startDownload(url, headers);
        } else {
            showExternalPage();
        }
    }

    void playVideo(String videoUrl, HashMap<String, String> headerMap) {
    }

    void openPlayer() {
    }

    void startDownload(String url, HashMap<String, String> headers) {
    }

    void showExternalPage() {
    }

    protected void onWebViewLongClick() {
    }

    protected void onImageLongClick(String imageUrl) {
    }

    protected void afterPause() {
    }

    protected void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            startActivityForResult(intent, REQUEST_CHOOSE_FILE);
        } catch (ActivityNotFoundException e) {
            onFileChosen(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_FILE) {
            onFileChosen(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        }
        CallbackHandler handler = callbackHandlers.get(RESULT_HOSTS.get(requestCode));
        if (resultCode == Activity.RESULT_OK && handler != null) {
            handler.onCallback(resultValue(requestCode, data));
        } else if (requestCode == 118 && handler != null) {
            // the schedule's form left unsaved: the page hears that none was built
            handler.onCallback(false);
        }
    }

    /** What the started screen hands back, as its action's handler takes it (null for the done-only ones). */
    private static Object resultValue(int requestCode, Intent data) {
        switch (requestCode) {
            case 113: case 116: case 119: case 137:
                return IntentWrapper.getExtra(data, "userList");
            case 140:
                return new ResultPair<>(IntentWrapper.getExtra(data, "userList"), IntentWrapper.getExtra(data, "branchList"));
            case 129:
                return data.getSerializableExtra("h5AreaInfo");
            case 130:
                return data.getSerializableExtra("h5selectIndustry");
            case 132:
                return data.getStringExtra("data");
            case 136:
                return data.getStringArrayListExtra("selected");
            case 139:
                return data.getLongExtra("packetId", 0);
            case 118:
                return true;
            case 134:
                Map<String, String> signature = new HashMap<>();
                signature.put("path", data.getStringExtra("path"));
                return signature;
            case 138:
                return JsonUtils.toJson(data.getSerializableExtra("commentObject"));
            case 145:
                return data.getSerializableExtra("documentMark");
            case 114:
                return data == null ? null : data.getStringArrayExtra(MultiPictureSelectorActivity.BITMAP_URLS);
            case 122:
                return data.getStringArrayExtra("paths");
            case 123: case 124:
                Map<String, Object> clip = new HashMap<>();
                clip.put("path", data.getStringExtra("path"));
                clip.put("url", data.getStringExtra("url"));
                return clip;
            case 125: case 126: case 127:
                SelectFileModel model = new SelectFileModel();
                model.diskVo = data.getParcelableExtra("info");
                model.type = requestCode - 124;
                model.path = data.getStringArrayExtra(requestCode == 125 ? MultiPictureSelectorActivity.BITMAP_URLS : "paths");
                return model;
            default:
                return null;
        }
    }

    /** Receives the page's HTML (window.HTMLOUT.processHTML) for internal pages. */
    public class HtmlInterface {
        @JavascriptInterface
        public void processHTML(String html) {
            // the app keeps no copy of the page
        }
    }
}
