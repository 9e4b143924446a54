package com.belrebex.qoffice.biz.work.ui;

/**
 * The tool editing screen (EditToolActivity): the common tools and a card's tools, to order and remove.
 */
public interface EditToolView extends WorkHomeView {
}
