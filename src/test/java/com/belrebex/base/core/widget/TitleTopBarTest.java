/*
 * Builds TitleTopBar from attributes set in code through Robolectric. It then checks what each
 * child view shows: the title text, the subtitle visibility, and the back and help areas.
 */
package com.belrebex.base.core.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleTopBarTest {

    @Test
    public void barShowsItsTitleAndSubtitleAndHidesBackWhenAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Attributes are given as strings, as they would be in layout XML. A bar_have_back value
        // of false must hide the back area.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bar_title, "Tasks")
                .addAttribute(R.attr.bar_sub_title, "3 open")
                .addAttribute(R.attr.bar_have_back, "false")
                .build();
        TitleTopBar bar = new TitleTopBar(activity, attrs);
        assertEquals("Tasks", ((TextView) bar.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.sub_title).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.back_layout).getVisibility());
        // No attribute mentions the help icon, so being hidden is its default state.
        assertEquals(View.GONE, bar.findViewById(R.id.help_iv).getVisibility());
    }
}
