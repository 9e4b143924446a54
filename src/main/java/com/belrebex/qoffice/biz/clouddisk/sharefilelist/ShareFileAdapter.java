/*
 * Binds each CloudDiskSpaceVo row of the shared-space list: name, formatted storage size, creator
 * name and a folder icon. A tap on the row goes to FileActionListener.onClick. The mode and each
 * item's optType decide the rest. In mode 0, items with optType 1 or 2 show a settings button
 * wired to onEdit, and others show a more icon wired to onClickMore. In any other mode both
 * controls are hidden.
 */
package com.belrebex.qoffice.biz.clouddisk.sharefilelist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.utils.FileHelper;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.FileIcon;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.model.CloudDiskSpaceVo;

import java.util.List;

public class ShareFileAdapter extends CommonAdapter<CloudDiskSpaceVo> {
    private FileActionListener listener;
    private int mode;
    private long shareId;
    /**
     * shareId and mode are fixed for the adapter's lifetime; the list data goes to CommonAdapter.
     */
    public ShareFileAdapter(Context context, FileActionListener listener, int mode,long shareId,
                            List<CloudDiskSpaceVo> datas) {
        super(context, R.layout.disk_share_item, datas);
        this.shareId = shareId;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, CloudDiskSpaceVo item) {
        TextView titleTv = (TextView) viewHolder.getView(R.id.title_tv);
        titleTv.setText(item.getName());
        ((TextView) viewHolder.getView(R.id.size_tv)).setText(FileHelper.formatFileSize(item.getStorageSize()));
        ((TextView) viewHolder.getView(R.id.name_tv)).setText(item.getCreatorName());
        FileIcon fileIcon = (FileIcon) viewHolder.getView(com.belrebex.base.R.id.icon);
        View root = viewHolder.getView(com.belrebex.base.R.id.root_layout);
        // Every row gets the same folder icon, whatever the item holds.
        fileIcon.setIcon(R.string.icon_font_wenjianjia);
        fileIcon.setIconColor(R.color.c_a_yellow);
        fileIcon.setHaveBg(false);
        // Set before the mode checks so the dimming branch below can clear it again for the same
        // row.
        viewHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onClick(item);
                }

            }
        });
        View more = viewHolder.getView(R.id.more_icon);
        CustomizedButton btn = (CustomizedButton) viewHolder.getView(R.id.setting_btn);
        int optType = item.getOptType();
        // Each branch sets the visibility of both views, because rows are reused and may keep the
        // other branch's state.
        if (mode == 0) {
            if (optType == 1 || optType == 2) {
                more.setVisibility(View.GONE);
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (listener != null) {
                            listener.onEdit(item);
                        }
                    }
                });
            } else {
                btn.setVisibility(View.GONE);
                more.setVisibility(View.VISIBLE);
                more.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (listener != null) {
                            listener.onClickMore(item);
                        }
                    }
                });
            }

        } else {
            more.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
            // Mode 1 changes neither alpha nor background, so a reused row keeps what its last
            // bind set. Other non-zero modes reset alpha and background for every row.
            if (mode != 1) {
                if (optType == 1 || optType == 2) {
                    viewHolder.itemView.setAlpha(1);
                    root.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.white_item_click));
                } else {
                    // items without optType 1 or 2 are dimmed and not clickable
                    viewHolder.itemView.setAlpha((float) 0.5);
                    root.setBackgroundDrawable(null);
                    viewHolder.itemView.setOnClickListener(null);
                }
            }

        }
    }

    /**
     * Callbacks are skipped when the listener is null.
     */
    public interface FileActionListener {

        void onClickMore(CloudDiskSpaceVo dirVo);

        void onClick(CloudDiskSpaceVo dirVo);

        void onEdit(CloudDiskSpaceVo dirVo);
    }
}
