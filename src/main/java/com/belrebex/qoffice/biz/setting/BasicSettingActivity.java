/*
 * Base for settings screens. It loads the shared preferences in onCreate, then asks the subclass
 * to refresh its views on each resume and to save them on each pause, both only while the account
 * session is valid. Subclasses can use prefs only after calling super.onCreate.
 */
package com.belrebex.qoffice.biz.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zendarel.account.AccountManager2;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

abstract public class BasicSettingActivity extends SwipeBackActivity {

    protected PreferenceUtils prefs;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        prefs = PreferenceUtils.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AccountManager2.getInstance().isSessionValid()) {
            refreshData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AccountManager2.getInstance().isSessionValid()) {
            saveData();
        }
    }

    /**
     * Writes the text only when the view shows none, so a value already shown is kept.
     */
    protected void setTextIfEmpty(TextView textview, String text) {
        if (TextUtils.isEmpty(textview.getText()))
            textview.setText(text);

    }

    /**
     * Returns false here; a subclass overrides it to report an empty message sign.
     */
    protected boolean isMsgSignEmpty() {
        return false;
    }

    abstract protected void refreshData();

    abstract protected void saveData();

}
