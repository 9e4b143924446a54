/*
 * Shows a picker list prefilled with users handed in by the caller, lets the user toggle them, and
 * returns the choice as the activity result. Each static start method packs its options and the
 * selected list into an Intent and starts this screen for a result. onCreate reads them back and
 * splits the passed users into fixedUsers, which cannot be toggled, and checkedUsers. The adapter,
 * the select-all box and the confirm label all read those same two lists, so each change to them
 * is followed by a refresh. Adding people goes through SelectPersonActivity with request code 111,
 * and an OK result from it is merged and returned at once.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.adapter.ContactsAdapter;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;
import java.util.List;

public class SelectReceiverActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {
    private CheckBox       checkAllBox;
    private CustomizedButton confirmBtn;
    private ListView          listView;
    private ContactsAdapter    adapter;        //选人列表listadapter
    private ArrayList<UserVo>  checkedUsers = new ArrayList<UserVo>();  //已选择的用户
    private ArrayList<UserVo>  fixedUsers   = new ArrayList<UserVo>();  //固定不可取消选择的用户
    private List<UserVo>       allUsers     = new ArrayList<>();  //所有用户
    private ArrayList<UserVo> unableUsers = new ArrayList<>(); //不可选的用户
    private int needType; //需要哪些类型的联系人
    private int bizType; //业务类型
    private int selectMeType; //选我类型，为2时当前用户固定选中
    private int itemType;  //最后一个选人列表，选人类型
    private int defaultType; // 默认已经选好的人员且不可修改 0不固定 1固定的人

    private long templateId;//组织架构模版ID
    /**
     * Header row that opens SelectPersonActivity to add receivers.
     */
    private View  selectNewReceiverView;

    /**
     * @param activity
     * @param needType
     * @param count
     * @param selectMeType 选我类型
     * @param itemType 最后一个选人列表，选人类型
     * @param requestCode
     */
    public static void start(Activity activity, int needType, int count, int selectMeType,
                             int itemType, ArrayList<UserVo> selectUsers,
                             int requestCode) {
        // onCreate and onClick read these extras back by the same keys, and the selected list goes
        // through IntentWrapper, matching IntentWrapper.getExtra on the reading side.
        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("itemType", itemType);
        intent.putExtra("selectMeType", selectMeType);
        IntentWrapper.putExtra(intent, "selectedList", selectUsers);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Like start, plus unablelist, which onCreate copies into unableUsers. onClick passes it on
     * only on the organisation path that has no departments.
     */
    public static void startWithUnable(Activity activity, int needType, int count, int selectMeType,
                                       int itemType, ArrayList<UserVo> unableUsers, ArrayList<UserVo> selectUsers,
                                       int requestCode) {
        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("itemType", itemType);
        intent.putExtra("selectMeType", selectMeType);
        IntentWrapper.putExtra(intent, "unablelist", unableUsers);
        IntentWrapper.putExtra(intent, "selectedList", selectUsers);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Combines the unable list with defaultType. A defaultType of 1 makes every passed user fixed
     * and blocks toggling.
     */
    public static void startWithUnableAndDefault(Activity activity, int needType, int count, int selectMeType,
                                       int itemType, ArrayList<UserVo> unableUsers, ArrayList<UserVo> selectUsers,
                                       int defaultType, int requestCode) {
        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        IntentWrapper.putExtra(intent, "unablelist", unableUsers);
        IntentWrapper.putExtra(intent, "selectedList", selectUsers);
        intent.putExtra("defaultType", defaultType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithDefault(Activity activity, int needType, int count, int selectMeType,
                                              int itemType, ArrayList<UserVo> selectUsers, int defaultType,
                                              int requestCode) {
        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        IntentWrapper.putExtra(intent, "selectedList", selectUsers);
        intent.putExtra("defaultType", defaultType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 可选组织架构
     * @param activity
     * @param needType
     * @param count
     * @param selectMeType
     * @param orgId
     * @param itemType
     * @param selectUsers
     * @param requestCode
     */
    public static void startWithOrg(Activity activity, int needType, int count, int selectMeType,
                                    long orgId, String orgName, int itemType, ArrayList<UserVo> selectUsers,
                                    int requestCode) {
        // A nonzero orgId changes where the 'select new receiver' row leads in onClick. orgName is
        // stored, but onClick passes an empty name instead.
        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        IntentWrapper.putExtra(intent, "selectedList", selectUsers);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(Fragment fragment, int needType, int count, int selectMeType,
                                           long orgId, String orgName, int itemType, ArrayList<UserVo> selectUsers,
                                           int requestCode) {
        // The Intent is built from the fragment's context and started from the fragment, so the
        // result is delivered to the fragment's onActivityResult.
        Intent intent = new Intent(fragment.getContext(), SelectReceiverActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        IntentWrapper.putExtra(intent, "selectedList", selectUsers);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 可选组织架构
     * @param activity
     * @param orgId
     * @param depart
     * @param needType
     * @param count
     * @param selectMeType
     * @param itemType
     * @param selectUsers
     * @param requestCode
     */
    public static void startWithDepart(Activity activity, long orgId, String orgName, ArrayList<Long> depart, int needType,
             int count, int selectMeType, int itemType, ArrayList<UserVo> selectUsers,int requestCode) {

        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        // depart is stored as a plain Serializable extra and read back with getSerializableExtra.
        // With a nonzero orgId, a non-empty list selects the template picker in onClick.
        intent.putExtra("depart", depart);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        IntentWrapper.putExtra(intent, "selectedList", selectUsers);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 可选组织架构
     * @param activity
     * @param orgId
     * @param depart
     * @param needType
     * @param count
     * @param selectMeType
     * @param itemType
     * @param selectUsers
     * @param requestCode
     */
    public static void startWithDepartTemplate(Activity activity, long orgId, String orgName, ArrayList<Long> depart, int needType,
                                       int count, int selectMeType, int itemType, long templateId, ArrayList<UserVo> selectUsers,int requestCode) {

        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("orgId", orgId);
        // templateId is read into the field in onCreate and forwarded only to
        // SelectPersonActivity.startWithTemplate.
        intent.putExtra("templateId", templateId);
        intent.putExtra("orgName", orgName);
        intent.putExtra("depart", depart);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        IntentWrapper.putExtra(intent, "selectedList", selectUsers);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_receiver);

        needType = getIntent().getIntExtra("needType", 0);
        bizType = getIntent().getIntExtra("bizType", 0);
        selectMeType = getIntent().getIntExtra("selectMeType", 0);
        // Defaults to 127 when the extra is absent, and is only forwarded to SelectPersonActivity.
        itemType = getIntent().getIntExtra("itemType", 127);
        defaultType = getIntent().getIntExtra("defaultType", 0);//0不固定,1固定已知选好的人员
        templateId = getIntent().getLongExtra("templateId", 0);
        // The passed users become the full list shown. allUsers is not changed afterwards; only
        // the two selection lists are.
        ArrayList<UserVo> list = (ArrayList<UserVo>) IntentWrapper.getExtra(getIntent(),"selectedList");
        if (list != null) {
            allUsers.addAll(list);
        }

        // With defaultType 0 and selectMeType 2, the current user is fixed and everyone else is
        // checked; with defaultType 0 otherwise, everyone is checked; any other defaultType fixes
        // every passed user. Example: [me, A, B] with selectMeType 2 gives fixedUsers [me] and
        // checkedUsers [A, B].
        if (defaultType == 0) {
            for (UserVo user : allUsers) {
                if (2 == selectMeType) {
                    if (user.getUid().equals(AccountManager2.getInstance().getUserId())) {
                        fixedUsers.add(user);
                    } else {
                        checkedUsers.add(user);
                    }
                } else {
                    checkedUsers.add(user);
                }
            }
        } else {
            fixedUsers.addAll(allUsers);
        }
        ArrayList<UserVo> list2 = (ArrayList<UserVo>) IntentWrapper.getExtra(getIntent(),"unablelist");
        if (list2 != null) {
            unableUsers.addAll(list2);
        }

        // initListView has to run before refreshSelection, which uses checkAllBox, confirmBtn and
        // adapter.
        initBackButton();
        initListView();

        refreshSelection();
    }

    /**
     * 获取已选择用户
     */
    private ArrayList<UserVo> getSelectedList() {
        // Builds a new list on each call, fixed users first, so callers can append to it without
        // changing the screen's state.
        ArrayList<UserVo> selectedUsers = new ArrayList<UserVo>();
        //先加上固定选择的，然后加上其他选择的
        if (fixedUsers.size() > 0) {
            selectedUsers.addAll(fixedUsers);
        }
        if (checkedUsers.size() > 0) {
            selectedUsers.addAll(checkedUsers);
        }

        return selectedUsers;
    }

    private void initListView() {
        listView = (ListView) findViewById(android.R.id.list);

        // Because the header row is added as a list header, item positions in onItemClick are
        // offset by the header count.
        View headerView = View.inflate(this, R.layout.select_receiver_header, null);
        checkAllBox = (CheckBox) headerView.findViewById(com.belrebex.base.R.id.check_box);
        selectNewReceiverView = headerView.findViewById(R.id.select_new_receiver);
        selectNewReceiverView.setOnClickListener(this);
        confirmBtn = (CustomizedButton) findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(this);

        listView.addHeaderView(headerView);
        // The adapter gets the same list objects, so changes to checkedUsers and fixedUsers show
        // after notifyDataSetChanged without passing them again.
        adapter = new ContactsAdapter(this, allUsers, checkedUsers, fixedUsers, 0, needType,selectMeType);
        adapter.setSelectable(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        checkAllBox.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                toggleSelectAll();
            }
        });
        // With fixed defaults select-all is disabled, in line with onItemClick, which refuses any
        // toggle in that case.
        if(defaultType ==1){
            checkAllBox.setEnabled(false);
        }
    }

    /**
     * 全选或取消全选
     */
    private void toggleSelectAll() {
        // Rebuilds checkedUsers from scratch: a checked box means all users minus the fixed ones,
        // an unchecked box means none, so fixed users stay selected either way. Example: allUsers
        // [me, A, B] with fixedUsers [me] gives checkedUsers [A, B] when checked.
        checkedUsers.clear();
        if (checkAllBox.isChecked()) {
            checkedUsers.addAll(allUsers);
            checkedUsers.removeAll(fixedUsers);
        }
        updateConfirmText();
        adapter.notifyDataSetChanged();
    }

    private void updateConfirmText() {
        // Fixed and checked users are counted together. With 0 the plain label is shown; otherwise
        // the count is filled in, e.g. one fixed and two checked users show 3.
        int num = checkedUsers.size() + fixedUsers.size();
        if (num == 0) {
            confirmBtn.setText(getString(com.belrebex.base.R.string.confirm));
        } else {
            confirmBtn.setText(getString(com.belrebex.base.R.string.confirm2, String.valueOf(num)));
        }
    }

    /**
     * 刷新选择状态
     */
    public void refreshSelection() {
        // An empty checked list always unchecks the box, even when there are fixed users.
        // Otherwise CommonHelper.allSelectableUsers decides by comparing the checked users with
        // all users for needType.
        if (checkedUsers.size() == 0) {
            checkAllBox.setChecked(false);
        } else {
            checkAllBox.setChecked(CommonHelper.allSelectableUsers(checkedUsers, allUsers, needType));
        }

        updateConfirmText();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
            case R.id.btn_confirm:
                // Confirm returns the fixed users plus the checked users, with isBack false.
                finishWithResult(getSelectedList(), false);
                break;
            case R.id.select_new_receiver:
                // count and orgId come straight from the launching Intent. Each defaults to 0, and
                // an orgId of 0 means no organisation was given.
                int count = getIntent().getIntExtra("count", 0);
                long orgId = getIntent().getLongExtra("orgId", 0);
                // A nonzero orgId with a non-empty depart list opens the template picker. A
                // nonzero orgId without departments opens the organisation picker along with the
                // unable list. Otherwise the default picker opens with bizType. Each path passes
                // the current selection and request code 111.
                if (orgId != 0){
                    ArrayList<Long> depart = (ArrayList<Long>) getIntent().getSerializableExtra("depart");
                    if(depart != null && depart.size() > 0){
                        SelectPersonActivity.startWithTemplate(this, orgId, "", depart, needType, count, selectMeType, itemType, templateId, getSelectedList(), 111);
                    }else{
                        SelectPersonActivity.startForOrgWithUnable(this, needType, count, selectMeType, orgId, "", itemType, getSelectedList(), unableUsers,111);
                    }
                } else {
                    SelectPersonActivity.startWithDefault(this,bizType, needType, count, selectMeType, itemType, getSelectedList(), 0, 111);
                }
                break;
            default:
                break;
        }
    }

    private void finishWithResult(ArrayList<UserVo> list, boolean isBack) {
        Intent result = new Intent();
        // userList is put only for a non-empty list, so the caller then finds no extra rather than
        // an empty list.
        if(list != null && list.size() > 0){
            // Copies the entries into a new ArrayList, so the result carries its own list rather
            // than the one passed in.
            ArrayList<UserVo> uList = new ArrayList<>();
            for(UserVo item : list){
                uList.add(item);
            }
            IntentWrapper.putExtra(result, "userList", uList);
        }
        result.putExtra("isBack", isBack);
        // RESULT_OK is set on back press too, so only isBack tells the caller whether the user
        // backed out.
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result, whatever its request code, is appended after the current selection and
        // returned at once, which also closes this screen. The picker's list is appended as it is,
        // without being checked against the current selection.
        if (resultCode == Activity.RESULT_OK) {
            List<UserVo> list = (List<UserVo>) IntentWrapper.getExtra(data, "userList");
            ArrayList<UserVo> userList = getSelectedList();
            if(list != null && list.size() > 0){
                userList.addAll(list);
            }
            finishWithResult(userList, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any nonzero defaultType blocks toggling and shows a no-permission toast.
        if (defaultType != 0) {
            ToastUtils.showToast((Context) this, R.string.no_permission);

        } else {
            // The header rows are subtracted first. A tap on the header gives a negative position,
            // which the range check ignores. Example: with one header, position 3 maps to allUsers
            // index 2.
            position = position - listView.getHeaderViewsCount();

            if (position >= 0 && position < allUsers.size()) {
                UserVo user = allUsers.get(position);

                //固定选择的用户不可切换
                if (fixedUsers.size() > 0) {
                    // A fixed user is matched by getUserId and the tap is ignored, so a fixed user
                    // can never be unchecked.
                    for (IUserVo u : fixedUsers) {
                        if (u.getUserId() == user.getUserId()) {
                            return;
                        }
                    }
                }

                // Toggles the user: it is added when CommonHelper finds no matching user for
                // needType, and the match is removed otherwise.
                if (!CommonHelper.containsSameUser(checkedUsers, user, needType)) {
                    checkedUsers.add(user);
                } else {
                    CommonHelper.removeUserFromList(checkedUsers, user, needType);
                }

                refreshSelection();
                updateConfirmText();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns the current selection with isBack true instead of cancelling, so the caller
        // still receives RESULT_OK.
        finishWithResult(getSelectedList(), true);
    }
}
