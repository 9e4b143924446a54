/*
 * Screen that fetches the work tab's edit data, flattens it into one typed row list for
 * WorkManagerAdapter, and lets the user switch notices. Loading starts in onCreate and runs again
 * when an EventUpdateWorkManager with isUpdateManager true arrives. buildManagerList turns the
 * response into rows whose type numbers choose the adapter's holders. The notice switch goes
 * through setNoticeEnabled, which stores the choice in preferences on success and flips the row
 * back on failure. The static orgCardNames set holds the current custom card names until the next
 * rebuild or onDestroy.
 */
package com.belrebex.qoffice.biz.work.workmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.homecard.WorkHomeDataSource;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.core.eventbus.EventUpdateWorkManager;
import com.belrebex.haxc.R;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.homepage.WorkTabEditATO;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.biz.work.util.WorkCache;
import com.belrebex.qoffice.biz.work.workmanager.adapter.WorkManagerAdapter;
import com.belrebex.qoffice.biz.work.workmanager.model.ManagerListData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WorkManagerActivity extends AppBaseActivity implements WorkManagerListener {

    /**
     * Cleared at the start of every build and in onDestroy; being static, it is shared at class
     * level rather than per instance.
     */
    public static Set<String> orgCardNames = new HashSet<>();

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    private List<ManagerListData> managerList;

    private WorkManagerAdapter adapter;

    /**
     * The Intent carries no extras, so all content comes from the load started in onCreate.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, WorkManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first load so that refresh events posted while it runs are
        // received; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initBackButton();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list so the RecyclerView has an adapter before the response
        // arrives; onWorkTabLoaded later swaps in the built rows.
        adapter = new WorkManagerAdapter(new ArrayList<>(), this, this);
        mRvList.setAdapter(adapter);
        loadData(true);
    }

    /**
     * Only the first load passes true and shows the spinner; event-driven reloads pass false. The
     * subscription is kept in disposables, and the result goes to onWorkTabLoaded or onLoadFailed.
     */
    private void loadData(boolean showWaiting) {
        if (showWaiting) {
            showLoading();
        }
        disposables.add(WorkHomeDataSource.getInstance().getWorkTabEdit(WorkCache.createRequestVo())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(this::onWorkTabLoaded, this::onLoadFailed));
    }

    private void onWorkTabLoaded(WorkTabEditATO workTabEdit) throws Exception {
        hideLoading();
        managerList = buildManagerList(workTabEdit);
        adapter.setItems(managerList);
    }

    /**
     * Any failure, including one from a silent event-driven reload, shows the error and then
     * closes the screen.
     */
    private void onLoadFailed(Throwable throwable) throws Exception {
        ErrorHandler.handle(throwable, (code, error) -> showLoadError(code, error));
        hideLoading();
        finish();
    }

    private void showLoadError(Integer code, String error) {
        showError(error);
    }

    /**
     * Rows come out in a fixed order: one notice row of type 1, then the common cards, the custom
     * part, and the scene part. Types 1 to 4 carry a value, which the adapter casts to Boolean or
     * HomeCardVo; the remaining types carry none.
     */
    private List<ManagerListData> buildManagerList(WorkTabEditATO workTabEdit) {
        List<ManagerListData> list = new ArrayList<>();
        // The notice row reflects the locally saved switch, which defaults to on, rather than any
        // value from the response.
        boolean noticeEnabled = PreferenceUtils.getInstance().getBooleanOrDefault("notice_switch", true);
        list.add(new ManagerListData(noticeEnabled, 1));
        List<CardATO> commonUtils = workTabEdit.getCommonUtils();
        // 常用部分
        if (!CollectionUtils.isEmpty(commonUtils)) { // 不为空
            for (CardATO commonUtil : commonUtils) { // 常用模块
                HomeCardVo homeCardVo = WorkMapper.INSTANCE.aceToVo(commonUtil);
                list.add(new ManagerListData(homeCardVo, 2));
            }
            list.add(new ManagerListData(5));//尾部divider
        }
        //自定义部分
        List<CardATO> orgCards = workTabEdit.getOrgCards();
        orgCardNames.clear();
        // An empty custom part still gets a single type 9 row; a non-empty one starts with a type
        // 6 row.
        if (CollectionUtils.isEmpty(orgCards)) {
            //为空
            list.add(new ManagerListData(9));
        } else {
            list.add(new ManagerListData(6));
            int index = 0;
            for (CardATO orgCard : orgCards) {
                HomeCardVo homeCardVo = WorkMapper.INSTANCE.aceToVo(orgCard);
                list.add(new ManagerListData(homeCardVo, 3));
                index++;
                // index counts the cards already added, so a type 7 row follows every card but the
                // last; for three cards the part is 6, 3, 7, 3, 7, 3, 5.
                if (index < orgCards.size()) {
                    list.add(new ManagerListData(7));//除了最后一个item，均添加divider
                }
                // The names go into a set, so two cards with the same name leave only one entry.
                orgCardNames.add(homeCardVo.getName());
            }
            list.add(new ManagerListData(5));
        }

        //新业务部分
        List<CardATO> sceneCards = workTabEdit.getSceneCards();

        // Laid out like the custom part, with 10 for empty and 8 ahead of the cards, but with no
        // closing type 5 row.
        if (CollectionUtils.isEmpty(sceneCards)) {
            //为空
            list.add(new ManagerListData(10));
        } else {
            list.add(new ManagerListData(8));
            int index = 0;
            for (CardATO sceneCard : sceneCards) {
                HomeCardVo homeCardVo = WorkMapper.INSTANCE.aceToVo(sceneCard);
                list.add(new ManagerListData(homeCardVo, 4));
                index++;
                if (index < sceneCards.size()) {
                    list.add(new ManagerListData(7));//除了最后一个item，均添加divider
                }
            }

        }

        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also empties the shared name set so that names from this screen do not linger after it
        // closes.
        EventBus.getDefault().unregister(this);
        orgCardNames.clear();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_manager;
    }

    /**
     * Sends the requested state to the server behind a spinner; both result handlers receive
     * enable so they know which state was asked for.
     */
    @Override
    public void setNoticeEnabled(boolean enable) {
        showLoading();
        disposables.add(WorkHomeDataSource.getInstance().setAnnounceOpen(WorkCache.createRequestVo(), enable)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(aBoolean -> onNoticeSwitched(enable, aBoolean),
                        throwable -> onNoticeSwitchFailed(enable, throwable)
                ));

    }

    private void onNoticeSwitched(boolean enable, Boolean aBoolean) throws Exception {
        hideLoading();
        // Written only after the call succeeds, and with enable rather than the emitted Boolean,
        // so the next build's notice row shows the new state.
        PreferenceUtils.getInstance().putBoolean2("notice_switch", enable);
        // Posted with false, so this activity's own onEventMainThread does not reload.
        EventBus.getDefault().post(new EventUpdateWorkManager(false));
    }

    private void onNoticeSwitchFailed(boolean enable, Throwable throwable) throws Exception {
        hideLoading();
        ErrorHandler.handle(throwable, (code, error) -> showNoticeError(code, error));
        //回弹
        int index = 0;
        // Finds the first type 1 row, which buildManagerList puts at position 0, resets it to
        // !enable and redraws only that row; the adapter holds this same list object, so the
        // rebind reads the reverted value.
        for (ManagerListData data : managerList) {
            if (data.getType() == 1) {
                data.setData(!enable);
                adapter.notifyItemChanged(index);
                break;
            }
            index++;
        }

    }

    private void showNoticeError(Integer code, String error) {
        showError(error);
    }

    /**
     * EventBus delivers this on the main thread; a true flag reloads without a spinner, and the
     * old rows stay until the new ones replace them.
     */
    public void onEventMainThread(EventUpdateWorkManager event) {
        if (event.isUpdateManager()) {
            loadData(false);
        }
    }
}
