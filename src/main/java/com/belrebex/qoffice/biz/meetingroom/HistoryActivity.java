/*
 * Takes a history type from its Intent and puts a FragmentBookList for that type into its fragment
 * container.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.meetingroom.fragment.FragmentBookList;

/**
 * The past bookings (type 1) or past approvals (type 2) of the user, in a FragmentBookList.
 */
public class HistoryActivity extends SwipeBackActivity {

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the existing fragment, so adding it
        // only on a fresh start avoids a second copy. A missing type defaults to 1.
        if (savedInstanceState == null) {
            int type = getIntent().getIntExtra("type", 1);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, FragmentBookList.newInstance(type, true))
                    .commit();
        }
    }
}
