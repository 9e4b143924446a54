/*
 * startForResult passes the current pick in the intent; onCreate builds the row list from the
 * contacts database and hands it, with that pick, to the adapter.
 */
package com.belrebex.qoffice.biz.circle.ui.publish;

import com.belrebex.component.AppContext;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.adapter.SelectMyDepartmentAdapter;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.zendarel.account.AccountManager2;
import com.zendarel.repo.RepoProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the department a post is shown under: "don't show the department" first, then the user's
 * departments in the current organisation. The pick comes back as departmentId/departmentName
 * (SelectMyDepartmentAdapter answers it).
 */
public class SelectMyDepartmentActivity extends AppBaseActivity {

    /**
     * The extra key must match the one onCreate reads back.
     */
    public static void startForResult(Activity activity, long selectedDepartmentId, int requestCode) {
        Intent intent = new Intent(activity, SelectMyDepartmentActivity.class);
        intent.putExtra("departmentId", selectedDepartmentId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_my_department;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager2 account = AccountManager2.getInstance();
        List<BranchVo> branches = new ArrayList<>();
        // A null placeholder at index 0 takes the first row, so the list has at least one entry
        // even when the user has no departments.
        branches.add(null);
        // Lookup is by the current organisation and the user id as a Long, so only departments of
        // that organisation are listed.
        List<BranchVo> mine = AppContext.getInstance().getContactsDbManager()
                .getBranchesOfUser(account.getCurrentOrgId(), Long.valueOf(account.getUserId()));
        // A null result leaves just the placeholder row.
        if (mine != null) {
            branches.addAll(mine);
        }
        RecyclerView list = findViewById(R.id.rv_departments);
        list.setLayoutManager(new LinearLayoutManager(this));
        // -1 is the default when the extra is missing.
        list.setAdapter(new SelectMyDepartmentAdapter(this, branches,
                getIntent().getLongExtra("departmentId", -1L)));
    }
}
