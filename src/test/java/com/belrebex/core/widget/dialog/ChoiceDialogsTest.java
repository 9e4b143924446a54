/*
 * Checks the three list-choice dialogs: SelectDialog and MultiChoiceDialog for several picks, and
 * SingleChoiceDialog for one. Each test shows the dialog, changes the checks on its ListView found
 * by id, then presses confirm or cancel. The callback's argument goes into calls, so the order and
 * content of the callbacks are compared as one string.
 */
package com.belrebex.core.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.belrebex.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChoiceDialogsTest {

    private final List<String> calls = new ArrayList<>();
    private final List<String> items = Arrays.asList("Red", "Green", "Blue");
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void multipleChoicesComeBackInListOrderOnConfirm() {
        // Blue comes preselected and Red is then checked. The confirmed result lists Red before
        // Blue, in item order rather than the order of checking.
        SelectDialog dialog = new SelectDialog(activity, "Colours", items, Arrays.asList("Blue"), 1,
                selected -> calls.add(selected.toString()));
        dialog.show();
        ((ListView) dialog.findViewById(R.id.base_select_list)).setItemChecked(0, true);
        dialog.findViewById(R.id.base_select_confirm).performClick();
        assertEquals("[[Red, Blue]]", calls.toString());
    }

    @Test
    public void singleChoiceHandsBackThePickedOneOrNull() {
        SingleChoiceDialog dialog = new SingleChoiceDialog(activity, items, calls::add);
        // Green is preselected, but checking index 2 replaces it, so confirm hands back Blue.
        dialog.setSelected("Green");
        dialog.show();
        ListView list = dialog.findViewById(R.id.base_select_list);
        list.setItemChecked(2, true);
        dialog.findViewById(R.id.base_select_confirm).performClick();

        // A second dialog with nothing preselected or checked confirms with null, which
        // calls.toString prints as null.
        SingleChoiceDialog empty = new SingleChoiceDialog(activity, items, calls::add);
        empty.show();
        empty.findViewById(R.id.base_select_confirm).performClick();
        assertEquals("[Blue, null]", calls.toString());
    }

    @Test
    public void cancellingAMultiChoiceTellsTheListener() {
        // Red is preselected, and the cancel button must call onCancel and never onConfirm.
        MultiChoiceDialog dialog = new MultiChoiceDialog(activity, items, Arrays.asList("Red"),
                new MultiChoiceDialog.ChoiceListener() {
                    @Override
                    public void onConfirm(List<String> selected) {
                        calls.add("confirm " + selected);
                    }

                    @Override
                    public void onCancel() {
                        calls.add("cancel");
                    }
                });
        dialog.show();
        dialog.findViewById(R.id.base_select_cancel).performClick();
        // Idling the main looper lets any callback posted there run before the check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("[cancel]", calls.toString());
    }
}
