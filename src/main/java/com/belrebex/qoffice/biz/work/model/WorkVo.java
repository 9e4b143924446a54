/*
 * Holds the workbench data as the app uses it: cards, dashboard data, admins, version, the user's
 * admin role and shortcut lists, plus where the data came from. WorkMapper builds it from Work and
 * turns it back into one, carrying only some of these fields. getDataCards derives data cards from
 * the card list instead of storing them.
 */
package com.belrebex.qoffice.biz.work.model;

import com.zendarel.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台Vo
 */
public class WorkVo {
    /**
     * Values for the type field; TYPE_ORG_EMPTY is a fourth case beyond the three that the field's
     * comment names.
     */
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_SERVER = 2;
    public static final int TYPE_CACHED = 3;
    public static final int TYPE_ORG_EMPTY = 4;
    private int type;//本地1，网络请求2，缓存请求3
    //卡片列表
    private List<WorkCardVo> cards;
    //看板列表
    private List<WorkData> datas;
    //工作台管理员
    private List<WorkAdminVo> admins;
    private long version;
    //个人角色
    private int adminType;
    private List<Shortcut> allShortcuts;
    private List<String> tagNewAppIds;

    public List<WorkCardVo> getCards() {
        return cards;
    }

    public void setCards(List<WorkCardVo> cards) {
        this.cards = cards;
    }

    public List<WorkData> getDatas() {
        return datas;
    }

    public void setDatas(List<WorkData> datas) {
        this.datas = datas;
    }

    public List<WorkAdminVo> getAdmins() {
        return admins;
    }

    public void setAdmins(List<WorkAdminVo> admins) {
        this.admins = admins;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAdminType() {
        return adminType;
    }

    public void setAdminType(int adminType) {
        this.adminType = adminType;
    }

    public List<Shortcut> getAllShortcuts() {
        return allShortcuts;
    }

    public void setAllShortcuts(List<Shortcut> allShortcuts) {
        this.allShortcuts = allShortcuts;
    }

    public List<String> getTagNewAppIds() {
        return tagNewAppIds;
    }

    public void setTagNewAppIds(List<String> tagNewAppIds) {
        this.tagNewAppIds = tagNewAppIds;
    }

    /**
     * Returns a new list on each call. It is empty when cards is null or empty; otherwise it holds
     * the datacard of each card with cardType 2 whose datacard is not null.
     */
    public List<DataCardVo> getDataCards() {
        List<DataCardVo> dataCardVos = new ArrayList<>();
        if (CollectionUtils.isEmpty(cards)) {
            return dataCardVos;
        }
        for (WorkCardVo vo : cards) {
            if (vo.getCardType() == 2 && vo.getDatacard() != null) {
                dataCardVos.add(vo.getDatacard());
            }
        }
        return dataCardVos;
    }
}
