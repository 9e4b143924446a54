package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

/** Tells what to check when the app cannot reach its server (opened from the offline tip). */
public class ImCheckNetHelpActivity extends SwipeBackActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ImCheckNetHelpActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_im_check_net_help;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
    }
}
