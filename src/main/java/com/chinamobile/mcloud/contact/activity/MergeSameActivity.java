/*
 * Shows each set of identical device contacts as one row with its name, its numbers and how many
 * raw contacts share it. It reads two DataHolder maps joined by key: the contacts, and their raw
 * ids. The merge button sends every contact together with the id map to ContactFacade.saveContacts
 * in a single call; on success a toast reports it and the screen closes.
 */
package com.chinamobile.mcloud.contact.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.contact.cache.DataHolder;
import com.chinamobile.mcloud.contact.module.api.ContactFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The device's identical contacts (ContactActivity hands them on through DataHolder); the button
 * keeps one of each.
 */
public class MergeSameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both maps must be in DataHolder before this activity starts.
        final HashMap<String, CapacityContact> same = DataHolder.get("completeDuplicationData");
        // Every contact's key must have an entry here, or the count lookup below fails.
        final HashMap<String, List<Long>> ids = DataHolder.get("completeDuplicationRawIdData");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        for (CapacityContact c : same.values()) {
            TextView row = new TextView(this);
            // A contact "Zhang" with numbers "100" and "200" and two raw ids reads "Zhang  100,
            // 200  ×2".
            row.setText(c.name + "  " + TextUtils.join(", ", c.phones) + "  ×" + ids.get(c.key).size());
            content.addView(row);
        }
        Button merge = new Button(this);
        merge.setText("一键合并");
        merge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a fresh list of the contacts along with the id map itself, as one request
                // for all sets.
                ContactFacade.getInstance(MergeSameActivity.this).saveContacts(new ArrayList<CapacityContact>(same.values()),
                        ids, new SimpleCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                Util.toast(MergeSameActivity.this, "合并完成");
                                finish();
                            }
                        });
            }
        });
        content.addView(merge);
        setContentView(content);
    }
}
