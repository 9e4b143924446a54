/*
 * Lists either meeting-room bookings or approvals, each as a current list or as a paged history,
 * chosen by the "type" and "isOld" arguments from newInstance. loadData sets the title, title
 * button and empty view texts and subscribes a BookListObserver to the matching API call; only the
 * history lists page, using the adapter's last bid as the cursor. The observer replaces or appends
 * to dataList, which the adapter shares, and then refreshes the empty view. EventBus room events
 * reload the list, remove a booking or mark one cancelled, and a work-data event with id 41
 * reloads bookings.
 */
package com.belrebex.qoffice.biz.meetingroom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.meetingroom2.MeetingRoomApi;
import com.zendarel.meetingroom2.MeetingRoomApiImpl;
import com.belrebex.base.R;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.eventbus.EventRoom;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.protocol.meetingroom.ApproveElem;
import com.belrebex.qoffice.biz.meetingroom.HistoryActivity;
import com.belrebex.qoffice.biz.meetingroom.adapter.HistoryAdapter;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FragmentBookList extends MBaseFragment implements AutoLoadRecyclerView.LoadMoreListener{

    @BindView(com.belrebex.haxc.R.id.title_bar)
    TitleTopBar titleBar;

    @BindView(R.id.recycler_view)
    AutoLoadRecyclerView recyclerView;

    @BindView(com.belrebex.haxc.R.id.title_btn)
    TextView titleBtn;
    @BindView(R.id.empty_view)
    StandardEmptyView emptyView;

    private HistoryAdapter historyAdapter;
    /**
     * Shared with HistoryAdapter and holds objects of mixed type; the event handler distinguishes
     * ApproveElem and BookRoomVo entries by type.
     */
    private ArrayList dataList = new ArrayList();

    private long userId;
    private MeetingRoomApi roomService;

    /**
     * 1 selects bookings; any other value selects approvals. It is read from the "type" argument.
     */
    private int listType = 1;
    /**
     * Page size sent to the paged history calls only; the current lists are requested without it.
     */
    private int pageSize = 20;
    /**
     * True selects the paged history APIs and hides the title button; false selects the full
     * current lists.
     */
    private boolean showOld = false;

    public static FragmentBookList newInstance(int type, boolean isOld) {
        FragmentBookList fragment = new FragmentBookList();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("isOld", isOld);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "userId" used for every API call and for the adapter is the current organisation id.
        userId = AccountManager2.getInstance().getCurrentOrgId();

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Missing arguments keep the defaults: bookings, current list.
            listType = bundle.getInt("type", 1);
            showOld = bundle.getBoolean("isOld", false);
        }
        roomService = new MeetingRoomApiImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.belrebex.haxc.R.layout.fragment_history, container, false);

        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyAdapter = new HistoryAdapter(getActivity(), dataList, userId, showOld);
        recyclerView.setAdapter(historyAdapter);

        recyclerView.setLoadMoreListener(this);

        // The first load happens here because loadData touches the bound title and empty views,
        // which exist only after binding.
        loadData(false);
        return view;
    }

    /**
     * With loadMore true the result is appended and the request starts after the adapter's last
     * bid; with false it starts at 0 and replaces the list. Titles and empty-view texts are reset
     * on every call.
     */
    public void loadData(boolean loadMore) {
        if (listType == 1) {
            if (showOld) {
                titleBtn.setVisibility(View.GONE);
                titleBar.setTitle(com.belrebex.haxc.R.string.history_meeting);

                // Paged booking history, starting after the cursor from getLastId.
                roomService.listRoomBookings(userId, getLastId(loadMore), pageSize)
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(new BookListObserver(loadMore));
            } else {
                titleBar.setTitle(com.belrebex.haxc.R.string.room_tab_book);

                titleBtn.setVisibility(View.VISIBLE);
                titleBtn.setText(com.belrebex.haxc.R.string.history_meeting);

                // Current bookings come back in one response, so loadMore has no effect on the
                // request.
                roomService.listBookRooms(userId)
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(new BookListObserver(loadMore));
            }
            emptyView.setImageRes(R.drawable.empty_meeting);
            if (showOld) {
                emptyView.setTitle(com.belrebex.haxc.R.string.meeting_room_book_history_empty_title);
            } else {
                emptyView.setTitle(com.belrebex.haxc.R.string.meeting_room_book_empty_title);
            }
        } else {
            if (showOld) {
                titleBar.setTitle(com.belrebex.haxc.R.string.history_approval);

                titleBtn.setVisibility(View.GONE);

                // Paged approval history, using the same cursor and page size as the booking
                // history.
                roomService.listApprovalSteps(userId, getLastId(loadMore), pageSize)
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(new BookListObserver(loadMore));
            } else {
                titleBar.setTitle(com.belrebex.haxc.R.string.room_tab_approval);

                titleBtn.setVisibility(View.VISIBLE);
                titleBtn.setText(com.belrebex.haxc.R.string.history_approval);

                roomService.listApprovals(userId)
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(new BookListObserver(loadMore));
            }
            emptyView.setImageRes(R.drawable.empty_shenpi);
            if (showOld) {
                emptyView.setTitle(com.belrebex.haxc.R.string.meeting_room_approval_history_empty_title);
            } else {
                emptyView.setTitle(com.belrebex.haxc.R.string.meeting_room_approval_empty_title);
            }
        }
    }

    private long getLastId(boolean loadMore) {
        if (loadMore) {
            // The cursor comes from the adapter's last entry, so a load more must follow at least
            // one successful load.
            return historyAdapter.getLastBid();
        }
        return 0;
    }

    private void showData(boolean append, List data) {
        // Clears the loading flag first so the recycler view can ask for another page later.
        recyclerView.setLoading(false);
        if (!append) {
            // A fresh load replaces everything. For example, 20 history rows followed by a refresh
            // returning 5 leave 5, while a load more returning 5 leaves 25.
            dataList.clear();
        }
        dataList.addAll(data);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // The current lists are fetched whole, so reaching the end requests nothing more.
        if (!showOld) {
            return;
        }
        loadData(true);
    }

    class BookListObserver implements Observer<List> {
        /**
         * Fixed when the request is made, so each response lands in the mode it was requested for.
         */
        boolean append;

        public BookListObserver(boolean append) {
            this.append = append;
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposables.add(d);
        }

        @Override
        public void onNext(List list) {
            showData(append, list);
            // Despite the name, this only toggles the empty view from the current list size.
            getHostContext();
        }

        @Override
        public void onError(Throwable e) {
            // Resets the loading flag so the list can retry loading more, and leaves the existing
            // rows untouched.
            recyclerView.setLoading(false);
            ErrorHandler.handle(e, (code, msg) -> showError(code, msg));
            getHostContext();
        }

        private void showError(Integer code, String msg) {
            showToast2(msg);
        }


        @Override
        public void onComplete() {

        }
    }

    @OnClick(com.belrebex.haxc.R.id.title_btn)
    public void onViewClicked() {
        if (listType == 1) {
            HistoryActivity.startActivity(getActivity(), 1);
        } else {
            HistoryActivity.startActivity(getActivity(), 2);
        }
    }

    @OnClick(com.belrebex.haxc.R.id.back)
    public void onBack() {
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    private void getHostContext() {
        if (CollectionUtils.isEmpty(dataList)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(EventRoom event) {

        // The codes handled are 7, which reloads from the start, 6, which removes the booking with
        // the event's bid, and 8, which marks that booking cancelled. Other codes are ignored.
        switch (event.type) {
            case 7:
                loadData(false);
                break;
            case 6:
                if (CollectionUtils.isEmpty(dataList)) {
                    return;
                }
                // Leaves the for-each loop right after removing, because going on iterating a
                // modified list would throw.
                for (Object obj : dataList) {
                    if (obj instanceof ApproveElem) {
                        continue;
                    }
                    if (obj instanceof BookRoomVo) {
                        if (((BookRoomVo) obj).getBid() == event.bId) {
                            dataList.remove(obj);
                            historyAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                // A removal can empty the list, so the empty view is rechecked.
                getHostContext();
                break;
            case 8:
                if (CollectionUtils.isEmpty(dataList)) {
                    return;
                }
                // Uses an index so the cancelled booking can be put back at the same position i,
                // keeping the row order. The count does not change, so the empty view is left
                // alone.
                for (int i = 0; i < dataList.size(); i ++) {
                    Object obj = dataList.get(i);
                    if (obj instanceof ApproveElem) {
                        continue;
                    }
                    if (obj instanceof BookRoomVo) {
                        BookRoomVo temp = (BookRoomVo)obj;
                        if (temp.getBid() == event.bId) {
                            dataList.remove(obj);
                            temp.setIsCanceled(true);
                            dataList.add(i, temp);
                            historyAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(EventWorkDataChanged event) {
        if (event == null) {
            return;
        }
        // Reloads only the booking lists, and only for data id 41; approval lists ignore this
        // event.
        if (event.getDataId() == 41 && listType == 1) {
            loadData(false);
        }
    }
}
