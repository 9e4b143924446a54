package com.belrebex.qoffice.biz.open.model;

import java.util.List;

/**
 * An area (province, city or district) picked when a team is created: its name, its code and the
 * areas within it.
 */
public class AreaModel {
    private String name;
    private String code;
    private List<AreaModel> districts;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<AreaModel> getDistricts() {
        return districts;
    }
}
