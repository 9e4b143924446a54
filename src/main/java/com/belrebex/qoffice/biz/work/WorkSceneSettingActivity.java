/*
 * Shows the work-scene cards in a list the user can reorder by dragging, and saves them when
 * right_tv is tapped. onCreate loads the cards through CardCenterRepository, and handleCards keeps
 * them in homeCards before setupList builds the adapter and drag helper. save checks whether every
 * card is hidden and asks for confirmation in that case; saveCards then uploads homeCards, and the
 * activity finishes with RESULT_OK on success. Load and save failures go through ErrorHandler and
 * are shown as an error message.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.homecard.CardCenterRepository;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.adapter.WorkSceneAdapter;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.util.WorkCache;

import java.util.List;

public class WorkSceneSettingActivity extends SwipeBackActivity
{
    @BindView(R.id.rv_list) RecyclerView mRvList;

    private ItemTouchHelper itemTouchHelper;

    /**
     * Null until the load succeeds, so save does nothing if tapped before then; it is the same
     * list object given to the adapter.
     */
    private List<HomeCardVo> homeCards;

    /**
     * Opened for a result: the caller sees RESULT_OK only after a successful save.
     */
    public static void start(Activity activity, int requestCode)
    {
        activity.startActivityForResult(new Intent(activity, WorkSceneSettingActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initBackButton();
        // The progress dialog shown here is hidden by handleCards or by showLoadError.
        showProgressDialog();
        disposables.add(CardCenterRepository.getInstance().getWorkCardScenes2(WorkCache.createRequestVo())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(this::handleCards, this::handleLoadError));
    }

    private void handleCards(List<HomeCardVo> cards) throws Exception
    {
        hideProgressDialog();
        this.homeCards = cards;
        setupList(cards);
    }

    private void handleLoadError(Throwable err) throws Exception
    {
        ErrorHandler.handle(err, this::showLoadError);
    }

    private void showLoadError(Integer code, String msg)
    {
        hideProgressDialog();
        showError(msg);
    }

    private void setupList(List<HomeCardVo> cards)
    {
        // The adapter is handed startDragHolder, which uses the itemTouchHelper assigned below.
        WorkSceneAdapter adapter = new WorkSceneAdapter(this, cards, this::startDragHolder);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(adapter);

        // Only swiping is switched off here; whatever else SimpleItemTouchHelperCallback does with
        // the adapter is kept.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter)
        {
            @Override
            public boolean isItemViewSwipeEnabled()
            {
                // Do not allow to swipe
                return false;
            }
        };
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRvList);
    }

    private void startDragHolder(RecyclerView.ViewHolder holder)
    {
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_work_scene_setting;
    }

    @OnClick(R.id.right_tv)
    void save()
    {
        if (homeCards == null) return;
        // allHide stays true only when no card has isShow == 1. For flags 0, 0 it stays true and
        // the dialog asks before saving, while for 0, 1 the loop breaks at the second card and
        // saves at once. An empty list also counts as all hidden.
        boolean allHide = true;
        for (HomeCardVo sceneVo : homeCards) {
            if (sceneVo.getIsShow() == 1) {
                allHide = false;
                break;
            }
        }
        if (allHide) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setContent("您将隐藏所有场景", "隐藏后，场景将以下方形式展现，且无法恢复现有形式，确定隐藏？", R.drawable.work_hide_scene);
            dialog.setConfirmListener(this::saveCards);
            dialog.show();
        } else {
            saveCards();
        }
    }

    private void saveCards()
    {
        showProgressDialog();
        disposables.add(CardCenterRepository.getInstance().saveWorkCardScenes2(WorkCache.createRequestVo(), homeCards)
                .compose(RxSchedulers.completableSchedulerToMain())
                .subscribe(this::onSaveSuccess, this::handleSaveError));

        // The tracking event is sent as soon as the request is started, whether or not the save
        // later succeeds.
        LinkHandler.sendMessage(TrackEvents.WORK_SCENE_SAVE);
    }

    private void onSaveSuccess() throws Exception
    {
        hideProgressDialog();
        setResult(RESULT_OK);
        finish();
    }

    private void handleSaveError(Throwable err) throws Exception
    {
        // The progress dialog is hidden before the error is handled, whereas on the load path
        // showLoadError hides it.
        hideProgressDialog();
        ErrorHandler.handle(err, this::showSaveError);
    }

    private void showSaveError(Integer code, String msg)
    {
        showError(msg);
    }
}
