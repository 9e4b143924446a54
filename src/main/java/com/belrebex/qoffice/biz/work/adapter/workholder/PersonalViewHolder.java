/*
 * Draws the personal header card of the work screen in one of two layouts, chosen by the admin
 * type on each bind, and wires its buttons once in the constructor. The backlog and my-apply
 * entries each exist in three variants, and all variants share one debounced listener, so clicks
 * behave the same whichever variant is visible. bind fills in the greeting, counts and role
 * labels. setEduVisibility reads the current org's roles from AccountManager2, and in the normal
 * layout its result decides whether the plain buttons or the edu container is shown.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.contacts.UserOrgRoleInfo;
import com.belrebex.qoffice.biz.admin.ui.AdminMainActivity;
import com.belrebex.qoffice.biz.backlog.BacklogListActivity;
import com.belrebex.qoffice.biz.work.model.worklist.WorkPersonal;
import com.belrebex.qoffice.biz.work.workmanager.WorkManagerActivity;

import java.util.List;
import java.util.Map;

public class PersonalViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_app_manage)
    TextView mTvAppManage;
    @BindView(R.id.tv_hello_name)
    TextView mTvHelloName;
    @BindView(R.id.btn_backlog)
    LinearLayout mBtnBacklog;
    @BindView(R.id.tv_backlog_count)
    TextView mTvBacklogCount;
    @BindView(R.id.btn_my_apply)
    LinearLayout mBtnMyApply;
    @BindView(R.id.tv_my_apply_count)
    TextView mTvMyApplyCount;
    @BindView(R.id.ll_normal)
    LinearLayout mLlNormal;
    @BindView(R.id.tv_hello_name_1)
    TextView mTvHelloName1;
    @BindView(R.id.tv_backlog_count_1)
    TextView mTvBacklogCount1;
    @BindView(R.id.btn_backlog_1)
    RelativeLayout mBtnBacklog1;
    @BindView(R.id.tv_my_apply_count_1)
    TextView mTvMyApplyCount1;
    @BindView(R.id.btn_my_apply_1)
    RelativeLayout mBtnMyApply1;
    @BindView(R.id.tv_org_manage)
    TextView mTvOrgManage;
    @BindView(R.id.ll_admin)
    LinearLayout mLlAdmin;
    @BindView(R.id.ll_edu_container)
    LinearLayout mLlEduContainer;
    @BindView(R.id.tv_teacher)
    TextView mTvTeacher;
    @BindView(R.id.tv_parent)
    TextView mTvParent;
    @BindView(R.id.tv_teacher_1)
    TextView mTvTeacher1;
    @BindView(R.id.tv_parent_1)
    TextView mTvParent1;
    @BindView(R.id.tv_backlog_count_2)
    TextView mTvBacklogCount2;
    @BindView(R.id.tv_my_apply_count_2)
    TextView mTvMyApplyCount2;
    @BindView(R.id.btn_backlog_2)
    LinearLayout mBtnBacklog2;
    @BindView(R.id.btn_my_apply_2)
    LinearLayout mBtnMyApply2;

    private Activity activity;

    public PersonalViewHolder(View view, Activity activity) {
        super(view);
        ButterKnife.bind(this, view);
        this.activity = activity;
        DebouncingOnClickListener backlogListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every backlog button opens BacklogListActivity with the value 1001 and sends the
                // backlog click event.
                BacklogListActivity.start(PersonalViewHolder.this.activity, 1001);
                LinkHandler.sendMessage(TrackEvents.BACKLOG_CLICK);
            }
        };
        mBtnBacklog.setOnClickListener(backlogListener);
        mBtnBacklog1.setOnClickListener(backlogListener);
        mBtnBacklog2.setOnClickListener(backlogListener);


        DebouncingOnClickListener appManageListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                WorkManagerActivity.start(activity);
                LinkHandler.sendMessage(TrackEvents.WORK_MANAGER_CLICK);
            }
        };
        mTvAppManage.setOnClickListener(appManageListener);

        DebouncingOnClickListener applyListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Opens a fixed web address in CommonWebViewActivity; unlike the backlog and
                // app-manage buttons, no tracking event is sent.
                CommonWebViewActivity.start(PersonalViewHolder.this.activity,
                        "https://approve-api.example/approve/1/index.html#/list/getFromMe");
            }
        };

        mBtnMyApply.setOnClickListener(applyListener);
        mBtnMyApply1.setOnClickListener(applyListener);
        mBtnMyApply2.setOnClickListener(applyListener);

        mTvOrgManage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The org id and name are read at click time, so a change of current org after
                // construction is picked up.
                AdminMainActivity.start(PersonalViewHolder.this.activity, AccountManager2.getInstance()
                        .getCurrentOrgId(), AccountManager2.getInstance().getCurrentOrgName());
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void bind(WorkPersonal personal) {
        // adminType 1 selects the admin layout, and every other value, including 3, uses the
        // normal layout. In the admin branch setHelloText always receives 1, so the welcome string
        // is shown and never the name.
        if (personal.getAdminType() == 1) {
            mLlNormal.setVisibility(View.GONE);
            mLlAdmin.setVisibility(View.VISIBLE);
            setHelloText(mTvHelloName1, personal.getAdminType(), personal.getName());

            setCount(personal.getBacklogCount(), mTvBacklogCount1);
            setCount(personal.getApplyCount(), mTvMyApplyCount1);
            setEduVisibility(mTvTeacher1, mTvParent1);
        } else {
            mLlNormal.setVisibility(View.VISIBLE);
            mLlAdmin.setVisibility(View.GONE);
            setHelloText(mTvHelloName, personal.getAdminType(), personal.getName());

            setCount(personal.getBacklogCount(), mTvBacklogCount);
            setCount(personal.getApplyCount(), mTvMyApplyCount);

            // Counts are written to both the plain views and the _2 views, because which set is
            // visible depends on setEduVisibility below.
            setCount(personal.getBacklogCount(), mTvBacklogCount2);
            setCount(personal.getApplyCount(), mTvMyApplyCount2);
            // When the current org has either role, the plain backlog and apply buttons are hidden
            // and the edu container is shown. Both cases are set explicitly so a rebind can switch
            // back.
            if (setEduVisibility(mTvTeacher, mTvParent)) {
                mBtnBacklog.setVisibility(View.GONE);
                mBtnMyApply.setVisibility(View.GONE);
                mLlEduContainer.setVisibility(View.VISIBLE);
            } else {
                mBtnBacklog.setVisibility(View.VISIBLE);
                mBtnMyApply.setVisibility(View.VISIBLE);
                mLlEduContainer.setVisibility(View.GONE);
            }
        }
    }

    private void setHelloText(TextView textView, int adminType, String name) {
        // only admin type 3 greets the user by name
        if (adminType != 3) {
            textView.setText(activity.getString(R.string.circle_manager_welcome));
        } else {
            // The name passes through DensityUtils.limitName before it is formatted into
            // hello_user.
            textView.setText(activity.getString(R.string.hello_user, DensityUtils.limitName(name)));
        }
    }

    /**
     * Positive counts are shown with a display cap: 5 gives "5", 99 gives "99" and 150 gives
     * "99+". Zero or a negative count hides the badge.
     */
    private void setCount(int count, TextView textView) {
        if (count > 0) {
            textView.setText(count > 99 ? "99+" : "" + count);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only if the current org's role list contains 1 or 3. Role 1 shows tv1 and role
     * 3 shows tv2, and both may be shown at once.
     */
    public boolean setEduVisibility(TextView tv1, TextView tv2) {
        // Both labels are hidden first, so a null map, a missing org entry or an empty role list
        // leaves them hidden and returns false.
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);

        Map<Long, UserOrgRoleInfo> map = AccountManager2.getInstance().getUserOrgRoleMap();
        if (map != null) {
            UserOrgRoleInfo info = map.get(AccountManager2.getInstance().findCurrentOrgId());
            if (info != null && !CollectionUtils.isEmpty(info.getRoles())) {
                List<Integer> roles = info.getRoles();
                boolean show = false;
                if (roles.contains(1)) {
                    tv1.setVisibility(View.VISIBLE);
                    show = true;
                }
                if (roles.contains(3)) {
                    tv2.setVisibility(View.VISIBLE);
                    show = true;
                }
                return show;
            }
        }
        return false;
    }
}
