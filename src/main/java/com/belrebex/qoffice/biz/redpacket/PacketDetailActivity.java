/*
 * Loads one red packet's detail by the "packetId" extra through the presenter, which answers
 * through showDetail. That method fills in the sender, the greeting, the opened and total counts
 * and amounts, and a plain list with one line per opened share. The payout-account callbacks do
 * nothing here.
 */
package com.belrebex.qoffice.biz.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.redpacket.model.AliInfoVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketDetailVO;
import com.belrebex.qoffice.biz.redpacket.model.SubRedPacketDetailVO;
import com.zendarel.redpacket.presenter.RedPacketDetailPresenter;
import com.zendarel.redpacket.presenter.RedPacketDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * A red packet's detail: who sent it, its greeting, how much of it was opened and by whom.
 */
public class PacketDetailActivity extends SwipeBackActivity<RedPacketDetailPresenter> implements RedPacketDetailView {

    /**
     * One text line per opened share, rebuilt in full on each showDetail.
     */
    private ArrayAdapter<String> openedAdapter;

    public static void start(Activity activity, long packetId, int type) {
        Intent intent = new Intent(activity, PacketDetailActivity.class);
        intent.putExtra("packetId", packetId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat3_activity_packet_detail;
    }

    @Override
    public RedPacketDetailPresenter createPresenter() {
        return new RedPacketDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.chat3_packet_detail);
        openedAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.chat3_packet_opened)).setAdapter(openedAdapter);
        // Falls back to 0 when the extra is missing.
        getPresenter().loadDetail(getIntent().getLongExtra("packetId", 0));
    }

    @Override
    public void showDetail(RedPacketDetailVO data) {
        // A null answer leaves whatever the page already shows.
        if (data == null) {
            return;
        }
        ((TextView) findViewById(R.id.chat3_packet_from)).setText(data.getFromUser() == null ? "" : data.getFromUser().getName());
        ((TextView) findViewById(R.id.chat3_packet_greeting)).setText(data.getContent());
        ((TextView) findViewById(R.id.chat3_packet_money)).setText(getString(R.string.chat3_packet_opened_of,
                data.getOpenNum(), data.getTotalNum(), yuan(data.getOpenMoney()), yuan(data.getTotalMoney())));
        // Cleared first, so that loading again replaces the rows instead of doubling them.
        openedAdapter.clear();
        List<SubRedPacketDetailVO> opened = data.getSubRedPackets();
        if (opened != null) {
            for (SubRedPacketDetailVO sub : opened) {
                String name = sub.getUser() == null ? "" : sub.getUser().getName();
                // Each row is the name, two spaces and the amount, with the best-share marker
                // added only to the share flagged best, e.g. "Li  3.20" plus the marker.
                openedAdapter.add(name + "  " + yuan(sub.getMoney()) + (sub.getIsBest() ? getString(R.string.chat3_packet_best) : ""));
            }
        }
    }

    /** Cents as yuan with two decimals. */
    static String yuan(long cents) {
        // Whole yuan, then the remainder padded to two digits: 1250 gives "12.50" and 5 gives
        // "0.05"; Locale.US keeps the digits ASCII on any device locale.
        return String.format(java.util.Locale.US, "%d.%02d", cents / 100, Math.abs(cents % 100));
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
