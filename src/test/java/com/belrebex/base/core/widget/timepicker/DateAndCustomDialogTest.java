/*
 * Checks the date-and-option dialog's two exits. Confirm hands the calendar's millis and the
 * chosen option text to the callback and closes the dialog. Cancel closes it without calling back;
 * that case is built with a null calendar and an empty default option.
 */
package com.belrebex.base.core.widget.timepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.belrebex.base.R;
import com.belrebex.base.core.ButterKnifeTaps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The web pages' date-and-option picker (SchemaController's selectdate of type 2). */
@RunWith(RobolectricTestRunner.class)
public class DateAndCustomDialogTest {

    @Test
    public void confirmHandsBackTheDayAndTheOptionAndCancelOnlyCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the millis the dialog hands back can
        // equal this exact value.
        calendar.clear();
        calendar.set(2028, Calendar.FEBRUARY, 29, 14, 30);
        long day = calendar.getTimeInMillis();
        List<String> chosen = new ArrayList<>();
        DateAndCustomDialog dialog = new DateAndCustomDialog(activity, calendar, Arrays.asList("上午", "下午"), "下午",
                (time, text) -> chosen.add(time + " " + text));
        dialog.show();
        // The colour is set after show, once the views exist; the confirm that follows must still
        // report the unchanged day and option.
        dialog.setMainColor("#FF0000");
        dialog.findViewById(R.id.btnConfirm).performClick();
        // The callback joins the millis and the option with a space, so the second option given as
        // the default is what confirm reports.
        assertEquals("[" + day + " 下午]", chosen.toString());
        assertFalse(dialog.isShowing());

        DateAndCustomDialog other = new DateAndCustomDialog(activity, null, Arrays.asList("上午", "下午"), "",
                (time, text) -> chosen.add(text));
        other.show();
        // The taps are re-armed because the first dialog's debounced confirm left them off.
        ButterKnifeTaps.enable();
        other.findViewById(R.id.btnCancel).performClick();
        assertFalse(other.isShowing());
        // The size is still one: the cancel click added nothing.
        assertEquals(1, chosen.size());
    }
}
