package com.belrebex.qoffice.biz.reportform.model;

/**
 * A kind of report form a department has (id 0: all of them).
 */
public class ReportTypeVo {
    private int id;
    private String name;

    public ReportTypeVo() {
    }

    public ReportTypeVo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
