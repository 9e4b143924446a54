package com.belrebex.qoffice.biz.contacts.selectperson.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.selectperson.SelectHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The select-person screen's rules as its Intent gives them, and the selection they keep. */
@RunWith(RobolectricTestRunner.class)
public class SelectRuleVOTest {

    private static SelectRuleVO rule(Intent intent) {
        return new SelectRuleVO(RuntimeEnvironment.application, intent);
    }

    @Test
    public void fixedChosenPeopleCountAndStayWhileExcludedOnesCannotBeChosen() {
        SessionManager.getInstance().setUserId("100");
        SessionManager.getInstance().setUserName("Me");
        Intent intent = new Intent();
        intent.putExtra("bizType", 1);
        intent.putExtra("count", 3);
        intent.putExtra("selectMeType", 2);
        IntentWrapper.putExtra(intent, "selectedList1", new ArrayList<>(Collections.singletonList(new UserVo(1, "A"))));
        IntentWrapper.putExtra(intent, "selectedBranchList1", new ArrayList<>(Collections.singletonList(new BranchVo(9, 5, "Sales"))));
        IntentWrapper.putExtra(intent, "unableList1", new ArrayList<>(Collections.singletonList(new UserVo(2, "B"))));
        SelectRuleVO rule = rule(intent);

        assertTrue(rule.isMultipleChoice());
        // A and oneself are fixed people, Sales a fixed department.
        assertEquals(2, rule.getUserSetSize());
        assertEquals(1, rule.getBranchSetSize());
        SelectVO a = new SelectVO(5, new UserVo(1, "A"));
        SelectVO b = new SelectVO(5, new UserVo(2, "B"));
        SelectVO me = new SelectVO(5, new UserVo(100, "Me"));
        assertTrue(rule.isMustSelect(a) && rule.isMustSelect(me));
        // Tapping a fixed or an excluded person changes nothing.
        rule.handleSelect(Arrays.asList(a, b), false);
        assertTrue(rule.isSelected(a));
        assertFalse(rule.isSelected(b));
        assertEquals(3, rule.getAllSetSize());
        assertFalse(rule.isOverMax());
        rule.handleSelect(Collections.singletonList(new SelectVO(5, new UserVo(3, "C"))), true);
        assertTrue(rule.isOverMax());
        // The list handed back: all chosen people, and without the fixed ones.
        assertEquals(3, SelectHelper.toUserList(rule.getUserSelectSet()).size());
        List<SelectVO> chosen = new ArrayList<>(rule.getUserSelectSet());
        chosen.removeAll(rule.getMustSelectSet());
        assertEquals("C", SelectHelper.toUserList(chosen).get(0).name);

        Intent single = new Intent();
        single.putExtra("count", 1);
        single.putExtra("defaultType", 1);
        IntentWrapper.putExtra(single, "selectedList1", new ArrayList<>(Collections.singletonList(new UserVo(1, "A"))));
        SelectRuleVO one = rule(single);
        assertFalse(one.isMultipleChoice());
        // With a defaultType the people chosen before are an ordinary selection.
        assertFalse(one.isMustSelect(a));
        one.handleSelect(Collections.singletonList(a), false);
        assertEquals(0, one.getUserSetSize());
    }

    @Test
    public void tapsToggleRowsWhateverModelAPersonIsHeldIn() {
        SelectRuleVO rule = rule(new Intent());
        FrequentUserVo frequent = new FrequentUserVo();
        frequent.uid = "7";
        frequent.name = "F";
        SelectVO fromFrequent = new SelectVO(5, frequent);
        SelectVO fromOrg = new SelectVO(5, new UserVo(7, "F"));
        SelectVO branch = new SelectVO(4, new BranchVo(9, 7, "Dept 7"));

        rule.handleSelect(Arrays.asList(fromFrequent, branch), true);
        // The same person picked on the frequent page is chosen on the organisation page.
        assertTrue(rule.isSelected(fromOrg));
        assertTrue(rule.isSelected(branch));
        assertEquals(1, rule.getUserSetSize());
        assertEquals("7", rule.getUserSelectSet().iterator().next().getUserVO().getUid());
        // A department and a person of the same id are different rows.
        assertFalse(fromOrg.equals(branch));

        rule.handleSelect(Collections.singletonList(fromOrg), false);
        assertFalse(rule.isSelected(fromFrequent));
        // Unselected one by one: kept to leave out of the departments, groups and tags chosen.
        assertTrue(rule.getCancelSelectUserSet().contains(fromFrequent));
        rule.handleSelect(Collections.singletonList(fromOrg), false);
        assertTrue(rule.isSelected(fromOrg));
        assertFalse(rule.getCancelSelectUserSet().contains(fromOrg));
        // Header and select-all rows are never chosen themselves.
        rule.handleSelect(Collections.singletonList(new SelectVO(8, new com.belrebex.qoffice.biz.contacts.selectperson.model.selectable.StringSelectable("all"))), true);
        assertEquals(2, rule.getAllSetSize());
    }
}
