/*
 * Lets the user choose which cards go into the org scene and saves the choice. On create it loads
 * the current org cards and the default cards, splits them into a selected and an unselected list,
 * and rebuilds the adapter items from both. Row callbacks move a card between the two lists,
 * enable the title button and rebuild the items. Tapping the title button maps the selected list
 * back and saves it; on success it posts an EventUpdateWorkManager event, shows a toast and closes
 * the screen.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.homecard.WorkHomeDataSource;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.core.eventbus.EventUpdateWorkManager;
import com.belrebex.haxc.R;
import com.belrebex.protocol.homepage.SceneEditATO;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.biz.work.util.WorkCache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WorkSceneEditActivity extends AppBaseActivity implements SceneEditCallback {

  @BindView(R.id.rv_list)
  RecyclerView mRvList;
  @BindView(R.id.title_btn)
  TextView mTitleBtn;

  private SceneEditAdapter adapter;
  private List<HomeCardVo> selectedCards;
  private List<HomeCardVo> unselectedCards;

  public static void start(Context context) {
    Intent intent = new Intent(context, WorkSceneEditActivity.class);
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_work_scene_edit;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initBackButton();
    mRvList.setLayoutManager(new LinearLayoutManager(this));
    // Starts with an empty item list, so the RecyclerView has an adapter before the data arrives.
    adapter = new SceneEditAdapter(new ArrayList<>(), this, this);
    mRvList.setAdapter(adapter);

    showLoading();
    // The request runs on an IO thread and delivers to the main thread; its subscription is added
    // to disposables.
    disposables.add(WorkHomeDataSource.getInstance().getSceneEdit(WorkCache.createRequestVo())
        .compose(RxSchedulers.ioToMainTransformer())
        .subscribe(this::loadScene, this::onLoadFailure));
  }

  /**
   * Null mapper results become empty lists, so the later add and remove calls never work on null.
   */
  private void loadScene(SceneEditATO ato) throws Exception {
    hideLoading();
    selectedCards = WorkMapper.INSTANCE.cardsToVos(ato.getOrgCards());
    if (selectedCards == null) {
      selectedCards = new ArrayList<>();
    }
    List<HomeCardVo> defaultCards = WorkMapper.INSTANCE.cardsToVos(ato.getDefaultCards());
    if (defaultCards == null) {
      defaultCards = new ArrayList<>();
    }
    // removeAll matches by HomeCardVo.equals; for example, defaults A, B, C with B selected leave
    // A and C unselected.
    defaultCards.removeAll(selectedCards);
    unselectedCards = defaultCards;
    // onAddClick rebuilds the adapter items from both lists.
    onAddClick();
  }

  private void onLoadError(Integer code, String msg) {
    showError(msg);
  }

  /**
   * A load failure reports the error and then closes the screen.
   */
  private void onLoadFailure(Throwable throwable) throws Exception {
    ErrorHandler.handle(throwable, this::onLoadError);
    hideLoading();
    finish();
  }

  /**
   * Each non-empty list adds two items: a data-less item of type 1 or 2, then an item of type 3 or
   * 4 that holds the whole list. With 2 selected cards and 0 unselected, the adapter gets [type 1,
   * type 3]. An empty list leaves out both of its items.
   */
  private void onAddClick() {
    List<SceneEditItem> list = new ArrayList<>();
    if (!CollectionUtils.isEmpty(selectedCards)) {
      list.add(new SceneEditItem(1));
      list.add(new SceneEditItem(selectedCards, 3));
    }
    if (!CollectionUtils.isEmpty(unselectedCards)) {
      list.add(new SceneEditItem(2));
      list.add(new SceneEditItem(unselectedCards, 4));
    }
    adapter.setItems(list);
  }

  /**
   * Moves the card to the unselected list, then enables the title button and rebuilds the items so
   * the card shows under its new list.
   */
  @Override
  public void onRemove(HomeCardVo card) {
    selectedCards.remove(card);
    unselectedCards.add(card);
    onRemoveClick();
    onAddClick();
  }

  @Override
  public void onAdd(HomeCardVo card) {
    unselectedCards.remove(card);
    selectedCards.add(card);
    onRemoveClick();
    onAddClick();
  }

  /**
   * Only enables the title button; the items are not rebuilt.
   */
  @Override
  public void onDataChanged() {
    onRemoveClick();
  }

  /**
   * Enables the title button, which triggers complete; once any change is reported, the button
   * stays enabled.
   */
  private void onRemoveClick() {
    if (!mTitleBtn.isEnabled()) {
      mTitleBtn.setEnabled(true);
    }
  }

  @OnClick(R.id.title_btn)
  void complete(View view) {
    showLoading();
    // Sends the current selectedCards in their list order.
    ArrayList list = WorkMapper.INSTANCE.vosToCards(selectedCards);
    disposables.add(WorkHomeDataSource.getInstance().saveOrgSceneCards(WorkCache.createRequestVo(), list)
        .compose(RxSchedulers.completableIoToMain())
        .subscribe(this::clearFixedOrientation, this::onSaveFailure));
  }

  private void clearFixedOrientation() throws Exception {
    EventBus.getDefault().post(new EventUpdateWorkManager());
    hideLoading();
    ToastUtils.show(this, com.belrebex.base.R.string.save_success);
    finish();
  }

  /**
   * Unlike a load failure, a save failure keeps the screen open with the edits still in place.
   */
  private void onSaveFailure(Throwable throwable) throws Exception {
    hideLoading();
    ErrorHandler.handle(throwable, this::onSaveError);
  }

  private void onSaveError(Integer code, String msg) {
    showError(msg);
  }
}
