/*
 * Compares two team reminders for edits and works out which members have a bound mailbox.
 * isRemindChanged checks content, voice URL, member count and member set, and stops at the first
 * difference. markBoundMembers and getRemindMemberMailPairs both parse member uid strings into
 * Long ids and ask the contact manager for email pairs keyed by those ids. markBoundMembers uses
 * all members to set each member's bindingMail flag; getRemindMemberMailPairs uses only members
 * marked to be reminded.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.content.Context;
import android.util.Pair;

import com.belrebex.component.AppContext;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class TeamRemindMailHelper {

    /**
     * Checks in a fixed order: content, then voice URL, then member count, then membership. The
     * membership test uses removeAll, so it depends on TeamRemindMemberVo equality. First [A, B]
     * against second [A, C] leaves [B] and reports a change, while the same members in another
     * order report none.
     */
    static boolean isRemindChanged(TeamRemindVo first, TeamRemindVo second) {
        //检查内容是否相同
        if (!StringHelper.equalsIgnoreEmpty(first.getContent(), second.getContent())) {
            return true;
        }
        if (!StringHelper.equalsIgnoreEmpty(first.getVoiceUrl(), second.getVoiceUrl())) {
            return true;
        }
        //检查成员个数
        if (second.getMembers().size() != first.getMembers().size()) {
            return true;
        }
        // Copies first's members so removeAll does not alter the reminder's own list.
        List<TeamRemindMemberVo> removeList = new ArrayList<>(first.getMembers());
        removeList.removeAll(second.getMembers());
        if (!CollectionUtils.isEmpty(removeList)) {
            return true;
        }
        return false;
    }

    /**
     * 标记成员是否已绑定邮箱
     */
    static void markBoundMembers(TeamRemindVo remindVo) {
        // Without mail push, the bindingMail flags are left as they were.
        if (!remindVo.isPushMail()) {
            return;
        }
        // Looks up every member here, not only those marked to be reminded.
        Map<Long, Pair<String, String>> pairMap = getMemberMailPairs(
            remindVo.getMembers());
        // With no pairs returned, every member is marked unbound.
        if (CollectionUtils.isEmpty(pairMap)) {
            for (TeamRemindMemberVo member : remindVo.getMembers()) {
                member.setBindingMail(false);
            }
        } else {
            Set<Long> keys = pairMap.keySet();
            for (TeamRemindMemberVo member : remindVo.getMembers()) {
                // Long.valueOf parses the uid string so it matches the Long keys built in
                // getMemberMailPairs; a non-numeric uid throws NumberFormatException.
                if (keys.contains(Long.valueOf(member.getUid()))) {
                    member.setBindingMail(true);
                } else {
                    member.setBindingMail(false);
                }
            }
        }
    }

    static void notifyMailSent(Context context, TeamRemindVo remindVo,
        List<Pair<String, String>> mailPairs) {
        //不提示
    }

    static void notifyMailFailed(Context context, TeamRemindVo remindVo,
        List<Pair<String, String>> mailPairs) {
        //不提示
    }

    static void notifyMailSkipped(Context context, TeamRemindVo remindVo,
        List<Pair<String, String>> mailPairs) {
        //不提示
    }

    static void notifyMailPending(Context context, TeamRemindVo remindVo,
        List<Pair<String, String>> mailPairs) {
    }

    /**
     * 获取需要邮件提醒的成员邮箱对
     */
    static Map<Long, Pair<String, String>> getRemindMemberMailPairs(
        List<TeamRemindMemberVo> memberVos) {
        // Skips members whose isRemind is false. Long.parseLong throws NumberFormatException for a
        // uid that is not numeric.
        List<Long> remindUids = new ArrayList<>();
        for (TeamRemindMemberVo member : memberVos) {
            if (member.isRemind()) {
                remindUids.add(Long.parseLong(member.getUid()));
            }
        }
        return com.zendarel.service.ServiceManager.getInstance().getContactManager().getUserEmailPairs(remindUids);
    }

    /**
     * Does the same lookup as getRemindMemberMailPairs, but over all members; markBoundMembers
     * relies on this.
     */
    private static Map<Long, Pair<String, String>> getMemberMailPairs(
        List<TeamRemindMemberVo> memberVos) {
        List<Long> remindUids = new ArrayList<>();
        for (TeamRemindMemberVo member : memberVos) {
            remindUids.add(Long.parseLong(member.getUid()));
        }
        return com.zendarel.service.ServiceManager.getInstance().getContactManager().getUserEmailPairs(remindUids);
    }
}
