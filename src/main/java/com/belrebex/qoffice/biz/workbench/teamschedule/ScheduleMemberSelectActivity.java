/*
 * Builds the flat pick list for the team schedule screen: when the meeting repo holds any teams, a
 * personal row comes first, then, for each team that has members, a team row followed by one row
 * per member. `start` passes the list type, an optional current team and a user id, and these
 * choose which rows are marked selected. `loadMembers` clears and refills the same list the
 * adapter holds, so each reload is followed by `notifyDataSetChanged`. Reloads happen on an
 * `EventModifyTeam` event, which needs the `EventBus` registration made in `onCreate` and dropped
 * in `onDestroy`, and on an OK result for request code 20000.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zendarel.util.CollectionUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventModifyTeam;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.SelectScheduleMemberVO;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.teamschedule.adapter.ScheduleMemberAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScheduleMemberSelectActivity extends SwipeBackActivity {
    private final int CODE_REQUEST_CREATE_TEAM = 20000;

    @BindView(com.belrebex.base.R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.create_team_tv)
    TextView createTeamTv;
    /**
     * The adapter is given this exact instance in `onCreate`, so it is only cleared and refilled,
     * never reassigned; a new list would leave the adapter showing stale rows.
     */
    private List<SelectScheduleMemberVO> selectableMembers = new ArrayList<>();
    /**
     * 当前选择列表
     * 1.个人，队友
     * 2.团队
     * 3.队员
     */
    private int listType;
    /**
     * Read from the intent only when `listType` is 3, and null otherwise.
     */
    private String selectUserId;
    private TeamMemberDetailVo teamMemberDetail;

    public static void start(Context context, TeamMemberDetailVo memberDetailVo, int type, String selectUserId) {
        Intent intent = new Intent(context, ScheduleMemberSelectActivity.class);
        IntentWrapper.putExtra(intent, "teamMemberDetailVo", memberDetailVo);
        intent.putExtra("listType", type);
        intent.putExtra("selectUserId", selectUserId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Defaults to 1, the personal list, when the caller passes no type.
        listType = getIntent().getIntExtra("listType", 1);
        teamMemberDetail = (TeamMemberDetailVo) IntentWrapper.getExtra(getIntent(), "teamMemberDetailVo");
        if (listType == 3) {
            selectUserId = getIntent().getStringExtra("selectUserId");
        }
        initBackButton();

        DensityUtils.setOnClickListener(createTeamTv, view -> onCreateTeamClick(view));

        // The rows are filled before the adapter is attached, so the first layout already shows
        // them.
        loadMembers();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ScheduleMemberAdapter(this, selectableMembers));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_schedule_member;
    }

    private void onCreateTeamClick(View view) {
        com.belrebex.qoffice.biz.open.ui.CreateTeamActivity.start(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Example: the current team has id 7 and `listType` is 2. The personal row is unselected, team
     * 7's row is selected, and a member row is selected only if its uid matches `selectUserId`.
     * Teams with an empty member list add no rows at all. An empty map leaves the list empty,
     * without even the personal row.
     */
    private void loadMembers() {
        selectableMembers.clear();
        Map<Long, TeamMemberDetailVo> map = RepoProvider.getInstance().getMeetingRepo().getTeamMap();
        if (CollectionUtils.isNotEmpty(map)) {
            // The personal row is marked selected only for list type 1.
            selectableMembers.add(new SelectScheduleMemberVO(1, listType == 1));
            for (Map.Entry<Long, TeamMemberDetailVo> entry : map.entrySet()) {
                if (CollectionUtils.isNotEmpty(entry.getValue().getMembers())) {
                    boolean isSelect = false;
                    if (teamMemberDetail != null) {
                        // The `Long` key is unboxed so ids are compared by value, not by object
                        // identity.
                        if (teamMemberDetail.getTeamId() == entry.getKey().longValue()) {
                            isSelect = true;
                        }
                    }
                    selectableMembers.add(
                            new SelectScheduleMemberVO(entry.getValue(), isSelect && listType == 2));
                    for (MemberVo mem : entry.getValue().getMembers()) {
                        selectableMembers.add(new SelectScheduleMemberVO(entry.getValue(), mem,
                                isSelect && StringHelper.equalsIgnoreEmpty(mem.getUid(),
                                        selectUserId)));
                    }
                }
            }
        }
    }

    /**
     * `EventBus` calls this on the main thread, so the adapter can be notified directly.
     */
    public void onEventMainThread(EventModifyTeam eventModifyTeam) {
        loadMembers();
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the create-team request code triggers a reload; any other result
        // is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_REQUEST_CREATE_TEAM:
                    loadMembers();
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
