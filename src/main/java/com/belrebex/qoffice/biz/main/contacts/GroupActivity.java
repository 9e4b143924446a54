/*
 * Opens a screen that hosts a GroupFragment in its content area, with a back button. start
 * launches it from any context, and onCreate sets the layout and binds views before adding the
 * fragment.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.belrebex.base.core.MBaseActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.main.contacts.fragment.GroupFragment;

public class GroupActivity extends MBaseActivity {

    public static void start(Context ctx) {
        // The context must be able to start activities. A non-activity context would also need a
        // new-task flag, which is not added here.
        ctx.startActivity(new Intent(ctx, GroupActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group);

        ButterKnife.bind(this);
        initBackButton();

        final FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Puts a new GroupFragment on each onCreate, including after recreation.
        // commitAllowingStateLoss keeps the commit from throwing if the state has already been
        // saved.
        ft.replace(R.id.content_layout, new GroupFragment());
        ft.commitAllowingStateLoss();
    }
}
