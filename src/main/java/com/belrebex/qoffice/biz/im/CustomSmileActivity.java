/*
 * Shows the account's custom stickers in a four-column grid and lets them be moved to the front or
 * deleted in an edit mode. The list is read once in onCreate from the report repo. It is then kept
 * in step with the adapter by changing entities and selectedEntities in place and notifying the
 * adapter; new stickers arrive through EventBus as EventAddSmile. The edit button's text doubles
 * as the mode flag, and the bottom action bar is visible only in edit mode. refreshActionButtons
 * has to run after every change to the selection so that the delete count and the enabled states
 * match.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.AppContext;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventAddSmile;
import com.belrebex.qoffice.biz.im.adapter.CustomDivider;
import com.belrebex.qoffice.biz.im.adapter.CustomSmileEditAdapter;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomSmileActivity extends SwipeBackActivity implements View.OnClickListener {

    @BindView(com.belrebex.haxc.R.id.title)
    TextView mTopTv;

    @OnClick(com.belrebex.haxc.R.id.edit)
    void swithMode() {
        String text = mEditTv.getText().toString();
        if (getString(R.string.edit).equals(text)) {
            mEditTv.setText(getString(R.string.finish));
            adapter.setMode(1);
            mBottomView.setVisibility(View.VISIBLE);
            selectedEntities.clear();
            refreshActionButtons();
        } else {
            mEditTv.setText(getString(R.string.edit));
            adapter.setMode(0);
            mBottomView.setVisibility(View.GONE);
        }
    }

    @BindView(com.belrebex.haxc.R.id.edit)
    TextView mEditTv;

    @OnClick(com.belrebex.haxc.R.id.lefttext)
    void setFront() {
        if (selectedEntities.size() > 0) {
            showProgressDialog();
            RepoProvider.getInstance().getReportRepo().moveToFront(selectedEntities, new DataCallback<Void>(this) {
                @Override
                protected void onDataSuccess(Void o) {
                    hideProgressDialog();
                    // After the server succeeds, the selection is walked from last to first and
                    // each item is moved to index 0, so the selected stickers end up at the front
                    // in selection order. Example: [a, b, c, d] with [c, a] selected becomes [a,
                    // b, c, d], then [c, a, b, d].
                    for (int i = selectedEntities.size() - 1; i >= 0; i--) {
                        final CustomSmileEntity entity = selectedEntities.get(i);
                        entities.remove(entity);
                        entities.add(0, entity);
                    }
                    selectedEntities.clear();
                    refreshActionButtons();
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onException(int code, String msg) {
                    super.onException(code, msg);
                    hideProgressDialog();
                }
            });
        }
    }

    @OnClick(com.belrebex.haxc.R.id.righttext)
    void delete() {
        if (selectedEntities.size() == 0) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContent(getString(R.string.confirm_delete_emotion));
        confirmDialog.setCancelText(getString(R.string.cancel_1));
        confirmDialog.setConfirmText(getString(R.string.confirm));
        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteSelected();
            }
        });
        confirmDialog.show();
    }

    @BindView(com.belrebex.haxc.R.id.righttext)
    TextView mDeleteTv;

    @BindView(com.belrebex.haxc.R.id.lefttext)
    TextView mFrontView;


    @BindView(com.belrebex.haxc.R.id.recycleview)
    RecyclerView mRecycleView;

    @BindView(R.id.bottom)
    View mBottomView;

    private CustomSmileEditAdapter adapter;

    private List<CustomSmileEntity> entities = new ArrayList<>();

    private List<CustomSmileEntity> selectedEntities = new ArrayList<>();


    public static void start(Activity context) {
        Intent intent = new Intent(context, CustomSmileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.haxc.R.layout.activity_customsmile);
        ButterKnife.bind(this);
        initBackButton();
        EventBus.getDefault().register(this);
        // The adapter is handed the same two list objects; this class only mutates them in place
        // and then notifies the adapter.
        adapter = new CustomSmileEditAdapter(this, entities, selectedEntities, itemClickListener);
        mRecycleView.setAdapter(adapter);
        mRecycleView.addItemDecoration(new CustomDivider(this));
        mRecycleView.setLayoutManager(new GridLayoutManager(this, 4));
        loadSmiles();
    }

    private void deleteSelected() {
        showProgressDialog();
        ArrayList<Long> deleteIds = new ArrayList<>();
        // The server deletes by icon id; the local list removes the same entity objects once it
        // succeeds.
        for (CustomSmileEntity sm : selectedEntities) {
            deleteIds.add(sm.getIconId());
        }
        RepoProvider.getInstance().getReportRepo().deleteSmiles(deleteIds, new DataCallback<Void>(this) {
            @Override
            protected void onDataSuccess(Void result) {
                hideProgressDialog();
                for (CustomSmileEntity sm : selectedEntities) {
                    entities.remove(sm);
                }
                selectedEntities.clear();
                adapter.notifyDataSetChanged();
                ToastUtils.show(CustomSmileActivity.this, getString(R.string.delete_success));
                // Deletion is reachable only from the edit-mode bar, so once the last sticker is
                // gone this toggle leaves edit mode.
                if (entities.size() == 0) {
                    swithMode();
                }
                refreshActionButtons();
                updateTitle();
            }

            @Override
            public void onException(int code, String msg) {
                super.onException(code, msg);
                hideProgressDialog();
            }
        });

    }

    private void loadSmiles() {
        // Read synchronously on the main thread; a null result is treated as an empty list.
        List<CustomSmileEntity> data = RepoProvider.getInstance().getReportRepo().getSmileList();
        if (data != null) {
            entities.addAll(data);
        }
        updateTitle();
        mBottomView.setVisibility(View.GONE);
    }

    private void updateTitle() {
        // The title is the label followed by the count formatted as a string, so 3 stickers passes
        // "3" to the number format.
        mTopTv.setText(getString(R.string.custom_smile) + getString(R.string.number, entities.size() + ""));
    }

    /**
     * 刷新操作按钮
     */
    public void refreshActionButtons() {
        int selectShenList = selectedEntities.size();
        // One or more selected enables both actions and puts the count into the delete label; zero
        // disables both and greys them out.
        if (selectShenList >= 1) {
            mDeleteTv.setText(getString(R.string.delete) + getString(R.string.number, selectShenList + ""));
            mDeleteTv.setEnabled(true);
            mFrontView.setEnabled(true);
            mDeleteTv.setTextColor(getResources().getColor(com.belrebex.haxc.R.color.c_brand));
            mFrontView.setTextColor(getResources().getColor(com.belrebex.haxc.R.color.c_dark));
        } else {
            mDeleteTv.setText(getString(R.string.delete));
            mDeleteTv.setEnabled(false);
            mFrontView.setEnabled(false);
            mFrontView.setTextColor(getResources().getColor(com.belrebex.haxc.R.color.c_gray4));
            mDeleteTv.setTextColor(getResources().getColor(com.belrebex.haxc.R.color.c_gray4));
        }
    }


    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cells carry their adapter position as an Integer tag; views without a tag are
            // ignored.
            if (v == null || v.getTag() == null) {
                return;
            }
            int index = (int) v.getTag();
            if (adapter.isEditMode()) {
                if (selectedEntities.contains(entities.get(index))) {
                    selectedEntities.remove(entities.get(index));
                } else {
                    selectedEntities.add(entities.get(index));
                }
                adapter.notifyItemChanged(index);
                refreshActionButtons();
            } else {
                // 只有末尾的添加项可点击
                if (index < entities.size()) {
                    return;
                }
                if (AppContext.getInstance().getSmileManager().canAddSmile(CustomSmileActivity.this, entities.size())) {
                    MultiPictureSelectorActivity.startFromContext(CustomSmileActivity.this);
                }
            }
        }
    };

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. A sticker
     * whose icon id is already listed is ignored, so repeated events do not duplicate it.
     */
    public void onEventMainThread(EventAddSmile eventAddSmile) {
        if (eventAddSmile.entity != null) {
            for (CustomSmileEntity sm : entities) {
                if (sm.getIconId() == eventAddSmile.entity.getIconId()) {
                    return;
                }
            }
            entities.add(eventAddSmile.entity);
            adapter.notifyDataSetChanged();
            updateTitle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that EventBus stops delivering to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}
