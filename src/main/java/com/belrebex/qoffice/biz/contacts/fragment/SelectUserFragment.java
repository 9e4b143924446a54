/*
 * Shows a list of users handed to newInstance and lets them be picked one at a time or all
 * together through a select-all checkbox. A row tap sends a single-user EventSelectPerson. The
 * checkbox sends one add event for the users that can still be picked, or one remove event for the
 * whole list. updateCheckState hides the checkbox in select mode 1 or for an empty list; otherwise
 * it derives the checked state from the inherited selected and candidate maps. onRefresh reruns it
 * so the box follows selection changes made elsewhere.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.chat.CommonHelper;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.adapter.UserSelectAdapter;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

public class SelectUserFragment extends SelectBaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private View checkboxLayout;
    private CheckBox selectAllCheckBox;

    /**
     * Users to display; newInstance replaces this with the caller's list, and the adapter holds
     * the same list object.
     */
    protected List<UserVo> userList2 = new ArrayList<>();
    private UserSelectAdapter userAdapter;

    public SelectUserFragment() {

    }

    /**
     * The list is kept by reference rather than stored in the arguments bundle, which stays empty.
     */
    public static SelectUserFragment newInstance(final List<UserVo> userList) {
        SelectUserFragment fragment = new SelectUserFragment();
        fragment.userList2 = userList;
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.fragment_select_person, container, false);
        listView = (ListView) mContentView.findViewById(com.belrebex.base.R.id.listview);
        checkboxLayout = mContentView.findViewById(R.id.checkbox_layout);
        selectAllCheckBox = (CheckBox) mContentView.findViewById(com.belrebex.base.R.id.check_box);
        userAdapter = new UserSelectAdapter(getActivity(), userList2, selectedUsers, candidateUsers, selectMode, maxCount, flags);
        // Header rows are turned off so list positions map straight onto userList2 indexes in
        // onItemClick.
        userAdapter.setShowHeader(false);
        listView.setAdapter(userAdapter);
        listView.setOnItemClickListener(this);
        // A debounced listener, so rapid repeat taps on the checkbox do not send duplicate events.
        selectAllCheckBox.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                sendSelection();
            }
        });
        updateCheckState();

        return mContentView;
    }


    private void sendSelection() {
        EventSelectPerson eventPerson = new EventSelectPerson();
        List<UserVo> selectList = new ArrayList<>();
        // The checkbox has already toggled when the click handler runs, so checked here means the
        // user has just ticked select-all.
        if (selectAllCheckBox.isChecked()) {
            // 全选，增加，需要去掉已选的用户
            eventPerson.isAdd = true;
            for (UserVo uv : userList2) {
                // Keeps only users that isSelectableUser accepts and that are in neither
                // selectedUsers nor candidateUsers.
                if (CommonHelper.isSelectableUser(uv, userList, maxCount, flags)
                        && !CommonHelper.containsUserInMap(selectedUsers, uv, maxCount)
                        && !CommonHelper.containsUserInMap(candidateUsers, uv, maxCount)) {
                    selectList.add(uv);
                }
            }
        } else {
            // 取消全选，去掉列表中的所有用户
            eventPerson.isAdd = false;
            // The remove event lists every shown user, including users that were never selected.
            selectList.addAll(userList2);
        }
        eventPerson.userList = selectList;
        onPersonSelected(eventPerson);
    }


    public void updateCheckState() {
        if (selectMode == 1) {
            checkboxLayout.setVisibility(View.GONE);
        } else {
            if (userList2 == null || userList2.size() == 0) {
                checkboxLayout.setVisibility(View.GONE);
            } else {
                checkboxLayout.setVisibility(View.VISIBLE);
                // With no selected or candidate users the box is unchecked directly; otherwise
                // isAllUsersFiltered decides. If selectedUsers is null, the box keeps its current
                // state.
                if (selectedUsers != null) {
                    if (selectedUsers.size() + candidateUsers.size() == 0) {
                        selectAllCheckBox.setChecked(false);
                    } else {
                        selectAllCheckBox.setChecked(CommonHelper.isAllUsersFiltered(selectedUsers, candidateUsers, userList2, userList, maxCount, flags));
                    }
                }
            }
        }
        // The rows are refreshed on every path, so their checks match the checkbox state.
        userAdapter.notifyDataSetChanged();
    }


    private void selectUser(UserVo uv) {
        onPersonSelected(new EventSelectPerson(uv));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Out-of-range positions are ignored, and no event is sent for them.
        if (pos >= 0 && pos < userList2.size()) {
            selectUser(userList2.get(pos));
        }
    }

    @Override
    public void onRefresh() {
        // Does nothing before onCreateView has built the adapter, because updateCheckState touches
        // the checkbox views.
        if (userAdapter != null) {
            updateCheckState();
            userAdapter.notifyDataSetChanged();
        }
    }
}
