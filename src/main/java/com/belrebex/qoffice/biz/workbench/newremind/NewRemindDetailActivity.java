/*
 * Shows one new reminder that the presenter hands over through showRemind and draws its rows with
 * the team reminder detail's static helpers. The more menu is built from the stored reminder, and
 * each pick goes to the presenter. The presenter's callbacks then redraw the remind label, close
 * the screen, or close it with RESULT_OK after a finish. Until showRemind has stored a reminder,
 * the more key does nothing.
 */
package com.belrebex.qoffice.biz.workbench.newremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.widget.MenuPopup;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;
import com.zendarel.time.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A new reminder (agenda type 5) by its biz id and agenda row id, as the server holds it (TeamRemindPresenter):
 * its content, creator, times, members and state and whether it reminds the user. The more menu finishes it (the
 * screen then answers RESULT_OK and closes), or turns its remind on (snooze) or off (ignore); one the server no
 * longer holds closes the screen.
 * Written from its callers (the first commit calls it but does not hold it), on the team reminder's detail layout.
 */
public class NewRemindDetailActivity extends SwipeBackActivity<TeamRemindPresenter> implements TeamRemindView {
    /**
     * Set only by showRemind. It stays null until then, which is how showMenu knows there is
     * nothing to act on yet.
     */
    private TeamRemindVo remind;

    /**
     * A plain start with only the "bid" extra, so no result reaches the caller.
     */
    public static void start(Context context, long bid) {
        Intent intent = new Intent(context, NewRemindDetailActivity.class);
        intent.putExtra("bid", bid);
        context.startActivity(intent);
    }

    /**
     * The caller's onActivityResult sees RESULT_OK only after the reminder is finished from the
     * menu (onRemindFinished); onRemindDeleted closes the screen without setting a result.
     */
    public static void startActivity(Activity activity, long bid, long id, int requestCode) {
        Intent intent = new Intent(activity, NewRemindDetailActivity.class);
        intent.putExtra("bid", bid);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public TeamRemindPresenter createPresenter() {
        return new TeamRemindPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_remind_detail);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_new_remind_detail);
        findViewById(R.id.more_fi).setOnClickListener(this::showMenu);
        presenter.deleteRemind(getIntent().getLongExtra("bid", 0));
    }

    private void showMenu(View anchor) {
        if (remind == null) {
            return;
        }
        // Item order matters: the click listener reads the tapped item's tag as its index, with 0
        // for finish and anything else for the remind switch.
        final List<MenuPopup.Item> items = new ArrayList<>();
        items.add(new MenuPopup.Item("", getString(R.string.workbench4_remind_finish)));
        // The label names the action, not the state: a reminder whose isPersonRemind is true
        // offers "off", and one whose flag is false offers "on".
        items.add(new MenuPopup.Item("", getString(remind.isPersonRemind()
                ? R.string.workbench4_remind_off : R.string.workbench4_remind_on)));
        final MenuPopup menu = new MenuPopup(this, items);
        menu.setOnItemClickListener(v -> {
            menu.dismiss();
            // The second item goes to ignore or snooze by the same isPersonRemind flag its label
            // was built from, so label and action agree as long as the flag has not changed while
            // the menu was open.
            if ((int) v.getTag() == 0) {
                presenter.finishRemind(remind);
            } else if (remind.isPersonRemind()) {
                presenter.ignoreRemind(remind);
            } else {
                presenter.snoozeRemind(remind);
            }
        });
        menu.show(anchor, this);
    }

    @Override
    public void showRemind(TeamRemindVo vo) {
        // Stored first so that showRemindState and later menu taps read this reminder; in the rows
        // below, a send or remind time of 0 shows as an empty row rather than a formatted 0.
        remind = vo;
        ((TextView) findViewById(R.id.content_tv)).setText(vo.getContent());
        ((TextView) findViewById(R.id.owner_name_tv)).setText(vo.getCreatorName());
        ((TextView) findViewById(R.id.publish_time_tv)).setText(vo.getSendTime() == 0 ? ""
                : TimeUtils.formatDateTime(vo.getSendTime()));
        ((TextView) findViewById(R.id.remind_time_tv)).setText(vo.getRemindTime() == 0 ? ""
                : TimeUtils.formatDateTime(vo.getRemindTime()));
        ((TextView) findViewById(R.id.member_statue_tv)).setText(TeamRemindDetailActivity.memberNames(vo.getMembers()));
        ((TextView) findViewById(R.id.source_tv)).setText(TeamRemindDetailActivity.stateLabel(vo.getStatus()));
        showRemindState();
    }

    /**
     * Reads the stored reminder's isPersonRemind: the row shows the current state ("on" when
     * true), which is the opposite of the menu label.
     */
    private void showRemindState() {
        ((TextView) findViewById(R.id.msg_remind_tv)).setText(remind.isPersonRemind()
                ? R.string.workbench4_remind_on : R.string.workbench4_remind_off);
    }

    @Override
    public void onRemindDeleted() {
        // Closes without a result code of its own.
        finish();
    }

    @Override
    public void onRemindFinished() {
        // RESULT_OK is set before finish so that the caller's onActivityResult receives it.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRemindSnoozed() {
        // Only the label is redrawn, from the stored reminder's flag; the rest of the screen stays
        // as loaded.
        showRemindState();
    }

    @Override
    public void onRemindIgnored() {
        showRemindState();
    }
}
