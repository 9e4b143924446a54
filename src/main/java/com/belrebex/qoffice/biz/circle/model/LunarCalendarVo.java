/*
 * Plain holder of public string fields describing one lunar date, with no methods or validation.
 */
package com.belrebex.qoffice.biz.circle.model;

public class LunarCalendarVo {

    public String lunarDateTime;
    public String tianGanDiZhiYear;
    public String tianGanDiZhiMonth;

    public String ji;
    public String lDay;
    public String lMonth;
    public String tianGanDiZhiDay;
    public String yi;


}
