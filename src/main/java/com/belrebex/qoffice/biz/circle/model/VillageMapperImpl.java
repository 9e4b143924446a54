/*
 * Converts workbench protocol objects into the Village models by copying field by field.
 * getDetailList maps a whole WorkATO and passes its card list through
 * cardATOArrayListToVillageCardArrayList, which calls cardAToInfo for each card. cardAToInfo in
 * turn maps each card's shortcuts through shortCutVoArrayListToVillageShortCutVoArrayList and
 * ShortCutVoAToVillage. Every method returns null for null input. Lists that need no conversion
 * are copied shallowly into a new ArrayList. No state is kept between calls, so one instance
 * serves every conversion.
 */
package com.belrebex.qoffice.biz.circle.model;

import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.protocol.homepage.WorkATO;

import java.util.ArrayList;
import java.util.Iterator;

public class VillageMapperImpl extends VillageMapper {

    public VillageMapperImpl() {
    }

    @Override
    public VillageInfo getDetailList(WorkATO workATO) {
        // A null WorkATO yields null rather than an empty VillageInfo, so callers must null-check
        // the result.
        if (workATO == null) {
            return null;
        } else {
            VillageInfo villageInfo = new VillageInfo();
            // Cards are converted element by element; a null source list stays null instead of
            // becoming empty.
            villageInfo.setCards(this.cardATOArrayListToVillageCardArrayList(workATO.getCards()));
            ArrayList allShortcuts = workATO.getAllShortcuts();
            if (allShortcuts != null) {
                // Copies only the list, not its ShortCutVo items. Later changes to the WorkATO's
                // list do not reach this one, but edits to a shared item show in both.
                villageInfo.setAllShortcuts(new ArrayList(allShortcuts));
            } else {
                villageInfo.setAllShortcuts((ArrayList) null);
            }
            ArrayList tagNewAppIds = workATO.getTagNewAppIds();
            if (tagNewAppIds != null) {
                villageInfo.setTagNewAppIds(new ArrayList(tagNewAppIds));
            } else {
                villageInfo.setTagNewAppIds((ArrayList) null);
            }
            // The three int flags are copied as they are, with no range check.
            villageInfo.setShowFlag(workATO.getShowFlag());
            villageInfo.setIsAdminUpdate(workATO.getIsAdminUpdate());
            villageInfo.setIsShowSceneEdit(workATO.getIsShowSceneEdit());
            return villageInfo;
        }
    }

    @Override
    public VillageCard cardAToInfo(CardATO cardATO) {
        if (cardATO == null) {
            return null;
        } else {
            VillageCard villageCard = new VillageCard();
            villageCard.setName(cardATO.getName());
            // Shortcuts go through the per-item conversion, while datas below are only
            // shallow-copied.
            villageCard.setShortCuts(this.shortCutVoArrayListToVillageShortCutVoArrayList(cardATO.getShortCuts()));
            ArrayList datas = cardATO.getDatas();
            if (datas != null) {
                villageCard.setDatas(new ArrayList(datas));
            } else {
                villageCard.setDatas((ArrayList) null);
            }
            // The remaining scalar and string fields are copied one to one, overwriting
            // VillageCard's defaults even when the source value is null or 0.
            villageCard.setCardId(cardATO.getCardId());
            villageCard.setIcon(cardATO.getIcon());
            villageCard.setType(cardATO.getType());
            villageCard.setInToUrl(cardATO.getInToUrl());
            villageCard.setScope(cardATO.getScope());
            villageCard.setDeptId(cardATO.getDeptId());
            villageCard.setUid(cardATO.getUid());
            villageCard.setRoleId(cardATO.getRoleId());
            villageCard.setIsShow(cardATO.getIsShow());
            villageCard.setTag(cardATO.getTag());
            villageCard.setXsTag(cardATO.getXsTag());
            villageCard.setHorizontalIcon(cardATO.getHorizontalIcon());
            return villageCard;
        }
    }

