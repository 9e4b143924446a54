/*
 * Maps each SearchResult's resultType to one of five view types and draws it in a recycled row of
 * the matching layout. Person rows reuse the base class's bindUser and then colour the keyword in
 * the name. Department rows change the caller's selectedKeys set in place and then report through
 * PersonSelectCallback. The keyword is read at bind time, so after setKeyword the list has to be
 * redrawn before the highlights change.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.chat.CommonHelper;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.fragment.PersonSelectCallback;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The search results of the select-person search (SelectSearchFragment), by resultType: 0 a section
 * title (its keyword is the title), 1/8/9/18/21 a person with its check state, 3/4/5/14/16/19/22 a
 * "search more" row, 7 a group, 15 a department. Taps on persons, "more" rows and groups reach the
 * fragment's item click. A department's check box toggles the department's key in selectedKeys and
 * asks the callback to add or remove it whole; a tap on the rest of its row opens it.
 */
public class SearchResultAdapter2 extends UserSelectAdapter {

    /**
     * ListView needs getItemViewType to return values from 0 to getViewTypeCount() - 1, so these
     * ids stay within 0 to 4.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_USER = 1;
    private static final int TYPE_MORE = 2;
    private static final int TYPE_GROUP = 3;
    private static final int TYPE_BRANCH = 4;

    /**
     * The text to highlight in person, group and department names; it is read on every bind.
     */
    private String keyword;
    private List<SearchResult> results;
    /**
     * The tags of the departments picked whole. The set is shared with the caller and changed in
     * place by the department check boxes.
     */
    private Set<String> selectedKeys;
    private PersonSelectCallback callback;

    public SearchResultAdapter2(Context context, String keyword, List<SearchResult> results,
                                Map<String, UserVo> selectedUsers, Map<String, UserVo> candidateUsers, int selectMode,
                                int needType, int selectMeType, Set<String> selectedKeys, PersonSelectCallback callback) {
        // No user list is passed, because the rows come from results; getCount, getItem and
        // getView are overridden to read from it.
        super(context, null, selectedUsers, candidateUsers, selectMode, needType, selectMeType);
        this.keyword = keyword;
        this.results = results;
        this.selectedKeys = selectedKeys;
        this.callback = callback;
        setShowHeader(false);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        // A null results list gives an empty list. getItem and getView index results directly,
        // since they are only called for positions below the count.
        return results == null ? 0 : results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // This must match the five TYPE constants; adding a type means raising this number.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Any resultType not listed, known or not, falls to TYPE_MORE. For example, 14 becomes a
        // "more" row whose label comes from moreLabel(14).
        switch (results.get(position).resultType) {
            case 0:
                return TYPE_TITLE;
            case 1:
            case 8:
            case 9:
            case 18:
            case 21:
                return TYPE_USER;
            case 7:
                return TYPE_GROUP;
            case 15:
                return TYPE_BRANCH;
            default:
                return TYPE_MORE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResult result = results.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_USER:
            case TYPE_GROUP:
                // Recycled views come only from rows of the same view type. Persons (1) and groups
                // (3) are different types, so each only gets back its own kind of row even though
                // both use select_person_item.
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.select_person_item, null);
                }
                // Search results carry no letter grouping, so the section letter is always hidden.
                convertView.findViewById(R.id.section_tv).setVisibility(View.GONE);
                if (viewType == TYPE_USER) {
                    bindUser(convertView, result.user);
                    TextView nameView = (TextView) convertView.findViewById(R.id.name_tv);
                    // The highlight is applied after bindUser and reads the name back from the
                    // view, so whatever text bindUser wrote is what gets coloured.
                    CommonHelper.setColoredText(nameView, nameView.getText().toString(), keyword);
                } else {
                    // A group row is only ever recycled into another group row, so these hidden
                    // views never have to be shown again.
                    convertView.findViewById(R.id.select_cb).setVisibility(View.GONE);
                    convertView.findViewById(R.id.title_tv).setVisibility(View.GONE);
                    ((AvatarImageView) convertView.findViewById(R.id.avatar_view))
                            .setAvatar(result.group.name, String.valueOf(result.group.cid));
                    CommonHelper.setColoredText((TextView) convertView.findViewById(R.id.name_tv),
                            result.group.name, keyword);
                }
                return convertView;
            case TYPE_BRANCH:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.select_search_branch_item, null);
                }
                bindBranch(convertView, result.branch);
                return convertView;
            default:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.select_search_label_item, null);
                }
                ((TextView) convertView.findViewById(R.id.tv_title)).setText(viewType == TYPE_TITLE
                        ? result.keyword : context.getString(R.string.search_more_category, moreLabel(result.resultType)));
                return convertView;
        }
    }

    /**
     * Both listeners are set again on every bind, so a recycled row always acts on the branch it
     * currently shows.
     */
    private void bindBranch(View row, final BranchVo branch) {
        CommonHelper.setColoredText((TextView) row.findViewById(R.id.tv_title), branch.name, keyword);
        final CheckBox check = (CheckBox) row.findViewById(R.id.check_box);
        // In single mode only the check box is hidden; a tap on the row still opens the
        // department.
        check.setVisibility(selectMode == 1 ? View.GONE : View.VISIBLE);
        // The checked state comes from the branch tag's membership in selectedKeys; a null set
        // shows every department unchecked.
        check.setChecked(selectedKeys != null && selectedKeys.contains(branch.getTag()));
        check.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // With no callback or no set, nothing is recorded and no event is sent.
                if (callback == null || selectedKeys == null) {
                    return;
                }
                EventSelectPerson event = new EventSelectPerson();
                // Toggle: a tag that is present is removed and sent with isAdd false, and a
                // missing tag is added with isAdd true. The set changes before the callback runs,
                // so the callback already sees the new state.
                if (selectedKeys.contains(branch.getTag())) {
                    selectedKeys.remove(branch.getTag());
                    event.isAdd = false;
                } else {
                    selectedKeys.add(branch.getTag());
                    event.isAdd = true;
                }
                event.selectBranch = branch;
                callback.onPersonSelected(event);
            }
        });
        row.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A department whose tag is in selectedKeys does not open; with a null set every
                // tap opens. The event fills branchVo instead of selectBranch, which sets an open
                // apart from a selection.
                if (callback != null && (selectedKeys == null || !selectedKeys.contains(branch.getTag()))) {
                    EventSelectPerson event = new EventSelectPerson();
                    event.branchVo = branch;
                    callback.onPersonSelected(event);
                }
            }
        });
    }

    /**
     * Only "more" rows reach this method. Types 3, 4, 14, 16, 19 and 22 have their own labels; 5
     * and any other unlisted type get contact_search_tab.
     */
    private String moreLabel(int resultType) {
        switch (resultType) {
            case 3:
                return context.getString(R.string.my_trib);
            case 4:
                return context.getString(R.string.mobile_list);
            case 14:
                return context.getString(R.string.single_rolex);
            case 16:
                return context.getString(R.string.department);
            case 19:
                return context.getString(R.string.my_friends);
            case 22:
                return context.getString(R.string.select3_share_contacts);
            default:
                return context.getString(R.string.contact_search_tab);
        }
    }
}
