/*
 * Shows an unopened packet's title with open and close buttons. Open disables its button and calls
 * the cloud repo's openRedPacket with the packet id and the coordinates from setLatLng, or 0 and 0
 * without them, observing on the main thread. Success dismisses the dialog and opens the packet's
 * detail; failure enables the button again and toasts the error message. Dismissing disposes a
 * pending request, so its callbacks cannot run after the dialog is gone.
 */
package com.belrebex.qoffice.biz.redpacket.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.haxc.R;
import com.belrebex.protocol.redpacketstruct.RedPacketCheckInfo;
import com.belrebex.qoffice.biz.im.model.RedPacketVo;
import com.belrebex.qoffice.biz.redpacket.PacketDetailActivity;
import com.belrebex.qoffice.biz.redpacket.model.SubRedPacketDetailVO;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * A red packet not yet opened by the user: its greeting and the open button. Opening asks the red
 * packet service (with the place set by setLatLng, for packets bound to a location) and then shows
 * the packet's detail.
 */
public class OpenPacketDialog extends Dialog {

    protected final Activity activity;
    protected final RedPacketCheckInfo checkInfo;
    protected final RedPacketVo redPacketVo;
    private LatLng latLng;
    /**
     * The latest open request, kept so that dismissing can cancel it.
     */
    private Disposable opening;

    public OpenPacketDialog(Activity activity, RedPacketCheckInfo checkInfo, RedPacketVo redPacketVo) {
        super(activity);
        this.activity = activity;
        this.checkInfo = checkInfo;
        this.redPacketVo = redPacketVo;
        setContentView(R.layout.chat3_dialog_open_packet);
        // Widens the dialog to the full screen width, with only the height following the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.chat3_packet_greeting)).setText(redPacketVo.getTitle());
        findViewById(R.id.chat3_packet_open).setOnClickListener(v -> open());
        findViewById(R.id.chat3_packet_close).setOnClickListener(v -> dismiss());
        setOnDismissListener(d -> {
            if (opening != null) {
                opening.dispose();
            }
        });
    }

    /**
     * Takes effect only when called before the open button is pressed.
     */
    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    void open() {
        // Disabled so that a second tap cannot start a second request; only the error path enables
        // it again.
        findViewById(R.id.chat3_packet_open).setEnabled(false);
        // Without a place, 0 and 0 are sent.
        double latitude = latLng == null ? 0 : latLng.latitude;
        double longitude = latLng == null ? 0 : latLng.longitude;
        opening = RepoProvider.getInstance().getCloudRepo()
                .openRedPacket(redPacketVo.getPacketId(), latitude, longitude)
                .compose(RxSchedulers.<SubRedPacketDetailVO>ioToMainTransformer())
                .subscribe(opened -> {
                    dismiss();
                    // The detail is opened with this dialog's packet id and type, not with
                    // anything from the answer.
                    PacketDetailActivity.start(activity, redPacketVo.getPacketId(), redPacketVo.getType());
                }, e -> {
                    findViewById(R.id.chat3_packet_open).setEnabled(true);
                    ErrorHandler.handle(e, (code, msg) -> ToastUtils.show(activity, msg));
                });
    }
}
