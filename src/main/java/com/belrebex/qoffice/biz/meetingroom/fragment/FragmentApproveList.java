/*
 * Lists the current meeting-room approvals for the organisation id read at creation time. onCreate
 * prepares the id and the API client, and onCreateView binds the views, hands the shared approvals
 * list to the adapter, labels the title bar and empty view, and starts the fetch in
 * getHostContext. Results replace the list contents on the main thread and then decide whether the
 * empty view shows. The title button opens the approval history, back finishes the activity, and a
 * work-data event with id 41 or 42 triggers a new fetch.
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
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.protocol.meetingroom.BookingApproval;
import com.belrebex.qoffice.biz.meetingroom.HistoryActivity;
import com.belrebex.qoffice.biz.meetingroom.adapter.RoomApproveAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FragmentApproveList extends MBaseFragment {

    @BindView(com.belrebex.haxc.R.id.title_bar)
    TitleTopBar titleBar;

    @BindView(R.id.recycler_view)
    AutoLoadRecyclerView recyclerView;

    @BindView(com.belrebex.haxc.R.id.title_btn)
    TextView titleBtn;
    @BindView(R.id.empty_view)
    StandardEmptyView emptyView;

    private RoomApproveAdapter approveAdapter;
    /**
     * Backs the adapter: each fetch clears and refills this same list instead of replacing it, so
     * the adapter must be notified after every change.
     */
    private ArrayList approvals = new ArrayList();

    /**
     * Despite its name, this holds the current organisation id from the account manager, and it is
     * passed both to the API and to the adapter.
     */
    private long userId;

    private MeetingRoomApi approveService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = AccountManager2.getInstance().getCurrentOrgId();
        approveService = new MeetingRoomApiImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.belrebex.haxc.R.layout.fragment_history, container, false);

        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        approveAdapter = new RoomApproveAdapter(getActivity(), userId, approvals);
        recyclerView.setAdapter(approveAdapter);

        titleBar.setTitle(com.belrebex.haxc.R.string.room_tab_approval);

        titleBtn.setVisibility(View.VISIBLE);
        titleBtn.setText(com.belrebex.haxc.R.string.history_approval);

        emptyView.setTitle(com.belrebex.haxc.R.string.meeting_room_approval_empty_title);
        emptyView.setImageRes(R.drawable.empty_shenpi);

        // Needs to run after the adapter and empty view are set up, because the callbacks update
        // both.
        getHostContext();

        return view;
    }

    public void getHostContext() {
        // Fetches on an IO thread and delivers on the main thread, so the callbacks can touch
        // views directly.
        approveService.listApprovals(userId).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<List<BookingApproval>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription so onDestroyView can cancel it.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<BookingApproval> bookingApprovals) {
                        // Replaces the list contents in place. An empty result clears the list,
                        // and dismissLoading then shows the empty view.
                        approvals.clear();
                        approvals.addAll(bookingApprovals);
                        approveAdapter.notifyDataSetChanged();
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Passes the error through ErrorHandler, which reports a code and message;
                        // only the message is shown as a toast. The previous list stays as it was.
                        ErrorHandler.handle(e, (code, msg) -> showError(code, msg));
                        dismissLoading();
                    }

                    private void showError(Integer code, String msg) {
                        showToast2(msg);
                    }


                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the empty view only when the list holds no approvals; it is called after both success
     * and failure.
     */
    private void dismissLoading() {
        if (CollectionUtils.isEmpty(approvals)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @OnClick(com.belrebex.haxc.R.id.title_btn)
    public void onViewClicked() {
        // Opens the history screen with type 2, the value FragmentBookList also uses for approval
        // history.
        HistoryActivity.startActivity(getActivity(), 2);
    }

    @OnClick(com.belrebex.haxc.R.id.back)
    public void onBack() {
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // Disposes pending requests before the views are released, so a late response cannot
        // update views that are gone.
        disposables.clear();
        super.onDestroyView();
    }

    public void onEventMainThread(EventWorkDataChanged event) {
        if (event == null) {
            return;
        }
        // Refetches only for data ids 41 and 42; any other id is ignored.
        if (event.getDataId() == 41 || event.getDataId() == 42) {
            getHostContext();
        }
    }
}
