/*
 * Turns the text of a scanned QR code into an action inside the app. handleResult parses the text
 * as a URI and checks a series of branches keyed on its host. For the app's QR host these are
 * meeting or activity sign-in, joining a group, opening a person's details, a nested scheme call
 * handed to SchemaController, and web login. Other fixed hosts start a ticket or token login or
 * open a web view. Text that matches no branch opens in a web view if it parses as a URL, or
 * otherwise appears in a dialog. The processing flag marks a scan as being handled, and requesting
 * stops a second sign-in while one is in flight; results arrive through DataCallback or Rx
 * observers, which hide the loading UI and may finish the hosting activity.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.account.AccountManager2;
import com.zendarel.remote2.MeetingInviteManager;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.ValuePair;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.component.AppContext;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.core.eventbus.ActivityChangeEvent;
import com.belrebex.core.eventbus.MeetChangeEvent;
import com.belrebex.qoffice.biz.activity.data.ActivityRepository;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.im.AddGroupActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindHelper;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import java.net.URL;

/**
 * Bound to one Activity, which supplies strings and dialogs, launches the next screen and is
 * finished once a branch succeeds.
 */
public class QrCodeHandler {
    /**
     * Loading indicators are only shown when this is an AppBaseActivity; every other use needs it
     * non-null.
     */
    private Activity activity;
    /**
     * Set true at the start of each non-empty scan and exposed through getProcessing and
     * setProcessing, so the caller can read it and reset it.
     */
    private boolean processing;
    /**
     * Guards signMeet and signActivity: set before the request and cleared by onComplete or by the
     * error path.
     */
    private boolean requesting = false;

