/*
 * Reads the receiver's uid and name and an optional preset greeting from the start intent. The
 * send button turns the typed yuan amount into cents and rejects anything not above zero. It fills
 * a one-person RedPacketCreation and hands it to the presenter. The presenter answers through
 * showCreateResult, which returns the new packet's reference id as "packetId" and closes the page.
 */
package com.belrebex.qoffice.biz.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.redpacketstruct.RedPacketCreation;
import com.belrebex.qoffice.biz.redpacket.model.CreateResultVO;
import com.zendarel.redpacket.presenter.RedPacketCreatePresenter;
import com.zendarel.redpacket.presenter.RedPacketCreateView;

/**
 * Sends a red packet to one person (the uid and name the page hands over). The packet is made by
 * the red packet service; its id goes back to the caller as the result extra "packetId".
 */
public class SendSinglePacketActivity extends SwipeBackActivity<RedPacketCreatePresenter> implements RedPacketCreateView {

    /** The packet kind of a packet for one person, as the service counts them. */
    static final int TYPE_SINGLE = 1;

    /**
     * The receiver, as the caller gave it; it becomes the creation's toUid.
     */
    private String uid;
    private EditText moneyView;
    private EditText greetingView;

    public static void start(Activity activity, String uid, String name, String desc, int requestCode) {
        Intent intent = new Intent(activity, SendSinglePacketActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("name", name);
        intent.putExtra("desc", desc);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat3_activity_send_single_packet;
    }

    @Override
    public RedPacketCreatePresenter createPresenter() {
        return new RedPacketCreatePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        uid = getIntent().getStringExtra("uid");
        ((TextView) findViewById(R.id.title)).setText(R.string.chat3_packet_send);
        ((TextView) findViewById(R.id.chat3_packet_to)).setText(getIntent().getStringExtra("name"));
        moneyView = (EditText) findViewById(R.id.chat3_packet_money);
        greetingView = (EditText) findViewById(R.id.chat3_packet_greeting);
        // The preset greeting is applied only when it is not empty, so the hint of the field stays
        // otherwise.
        String desc = getIntent().getStringExtra("desc");
        if (!TextUtils.isEmpty(desc)) {
            greetingView.setText(desc);
        }
        findViewById(R.id.chat3_packet_send).setOnClickListener(v -> send());
    }

    private void send() {
        long money = parseCents(moneyView.getText().toString());
        // Zero, negative and unparsable amounts (parseCents gives 0 for these) stop here with the
        // amount hint.
        if (money <= 0) {
            showToastRes(R.string.chat3_packet_money_hint);
            return;
        }
        String greeting = greetingView.getText().toString();
        // An empty greeting is sent as the default greeting string.
        if (TextUtils.isEmpty(greeting)) {
            greeting = getString(R.string.chat3_packet_greeting_default);
        }
        RedPacketCreation creation = new RedPacketCreation();
        creation.setType(TYPE_SINGLE);
        creation.setTotalMoney(money);
        // A single share for a single receiver.
        creation.setTotalNum(1);
        creation.setContent(greeting);
        creation.setToUid(uid);
        getPresenter().createRedPacket(creation, TYPE_SINGLE);
    }

    /** Yuan as typed ("12.5") to cents (1250); 0 for text that is no amount. */
    static long parseCents(String text) {
        try {
            // "12.5" moves two places to 1250; " 3 " is trimmed to 300; "0.005" becomes 0.5 and
            // longValue truncates it to 0, which send rejects; empty or non-numeric text throws
            // NumberFormatException and gives 0.
            return new java.math.BigDecimal(text.trim()).movePointRight(2).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void showCreateResult(CreateResultVO data) {
        Intent result = new Intent();
        // The created packet's reference id is the only thing returned.
        result.putExtra("packetId", data.getRefId());
        setResult(RESULT_OK, result);
        finish();
    }
}
