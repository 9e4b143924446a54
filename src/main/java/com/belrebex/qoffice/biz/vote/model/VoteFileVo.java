/*
 * Holds an exported result sheet's vote id, file name, size and download address, all set together
 * by the four-argument constructor; the empty constructor leaves them null or zero, and the size
 * is kept as text, not a number.
 */
package com.belrebex.qoffice.biz.vote.model;

import java.io.Serializable;

/**
 * The result sheet of a vote exported for download.
 */
public class VoteFileVo implements Serializable {
    private long voteId;
    private String excelName;
    private String excelSize;
    private String excelUrl;

    public VoteFileVo() {
    }

    public String getExcelName() {
        return excelName;
    }

    public String getExcelSize() {
        return excelSize;
    }

    public String getExcelUrl() {
        return excelUrl;
    }

    public VoteFileVo(long voteId, String excelName, String excelSize, String excelUrl) {
        this.voteId = voteId;
        this.excelName = excelName;
        this.excelSize = excelSize;
        this.excelUrl = excelUrl;
    }

}
