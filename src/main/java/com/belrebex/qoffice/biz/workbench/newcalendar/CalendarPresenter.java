/*
 * Drives the calendar detail screen. Each action method starts one request on the calendar
 * repository through RequestPresenter's subscribe helpers and sends the outcome to the
 * CalendarDetailView. Every success calls one view callback specific to that action. Every error
 * goes through ErrorHandler, which hands back a numeric code and a message. The view's loading
 * state is then hidden before the error is shown. Only loadCalendar treats a code specially, and
 * only unsubscribeCalendar passes the code on to the view instead of displaying the message
 * itself.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.datasource.CalendarRepository;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;

public class CalendarPresenter extends RequestPresenter<CalendarDetailView> {
    /**
     * Set once in the constructor from RepoProvider's adapter repository and shared by every
     * request below.
     */
    private CalendarRepository calendarService;

    public CalendarPresenter(){
        this.calendarService = RepoProvider.getInstance().getAdapterRepo();
    }

    public void loadCalendar(long calendarId) {
        // Uses subscribe4 with a typed callback because this request yields a CalendarVo. The
        // other actions use subscribeCompletableQuietly with an untyped callback and ignore the
        // payload.
        subscribe4(this.calendarService.loadCalendar(calendarId), new ResultCallback<CalendarVo>() {
            @Override
            public void processData(CalendarVo calendarVo) {
                getView().showCalendar(calendarVo);
            }

            @Override
            public void processError(Throwable t) {
                // ErrorHandler reports an integer code and a message to this lambda, which
                // forwards both to handleError.
                ErrorHandler.handle(t, (integer, s) -> {
                    handleError(integer, s);
                });
            }

            private void handleError(Integer integer, String s) {
                // Loading is hidden before branching, so the indicator is cleared on both the
                // deleted-calendar path and the generic path.
                getView().hideLoading();

                // 1003: the calendar has already been deleted
                if (integer == 1003) {
                    getView().showError("该日程已删除");
                    // The fixed message is shown first, then onCalendarNotExist lets the view
                    // react to the missing calendar. The return skips the server's own message.
                    getView().onCalendarNotExist();
                    return;
                }

                // Any other code shows the message from ErrorHandler as is.
                getView().showError(s);
            }
        });
    }

    public void updateCalendar(CalendarVo calendar) {
        subscribeCompletableQuietly(this.calendarService.saveCalendar(calendar), new ResultCallback() {
            @Override
            public void processData(Object o) {
                getView().onUpdateSuccess();
            }

            @Override
            public void processError(Throwable t) {
                ErrorHandler.handle(t, (integer, s) -> {
                    handleError(integer, s);
                });
            }

            private void handleError(Integer integer, String s) {
                getView().hideLoading();
                getView().showError(s);
            }
        });
    }

    public void deleteCalendar(CalendarVo calendar) {
        // Only the calendar id is sent, so no other field of the value object reaches the
        // repository.
        subscribeCompletableQuietly(this.calendarService.removeCalendar(calendar.getCalendarId()), new ResultCallback() {
            @Override
            public void processData(Object o) {
                getView().onDeleteSuccess();
            }

            @Override
            public void processError(Throwable t) {
                ErrorHandler.handle(t, (integer, s) -> {
                    handleError(integer, s);
                });
            }

            private void handleError(Integer integer, String s) {
                getView().hideLoading();
                getView().showError(s);
            }
        });
    }

    public void quitCalendar(CalendarVo vo) {
        // Quitting sends the whole value object through the repository's shareCalendar, and
        // success is reported as onQuitCalendarSuccess.
        subscribeCompletableQuietly(this.calendarService.shareCalendar(vo), new ResultCallback() {
            @Override
            public void processData(Object o) {
                getView().onQuitCalendarSuccess();
            }

            @Override
            public void processError(Throwable t) {
                ErrorHandler.handle(t, (integer, s) -> {
                    handleError(integer, s);
                });
            }

            private void handleError(Integer integer, String s) {
                getView().hideLoading();
                getView().showError(s);
            }
        });
    }

    public void subscribeCalendar(CalendarVo vo) {
        subscribeCompletableQuietly(this.calendarService.subscribeCalendar(vo), new ResultCallback() {
            @Override
            public void processData(Object o) {
                getView().onSubscribeSuccess();
            }

            @Override
            public void processError(Throwable t) {
                ErrorHandler.handle(t, (integer, s) -> {
                    handleError(integer, s);
                });
            }

            private void handleError(Integer integer, String s) {
                getView().hideLoading();
                getView().showError(s);
            }
        });
    }

    public void unsubscribeCalendar(CalendarVo vo) {
        // Unsubscribing sends the whole value object through the repository's syncCalendar.
        subscribeCompletableQuietly(this.calendarService.syncCalendar(vo), new ResultCallback() {
            @Override
            public void processData(Object o) {
                getView().onUnsubscribeSuccess();
            }

            @Override
            public void processError(Throwable t) {
                ErrorHandler.handle(t, (integer, s) -> {
                    handleError(integer, s);
                });
            }

            private void handleError(Integer integer, String s) {
                getView().hideLoading();
                // Unlike the other actions, the code and message go to onUnsubscribeError and are
                // not shown here. The view decides how to present them.
                getView().onUnsubscribeError(integer, s);
            }
        });
    }
}