    @Override
    public VillageShortCutVo ShortCutVoAToVillage(ShortCutVo shortCutVo) {
        if (shortCutVo == null) {
            return null;
        } else {
            VillageShortCutVo villageShortCutVo = new VillageShortCutVo();
            // Copies every listed property straight across with no conversion or validation; any
            // property added to both types needs a line here too.
            villageShortCutVo.setTargetType(shortCutVo.getTargetType());
            villageShortCutVo.setTarget(shortCutVo.getTarget());
            villageShortCutVo.setName(shortCutVo.getName());
            villageShortCutVo.setIcon(shortCutVo.getIcon());
            villageShortCutVo.setParentId(shortCutVo.getParentId());
            villageShortCutVo.setSequence(shortCutVo.getSequence());
            villageShortCutVo.setType(shortCutVo.getType());
            villageShortCutVo.setAppId(shortCutVo.getAppId());
            villageShortCutVo.setAppSrc(shortCutVo.getAppSrc());
            villageShortCutVo.setDesc(shortCutVo.getDesc());
            villageShortCutVo.setIsNew(shortCutVo.getIsNew());
            villageShortCutVo.setSiteId(shortCutVo.getSiteId());
            villageShortCutVo.setAccountId(shortCutVo.getAccountId());
            villageShortCutVo.setShortCutId(shortCutVo.getShortCutId());
            villageShortCutVo.setTokenType(shortCutVo.getTokenType());
            villageShortCutVo.setIsVisibleModified(shortCutVo.getIsVisibleModified());
            villageShortCutVo.setNeedUpdateApp(shortCutVo.getNeedUpdateApp());
            villageShortCutVo.setIsHot(shortCutVo.getIsHot());
            villageShortCutVo.setIsWebUrl(shortCutVo.getIsWebUrl());
            villageShortCutVo.setWebUrl(shortCutVo.getWebUrl());
            villageShortCutVo.setBgColor(shortCutVo.getBgColor());
            villageShortCutVo.setTokenParam(shortCutVo.getTokenParam());
            villageShortCutVo.setMessage(shortCutVo.getMessage());
            villageShortCutVo.setSearchConfig(shortCutVo.getSearchConfig());
            villageShortCutVo.setBubbleName(shortCutVo.getBubbleName());
            villageShortCutVo.setExId(shortCutVo.getExId());
            villageShortCutVo.setIsAll(shortCutVo.getIsAll());
            villageShortCutVo.setSubscribed(shortCutVo.getSubscribed());
            villageShortCutVo.setAdminUrl(shortCutVo.getAdminUrl());
            villageShortCutVo.setTag(shortCutVo.getTag());
            villageShortCutVo.setShortcutTag(shortCutVo.getShortcutTag());
            villageShortCutVo.setXsTag(shortCutVo.getXsTag());
            villageShortCutVo.setIsShortApp(shortCutVo.getIsShortApp());
            return villageShortCutVo;
        }
    }

    /**
     * Builds a new list of the same size and order, mapping each CardATO through cardAToInfo. A
     * null element maps to null, so [a, null] becomes [card(a), null].
     */
    protected ArrayList<VillageCard> cardATOArrayListToVillageCardArrayList(ArrayList<CardATO> list) {
        if (list == null) {
            return null;
        } else {
            ArrayList<VillageCard> list1 = new ArrayList();
            Iterator<CardATO> iterator = list.iterator();

            while (iterator.hasNext()) {
                CardATO cardATO = iterator.next();
                list1.add(this.cardAToInfo(cardATO));
            }

            return list1;
        }
    }

    /**
     * Follows the same pattern as the card list helper, using ShortCutVoAToVillage for each
     * element; an empty source gives an empty, non-null list.
     */
    protected ArrayList<VillageShortCutVo> shortCutVoArrayListToVillageShortCutVoArrayList(ArrayList<ShortCutVo> list) {
        if (list == null) {
            return null;
        } else {
            ArrayList<VillageShortCutVo> list1 = new ArrayList();
            Iterator<ShortCutVo> iterator = list.iterator();

            while (iterator.hasNext()) {
                ShortCutVo shortCutVo = iterator.next();
                list1.add(this.ShortCutVoAToVillage(shortCutVo));
            }

            return list1;
        }
    }
}
