/*
 * Converts homepage data between protocol objects, the app's view objects and database entities,
 * and builds the ordered list of items a work tab shows. Most conversions are abstract methods
 * whose bodies MapStruct generates; the hand-written ones call a generated method (named with a
 * leading underscore) and then fill the fields it was told to skip. generateWorkListData turns a
 * HomeWorkVo's cards into WorkListData items, translating card types through getListType.
 * processWorkListData and addSceneDivider then insert separator items into that same list. Callers
 * reach all of it through the shared INSTANCE.
 */
package com.belrebex.qoffice.biz.work.model;

import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.zendarel.util.CollectionUtils;
import org.mapstruct.factory.Mappers;
import com.belrebex.base.core.db.entity.AppClickEntity;
import com.belrebex.base.core.db.entity.AppInfoEntity;
import com.belrebex.base.core.db.entity.AppOrderEntity;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.homepage.DataCard;
import com.belrebex.protocol.homepage.DataVo;
import com.belrebex.protocol.homepage.ShortCutGroup;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.protocol.homepage.VisibleSetting;
import com.belrebex.protocol.homepage.Work;
import com.belrebex.protocol.homepage.WorkATO;
import com.belrebex.protocol.homepage.WorkAdmin;
import com.belrebex.protocol.homepage.WorkCard;
import com.belrebex.protocol.organnou.AnnouNewest;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.work.model.worklist.WorkListData;
import com.belrebex.qoffice.biz.work.model.worklist.WorkNotice;
import com.belrebex.qoffice.biz.work.model.worklist.WorkPersonal;
import com.belrebex.qoffice.biz.work.util.WorkCache;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;

