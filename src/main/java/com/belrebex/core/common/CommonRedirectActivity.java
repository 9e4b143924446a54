/*
 * Turns incoming intents, either shared content or deep links, into in-app navigation and then
 * finishes itself. ACTION_SEND or ACTION_SEND_MULTIPLE shares become a ForwardMessageVo sent to
 * chat selection, or to login when the session is invalid. Other intents need a valid session and
 * a data Uri. Four schemes go to SchemaController or handleSpecialSchema, and other URIs are
 * resolved by RedirectFactory into a RedirectAction. Unresolved http links open in
 * CommonWebViewActivity, and other unresolved links bring up a prompt to download the app.
 */
package com.belrebex.core.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.qoffice.biz.activity.ActivityDetailActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.uban.ApiConfig;

import java.util.ArrayList;

public class CommonRedirectActivity extends AppBaseActivity implements RedirectListener {
    /**
     * Kept when the resolved action cannot redirect at once; a progress dialog is shown in the
     * meantime.
     */
    private RedirectAction handler;

    /**
     * A null or empty URL is ignored; otherwise it becomes the intent data that onCreate reads.
     */
    public static final void launch(Context c, String url) {
        if (TextUtils.isEmpty(url))
            return;
        Intent intent = new Intent(c, CommonRedirectActivity.class);
        intent.setData(Uri.parse(url));
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final String action = intent.getAction();
        final String type = intent.getType();
        // Shares skip the session check made for links below; the session is checked only after
        // the payload is built, so the payload can travel through login.
        if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            //共享图片功能
            ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                // Text takes precedence over a stream: type 1 carries the text, while a stream
                // becomes type 2 for image MIME types and type 5 otherwise.
                if (!TextUtils.isEmpty(text)) {
                    //其他应用传递文字的消息转发
                    forwardMessageVo.setType(1);
                    forwardMessageVo.setContent(text);
                } else if (uri != null) {
                    // file URIs give their path directly; other URIs are resolved through
                    // DensityUtils.getPathFromUri, and an empty result finishes the activity.
                    String imgPath = uri.toString().startsWith("file") ? uri.getPath() : DensityUtils.getPathFromUri(this, uri);
                    if (!TextUtils.isEmpty(imgPath)) {
                        String[] paths = new String[1];
                        paths[0] = imgPath;
                        forwardMessageVo.setOutSide(true);//标记为外部进入
                        forwardMessageVo.setPaths(paths);
                        if (type.startsWith("image/")) {
                            //处理图片
                            forwardMessageVo.setType(2);
                        } else {
                            forwardMessageVo.setType(5);
                        }
                    } else {
                        finish();
                        return;
                    }
                } else {
                    finish();
                    return;
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)
                    && type != null) {
                ArrayList<Uri> imagesUri = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (imagesUri != null && imagesUri.size() != 0) {
                    // More than nine items are refused with a toast; for example, ten shared
                    // images finish the activity without forwarding anything.
                    if (imagesUri.size() > 9) {
                        showCenterToast(getResources().getString(R.string.you_can_share_nine_pic_most));
                        finish();
                        return;
                    }
                    // Each path is resolved as in the single-item case; the whole batch takes one
                    // type from the intent's MIME type.
                    String[] paths = new String[imagesUri.size()];
                    for (int i = 0; i < imagesUri.size(); i++) {
                        if (imagesUri.get(i).toString().startsWith("file")) {
                            paths[i] = imagesUri.get(i).getPath();
                        } else {
                            paths[i] = DensityUtils.getPathFromUri(this, imagesUri.get(i));
                        }

                    }
                    forwardMessageVo.setOutSide(true);//标记为外部进入
                    forwardMessageVo.setPaths(paths);
                    if (type.startsWith("image/")) {
                        forwardMessageVo.setType(2);
                    } else {
                        forwardMessageVo.setType(5);
                    }
                } else {
                    finish();
                    return;
                }
            } else {
                finish();
                return;
            }

