/*
 * Shows a row of administration actions for an organisation or one of its departments: add member,
 * add department, set administrators, edit department and delete department. bind stores the row's
 * context and, depending on mode, rebuilds the items as enabled or greyed-out views; enabled items
 * log a tracking event and open the matching screen or dialog. Deleting goes through a confirm
 * dialog and then a background OrgSyncRepository call, whose success is reported to the
 * AdminHeaderCallback. Click handlers read the fields that bind sets, so bind must run before any
 * item is tapped.
 */
package com.belrebex.qoffice.biz.main.view;

import com.zendarel.schedulers.AppSchedulers;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.AppContext;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.orgadmin.OrgSyncRepository;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.admin.ui.AddOrEditDeptmentActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.view.ContactsAdminHeaderMenu;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ContactsAdminMenu extends LinearLayout {
    @BindView(R.id.menu_layout)
    View menuLayout;
    @BindView(R.id.menu_item_layout)
    LinearLayout itemLayout;
    @BindView(com.belrebex.haxc.R.id.line)
    View line;

    private Context context;
    private long orgId;
    private String label;
    /**
     * A deptId of zero means the organisation itself rather than a department; the item set and
     * the tracking events branch on that.
     */
    private long deptId;
    private String deptName;
    private ContactsAdminHeaderMenu.AdminHeaderCallback deptDelListener;
    /**
     * Compared with 0 and 2 to decide whether the set-administrator item appears.
     */
    private int role;
    /**
     * Only 2 (enabled items) and 3 (greyed items, no delete) rebuild the menu; any other value
     * leaves the existing items as they are.
     */
    private int mode;

    public ContactsAdminMenu(Context context) {
        this(context, null);
    }

    public ContactsAdminMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsAdminMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated straight into this LinearLayout, so ButterKnife binds the child
        // views against this view.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_contacts_admin_menu, this);
        ButterKnife.bind(this, view);
        this.context = context;
    }

    public void bind(long orgId, String label, long deptId, String deptName, int role, ContactsAdminHeaderMenu.AdminHeaderCallback listener, int mode) {

        // The outer menu is made visible on every bind, which undoes an earlier setVisibility call
        // on this view.
        menuLayout.setVisibility(VISIBLE);
        this.orgId = orgId;
        this.deptId = deptId;
        this.mode = mode;
        this.label = label;
        this.deptName = deptName;
        this.deptDelListener = listener;
        this.role = role;

        if (mode == 2 || mode == 3) {
            line.setVisibility(GONE);
            if (mode == 2) {
                refreshMenuItems(true);
            } else if (mode == 3) {
                refreshMenuItems(false);
            }
        }
    }

    private void refreshMenuItems(boolean hasPermission) {
        // Clearing first keeps repeated bind calls from stacking duplicate items.
        itemLayout.removeAllViews();
        // At organisation level only the member items are added: add member, add department and,
        // depending on role, set administrators.
        if (deptId == 0) {
            addMemberItems(hasPermission);
        } else {
            // Department details come from the local contact manager; a null branchVo falls to the
            // else branch and so still gets a delete item.
            BranchVo branchVo = AppContext.getInstance().getContactManager().getDepartment(orgId, deptId);
            List<BranchVo> branchVoList = AppContext.getInstance().getContactManager().getChildDepartments(orgId, deptId);
            //部门下有人员或子部门时不可删除
            if (branchVo != null && (branchVo.userCounts > 0 || CollectionUtils.isNotEmpty(branchVoList))) {
                addMemberItems(hasPermission);
                addEditItem(hasPermission);
            } else {
                addMemberItems(hasPermission);
                addEditItem(hasPermission);
                // Mode 3 never gets a delete item. So a department with no members and no child
                // departments shows four items in mode 2 (add member, add department, edit,
                // delete) and three in mode 3.
                if (mode != 3) {
                    addDeleteItem(hasPermission);
                }
            }
        }
    }

    private void addMemberItems(boolean hasPermission) {
        itemLayout.addView(createMenuItem(hasPermission, context.getString(com.belrebex.haxc.R.string.admin_add_member),
                hasPermission ? com.belrebex.haxc.R.drawable.manage_add_staff : com.belrebex.haxc.R.drawable.manage_add_staff_unpress,
                hasPermission ? view -> {
                    if (deptId > 0) {
                        LinkHandler.sendMessage(TrackEvents.ADD_MEMBER_IN_DEPT);
                    } else {
                        LinkHandler.sendMessage(TrackEvents.ADD_MEMBER_IN_ORG);
                    }
                    CommonHelper.showAddUserDialog(context, orgId, deptId, deptName);
                } : null));
        itemLayout.addView(createMenuItem(hasPermission, context.getString(com.belrebex.haxc.R.string.admin_add_dept),
                hasPermission ? com.belrebex.haxc.R.drawable.manage_add_dep : com.belrebex.haxc.R.drawable.manage_add_dep_unpress,
                hasPermission ? view -> {
                    if (deptId > 0) {
                        LinkHandler.sendMessage(TrackEvents.ADD_DEPT_IN_DEPT);
                    } else {
                        LinkHandler.sendMessage(TrackEvents.ADD_DEPT_IN_ORG);
                    }
                    AddOrEditDeptmentActivity.start(context, orgId, deptId, deptName, false);
                } : null));
        // The set-administrator item appears only at organisation level and only for role 0 or 2;
        // it opens a web page for the organisation in CommonWebViewActivity.
        if ((role == 2 || role == 0) && deptId == 0) {
            itemLayout.addView(createMenuItem(hasPermission, context.getString(com.belrebex.haxc.R.string.admin_set_admin),
                    hasPermission ? com.belrebex.haxc.R.drawable.manage_set_admin : com.belrebex.haxc.R.drawable.manage_set_admin_unpress,
                    hasPermission ? view -> CommonWebViewActivity.start(context, "https://admin-portal.example/htmls/admin-role/admin/index.html", orgId) : null));
        }
    }

    private void addEditItem(boolean hasPermission) {
        //编辑
        itemLayout.addView(createMenuItem(hasPermission, context.getString(com.belrebex.haxc.R.string.admin_edit_dept),
                hasPermission ? com.belrebex.haxc.R.drawable.manage_edit : com.belrebex.haxc.R.drawable.manage_edit_unpress,
                hasPermission ? view -> {
                    // The final true opens the department screen in edit mode, whereas the
                    // add-department item passes false.
                    AddOrEditDeptmentActivity.start(context, orgId, deptId, deptName, true);
                    LinkHandler.sendMessage(TrackEvents.EDIT_DEPT);
                } : null));
    }

    private void addDeleteItem(boolean hasPermission) {
        //删除
        itemLayout.addView(createMenuItem(hasPermission, context.getString(com.belrebex.haxc.R.string.admin_delete_from_dept),
                hasPermission ? com.belrebex.haxc.R.drawable.manage_delete : com.belrebex.haxc.R.drawable.manage_delete_unpress,
                hasPermission ? view -> {
                    LinkHandler.sendMessage(TrackEvents.DELETE_DEPT);
                    showDeleteDialog();
                } : null));
    }

    private View createMenuItem(boolean hasPermission, String text, int iconRes, OnClickListener clickListener) {
        View menuView = LayoutInflater.from(context).inflate(R.layout.activity_contacts_admin_menu_item, itemLayout, false);
        SimpleDraweeView icon = menuView.findViewById(R.id.menu_icon);
        TextView tv = menuView.findViewById(R.id.menu_tv);
        tv.setText(text);
        tv.setTextColor(ContextCompat.getColor(context, hasPermission ? R.color.c_666666 : com.belrebex.haxc.R.color.c_gray3));
        icon.setImageURI(Uri.parse("res:///" + iconRes));
        menuView.setOnClickListener(clickListener);

        // Only clickable items get the white_item_click background; disabled ones get none.
        menuView.setBackground(clickListener == null ? null : getResources().getDrawable(com.belrebex.haxc.R.drawable.white_item_click));
        return menuView;
    }

    /**
     * Only the inner menuLayout changes visibility, while this LinearLayout keeps its own; bind
     * shows menuLayout again.
     */
    @Override
    public void setVisibility(int visibility) {
        menuLayout.setVisibility(visibility);
    }

    private void showDeleteDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setConfirmListener(this::confirmDelete);
        dialog.setContent("", context.getString(com.belrebex.haxc.R.string.admin_del_dept_confirm, deptName));
        dialog.setNegativeButton(context.getString(R.string.cancel_1));
        dialog.setCallback(null);
        dialog.setPositiveButton(context.getString(R.string.delete));
        dialog.show();
    }

    private void confirmDelete() {
        LinkHandler.sendMessage(TrackEvents.DELETE_DEPT_CONFIRM);
        requestDeleteDept();
    }

    //删除部门
    private void requestDeleteDept() {
        // The delete request runs on the background scheduler and its result is observed on the
        // main thread, so the listener call and the toast run on the UI thread.
        OrgSyncRepository repository = new OrgSyncRepository();
        repository.deleteDept(orgId, deptId)
                .subscribeOn(AppSchedulers.background())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        // With no listener set, a successful delete gives no feedback from this
                        // view.
                        if (deptDelListener != null) {
                            deptDelListener.onDeptDel();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ErrorHandler passes a code and a message to showError, which shows the
                        // message as a toast.
                        ErrorHandler.handle(e, (integer, s) -> showError(integer, s));
                    }

                    private void showError(Integer errorCode, String errorMsg) {
                        // A server message containing this fixed text is replaced by the localised
                        // admin_del_dept_error string; any other message is shown as received.
                        if (errorMsg.contains("请删除部门下面的人员")) {
                            errorMsg = context.getString(com.belrebex.haxc.R.string.admin_del_dept_error);
                        }
                        ToastUtils.show(context, errorMsg);
                    }
                });

    }
}
