/*
 * Shows a confirm prompt whose wording depends on the type extra, and on confirm or cancel sends
 * the choice to the login repository. For type 2 both choices go to the server. For the other
 * types a refusal only closes the screen, and an approval sends the token. After an approval the
 * screen closes once the request succeeds.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.haxc.R;

/**
 * Confirms a login on another device: type 0, a computer's QR code (its token) scanned here;
 * type 1, an open-platform page's ticket, confirmed with the confirm ticket the check gave; type
 * 2, a web login the server announced, allowed or refused.
 */
public class QrcodeLoginActivity extends AppBaseActivity {
    /**
     * Defaults to 0 when the extra is missing, so a start without a type takes the computer-login
     * path.
     */
    private int type;
    private String token;

    /**
     * Sets only the type, with no token or name.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, QrcodeLoginActivity.class);
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Activity activity, String token, String name) {
        startWithType(activity, token, name, 0);
    }

    public static void startWithType(Activity activity, String token, String name, int type) {
        Intent intent = new Intent(activity, QrcodeLoginActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("token", token);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        token = getIntent().getStringExtra("token");
        String name = getIntent().getStringExtra("name");
        TextView tip = (TextView) findViewById(R.id.qrcode_login_tip);
        // Types 1 and 2 share the web wording; any other type uses the computer wording with the
        // given name, or an empty one when none was passed.
        tip.setText(type == 2 || type == 1 ? getString(R.string.qrcode_login_web)
                : getString(R.string.qrcode_login_pc, name == null ? "" : name));
        findViewById(R.id.qrcode_login_confirm).setOnClickListener(v -> confirm(true));
        findViewById(R.id.qrcode_login_cancel).setOnClickListener(v -> confirm(false));
    }

    private void confirm(boolean allow) {
        if (type == 2) {
            // On success the screen closes. On an error, ErrorHandler passes the message to
            // showError and the screen stays open for another try.
            disposables.add(RepoProvider.getInstance().getLoginRepo().confirmWebLogin2(allow)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(code -> finish(), e -> ErrorHandler.handle((Throwable) e,
                            (errCode, errMsg) -> showError(errMsg))));
            return;
        }
        // For types other than 2, a refusal is not sent to the server; the screen just closes.
        if (!allow) {
            finish();
            return;
        }
        // Closes the screen only when the request succeeds; failures are left to DataCallback.
        DataCallback<Void> done = new DataCallback<Void>(this) {
            @Override
            protected void onDataSuccess(Void data) {
                finish();
            }
        };
        // Type 1 sends the token with the "name" extra. Type 0, and any other type, sends the
        // token with the signed-in account's phone number.
        if (type == 1) {
            RepoProvider.getInstance().getLoginRepo().confirmScanLogin(token,
                    getIntent().getStringExtra("name"), done);
        } else {
            RepoProvider.getInstance().getLoginRepo().confirmTwoDimensionCode(token,
                    AccountManager2.getInstance().getPhone(), done);
        }
    }
}
