/*
 * Shows a web page in a single CommonWebviewFragment held in the base_web_container view. The
 * static start methods build one intent with the address and add only the extras each caller
 * needs. onCreate reads back the address, token and post-token flag for the fragment, always with
 * its title bar shown. A title extra is pushed once the fragment's view exists, activity results
 * are passed to the fragment, and back is offered to the page before the screen closes.
 */
package com.belrebex.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * The screen that shows a web page (CommonWebviewFragment). The page's address and how to open it
 * (login token, org, title bar) come in the intent; back goes back in the page's history first.
 */
public class CommonWebViewActivity extends SwipeBackActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_ORG_ID = "orgId";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_POST_TOKEN = "postToken";
    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_COOKIE = "cookie";
    public static final String EXTRA_SHOW_MENU = "showMenu";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_CLOSE_REFRESH = "closeRefresh";
    public static final String EXTRA_OPTIMIZE = "optimize";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";

    /**
     * Set in onCreate, either to the fragment the manager restored or to a new one; every later
     * callback here uses it.
     */
    private CommonWebviewFragment fragment;

    /**
     * Every start path goes through here. A context that is not an activity has no task to start
     * into, so the new-task flag is added. With an activity, the new screen joins that activity's
     * task.
     */
    private static Intent intent(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, String url) {
        context.startActivity(intent(context, url));
    }

    /** Opens the page with title as the screen's title (the settings' FAQ, the card scan's tips). */
    public static void start(Context context, String url, String title) {
        context.startActivity(intent(context, url).putExtra(EXTRA_TITLE, title));
    }

    public static void start(Context context, String url, long orgId) {
        context.startActivity(intent(context, url).putExtra(EXTRA_ORG_ID, orgId));
    }

    /**
     * Fills orgId with 0 and action with an empty string.
     */
    public static void start(Context context, String url, boolean cookie, boolean showMenu) {
        start(context, url, cookie, showMenu, 0, "");
    }

    /**
     * All four extras are put even when they hold those defaults.
     */
    public static void start(Context context, String url, boolean cookie, boolean showMenu, long orgId, String action) {
        context.startActivity(intent(context, url)
                .putExtra(EXTRA_COOKIE, cookie)
                .putExtra(EXTRA_SHOW_MENU, showMenu)
                .putExtra(EXTRA_ORG_ID, orgId)
                .putExtra(EXTRA_ACTION, action));
    }

    /**
     * Of these extras, onCreate passes only the token and the post-token flag on to the fragment.
     */
    public static void startWithToken(Context context, String url, String token, boolean postToken, String appId,
                                      long orgId, String closeRefresh, boolean optimize) {
        context.startActivity(intent(context, url)
                .putExtra(EXTRA_TOKEN, token)
                .putExtra(EXTRA_POST_TOKEN, postToken)
                .putExtra(EXTRA_APP_ID, appId)
                .putExtra(EXTRA_ORG_ID, orgId)
                .putExtra(EXTRA_CLOSE_REFRESH, closeRefresh)
                .putExtra(EXTRA_OPTIMIZE, optimize));
    }

    /**
     * Needs an Activity because the result comes back to it under the caller's request code.
     */
    public static void startActivityForResult(Activity activity, String url, long orgId, int requestCode) {
        activity.startActivityForResult(intent(activity, url).putExtra(EXTRA_ORG_ID, orgId), requestCode);
    }

    public static void startWithType(Activity activity, String url, int type) {
        activity.startActivity(intent(activity, url).putExtra(EXTRA_TYPE, type));
    }

    public static void startWebView(Context context, String url, long userId) {
        context.startActivity(intent(context, url).putExtra(EXTRA_USER_ID, userId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_web_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment into the container, so it is
        // looked up first; adding another would stack a second page.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.base_web_container);
        if (existing instanceof CommonWebviewFragment) {
            fragment = (CommonWebviewFragment) existing;
        } else {
            Intent intent = getIntent();
            fragment = CommonWebviewFragment.newInstance(intent.getStringExtra(EXTRA_URL),
                    intent.getStringExtra(EXTRA_TOKEN), intent.getBooleanExtra(EXTRA_POST_TOKEN, false), true);
            // commitNow runs the transaction before onCreate returns, so the fragment is attached
            // when onPostCreate and later callbacks use it.
            getSupportFragmentManager().beginTransaction().add(R.id.base_web_container, fragment).commitNow();
        }
    }

    /** The caller's title shows on the page's bar (its view is made by now) until the page gives its own. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // When no title was given, the bar keeps what the page itself sets.
        if (getIntent().getStringExtra(EXTRA_TITLE) != null) {
            fragment.updateTitle(getIntent().getStringExtra(EXTRA_TITLE));
        }
    }

    /** The screens a page's bridge call started answer the page through its fragment. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatchActivityResult(fragment, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // handleBackPressed returns false once the page has no history left, and then the screen
        // closes as usual.
        if (fragment == null || !fragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
