/*
 * Checks ActionSheetDialog in two forms. One is a sheet of ActionSheetItem choices, built either
 * to close or to stay open after a tap. The other is a titled sheet of TextVo rows, each with a
 * description, where one row can be marked selected. Taps go through the dialog's own list, found
 * by id after show, and every item action and listener call is added to calls, whose string form
 * the tests compare. JUnit builds a new test instance for each test, so calls starts empty every
 * time.
 */
package com.belrebex.core.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.dialog.ActionSheetItem;
import com.belrebex.core.common.jsbridge.model.TextVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetDialogTest {

    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void tap(ActionSheetDialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.base_action_sheet_list);
        // Measuring and laying out the list gives it a size before performItemClick gets a row
        // view newly made by the adapter.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private ActionSheetItem item(String text) {
        // Each item logs its own text when run, so the order of entries in calls shows the item
        // action against the dialog's listener.
        return new ActionSheetItem() {
            @Override
            public void onClick() {
                calls.add("run " + text);
            }

            @Override
            public String getShowText() {
                return text;
            }
        };
    }

    @Test
    public void tappedChoiceRunsItsActionAndIsHandedBack() {
        ActionSheetDialog dialog = new ActionSheetDialog(activity, Arrays.asList(item("Batch"), item("By name")), true);
        dialog.setOnItemClickListener((parent, view, position, id) -> calls.add("position " + position));
        dialog.show();
        tap(dialog, 1);
        // The item's own action comes first, then the listener with its position, and a sheet
        // built with true has closed.
        assertEquals("[run By name, position 1]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sheetBuiltNotToCloseStaysOpen() {
        // Built with false, the sheet still runs the action but stays showing.
        ActionSheetDialog dialog = new ActionSheetDialog(activity, Arrays.asList(item("Delete")), false);
        dialog.show();
        tap(dialog, 0);
        assertEquals("[run Delete]", calls.toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void titleTextsAndSelectionAreShown() {
        // Each TextVo pairs a text with a description; the second row's empty description is not
        // checked.
        List<TextVo> items = Arrays.asList(new TextVo("Call", "9:00-18:00"), new TextVo("Online", ""));
        ActionSheetDialog dialog = new ActionSheetDialog(activity, "Contact us", items);
        // The selection is matched by the row's text, here the second row.
        dialog.setSelected("Online");
        dialog.show();
        assertEquals("Contact us", ((TextView) dialog.findViewById(R.id.base_action_sheet_title)).getText().toString());
        ListView list = dialog.findViewById(R.id.base_action_sheet_list);
        // Row views are made straight from the adapter, so they are read without scrolling the
        // list.
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.base_action_sheet_item_desc);
        assertEquals("9:00-18:00", first.getText().toString());
        TextView second = list.getAdapter().getView(1, null, list).findViewById(R.id.base_action_sheet_item_text);
        assertTrue(second.isSelected());
    }
}
