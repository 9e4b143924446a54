/*
 * Drives a meeting-room settings screen for the current organization: it shows how many people are
 * exempt approvers and how many are meeting staff, and opens the admin and device screens. When
 * the view is created, the presenter is asked for both lists without a selector, which only fills
 * in the counts. Tapping either row asks again with the selector flag, and the callback then opens
 * a person picker preloaded with the current list. The picker's result comes back through
 * onActivityResult and is compared with the cached list; only a changed selection goes to the
 * presenter, whose save callbacks then refresh the counts.
 */
package com.belrebex.qoffice.biz.meetingroom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendarel.account.AccountManager2;
import com.zendarel.util.CollectionUtils;
import com.zendarel.meetingroom.StaffContract;
import com.zendarel.meetingroom.StaffPresenter;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.meetingroom.ManagerDevicesActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomAdminManagerActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentSetting extends MBaseFragment implements StaffContract.View2 {

  @BindView(R.id.admin_layout)
  ItemMenuView adminLayout;
  @BindView(R.id.exempt_approver_layout)
  ItemMenuView exemptApproverLayout;
  @BindView(R.id.meet_staff_layout)
  ItemMenuView meetStaffLayout;
  @BindView(R.id.meet_setting_layout)
  ItemMenuView meetSettingLayout;

  private long companyId;
  private StaffPresenter presenter2;
  /**
   * Last lists delivered by the presenter; onActivityResult compares the picker's selection
   * against them to skip saves that would change nothing.
   */
  private List<UserVo> exemptedUsers;
  private List<UserVo> staffs;
  private Unbinder unbinder;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    companyId = AccountManager2.getInstance().getCurrentOrgId();
    // Created in onCreate rather than onCreateView, so it already exists before the first loads
    // and is not rebuilt when only the view is recreated.
    presenter2 = new StaffPresenter(getActivity(), this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_setting, container, false);
    unbinder = ButterKnife.bind(this, root);
    // The false flag means only the counts are refreshed; no picker opens when the screen is
    // entered.
    presenter2.loadExemptedUsers(companyId, false);
    presenter2.loadStaffs(companyId, false);
    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding sets the bound rows to null, which setExemptCount and setStaffCount check for when
    // a presenter callback arrives after the view is gone.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }
  
  @OnClick({R.id.admin_layout, R.id.meet_staff_layout, R.id.exempt_approver_layout,
      R.id.meet_setting_layout})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.admin_layout:
        RoomAdminManagerActivity.startForOrg(getActivity(), companyId);
        break;
      case R.id.meet_staff_layout:
        // Reloads with the selector flag so that onGetStaffs opens the picker with the freshest
        // list.
        presenter2.loadStaffs(companyId, true);
        break;
      case R.id.exempt_approver_layout:
        presenter2.loadExemptedUsers(companyId, true);
        break;
      case R.id.meet_setting_layout:
        ManagerDevicesActivity.start(getContext(), companyId);
        break;
      default:
        break;
    }
  }
  
  @Override
  public void onGetExemptedUsers(ArrayList<UserVo> userVos, boolean showSelector) {
    exemptedUsers = userVos;
    if (showSelector) {
      // With nobody chosen yet, the plain person picker opens with no preselection; otherwise the
      // receiver picker gets the current users. Request code 1111 routes the result to the exempt
      // branch of onActivityResult.
      if (CollectionUtils.isEmpty(userVos)) {
        SelectPersonActivity
            .startFromFragment(this,
                1, 500, 0,
                companyId, AccountManager2.getInstance().getOrgName(companyId),
                1, null, 1111);
      } else {
        SelectReceiverActivity.startFromFragment(this,
            1, 500, 0,
            companyId, AccountManager2.getInstance().getOrgName(companyId),
            1, userVos, 1111);
      }
    }
    setExemptCount(userVos.size());
  }

  @Override
  public void onGetStaffs(ArrayList<UserVo> userVos, boolean showSelector) {
    staffs = userVos;
    if (showSelector) {
      // Same choice as for exempt approvers, with request code 1112 so the result reaches the
      // staff branch.
      if (CollectionUtils.isEmpty(userVos)) {
        SelectPersonActivity
            .startFromFragment(this,
                1, 100, 0,
                companyId, AccountManager2.getInstance().getOrgName(companyId),
                1, null, 1112);
      } else {
        SelectReceiverActivity.startFromFragment(this,
            1, 100, 0,
            companyId, AccountManager2.getInstance().getOrgName(companyId),
            1, userVos, 1112);
      }
    }
    setStaffCount(userVos.size());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled picker returns here without touching the cached lists or saving anything.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case 1111:
        List<UserVo> selectedUsers = (ArrayList<UserVo>) IntentWrapper.getExtra(data, "userList");
        // An unchanged selection ends here, so no save call and no success toast follow.
        if (CollectionUtils.isSame(exemptedUsers, selectedUsers)) {
          return;
        }
        // The exempt list is saved as user ids in string form, e.g. users with uid 7 and 42 become
        // ["7", "42"]; an empty selection yields an empty list.
        ArrayList<String> uids = new ArrayList<>();
        if (!CollectionUtils.isEmpty(selectedUsers)) {
          for (UserVo userVo : selectedUsers) {
            uids.add(String.valueOf(userVo.uid));
          }
        }
        presenter2.saveExemptedUsers(companyId, uids);
        break;
      case 1112:
        selectedUsers = (List<UserVo>) IntentWrapper.getExtra(data, "userList");
        if (CollectionUtils.isSame(staffs, selectedUsers)) {
          return;
        }
        // Unlike the exempt branch, staff go to the presenter as UserVo objects rather than id
        // strings.
        presenter2.saveStaffs(companyId, selectedUsers);
        break;
      default:
        break;
    }
  }
  
  @Override
  public void onSaveExemptedUsers(int count) {
    showToastRes(com.belrebex.base.R.string.edit_successful);
    // The count comes from the presenter's save callback, not from the size of the local
    // selection.
    setExemptCount(count);
  }

  @Override
  public void onSaveStaffs(int count) {
    showToastRes(com.belrebex.base.R.string.edit_successful);
    setStaffCount(count);
  }

  private void setExemptCount(int size) {
    // Zero shows as an empty right-hand label rather than "0"; a size of 5 shows "5".
    String right = size == 0 ? "" :String.valueOf(size);
    // The bound row is null after onDestroyView, so a late callback only skips the label update.
    if (exemptApproverLayout == null) {
      return;
    }
    exemptApproverLayout.setRightTv(right, true);
  }

  private void setStaffCount(int size) {
    String right = size == 0 ? "" :String.valueOf(size);
    if (meetStaffLayout == null) {
      return;
    }
    meetStaffLayout.setRightTv(right, true);
  }

  @OnClick(R.id.back)
  public void onBack() {
    Activity activity = getActivity();
    activity.finish();
  }
}
