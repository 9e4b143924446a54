/*
 * Lists gagged users, each row showing avatar, name, the gag's description and its end time, with
 * a remove button. Rows are filled through CommonAdapter's bindItem. Removal goes to the
 * GagUserPresenter of the hosting ForbidMainActivity. A gag still in force needs a confirm dialog
 * before removal, while an ended one is removed at once. setData swaps in a new list and redraws.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.circle.presenter.GagUserPresenter;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.qoffice.biz.circle.ui.admin.ForbidMainActivity;

import java.util.List;

public class ForbidUserAdapter extends CommonAdapter<WQGagUserInfo> {
    /**
     * Holds the dialog from the latest remove tap on a gag in force, so that its confirm callback
     * can dismiss it; each such tap replaces it with a new dialog.
     */
    private ConfirmDialog confirmDialog;

    public ForbidUserAdapter(Context context, int layoutResId, List<WQGagUserInfo> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, final WQGagUserInfo info) {
        AvatarImageView imgAvatar = (AvatarImageView) viewHolder.getView(R.id.img_avatar);
        imgAvatar.setAvatar(info.getName(), info.getUid());
        // An end time of -1 marks a gag with no end, which shows the forever text instead of a
        // formatted time.
        if (info.getEndTime() == -1) {
            viewHolder.setText(com.belrebex.haxc.R.id.tv_deadline, context.getString(com.belrebex.haxc.R.string.forever));
        } else {
            viewHolder.setText(com.belrebex.haxc.R.id.tv_deadline, TimeUtils.formatTime(info.getEndTime()));
        }
        viewHolder.setText(R.id.tv_name, info.getName());
        viewHolder.setText(com.belrebex.haxc.R.id.tv_content, info.getDesc());
        viewHolder.getView(com.belrebex.haxc.R.id.bt_remove).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (inForce(info)) {
                    confirmDialog = new ConfirmDialog(context, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Assumes the adapter's context is a ForbidMainActivity whose
                            // presenter is a GagUserPresenter; any other context fails with
                            // ClassCastException here and in the direct removal below.
                            GagUserPresenter presenter = (GagUserPresenter) ((ForbidMainActivity) context).getPresenter();
                            presenter.removeGagUser(info);
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.setContent(context.getString(com.belrebex.haxc.R.string.remove_forbid_hint));
                    confirmDialog.show();
                } else {
                    GagUserPresenter presenter = (GagUserPresenter) ((ForbidMainActivity) context).getPresenter();
                    presenter.removeGagUser(info);
                }
            }
        });
        // Both branches set alpha because rows are recycled: an ended gag is drawn at half
        // opacity, and a reused row would otherwise keep the previous item's alpha.
        if (inForce(info)) {
            viewHolder.getConvertView().setAlpha(1f);
        } else {
            viewHolder.getConvertView().setAlpha(0.5f);
        }

    }

    /** A gag not yet ended: one for ever (end time -1) or one that ends later. */
    private static boolean inForce(WQGagUserInfo info) {
        // End times are compared with System.currentTimeMillis, so they count in epoch
        // milliseconds.
        return info.getEndTime() == -1 || info.getEndTime() > System.currentTimeMillis();
    }

    /**
     * Replaces the list reference held by CommonAdapter with the list passed in, used as is, and
     * redraws every row.
     */
    public void setData(List<WQGagUserInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
