/*
 * Checks that SmileBar sends only text that is not blank and keeps a refused text in the bar.
 * After a send the bar is cleared, and the listener simply collects what it receives.
 */
package com.belrebex.core.widget.inputbar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmileBarTest {

    @Test
    public void anEmptyOrBlankTextIsNotSentAndASentTextLeavesTheBar() {
        SmileBar bar = new SmileBar(RuntimeEnvironment.getApplication());
        List<String> sent = new ArrayList<>();
        bar.setOnSendListener(sent::add);

        // Sending from an empty bar must not call the listener either.
        bar.send();
        bar.setText("   ");
        bar.findViewById(com.belrebex.haxc.R.id.chat_send).performClick();
        assertEquals(0, sent.size());
        assertEquals("   ", bar.getText());

        // The emoji is a surrogate pair and must come through whole, both in the sent text and in
        // the bar.
        bar.setText("hello 😀");
        bar.findViewById(com.belrebex.haxc.R.id.chat_send).performClick();
        assertEquals(1, sent.size());
        assertEquals("hello 😀", sent.get(0));
        assertEquals("", bar.getText());
    }
}
