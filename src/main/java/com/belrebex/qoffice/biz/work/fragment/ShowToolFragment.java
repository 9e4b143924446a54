/*
 * Shows the common tools without editing them. refresh builds a temporary card named by the
 * common-tools string, with a copy of the selection as its shortcuts, and hands it to the
 * ToolGroupView. Below that card sits every card's tools in mode 0 with no click listener. setData
 * must come before the view exists. The edit button only posts an event on the default EventBus,
 * so the switch to edit mode is left to whoever receives it.
 */
package com.belrebex.qoffice.biz.work.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.core.eventbus.EventCommonToolEdit;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.adapter.AllToolGroupAdapter;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.ui.ToolGroupView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The common tools shown (CommonToolActivity, show mode): the selected tools, then every card's
 * tools; "edit" switches the activity to edit mode (EventCommonToolEdit).
 */
public class ShowToolFragment extends BaseFragment {
    private List<Shortcut> selectedShortcuts;
    private List<HomeCardVo> cards;
    private ToolGroupView selectedView;
    private AllToolGroupAdapter allAdapter;

    public void setData(List<Shortcut> selectedShortcuts, List<HomeCardVo> cards) {
        this.selectedShortcuts = selectedShortcuts;
        this.cards = cards;
    }

    @Override
    public int getLayoutId() {
        return R.layout.services4_fragment_tools;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared layout's drag list is for edit mode, so it is hidden here.
        view.findViewById(R.id.services4_tools_selected).setVisibility(View.GONE);
        selectedView = view.findViewById(R.id.services4_tools_common);
        setThrottledClickListener(view.findViewById(R.id.services4_tools_edit),
                v -> EventBus.getDefault().post(new EventCommonToolEdit()));
        RecyclerView allList = view.findViewById(R.id.services4_tools_all);
        allList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Mode 0 and a null listener: this fragment adds no tap handling to the lower list.
        allAdapter = new AllToolGroupAdapter(getActivity(), 0, selectedShortcuts, cards, null);
        allList.setAdapter(allAdapter);
        refresh();
    }

    public void refresh() {
        // Before onViewCreated there are no views to fill, so an early call does nothing.
        if (selectedView == null) {
            return;
        }
        HomeCardVo common = new HomeCardVo();
        common.setName(getString(R.string.services4_common_tools));
        // A copy, so this card keeps the tools it had at this call; later changes to the selection
        // show only after refresh runs again.
        common.setShortCuts(new ArrayList<>(selectedShortcuts));
        selectedView.setData(common, "", 0, selectedShortcuts);
        allAdapter.notifyDataSetChanged();
    }
}
