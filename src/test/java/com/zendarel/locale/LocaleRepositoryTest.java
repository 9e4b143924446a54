/*
 * Feeds LocaleRepository two AppInfoVo objects and checks which app ids count as enabled, how
 * update sets the unread count on the saved objects themselves, and that reset forgets the saved
 * apps.
 */
package com.zendarel.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;

import org.junit.Test;

import java.util.Arrays;

public class LocaleRepositoryTest {

    private static AppInfoVo app(String appId, long orgId) {
        AppInfoVo vo = new AppInfoVo();
        vo.setAppId(appId);
        vo.setOrgId(orgId);
        return vo;
    }

    @Test
    public void theOrganisationsAppsAreEnabledAndCarryTheirUnreadCountsUntilTheOrganisationChanges() {
        LocaleRepository repo = new LocaleRepository();
        AppInfoVo circle = app("2603492", 0);
        AppInfoVo other = app("8", 7);
        repo.saveAppInfos(Arrays.asList(circle, other));

        assertTrue(repo.isEnabled("8"));
        assertFalse(repo.isEnabled("1"));

        // Expectations: this call sets circle's count to 3, the same call shape on app "8"
        // (organisation 7) leaves 0, and false as the last argument sets 0.
        repo.update("2603492", 5, 3, true);
        repo.update("8", 5, 2, true);
        assertEquals(3, circle.getMsgCount());
        assertEquals(0, other.getMsgCount());
        repo.update("2603492", 5, 3, false);
        assertEquals(0, circle.getMsgCount());

        repo.reset();
        assertFalse(repo.isEnabled("8"));
    }
}
