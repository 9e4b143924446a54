package com.belrebex.qoffice.biz.vote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.vote.model.VoteVo;

/**
 * The foot of a vote's page: the submit button, which stays off until enough options are picked
 * (setCanClick) and is hidden once the vote has ended.
 */
public class DetailFooterView extends LinearLayout {

    private final View submit;

    public DetailFooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.chat3_vote_detail_footer, this, true);
        submit = findViewById(R.id.chat3_vote_submit);
        submit.setEnabled(false);
    }

    public void setData(VoteVo vote, View.OnClickListener submitListener) {
        submit.setOnClickListener(submitListener);
        submit.setVisibility(System.currentTimeMillis() > vote.getEndTime() ? View.GONE : View.VISIBLE);
        setCanClick(false);
    }

    public void setCanClick(boolean canClick) {
        submit.setEnabled(canClick);
    }
}
