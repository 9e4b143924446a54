/*
 * Mutable bean for one fetch of the workbench: the card list, the subscribable shortcuts, ids of
 * updated apps and a few int flags. VillageMapperImpl.getDetailList fills it from a WorkATO,
 * converting cards to VillageCard while keeping shortcuts as protocol ShortCutVo objects.
 */
package com.belrebex.qoffice.biz.circle.model;

import com.belrebex.protocol.homepage.ShortCutVo;

import java.util.ArrayList;

public class VillageInfo {
    /**
     * Null when the source had no card list; entries may be null where the source list held null.
     */
    protected ArrayList<VillageCard> cards;           // 所有工作台卡片
    protected long version = 0;                        //当前拉去的卡片的版本号
    /**
     * Holds ShortCutVo directly, unlike VillageCard.shortCuts, which holds VillageShortCutVo; it
     * is a new list sharing the source's elements, or null.
     */
    protected ArrayList<ShortCutVo> allShortcuts;    //可订阅的快捷方式
    protected ArrayList<String> tagNewAppIds;         //更新卡片
    protected int showFlag = 0;
    protected int isAdminUpdate = 0;                 //工作台更新结果通知
    protected int isShowSceneEdit = 0;               //是否显示编辑按钮

    public ArrayList<VillageCard> getCards() {
        return cards;
    }

    public void setCards(ArrayList<VillageCard> cards) {
        this.cards = cards;
    }

    public long getVersion_() {
        return version;
    }

    public void setVersion_(long version_) {
        this.version = version_;
    }

    public ArrayList<ShortCutVo> getAllShortcuts() {
        return allShortcuts;
    }

    public void setAllShortcuts(ArrayList<ShortCutVo> allShortcuts) {
        this.allShortcuts = allShortcuts;
    }


    public ArrayList<String> getTagNewAppIds() {
        return tagNewAppIds;
    }

    public void setTagNewAppIds(ArrayList<String> tagNewAppIds) {
        this.tagNewAppIds = tagNewAppIds;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }

    public int getIsAdminUpdate() {
        return isAdminUpdate;
    }

    public void setIsAdminUpdate(int isAdminUpdate) {
        this.isAdminUpdate = isAdminUpdate;
    }

    public int getIsShowSceneEdit() {
        return isShowSceneEdit;
    }

    public void setIsShowSceneEdit(int isShowSceneEdit) {
        this.isShowSceneEdit = isShowSceneEdit;
    }
}
