/*
 * Creates a new custom work card. The card arrives in the intent, and its shortcuts show in a
 * four-column grid where they can be dragged to reorder or removed with the status icon. Both
 * changes edit the card's shortcut list in place, so the saved card carries them. The title button
 * validates the typed name and saves the card to the server; success posts EventUpdateWorkManager
 * and closes the screen, failure shows the server message.
 */
package com.belrebex.qoffice.biz.work.workmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.utils.ToastUtils;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.homecard.WorkHomeDataSource;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.core.eventbus.EventUpdateWorkManager;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.biz.work.util.WorkCache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

public class AddCustomActivity extends AppBaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.edt_name)
    EditText mEdtName;

    private HomeCardVo homeCard;
    private CustomAdapter customAdapter;
    private ItemTouchHelper itemTouchHelper;

    public static void start(Context context, HomeCardVo homeCard) {
        Intent intent = new Intent(context, AddCustomActivity.class);
        // The key "homeCardVo" must match the one read in onCreate.
        intent.putExtra("homeCardVo", homeCard);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();

        homeCard = (HomeCardVo) getIntent().getSerializableExtra("homeCardVo");
        // The adapter reads this list for both count and binding, so it must not be null.
        if (homeCard.getShortCuts() == null) {
            homeCard.setShortCuts(new ArrayList<>());
        }

        mRvList.setLayoutManager(new GridLayoutManager(this,4));
        customAdapter = new CustomAdapter();
        mRvList.setAdapter(customAdapter);


        // Swiping is turned off, so shortcuts can be dragged but not swiped away; removal goes
        // only through the status icon.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(customAdapter) {
            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }
        };

        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRvList);
    }

    @OnClick(R.id.title_btn)
    void complete(View view) {
        // Checks run in order: empty, a name DensityUtils.isLegalName rejects, then a name already
        // used by an org card. Each failure shows a toast and keeps the screen open.
        String name = mEdtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, R.string.work_manager_input_group_title);
            return;
        }
        if (!DensityUtils.isLegalName(name)) {
            ToastUtils.showToast(this, com.belrebex.base.R.string.name_legal_rule);
            return;
        }
        // Any match counts as a duplicate here, unlike EditCustomActivity, which lets a card keep
        // its own name.
        if (WorkManagerActivity.orgCardNames.contains(name)) {
            ToastUtils.showToast(this, R.string.work_manager_name_repeat);
            return;
        }

        homeCard.setName(name);
        // Loading stays visible until one of the two callbacks hides it; the subscription joins
        // disposables.
        showLoading();
        // The request is built from the current account and the card is mapped by
        // WorkMapper.voToAce; results arrive on the main thread.
        disposables.add(WorkHomeDataSource.getInstance().saveOrgCard(WorkCache.createRequestVo(), WorkMapper.INSTANCE.voToAce(homeCard)).compose(RxSchedulers.completableIoToMain())
                .subscribe(this::onAddClick, this::onAddError));


    }

    private void onAddClick() throws Exception {
        ToastUtils.showToast(this, com.belrebex.base.R.string.add_success);
        hideLoading();
        // Posts before finishing so listeners can reload the card list.
        EventBus.getDefault().post(new EventUpdateWorkManager());
        finish();
    }

    private void onAddError(Throwable throwable) throws Exception {
        hideLoading();
        // ErrorHandler passes a code and message to showAddError, which shows only the message.
        ErrorHandler.handleError(throwable, this::showAddError);
    }

    private void showAddError(Integer code, String msg) {
        showError(msg);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_custom;
    }

    class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> implements ItemTouchHelperAdapter {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(AddCustomActivity.this).inflate(R.layout.item_common_tool, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bindShortcut(homeCard.getShortCuts().get(position));
        }

        @Override
        public int getItemCount() {
            return homeCard.getShortCuts().size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Reorders the backing list at once so the grid and the saved card agree;
            // notifyItemMoved moves the cell without rebinding it.
            Collections.swap(homeCard.getShortCuts(),fromPosition,toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {

        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.icon_view)
            SimpleDraweeView mIconView;
            @BindView(R.id.name_tv)
            TextView mNameTv;
            @BindView(R.id.status_fi)
            FontIconWidget mStatusFi;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Every cell shows the same remove icon on the caution colour.
                mStatusFi.setText(com.belrebex.base.R.string.icon_font_suoxiao);
                mStatusFi.setBackColor(getResources().getColor(R.color.c_caution));
            }

            void bindShortcut(Shortcut shortcut) {
                DensityUtils.loadIcon(mIconView, shortcut.getIcon());
                mNameTv.setText(shortcut.getName());

                // A new listener is set on each bind and captures that bind's shortcut, so a
                // reused holder removes the shortcut it currently shows.
                mStatusFi.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // The list is changed before the grid is notified, at the holder's current
                        // position, so the item count and the views stay in step.
                        homeCard.getShortCuts().remove(shortcut);
                        customAdapter.notifyItemRemoved(getAdapterPosition());
                    }
                });
            }
        }
    }
}