    public QrCodeHandler(Activity activity) {
        this.activity = activity;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    public boolean getProcessing() {
        return processing;
    }

    /**
     * An empty result returns at once and leaves processing untouched. closeActivity decides
     * whether the group, person, login and ticket branches finish the activity after launching
     * their screen; the sign-in branches finish it either way.
     */
    public void handleResult(String result, boolean closeActivity) {

        if (TextUtils.isEmpty(result)) {
            return;
        }

        // Set before any branch runs, so even text that later falls through to the dialog counts
        // as in progress until the dialog is dismissed.
        processing = true;

        Uri uri = Uri.parse(result);
        if (null != uri) {
            String host = uri.getHost();
            // isQrCodeHost accepts the configured host or any subdomain of it, ignoring case.
            if (!TextUtils.isEmpty(host) && isQrCodeHost(host)) {
                String cmd = uri.getQueryParameter("cmd");
                // Both sign commands need an id and a code that decryptCode accepts; if either
                // comes back empty, control falls through to the group check instead of returning.
                if (!TextUtils.isEmpty(cmd) && ("meetsign".equals(cmd) || "activitysign".equals(cmd))) {
                    String id = uri.getQueryParameter("id");
                    String meetCode = uri.getQueryParameter("code");
                    String code = MeetRemindHelper.decryptCode(id, meetCode);
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(code)) {
                        if ("meetsign".equals(cmd)) {
                            signMeet(id, code);
                        } else if ("activitysign".equals(cmd)) {
                            signActivity(id, code);
                        }
                        return;
                    }
                }
                // joinGroup returns false when userId, groupId or token is missing or groupId is
                // not a non-zero number, so the scan goes on to the uid check.
                String groupId = uri.getQueryParameter("groupId");
                if (!TextUtils.isEmpty(groupId)) {
                    final String qrUserId = uri.getQueryParameter("userId");
                    final String qrEncryCode = uri.getQueryParameter("token");
                    if (joinGroup(qrUserId, groupId, qrEncryCode, closeActivity)) {
                        return;
                    }
                }

                // A uid parameter rules out the nested data branch; if openPersonDetail rejects
                // the uid, control still reaches the weblogin path check below.
                final String uid = uri.getQueryParameter("uid");
                if (!TextUtils.isEmpty(uid)) {
                    if (openPersonDetail(uid, closeActivity)) {
                        return;
                    }
                } else {
                    String schemeData = uri.getQueryParameter("data");
                    if (!TextUtils.isEmpty(schemeData)) {
                        Uri uri_scheme = Uri.parse(schemeData);
                        if (null != uri_scheme) {
                            final String scheme = uri_scheme.getScheme();
                            if (!TextUtils.isEmpty(scheme) && ("native".equals(scheme) || "workapp".equals(scheme) || "haxc".equals(scheme) || "hncy".equals(scheme) || "belrebex".equals(scheme))) {
                                final String h = uri_scheme.getHost();

                                if (!TextUtils.isEmpty(h)) {
                                    // Lower-cased before lookup, so a host of "SomeHost" resolves
                                    // to the same API as "somehost".
                                    String hostCap = h.toLowerCase();
                                    final SchemaController jsApis = new SchemaController(activity, null);
                                    if (jsApis.contains(hostCap)) {
                                        // The haxc scheme also brings up MainActivity before the
                                        // API call is made.
                                        if ("haxc".equals(scheme)) {
                                            MainActivity.launch(activity);
                                        }
                                        String callback = uri_scheme.getQueryParameter("callback");
                                        // A missing callback is passed as an empty string rather
                                        // than null.
                                        callback = callback != null ? callback : "";
                                        String data = uri_scheme.getQueryParameter("data");
                                        jsApis.onSchemaCall(callback, hostCap, data);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }

                // Web login from the app's own host needs "weblogin" somewhere in the path and a
                // non-empty token.
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path) && path.contains("weblogin")) {
                    final String token = uri.getQueryParameter("token");
                    if (!TextUtils.isEmpty(token)) {
                        showLoadingMessage(activity.getString(R.string.qrcode_handling));
                        // Sends the scanned token with the current account's phone; the name
                        // returned on success is shown on the login confirmation screen.
                        RepoProvider.getInstance().getLoginRepo().scanTwoDimensionCode(token, AccountManager2.getInstance().getPhone(), new DataCallback<String>(activity) {
                            @Override
                            public void onException(int code, String message) {
                                super.onException(code, message);
                                hideLoading();
                                // After a failure the flag is cleared a second later, so the same
                                // scan is not handled again at once.
                                clearProcessingLater();
                            }

                            @Override
                            public void onDataSuccess(String name) {
                                hideLoading();
                                QrcodeLoginActivity.start(QrCodeHandler.this.activity, token, name);
                                if (closeActivity) {
                                    QrCodeHandler.this.activity.finish();
                                }
                            }
                        });
                        return;
                    }
                }

            } else if (!TextUtils.isEmpty(host) && host.equals("pis.baiwang.com")) {
                // Only an encodeID parameter selects this branch; the full scanned text, not just
                // the code, is opened in the web view with type 1.
                String code = uri.getQueryParameter("encodeID");
                if (!TextUtils.isEmpty(code)) {
                    CommonWebViewActivity.startWithType(activity, result, 1);
                    return;
                }

            } else if (!TextUtils.isEmpty(host) && (host.equals("open.portal.example") || host.equals("open.portal-net.example"))) {
                // The ticket from either portal host is checked by checkScanLogin, and the
                // returned name opens the login screen with type 1.
                final String ticket = uri.getQueryParameter("ticket");
                if (!TextUtils.isEmpty(ticket)) {
                    showLoadingMessage(activity.getString(R.string.qrcode_handling));
                    RepoProvider.getInstance().getLoginRepo().checkScanLogin(ticket, new DataCallback<String>(activity) {
                        @Override
                        protected void onDataSuccess(String name) {
                            loginWithTicket(name);
                        }

                        // A plain helper rather than an override; only onDataSuccess calls it.
                        protected void loginWithTicket(String name) {
                            hideLoading();
                            QrcodeLoginActivity.startWithType(QrCodeHandler.this.activity, ticket, name, 1);
                            if (closeActivity) {
                                QrCodeHandler.this.activity.finish();
                            }
                        }

                        @Override
                        public void onException(int code, String message) {
                            super.onException(code, message);
                            hideLoading();
                            clearProcessingLater();
                        }
                    });
                    return;
                }

            } else if (!TextUtils.isEmpty(host) && host.equalsIgnoreCase("login.portal.example")
                    && uri.getPath() != null && uri.getPath().startsWith("/l")) {
                // Host is compared ignoring case and the path only has to start with "/l", so
                // "/l/abc" and "/login" both match.
                final String token = uri.getQueryParameter("token");
                if (!TextUtils.isEmpty(token)) {
                    showLoadingMessage(activity.getString(R.string.qrcode_handling));
                    RepoProvider.getInstance().getLoginRepo().scanTwoDimensionCode(token, AccountManager2.getInstance().getPhone(), new DataCallback<String>(activity) {
                        @Override
                        public void onException(int code, String message) {
                            super.onException(code, message);
                            hideLoading();
                            clearProcessingLater();
                        }

                        @Override
                        public void onDataSuccess(String name) {
                            hideLoading();
                            QrcodeLoginActivity.start(QrCodeHandler.this.activity, token, name);
                            if (closeActivity) {
                                QrCodeHandler.this.activity.finish();
                            }
                        }
                    });
                    return;
                }
            }
        }

        // Reached whenever no branch returned, including a recognised host whose parameters were
        // missing or rejected.
        boolean isUrl = false;
        try {
            // only checks whether the text parses as a URL
            new URL(result);
            isUrl = true;
        } catch (Exception e) {
            // A failed parse only leaves isUrl false; plain text such as "hello" has no protocol
            // and throws here.
            e.printStackTrace();
        }
        if (isUrl) {
            // Returns without clearing processing.
            CommonWebViewActivity.start(activity, result);
            return;
        }

        // Shows the raw scanned text so the user can read a code the app does not understand.
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText(activity.getString(R.string.qrcode_result));

        TextView textView = (TextView) View.inflate(activity, com.belrebex.haxc.R.layout.dialog_text_view, null);
        textView.setText(result);
        dialog.setCustomView(textView);
        dialog.setConfirmText(activity.getString(R.string.qrcode_goNet));
        if (!isUrl) {
            // Reached only with isUrl false, so the dialog ends with a single button labelled
            // confirm.
            dialog.setSingleButton();
            dialog.setConfirmText(activity.getString(R.string.confirm));
        }

        dialog.show();
        // The only place in handleResult that clears processing, once the user closes the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                processing = false;
            }
        });
    }

