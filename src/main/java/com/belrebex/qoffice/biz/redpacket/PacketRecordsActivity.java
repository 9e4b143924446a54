package com.belrebex.qoffice.biz.redpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.redpacket.model.AliInfoVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketDetailVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketRecordsDetailVO;
import com.zendarel.redpacket.presenter.RedPacketOpenPresenter;
import com.zendarel.redpacket.presenter.RedPacketOpenView;

/**
 * The user's red packet records: received ones (type 0, the default) or sent ones (type 1), with
 * their count and total.
 */
public class PacketRecordsActivity extends SwipeBackActivity<RedPacketOpenPresenter> implements RedPacketOpenView {

    static final int PAGE_SIZE = 20;

    private int type;

    public static void start(Context context) {
        start(context, 0);
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PacketRecordsActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat3_activity_packet_records;
    }

    @Override
    public RedPacketOpenPresenter createPresenter() {
        return new RedPacketOpenPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.title)).setText(type == 1 ? R.string.chat3_packet_records_sent : R.string.chat3_packet_records_received);
        getPresenter().loadRecords(type, 0, PAGE_SIZE, true);
    }

    @Override
    public void showRecords(int type, RedPacketRecordsDetailVO data, boolean isRefresh) {
        if (data == null) {
            return;
        }
        ((TextView) findViewById(R.id.chat3_packet_money)).setText(PacketDetailActivity.yuan(data.getTotalMoney()));
        ((TextView) findViewById(R.id.chat3_packet_count)).setText(getString(
                type == 1 ? R.string.chat3_packet_count_sent : R.string.chat3_packet_count_received, data.getNum()));
    }

    @Override
    public void showOpenResult(RedPacketDetailVO info, int redPacketType, int position) {
        if (info != null) {
            PacketDetailActivity.start(this, info.getId(), redPacketType);
        }
    }

    // The bound payment account (the next three) belongs to the payment service, which the app does
    // not carry: this page neither asks for it nor binds one.
    @Override
    public void showAliInfo(AliInfoVO info) {
    }

    @Override
    public void showBindResult(AliInfoVO info) {
    }

    @Override
    public void showSignature(String signature) {
    }
}
