/*
 * Lists group join requests from the IM repository in a RecyclerView. Tapping a row opens the
 * requester's profile, and tapping its status button saves the request, but only when the current
 * user created the group. A long press offers a delete action behind a confirmation dialog. The
 * adapter receives this activity as both click and long-click listener. Row views carry their
 * position as an Integer tag, and the handlers use it to index joinGroupEntities, which stays null
 * until the first load emits.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.utils.ToastUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.db.entity.JoinGroupEntity;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.dialog.ActionSheetItem;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.recyclerview.RecycleViewDivider;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.im.adapter.GroupEnterInfoListAdapter;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class GroupEnterInfoListActivity extends SwipeBackActivity implements View.OnLongClickListener{

    private RecyclerView recyclerView;
    private GroupEnterInfoListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecycleViewDivider divider;
    /**
     * Filled from the repository load and shared with the adapter. Positions in view tags index
     * into it, and successful deletes remove from it.
     */
    private List<JoinGroupEntity> joinGroupEntities;
    /**
     * Holds the latest action sheet so its delete item can close it once the confirmation dialog
     * opens.
     */
    private ActionSheetDialog dialog;
    private Paint paint;
    /**
     * Compared with the group's createId to decide whether status clicks may save a request.
     */
    private String currentUserId;

    public static void launch(Context context) {
        Intent intent = new Intent(context, GroupEnterInfoListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupenter_infolist_activity);
        initBackButton();
        initViews();
        initData();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclelist);
    }

    private void initData() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.c_gray2));
        currentUserId = AccountManager2.getInstance().getUserId();
        layoutManager = new LinearLayoutManager(this);
        // Rows are separated by a 10 dp gap drawn in the activity background color.
        divider = new RecycleViewDivider(this, 0, DensityUtils.dp2px(this, 10.0F), getResources().getColor(R.color.activity_bg));
        // The progress dialog is hidden in onComplete or onError.
        showProgressDialog();
        // Each emission replaces the list and builds a fresh adapter. The progress dialog closes
        // on either completion or error.
        disposables.add(RepoProvider.getInstance().getImRepo().loadJoinGroups()
                .subscribeWith(new DisposableObserver<List<JoinGroupEntity>>() {

                    @Override
                    public void onNext(List<JoinGroupEntity> list) {
                        joinGroupEntities = list;
                        setupAdapter();
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideProgressDialog();
                        // Errors are routed through ErrorHandler to showError, which toasts only
                        // the message.
                        ErrorHandler.handleError(t,(integer, s) -> showError(integer,s));
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                    }
                }));
    }

    private void setupAdapter() {
        adapter = new GroupEnterInfoListAdapter(this, joinGroupEntities, this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(divider);
    }

    /**
     * A view without an Integer tag is ignored, since the tag is the only link back to a list row.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case com.belrebex.base.R.id.item:
                if(v.getTag() == null || !(v.getTag() instanceof Integer)) {
                    return;
                }
                // The tag is the adapter position, for example 2 for the third request in
                // joinGroupEntities.
                int position = ((int) v.getTag());
                JoinGroupEntity entity = joinGroupEntities.get(position);
                if (entity != null) {
                    // Opens the requester's profile with an empty third argument and the network
                    // source.
                    PersonDetailActivity.startWithMobile(this, entity.getName(), entity.getUid(), "", SourceEnum.SOURCE_NET);
                }
                break;
            case R.id.btn_status:
                if(v.getTag() == null || !(v.getTag() instanceof Integer)) {
                    return;
                }
                int position2 = ((int) v.getTag());
                JoinGroupEntity entity2 = joinGroupEntities.get(position2);
                if (entity2 != null) {
                    // The group comes from the locally cached friend repository; if it is not
                    // cached, the click does nothing.
                    GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(entity2.getGroupId());
                    if (groupVo != null) {

                        // only the group creator may handle join requests
                        if (currentUserId.equals(groupVo.createId)){
                            // On success only this row is redrawn, from the same entity object
                            // passed to saveJoinGroup.
                            disposables.add(RepoProvider.getInstance().getImRepo().saveJoinGroup(entity2)
                                    .subscribeWith(new DisposableObserver<Boolean>() {
                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            adapter.notifyItemChanged(position2);
                                        }
                                        @Override
                                        public void onError(Throwable e) {
                                            ErrorHandler.handleError(e,(integer, s) -> showError(integer,s));
                                        }
                                        @Override
                                        public void onComplete() {
                                        }
                                    }));
                        }else {
                            // Non-creators get a toast and no request is sent.
                            ToastUtils.show(this,getString(com.belrebex.base.R.string.no_group_auth));
                        }
                    }
                }
                break;
        }
    }

    /**
     * The error code is ignored.
     */
    private void showError(Integer code,String msg){
        ToastUtils.show(GroupEnterInfoListActivity.this, msg);
    }


    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()){
            case com.belrebex.base.R.id.item:
                if(v.getTag() == null || !(v.getTag() instanceof Integer)) {
                    return true;
                }
                int position= ((int)v.getTag());
                JoinGroupEntity entity = joinGroupEntities.get(position);
                if (entity != null) {
                    // The action sheet has a single item, delete, which opens a confirmation
                    // dialog instead of deleting at once.
                    List<ActionSheetItem> groups = new ArrayList<>();
                    groups.add(new ActionSheetItem() {
                        @Override
                        public void onClick() {
                            ConfirmDialog c = new ConfirmDialog(GroupEnterInfoListActivity.this);
                            c.setCancelListener(new ConfirmDialog.DialogCallback() {
                                @Override
                                public void onCancel() {
                                    c.dismiss();
                                }
                            });
                            c.setContent(getString(com.belrebex.base.R.string.finish),getString(com.belrebex.base.R.string.delete_join_group_item));
                            c.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // The delete is keyed by group id and the requester's uid as a
                                    // string. On success the entity is removed from the shared
                                    // list, the adapter is told about both the removed position
                                    // and a full change, and the dialog closes.
                                    disposables.add(RepoProvider.getInstance().getImRepo().deleteJoinGroup(entity.getGroupId(), String.valueOf(entity.getUid()))
                                            .subscribeWith(new DisposableObserver<Boolean>() {
                                                @Override
                                                public void onNext(Boolean aBoolean) {
                                                    joinGroupEntities.remove(entity);
                                                    adapter.notifyItemRemoved(position);
                                                    adapter.notifyDataSetChanged();
                                                    c.dismiss();
                                                }
                                                @Override
                                                public void onError(Throwable e) {
                                                    // The dialog closes before the error toast, so a
                                                    // failed delete leaves the list unchanged.
                                                    c.dismiss();
                                                    ErrorHandler.handleError(e,(integer, s) -> showError(integer,s));
                                                }
                                                @Override
                                                public void onComplete() {
                                                }
                                            }));
                                }
                            });
                            c.show();
                            // The action sheet closes as the confirmation opens, leaving only the
                            // confirmation visible.
                            dialog.dismiss();
                        }

                        @Override
                        public String getShowText() {
                            return getString(com.belrebex.base.R.string.delete);
                        }
                    });
                    // A new sheet is built for each long press and stored in dialog for the item's
                    // onClick.
                    dialog = new ActionSheetDialog(this,groups,false);
                    dialog.show();
                }
            break;
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen calls clearUnread with the fixed key "250".
        RepoProvider.getInstance().getImRepo().clearUnread("250");
    }
}
