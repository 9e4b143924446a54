/*
 * Edits the common tool selection in place on the lists given to setData, which must be called
 * before the view is created, since onViewCreated hands them to both adapters. The upper list
 * shows the selected tools and can be reordered by dragging; the lower list shows every card's
 * tools in mode 1, where a tap adds one. Each change calls refresh, which redraws both lists
 * because both read the same selection.
 */
package com.belrebex.qoffice.biz.work.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.adapter.AddToolAdapter;
import com.belrebex.qoffice.biz.work.adapter.AllToolGroupAdapter;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;

import java.util.List;

/**
 * The common tools being edited (CommonToolActivity, edit mode): the selected tools, to drag into
 * order or remove, and every card's tools, each not yet selected with an add button. It works on the
 * activity's own lists, so the activity sees each change.
 */
public class EditToolFragment extends BaseFragment {
    private List<Shortcut> selectedShortcuts;
    private List<HomeCardVo> cards;
    private AddToolAdapter selectedAdapter;
    private AllToolGroupAdapter allAdapter;

    /**
     * Keeps the references, not copies, so every edit below is made in the caller's lists.
     */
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
        // The layout is shared with the show mode; its edit entry and common-tools view are hidden
        // here.
        view.findViewById(R.id.services4_tools_edit).setVisibility(View.GONE);
        view.findViewById(R.id.services4_tools_common).setVisibility(View.GONE);
        RecyclerView selectedList = view.findViewById(R.id.services4_tools_selected);
        selectedList.setLayoutManager(new LinearLayoutManager(getActivity()));
        selectedAdapter = new AddToolAdapter(getActivity(), selectedShortcuts, v -> {
            // the row's badge removes the tool from the selection
            selectedShortcuts.remove((Shortcut) v.getTag());
            refresh();
        });
        selectedList.setAdapter(selectedAdapter);
        // Lets the selected rows be dragged, with the drag callbacks going to selectedAdapter.
        new ItemTouchHelper(new SimpleItemTouchHelperCallback(selectedAdapter)).attachToRecyclerView(selectedList);

        RecyclerView allList = view.findViewById(R.id.services4_tools_all);
        allList.setLayoutManager(new LinearLayoutManager(getActivity()));
        allAdapter = new AllToolGroupAdapter(getActivity(), 1, selectedShortcuts, cards, v -> {
            Shortcut shortcut = (Shortcut) v.getTag();
            // contains also uses Shortcut.equals, so a tool that is already selected is not added
            // a second time.
            if (!selectedShortcuts.contains(shortcut)) {
                selectedShortcuts.add(shortcut);
            }
            refresh();
        });
        allList.setAdapter(allAdapter);
    }

    public void refresh() {
        // Both adapters exist only after onViewCreated, so an earlier call does nothing.
        if (selectedAdapter != null) {
            selectedAdapter.notifyDataSetChanged();
            allAdapter.notifyDataSetChanged();
        }
    }
}
