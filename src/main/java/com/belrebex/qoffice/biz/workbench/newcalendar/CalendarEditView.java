/*
 * Loading view with two success callbacks, fired after calendar create and edit saves.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import com.belrebex.base.core.LoadingView;

public interface CalendarEditView extends LoadingView {
    public void onRemoveSuccess();
    public void onQuitSuccess();
}
