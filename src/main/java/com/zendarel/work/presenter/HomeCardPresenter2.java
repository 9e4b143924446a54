/*
 * Fetches the data behind the work tab's home cards and hands each result to HomeCardView. Each
 * public method starts one request through a repository or data-source singleton and passes a
 * callback that unpacks the result for the view. loadHomeWork and refreshHomeWork share
 * workCallback, and the refreshing flag set just before each request tells that callback whether
 * to show refresh feedback. refreshWorkNum and refreshWorkCount change a card's first data entry
 * in place and then give the view its position, and loadNotices saves the notice list to
 * preferences before telling the view to show it.
 */
package com.zendarel.work.presenter;

import android.util.Pair;

import com.zendarel.account.AccountManager2;
import com.zendarel.result.ApiResult;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.holder.StringHolder;
import com.zendarel.homecard.TemplateRecommendRepository;
import com.zendarel.homecard.WorkHomeDataSource;
import com.zendarel.homecard.WorkHomeService;
import com.zendarel.homecard.WorkRepository;
import com.zendarel.orgadmin.OrgAdminService;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.protocol.entpay.CurrentCarOrderVO;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.organnou.AnnouNewest;
import com.belrebex.protocol.templatecentre.RecommendData;
import com.belrebex.protocol.worknum.WorkNumText;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.HomeWorkVo;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.biz.work.model.worklist.WorkNotice;
import com.belrebex.qoffice.biz.work.util.WorkCache;

import java.util.ArrayList;
import java.util.List;

public class HomeCardPresenter2 extends RequestPresenter<HomeCardView> {

    /**
     * Used by the home-work, count and work-number requests; the other requests go to other
     * singletons.
     */
    private WorkHomeService repository = WorkRepository.getInstance();

    /**
     * One callback answers both loadHomeWork and refreshHomeWork, so it reads refreshing when a
     * result arrives to decide whether to show refresh feedback.
     */
    private ResultCallback<ApiResult<HomeWorkVo>> workCallback = new ResultCallback<ApiResult<HomeWorkVo>>() {
        @Override
        public void processData(ApiResult<HomeWorkVo> data) {
            // Called for every result delivered while refreshing is true, before the data is
            // checked.
            if (refreshing) {
                getView().showRefreshStart();
            }
            // The cached copy comes first and has no data when nothing is cached: the view then
            // shows its placeholder until the server's result comes.
            if (data.isSuccess() && data.getData() != null) {
                HomeWorkVo dataValid = data.getData();

                // a card of type 21 turns the show flag on
                if (!CollectionUtils.isEmpty(dataValid.getCards()))
                    for (HomeCardVo card : dataValid.getCards()) {
                        if (card.getType() == 21) {
                            dataValid.setShowFlag(1);
                            break;
                        }
                    }

                getView().showHomeWork(data.getData());
            } else {
                // A failed result reaches the view as null, the same as a result with no data.
                getView().showHomeWork(null);
            }
        }

        @Override
        public void processError(Throwable throwable) {
            // The error message is shown only when the request came from refreshHomeWork; a plain
            // load fails without a message.
            if (refreshing) {
                ErrorHandler.handle(throwable, (code, msg) -> getView().showError(msg));
                getView().showRefreshStart();
            }
            // finishRefresh is called with true on every error, whether or not a refresh was
            // running.
            getView().finishRefresh(true);
        }
    };

    /**
     * Set by loadHomeWork to false and by refreshHomeWork to true just before subscribing; the
     * callback reads it when a result arrives, so it holds the value from the latest of these
     * calls.
     */
    boolean refreshing;

    /** The work tab's first start: the live car order and whether the user may still join the test enterprise. */
    public void initHomeWork() {
        loadCarOrder();
        loadCarPermission();
    }

    /** The user joins the test enterprise (the work tab's create-team dialog offers it). */
    public void joinTestEnterprise() {
        loadCardList();
    }

    public void loadHomeWork() {
        refreshing = false;
        subscribeQuietly(repository.getHomeWork(), workCallback);
    }

    public void refreshHomeWork() {
        refreshing = true;
        subscribe3(repository.getEduHomeWork(), workCallback, false);
    }

    public void loadPendingCount() {
        subscribe3(repository.getWorkCount(), new ResultCallback<Integer>() {
            @Override
            public void processData(Integer integer) {
                getView().showPendingCount(integer);
            }

        }, false);
    }

    public void loadTodoCount() {
        subscribe3(repository.getPendingCount(), new ResultCallback<Integer>() {
            @Override
            public void processData(Integer integer) {
                getView().showTodoCount(integer);
            }

        }, false);
    }

