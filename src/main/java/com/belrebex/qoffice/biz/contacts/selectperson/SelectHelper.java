package com.belrebex.qoffice.biz.contacts.selectperson;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/** Helpers of the select-person screen. */
public class SelectHelper {

    public static boolean isEnglishLocale() {
        return "en".equals(Locale.getDefault().getLanguage());
    }

    /** The people of the rows, in their order; rows that are no person are skipped. */
    public static List<UserVo> toUserList(Collection<SelectVO> selectVOS) {
        List<UserVo> users = new ArrayList<>();
        for (SelectVO vo : selectVOS) {
            UserVo user = vo.getUserVO();
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    /** The departments of the rows, in their order; other rows are skipped. */
    public static List<BranchVo> toBranchList(Collection<SelectVO> selectVOS) {
        List<BranchVo> branches = new ArrayList<>();
        for (SelectVO vo : selectVOS) {
            BranchVo branch = vo.getData(BranchVo.class);
            if (branch != null) {
                branches.add(branch);
            }
        }
        return branches;
    }
}
