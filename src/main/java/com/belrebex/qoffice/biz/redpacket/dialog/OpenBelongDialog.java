package com.belrebex.qoffice.biz.redpacket.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.protocol.redpacketstruct.RedPacketCheckInfo;
import com.belrebex.qoffice.biz.im.model.RedPacketVo;

/**
 * A red packet meant for the user alone (type 3): opened like any packet, without a place, and
 * saying it is the user's own.
 */
public class OpenBelongDialog extends OpenPacketDialog {

    public OpenBelongDialog(Activity activity, RedPacketCheckInfo checkInfo, RedPacketVo redPacketVo) {
        super(activity, checkInfo, redPacketVo);
        ((TextView) findViewById(R.id.chat3_packet_hint)).setText(R.string.chat3_packet_belong);
    }
}
