/*
 * Lets the user untick members and choose reminder channels, then asks MeetRemindPresenter to send
 * a forced reminder for the meeting id passed. The members come as a serializable extra, and their
 * names feed a multiple-choice list in the same order. send can therefore map the ticked rows back
 * to uids by position. The base activity gets its presenter from createPresenter, and the
 * presenter answers through onRemindSuccess.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Intent;
import com.belrebex.base.qoffice.biz.orderroom.model.PinyinMemberAble;
import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.ForceRemindVO;
import com.zendarel.meetinvite.MeetRemindPresenter;
import com.zendarel.meetinvite.MeetRemindView;

/**
 * Sends a forced reminder of a meeting to the members passed (those who did not refuse): the members, all
 * chosen at first, and the ways (in the app, by SMS); send goes through MeetRemindPresenter.forceRemind and a
 * sent reminder closes the screen with RESULT_OK. Written from its callers (the first commit calls it but does
 * not hold it).
 */
public class ForceRemindActivity extends SwipeBackActivity<MeetRemindPresenter> implements MeetRemindView {
    private List<PinyinMemberAble> members;
    private ListView membersLv;

    public static void start(Activity activity, long meetingId, List<PinyinMemberAble> members, int requestCode) {
        Intent intent = new Intent(activity, ForceRemindActivity.class);
        intent.putExtra("meetingId", meetingId);
        // Copied into an ArrayList, which is Serializable, so it can travel as an intent extra.
        intent.putExtra("members", new ArrayList<>(members));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public MeetRemindPresenter createPresenter() {
        return new MeetRemindPresenter();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_remind);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_force_remind);
        members = (List<PinyinMemberAble>) getIntent().getSerializableExtra("members");
        List<String> names = new ArrayList<>();
        // names follows the order of members, which send relies on to match rows to uids.
        for (PinyinMemberAble member : members) {
            names.add(member.getName());
        }
        membersLv = (ListView) findViewById(R.id.members_lv);
        membersLv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        membersLv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Every row starts ticked.
        for (int i = 0; i < names.size(); i++) {
            membersLv.setItemChecked(i, true);
        }
        findViewById(R.id.right_tv).setOnClickListener(v -> send());
    }

    private void send() {
        List<String> uids = new ArrayList<>();
        // Row i is member i, so the checked positions give the uids directly.
        for (int i = 0; i < members.size(); i++) {
            if (membersLv.isItemChecked(i)) {
                uids.add(members.get(i).getUid());
            }
        }
        // The channels add up as flags: app alone 1, SMS alone 2, both 3, none 0.
        int remindType = (((CheckBox) findViewById(R.id.app_cb)).isChecked() ? 1 : 0)
                + (((CheckBox) findViewById(R.id.sms_cb)).isChecked() ? 2 : 0);
        // Nothing is sent when no member or no channel is chosen.
        if (uids.isEmpty() || remindType == 0) {
            showToastRes(R.string.meet10_force_remind_empty);
            return;
        }
        ForceRemindVO vo = new ForceRemindVO();
        vo.setRemindType(remindType);
        vo.setUids(uids);
        // The meeting id is 0 when the extra is missing.
        presenter.forceRemind(getIntent().getLongExtra("meetingId", 0), vo);
    }

    @Override
    public void onRemindSuccess() {
        showToastRes(R.string.meet10_force_remind_sent);
        setResult(RESULT_OK);
        finish();
    }
}
