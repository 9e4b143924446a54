/*
 * Mutable bean for one workbench card. It holds a name, icon, open type and entry URL, its
 * shortcut and data lists, and scope fields tying it to a department, person or role. Every field
 * is protected and reached through a matching getter and setter with no checks.
 * VillageMapperImpl.cardAToInfo builds instances by copying each field from a CardATO, so the
 * fields here and that copy have to change together.
 */
package com.belrebex.qoffice.biz.circle.model;

import com.belrebex.protocol.homepage.DataVo;

import java.util.ArrayList;

public class VillageCard {
    protected String name;                  //卡片名称
    /**
     * Null when the source card had no shortcut list. Otherwise cardAToInfo fills it with
     * VillageShortCutVo items converted one by one, keeping their order and any null entries.
     */
    protected ArrayList<VillageShortCutVo> shortCuts; //快捷方式VO
    /**
     * Null when absent; otherwise a new list holding the same DataVo objects as the source, not
     * copies of them.
     */
    protected ArrayList<DataVo> datas;          //数据Vo
    protected long cardId;                  //卡片id
    protected String icon;                  //图标
    protected int type;                    // 打开方式
    protected String inToUrl;              // 进入链接
    protected int scope;                   // 卡片范围
    /**
     * This default and those on the following fields (0 or empty) only survive for cards built
     * directly; cardAToInfo overwrites every one with the source's value, null included.
     */
    protected long deptId = 0;              //卡片关联的机构id
    protected String uid = "";               //卡片关联的个人id
    protected int roleId = 0;               //卡片关联的角色id
    protected String vRoles = "";             //角色名集合
    protected int isShow = 0;               //是否可见
    protected int tag = 0;                 //卡片显示 tag
    protected int xsTag = 0;                //工作台卡片显示信息素材角标
    protected String horizontalIcon = "";    //横屏图标地址

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<VillageShortCutVo> getShortCuts() {
        return shortCuts;
    }

    public void setShortCuts(ArrayList<VillageShortCutVo> shortCuts) {
        this.shortCuts = shortCuts;
    }

    public ArrayList<DataVo> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<DataVo> datas) {
        this.datas = datas;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInToUrl() {
        return inToUrl;
    }

    public void setInToUrl(String inToUrl) {
        this.inToUrl = inToUrl;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getvRoles() {
        return vRoles;
    }

    public void setvRoles(String vRoles) {
        this.vRoles = vRoles;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getXsTag() {
        return xsTag;
    }

    public void setXsTag(int xsTag) {
        this.xsTag = xsTag;
    }

    public String getHorizontalIcon() {
        return horizontalIcon;
    }

    public void setHorizontalIcon(String horizontalIcon) {
        this.horizontalIcon = horizontalIcon;
    }
}
