/*
 * Fragment form of the public service list, placed in a scrolling container through
 * ScrollingViewChild. Each onCreateView builds a fresh ListView and wires a new adapter to
 * serviceList in dismissLoading. tryRestoreState then requests the public services and groups them
 * as PublicServiceActivity does: one row per distinct service value, with every entry of that
 * value kept in subServiceMap. Taps are tracked and open SubServiceActivity with the row's group,
 * and canScroll reports whether the list can still scroll.
 */
package com.belrebex.qoffice.biz.contacts.publicservice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.widget.headerviewpage.ScrollHelper;
import com.belrebex.base.core.widget.headerviewpage.ScrollingViewChild;
import com.belrebex.qoffice.biz.contacts.adapter.ServiceAdapter2;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicServiceFragment extends MBaseFragment implements AdapterView.OnItemClickListener, ScrollingViewChild {

    private ListView      listView;

    private ServiceAdapter2 adapter;
    private List<ServiceVO> serviceList = new ArrayList<>();
    private Map<String, List<ServiceVO>> subServiceMap = new HashMap<>();

    /**
     * Returns a new fragment with an empty argument bundle; nothing here reads the arguments back.
     */
    public static PublicServiceFragment getHostContext() {
        Bundle bundle = new Bundle();
        PublicServiceFragment fragment = new PublicServiceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The list is created in code and themed through dividedListStyle, instead of being
        // inflated from a layout.
        listView = new ListView(new ContextThemeWrapper(getActivity(), R.style.dividedListStyle));
        
        // dismissLoading must precede tryRestoreState because the load callback calls
        // notifyDataSetChanged on the adapter set up here.
        dismissLoading();
        tryRestoreState();
        return listView;
    }

    private void dismissLoading() {
        listView.setDivider(null);
        adapter = new ServiceAdapter2(getActivity(), serviceList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }


    private void tryRestoreState() {
        showProgressDialog2();
        RepoProvider.getInstance().getContactDetailRepo().getPublicServices(new DataCallback<List<ServiceVO>>(getActivity()) {
            @Override
            public void onDataSuccess(List<ServiceVO> result) {
                PublicServiceFragment.this.hideProgressDialog2();
                // Unlike the activity, the rows are cleared on every successful response, so a
                // reload replaces old rows, and a null or empty result leaves the list empty after
                // the refresh below.
                serviceList.clear();
                if (result != null && result.size() > 0) {
                    List<String> states = new ArrayList<>();
                    for (ServiceVO v : result) {
                        if (!states.contains(v.service)) {
                            states.add(v.service);
                            serviceList.add(v);
                        }
                    }
                    // Each row counts itself, so for [A1, B1, A2] A1 gets count 2 and group [A1,
                    // A2], while B1 gets count 1 and group [B1].
                    for (ServiceVO service : serviceList) {
                        List<ServiceVO> sleList = new ArrayList<>();
                        for (ServiceVO svo : result) {
                            if (svo.service.equals(service.service)) {
                                sleList.add(svo);
                            }
                        }
                        service.subServiceCount = sleList.size();
                        // Entries are put per key on each load; keys from earlier loads stay in
                        // the map.
                        subServiceMap.put(service.service, sleList);
                    }
                }
                // Runs whether or not rows were found, so the view matches serviceList after each
                // successful response.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onException(int errCode, String errMsg) {
                super.onException(errCode, errMsg);
                // Failure only hides the progress dialog after the base handling; the current rows
                // stay.
                PublicServiceFragment.this.hideProgressDialog2();
            }
        });
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click is tracked before the row is checked, so every tap is counted even when no
        // sub-list opens.
        LinkHandler.sendMessage(TrackEvents.PUBLIC_SERVICE_CLICK);
        ServiceVO service = (ServiceVO) adapter.getItem(position);
        if (service.subServiceCount > 0) {
            List<ServiceVO> list = subServiceMap.get(service.service);
            SubServiceActivity.start(getActivity(), service.service, list);
        }
    }
    
    @Override
    public boolean canScroll(int direction) {
        // Delegates to ScrollHelper so the container holding this child can tell whether the list
        // can still scroll in the given direction.
        return ScrollHelper.canScroll(listView, direction);
    }

}
