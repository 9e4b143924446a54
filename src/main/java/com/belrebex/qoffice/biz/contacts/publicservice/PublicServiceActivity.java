/*
 * Shows a list of public services and opens a sub-list for the one tapped. onCreate builds the
 * list, with an adapter over serviceList, and then asks the contact detail repository for every
 * service entry. The callback groups entries by their service value and keeps the first entry of
 * each group as the row. It stores each group's full list in subServiceMap and refreshes the
 * adapter. Tapping a row looks its group up in subServiceMap and hands it to SubServiceActivity,
 * and the search icon opens SearchActivity.
 */
package com.belrebex.qoffice.biz.contacts.publicservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.adapter.ServiceAdapter2;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicServiceActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {

    private ListView      listView;
    private View          searchView;
    private ServiceAdapter2 adapter;
    /**
     * Holds one representative ServiceVO per distinct service value, in order of first appearance;
     * the adapter is built on it before any data arrives.
     */
    private List<ServiceVO> serviceList = new ArrayList<>();
    /**
     * Maps each service value to all entries sharing it, including the representative row itself.
     */
    private Map<String, List<ServiceVO>> subServiceMap = new HashMap<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, PublicServiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DensityUtils.adaptDensity(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.public_service_phone);
        
        initBackButton();
        // initViews must run before loadServices because the load callback calls
        // adapter.notifyDataSetChanged, which needs the adapter created there.
        initViews();
        loadServices();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.service_phone_list);
        listView.setDivider(null);
        adapter = new ServiceAdapter2(this, serviceList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        searchView = findViewById(R.id.img_search);
        // The superclass must be a View.OnClickListener for this call to compile; the override
        // below handles the search icon and then defers to it.
        searchView.setOnClickListener(this);
    }

    private void loadServices() {
        showProgressDialog();
        RepoProvider.getInstance().getContactDetailRepo().getPublicServices(new DataCallback<List<ServiceVO>>(this) {
            @Override
            public void onDataSuccess(List<ServiceVO> result) {
                PublicServiceActivity.this.hideProgressDialog();
                // A null or empty result leaves the rows and the map as they were.
                if (result != null && result.size() > 0) {
                    List<String> states = new ArrayList<>();
                    // For input [A1, B1, A2], where the letters are service values, this keeps A1
                    // and B1 as rows.
                    for (ServiceVO v : result) {
                        if (!states.contains(v.service)) {
                            states.add(v.service);
                            serviceList.add(v);
                        }
                    }
                    List<ServiceVO> list = new ArrayList<>();
                    for (ServiceVO service : serviceList) {
                        List<ServiceVO> sleList = new ArrayList<>();
                        for (ServiceVO svo : result) {
                            // Second pass over the whole result: for row A1 this gathers [A1, A2],
                            // so A1.subServiceCount becomes 2 and B1's becomes 1. A row always
                            // matches itself, so loaded rows never have a count of zero.
                            if (svo.service.equals(service.service)) {
                                sleList.add(svo);
                            }
                        }
                        service.subServiceCount = sleList.size();
                        list.add(service);
                        subServiceMap.put(service.service, sleList);
                    }
                    // list holds the same rows in the same order, so the clear and refill leave
                    // serviceList with that content before the adapter is told to redraw.
                    serviceList.clear();
                    serviceList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(int errCode, String errMsg) {
                // The progress dialog is hidden on failure too, after the base callback's own
                // error handling.
                super.onException(errCode, errMsg);
                PublicServiceActivity.this.hideProgressDialog();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ServiceVO service = (ServiceVO) adapter.getItem(position);
        // Only rows with grouped entries open the sub-list; rows built by loadServices always
        // qualify.
        if (service.subServiceCount > 0) {
            List<ServiceVO> list = subServiceMap.get(service.service);
            SubServiceActivity.start(this, service.service, list);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_search) {
            SearchActivity.startSearch(this, 4, "");
        }
        // super.onClick still runs for every view, including the search icon.
        super.onClick(v);
    }
}
