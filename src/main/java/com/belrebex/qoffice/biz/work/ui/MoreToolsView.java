package com.belrebex.qoffice.biz.work.ui;

/**
 * The "more tools" screen (MoreToolsActivity): all the organisation's tools by card, to add to the
 * common ones.
 */
public interface MoreToolsView extends WorkHomeView {
}
