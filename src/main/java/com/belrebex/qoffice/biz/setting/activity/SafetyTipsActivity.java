/*
 * Static screen that shows the safety-tips layout with a back button and no data or listeners.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

public class SafetyTipsActivity extends SwipeBackActivity {

    public static void start(Activity context) {
        Intent intent = new Intent(context, SafetyTipsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the content view directly after `super.onCreate`, unlike the other screens, which
        // supply a layout id.
        setContentView(R.layout.safety_tips_setting);
        // Must follow `setContentView`, since the back button lives in the inflated layout.
        initBackButton();
    }

}
