/*
 * Drives the confirm dialog under Robolectric through its confirm, cancel, other and back paths.
 * Every callback appends a label to one shared list, so each test can assert the exact order of
 * calls and whether the dialog is still showing. A fresh activity is built before each test.
 * newDialog wires the listener, the cancel callback and the texts, then shows the dialog, and
 * views are looked up only after that show.
 */
package com.belrebex.base.core.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.belrebex.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    /**
     * JUnit makes a new instance for each test, so this log starts empty each time; its toString
     * gives forms like "[cancel, listener cancel]" for exact-order checks.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The listener's onCancel and the separate cancel callback get different labels so a test can
     * tell which one ran, and in what order.
     */
    private ConfirmDialog newDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("listener cancel");
            }
        });
        dialog.setCancelCallback(() -> calls.add("cancel"));
        dialog.setTitleAndContent("Delete", "Delete the file?");
        dialog.show();
        return dialog;
    }

    @Test
    public void confirmShowsTheTextsHandsTheChoiceBackAndCloses() {
        ConfirmDialog dialog = newDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Delete the file?", ((android.widget.TextView) dialog.findViewById(R.id.base_dialog_content)).getText().toString());
        // With the defaults, a confirm click must log only the confirm and then dismiss the
        // dialog.
        dialog.findViewById(R.id.base_dialog_confirm).performClick();
        assertEquals("[confirm]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelButtonAndBackCallTheCancelSide() {
        ConfirmDialog dialog = newDialog();
        dialog.findViewById(R.id.base_dialog_cancel).performClick();
        // The cancel button runs the separate cancel callback first and the listener's onCancel
        // second, and it also dismisses the dialog.
        assertEquals("[cancel, listener cancel]", calls.toString());
        assertFalse(dialog.isShowing());

        // The log is cleared so the back-key case is judged alone, and a second dialog is built
        // rather than reusing the dismissed one.
        calls.clear();
        dialog = newDialog();
        dialog.setCloseCallback(() -> calls.add("close"));
        dialog.onBackPressed();
        // Back's outcome is read only after the main looper has run pending work. Only "close" is
        // expected, with neither cancel label.
        ShadowLooper.idleMainLooper();
        assertEquals("[close]", calls.toString());
    }

    @Test
    public void withoutAutoDismissConfirmKeepsTheDialogAndSingleButtonHidesCancel() {
        ConfirmDialog dialog = newDialog();
        // Switching auto-dismiss off before the click is what keeps the dialog showing after
        // confirm; the single-button mode is checked through the cancel view's GONE state.
        dialog.setAutoDismiss(false);
        dialog.setSingleButton();
        assertEquals(View.GONE, dialog.findViewById(R.id.base_dialog_cancel).getVisibility());
        dialog.findViewById(R.id.base_dialog_confirm).performClick();
        assertEquals("[confirm]", calls.toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void otherActionRunsItsOwnCallback() {
        ConfirmDialog dialog = newDialog();
        // The extra button needs both its text and its action; its click logs only its own label
        // and closes the dialog like confirm does.
        dialog.setOtherText("Copy");
        dialog.setOtherAction(() -> calls.add("other"));
        dialog.findViewById(R.id.base_dialog_other).performClick();
        assertEquals("[other]", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
