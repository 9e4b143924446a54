/*
 * Lets the user pick members of one team, or the whole team, and hands the choice back to the
 * calling screen. The caller starts it with launch, passing a team id, the members picked before
 * and the whole-team flag. onCreate looks up the team's members, lists them in the adapter with
 * the earlier picks, and shows the whole-team row. The whole-team flag and the adapter's picks
 * exclude each other: clicking the whole-team row clears the picks, and the adapter's callback
 * clears the flag. The right-hand button returns RESULT_OK with both values.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;

import java.util.ArrayList;

/**
 * The remark's leaders picked among the team's members (CreateScheduleRemarkActivity). Answers RESULT_OK with
 * "ISALL" (the whole team) or the picked members under "memberVos".
 */
public class SelectMemberActivity extends SwipeBackActivity {
    /**
     * The caller matches its onActivityResult on this code to know the answer came from here.
     */
    public static final int REQUEST_CODE = 3101;

    private TeamMemberSelectAdapter adapter;
    private TextView allTv;
    private boolean all;

    public static void launch(Activity activity, long teamId, ArrayList<MemberVo> selected, boolean isAll) {
        Intent intent = new Intent(activity, SelectMemberActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("memberVos", selected);
        intent.putExtra("ISALL", isAll);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_team_leader);
        TeamMemberDetailVo team = WorkbenchHelper.getTeamDetail(getIntent().getLongExtra("teamId", 0));
        // An unknown team or a team without a member list gives an empty list, so the adapter
        // always gets a non-null list.
        ArrayList<MemberVo> members = team == null || team.getMembers() == null ? new ArrayList<>() : team.getMembers();
        all = getIntent().getBooleanExtra("ISALL", false);
        // This can be null when launch was given a null list.
        ArrayList<MemberVo> selected = (ArrayList<MemberVo>) getIntent().getSerializableExtra("memberVos");
        // The callback given to the adapter turns the whole-team flag off.
        adapter = new TeamMemberSelectAdapter(this, () -> setAll(false), members, selected);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        allTv = (TextView) findViewById(R.id.select_all);
        allTv.setOnClickListener(v -> {
            // Clicking the whole-team row first drops any single picks, then flips the flag.
            adapter.setSelectedMembers(null);
            setAll(!all);
        });
        // This must run after allTv is assigned, since setAll writes to that view.
        setAll(all);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.right_tv).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("ISALL", all);
            // Both extras are always sent, so the caller reads ISALL first to know whether the
            // member list counts.
            data.putExtra("memberVos", adapter.getSelectedMembers());
            setResult(RESULT_OK, data);
            finish();
        });
    }

    /**
     * Keeps the field and the row's look in step: a selected row gets a check mark in front of the
     * same label.
     */
    private void setAll(boolean all) {
        this.all = all;
        allTv.setSelected(all);
        allTv.setText(all ? "\u2713 " + getString(R.string.teamremind_select_all_leader)
                : getString(R.string.teamremind_select_all_leader));
    }
}
