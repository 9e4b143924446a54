/*
 * Lists files and directories for selection in a RecyclerView. Each row shows the name, the
 * formatted time and, for files only, the size, along with an icon that uses the thumbnail URL
 * after auth parameters are added. Enabling decides whether a row is clickable. With
 * onlyDirSelectable set, only directories are enabled. Otherwise, in mode 2, rows whose
 * DiskFileInfoVo isSafe is true are disabled and show an extra marker. Enabled rows forward their
 * item to the ItemClickListener.
 */
package com.belrebex.qoffice.biz.clouddisk.select;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.chat.CommonHelper;
import com.zendarel.time.TimeUtils;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.FileIconUtils;
import com.zendarel.utils.FileHelper;
import com.belrebex.base.core.widget.FileIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;

import java.util.ArrayList;
import java.util.List;

public class SelectDirOrFileAdapter extends RecyclerView.Adapter<SelectDirOrFileAdapter.ViewHolder> {

    private Context context;
    private ItemClickListener listener;

    /**
     * In mode 2 every item must be a DiskFileInfoVo, since binding casts to it.
     */
    private List<? extends BaseFileInfo> items = new ArrayList<>();
    private int mode;
    private boolean onlyDirSelectable;
    private boolean iconHidden;

    public SelectDirOrFileAdapter(Context context, ItemClickListener listener,
                                  int mode,
                                  List<? extends BaseFileInfo> items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.mode = mode;
    }

    /**
     * Rebinds all rows so the new enabling rule applies at once.
     */
    public void setOnlyDirSelectable(boolean onlyDirSelectable) {
        this.onlyDirSelectable = onlyDirSelectable;
        notifyDataSetChanged();
    }

    /**
     * Does not rebind, so it affects only rows bound after the call.
     */
    public void setIconHidden(boolean iconHidden) {
        this.iconHidden = iconHidden;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.disk_index_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        BaseFileInfo fileInfo = items.get(i);
        viewHolder.titleTv.setText(fileInfo.name);

        // Rows are recycled, so each visibility is set explicitly on every bind instead of relying
        // on the last state.
        viewHolder.bottomLayout.setVisibility(View.VISIBLE);
        viewHolder.bottomTv1.setText(TimeUtils.formatTime(fileInfo.time));
        if (fileInfo.isDir) {
            viewHolder.bottomTv2.setVisibility(View.GONE);
        } else {
            viewHolder.bottomTv2.setVisibility(View.VISIBLE);
            viewHolder.bottomTv2.setText(FileHelper.formatFileSize(fileInfo.fileSize));
        }
        ViewGroup containerLayout = viewHolder.rootLayout;
        FileIconUtils.setIcon(viewHolder.icon, fileInfo.name, fileInfo.isDir, CommonHelper.appendAuthParams(fileInfo.thumbUrl));

        // The marker is only updated in mode 2; in other modes it keeps whatever visibility the
        // layout or an earlier bind left.
        if (mode == 2) {
            if (iconHidden) {
                viewHolder.iconView.setVisibility(View.GONE);
            } else {
                if (((DiskFileInfoVo)fileInfo).isSafe) {
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iconView.setVisibility(View.GONE);
                }
            }
        }

        // onlyDirSelectable takes precedence over the mode 2 rule. For example, in mode 2 with the
        // flag set, a safe directory is enabled and a file that is not safe is disabled.
        if (onlyDirSelectable) {
            if (!fileInfo.isDir) {
                setItemEnabled(containerLayout, fileInfo, false);
            } else {
                setItemEnabled(containerLayout, fileInfo, true);
            }
        }else if (mode == 2) {
            if (((DiskFileInfoVo)fileInfo).isSafe) {
                setItemEnabled(containerLayout, fileInfo, false);
            } else {
                setItemEnabled(containerLayout, fileInfo, true);
            }
        } else {
            setItemEnabled(containerLayout, fileInfo, true);
        }

    }

    /**
     * Each branch sets alpha, background and click listener, so a recycled row never keeps the
     * previous item's state or handler.
     */
    private void setItemEnabled(View view, BaseFileInfo baseFileInfo, boolean isEnabled) {
        if (!isEnabled) {
            view.setAlpha(0.5f);
            view.setBackground(null);
            view.setOnClickListener(null);
        } else {
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.white_item_click));
            view.setAlpha(1f);
            view.setOnClickListener(new ItemClickHandler(baseFileInfo));
        }
    }

    @Override
    public int getItemCount() {
        // Guards against an empty or absent list before calling size.
        if(CollectionUtils.isEmpty(items)){
            return 0;
        }
        return items.size();
    }

    /**
     * Captures the item bound to the row, so a click reports that item even if the list changes
     * later.
     */
    class ItemClickHandler implements  View.OnClickListener {

        private BaseFileInfo fileInfo;

        public ItemClickHandler(BaseFileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(fileInfo);
            }
        }
    }

    /**
     * ButterKnife.bind fills these fields through SelectDirOrFileAdapter$ViewHolder_ViewBinding,
     * using the ids in the annotations.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.bottom_tv1)
        TextView bottomTv1;
        @BindView(R.id.bottom_tv2)
        TextView bottomTv2;
        @BindView(R.id.bottom_layout)
        LinearLayout bottomLayout;
        @BindView(com.belrebex.base.R.id.root_layout)
        RelativeLayout rootLayout;
        @BindView(com.belrebex.base.R.id.icon)
        FileIcon icon;
        @BindView(R.id.icon_view)
        View iconView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Called only for rows that setItemEnabled left enabled.
     */
    public interface ItemClickListener {
        void onItemClick(BaseFileInfo fileInfo);

    }
}
