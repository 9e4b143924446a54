package com.belrebex.qoffice.biz.enterpriseserve.model;

import com.belrebex.protocol.homepage.DataVo;

import java.util.ArrayList;
import java.util.List;

/**
 * A card of the service tab and of the "me" tab: its kind (type), title, whether it shows, the page it
 * leads to, its apps and data items; the fragment adds its own cards by type (e.g. 10 the header).
 */
public class MyCardVO {
    private int type;
    private String name;
    private boolean show;
    private String inToUrl;
    private List<AppInfoVo> appList;
    private ArrayList<DataVo> datas;
    private boolean hideBlank;
    private boolean managerInvalid;

    public MyCardVO() {
    }

    public MyCardVO(int type) {
        this.type = type;
    }

    public MyCardVO(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getInToUrl() {
        return inToUrl;
    }

    public void setInToUrl(String inToUrl) {
        this.inToUrl = inToUrl;
    }

    public List<AppInfoVo> getAppList() {
        return appList;
    }

    public void setAppList(List<AppInfoVo> appList) {
        this.appList = appList;
    }

    public ArrayList<DataVo> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<DataVo> datas) {
        this.datas = datas;
    }

    public boolean isHideBlank() {
        return hideBlank;
    }

    public void setHideBlank(boolean hideBlank) {
        this.hideBlank = hideBlank;
    }

    public boolean isManagerInvalid() {
        return managerInvalid;
    }

    public void setManagerInvalid(boolean managerInvalid) {
        this.managerInvalid = managerInvalid;
    }
}
