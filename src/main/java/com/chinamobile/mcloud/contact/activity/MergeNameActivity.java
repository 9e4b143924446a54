/*
 * Lists groups of device contacts, one row per group with its key and size, read from DataHolder
 * under the name groupsKey() returns, so a subclass can show another kind of group. The merge
 * button copies the groups and hands them to ContactFacade.importContacts one at a time, each
 * success starting the next. When none are left, a toast reports the merge and the screen closes.
 * The map must be in DataHolder before this activity starts.
 */
package com.chinamobile.mcloud.contact.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.contact.cache.DataHolder;
import com.chinamobile.mcloud.contact.module.api.ContactFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The device's contacts that share a name (ContactActivity hands them on through DataHolder); the
 * button makes one contact of each group, with all its numbers.
 */
public class MergeNameActivity extends Activity {
    /** The DataHolder name of the groups this screen shows. */
    protected String groupsKey() {
        // MergePhoneActivity overrides this to read another group map and shares everything else.
        return "nameDuplicationData";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final HashMap<String, List<SimpleRawContact>> groups = DataHolder.get(groupsKey());
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        for (String key : groups.keySet()) {
            TextView row = new TextView(this);
            // A key shared by three contacts, such as "Wang", shows as "Wang  ×3".
            row.setText(key + "  ×" + groups.get(key).size());
            content.addView(row);
        }
        Button merge = new Button(this);
        merge.setText("一键合并");
        merge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying the values means removing finished groups never touches the map in
                // DataHolder, and each tap starts over with every group.
                final List<List<SimpleRawContact>> left = new ArrayList<List<SimpleRawContact>>(groups.values());
                mergeNext(left);
            }
        });
        content.addView(merge);
        setContentView(content);
    }

    /**
     * Imports one group per call and continues only from onSuccess, so only one import is in
     * progress at a time.
     */
    private void mergeNext(final List<List<SimpleRawContact>> left) {
        if (left.isEmpty()) {
            Util.toast(this, "合并完成");
            finish();
            return;
        }
        // remove(0) takes the group out before the request, so each group is sent once. With three
        // groups, three imports run in turn, and the fourth call finds the list empty, shows the
        // toast and finishes.
        ContactFacade.getInstance(this).importContacts(left.remove(0), new SimpleCallback<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                mergeNext(left);
            }
        });
    }
}
