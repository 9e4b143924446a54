/*
 * Shows a delete button for a group row. A tap opens a text dialog and hands it a callback that
 * notifies the ItemEditListener through its onAddClick method.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.editcustomholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.workmanager.ItemEditListener;

public class DeleteCustomHolder extends RecyclerView.ViewHolder{

    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    public DeleteCustomHolder(final Context context, View itemView, final ItemEditListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mTvDelete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Nothing reaches the listener at tap time. The call is deferred to the callback
                // given to the dialog helper.
                DialogUtils.showTextDialogWithCallback(context, "确定删除该分组?", () -> deleteGroup(listener));
            }

            private void deleteGroup(ItemEditListener listener) {
                // A null listener turns the callback into a no-op.
                if(listener != null){
                    listener.onAddClick();
                }
            }
        });
    }
}
