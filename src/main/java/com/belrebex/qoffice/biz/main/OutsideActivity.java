package com.belrebex.qoffice.biz.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.main.contacts.ContactsTab;

/**
 * The main screen's tabs asked for from a page: 0 shows the contacts tab on a screen of its own, over the page;
 * 1 goes to the agenda tab of the main screen.
 */
public class OutsideActivity extends AppBaseActivity {
    private static final String EXTRA_TYPE = "type";

    public static void start(Context context, int type) {
        if (type == 1) {
            MainActivity.launchWorkbench(context, 0);
            return;
        }
        Intent intent = new Intent(context, OutsideActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ContactsTab())
                    .commit();
        }
    }
}
