/*
 * Gathers the members of the given departments from the local contacts store and hands them to a
 * BonusPresenter to be split into valid and invalid members. The BonusView callbacks
 * showValidUsers and showUnValidUsers fill the two lists this page keeps and show their counts.
 * The send button asks for confirmation, then passes the title, amount, pool and valid list to the
 * presenter. showSuccessView ends the page with the new id as its result.
 */
package com.belrebex.qoffice.biz.bonus.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.zendarel.account.AccountManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a bonus (data volume, from the bonus pool trafficId) out to the members of the chosen
 * departments of the current organisation: members the contact service does not know as valid are
 * left out and listed apart; the rest get the bonus under the title the user writes.
 */
public class SendBonusActivity extends SwipeBackActivity implements BonusContract.BonusView {

    private BonusPresenter presenter;
    private int total;
    private long trafficId;
    /**
     * Replaced whole by showValidUsers; until that call it is empty, so a confirmation shown
     * earlier would count 0 members.
     */
    private List<UserVo> validUsers = new ArrayList<>();
    /**
     * Filled by showUnValidUsers and handed to UnValidUsersActivity when the invalid count is
     * tapped.
     */
    private List<UserVo> unValidUsers = new ArrayList<>();
    private EditText titleView;

    /**
     * total: the amount each member gets; type: the page's "single" flag; trafficId: the bonus pool;
     * deptIds: the departments whose members receive it.
     */
    public static void start(Activity activity, int total, int type, long trafficId, ArrayList<Long> deptIds) {
        Intent intent = new Intent(activity, SendBonusActivity.class);
        intent.putExtra("total", total);
        intent.putExtra("type", type);
        intent.putExtra("trafficId", trafficId);
        intent.putExtra("deptIds", deptIds);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat3_activity_send_bonus;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.chat3_bonus_send);
        // A missing extra reads as 0 for both the amount and the pool id.
        total = getIntent().getIntExtra("total", 0);
        trafficId = getIntent().getLongExtra("trafficId", 0);
        ArrayList<Long> deptIds = (ArrayList<Long>) getIntent().getSerializableExtra("deptIds");
        titleView = (EditText) findViewById(R.id.chat3_bonus_title);
        ((TextView) findViewById(R.id.chat3_bonus_count)).setText(getString(R.string.chat3_bonus_count, String.valueOf(total)));
        findViewById(R.id.chat3_bonus_unvalid).setOnClickListener(v -> UnValidUsersActivity.start(this, unValidUsers));
        findViewById(R.id.chat3_bonus_send).setOnClickListener(v -> showBlessDialog());
        presenter = new BonusPresenter(this);
        // A missing department list gives an empty id array, so the contact query gets no
        // departments; each Long is unboxed into the primitive array the query takes.
        long[] ids = new long[deptIds == null ? 0 : deptIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = deptIds.get(i);
        }
        List<UserVo> users = AppContext.getInstance().getContactsDbManager()
                .getUserVosByDepartments(AccountManager2.getInstance().getCurrentOrgId(), ids);
        // A null answer from the store becomes an empty list, so the presenter is always given a
        // list.
        presenter.filterValidUsers(users == null ? new ArrayList<>() : users);
    }

    @Override
    public void showValidUsers(List<UserVo> users) {
        validUsers = users;
        ((TextView) findViewById(R.id.chat3_bonus_users)).setText(getString(R.string.chat3_bonus_users, users.size()));
        // Sending works only while at least one valid member is known, so the confirmation cannot
        // go out to nobody.
        findViewById(R.id.chat3_bonus_send).setEnabled(!users.isEmpty());
    }

    @Override
    public void showUnValidUsers(List<UserVo> users) {
        // The invalid members are copied into a list of this page's own before being kept.
        unValidUsers = new ArrayList<>(users);
        TextView unValid = (TextView) findViewById(R.id.chat3_bonus_unvalid);
        unValid.setText(getString(R.string.chat3_bonus_unvalid, users.size()));
        // The tappable invalid count is hidden when no member was found invalid.
        unValid.setVisibility(users.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Asks once more before the bonus goes out to the valid members. */
    @Override
    public void showBlessDialog() {
        String title = titleView.getText().toString();
        // A blank or empty title falls back to the default blessing text.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.chat3_bonus_title_default);
        }
        // The lambda below needs an effectively final copy, because title may have been reassigned
        // above.
        final String blessTitle = title;
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.chat3_bonus_confirm, validUsers.size()))
                .setPositiveButton(android.R.string.ok, (d, w) -> presenter.sendBless(blessTitle, total, trafficId, validUsers))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void showSuccessView(long redId) {
        showToastRes(R.string.chat3_bonus_sent);
        Intent result = new Intent();
        // The new id is returned under "redId" with RESULT_OK, for a caller that started this page
        // for a result.
        result.putExtra("redId", redId);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        // presenter is set only in onCreate, hence the null check; detach runs before the activity
        // goes away.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