            if (!AccountManager2.getInstance().isSessionValid()) {
                LoginActivity.launchWithMessage(CommonRedirectActivity.this, forwardMessageVo);
            } else {
                SelectChatActivity.launchForward(CommonRedirectActivity.this, forwardMessageVo);
            }
            finish();
            return;
        }

        // Links need a session; without one the user is sent to login and this link is not passed
        // along.
        if (!AccountManager2.getInstance().isSessionValid()) {
            LoginActivity.launch(this);
            finish();
            return;
        }
        Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
            return;
        }

        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            finish();
            return;
        } else if ("native".equals(scheme) || "haxc".equals(scheme) || "hncy".equals(scheme) || "belrebex".equals(scheme)) {
            // For these four schemes the host, compared in lower case, names the action; a missing
            // host finishes the activity.
            String host = uri.getHost() == null ? null : uri.getHost().toLowerCase();
            if (TextUtils.isEmpty(host)) {
                finish();
                return;
            }
            // Built with a null WebView; hosts it does not contain fall through to
            // handleSpecialSchema and then to RedirectFactory.
            SchemaController controller = new SchemaController(this, null);
            if (controller.contains(host)) {
                //haxc 协议先打开首页
                if ("haxc".equals(scheme)) {
                    MainActivity.launch(this);
                }
                // A missing callback parameter becomes an empty string, while a missing data
                // parameter is passed on as null.
                String callback = uri.getQueryParameter("callback");
                if (callback == null) {
                    callback = "";
                }
                String data = uri.getQueryParameter("data");
                controller.onSchemaCall(callback, host, data);
                finish();
                return;
            } else {
                if (handleSpecialSchema(scheme, host, uri)) {
                    finish();
                    return;
                }
            }
        }

        RedirectAction ra = null;
        // http links are matched on the first two pieces of the encoded path split by slashes; for
        // path /x/y these are "" and "x". Other schemes are resolved from the whole Uri.
        if (scheme.startsWith("http")) {
            String encodedPath = uri.getEncodedPath();
            if (!TextUtils.isEmpty(encodedPath)) {
                String[] sps = encodedPath.split("/");
                if (sps != null && encodedPath.length() > 1) {
                    ra = RedirectFactory.fromPath(uri, sps[0], sps[1], this);
                }
            }
        } else {
            ra = RedirectFactory.fromUri(uri, this);
        }
        // Nothing matched: web links open in the in-app web view, and other links show the
        // download prompt, which finishes the activity when dismissed.
        if (ra == null) {
            if (!scheme.startsWith("http")) {
                onAddClick();
            }else {
                CommonWebViewActivity.start(this, uri.toString());
                finish();
            }
            return;
        }

        handler = ra;
        // An action that can run now redirects and finishes; otherwise the activity stays open
        // behind a progress dialog.
        if (ra.canRedirect(this)) {
            ra.redirect(this);
            finish();
        } else {
            showProgressDialog();
        }
    }

    /**
     * Handles the haxc hosts meetsign and activitysign by opening the main screen, then the
     * matching detail screen with the id and code parameters. Returns true for these hosts even
     * when id is missing or not numeric, so the caller still finishes.
     */
    private boolean handleSpecialSchema(String scheme, String host, Uri uri) {
        if ("haxc".equals(scheme)) {
            if ("meetsign".equals(host)) {
                MainActivity.launch(this);
                try {
                    MeetRemindDetailActivity.startWithSignCode(this, Long.parseLong(uri.getQueryParameter("id")), uri.getQueryParameter("code"), true);
                } catch (NumberFormatException e) {
                    // id 参数缺失或格式错误
                }
                return true;
            }

            if ("activitysign".equals(host)) {
                MainActivity.launch(this);
                try {
                    ActivityDetailActivity.startWithSignCode(this, Long.parseLong(uri.getQueryParameter("id")), uri.getQueryParameter("code"), true);
                } catch (NumberFormatException e) {
                    // id 参数缺失或格式错误
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Offers the app download page: confirming opens ApiConfig.APP_DOWNLOAD_URL in a viewer, and
     * any dismissal finishes this activity. The dialog is skipped if the activity is already
     * finishing.
     */
    private void onAddClick() {
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ApiConfig.APP_DOWNLOAD_URL));
                startActivity(intent);
            }
        });
        dialog.setOnDismissListener(dialog1 -> onDialogDismiss(dialog1));
        dialog.setContent(getString(R.string.suport_version));
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void onDialogDismiss(DialogInterface dialogInterface) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
