/*
 * Shows one received bonus on its own page. start packs a BonusDetailVo into the intent, and
 * onCreate reads it back and fills in the title, amount, source box and activation date. When the
 * intent carries no detail, only the page heading is set.
 */
package com.belrebex.qoffice.biz.bonus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.bonus.model.BonusDetailVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The bonus (data volume) the user received: its title, amount, the chat box it came from and the
 * date it becomes active.
 */
public class GetBonusActivity extends SwipeBackActivity {

    /**
     * The detail travels as a Serializable extra under the key "detail", the same key onCreate
     * reads it back with.
     */
    public static void start(Context context, BonusDetailVo detail) {
        Intent intent = new Intent(context, GetBonusActivity.class);
        intent.putExtra("detail", detail);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat3_activity_get_bonus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        BonusDetailVo detail = (BonusDetailVo) getIntent().getSerializableExtra("detail");
        ((TextView) findViewById(R.id.title)).setText(R.string.chat3_bonus);
        // The heading is set before this check, so a page opened without a detail still shows its
        // title, with the other fields left empty.
        if (detail == null) {
            return;
        }
        ((TextView) findViewById(R.id.chat3_bonus_title)).setText(detail.title);
        ((TextView) findViewById(R.id.chat3_bonus_count)).setText(getString(R.string.chat3_bonus_count, detail.trafficCount));
        ((TextView) findViewById(R.id.chat3_bonus_from)).setText(detail.boxName);
        // activationDate is epoch milliseconds, printed as a day in the device's default time
        // zone; for example 86400000 reads 1970-01-02 on a device set to UTC.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(detail.activationDate));
        ((TextView) findViewById(R.id.chat3_bonus_activation)).setText(getString(R.string.chat3_bonus_activation, date));
    }
}
