/*
 * Collects entries from the next 90 days that WorkbenchHelper marks as coming from an external
 * source into a WorkBenchTypeItemVO list for a WorkbenchTypeView. loadTypeItems sets the range,
 * and createTypeObservable maps the repository's day-keyed map through buildTypeItems. The list or
 * the error is then sent to the view.
 */
package com.zendarel.remind;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.datasource.WorkbenchScheduleRepository;
import com.zendarel.repository.WorkbenchRepositoryImpl;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchTypeItemVO;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class WorkbenchTypePresenter extends RequestPresenter<WorkbenchTypeView> {
    private WorkbenchScheduleRepository repository = new WorkbenchRepositoryImpl();

    private Observable<List<WorkBenchTypeItemVO>> createTypeObservable(long startTime, long endTime) {
        return repository.getDailyDetailsByMonth(startTime, endTime).map(dayMap -> buildTypeItems(dayMap));
    }

    private static List buildTypeItems(TreeMap typeMap) throws Exception {
        List itemList = new ArrayList();
        // Item 5 always leads, and the closing items depend on whether any entry passed.
        itemList.add(new WorkBenchTypeItemVO(5));
        boolean isEmpty = true;
        if (CollectionUtils.isNotEmpty(typeMap)) {
            for (Map.Entry entry : (Set<Map.Entry>) typeMap.entrySet()) {
                Long dayKey = (Long) entry.getKey();
                // Each map value must be an ArrayList of WorkbenchDetailVo for these casts to
                // hold.
                ArrayList details = (ArrayList) entry.getValue();
                if (CollectionUtils.isNotEmpty(details)) {
                    Iterator it = details.iterator();
                    while (it.hasNext()) {
                        WorkbenchDetailVo workbenchDetailVo = (WorkbenchDetailVo) it.next();
                        if (WorkbenchHelper.isFromExternalSource(workbenchDetailVo)) {
                            // An entry counts for a day when that day is the server's current day
                            // and its fromSource is 7, or else when its event starts on that day.
                            // Entries failing both are skipped.
                            if (TimeUtils.isSameDay(AccountManager2.getInstance().getServerTime(), dayKey.longValue()) && workbenchDetailVo.getFromSource() == 7) {
                                itemList.add(new WorkBenchTypeItemVO(workbenchDetailVo));
                                isEmpty = false;
                            } else if (TimeUtils.isSameDay(workbenchDetailVo.getEventStartTime(), dayKey.longValue())) {
                                itemList.add(new WorkBenchTypeItemVO(workbenchDetailVo));
                                isEmpty = false;
                            }
                        }
                    }
                }
            }
        }
        // No passing entry, including an empty map, gives item 0 after item 5. Otherwise items 4
        // and 6 close the list, so one passing entry yields 5, the entry, 4, 6.
        if (isEmpty) {
            itemList.add(new WorkBenchTypeItemVO(0));
        } else {
            itemList.add(new WorkBenchTypeItemVO(4));
            itemList.add(new WorkBenchTypeItemVO(6));
        }
        return itemList;
    }

    public void loadTypeItems(boolean reportErrors) {
        Calendar calendar = TimeUtils.getTodayCalendar();
        long timeInMillis = calendar.getTimeInMillis();
        // Field 6 is DAY_OF_YEAR, so the range runs from today to 90 days later.
        calendar.add(6, 90);
        subscribe3(createTypeObservable(timeInMillis, calendar.getTimeInMillis()), new ResultCallback<List<WorkBenchTypeItemVO>>() {
            @Override
            public void processData(List<WorkBenchTypeItemVO> list) {
                ((WorkbenchTypeView) WorkbenchTypePresenter.this.getView()).showTypeItems(list);
            }

            @Override
            public void processError(Throwable error) {
                if (reportErrors) {
                    ErrorHandler.handle(error, (code, message) -> WorkbenchTypePresenter.this.getView().showError(message));
                }
            }
        }, false);
    }
}
