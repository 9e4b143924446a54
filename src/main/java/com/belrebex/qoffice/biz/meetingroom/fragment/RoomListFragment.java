/*
 * Shows a paged, filterable list of meeting rooms for the current organization on a chosen day,
 * and lets the user change the date, open a filter screen or pick a room to book. The day and the
 * filter list are set up in onCreate. Every load goes through loadRooms, which refreshes the date
 * label, asks the meeting-room API for up to 20 rooms after a given room id, and hands the page to
 * showRooms. A lastId of zero replaces the list, while onLoadMore passes the adapter's last room
 * id so the new page is appended. Date picks, filter results and room events all restart from the
 * first page.
 */
package com.belrebex.qoffice.biz.meetingroom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.time.TimeUtils;
import com.zendarel.meetingroom2.MeetingRoomApi;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventRoom;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.filter.BaseFilterActivity;
import com.belrebex.qoffice.biz.filter.model.FilterData;
import com.belrebex.qoffice.biz.meetingroom.MeetingRoomUtils;
import com.belrebex.qoffice.biz.meetingroom.OrderRoomActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomAdminManagerActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomManagerActivity;
import com.belrebex.qoffice.biz.meetingroom.adapter.MeetingRoomListAdapter;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class RoomListFragment extends MBaseFragment
    implements AutoLoadRecyclerView.LoadMoreListener, MeetingRoomListAdapter.RoomListListener {

  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.title_btn)
  TextView titleBtn;
  @BindView(R.id.help_iv)
  FontIcon helpIv;
  @BindView(R.id.date_filter_fi)
  FontIcon dateFilterFi;
  @BindView(R.id.date_filter_tv)
  TextView dateFilterTv;
  @BindView(R.id.date_filter_layout)
  LinearLayout dateFilterLayout;
  @BindView(R.id.condition_filter_fi)
  FontIcon conditionFilterFi;
  @BindView(R.id.condition_filter_tv)
  TextView conditionFilterTv;
  @BindView(R.id.condition_filter_layout)
  LinearLayout conditionFilterLayout;
  @BindView(R.id.room_list)
  AutoLoadRecyclerView roomList;
  @BindView(com.belrebex.base.R.id.empty_view)
  StandardEmptyView emptyView;
  @BindView(R.id.filter_layout)
  LinearLayout filterLayout;
  Unbinder unbinder7;
  private MeetingRoomListAdapter adapter;
  private long companyId;
  private MeetingRoomApi meetingService;
  /**
   * Start of the chosen day, shared with the adapter, the filter data and each request.
   */
  private long selectedDate = -1;
  /**
   * Backing list handed to the adapter once; showRooms changes it in place, so the adapter picks
   * up each change after notifyDataSetChanged.
   */
  private List<RoomVo> rooms = new ArrayList<>();
  private List<FilterData> filterDataList;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    companyId = AccountManager2.getInstance().getCurrentOrgId();
    meetingService = RepoProvider.getInstance().getOrgRepo();
    // Taken from server time, the same clock that selectDate and updateDateFilter compare against.
    selectedDate = TimeUtils.startOfDay(AccountManager2.getInstance().getServerTime());
    // The filter data built here carries the selected date; selectDate keeps it in step through
    // updateDateOffset.
    filterDataList = MeetingRoomUtils.buildFilterData(getActivity(), selectedDate);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_room_index, null);
    unbinder7 = ButterKnife.bind(this, rootView);
    adapter = new MeetingRoomListAdapter(getActivity(), rooms, this, 1);
    adapter.setDate(selectedDate);
    roomList.setLoadMoreListener(this);
    roomList.setAdapter(adapter);
    roomList.setLayoutManager(new LinearLayoutManager(getActivity()));
    roomList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          adapter.setLoading(false);
        } else {
          adapter.setLoading(true);
        }
      }
    });
    setupTitleButton();
    // The first page loads without the loading indicator.
    loadRooms(0, false);
    return rootView;
  }

  private void setupTitleButton() {
    int adminStatus = MeetingRoomUtils.getAdminStatus(companyId);
    // Status 2 and 3 may manage rooms; everyone else can only contact an admin
    if (adminStatus == 2
        || adminStatus == 3) {
      titleBtn.setText(R.string.room_manager);
      titleBtn.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          RoomManagerActivity.start(getActivity(), companyId);
        }
      });
    } else {
      titleBtn.setText(com.belrebex.base.R.string.connectmanager);
      titleBtn.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          RoomAdminManagerActivity.startForOrg(getActivity(), companyId);
        }
      });
    }
  }

  private void updateEmptyView() {
    // Earlier content is removed first, so repeated calls do not stack views added by
    // setupEmptyView.
    emptyView.getContentView().removeAllViews();
    if (MeetingRoomUtils.hasFilterCondition(filterDataList)) {
      emptyView.setTitle(R.string.meeting_filter_room_empty_title);
      emptyView.setSubTitle(getString(R.string.meeting_filter_room_empty_subtitle));
      return;
    }
    // Clears a subtitle left over from the filtered-empty case.
    emptyView.setSubTitle("");
    MeetingRoomUtils.setupEmptyView(getActivity(), companyId, emptyView, null);
  }


  @OnClick({R.id.back, R.id.help_iv, R.id.date_filter_layout, R.id.condition_filter_layout})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back:
        if (getActivity() != null) {
            getActivity().finish();
        }
        break;
      case R.id.help_iv:
        CommonWebViewActivity.start(getActivity(),
            "https://help.example/cdn/htmls/help/meeting.html");
        break;
      case R.id.date_filter_layout:
        // The picker hands the chosen day to selectDate, which may reject it; the picker's time is
        // set to the current selection after it is shown.
        TimePickerDialog picker = new TimePickerDialog(getActivity(),
            datae -> selectDate(datae), "yyyy-MM-dd");
        picker.show();
        picker.setTime(selectedDate);
        break;
      case R.id.condition_filter_layout:
        // The edited filters come back under request code 1001 in onActivityResult.
        BaseFilterActivity.startFilterForResult(this, filterDataList, 1001);
        break;
      default:
        break;
    }
  }

  private void selectDate(long dateLong) {
    long today = TimeUtils.startOfDay(AccountManager2.getInstance().getServerTime());
    // A day before today is refused with a toast, and the current selection stays unchanged.
    if (today > dateLong) {
      showToast2(getString(R.string.meeting_room_order_time_rule));
      return;
    }
    // The chosen begin time of day must not already be past on the new date
    long[] beginEndTimes = MeetingRoomUtils.getBeginEndTimes(filterDataList);
    if (beginEndTimes[0] > 0) {
      // Keeps only the time of day of the filter's begin time. For example, a begin time of 10:00
      // on any day gives ten hours, so picking today at 11:00 server time is refused because
      // today's start plus ten hours has already passed.
      long beginTime = beginEndTimes[0] - TimeUtils.startOfDay(beginEndTimes[0]);
      if (AccountManager2.getInstance().getServerTime() > beginTime + dateLong) {
        showToastRes(R.string.meeting_room_order_time_rule);
        return;
      }
    }

    selectedDate = dateLong;
    // Both the filter data and the request use the new date; a full reload with the loading
    // indicator follows.
    MeetingRoomUtils.updateDateOffset(filterDataList, selectedDate);
    loadRooms(0, true);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder7.unbind();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case 1001:
        // The filter screen returns the whole edited list, which replaces the current one before
        // the list reloads from the first page.
        filterDataList = (List<FilterData>) IntentWrapper.getExtra(data, "result");
        loadRooms(0, true);
        break;
      default:
        break;
    }
  }

  /**
   * Any room event reloads the first page without an indicator, dropping the pages that were
   * already appended.
   */
  public void onEventMainThread(EventRoom e) {
    loadRooms(0, false);
  }

  @Override
  public void onLoadMore() {
    // The last room id held by the adapter serves as the cursor for the next page.
    loadRooms(adapter.getLastRoomId(), false);
  }

  @Override
  public void onClickSuspendItem(RoomVo data) {
    MeetingRoomUtils.showSuspendDialog(getActivity(), data);
  }

  private void showRooms(long lastId, List<RoomVo> result) {
    // A lastId of zero means a fresh first page, so the earlier rooms are dropped before the new
    // ones are added.
    if (lastId == 0) {
      rooms.clear();
    }
    if (CollectionUtils.isNotEmpty(result)) {
      // Each page is sorted on its own before it is appended, so the ordering holds within a page
      // but not across the whole list.
      MeetingRoomUtils.sortRooms(result);
      this.rooms.addAll(result);
    }
    // True when the page is empty or shorter than the 20 requested in loadRooms; for example, 7
    // rooms gives true and 20 gives false.
    roomList.setLoading(CollectionUtils.isEmpty(result) || (result.size() < 20));
    adapter.notifyDataSetChanged();
    if (CollectionUtils.isEmpty(this.rooms)) {
      emptyView.setVisibility(View.VISIBLE);
      updateEmptyView();
    } else {
      emptyView.setVisibility(View.GONE);
    }
    // The filter bar hides only when nothing is listed and no filter is set, so a filter that
    // empties the list can still be changed.
    if (CollectionUtils.isEmpty(this.rooms) && !MeetingRoomUtils.hasFilterCondition(filterDataList)) {
      filterLayout.setVisibility(View.GONE);
    } else {
      filterLayout.setVisibility(View.VISIBLE);
    }
  }

  private void updateDateFilter() {
    String date = TimeUtils.formatDate(selectedDate);

    // Today, tomorrow and the day after get a relative-day suffix; 86400000 and 172800000 ms are
    // one and two days added to server time.
    if (TimeUtils.isSameDay(AccountManager2.getInstance().getServerTime(), selectedDate)) {
      dateFilterTv.setText(String.format("%s(%s)", date, "今天"));
    } else if (TimeUtils
        .isSameDay(AccountManager2.getInstance().getServerTime() + 86400000L, selectedDate)) {
      dateFilterTv.setText(String.format("%s(%s)", date, "明天"));
    } else if (TimeUtils
        .isSameDay(AccountManager2.getInstance().getServerTime() + 172800000L,
            selectedDate)) {
      dateFilterTv.setText(String.format("%s(%s)", date, "后天"));
    } else {
      dateFilterTv.setText(date);
    }

    // The brand colour marks an active filter condition; grey marks none.
    if (MeetingRoomUtils.hasFilterCondition(filterDataList)) {
      conditionFilterTv.setTextColor(getResources().getColor(R.color.c_brand));
      conditionFilterFi.setTextColor(getResources().getColor(R.color.c_brand));
    } else {
      conditionFilterTv.setTextColor(getResources().getColor(R.color.c_gray5));
      conditionFilterFi.setTextColor(getResources().getColor(R.color.c_gray4));
    }
  }

  public void loadRooms(final long lastId, final boolean showLoading) {
    // The adapter and the date label are updated before the request, so both already show the date
    // being loaded.
    adapter.setDate(selectedDate);
    updateDateFilter();

    if (showLoading) {
      showLoading();
    }

    disposables.add(meetingService
        .listFilteredRooms(companyId, lastId, 20,
            MeetingRoomUtils.buildFilterCondition(filterDataList, selectedDate))
        .compose(RxSchedulers.ioToMainTransformer()).subscribeWith(new DisposableObserver<List<RoomVo>>() {
          @Override
          public void onComplete() {
          }

          @Override
          public void onError(Throwable error) {
            // Both outcomes hide the indicator only when this call showed it.
            if (showLoading) {
              hideLoading();
            }
            // ErrorHandler passes a code and a message to showError, which shows only the message
            // as a toast.
            ErrorHandler.handleError(error, this::showError);
          }

          @Override
          public void onNext(List<RoomVo> rooms) {
            if (showLoading) {
              hideLoading();
            }
            // The captured lastId tells showRooms whether this page replaces the list or extends
            // it.
            showRooms(lastId, rooms);
          }

          private void showError(Integer code, String msg) {
            showToast2(msg);
          }

        }));
  }

  @Override
  public void onOpen(RoomVo data) {

  }

  @Override
  public void onSuspend(RoomVo data) {

  }

  @Override
  public void onClickDel(RoomVo data) {

  }

  @Override
  public void onClickEdit(RoomVo data) {

  }

  @Override
  public void onClickItem(RoomVo data) {

  }

  @Override
  public void onAdd() {

  }

  @Override
  public void onClickMeetingRoom(RoomVo data) {
    // The booking screen receives the currently selected day along with the room.
    OrderRoomActivity.start(getActivity(), data, selectedDate, 11111);
  }
}
