/*
 * Builds the select-person start page from the values given to setSelectOptions. These must be set
 * before the view is created, because onCreateView reads itemType and bizType only once.
 * Organisation rows are added to orgContainer in the order of organizations, and onRefresh depends
 * on that index match to check each row against selectedBranchKeys. Every tap becomes a new
 * EventSelectPerson passed to the inherited onPersonSelected. The fragment only reads
 * selectedBranchKeys and never changes it; the activity's handling and a later onRefresh update
 * the marks.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The first page of SelectPersonActivity. It lists the user's organisations (bit 1 of itemType): a
 * tap opens one, its check box takes or drops the whole organisation (the key orgId-0 in
 * selectedBranchKeys); and, by the other itemType bits, the entries to the latest receivers (0x20),
 * the tag groups (0x100), the groups (2), the friends (0x10), the phone's contacts (4) and the
 * rolodex cards (8, or bizType 21). Each entry sends the activity its EventSelectPerson.
 */
public class SelectMainFragment extends SelectBaseFragment {

    /**
     * Shared with the caller and holding keys of the form "orgId-branch". When it is null the
     * organisation check boxes stay hidden and every organisation can be opened.
     */
    private Set<String> selectedBranchKeys;
    /**
     * Bit flags for the entries to show; for example 0x21 shows the organisations and the latest
     * receivers only.
     */
    private int itemType;
    private int bizType;
    /**
     * Replaced by the account's sorted organisations when bit 1 is set, and stays empty otherwise,
     * matching the empty orgContainer.
     */
    private List<OrganizationVo> organizations = new ArrayList<>();
    private LinearLayout orgContainer;

    public static SelectMainFragment newInstance() {
        return new SelectMainFragment();
    }

    public void setSelectOptions(Set<String> selectedBranchKeys, int itemType, int bizType) {
        this.selectedBranchKeys = selectedBranchKeys;
        this.itemType = itemType;
        this.bizType = bizType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_main_fragment, container, false);
        orgContainer = (LinearLayout) view.findViewById(R.id.org_container);
        if ((itemType & 1) == 1) {
            organizations = AccountManager2.getInstance().getSortedOrganizations();
            for (OrganizationVo org : organizations) {
                orgContainer.addView(createOrgRow(inflater, org));
            }
        }
        bindEntry(view, R.id.latest_receiver_entry, (itemType & 0x20) == 0x20, event -> event.isClickLatestReceiver = true);
        bindEntry(view, R.id.tag_entry, (itemType & 0x100) == 0x100, event -> event.isClickTagReceiver = true);
        bindEntry(view, R.id.group_entry, (itemType & 2) == 2, event -> event.isClickGroup = true);
        bindEntry(view, R.id.friend_entry, (itemType & 0x10) == 0x10, event -> event.isClickFriend = true);
        bindEntry(view, R.id.phone_entry, (itemType & 4) == 4, event -> event.isClickPhone = true);
        // The card entry also appears for bizType 21, even when bit 8 is clear.
        bindEntry(view, R.id.card_entry, (itemType & 8) == 8 || bizType == 21, event -> event.isClickCard = true);
        // Runs once the rows exist, so their check boxes start in line with the current selection
        // and mode.
        onRefresh();
        return view;
    }

    /**
     * Sets the one flag that tells the activity which entry was tapped.
     */
    private interface EventFiller {
        void fill(EventSelectPerson event);
    }

    /**
     * Each click builds a new event, so no flag carries over from an earlier tap.
     */
    private void bindEntry(View root, int id, boolean shown, final EventFiller filler) {
        View entry = root.findViewById(id);
        entry.setVisibility(shown ? View.VISIBLE : View.GONE);
        entry.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                EventSelectPerson event = new EventSelectPerson();
                filler.fill(event);
                onPersonSelected(event);
            }
        });
    }

    private View createOrgRow(LayoutInflater inflater, final OrganizationVo org) {
        View row = inflater.inflate(R.layout.select_main_org_item, orgContainer, false);
        ((TextView) row.findViewById(R.id.name_tv)).setText(org.name);
        // An organisation with id 12 gets the key "12-0", which marks the whole organisation as
        // taken.
        final String key = org.id + "-0";
        CheckBox check = (CheckBox) row.findViewById(R.id.check_box);
        check.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                EventSelectPerson event = new EventSelectPerson();
                // The decision reads the set at the moment of the click. The CheckBox has already
                // flipped its own mark, but the set stays the source of truth and onRefresh
                // rewrites the mark from it. The box is visible only when the set is non-null, so
                // the set is never null here.
                event.isAdd = !selectedBranchKeys.contains(key);
                // Branch 0 together with the organisation id is the whole-organisation entry the
                // activity adds or removes.
                event.selectBranch = new BranchVo(org.id, 0, org.name);
                onPersonSelected(event);
            }
        });
        row.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A whole organisation taken cannot be opened.
                if (selectedBranchKeys == null || !selectedBranchKeys.contains(key)) {
                    EventSelectPerson event = new EventSelectPerson();
                    event.orgVo = org;
                    onPersonSelected(event);
                }
            }
        });
        return row;
    }

    @Override
    public void onRefresh() {
        // Nothing to refresh before onCreateView has built the container.
        if (orgContainer == null) {
            return;
        }
        for (int i = 0; i < orgContainer.getChildCount(); i++) {
            CheckBox check = (CheckBox) orgContainer.getChildAt(i).findViewById(R.id.check_box);
            // The boxes are hidden in single-select mode (selectMode 1) and when there is no
            // selection set.
            check.setVisibility(selectMode == 1 || selectedBranchKeys == null ? View.GONE : View.VISIBLE);
            // Row i is matched to organizations.get(i), which holds only because createOrgRow
            // added the rows in list order.
            check.setChecked(selectedBranchKeys != null
                    && selectedBranchKeys.contains(organizations.get(i).id + "-0"));
        }
    }
}
