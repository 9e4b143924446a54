/*
 * Shows a group's members, or a department's users when no group is given, leaving out the current
 * user and any passed-in exclusions, and filters them as the search text changes. A click either
 * toggles a uid in the selection (type 12, the only multi-select type) or selects that one member
 * and runs complete() at once. complete() maps the chosen uids back to members and, by type, calls
 * the repository's updateMembers, opens the recommendation dialog or calls its setGroupNotice.
 * Types 12 and 4 finish with the members under "data" once the call succeeds; type 5 finishes with
 * a bare RESULT_OK; any other type hands the members back without a call.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import io.reactivex.observers.DisposableCompletableObserver;

import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks members of a group. By type: 12 gags the picked members (several; those already gagged are
 * left out) and hands them back under "data"; 5 recommends one member as the department's admin,
 * with a reason, and answers RESULT_OK once sent; 4 moves the group's rights to the one member picked
 * (GroupChat.modifyGroupCreator, the repository's three-argument setGroupNotice) and hands it back under
 * "data" once moved. The user is never among the candidates. The search bar filters by name or pinyin.
 */
public class SelectMemberActivity extends SearchBaseActivity {

    /**
     * These are the values of the "type" extra; a missing extra defaults to TYPE_GAG.
     */
    public static final int TYPE_MOVE_OWNER = 4;
    public static final int TYPE_RECOMMEND_ADMIN = 5;
    public static final int TYPE_GAG = 12;

    ListView mListView;
    LetterView mLetterView;
    View mCheckAllLayout;
    CheckBox mCheckALl;

    /**
     * groupId is "0" when the candidates come from a department; orgId and deptId default to 0,
     * and a deptId above 0 changes both the candidate source and the recommendation call.
     */
    private String groupId;
    private int type;
    private long orgId;
    private long deptId;
    /**
     * members is the full candidate list and shown the filtered part the adapter displays, so list
     * positions index shown. Selection is kept by uid, so ticks survive a change of filter.
     */
    private final List<GroupMemberVo> members = new ArrayList<>();
    private final List<GroupMemberVo> shown = new ArrayList<>();
    private final Set<String> selectedUids = new LinkedHashSet<>();
    private MemberAdapter adapter;

    public static void start(Activity activity, String groupId, int type) {
        activity.startActivity(intent(activity, groupId, type));
    }

    public static void startForResult(Activity activity, String groupId, int type, ArrayList<GroupMemberVo> excluded,
                                      int requestCode) {
        // loadMembers() matches the excluded members by uid alone.
        activity.startActivityForResult(intent(activity, groupId, type).putExtra("excluded", excluded), requestCode);
    }

    public static void startForResult(Activity activity, String groupId, int type, long orgId, long deptId,
                                      int requestCode) {
        activity.startActivityForResult(intent(activity, groupId, type).putExtra("orgId", orgId)
                .putExtra("deptId", deptId), requestCode);
    }