/**
 * Target properties with no matching source are left unset, and the build gives no warning or
 * error for them.
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class WorkMapper {
    public static final int IS_FIRST_SCENE = 3;
    /**
     * Shared mapper instance taken from Mappers. Callers use this rather than constructing
     * the class, since the class itself is abstract.
     */
    public static WorkMapper INSTANCE = Mappers.getMapper(WorkMapper.class);

    /**
     * type, adminType and dataCards are left unset; WorkVo derives its data cards from its card
     * list instead of storing them.
     */
    @Mappings(value = {@Mapping(target = "type", ignore = true), @Mapping(target = "adminType", ignore = true),
            @Mapping(target = "dataCards", ignore = true)})
    public abstract WorkVo aceToVo(Work work);

    public abstract DataCard dataCardVoToAce(DataCardVo dataCard);

    @Mappings(value = {@Mapping(target = "orgId", ignore = true)})
    public abstract VisibleSetting voVisiableToAce(VisibleVo visiable);

    @Mappings({})
    public abstract VisibleVo aceVisiableToVo(VisibleSetting visibleSetting);

    /**
     * needReqServer and isExpand are not copied, because generateWorkListData sets them on each
     * card after conversion.
     */
    @Mappings({
            @Mapping(target = "needReqServer", ignore = true),
            @Mapping(target = "isExpand", ignore = true)
    })
    public abstract HomeCardVo aceToVo(CardATO cardATO);

    @Mappings(value = {@Mapping(target = "type", ignore = true)})
    public abstract HomeWorkVo aceToVo(WorkATO workATO);

    @Mappings({})
    public abstract WorkNotice aceToVo(AnnouNewest annouNewest);

    public abstract List<WorkNotice> annousToVos(List<AnnouNewest> annouNewestList);

    @Mappings({})
    public abstract ArrayList<ShortCutVo> voShortcutToAce(List<Shortcut> shortcutList);

    @Mappings(value = {@Mapping(target = "isWebUrl", ignore = true), @Mapping(target = "webUrl", ignore = true)})
    public abstract ShortCutVo voShortcutToAce(Shortcut shortcut);

    @Mappings({})
    public abstract DataVo voDataToAce(WorkData workData);

    public abstract CardATO voToAce(HomeCardVo cardATO);

    /**
     * Returns null for a null list, unlike aceGroupToVo, which returns an empty list. Each card
     * goes through voToAce(WorkCardVo), so group ids are clamped and data cards are converted. The
     * result is an ArrayList, which voToAce(WorkVo) depends on when it casts.
     */
    public List<WorkCard> workCardvVoToAce(List<WorkCardVo> list) {
        if (list == null) {
            return null;
        }
        List<WorkCard> workCards = new ArrayList<WorkCard>();
        for (WorkCardVo card : list) {
            workCards.add(voToAce(card));
        }
        return workCards;
    }

    @Mappings({})
    public abstract List<DataVo> voDataToAce(List<WorkData> workData);

    public abstract List<WorkAdmin> voToAce(List<WorkAdminVo> workAdmin);

    @Mappings({})
    public abstract WorkAdmin voToAce(WorkAdminVo workAdmin);

    @Mappings({})
    public abstract WorkAdminVo aceToVo(WorkAdmin workAdmin);

    /**
     * group and datacard are skipped here because voToAce(WorkCardVo) fills them itself, passing
     * the group through voGroupToAce so its id is clamped.
     */
    @Mappings(value = {@Mapping(target = "group", ignore = true), @Mapping(target = "datacard", ignore = true)})
    public abstract WorkCard _voToAce(WorkCardVo workCardVo);

    /**
     * Runs the generated copy first, then sets the two fields it skipped; callers use this method,
     * not the underscore one.
     */
    public WorkCard voToAce(WorkCardVo workCardVo) {
        WorkCard workCard = _voToAce(workCardVo);
        workCard.setGroup(voGroupToAce(workCardVo.getGroup()));
        workCard.setDatacard(dataCardVoToAce(workCardVo.getDatacard()));
        return workCard;
    }

    @Mappings({})
    public abstract WorkCardVo aceToVo(WorkCard workCard);

    @Mappings({})
    public abstract List<WorkCardVo> aceToVo(List<WorkCard> wordCardList);

    public abstract ArrayList<CardATO> vosToCards(List<HomeCardVo> homeCardVoList);

    /**
     * Only admins, cards, datas and version are carried across; the WorkVo's type, adminType,
     * allShortcuts and tagNewAppIds are dropped.
     */
    public Work voToAce(WorkVo workVo) {
        Work work = new Work();
        work.setAdmins((ArrayList) voToAce(workVo.getAdmins()));
        work.setCards((ArrayList) workCardvVoToAce(workVo.getCards()));
        work.setDatas((ArrayList) voDataToAce(workVo.getDatas()));
        work.setVersion(workVo.getVersion());
        return work;
    }

    @Mappings(value = {@Mapping(target = "forcePopup", ignore = true)})
    protected abstract ShortCutGroup _voGroupToAce(ShortcutGroup shortcutGroup);

    /**
     * A negative group id becomes 0, so an id of -5 is sent as 0; a null input gives null.
     */
    public ShortCutGroup voGroupToAce(ShortcutGroup shortcutGroup) {
        ShortCutGroup group = _voGroupToAce(shortcutGroup);
        if (group != null && group.getShortCutGroupId() < 0) {
            group.setShortCutGroupId(0);
        }
        return group;
    }

    /**
     * A null input gives an empty list, never null, and isExpand on each group is left at its
     * default.
     */
    public ArrayList<ShortcutGroup> aceGroupToVo(ArrayList<ShortCutGroup> shortCutGroupList) {
        if (shortCutGroupList == null) {
            return new ArrayList<>();
        }
        ArrayList<ShortcutGroup> groups = new ArrayList<>();
        for (ShortCutGroup shortCutGroup : shortCutGroupList) {
            groups.add(_aceGroupToVo(shortCutGroup));
        }
        return groups;
    }

    @Mappings(value = {@Mapping(target = "isExpand", ignore = true)})
    protected abstract ShortcutGroup _aceGroupToVo(ShortCutGroup shortCutGroup);

    public abstract List<HomeCardVo> cardsToVos(List<CardATO> list);

    /**
     * shortcutList must not be null, since it is iterated directly. Shortcuts with a null or empty
     * name are skipped. Each entity gets the given orgId, the full and short pinyin of its name,
     * app type 1, and an empty string in place of a null appId. Setting appId after the add still
     * takes effect because the list holds the same object.
     */
    public List<AppInfoEntity> shortcutsToEntities(List<ShortCutVo> shortcutList, long orgId) {
        List<AppInfoEntity> app = new ArrayList<>();
        for (ShortCutVo shortcut : shortcutList) {
            if (TextUtils.isEmpty(shortcut.getName())) {
                continue;
            }
            AppInfoEntity appInfo = shortcutToEntity(shortcut);
            appInfo.setOrgId(orgId);
            appInfo.setPinYin(PinyinMatcher.toPinyin(shortcut.getName()));
            appInfo.setShortPinYin(PinyinMatcher.toShortPinyin(shortcut.getName()));
            appInfo.setAppType(1);
            app.add(appInfo);
            if (appInfo.getAppId() == null) {
                appInfo.setAppId("");
            }
        }
        return app;
    }

    /**
     * These four fields are ignored because shortcutsToEntities fills them after the copy.
     */
    @Mappings(value = {@Mapping(target = "orgId", ignore = true), @Mapping(target = "pinYin", ignore = true),
            @Mapping(target = "shortPinYin", ignore = true), @Mapping(target = "appType", ignore = true)})
    public abstract AppInfoEntity shortcutToEntity(ShortCutVo shortcutToEntity);

    @Mappings(value = {@Mapping(target = "orgId", ignore = true), @Mapping(target = "appType", ignore = true)})
    public abstract AppInfoVo shortcutToVO(ShortCutVo shortcutToEntity);

    @Mappings(value = {@Mapping(target = "orgId", ignore = true), @Mapping(target = "appType", ignore = true), @Mapping(target = "pinyinUnits", ignore = true)})
    public abstract AppInfoVo shortcutToAppInfoVo(Shortcut shortcutToEntity);

    @Mappings(value = {@Mapping(target = "visibleSetting", ignore = true), @Mapping(target = "isVisibleModified", ignore = true),
            @Mapping(target = "GId", ignore = true), @Mapping(target = "needUpdateApp", ignore = true)})
    public abstract Shortcut appInfoToVo(AppInfoEntity appInfoEntity);

    @Mappings({})
    public abstract List<WorkData> aceDataToVo(List<DataVo> dataVoList);


    /**
     * 生成tab页面的bean基础
     *
     * @param homeWorkVo 请求数据
     */
    public List<WorkListData> generateWorkListData(HomeWorkVo homeWorkVo, int adminType, int backlogHidCount, int applyHidCount) {
        // A null HomeWorkVo gives an empty list. When showFlag is 0, the list is the personal item
        // (type 1), a placeholder (type 2), the converted cards, a placeholder (type 6) and a type
        // 9999 item. Otherwise it is a type 14 item followed by the cards. Both paths drop any
        // card whose type maps to 0.
        List<WorkListData> list = new ArrayList<>();
        if (homeWorkVo == null) {
            return list;
        }
        List<HomeCardVo> cardVoList = homeWorkVo.getCards();

        if (homeWorkVo.getShowFlag() == 0) {
            //个人信息
            list.add(getWorkPersonal(adminType, backlogHidCount, applyHidCount));

            //占坑
            list.add(new WorkListData(2));
            // Read before the loop, so the value saved by the previous build decides whether the
            // switch is flipped below.
            boolean isNoticeOpen = PreferenceUtils.getInstance().getBooleanOrDefault("notice_switch", true);
            WorkListData worklistSubScribe = null;
            boolean isFirstSceneShow = false;
            boolean hasInsertNotice = false;
            if (!CollectionUtils.isEmpty(cardVoList)) {
                for (HomeCardVo card : cardVoList) {
                    // A card of type 23 with no shortcuts is skipped entirely; otherwise its
                    // expanded state is restored from WorkCache by card id.
                    if (card.getType() == 23) {
                        if (CollectionUtils.isEmpty(card.getShortCuts())) {
                            continue;
                        }
                        boolean isExpand = WorkCache.getExpandStatus(card.getCardId());
                        card.setIsExpand(isExpand);
                    }
                    WorkListData listBean = new WorkListData(card);
                    int newType = getListType(card.getType());

                    // These flags are set before the unknown-type filter; types 13 and 24 are
                    // non-zero, so those cards are always kept.
                    if (newType == 13) {
                        isFirstSceneShow = true;
                    } else if (newType == 24) {
                        if (!isNoticeOpen) {
                            //公告显示了重写置位true
                            PreferenceUtils.getInstance().putBoolean2("notice_switch", true);
                        }
                        hasInsertNotice = true;
                    }
                    if (newType == 0) {
                        //未知类型过滤掉不显示
                        continue;
                    }
                    // For a HomeWorkVo of type 2 or 3, cards that map to 8 or 10 (card types 3 and
                    // 5) are flagged to be fetched from the server.
                    if ((homeWorkVo.getType() == 3 || homeWorkVo.getType() == 2)
                            && (newType == 8 || newType == 10)) {
                        card.setNeedReqServer(true);
                    }

                    if (newType == 5) {
                        worklistSubScribe = listBean;
                    }
                    //设置bean类型,修改老版本显示类型为新版本类型
                    listBean.setType(newType);
                    list.add(listBean);
                }
                // The last type-5 card is shown only if some card mapped to 13 (card type 7),
                // whichever of the two came first.
                if (worklistSubScribe != null) {
                    if (isFirstSceneShow) {
                        ((HomeCardVo) worklistSubScribe.getData()).setIsShow(1);
                    } else {
                        ((HomeCardVo) worklistSubScribe.getData()).setIsShow(0);
                    }
                }
            }

            //占坑
            list.add(new WorkListData(6));
            // With a notice card, the 9999 item goes at index 3, right after the first card. The
            // list then holds at least four items (1, 2, the notice card, 6), so that index is
            // valid. Without a notice card, it goes at index 2, right after the type 2
            // placeholder, and notice_switch is set to false, the reverse of the reset to true
            // above.
            if (hasInsertNotice) {
                list.add(3, new WorkListData(9999));
            } else {
                list.add(2, new WorkListData(9999));
                if (isNoticeOpen) {
                    PreferenceUtils.getInstance().putBoolean2("notice_switch", false);
                }
            }

        } else {
            list.add(new WorkListData(14));
            if (!CollectionUtils.isEmpty(cardVoList)) {
                for (HomeCardVo card : cardVoList) {
                    WorkListData listBean = new WorkListData(card);
                    int newType = getListType(card.getType());
                    //设置bean类型,修改老版本显示类型为新版本类型
                    listBean.setType(newType);
                    // In this branch type-5 cards are always hidden, and this is set before the
                    // unknown-type filter runs.
                    if (newType == 5) {
                        ((HomeCardVo) listBean.getData()).setIsShow(0);
                    }

                    if (newType == 0) {
                        //未知类型过滤掉不显示
                        continue;
                    }
                    list.add(listBean);
                }
            }
        }

        // Separators are added only after every item is placed, so their indexes take the 9999 and
        // placeholder items into account.
        processWorkListData(list);
        return list;
    }

    // 标记首个17类型卡片，并插入分隔卡片
    private void processWorkListData(List<WorkListData> list) {
        // Walks the list once by index and inserts in place. The first type 17 item is marked
        // shown. If a type 18 item comes after a type 17, a type 20 item is put before it and the
        // walk stops, which also ends the search for types 7 to 11. Otherwise a type 22 item is
        // put before the first item of type 7 to 11. The next pass then lands on that shifted
        // item, and hasInsertfirst stops a second insert. For example, types 1, 2, 9999, 8, 9, 6
        // become 1, 2, 9999, 22, 8, 9, 6.
        boolean hasfirstScene = false;
        boolean hasInsertfirst = false;
        for (int index = 0; index < list.size(); index++) {
            WorkListData item = list.get(index);
            if (item.getType() == 17) {
                HomeCardVo cardVo = (HomeCardVo) item.getData();
                if (!hasfirstScene) {
                    cardVo.setIsShow(1);
                    hasfirstScene = true;
                }
            } else if (item.getType() == 18) {
                if (hasfirstScene) {
                    list.add(index, new WorkListData(20));
                    break;
                }
            } else if (item.getType() >= 7 && item.getType() <= 11 && !hasInsertfirst) {
                list.add(index, new WorkListData(22));
                hasInsertfirst = true;
            }
        }
        addSceneDivider(list);
    }

    // 在7~11类型卡片之后插入分隔卡片
    private void addSceneDivider(List<WorkListData> list) {
        // Puts a type 20 item before the first item after the first run of types 7 to 11.
        // Continuing the example, 1, 2, 9999, 22, 8, 9, 6 becomes 1, 2, 9999, 22, 8, 9, 20, 6. A
        // run that ends the list gets no divider, and type 22 lies outside the range, so it never
        // starts a run.
        boolean hasInsert = false;
        for (int index = 0; index < list.size(); index++) {
            WorkListData item = list.get(index);
            if (item.getType() >= 7 && item.getType() <= 11) {
                hasInsert = true;
                continue;
            }
            if (hasInsert) {
                list.add(index, new WorkListData(20));
                return;
            }
        }
    }

    /**
     * Builds the type 1 header item from the given counts and the current account's user name.
     */
    public WorkListData<WorkPersonal> getWorkPersonal(int adminType, int backlogHidCount, int applyHidCount) {
        WorkPersonal work = new WorkPersonal();
        work.setAdminType(adminType);
        work.setBacklogCount(backlogHidCount);
        work.setApplyCount(applyHidCount);
        work.setName(AccountManager2.getInstance().getUserName());
        WorkListData<WorkPersonal> workListVo = new WorkListData<>();
        workListVo.setData(work);
        workListVo.setType(1);
        return workListVo;
    }

    @Mappings(value = {@Mapping(target = "isVisibleModified", ignore = true)})
    public abstract Shortcut actShortcutToVo(ShortCutVo shortCutVo);

    @Mappings(value = {@Mapping(target = "number", ignore = true), @Mapping(target = "isVisibleModified", ignore = true),
            @Mapping(target = "cardData", ignore = true), @Mapping(target = "showType", ignore = true), @Mapping(target = "workNum", ignore = true)})
    public abstract WorkData aceDataToVo(DataVo dataVo);

    @Mappings(value = {@Mapping(target = "cardData", ignore = true), @Mapping(target = "showType", ignore = true)})
    public abstract DataCardVo aceToVo(DataCard dataVo);

    @Mappings({})
    public abstract List<Shortcut> actShortcutToVo(List<ShortCutVo> shortCutVoList);

    public abstract List<AppInfoVo> shortcutsToAppInfo(List<Shortcut> shortcutList);

    @Mappings(value = {})
    public abstract AppOrderVo entityToVo(AppOrderEntity entity);

    public abstract List<AppOrderVo> entitiesToVos(List<AppOrderEntity> entityList);

    /**
     * Copies the click entity's appId, orgId, type and shortcut id into a new order entity, with
     * index as its position.
     */
    public AppOrderEntity convertToOrder(AppClickEntity entity, int index) {
        return new AppOrderEntity(entity.getAppId(), entity.getOrgId(), entity.getType(), entity.getShortCutId(), index);
    }


    // 转换CardType 到ListType
    private int getListType(int cardType) {
        // Maps server card types to list item types, for example 23 to 17 and 8 to 5. Any type not
        // listed, such as 9, gives 0, and generateWorkListData drops those cards.
        int listType = 0;
        switch (cardType) {
            case 0:
                listType = 3;
                break;
            case 1:
                listType = 4;
                break;
            case 2:
                listType = 7;
                break;
            case 3:
                listType = 8;
                break;
            case 4:
                listType = 9;
                break;
            case 5:
                listType = 10;
                break;
            case 6:
                listType = 11;
                break;
            case 7:
                listType = 13;
                break;
            case 8:
                listType = 5;
                break;
            case 21:
                listType = 16;
                break;
            case 23:
                listType = 17;
                break;
            case 24:
                listType = 18;
                break;
            case 25:
                listType = 19;
                break;
            case 27:
                listType = 21;
                break;
            case 31:
                listType = 23;
                break;
            case 32:
                listType = 24;
                break;
            default:
                listType = 0;
                break;
        }
        return listType;
    }

}
