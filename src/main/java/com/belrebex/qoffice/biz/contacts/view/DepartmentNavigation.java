/*
 * Shows a horizontal breadcrumb of departments, from a fixed root entry to the current department,
 * and forwards clicks to a NavigationListener. The constructor inflates the layout and wires a
 * RecyclerView whose adapter is given navigationStack. setNavigation rebuilds that stack from one
 * of three stores chosen by type, and pushLevel appends entries and refreshes the adapter. Each
 * entry pairs a department id with a name, where -1 marks the root and 0 the organization itself.
 */
package com.belrebex.qoffice.biz.contacts.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.AppContext;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.db.entity.ShareDepartment;
import com.belrebex.base.core.db.generator.Department;
import com.belrebex.base.core.db.generator.EDUDepartment;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DepartmentNavigation extends LinearLayout implements CommonAdapter.OnItemClickListener2<Pair<Long, String>> {
    private DepartmentNavigationAdapter adapter;

    @BindView(R.id.departmentList)
    RecyclerView departmentList;

    /**
     * Ordered root first, current department last; getLastData reads the tail.
     */
    private LinkedList<Pair<Long, String>> navigationStack = new LinkedList<>();
    private Context context;
    private long orgId;
    private NavigationListener navigationListener;

    public DepartmentNavigation(Context context) {
        this(context, null);
    }

    public DepartmentNavigation(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepartmentNavigation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflation and binding must precede setupList, which needs departmentList.
        View view = LayoutInflater.from(this.context).inflate(R.layout.activity_org_struct_department_navigation, this);
        ButterKnife.bind(this, view);
        setupList();
    }


    /**
     * Clears the stack and starts with the root pair. A non-zero deptId adds the organization
     * entry (id 0) plus the departments from buildItems; deptId 0 adds one entry named
     * defaultDeptName. For deptId 42 with type 0: root, then (0, org name), then the parents the
     * contacts database returns.
     */
    public void setNavigation(long orgId, long deptId, String defaultDeptName, int type) {
        this.orgId = orgId;
        if (navigationStack != null){
            navigationStack.clear();
        }
        navigationStack.add(0, new Pair<>(-1L, "通信录"));
        if (deptId != 0) {
            List<DeptItem> deptItems = buildItems(deptId, type);
            for (DeptItem deptItem : deptItems) {
                pushLevel(deptItem.deptId, deptItem.deptName);
            }
        } else {
            pushLevel(deptId, defaultDeptName);
        }
    }

    /**
     * type 0 reads the contacts database, 1 the shared contacts manager and 2 the edu manager; any
     * other type returns an empty list, leaving only the root. A missing organization still yields
     * an entry, with an empty name.
     */
    private List<DeptItem> buildItems(long deptId, int type) {
        List<DeptItem> items = new ArrayList<>();
        if (type == 0) {
            OrganizationVo organizationVo = AppContext.getInstance().getContactsDbManager().getOrganization(orgId);
            /** 得到所有层级部门*/
            List<Department> departmentList = AppContext.getInstance().getContactsDbManager().getParentDepartments(orgId, deptId);
            items.add(new DeptItem(0, organizationVo == null ? "" : organizationVo.name));
            if (CollectionUtils.isNotEmpty(departmentList)) {
                for (Department department : departmentList) {
                    items.add(new DeptItem(department.getDepartmentId(), department.getName()));
                }
            }
        } else if (type == 1) {
            OrganizationVo organizationVo = AppContext.getInstance().getShareContactsManager().getOrganization(orgId);
            /** 得到所有层级部门*/
            List<ShareDepartment> departmentList = AppContext.getInstance().getShareContactsManager().getAncestorDepartments(orgId, deptId);
            items.add(new DeptItem(0, organizationVo == null ? "" : organizationVo.name));
            if (CollectionUtils.isNotEmpty(departmentList)) {
                for (ShareDepartment department : departmentList) {
                    items.add(new DeptItem(department.getDepartmentId(), department.getName()));
                }
            }
        } else if (type == 2) {
            OrganizationVo organizationVo = AppContext.getInstance().getEduOrgManager().getOrganization(orgId);
            /** 得到所有层级部门*/
            List<EDUDepartment> departmentList = AppContext.getInstance().getEduOrgManager().getParentDepartments(orgId, deptId);
            items.add(new DeptItem(0, organizationVo == null ? "" : organizationVo.name));
            if (CollectionUtils.isNotEmpty(departmentList)) {
                for (EDUDepartment department : departmentList) {
                    items.add(new DeptItem(department.getDepartmentId(), department.getName()));
                }
            }
        }


        return items;

    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // Stacking from the end keeps the deepest level in view when the breadcrumb is wider than
        // the screen.
        layoutManager.setStackFromEnd(true);
        departmentList.setLayoutManager(layoutManager);

        adapter = new DepartmentNavigationAdapter(context, navigationStack);
        departmentList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Passes the listener straight to the adapter, which setupList had given this view as its
     * listener.
     */
    public void setOnItemClickListener(CommonAdapter.OnItemClickListener2<Pair<Long, String>> itemClickListener) {
        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Skips a pair already present; Pair equality compares both id and name, so the same id with a
     * new name is added again. After adding it refreshes the list and scrolls to the new last
     * item.
     */
    public void pushLevel(long deptId, String deptName) {
        Pair<Long, String> newPair = new Pair<>(deptId, deptName);
        if (!navigationStack.contains(newPair)) {
            navigationStack.add(new Pair<>(deptId, deptName));
            adapter.notifyDataSetChanged();
            departmentList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * peekLast gives null when the stack is empty.
     */
    public Pair<Long, String> getLastData() {
        if (navigationStack != null) {
            return navigationStack.peekLast();
        }
        return null;
    }

    public int getCount() {
        return adapter.getItemCount();
    }


    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Pair<Long, String> item, int position) {
        return false;
    }

    /**
     * Every click is tracked first. The root entry (-1) calls onEmpty instead of navigating; all
     * others, including the organization entry with id 0, go to onNavigationItemClick. Nothing
     * here trims the stack.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Pair<Long, String> item, int position) {
        LinkHandler.onEvent(TrackEvents.DEPARTMENT_NAVIGATION_CLICK);
        if (item.first == -1){
            if (navigationListener != null){ //通信录固定标题
                navigationListener.onEmpty();
            }
            return;
        }
        if (navigationListener != null) {
            navigationListener.onNavigationItemClick(orgId, item.first, item.second);
        }
    }

    public void setNavigationAction(NavigationListener navigationAction) {
        this.navigationListener = navigationAction;
    }

    public interface NavigationListener {
        void onNavigationItemClick(long orgId, long departmentId, String deptName);

        void onEmpty();
    }

    /**
     * Holds one breadcrumb level from buildItems before setNavigation turns it into a Pair.
     */
    class DeptItem {
        public long deptId;
        public String deptName;

        public DeptItem(long deptId, String deptName) {
            this.deptId = deptId;
            this.deptName = deptName;
        }
    }
}
