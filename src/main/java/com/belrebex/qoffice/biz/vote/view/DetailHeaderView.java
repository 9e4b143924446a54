package com.belrebex.qoffice.biz.vote.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.vote.ActVoteMember;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.zendarel.account.AccountManager2;
import com.zendarel.time.TimeUtils;

/**
 * The head of a vote's page: its subject, who started it, when it ends, how many options may be
 * picked and how many members it asks (a tap lists them on ActVoteMember: its creator sees who voted
 * and who did not, the others all it asks).
 */
public class DetailHeaderView extends LinearLayout {

    public DetailHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.chat3_vote_detail_header, this, true);
    }

    public void setData(VoteVo vote) {
        ((TextView) findViewById(R.id.chat3_vote_subject)).setText(vote.getSubject());
        ((TextView) findViewById(R.id.chat3_vote_creator)).setText(vote.getUserName());
        ((TextView) findViewById(R.id.chat3_vote_end)).setText(
                getContext().getString(R.string.chat3_vote_end, TimeUtils.formatTime(vote.getEndTime())));
        ((TextView) findViewById(R.id.chat3_vote_rule)).setText(vote.getOptType() <= 1
                ? getContext().getString(R.string.chat3_vote_single)
                : getContext().getString(R.string.chat3_vote_multiple, vote.minSelectCount, vote.getOptType()));
        final int asked = vote.getAttenders() == null ? 0 : vote.getAttenders().size();
        TextView attenders = findViewById(R.id.chat3_vote_attenders);
        attenders.setText(getContext().getString(R.string.chat3_vote_members, asked));
        attenders.setOnClickListener(v -> ActVoteMember.start((Activity) getContext(), vote.getVoteId(), -1, asked,
                TextUtils.equals(vote.getUserId(), AccountManager2.getInstance().getUserId())));
    }
}
