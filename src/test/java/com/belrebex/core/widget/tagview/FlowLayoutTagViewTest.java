/*
 * Checks FlowLayoutTagView with an exclusive tag at index 0. Picking other tags clears it, picking
 * it clears them, and unpicking the last other tag brings it back. Each tag is a child view
 * clicked in place, and getData is read as the picked items joined by name.
 */
package com.belrebex.core.widget.tagview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The tag rows of the meeting-room and activity filters. */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTagViewTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static NamedItem named(String name) {
        // NamedItem is written as a lambda that returns the name.
        return () -> name;
    }

    private static String names(List<NamedItem> items) {
        StringBuilder text = new StringBuilder();
        for (NamedItem item : items) {
            text.append(item.getName());
        }
        return text.toString();
    }

    @Test
    public void theExclusiveTagClearsTheOthersAndComesBackWhenNothingIsLeft() {
        FlowLayoutTagView<NamedItem> tags = new FlowLayoutTagView<>(activity);
        tags.setExclusiveIndex(0);
        // The starting selection is a separate item also named *, and getData then yields *.
        tags.setDataAndSelect(Arrays.asList(named("*"), named("A"), named("B")), Arrays.asList(named("*")));
        assertEquals("*", names(tags.getData()));

        tags.getChildAt(1).performClick();
        tags.getChildAt(2).performClick();
        // Picking A and then B drops * from the picks.
        assertEquals("AB", names(tags.getData()));
        assertEquals(false, tags.getChildAt(0).isSelected());

        // Clicking * leaves only * picked.
        tags.getChildAt(0).performClick();
        assertEquals("*", names(tags.getData()));

        tags.getChildAt(1).performClick();
        // A is picked and then unpicked; with no other pick left, * is selected again.
        tags.getChildAt(1).performClick();
        assertEquals("*", names(tags.getData()));
        assertEquals(true, tags.getChildAt(0).isSelected());
    }
}
