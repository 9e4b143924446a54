/*
 * Exercises static helpers in DensityUtils for building and parsing URL parameters, cutting lists
 * into parts, checking names, normalising phone numbers, and keeping remembered accounts in
 * preferences. Only the accounts test initialises AppContext, since those values live in app-wide
 * preferences.
 */
package com.belrebex.base.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrebex.component.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilsTest {

    /** Web pages get their parameters appended with the right separator, encoded, and read back. */
    @Test
    public void urlParametersAreAppendedAndParsedBack() {
        // The first parameter gets ? and later ones get &. Values are form-encoded as UTF-8, so a
        // space becomes + and & becomes %26, which keeps the value from splitting the query.
        String url = DensityUtils.appendParam("http://127.0.0.1/page", "name", "张 三&x");
        url = DensityUtils.appendParam(url, "orgId", "5");
        // With an empty key, the text raw=1 is appended as given, as the expected URL shows.
        url = DensityUtils.appendParams(url, "", "raw=1");
        assertEquals("http://127.0.0.1/page?name=%E5%BC%A0+%E4%B8%89%26x&orgId=5&raw=1", url);

        Map<String, String> params = DensityUtils.parseParams(url);
        assertEquals("张 三&x", params.get("name"));
        assertEquals("5", params.get("orgId"));
        assertEquals("1", params.get("raw"));
    }

    /** Long id lists are cut into pieces for SQL "IN" clauses without losing or repeating ids. */
    @Test
    public void partitionKeepsEveryItemOnceInOrder() {
        // Size 2 over five items gives two full parts and a final part holding the single leftover
        // item.
        List<List<Long>> parts = DensityUtils.partition(Arrays.asList(1L, 2L, 3L, 4L, 5L), 2);
        assertEquals("[[1, 2], [3, 4], [5]]", parts.toString());
        // A null list gives an empty result rather than an error.
        assertTrue(DensityUtils.partition(null, 2).isEmpty());
    }

    @Test
    public void nameRulesAndPhoneNormalisation() {
        assertTrue(DensityUtils.isValidName("张小明"));
        // Surrounding spaces are accepted, but a name made only of spaces, or one containing angle
        // brackets, is rejected.
        assertTrue(DensityUtils.isValidName(" Ann Lee "));
        assertFalse(DensityUtils.isValidName("Ann<script>"));
        assertFalse(DensityUtils.isValidName("   "));
        // getShortName drops the first character of this three-character name.
        assertEquals("小明", DensityUtils.getShortName("张小明"));
        // Both a +86 prefix with spaces and dashes and a bare 86 prefix reduce to the same
        // 11-digit number.
        assertEquals("13800138000", DensityUtils.normalizePhone("+86 138-0013-8000"));
        assertEquals("13800138000", DensityUtils.normalizePhone("8613800138000"));
    }

    /** Accounts remembered for sign-in survive in the app-wide preferences. */
    @Test
    public void savedAccountsAreKept() {
        AppContext.init(RuntimeEnvironment.getApplication());
        HashMap<String, String> accounts = DensityUtils.getSavedAccounts();
        // Preferences start empty in each Robolectric test.
        assertTrue(accounts.isEmpty());
        accounts.put("13800138000", "secret");
        DensityUtils.saveAccounts(accounts);
        assertEquals("secret", DensityUtils.getSavedAccounts().get("13800138000"));
        // Saving remembered accounts adds nothing to the login accounts, which are read
        // separately.
        assertTrue(DensityUtils.getLoginAccounts().isEmpty());
    }
}
