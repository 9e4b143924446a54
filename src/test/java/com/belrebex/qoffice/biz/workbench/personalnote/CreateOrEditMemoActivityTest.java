/*
 * Opens CreateOrEditMemoActivity as the agenda does, through
 * WorkbenchNavigator.openCreateMemoForResult on a bare host, then checks the outcome of a save
 * against PersonalRemindService's table. The cases are a refused save, a kept memo shown in
 * MemoDetailActivity directly or from the agenda, an edit launched from the detail whose result is
 * fed back to it, and the width of the time picker's text. The local waitFor routes every wait
 * through OrgStructActivityTest.waitFor with the same second argument.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.protocol.remindstruct.PersonalRemind;
import com.belrebex.protocol.workbench.WorkBenchClient;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
import com.belrebex.qoffice.biz.work.OpenScreens;

import com.zendarel.time.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;
import stubs.backend.services.PersonalRemindService;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;

/**
 * The memo screen opened from the agenda: a save the server refuses says why and keeps the screen and the memo; a
 * saved one is kept by the server and its detail shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrEditMemoActivityTest {
    /**
     * Set by each start and stopped in end; the PersonalRemindService table is read after each
     * save.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        // Turned on before the server starts and before any screen is built, so it is in force for
        // every tap in these tests.
        ButterKnifeTaps.enable();
        server = WorkbenchSignIn.start();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        WorkbenchSignIn.stop(server);
    }

    /**
     * Every wait in this file passes 300 as the second argument of OrgStructActivityTest.waitFor.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        OrgStructActivityTest.waitFor(condition, 300);
    }

    /** The agenda opens the memo screen through its navigator, as its add button does. */
    private static CreateOrEditMemoActivity openFromTheAgenda() {
        // A fresh host for each call, so getNextStartedActivity on it can only return the memo
        // screen's intent.
        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 11. With null for the memo, the screen opens for a new memo, which the
        // tests then type.
        WorkbenchNavigator.getInstance().openCreateMemoForResult(agenda, null, 11);
        return Robolectric.buildActivity(CreateOrEditMemoActivity.class, shadowOf(agenda).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void aFailedSaveSaysWhyAndKeepsTheScreen() throws Exception {
        // This override must be registered before the tap, so that the createPersonalRemind call
        // gets an error reply with code 500.
        server.register("WorkBench", "createPersonalRemind", call -> stubs.backend.Reply.error(500));
        CreateOrEditMemoActivity screen = openFromTheAgenda();
        ((EditText) screen.findViewById(R.id.content_et)).setText("pay the water bill");
        screen.findViewById(R.id.right_tv).performClick();

        // The test waits for any toast, since the reason's wording is not asserted; the toast
        // alone shows that the failure was reported.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(!screen.isFinishing());
        // The refusal leaves the table empty, and the screen stays open with the typed memo.
        assertEquals(0, server.data().table(PersonalRemindService.TABLE).size());
    }

    @Test
    public void aSavedMemoIsKeptByTheServerAndItsDetailShowsIt() throws Exception {
        CreateOrEditMemoActivity screen = openFromTheAgenda();
        ((EditText) screen.findViewById(R.id.content_et)).setText("pay the water bill");
        screen.findViewById(R.id.right_tv).performClick();
        waitFor(screen::isFinishing);
        // Exactly one memo is kept.
        assertEquals(1, server.data().table(PersonalRemindService.TABLE).size());

        // the detail as the web agenda opens it (SchemaController: a memo is type 1)
        long id = ((Number) server.data().table(PersonalRemindService.TABLE).get(0).get("remindId")).longValue();
        // createIntent builds the detail's intent directly, so no click on the agenda is needed.
        MemoDetailActivity detail = Robolectric.buildActivity(MemoDetailActivity.class,
                MemoDetailActivity.createIntent(screen, id)).setup().get();
        TextView content = (TextView) detail.findViewById(R.id.content_tv);
        // The detail fetches the memo asynchronously, so the test waits for its content to appear.
        waitFor(() -> "pay the water bill".equals(content.getText().toString()));
    }

    /** A memo is on the agenda on the day of its remind time, and opens its detail. */
    @Test
    public void aSavedMemoIsOnTheAgendaAndOpensFromThere() throws Exception {
        CreateOrEditMemoActivity screen = openFromTheAgenda();
        ((EditText) screen.findViewById(R.id.content_et)).setText("pay the water bill");
        // The form's default remind time is read back from its label, so the agenda is searched on
        // the day the form showed.
        long at = TimeUtils.parseDateTime(((TextView) screen.findViewById(R.id.remind_time_tv)).getText().toString());
        screen.findViewById(R.id.right_tv).performClick();
        waitFor(screen::isFinishing);

        // A fresh host is used, since the agenda's own host has already had its intent taken.
        Activity detail = WorkbenchSignIn.openFromAgenda(Robolectric.buildActivity(Activity.class).setup().get(),
                WorkbenchSignIn.agendaRow(1, "pay the water bill", at));
        TextView content = (TextView) detail.findViewById(R.id.content_tv);
        waitFor(() -> "pay the water bill".equals(content.getText().toString()));
    }

    /** A memo's detail had no way to its edit form (the memo screen with the memo), so no memo could be changed. */
    @Test
    public void aMemoIsEditedFromItsDetail() throws Exception {
        CreateOrEditMemoActivity screen = openFromTheAgenda();
        ((EditText) screen.findViewById(R.id.content_et)).setText("pay the water bill");
        screen.findViewById(R.id.right_tv).performClick();
        waitFor(screen::isFinishing);
        // The row map is held across the edit; the check at the end reads it again, so it passes
        // only if the edit rewrites this row in place.
        Map<String, Object> row = server.data().table(PersonalRemindService.TABLE).get(0);
        MemoDetailActivity detail = Robolectric.buildActivity(MemoDetailActivity.class,
                MemoDetailActivity.createIntent(screen, ((Number) row.get("remindId")).longValue())).setup().get();
        TextView content = (TextView) detail.findViewById(R.id.content_tv);
        waitFor(() -> "pay the water bill".equals(content.getText().toString()));

        // On the detail, the right button of the title bar starts the memo screen with the memo.
        detail.findViewById(R.id.right_tv).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        CreateOrEditMemoActivity editor = Robolectric.buildActivity(CreateOrEditMemoActivity.class, edit).setup().get();
        // The editor opens prefilled with the stored content.
        assertEquals("pay the water bill", ((EditText) editor.findViewById(R.id.content_et)).getText().toString());
        ((EditText) editor.findViewById(R.id.content_et)).setText("pay the water and gas bills");
        editor.findViewById(R.id.right_tv).performClick();
        waitFor(editor::isFinishing);
        // Still one row: the edit did not create a second memo.
        assertEquals(1, server.data().table(PersonalRemindService.TABLE).size());
        // In this row the content is field 0 of the Wire.Struct stored under remind, not a
        // top-level key.
        assertEquals("pay the water and gas bills", ((stubs.backend.Wire.Struct) row.get("remind")).get(0)); // its content

        // The editor's result code and intent are handed back to the detail by hand; the detail is
        // expected to reload and show the new text.
        shadowOf(detail).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(() -> "pay the water and gas bills".equals(content.getText().toString()));
    }

    /** The memo's time picker, as the app lays it out at a phone's size, shows each wheel's value whole ("50" showed as "5("). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTimePickerShowsEachValueWhole() throws Exception {
        CreateOrEditMemoActivity screen = openFromTheAgenda();
        screen.findViewById(R.id.remind_time_layout).performClick();
        NumberPicker minute = ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_picker_minute);
        // 50 is a two-digit minute, the value the test checks fits its field.
        minute.setValue(50);
        // Idling the main looper lets the picker lay out and redraw its text before anything is
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        // each wheel's number, the minute's "50" among them, fits its field
        int input = Resources.getSystem().getIdentifier("numberpicker_input", "id", "android");
        // The minute wheel's parent holds every wheel, and each of them is checked.
        ViewGroup wheels = (ViewGroup) minute.getParent();
        for (int i = 0; i < wheels.getChildCount(); i++) {
            TextView shown = wheels.getChildAt(i).findViewById(input);
            // The width left after both paddings must be at least the text's measured width; the
            // failure message gives the text and the field's width.
            assertTrue(shown.getText() + " in " + shown.getWidth() + " px", shown.getWidth() - shown.getTotalPaddingLeft()
                    - shown.getTotalPaddingRight() >= shown.getPaint().measureText(shown.getText().toString()));
        }
        // The minute field must show "50" as a whole.
        assertEquals("50", ((TextView) minute.findViewById(input)).getText().toString());
    }
}
