/*
 * Shows one calendar event on the team reminder's detail layout, with its two time labels swapped
 * for start and end, and drives CalendarPresenter from a more menu. onCreate asks the presenter
 * for the event by the "id" extra. showCalendar stores the event and fills the fields, and every
 * later action reads that stored object. Menu actions go to the presenter, whose answers come back
 * through the CalendarDetailView callbacks and mostly just redraw the state line; an edit round
 * trip reloads the event, and a delete or a missing event ends the screen.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.widget.MenuPopup;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.zendarel.account.AccountManager2;
import com.zendarel.time.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A shared calendar event by id (agenda type 4), as the server holds it (CalendarPresenter): its content,
 * creator, span, members, the user's remind and its state. The more menu: the creator cancels or deletes it (after
 * a confirm; the screen then answers RESULT_OK and closes) or edits it (CreateOrEditCalendarActivity, request 1; the
 * event is loaded again once saved); everyone turns his own remind on or off. An event the
 * server no longer holds closes the screen.
 * Written from its callers (the first commit calls it but does not hold it), on the team reminder's detail layout.
 */
public class CalendarDetailActivity extends SwipeBackActivity<CalendarPresenter> implements CalendarDetailView {
    /**
     * Null until the first showCalendar; showMenu checks this so the menu cannot act before the
     * event has loaded.
     */
    private CalendarVo calendar;

    public static void start(Context context, long id) {
        Intent intent = new Intent(context, CalendarDetailActivity.class);
        // Read back in onCreate under the same "id" key.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, long id, int requestCode) {
        Intent intent = new Intent(activity, CalendarDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public CalendarPresenter createPresenter() {
        return new CalendarPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The team reminder's detail layout, so the title and both time labels are reset below to
        // read as a calendar event.
        setContentView(R.layout.activity_team_remind_detail);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_calendar_detail);
        ((TextView) findViewById(R.id.publish_time_label_tv)).setText(R.string.workbench4_calendar_start);
        ((TextView) findViewById(R.id.remind_time_label_tv)).setText(R.string.workbench4_calendar_end);
        findViewById(R.id.more_fi).setOnClickListener(this::showMenu);
        // A missing extra reads as 0, which is still sent to the presenter.
        presenter.loadCalendar(getIntent().getLongExtra("id", 0));
    }

    private void showMenu(View anchor) {
        if (calendar == null) {
            return;
        }
        final List<MenuPopup.Item> items = new ArrayList<>();
        // The creator-only items (cancel, delete, edit) depend on the signed-in user id matching
        // the event's creatorUid exactly.
        boolean creator = AccountManager2.getInstance().getUserId().equals(calendar.getCreatorUid());
        // Not offered once status is 1, the value showState renders as cancelled.
        if (creator && calendar.getStatus() != 1) {
            items.add(new MenuPopup.Item("", getString(R.string.workbench4_calendar_cancel)));
        }
        // One toggle item whose label follows personRemind, so the menu holds two to four items.
        // For example, a creator on an active event with remind on gets cancel, remind off, delete
        // and edit, in that order.
        items.add(new MenuPopup.Item("", getString(calendar.isPersonRemind()
                ? R.string.workbench4_remind_off : R.string.workbench4_remind_on)));
        if (creator) {
            items.add(new MenuPopup.Item("", getString(R.string.delete)));
            items.add(new MenuPopup.Item("", getString(R.string.edit)));
        }
        final MenuPopup menu = new MenuPopup(this, items);
        menu.setOnItemClickListener(v -> {
            // Each item's view tag is its index in items, and the action is chosen by comparing
            // that item's text with the same string resources, so the labels must stay distinct.
            // Delete is not matched by name; it falls to the final else as the only label left.
            String text = items.get((int) v.getTag()).text;
            menu.dismiss();
            if (text.equals(getString(R.string.workbench4_calendar_cancel))) {
                presenter.updateCalendar(calendar);
            } else if (text.equals(getString(R.string.workbench4_remind_off))) {
                presenter.subscribeCalendar(calendar);
            } else if (text.equals(getString(R.string.workbench4_remind_on))) {
                presenter.quitCalendar(calendar);
            } else if (text.equals(getString(R.string.edit))) {
                // Request code 1 is what onActivityResult checks before reloading.
                CreateOrEditCalendarActivity.start(this, calendar, 1);
            } else {
                // Nothing is deleted unless the dialog is confirmed.
                ConfirmDialog confirm = new ConfirmDialog(this, () -> presenter.deleteCalendar(calendar));
                confirm.setTitleText(getString(R.string.delete));
                confirm.show();
            }
        });
        menu.show(anchor, this);
    }

    /** The edit form's answer: the event as the server now holds it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached only after an edit opened from the menu, so calendar is already set; the event
        // is fetched again, not patched locally.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            presenter.loadCalendar(calendar.getCalendarId());
        }
    }

    @Override
    public void showCalendar(CalendarVo vo) {
        // Kept for showMenu, showState and the reload after an edit.
        calendar = vo;
        ((TextView) findViewById(R.id.content_tv)).setText(vo.getContent());
        ((TextView) findViewById(R.id.owner_name_tv)).setText(vo.getCreatorName());
        ((TextView) findViewById(R.id.publish_time_tv)).setText(vo.getBeginTime() == 0 ? ""
                : TimeUtils.formatDateTime(vo.getBeginTime()));
        ((TextView) findViewById(R.id.remind_time_tv)).setText(vo.getEndTime() == 0 ? ""
                : TimeUtils.formatDateTime(vo.getEndTime()));
        ((TextView) findViewById(R.id.member_statue_tv)).setText(TeamRemindDetailActivity.memberNames(vo.getMembers()));
        // Split out so that action callbacks can redraw just the state without refilling every
        // field.
        showState();
    }

    /**
     * Reads personRemind and status from the held object each time, so it shows whatever values
     * that object carries when it is called.
     */
    private void showState() {
        ((TextView) findViewById(R.id.msg_remind_tv)).setText(calendar.isPersonRemind()
                ? R.string.workbench4_remind_on : R.string.workbench4_remind_off);
        ((TextView) findViewById(R.id.source_tv)).setText(calendar.getStatus() == 1
                ? R.string.workbench4_remind_cancelled : R.string.workbench4_remind_sent);
    }

    @Override
    public void onCalendarNotExist() {
        // No message is shown here; the screen just closes.
        finish();
    }

    @Override
    public void onUpdateSuccess() {
        showState();
    }

    @Override
    public void onDeleteSuccess() {
        // Lets a caller that used startForResult drop the event from its own list.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onQuitCalendarSuccess() {
        showState();
    }

    @Override
    public void onSubscribeSuccess() {
        showState();
    }

    @Override
    public void onUnsubscribeSuccess() {
    }

    @Override
    public void onUnsubscribeError(Integer code, String msg) {
        // The server's message is shown as given; the code is not used.
        showError(msg);
    }
}