    public void loadRecommendations() {
        // The org id from AccountManager2 is turned into a Long for the query, and the
        // StringHolder half of the returned pair is not used.
        subscribe3(TemplateRecommendRepository.getInstance().getRecommendUsers(Long.valueOf(AccountManager2.getInstance().getCurrentOrgId())),
                new ResultCallback<Pair<ArrayList<RecommendData>, StringHolder>>() {
                    @Override
                    public void processData(Pair<ArrayList<RecommendData>, StringHolder> data) {

                        List<RecommendData> datas = data.first;
                        getView().showRecommendations(datas);

                    }

                }, false);
    }

    public void loadNotices() {
        subscribe3(RepoProvider.getInstance().getThemeRepo().getNewestAnnouncements(AccountManager2.getInstance().getCurrentOrgId()),
                new ResultCallback<List<AnnouNewest>>() {
                    @Override
                    public void processData(List<AnnouNewest> data) {

                        // Keeps at most the first three announcements, e.g. five items become the
                        // items at indices 0 to 2; subList returns a view over the original list,
                        // not a copy.
                        if (data != null && data.size() > 3) {
                            data = data.subList(0, 3);
                        }
                        List<WorkNotice> noticeList = WorkMapper.INSTANCE.annousToVos(data);
                        // A null mapping result becomes an empty list, so the value stored under
                        // notice_data is never null.
                        if (noticeList == null) {
                            noticeList = new ArrayList<>();
                        }
                        // showNotices takes no arguments, so the list has to be written to
                        // preferences before the view is told to show it.
                        PreferenceUtils.getInstance().putObject("notice_data", noticeList);
                        getView().showNotices();

                    }

                }, false);
    }

    public void refreshWorkNum(final int position, HomeCardVo card) {

        // Only the card's first data entry is refreshed; the card must have at least one, or
        // get(0) throws before any request is made.
        WorkData data = card.getDatas().get(0);
        subscribe3(repository.getWorkNumText(data.getDataId()), new ResultCallback<ApiResult<WorkNumText>>() {
            @Override
            public void processData(ApiResult<WorkNumText> result) {
                // A failed result is dropped with no message, and the card keeps its old number
                // and text.
                if (result.isSuccess()) {
                    WorkNumText numText = result.getData();
                    // The entry is updated in place, so onWorkNumUpdated needs only the position
                    // to redraw it.
                    data.setWorkNum(numText.getNum());
                    data.setCardData(numText.getText());
                    getView().onWorkNumUpdated(position);
                }

            }
        }, false);
    }

    public void refreshWorkCount(final int position, HomeCardVo card) {

        final WorkData data = card.getDatas().get(0);
        subscribe3(WorkHomeDataSource.getInstance().getWorkNumByData(data),
                new ResultCallback<Integer>() {
                    @Override
                    public void processData(Integer integer) {
                        // The count goes through setNumber, not setWorkNum as in refreshWorkNum,
                        // but the view is notified the same way.
                        data.setNumber(integer);
                        getView().onWorkNumUpdated(position);
                    }

                }, false);
    }

    public void loadCarOrder() {
        subscribe3(WorkHomeDataSource.getInstance().getCurrentCarOrder(),
                new ResultCallback<CurrentCarOrderVO>() {
                    @Override
                    public void processData(CurrentCarOrderVO data) {
                        getView().showCarOrder(data);
                    }

                }, false);
    }

    public void loadCarPermission() {
        subscribe3(OrgAdminService.getInstance().checkExperience2(AccountManager2.getInstance().getUserId()),
                new ResultCallback<Boolean>() {
                    @Override
                    public void processData(Boolean data) {
                        getView().showCarPermission(data);
                    }

                }, false);
    }

    public void loadCardList() {
        AccountManager2 a = AccountManager2.getInstance();
        // Sends the current user's id, phone and name; the view shows the card list only after the
        // call succeeds, and a failure shows the error message instead.
        subscribeQuietly(OrgAdminService.getInstance().userExperience2(a.getUserId(), a.getPhone(), a.getUserName()),
                new ResultCallback<Void>() {
                    @Override
                    public void processData(Void data) {
                        getView().showCardList();
                    }

                    @Override
                    public void processError(Throwable throwable) {
                        ErrorHandler.handle(throwable, (code, msg) -> getView().showError(msg));
                    }
                });
    }

    public void saveCard(HomeCardVo dataBean) {
        // The single card is mapped to a CardATO and sent as a one-element list, together with a
        // request object built by WorkCache.
        CardATO ato = WorkMapper.INSTANCE.voToAce(dataBean);
        ArrayList<CardATO> list = new ArrayList<>();
        list.add(ato);
        subscribeCompletable(WorkHomeDataSource.getInstance().saveShortcutSequence(WorkCache.createRequestVo(), list),
                new ResultCallback<Void>() {

                    // hideSaveLoading is called only from this error path; on success processData
                    // does nothing.
                    @Override
                    public void processError(Throwable throwable) {
                        ErrorHandler.handle(throwable, (code, msg) -> {
                            getView().showError(msg);
                            getView().hideSaveLoading();
                        });
                    }

                    @Override
                    public void processData(Void data) {
                    }
                }, false);
    }
}
