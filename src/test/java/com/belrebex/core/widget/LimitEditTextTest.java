/*
 * Drives LimitEditText through blank, overlong and good input. It checks the validity answers, the
 * toast hint for blank text, the trimmed content and the change callback, which fires once for
 * each setContent call.
 */
package com.belrebex.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LimitEditTextTest {

    @Test
    public void blankOrOverlongTextIsRefusedWithItsHintAndChangesAreReported() {
        LimitEditText box = new LimitEditText(RuntimeEnvironment.getApplication());
        // Any string resources can serve as hints, because only their text is compared with the
        // toast.
        box.setEmptyHint(com.belrebex.base.R.string.no_network);
        box.setTolongHint(com.belrebex.base.R.string.RET_ERROR);
        List<String> changes = new ArrayList<>();
        box.setMoreAction(s -> changes.add(s.toString()));

        box.setContent("   ");
        assertFalse(box.isContentValid());
        // The latest toast is read only after the main looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(com.belrebex.base.R.string.no_network),
                ShadowToast.getTextOfLatestToast());

        StringBuilder text = new StringBuilder();
        // The loop runs MAX_LENGTH + 1 times, one character over the limit; with a limit of 10, i
        // runs from 0 to 10 and gives 11 x's.
        for (int i = 0; i <= LimitEditText.MAX_LENGTH; i++) {
            text.append('x');
        }
        box.setContent(text.toString());
        assertTrue(box.checkTooLong(false));
        assertFalse(box.isContentValid());

        box.setContent(" fine ");
        assertTrue(box.isContentValid());
        // getContent returns the text without the spaces around it.
        assertEquals("fine", box.getContent());
        // Three setContent calls give three change reports, whether or not the content was valid.
        assertEquals(3, changes.size());
    }
}
