/*
 * Loads the departments from fetchMobileBranches off the main thread, keeps them in branches and
 * draws one row per department with a delete control. Deleting sends the ids of every department
 * except the clicked one to setUserDepts. Only after the server accepts is the row dropped and the
 * list redrawn. On either failure a toast is shown and the screen keeps its state. Every
 * subscription goes into disposables.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.orgadmin.OrgSyncRepository;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;

import java.util.ArrayList;

/**
 * The organisation's number check: the departments whose members' mobile numbers are shown (the
 * server's mobile type setting); a department taken off the list hides them again.
 */
public class HidePhoneActivity extends AppBaseActivity {
    private final OrgSyncRepository orgService = new OrgSyncRepository();
    private final ArrayList<BranchVo> branches = new ArrayList<>();
    private LinearLayout list;
    private long orgId;

    public static void start(Activity activity, long orgId) {
        Intent intent = new Intent(activity, HidePhoneActivity.class);
        intent.putExtra("orgId", orgId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hide_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        // Falls back to 0 when the extra is missing, and the calls below then run with that id.
        orgId = getIntent().getLongExtra("orgId", 0);
        list = (LinearLayout) findViewById(R.id.hide_phone_list);
        disposables.add(orgService.fetchMobileBranches(orgId).compose(RxSchedulers.ioToMain())
                .subscribe(pair -> show(pair.second), e -> showToastRes(R.string.admin_error)));
    }

    private void show(ArrayList<BranchVo> shown) {
        // Clears before copying, which works because callers pass either the server's list or a
        // fresh copy, never branches itself; passing branches would empty it first.
        branches.clear();
        if (shown != null) {
            branches.addAll(shown);
        }
        list.removeAllViews();
        for (BranchVo branch : branches) {
            View item = LayoutInflater.from(this).inflate(R.layout.guard_device_item, list, false);
            ((TextView) item.findViewById(R.id.tv_device_model)).setText(branch.name);
            // Each row's listener captures its own BranchVo, which remove then matches by
            // identity.
            item.findViewById(R.id.tv_device_delete).setOnClickListener(v -> remove(branch));
            list.addView(item);
        }
    }

    private void remove(BranchVo branch) {
        ArrayList<Long> deptIds = new ArrayList<>();
        for (BranchVo other : branches) {
            // Compares references, so only the clicked object is left out; another entry with the
            // same departmentId still stays.
            if (other != branch) {
                deptIds.add(other.departmentId);
            }
        }
        disposables.add(orgService.setUserDepts(orgId, deptIds).compose(RxSchedulers.completableIoToMain())
                .subscribe(() -> {
                    // Copies branches because show clears it before refilling.
                    ArrayList<BranchVo> rest = new ArrayList<>(branches);
                    rest.remove(branch);
                    show(rest);
                }, e -> showToastRes(R.string.admin_error)));
    }
}