    private static Intent intent(Activity activity, String groupId, int type) {
        return new Intent(activity, SelectMemberActivity.class).putExtra("groupId", groupId).putExtra("type", type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_group_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initBackButton();
        groupId = getIntent().getStringExtra("groupId");
        // Without a type extra the screen runs as the multi-select gag picker.
        type = getIntent().getIntExtra("type", TYPE_GAG);
        orgId = getIntent().getLongExtra("orgId", 0);
        deptId = getIntent().getLongExtra("deptId", 0);
        mLetterView.setVisibility(View.GONE);
        // Check-all is offered only for the multi-select type.
        mCheckAllLayout.setVisibility(isMulti() ? View.VISIBLE : View.GONE);
        adapter = new MemberAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions come from shown, the list the adapter displays.
                toggle(shown.get(position));
            }
        });
        mCheckALl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Check-all acts only on the members shown, so with a filter active only the
                // matches are ticked or unticked and the rest keep their state. The box has
                // already toggled by the time this click runs, so isChecked() is its new state.
                for (GroupMemberVo member : shown) {
                    if (mCheckALl.isChecked()) {
                        selectedUids.add(member.uid);
                    } else {
                        selectedUids.remove(member.uid);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        loadMembers();
    }

    private boolean isMulti() {
        return type == TYPE_GAG;
    }

    @SuppressWarnings("unchecked")
    private void loadMembers() {
        final ArrayList<GroupMemberVo> excluded = (ArrayList<GroupMemberVo>) getIntent().getSerializableExtra("excluded");
        final String self = AccountManager2.getInstance().getUserId();
        // Only when groupId is "0" and a deptId is given do the candidates come from the local
        // contacts database, read synchronously; the excluded list is not applied on this path.
        if ("0".equals(groupId) && deptId > 0) {
            // a department's admin recommended without a group: the department's members are the candidates
            for (UserVo user : AppContext.getInstance().getContactsDbManager().getUserVosInDepartment(orgId, deptId)) {
                GroupMemberVo member = new GroupMemberVo();
                // The numeric uid is turned into a string so it compares with the current user's
                // id and the selection set.
                member.uid = String.valueOf(user.uid);
                member.name = user.name;
                member.phone = user.mobile;
                if (!TextUtils.equals(member.uid, self)) members.add(member);
            }
            // An empty keyword shows every candidate; init() has created the adapter before
            // loadMembers() runs.
            onSearch("");
            return;
        }
        RepoProvider.getInstance().getImRepo().loadGroupMembers(groupId, new DataCallback<List<GroupMemberVo>>(this) {
            @Override
            public void onDataSuccess(List<GroupMemberVo> data) {
                // Cleared first so a repeated callback replaces the list rather than appending to
                // it.
                members.clear();
                if (data != null) {
                    for (GroupMemberVo member : data) {
                        if (TextUtils.equals(member.uid, self) || contains(excluded, member.uid)) {
                            continue;
                        }
                        members.add(member);
                    }
                }
                // Re-applies whatever the user typed while the members were loading.
                onSearch(mSearchEdit.getText().toString().trim());
            }
        });
    }

    /**
     * A null list excludes nobody.
     */
    private static boolean contains(List<GroupMemberVo> list, String uid) {
        if (list != null) {
            for (GroupMemberVo member : list) {
                if (TextUtils.equals(member.uid, uid)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onSearch(String keyword) {
        shown.clear();
        // Both sides are lower-cased, so "li" matches a name or pinyin containing "Li" or "LI".
        String key = keyword.toLowerCase();
        for (GroupMemberVo member : members) {
            if (key.isEmpty() || (member.name != null && member.name.toLowerCase().contains(key))
                    || (member.pinyin != null && member.pinyin.toLowerCase().contains(key))) {
                shown.add(member);
            }
        }
        // Skips the refresh while the adapter has not been created yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void toggle(GroupMemberVo member) {
        // A single-pick type ends on the first click: the set is reset to this one uid and
        // complete() runs at once.
        if (!isMulti()) {
            selectedUids.clear();
            selectedUids.add(member.uid);
            complete();
            return;
        }
        if (!selectedUids.remove(member.uid)) {
            selectedUids.add(member.uid);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Built from members, not shown, so ticked members hidden by the current filter are still
     * included, in list order rather than tick order.
     */
    private ArrayList<GroupMemberVo> getSelected() {
        ArrayList<GroupMemberVo> selected = new ArrayList<>();
        for (GroupMemberVo member : members) {
            if (selectedUids.contains(member.uid)) {
                selected.add(member);
            }
        }
        return selected;
    }

    void complete() {
        final ArrayList<GroupMemberVo> selected = getSelected();
        // With nothing picked, no request is made and the screen stays open.
        if (selected.isEmpty()) {
            return;
        }
        switch (type) {
            case TYPE_GAG:
                showProgressDialog();
                // groupId must be a decimal number here, or Long.valueOf throws. On error the
                // progress dialog is hidden and the server's message is toasted, leaving the
                // screen open for another try.
                disposables.add(RepoProvider.getInstance().getImRepo()
                        .updateMembers(Long.valueOf(groupId), selected, true)
                        .compose(RxSchedulers.completableIoToMain())
                        .subscribeWith(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                hideProgressDialog();
                                finishWith(selected);
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideProgressDialog();
                                ErrorHandler.handle(e, (code, message) -> ToastUtils.show(SelectMemberActivity.this, message));
                            }
                        }));
                break;
            case TYPE_RECOMMEND_ADMIN:
                // Only the first picked member counts; in single-pick mode there is just one.
                showRecommendDialog(selected.get(0));
                break;
            case TYPE_MOVE_OWNER:
                // The member's uid and name are passed, and the result goes back only after the
                // repository reports success.
                RepoProvider.getInstance().getImRepo().setGroupNotice(Long.valueOf(groupId), selected.get(0).uid,
                        selected.get(0).name, new DataCallback<Void>(this) {
                            @Override
                            protected void onDataSuccess(Void data) {
                                finishWith(selected);
                            }
                        });
                break;
            default:
                finishWith(selected);
                break;
        }
    }

    private void finishWith(ArrayList<GroupMemberVo> selected) {
        setResult(RESULT_OK, new Intent().putExtra("data", selected));
        finish();
    }

    private void showRecommendDialog(final GroupMemberVo member) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_edittext_layout, null);
        final EditText editText = (EditText) view.findViewById(R.id.editText);
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                String reason = editText.getText().toString();
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.show(SelectMemberActivity.this,
                            getString(com.belrebex.base.R.string.recommend_admin_empty_tip));
                    return;
                }
                recommendAdmin(member.uid, reason);
            }
        });
        // With auto-dismiss off, an empty reason makes onConfirm return after the toast, so the
        // user can fill in a reason and confirm again.
        dialog.setAutoDismiss(false);
        dialog.setTitleAndContent(getString(com.belrebex.base.R.string.recommend_admin_title, member.name),
                getString(com.belrebex.base.R.string.recommend_admin_tip, member.name));
        editText.setHint(com.belrebex.base.R.string.recommend_admin_hint);
        dialog.setCustomView(view);
        dialog.show();
    }

    private void recommendAdmin(String uid, String reason) {
        // A deptId above 0 recommends for that department through saveRemark; otherwise
        // recommendAdmin is called with the org alone.
        disposables.add((deptId > 0 ? RepoProvider.getInstance().getContactGroupRepo().saveRemark(uid, orgId, deptId, reason)
                : RepoProvider.getInstance().getContactGroupRepo().recommendAdmin(uid, orgId, reason))
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // The success time is stored under a key per org, or per org and
                        // department, e.g. "recommend_dept_admin_3_7" for orgId 3 and deptId 7.
                        PreferenceUtils.getInstance().putLong2(deptId > 0 ? "recommend_dept_admin_" + orgId + "_" + deptId
                                : "recommend_admin_" + orgId, System.currentTimeMillis());
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, (code, message) -> ToastUtils.show(SelectMemberActivity.this, message));
                    }
                }));
    }

    class MemberAdapter extends BaseListAdapter<GroupMemberVo> {

        MemberAdapter() {
            // The adapter is backed by shown itself, so onSearch() only has to refill that list
            // and notify.
            super(SelectMemberActivity.this, shown);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.select_person_item, null);
                // The section and title parts of the shared item layout are hidden once, when the
                // row is first inflated; recycled rows keep that.
                convertView.findViewById(R.id.section_tv).setVisibility(View.GONE);
                convertView.findViewById(R.id.title_tv).setVisibility(View.GONE);
            }
            GroupMemberVo member = items.get(position);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.select_cb);
            // The checkbox is set on every bind from selectedUids because rows are recycled.
            check.setVisibility(isMulti() ? View.VISIBLE : View.GONE);
            check.setChecked(selectedUids.contains(member.uid));
            ((AvatarImageView) convertView.findViewById(R.id.avatar_view)).setAvatar(member.name, member.uid);
            ((TextView) convertView.findViewById(R.id.name_tv)).setText(member.name);
            return convertView;
        }
    }
}