    /**
     * Both sides are lower-cased; with a configured host of "qr.example", "QR.Example" and
     * "a.qr.example" match, but "badqr.example" does not, because the suffix test needs the
     * leading dot.
     */
    private static boolean isQrCodeHost(String host) {
        String expected = ApiConfig.QRCODE_HOST.toLowerCase();
        String actual = host.toLowerCase();
        return actual.equals(expected) || actual.endsWith("." + expected);
    }

    /**
     * Resets processing after 1000 ms, but skips the reset if the activity is null or already
     * finishing by then.
     */
    private void clearProcessingLater() {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                processing = false;
            }
        }, 1000);
    }

    /**
     * id must be numeric text because Long.valueOf parses it; a call made while another sign-in is
     * pending is ignored.
     */
    private void signMeet(final String id, String code) {
        if (requesting) return;
        requesting = true;
        showLoadingMessage(activity.getString(R.string.qrcode_handling));
        MeetingInviteManager.getInstance().signMeetingByCode(Long.valueOf(id), code).compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<ValuePair<Integer, Long>>() {
                    @Override
                    public void onComplete() {
                        requesting = false;
                    }

                    @Override
                    public void onNext(final ValuePair<Integer, Long> msg) {
                        // A first value of 0 posts a MeetChangeEvent for this meeting so other
                        // listeners can update it.
                        if (msg.getFirst() == 0) {
                            EventBus.getDefault()
                                    .post(new MeetChangeEvent(Long.valueOf(id), 3, true));
                        }

                        // The status is shown a second later, after this activity has been
                        // finished below; both values of the pair go to showMeetSignStatus.
                        ThreadUtils.postDelayed(() -> showResult(msg), 1000);
                        hideLoading();
                        // Finishes the activity whatever closeActivity says.
                        activity.finish();
                    }

                    private void showResult(ValuePair<Integer, Long> msg) {
                        MeetRemindHelper.showMeetSignStatus(msg.getFirst(), msg.getSecond());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ErrorHandler reduces the throwable to a code and message that are passed
                        // to showError.
                        ErrorHandler.handleMeetSignError(e, (code, errorMsg) -> {
                            showError(code, errorMsg);
                        });
                    }

                    private void showError(Integer code, String errorMsg) {
                        // Known codes are replaced by local strings (closed, not allowed, invalid
                        // QR); any other code keeps the message from ErrorHandler.
                        if (code == 1007 || code == 1015) {
                            errorMsg = activity.getString(com.belrebex.haxc.R.string.meet_sign_be_closed);
                        } else if (code == 1004 || code == 1014) {
                            errorMsg = activity.getString(com.belrebex.haxc.R.string.meet_sign_not_allow);
                        } else if (code == 1011) {
                            errorMsg = activity.getString(com.belrebex.haxc.R.string.meet_sign_qr_invalid);
                        }
                        hideLoading();
                        ToastUtils.show(AppContext.getContext(), errorMsg);
                        clearProcessingLater();
                        // Reset here because an Rx observer gets onComplete or onError, not both,
                        // so onComplete will not run after a failure.
                        requesting = false;
                    }
                });

    }

    /**
     * Follows signMeet step by step but signs in to an activity through ActivityRepository, posts
     * ActivityChangeEvent on success and shows error messages unchanged.
     */
    private void signActivity(final String id, String code) {
        if (requesting) return;
        requesting = true;
        showLoadingMessage(activity.getString(R.string.qrcode_handling));
        ActivityRepository.getInstance()
                .signIn(Long.valueOf(id), code).compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<com.belrebex.base.core.utils.Pair<Integer, Long>>() {
                    @Override
                    public void onComplete() {
                        requesting = false;
                    }

                    @Override
                    public void onNext(final com.belrebex.base.core.utils.Pair<Integer, Long> msg) {
                        if (msg.getFirst() == 0) {
                            EventBus.getDefault()
                                    .post(new ActivityChangeEvent(true));
                        }

                        ThreadUtils.postDelayed(() -> showResult(msg), 1000);
                        hideLoading();
                        activity.finish();

                    }

                    // Reuses the meeting sign-in status display for activity results.
                    private void showResult(com.belrebex.base.core.utils.Pair<Integer, Long> msg) {
                        MeetRemindHelper.showMeetSignStatus(msg.getFirst(), msg.getSecond());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleActivitySignError(e, (code, errorMsg) -> {
                            showError(code, errorMsg);
                        });
                    }

                    // Unlike the meeting path, no code is remapped; the message from ErrorHandler
                    // is shown as given.
                    private void showError(Integer code, String errorMsg) {
                        hideLoading();
                        ToastUtils.show(AppContext.getContext(), errorMsg);
                        clearProcessingLater();
                        requesting = false;
                    }
                });

    }

    /**
     * Returns true once a screen is opened. A group already known locally opens its chat with type
     * 2; otherwise AddGroupActivity gets the inviter and token, and closeActivity is not applied
     * on that path.
     */
    private boolean joinGroup(String userId, String groupId, String encryCode, boolean closeActivity) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(encryCode)) {
            return false;
        }
        long qrGroupId = 0;
        try {
            // A parse failure leaves qrGroupId at 0, so non-numeric ids are rejected by the check
            // below just like "0".
            qrGroupId = Long.valueOf(groupId);
        } catch (Exception e) {
        }
        if (qrGroupId == 0) {
            return false;
        }
        if (RepoProvider.getInstance().getFriendRepo().getGroup(qrGroupId) != null) {
            ChatDetailActivity.start(activity, groupId, 2);
            if (closeActivity) {
                activity.finish();
            }
            return true;
        } else {
            AddGroupActivity.start(activity, Long.valueOf(groupId), userId, encryCode);
            return true;
        }
    }

    /**
     * Returns false for an empty, non-numeric or zero uid so the caller keeps looking for another
     * branch; otherwise it starts the request and returns true before the result arrives.
     */
    private boolean openPersonDetail(final String uid, final boolean closeActivity) {
        if (!TextUtils.isEmpty(uid)) {
            long qrUid = 0;
            try {
                qrUid = Long.parseLong(uid);
            } catch (Exception e) {
            }
            if (qrUid != 0) {
                showLoading();
                // The original uid text, not the parsed number, is sent and later passed to
                // PersonDetailActivity together with the returned value.
                RepoProvider.getInstance().getFriendDataRepo().getFriendRemark(String.valueOf(uid), new DataCallback<String>(activity) {
                    @Override
                    public void onDataSuccess(String mobile) {
                        hideLoading();
                        PersonDetailActivity.startWithMobile(QrCodeHandler.this.activity, mobile, uid, "", SourceEnum.SOURCE_SCAN);
                        if (closeActivity) {
                            QrCodeHandler.this.activity.finish();
                        }
                    }

                    @Override
                    public void onException(int code, String message) {
                        super.onException(code, message);
                        hideLoading();
                        clearProcessingLater();
                    }

                });
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the plain progress dialog; like the two helpers below, it does nothing for an activity
     * that is not an AppBaseActivity.
     */
    private void showLoading() {
        if (null != activity && activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).showProgressDialog();
        }
    }

    /**
     * Same as showLoading but with a message, used by the login and sign-in requests.
     */
    private void showLoadingMessage(String message) {
        if (null != activity && activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).showProgressMessage(message);
        }
    }

    /**
     * Each request path calls this on success and on failure so the dialog does not stay open.
     */
    private void hideLoading() {
        if (null != activity && activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).hideProgressDialog();
        }
    }
}
