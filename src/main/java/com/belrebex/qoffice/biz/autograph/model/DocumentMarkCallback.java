package com.belrebex.qoffice.biz.autograph.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What the marking screen hands back to the page that opened it: the marks of each document (by
 * its url) and page ("1", "2", …), whether anything was marked, and the file and page shown last.
 */
public class DocumentMarkCallback implements Serializable {
    private HashMap<String, Map<String, MarkInfo>> marks = new HashMap<>();
    private int isMarked;
    private int pdfIndex;
    private int pageIndex;

    public Map<String, Map<String, MarkInfo>> getMarks() {
        return marks;
    }

    public void setPdfMarks(String docId, Map<String, MarkInfo> pageMarks) {
        marks.put(docId, pageMarks);
    }

    public int getIsMarked() {
        return isMarked;
    }

    /** Records a change on a page of a document; its uploaded marks are then made again. */
    public void setIsMarked(int isMarked, String docId, int pageIndex) {
        this.isMarked = isMarked;
        Map<String, MarkInfo> pageMarks = marks.get(docId);
        MarkInfo info = pageMarks == null ? null : pageMarks.get(String.valueOf(pageIndex));
        if (info != null) {
            info.setMarked(isMarked == 1);
        }
    }

    public int getPdfIndex() {
        return pdfIndex;
    }

    public void setPdfIndex(int pdfIndex) {
        this.pdfIndex = pdfIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public String toString() {
        return "DocumentMarkCallback{marks=" + marks.keySet() + ", isMarked=" + isMarked
                + ", pdfIndex=" + pdfIndex + ", pageIndex=" + pageIndex + '}';
    }
}
