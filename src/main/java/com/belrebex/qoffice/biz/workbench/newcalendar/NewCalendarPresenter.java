/*
 * Saves a calendar entry from the edit screen in two stages. The entry's attachments first go to
 * AttachmentUploadHelper, then the entry is created or updated in the repository. saveNewCalendar
 * and saveEditedCalendar are the entry points. Each hands the helper the presenter's disposables,
 * the view and the attachment list, plus a callback, and the repository call is made only from
 * that callback. Creation reports success through onRemoveSuccess and an update through
 * onQuitSuccess. Errors from either path hide loading and show ErrorHandler's message.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.datasource.CalendarRepository;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.workbench.AttachmentUploadHelper;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;

public class NewCalendarPresenter extends RequestPresenter<CalendarEditView> {
    private CalendarRepository calendarService;

    public NewCalendarPresenter(){
        this.calendarService = RepoProvider.getInstance().getAdapterRepo();
    }

    /**
     * Private, and reached only through createCalendarAfterUpload, so a new entry is never sent
     * without going through the attachment step.
     */
    private void createCalendar(CalendarVo calendarVo) {
        subscribeCompletableQuietly(this.calendarService.addCalendar(calendarVo), new ResultCallback<Void>() {
            @Override
            public void processData(Void aVoid) {
                // A successful add is reported to the view as onRemoveSuccess.
                getView().onRemoveSuccess();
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

    private void createCalendarAfterUpload(CalendarVo calendarVo) {
        createCalendar(calendarVo);
    }

    public void saveNewCalendar(CalendarVo calendarVo) {
        NewCalendarPresenter presenter = this;
        // The create runs only inside this callback, so nothing is saved unless the helper invokes
        // it.
        AttachmentUploadHelper.uploadPendingAttachments(disposables, getView(), calendarVo.getAttachments(), () -> {
            presenter.createCalendarAfterUpload(calendarVo);
        });
    }

    private void updateCalendarRemote(CalendarVo calendarVo) {
        // Edits go through editCalendar, while new entries use addCalendar.
        subscribeCompletableQuietly(this.calendarService.editCalendar(calendarVo), new ResultCallback<Void>() {
            @Override
            public void processData(Void aVoid) {
                // A successful edit is reported to the view as onQuitSuccess.
                getView().onQuitSuccess();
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

    private void updateCalendarAfterUpload(CalendarVo calendarVo) {
        updateCalendarRemote(calendarVo);
    }

    public void saveEditedCalendar(CalendarVo calendarVo) {
        NewCalendarPresenter presenter = this;
        // Same flow as saveNewCalendar, except that the callback performs the remote update
        // instead of the create.
        AttachmentUploadHelper.uploadPendingAttachments(disposables, getView(), calendarVo.getAttachments(), () -> {
            presenter.updateCalendarAfterUpload(calendarVo);
        });
    }
}
