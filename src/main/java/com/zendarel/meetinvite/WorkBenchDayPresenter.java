/*
 * Loads day-grouped workbench data for a time range from WorkbenchScheduleRepository, turns the
 * emitted TreeMap into a newest-first WorkBenchDayVO list, and passes that list to the view.
 * loadDays records the start it loaded, and loadPreviousMonth uses it to compute the range before
 * it. loadDaysFilled also inserts WorkBenchDayVO(5, monthStart) items for months that have no
 * data. All subscriptions share one CompositeDisposable, which release disposes.
 */
package com.zendarel.meetinvite;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.datasource.WorkbenchScheduleRepository;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.RxUtils;
import com.zendarel.time.TimeUtils;
import com.zendarel.repository.WorkbenchRepositoryImpl;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchDayVO;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * @description 获取每天workBenchVO的展示数据
 */
public class WorkBenchDayPresenter {
  private CompositeDisposable disposables;

  private WorkbenchScheduleRepository model;
  private WorkBenchDayContract.WorkBenchDayView view;

  private long currentStartTime;

  public WorkBenchDayPresenter(WorkBenchDayContract.WorkBenchDayView view) {
    this.view = view;
    this.model = new WorkbenchRepositoryImpl();
    this.disposables = RxUtils.getOrCreate(disposables);
  }

  /**
   * 加载数据
   */
  public void loadDays(final long startTime, long endTime) {
    view.showLoading();
    disposables.add(model.getDailyDetailsMap(startTime, endTime)
        .map(treeMap -> buildDays(startTime, treeMap))
        .compose(RxSchedulers.ioToMainTransformer())
        .subscribeWith(new io.reactivex.observers.DisposableObserver<List<WorkBenchDayVO>>() {
          @Override
          public void onNext(List<WorkBenchDayVO> data) {
            // 隐藏loading
            view.hideLoading();

            // Only loadDays updates currentStartTime, and only on success, so loadPreviousMonth
            // steps back from the last range that loadDays loaded. Before any success, it starts
            // from 0.
            currentStartTime = startTime;

            // 展示数据
            view.onGetData(data);
          }

          @Override
          public void onError(Throwable e) {
            ErrorHandler.handleError(e, (code, message) -> {
              showErrorMessage(code, message);
            });
          }

          private void showErrorMessage(Integer code, String message) {
            view.hideLoading();
            view.showError(message);
          }

          @Override
          public void onComplete() {

          }
        }));
  }

  private static List<WorkBenchDayVO> buildDays(long startTime, TreeMap treeMap) throws Exception {
    List<WorkBenchDayVO> days = new ArrayList<>();
    // 构造vo数据
    if (CollectionUtils.isNotEmpty(treeMap)) {
      // The TreeMap iterates its keys in ascending order and each entry is inserted at index 0, so
      // the list ends up newest first: keys 1, 2, 3 become items for 3, 2, 1.
      for (Map.Entry<Long, List> entry : (Set<Map.Entry<Long, List>>) treeMap.entrySet()) {
        days.add(0, new WorkBenchDayVO(entry.getKey(), entry.getValue()));
      }
    } else {
      // With no entries, a single WorkBenchDayVO(5, startTime) stands in for the data. In both
      // branches, a WorkBenchDayVO(4) is then appended as the last item.
      WorkBenchDayVO emptyDaysVo = new WorkBenchDayVO(5, startTime);
      days.add(emptyDaysVo);
    }

    WorkBenchDayVO moreDaysVo = new WorkBenchDayVO(4);
    days.add(moreDaysVo);

    return days;
  }

