/*
 * Lists the choices for whose schedule to show: an all-schedules row, team rows and member rows,
 * each backed by a SelectScheduleMemberVO. The entry's type picks both the row kind and the holder
 * class. Each holder's bindValue stores the entry as the row's tag and shows a check icon on the
 * selected entry. Tapping a row reads that tag back and hands it to selectMember, which records
 * the team if there is one, broadcasts the choice and closes the hosting activity; team rows also
 * offer an edit icon that opens team administration.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.account.AccountManager2;
import com.zendarel.util.CollectionUtils;
import com.zendarel.remote2.TeamScheduleRepository;
import com.belrebex.base.core.utils.AppTypeEnum;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.eventbus.EventChangeTeamSchedule;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.meetingroom.RoomAdminManagerActivity;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.SelectScheduleMemberVO;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ScheduleMemberAdapter extends RecyclerView.Adapter {
    /**
     * The adapter keeps the caller's list by reference rather than copying it, so that list is the
     * live data source.
     */
    private List<SelectScheduleMemberVO> members;
    private Activity activity;

    public ScheduleMemberAdapter(Activity activity, List<SelectScheduleMemberVO> members) {
        this.activity = activity;
        this.members = members;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        RecyclerView.ViewHolder holder;
        // Type 2 gets a team row, and type 3 gets a member row that reuses the all-row layout; any
        // other type, for example 1 or 0, falls to the all-schedules row.
        switch (viewType) {
        case 2:
            holder = new TeamViewHolder(inflater.inflate(R.layout.item_select_schedule_member_team, parent, false));
            break;
        case 3:
            holder = new MemberViewHolder(inflater.inflate(R.layout.item_select_schedule_member_all, parent, false));
            break;
        default:
            holder = new AllViewHolder(inflater.inflate(R.layout.item_select_schedule_member_all, parent, false));
            break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class, which onCreateViewHolder chose from the same entry's type.
        if (holder instanceof AllViewHolder) {
            ((AllViewHolder) holder).bindValue(members.get(position));
        } else if (holder instanceof TeamViewHolder) {
            ((TeamViewHolder) holder).bindValue(members.get(position));
        } else if (holder instanceof MemberViewHolder) {
            ((MemberViewHolder) holder).bindValue(members.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(members) ? 0 : members.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type is used as the view type, so its values must match the cases in
        // onCreateViewHolder.
        return members.get(position).getType();
    }

    /**
     * For team and member entries, the entry's team id becomes the current team schedule before
     * the event is posted, so a listener can already read the new id; both kinds need a non-null
     * team detail. The all entry only posts the event, and the activity then finishes in every
     * case.
     */
    private void selectMember(SelectScheduleMemberVO tag) {
        switch (tag.getType()) {
        case 2:
        case 3:
            TeamScheduleRepository.getInstance().setCurrentTeamScheduleId(tag.getTeamMemberDetailVo().getTeamId());
            break;
        }
        EventBus.getDefault().post(new EventChangeTeamSchedule(tag));
        activity.finish();
    }

    class AllViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(com.belrebex.base.R.id.check_fi)
        FontIcon checkFi;

        AllViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Clicks are wired once per holder, and the data comes from the tag set in bindValue,
            // so a recycled row acts on its current entry.
            DensityUtils.setClickListener(view, v -> {
                handleClick(v);
            });
        }

        private void handleClick(View view) {
            SelectScheduleMemberVO tag = (SelectScheduleMemberVO) view.getTag();
            selectMember(tag);
        }

        public void bindValue(SelectScheduleMemberVO member) {
            itemView.setTag(member);
            titleTv.setText(com.belrebex.base.R.string.wb_all_schedule);
            if (member.getSelected()) {
                checkFi.setVisibility(View.VISIBLE);
            } else {
                checkFi.setVisibility(View.GONE);
            }
        }
    }

    class TeamViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.edit_fi)
        FontIcon editFi;
        @BindView(com.belrebex.base.R.id.check_fi)
        FontIcon checkFi;

        TeamViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            DensityUtils.setClickListener(view, v -> {
                handleClick(v);
            });
            DensityUtils.setClickListener(editFi, v -> {
                // Passes the row view so the team id is taken from the row's tag and not from the
                // icon.
                openTeamAdmin(view, v);
            });
        }

        private void handleClick(View view) {
            SelectScheduleMemberVO tag = (SelectScheduleMemberVO) view.getTag();
            selectMember(tag);
        }

        private void openTeamAdmin(View view, View v) {
            SelectScheduleMemberVO tag = (SelectScheduleMemberVO) view.getTag();
            RoomAdminManagerActivity.startForTeam(activity, tag.getTeamMemberDetailVo().getTeamId());
        }

        public void bindValue(SelectScheduleMemberVO member) {
            itemView.setTag(member);
            TeamMemberDetailVo team = member.getTeamMemberDetailVo();
            // The title and edit icon are set only when the team detail exists, while the check
            // icon is updated in either case.
            if (team != null) {
                titleTv.setText(team.getTeamName());
                // The edit icon shows only when the current user created the team and the app type
                // is HUNAN, or the app type is CAIYUN and the current organization is not the one
                // excluded id.
                if ((ApiConfig.appType == AppTypeEnum.HUNAN.value() || (ApiConfig.appType == AppTypeEnum.CAIYUN.value()
                        && AccountManager2.getInstance().getCurrentOrgId() != 5717118013L)) && AccountManager2.getInstance().getUserId().equals(team.getCreator().getUid())) {
                    editFi.setVisibility(View.VISIBLE);
                } else {
                    editFi.setVisibility(View.GONE);
                }

            }
            if (member.getSelected()) {
                checkFi.setVisibility(View.VISIBLE);
            } else {
                checkFi.setVisibility(View.GONE);
            }
        }
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(com.belrebex.base.R.id.check_fi)
        FontIcon checkFi;


        MemberViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            DensityUtils.setClickListener(view, v -> {
                handleClick(v);
            });
        }

        private void handleClick(View view) {
            SelectScheduleMemberVO tag = (SelectScheduleMemberVO) view.getTag();
            selectMember(tag);
        }

        public void bindValue(SelectScheduleMemberVO member) {
            itemView.setTag(member);
            MemberVo teamMemberRSVP = member.getMemberVo();
            // The name is set only when a member is attached, while the check icon is updated
            // regardless.
            if (teamMemberRSVP != null) {
                titleTv.setText(teamMemberRSVP.getName());
            }
            if (member.getSelected()) {
                checkFi.setVisibility(View.VISIBLE);
            } else {
                checkFi.setVisibility(View.GONE);
            }
        }
    }
}
