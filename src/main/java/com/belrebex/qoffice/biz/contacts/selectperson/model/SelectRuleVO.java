package com.belrebex.qoffice.biz.contacts.selectperson.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.IUserVo;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The rules and the state of one select-person screen, read from the Intent that started it
 * (SelectPersonNewActivity.start): "bizType" (what the screen does with the choice),
 * "returnUser" (hand back people only: departments, groups and tags are resolved into their
 * people), "count" (at most this many, 500 when absent; exactly 1 is single choice),
 * "selectedList1"/"selectedBranchList1" (people and departments chosen before: with
 * "defaultType" 0 they are fixed and cannot be unselected, otherwise an ordinary selection),
 * "unableList1" (people that cannot be chosen), "selectMeType" (2: oneself fixed among the
 * chosen, 3: oneself chosen).
 * The selection is kept as four sets of rows (people, departments, groups, tags), the fixed rows,
 * and the people unselected one by one after a department, group or tag holding them was chosen.
 */
public class SelectRuleVO {
    private final int bizType;
    private final boolean returnUser;
    private final int maxCount;
    private final String title;

    private final Set<SelectVO> userSelectSet = new LinkedHashSet<>();
    private final Set<SelectVO> branchSelectSet = new LinkedHashSet<>();
    private final Set<SelectVO> groupSelectSet = new LinkedHashSet<>();
    private final Set<SelectVO> tagSelectSet = new LinkedHashSet<>();
    private final Set<SelectVO> mustSelectSet = new HashSet<>();
    private final Set<SelectVO> cancelSelectUserSet = new HashSet<>();
    private final Set<SelectVO> unableSet = new HashSet<>();

    public SelectRuleVO(Context context, Intent intent) {
        bizType = intent.getIntExtra("bizType", 0);
        returnUser = intent.getBooleanExtra("returnUser", false);
        maxCount = intent.getIntExtra("count", 500);
        title = context.getString(R.string.select_person);
        boolean fixed = intent.getIntExtra("defaultType", 0) == 0;

        List<IUserVo> users = IntentWrapper.getExtra(intent, "selectedList1");
        if (users != null) {
            for (IUserVo user : users) {
                SelectVO vo = new SelectVO(5, user);
                userSelectSet.add(vo);
                if (fixed) {
                    mustSelectSet.add(vo);
                }
            }
        }
        List<IBranchVo> branches = IntentWrapper.getExtra(intent, "selectedBranchList1");
        if (branches != null) {
            for (IBranchVo branch : branches) {
                SelectVO vo = new SelectVO(4, branch instanceof BranchVo ? branch
                        : new BranchVo(branch.getOrgId(), branch.getDepartmentId(), branch.getName()));
                branchSelectSet.add(vo);
                if (fixed) {
                    mustSelectSet.add(vo);
                }
            }
        }
        List<IUserVo> unable = IntentWrapper.getExtra(intent, "unableList1");
        if (unable != null) {
            for (IUserVo user : unable) {
                unableSet.add(new SelectVO(5, user));
            }
        }

        int selectMeType = intent.getIntExtra("selectMeType", 0);
        String myId = SessionManager.getInstance().getUserId();
        if ((selectMeType == 2 || selectMeType == 3) && !TextUtils.isEmpty(myId)) {
            UserVo self = new UserVo();
            self.setUid(myId);
            self.name = SessionManager.getInstance().getUserName();
            self.mobile = SessionManager.getInstance().getPhone();
            SelectVO vo = new SelectVO(5, self);
            userSelectSet.add(vo);
            if (selectMeType == 2) {
                mustSelectSet.add(vo);
            }
        }
    }

    public int getBizType() {
        return bizType;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isMultipleChoice() {
        return maxCount != 1;
    }

    public boolean shouldBackUsers() {
        return returnUser;
    }

    /** The first page: the main page of the contacts to choose from. */
    public SelectFragmentVO getFirstFragmentVO() {
        return new SelectFragmentVO(1, title);
    }

    /**
     * Adds the rows to the selection (add), or toggles each (selected ones are unselected, others
     * selected). Fixed rows, people that cannot be chosen, and rows that are no person,
     * department, group or tag are left as they are.
     */
    public void handleSelect(List<SelectVO> selectVOS, boolean add) {
        for (SelectVO vo : selectVOS) {
            if (vo == null || isMustSelect(vo) || isUnable(vo)) {
                continue;
            }
            Set<SelectVO> set = setOf(vo);
            if (set == null) {
                continue;
            }
            if (!add && set.contains(vo)) {
                set.remove(vo);
                if (set == userSelectSet) {
                    cancelSelectUserSet.add(vo);
                }
            } else {
                set.add(vo);
                cancelSelectUserSet.remove(vo);
            }
        }
    }

    private Set<SelectVO> setOf(SelectVO vo) {
        switch (vo.getViewType()) {
            case 5:
                return userSelectSet;
            case 4:
                return branchSelectSet;
            case 6:
                return groupSelectSet;
            case 9:
                return tagSelectSet;
            default:
                return null;
        }
    }

    public boolean isSelected(SelectVO vo) {
        Set<SelectVO> set = setOf(vo);
        return set != null && set.contains(vo);
    }

    public boolean isMustSelect(SelectVO vo) {
        return mustSelectSet.contains(vo);
    }

    public boolean isUnable(SelectVO vo) {
        return unableSet.contains(vo);
    }

    public boolean isOverMax() {
        return getAllSetSize() > maxCount;
    }

    public int getAllSetSize() {
        return getUserSetSize() + getBranchSetSize() + getGroupSetSize() + getTagSetSize();
    }

    public int getUserSetSize() {
        return userSelectSet.size();
    }

    public int getBranchSetSize() {
        return branchSelectSet.size();
    }

    public int getGroupSetSize() {
        return groupSelectSet.size();
    }

    public int getTagSetSize() {
        return tagSelectSet.size();
    }

    public Set<SelectVO> getUserSelectSet() {
        return userSelectSet;
    }

    public Set<SelectVO> getBranchSelectSet() {
        return branchSelectSet;
    }

    public Set<SelectVO> getGroupSelectSet() {
        return groupSelectSet;
    }

    public Set<SelectVO> getTagSelectSet() {
        return tagSelectSet;
    }

    public Set<SelectVO> getMustSelectSet() {
        return mustSelectSet;
    }

    public Set<SelectVO> getCancelSelectUserSet() {
        return cancelSelectUserSet;
    }
}