  /**
   * 读取数据，没有数据的月份补充空数据
   */
  public void loadDaysFilled(final long startTime, long endTime) {
    view.showLoading();
    disposables.add(model.getDailyDetailsMap(startTime, endTime)
        .map(treeMap -> buildDaysFilled(endTime, startTime, treeMap))
        .compose(RxSchedulers.ioToMainTransformer())
        .subscribeWith(new io.reactivex.observers.DisposableObserver<List<WorkBenchDayVO>>() {
          @Override
          public void onNext(List<WorkBenchDayVO> data) {
            // 隐藏loading
            view.hideLoading();

            // 展示数据
            view.onGetData(data);
          }

          @Override
          public void onError(Throwable e) {
            ErrorHandler.handleError(e, (code, message) -> {
              showErrorMessage(code, message);
            });
          }

          private void showErrorMessage(Integer code, String message) {
            view.hideLoading();
            view.showError(message);
          }

          @Override
          public void onComplete() {

          }
        }));
  }

  private static List<WorkBenchDayVO> buildDaysFilled(long endTime, long startTime, TreeMap treeMap) throws Exception {
    List<WorkBenchDayVO> days = new ArrayList<>();
    List<Long> firstDayOfMonthList = new ArrayList<>();
    // Collects startTime and each later month step while it stays below the month start of
    // endTime. For example, 1 January to 15 April gives 1 January, 1 February and 1 March. If
    // startTime is not before that month start, the list is empty, and with no data only the final
    // WorkBenchDayVO(4) is returned.
    long firstEndTime = TimeUtils.getMonthStart(endTime);
    Calendar startTimeCalendar = TimeUtils.getCalendar();
    startTimeCalendar.setTimeInMillis(startTime);
    while (startTimeCalendar.getTimeInMillis() < firstEndTime) {
      firstDayOfMonthList.add(startTimeCalendar.getTimeInMillis());
      startTimeCalendar.add(Calendar.MONTH, 1);
    }
    List<Long> firstDayOfMonthList1 = firstDayOfMonthList;

    // 构造vo数据
    if (CollectionUtils.isNotEmpty(treeMap)) {
      for (Map.Entry<Long, List> entry : (Set<Map.Entry<Long, List>>) treeMap.entrySet()) {
        // Each entry is matched by its month start against the months not yet consumed, so a match
        // needs startTime plus whole months. A match at index n prepends placeholders for the n
        // earlier months, removes them, then removes the matched month. A miss, such as a later
        // day in an already consumed month, removes nothing. With months January to March and keys
        // 3 and 10 February, January becomes a placeholder, February is consumed, and both days
        // are prepended.
        int index = firstDayOfMonthList1.indexOf(TimeUtils.getMonthStart(entry.getKey()));
        if (index != -1) {
          if (index != 0) {
            for (int i = 0; i < index; i++) {
              days.add(0, new WorkBenchDayVO(5, firstDayOfMonthList1.get(0)));
              firstDayOfMonthList1.remove(0);
            }
            // 当前月份有数据，同样移除
            firstDayOfMonthList1.remove(0);
          } else {
            firstDayOfMonthList1.remove(0);
          }
        }
        days.add(0, new WorkBenchDayVO(entry.getKey(), entry.getValue()));
      }
      // Months left over after all entries are prepended. In the trace above this gives:
      // placeholder March, 10 February, 3 February, placeholder January, then the final item.
      for (Long firstDay : firstDayOfMonthList1) {
        days.add(0, new WorkBenchDayVO(5, firstDay));
      }
    } else {
      // With no data, every collected month becomes a placeholder, latest month first.
      for (Long firstDay : firstDayOfMonthList1){
        WorkBenchDayVO emptyDaysVo = new WorkBenchDayVO(5, firstDay);
        days.add(0, emptyDaysVo);
      };
    }

    WorkBenchDayVO moreDaysVo = new WorkBenchDayVO(4);
    days.add(moreDaysVo);

    return days;
  }

  public void loadPreviousMonth() {
    // getDayRange receives the last start loaded by loadDays. Its first element goes to the view
    // and becomes the new start, and its second becomes the end. A successful load then stores
    // that new start, so the next call begins from it.
    long[] dayRange = WorkbenchHelper.getDayRange(currentStartTime);
    view.setPreMonthStartTime(dayRange[0]);
    loadDays(dayRange[0], dayRange[1]);
  }

  public void release() {
    RxUtils.dispose(disposables);
    view = null;
  }
}
