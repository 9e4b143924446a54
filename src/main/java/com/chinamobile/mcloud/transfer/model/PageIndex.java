/*
 * Keeps a current page and a page count and derives first, previous and next page numbers, where
 * previous and next are counted from pageCount rather than from currentPage.
 */
package com.chinamobile.mcloud.transfer.model;

public class PageIndex {

    private int currentPage;
    private int pageCount;

    public PageIndex(int currentPage, int pageCount) {
        this.currentPage = currentPage;
        this.pageCount = pageCount;
    }

    public int getFirstPage() {
        return 1;
    }

    public int getPreviousPage() {
        // Clamped at 1: a count of 0 or 1 gives 1, and a count of 5 gives 4.
        if (pageCount <= 1) {
            return 1;
        } else {
            return pageCount - 1;
        }
    }

    public int getNextPage() {
        // Has no upper bound, so a count of 5 gives 6.
        return pageCount + 1;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
