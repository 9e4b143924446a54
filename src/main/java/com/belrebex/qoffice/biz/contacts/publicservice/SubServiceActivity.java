/*
 * Shows the entries of one public service group and offers to call the tapped entry. The group is
 * passed in through start by PublicServiceActivity or PublicServiceFragment. initViews reads the
 * group name and list back from the intent, titles the screen with the name and lists the entries.
 * The search icon opens SearchActivity, as on the parent screen.
 */
package com.belrebex.qoffice.biz.contacts.publicservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendarel.chat.CommonHelper;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.adapter.SubServiceAdapter;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;

import java.io.Serializable;
import java.util.List;

public class SubServiceActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {

    private ListView        listView;
    private View            searchView;
    private SubServiceAdapter adapter;
    private List<ServiceVO>   serviceList;
    private String            name;

    /**
     * The list is cast to Serializable, so it must be a serializable List, as the ArrayList built
     * by the callers is; its ServiceVO elements must be serializable too for the extra to be
     * written.
     */
    public static void start(Context context, String name, List<ServiceVO> list) {
        Intent intent = new Intent(context, SubServiceActivity.class);
        intent.putExtra("data", (Serializable) list);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DensityUtils.adaptDensity(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.public_service_phone);
        
        initBackButton();
        initViews();
    }

    private void initViews() {
        
        name = getIntent().getStringExtra("name");
        // Reads back the list stored under the data key in start; the screen has no other source
        // for its entries.
        serviceList = (List<ServiceVO>) getIntent().getSerializableExtra("data");

        ((TextView) findViewById(com.belrebex.haxc.R.id.title)).setText(name);
        // The layout is public_service_phone, shared with PublicServiceActivity; unlike there, the
        // divider is left as the layout sets it.
        listView = (ListView) findViewById(R.id.service_phone_list);
        adapter = new SubServiceAdapter(this, serviceList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        searchView = findViewById(R.id.img_search);
        searchView.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ServiceVO service = (ServiceVO) adapter.getItem(position);

        // Opens a call dialog for the entry's phone number, titled with its subService.
        CommonHelper.showTitledCallDialog(this, service.phone, service.subService,"");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_search) {
            SearchActivity.startSearch(this, 4, "");
        }
        super.onClick(v);
    }
}
