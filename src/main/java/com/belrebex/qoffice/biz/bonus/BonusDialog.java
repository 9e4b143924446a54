package com.belrebex.qoffice.biz.bonus;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.protocol.traffic.GiveDetail;

/**
 * Asks when a bonus (data volume) not yet received should become active: now, next month or the
 * month after (buttons button_now, button_nexmonth, button_after_nexmonth; the listener set by
 * setOnButtonClickListener tells them apart by id).
 */
public class BonusDialog extends Dialog {

    private final TextView titleView;
    private final TextView countView;
    private final TextView fromView;

    public BonusDialog(Context context) {
        super(context);
        setContentView(R.layout.chat3_dialog_bonus);
        titleView = (TextView) findViewById(R.id.chat3_bonus_title);
        countView = (TextView) findViewById(R.id.chat3_bonus_count);
        fromView = (TextView) findViewById(R.id.chat3_bonus_from);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        findViewById(R.id.button_now).setOnClickListener(listener);
        findViewById(R.id.button_nexmonth).setOnClickListener(listener);
        findViewById(R.id.button_after_nexmonth).setOnClickListener(listener);
    }

    public void setData(GiveDetail detail, String cid, String boxName) {
        titleView.setText(detail.getTitle());
        countView.setText(getContext().getString(R.string.chat3_bonus_count, detail.getTrafficCount()));
        fromView.setText(boxName);
    }
}
