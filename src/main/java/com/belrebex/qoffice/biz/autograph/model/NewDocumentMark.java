package com.belrebex.qoffice.biz.autograph.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page's request to mark documents: the PDF files, and the file and page (from 1) to open at.
 */
public class NewDocumentMark implements Serializable {
    private List<PdfFilesBean> pdfFiles;
    private int pdfIndex;
    private int pageIndex = 1;

    public List<PdfFilesBean> getPdfFiles() {
        return pdfFiles;
    }

    public int getPdfSize() {
        return pdfFiles == null ? 0 : pdfFiles.size();
    }

    public boolean isEmpty() {
        return getPdfSize() == 0;
    }

    /** The url of the file at index, or null out of range. */
    public String getUrlByIndex(int index) {
        if (index < 0 || index >= getPdfSize()) {
            return null;
        }
        return pdfFiles.get(index).getUrl();
    }

    public int getPdfIndex() {
        return pdfIndex >= 0 && pdfIndex < getPdfSize() ? pdfIndex : 0;
    }

    public int getPageIndex() {
        return pageIndex > 0 ? pageIndex : 1;
    }

    public static class PdfFilesBean implements Serializable {
        private String url;
        private String name;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }
}
