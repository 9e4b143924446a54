/*
 * Looks up each of PersonalViewHolder's views by id when constructed, and nulls every one of them
 * on unbind so the holder keeps no views afterwards. The views come in three sets, the plain one
 * and those with the suffixes 1 and 2. Each set has its own backlog and my-apply buttons and
 * counts. The plain set and set 1 also have a greeting name and teacher and parent entries.
 * Unbinding is allowed once; the second call throws.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

/**
 * Binds PersonalViewHolder's views (the work tab's greeting row) in the form ButterKnife generates.
 */
public class PersonalViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  private PersonalViewHolder target;

  /**
   * Every lookup is required: a layout missing any of the 23 ids, or holding one as another view
   * type, throws here with the field's name in the message.
   */
  @UiThread
  public PersonalViewHolder_ViewBinding(PersonalViewHolder target, View source) {
    this.target = target;

    target.mTvAppManage = Utils.findRequiredViewAsType(source, R.id.tv_app_manage, "field 'mTvAppManage'", TextView.class);
    target.mTvHelloName = Utils.findRequiredViewAsType(source, R.id.tv_hello_name, "field 'mTvHelloName'", TextView.class);
    target.mBtnBacklog = Utils.findRequiredViewAsType(source, R.id.btn_backlog, "field 'mBtnBacklog'", LinearLayout.class);
    target.mTvBacklogCount = Utils.findRequiredViewAsType(source, R.id.tv_backlog_count, "field 'mTvBacklogCount'", TextView.class);
    target.mBtnMyApply = Utils.findRequiredViewAsType(source, R.id.btn_my_apply, "field 'mBtnMyApply'", LinearLayout.class);
    target.mTvMyApplyCount = Utils.findRequiredViewAsType(source, R.id.tv_my_apply_count, "field 'mTvMyApplyCount'", TextView.class);
    target.mLlNormal = Utils.findRequiredViewAsType(source, R.id.ll_normal, "field 'mLlNormal'", LinearLayout.class);
    target.mTvHelloName1 = Utils.findRequiredViewAsType(source, R.id.tv_hello_name_1, "field 'mTvHelloName1'", TextView.class);
    target.mTvBacklogCount1 = Utils.findRequiredViewAsType(source, R.id.tv_backlog_count_1, "field 'mTvBacklogCount1'", TextView.class);
    // Set 1's buttons are RelativeLayouts, while the plain and set 2 buttons are LinearLayouts;
    // the layout must keep these types or the type check fails.
    target.mBtnBacklog1 = Utils.findRequiredViewAsType(source, R.id.btn_backlog_1, "field 'mBtnBacklog1'", RelativeLayout.class);
    target.mTvMyApplyCount1 = Utils.findRequiredViewAsType(source, R.id.tv_my_apply_count_1, "field 'mTvMyApplyCount1'", TextView.class);
    target.mBtnMyApply1 = Utils.findRequiredViewAsType(source, R.id.btn_my_apply_1, "field 'mBtnMyApply1'", RelativeLayout.class);
    target.mTvOrgManage = Utils.findRequiredViewAsType(source, R.id.tv_org_manage, "field 'mTvOrgManage'", TextView.class);
    target.mLlAdmin = Utils.findRequiredViewAsType(source, R.id.ll_admin, "field 'mLlAdmin'", LinearLayout.class);
    target.mLlEduContainer = Utils.findRequiredViewAsType(source, R.id.ll_edu_container, "field 'mLlEduContainer'", LinearLayout.class);
    target.mTvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'mTvTeacher'", TextView.class);
    target.mTvParent = Utils.findRequiredViewAsType(source, R.id.tv_parent, "field 'mTvParent'", TextView.class);
    target.mTvTeacher1 = Utils.findRequiredViewAsType(source, R.id.tv_teacher_1, "field 'mTvTeacher1'", TextView.class);
    target.mTvParent1 = Utils.findRequiredViewAsType(source, R.id.tv_parent_1, "field 'mTvParent1'", TextView.class);
    target.mTvBacklogCount2 = Utils.findRequiredViewAsType(source, R.id.tv_backlog_count_2, "field 'mTvBacklogCount2'", TextView.class);
    target.mTvMyApplyCount2 = Utils.findRequiredViewAsType(source, R.id.tv_my_apply_count_2, "field 'mTvMyApplyCount2'", TextView.class);
    target.mBtnBacklog2 = Utils.findRequiredViewAsType(source, R.id.btn_backlog_2, "field 'mBtnBacklog2'", LinearLayout.class);
    target.mBtnMyApply2 = Utils.findRequiredViewAsType(source, R.id.btn_my_apply_2, "field 'mBtnMyApply2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local before nulling it, so the views can still be cleared through it.
    PersonalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields bound above, in the same order; a field added to the constructor needs its
    // matching line here too.
    target.mTvAppManage = null;
    target.mTvHelloName = null;
    target.mBtnBacklog = null;
    target.mTvBacklogCount = null;
    target.mBtnMyApply = null;
    target.mTvMyApplyCount = null;
    target.mLlNormal = null;
    target.mTvHelloName1 = null;
    target.mTvBacklogCount1 = null;
    target.mBtnBacklog1 = null;
    target.mTvMyApplyCount1 = null;
    target.mBtnMyApply1 = null;
    target.mTvOrgManage = null;
    target.mLlAdmin = null;
    target.mLlEduContainer = null;
    target.mTvTeacher = null;
    target.mTvParent = null;
    target.mTvTeacher1 = null;
    target.mTvParent1 = null;
    target.mTvBacklogCount2 = null;
    target.mTvMyApplyCount2 = null;
    target.mBtnBacklog2 = null;
    target.mBtnMyApply2 = null;
  }
}
