package com.belrebex.qoffice.biz.autograph.model;

/**
 * One page of a document drawn as a picture for the page that asked for it.
 */
public class PdfPageData {
    private byte[] imgData;
    private int targetPage;
    private int totalPage;
    private String url;

    public void setImgData(byte[] imgData) {
        this.imgData = imgData;
    }

    public void setTargetPage(int targetPage) {
        this.targetPage = targetPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
