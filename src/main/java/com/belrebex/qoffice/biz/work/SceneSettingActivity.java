/*
 * Shows a home card's shortcuts as a list the user reorders by dragging, then saves the new order
 * to the server. The card arrives as a Serializable extra, and the adapter swaps entries in the
 * list returned by getShortCuts() as rows are dragged. Tapping right_tv maps the card through
 * WorkMapper and sends it in a one-element list to saveShortcutSequence. Success returns RESULT_OK
 * and closes the screen; failure keeps it open and shows the error message.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.homecard.WorkHomeDataSource;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.biz.work.util.WorkCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SceneSettingActivity extends AppBaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    private ItemTouchHelper itemTouchHelper;
    private HomeCardVo homeCardVo;

    /**
     * The card travels under the "home_card" key that onCreate reads, and the caller sees
     * RESULT_OK for requestCode only after a successful save.
     */
    public static void start(Activity activity, HomeCardVo homeCardVo, int requestCode) {
        Intent intent = new Intent(activity, SceneSettingActivity.class);
        intent.putExtra("home_card", homeCardVo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBackButton();

        // A missing extra leaves homeCardVo null, and the getShortCuts() call below then throws a
        // NullPointerException.
        homeCardVo = (HomeCardVo) getIntent().getSerializableExtra("home_card");

        mRvList.setLayoutManager(new LinearLayoutManager(this));

        SceneAdapter sceneAdapter = new SceneAdapter(homeCardVo.getShortCuts());
        mRvList.setAdapter(sceneAdapter);

        // Returning false from isItemViewSwipeEnabled turns off swipe gestures, so rows can only
        // be dragged and onItemDismiss has nothing to handle.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(sceneAdapter) {
            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }
        };
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRvList);

    }

    @OnClick(R.id.right_tv)
    void complete(View v) {
        ArrayList list = new ArrayList<>();
        list.add(WorkMapper.INSTANCE.voToAce(homeCardVo));
        // The progress dialog opens before the request and both outcome handlers close it, so each
        // handler must keep calling hideProgressDialog.
        showProgressDialog();
        // Adding the subscription to disposables ties it to the activity's disposable set, and the
        // Completable ends in either onAddClick or onSaveError.
        disposables.add(WorkHomeDataSource.getInstance()
                .saveShortcutSequence(WorkCache.createRequestVo(), list)
                .compose(RxSchedulers.completableIoToMain())
                .subscribe(this::onAddClick, this::onSaveError));
    }
    /**
     * Success handler for the save: it sets RESULT_OK without a result Intent before finishing.
     */
    private void onAddClick() throws Exception {
        hideProgressDialog();
        setResult(RESULT_OK);
        finish();
    }
    private void onSaveError(Throwable throwable) throws Exception {
        hideProgressDialog();
        // ErrorHandler reports back through showErrorMessage with a code and a message, and only
        // the message reaches the user.
        ErrorHandler.handleError(throwable, this::showErrorMessage);
    }

    private void showErrorMessage(Integer code, String msg) {
        showError(msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scene_setting;
    }

    class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.ViewHolder> implements
            ItemTouchHelperAdapter {

        private List<Shortcut> shortcuts;

        public SceneAdapter(List<Shortcut> shortcuts) {
            this.shortcuts = shortcuts;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(SceneSettingActivity.this).inflate(R.layout.item_work_scene_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(shortcuts.get(position));
        }

        @Override
        public int getItemCount() {
            // A null shortcut list shows as an empty list instead of failing.
            return shortcuts == null ? 0 : shortcuts.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(com.belrebex.base.R.id.tv_name)
            TextView mTvName;
            @BindView(R.id.fi_drag)
            FontIcon mFiDrag;


            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Only the name changes per row; the drag icon keeps its appearance from the layout.
             */
            public void bind(Shortcut shortcut) {
                mTvName.setText(shortcut.getName());
            }
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Swapping exchanges two entries, e.g. [A,B,C] with move(0,1) becomes [B,A,C], and
            // notifyItemMoved then animates that row instead of rebinding the list. Non-adjacent
            // positions exchange rather than shift: move(0,2) gives [C,B,A].
            Collections.swap(shortcuts, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
            // swiping is disabled, nothing to dismiss
        }
    }
}
