/*
 * Exercises SignCodeDialog on a plain activity. The typed codes are collected in a list, and the
 * dismiss action sets a flag in a one-element array that the lambda can write.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Signing in to a meeting by code: the typed code goes on trimmed, a wrong code clears the input, closing it runs the dismiss action. */
@RunWith(RobolectricTestRunner.class)
public class SignCodeDialogTest {

    @Test
    public void handsTheCodeOnAndResetsAfterAWrongOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> codes = new ArrayList<>();
        boolean[] dismissed = {false};
        // Each confirmed code is handed to codes::add; the second lambda runs when the dialog goes
        // away.
        SignCodeDialog dialog = new SignCodeDialog(activity, codes::add, () -> dismissed[0] = true);
        dialog.show();

        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
        EditText input = (EditText) content.getChildAt(1);
        // " 4821 " is passed on as "4821", with the surrounding spaces trimmed.
        input.setText(" 4821 ");
        content.getChildAt(2).performClick();
        assertEquals("4821", codes.get(0));

        // showHint sets the text at child 0, and resetInput empties the field at child 1.
        dialog.showHint("wrong code", 0xFFFF0000, true);
        dialog.resetInput();
        assertEquals("wrong code", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals("", input.getText().toString());

        dialog.cancel();
        // Idled so any dismiss work posted to the main looper runs before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismissed[0]);
    }
}
