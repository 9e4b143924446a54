package com.belrebex.qoffice;

import android.text.TextUtils;
import android.util.Base64;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.exception.NetworkConnectionException;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.BaseApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.cache.PreferenceCache;
import com.zendarel.dp.DbManager;

import java.io.IOException;

import de.greenrobot.event.EventBus;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The app's Application. At the start of the process it sets up the components (AppContext, through
 * BaseApplication), RxJava's global error handler, the event bus, image loading and the server connection,
 * and takes back the login saved by the last session (its user, phone and token) with that account's
 * database, so that the launcher can go straight to the main screen.
 */
public class YbApplication extends BaseApplication {
    private static final String TAG = "YbApplication";

    private static YbApplication instance;

    public static YbApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        RxJavaPlugins.setErrorHandler(YbApplication::onUnhandledError);
        registerActivityLifecycleCallbacks(new ActivityForegroundTracker());
        EventBus.getDefault();
        try {
            Fresco.initialize(this);
        } catch (Throwable e) {
            // Fresco's native loader may not start on this device (no native library folder): Fresco (its pipeline,
            // drawee views and controller builders) is set up with a loader that loads no native library, so
            // screens with images still open; images may stay unloaded.
            DebugLog.info(TAG, "image loading without its native loader: " + e);
            try {
                com.facebook.soloader.SoLoader.setInTestMode();
                Fresco.initialize(this);
            } catch (Throwable e2) {
                DebugLog.info(TAG, "image loading not started: " + e2);
            }
        }
        // The connection pool reads its server from the setting qoffice.aace.server at every connect;
        // the connection's threads start with its first call, and the account manager hands it the
        // logged-in channels once it is first used.
        ConnectionPool.getInstance();

        restoreLogin();
    }

    /**
     * RxJava's global error handler, for an error that no subscriber takes (a subscribe() without an error
     * consumer): a call that failed for want of the network or the server is logged, so that the app goes on
     * offline; any other error goes to the thread's uncaught-exception handler, as with no handler set.
     */
    private static void onUnhandledError(Throwable error) {
        Throwable cause = error instanceof OnErrorNotImplementedException || error instanceof UndeliverableException
                ? error.getCause() : error;
        if (cause instanceof NetworkConnectionException || cause instanceof AceException || cause instanceof IOException) {
            DebugLog.info(TAG, "a call failed with no error handler: " + cause);
            return;
        }
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
    }

    /** The user, phone and token that the last login stored (AccountManager2.login), with its database. */
    private void restoreLogin() {
        PreferenceCache cache = PreferenceUtils.getCache();
        String userId = cache.getString("userid");
        String token = cache.getString("token");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            return;
        }
        SessionManager session = SessionManager.getInstance();
        session.setUserId(userId);
        session.setToken(token);
        String phone = cache.getString("phone");
        if (!TextUtils.isEmpty(phone)) {
            session.setPhone(new String(Base64.decode(phone, Base64.DEFAULT)));
        }
        DbManager.getInstance().open(userId);
    }
}
