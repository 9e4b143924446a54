/*
 * Shows the cloud's contacts as one text line each in a ListView whose adapter starts empty and
 * fills when ContactFacade.queryContacts answers. The callback's map step wraps the raw list in
 * ContactListResult, and onSuccess adds a row per contact. An error shows a toast and leaves the
 * list empty. The title bar's back arrow only finishes the activity.
 */
package com.chinamobile.mcloud.contact.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.chinamobile.mcloud.common.module.api.AsyncCallback;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.bean.result.ContactListResult;
import com.chinamobile.mcloud.contact.model.ContactEntity;
import com.chinamobile.mcloud.contact.module.api.ContactFacade;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts kept in the cloud, each with its numbers, under a title bar with the back key.
 */
public class CloudContactActivity extends Activity {
    /**
     * Kept as a field so the asynchronous onSuccess can add rows after onCreate has returned.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_sdk_contact_activity_cloud_contact);
        ViewHelper.findView(this, R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = ViewHelper.findView(this, R.id.lv_cloud_contacts);
        // ArrayAdapter.add appends to this backing list, so it must be a growable ArrayList.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        ContactFacade.getInstance(this).queryContacts(new AsyncCallback<List<ContactEntity>, ContactListResult>() {
            @Override
            public ContactListResult map(List<ContactEntity> data) {
                return new ContactListResult(data);
            }

            @Override
            public void onSuccess(ContactListResult result) {
                for (ContactEntity e : result.contacts) {
                    // For a contact named "Li" with phones ["100", "200"], the row reads "Li  100,
                    // 200".
                    adapter.add(e.name + "  " + TextUtils.join(", ", e.phones));
                }
            }

            @Override
            public void onError(McsError error) {
                // The toast asks the user to check the network and refresh; nothing here retries
                // the query.
                Util.toast(CloudContactActivity.this, "网络异常，请检查网络后刷新试试~");
            }
        });
    }
}
