/*
 * Converts between home-page protocol objects, view objects and AppInfoEntity database rows for
 * enterprise service apps. The abstract methods are field-by-field copies whose bodies MapStruct
 * supplies. The hand-written methods build on them and add derived fields: card type, pinyin, org
 * id, hot/new flags and a numeric app type for each source list. Callers use the shared INSTANCE,
 * so the AppCenterManager created on first use is reused by later entity conversions on that
 * instance.
 */
package com.belrebex.qoffice.biz.enterpriseserve.model.mapper;

import com.zendarel.appcenter.AppCenterManager;
import org.mapstruct.factory.Mappers;
import com.annimon.stream.Stream;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.db.entity.AppInfoEntity;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.homepage.ChinaMobileInfo;
import com.belrebex.protocol.homepage.EntServerInfo;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.protocol.modem.CtResource;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.ChinaMobileInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.CtResourceVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.WorkMapper;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;

/**
 * IGNORE stops MapStruct from reporting target properties that no source property fills; those
 * properties keep their default values.
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class EnterpriseServiceMapper {

    /**
     * Created on first use in voToEntity and then reused; nothing else in this class assigns it.
     */
    private AppCenterManager mAppCenterManager;
    public static EnterpriseServiceMapper INSTANCE = Mappers.getMapper(EnterpriseServiceMapper.class);

    @Mappings({})
    public abstract AppInfoVo shortcutToVo(Shortcut shortcut);

    /**
     * The list form applies the single-shortcut mapping to each element and keeps the order.
     */
    @Mappings({})
    public abstract List<AppInfoVo> shortcutToVo(List<Shortcut> shortcuts);

    @Mappings({})
    public abstract AppInfoVo appInfoToVO(ShortCutVo shortCutVo);

    /**
     * Copies the card's name, type and link, and turns the integer show flag into a boolean: 1
     * means shown, any other value hidden. appList and datas are assigned only when their source
     * lists are non-empty, so for an empty card they keep whatever MyCardVO starts with.
     */
    public MyCardVO mycardToVo(CardATO cardATO) {
        MyCardVO cardVO = new MyCardVO();
        cardVO.setName(cardATO.getName());
        cardVO.setType(cardATO.getType());
        cardVO.setShow(cardATO.getIsShow() == 1);
        cardVO.setInToUrl(cardATO.getInToUrl());
        if (CollectionUtils.isNotEmpty(cardATO.getShortCuts())) {
            cardVO.setAppList(Stream.of(cardATO.getShortCuts()).map(new com.annimon.stream.function.Function<ShortCutVo, AppInfoVo>() {
                @Override
                public AppInfoVo apply(ShortCutVo shortCutVo) {
                    // Each shortcut is converted by WorkMapper and then takes the card's type as
                    // its app type; for example, every app in a type-4 card gets app type 4.
                    AppInfoVo appInfoVo = WorkMapper.INSTANCE.shortcutToVO(shortCutVo);
                    appInfoVo.setAppType(cardATO.getType());
                    return appInfoVo;
                }
            }).toList());
        }
        if (CollectionUtils.isNotEmpty(cardATO.getDatas())) {
            cardVO.setDatas(cardATO.getDatas());
        }
        return cardVO;
    }

    /**
     * Maps each card in order; null or empty input gives a new empty list rather than null.
     */
    public List<MyCardVO> mycardListToVo(List<CardATO> cardATOs) {
        List<MyCardVO> cardVOs = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(cardATOs)) {
            cardVOs = Stream.of(cardATOs).map(cardATO -> mycardToVo(cardATO)).toList();
        }
        return cardVOs;
    }

    /**
     * bgColor is never filled from the view object, so entities built here keep its default.
     */
    @org.mapstruct.Mappings({
            @org.mapstruct.Mapping(target = "bgColor", ignore = true)
    })
    public abstract AppInfoEntity appInfovoToEntity(AppInfoVo appInfoVO);

    /**
     * Builds a database row for one app. It copies the matching fields, derives the short and full
     * pinyin of the name, stamps the organization id, and stores hot/new as 1 or 0. The app center
     * is created lazily on the first call. Example: an app marked hot whose id canShowHot rejects
     * is stored with isHot 0.
     */
    public AppInfoEntity voToEntity(AppInfoVo appInfoVo, long orgId) {
        if (mAppCenterManager == null) {
            mAppCenterManager = new AppCenterManager();
        }
        AppInfoEntity appEntity = appInfovoToEntity(appInfoVo);
        appEntity.setShortPinYin(PinyinMatcher.toShortPinyin(appInfoVo.getName()));
        appEntity.setPinYin(PinyinMatcher.toPinyin(appInfoVo.getName()));
        appEntity.setOrgId(orgId);
        // hot/new flags only count when the app center still allows showing them
        appEntity.setIsHot((mAppCenterManager.canShowHot(appInfoVo.getAppId()) && appInfoVo.isHot()) ? 1 : 0);
        appEntity.setIsNew((mAppCenterManager.canShowNew(appInfoVo.getAppId()) && appInfoVo.isNew()) ? 1 : 0);
        return appEntity;
    }

    /**
     * Converts each app with voToEntity and then overrides its app type with the given type, so
     * one call tags a whole list with a single type; null or empty input yields an empty list.
     */
    public List<AppInfoEntity> voToEntitys(List<AppInfoVo> appInfoVo, final long orgId, final int type) {
        List<AppInfoEntity> enList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(appInfoVo)) {
            enList = Stream.of(appInfoVo).map(new com.annimon.stream.function.Function<AppInfoVo, AppInfoEntity>() {
                @Override
                public AppInfoEntity apply(AppInfoVo appInfoVO) {
                    AppInfoEntity enterprise = voToEntity(appInfoVO, orgId);
                    enterprise.setAppType(type);
                    return enterprise;
                }
            }).toList();
        }

        return enList;
    }


    /**
     * Null or empty input gives an empty list; otherwise each row maps through entityToVo in
     * order.
     */
    public List<AppInfoVo> entityToVos(List<AppInfoEntity> entity) {
        List<AppInfoVo> infoVos = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(entity)) {
            infoVos = Stream.of(entity).map(entity1 -> entityToVo(entity1)).toList();
        }
        return infoVos;
    }


    @Mappings({})
    public abstract AppInfoVo entityToVo(AppInfoEntity entity);

    @Mappings({})
    public abstract CtResourceVO ctResourceToVO(CtResource ctResource);

    /**
     * Same source and target types as entityToVo; both are plain MapStruct copies.
     */
    @Mappings({})
    public abstract AppInfoVo appInfoToVo(AppInfoEntity appInfoEntity);


    /**
     * Splits the server response into three view lists. Each entry is converted with appInfoToVO
     * and tagged with a fixed app type: hot entries get 3, ct entries 2 and not-open hot entries
     * 5. A list that is missing or empty in the response becomes an empty list, never null, and
     * the hot server URL is copied as is.
     */
    public EntServerInfoVO entServerInfoToVO(EntServerInfo entServerInfo) {
        EntServerInfoVO entServerInfoVO = new EntServerInfoVO();
        List<AppInfoVo> hotList = new ArrayList<>();
        List<AppInfoVo> ctList = new ArrayList<>();
        List<AppInfoVo> notOpenHotList = new ArrayList<>();
        final ArrayList<ShortCutVo> hotServerInfo = entServerInfo.getHotServerInfo();
        final ArrayList<ShortCutVo> ctServerInfo = entServerInfo.getCtServerInfo();
        final ArrayList<ShortCutVo> notOpenHotServerInfo =
                entServerInfo.getNotOpenHotServerInfo();

        if (CollectionUtils.isNotEmpty(hotServerInfo))
            hotList = Stream.of(hotServerInfo).map(appInfoVo -> {
                AppInfoVo appInfoVo1 = appInfoToVO(appInfoVo);
                appInfoVo1.setAppType(3);
                return appInfoVo1;
            }).toList();
        if (CollectionUtils.isNotEmpty(ctServerInfo)) {
            ctList = Stream.of(ctServerInfo).map(appInfoVo -> {
                AppInfoVo appInfoVo1 = appInfoToVO(appInfoVo);
                appInfoVo1.setAppType(2);
                return appInfoVo1;
            }).toList();
        }

        if (CollectionUtils.isNotEmpty(notOpenHotServerInfo)) {
            notOpenHotList = Stream.of(notOpenHotServerInfo).map(appInfoVo -> {
                AppInfoVo appInfoVo1 = appInfoToVO(appInfoVo);
                appInfoVo1.setAppType(5);
                return appInfoVo1;
            }).toList();
        }
        entServerInfoVO.hotServerInfo = hotList;
        entServerInfoVO.ctServerInfo = ctList;
        entServerInfoVO.notOpenhotServerInfo = notOpenHotList;
        entServerInfoVO.url = entServerInfo.getHotServerUrl();
        return entServerInfoVO;
    }

    /**
     * Reverse of entServerInfoToVO for storage. Each of the three lists goes through voToEntity
     * with the same org id and gets the same app type it had on the way in (3, 2, 5), so a round
     * trip keeps the grouping.
     */
    public List<AppInfoEntity> entServerInfoToEnter(EntServerInfoVO entServerInfoVO, final
    long orgId) {
        List<AppInfoEntity> hotList = new ArrayList<>();
        List<AppInfoEntity> ctList = new ArrayList<>();
        List<AppInfoEntity> notOpenHotList = new ArrayList<>();
        final List<AppInfoVo> hotServerInfo = entServerInfoVO.hotServerInfo;
        final List<AppInfoVo> ctServerInfo = entServerInfoVO.ctServerInfo;
        final List<AppInfoVo> notOpenhotServerInfo = entServerInfoVO.notOpenhotServerInfo;
        if (CollectionUtils.isNotEmpty(hotServerInfo))
            hotList = Stream.of(hotServerInfo).map(new com.annimon.stream.function.Function<AppInfoVo,
                    AppInfoEntity>() {


                @Override
                public AppInfoEntity apply(AppInfoVo appInfoVO) {
                    AppInfoEntity enterprise = voToEntity(appInfoVO, orgId);
                    enterprise.setAppType(3);
                    return enterprise;
                }
            }).toList();
        if (CollectionUtils.isNotEmpty(ctServerInfo)) {
            ctList = Stream.of(ctServerInfo).map(new com.annimon.stream.function.Function<AppInfoVo, AppInfoEntity>() {
                @Override
                public AppInfoEntity apply(AppInfoVo appInfoVO) {
                    AppInfoEntity enterprise = voToEntity(appInfoVO, orgId);
                    enterprise.setAppType(2);
                    return enterprise;
                }
            }).toList();

        }
        if (CollectionUtils.isNotEmpty(notOpenhotServerInfo)) {
            notOpenHotList = Stream.of(notOpenhotServerInfo).map(new com.annimon.stream.function.Function<AppInfoVo,
                    AppInfoEntity>() {


                @Override
                public AppInfoEntity apply(AppInfoVo appInfoVO) {
                    AppInfoEntity enterprise = voToEntity(appInfoVO, orgId);
                    enterprise.setAppType(5);
                    return enterprise;
                }
            }).toList();
        }

        // The result holds all hot rows, then ct rows, then not-open hot rows; for example, 2, 1
        // and 0 entries give 3 rows with types 3, 3, 2.
        hotList.addAll(ctList);
        hotList.addAll(notOpenHotList);
        return hotList;
    }

    /**
     * Copies bill and flow and converts the app list; appInfo is always set, to an empty list when
     * the source has none.
     */
    public ChinaMobileInfoVO chinaMobileToVO(ChinaMobileInfo info) {
        ChinaMobileInfoVO mobileInfoVO = new ChinaMobileInfoVO();
        List<AppInfoVo> appInfoVos = new ArrayList<>();
        mobileInfoVO.setBill(info.getBill());
        mobileInfoVO.setFlow(info.getFlow());
        if (CollectionUtils.isNotEmpty(info.getAppInfo()))
            appInfoVos = Stream.of(info.getAppInfo()).map(ShortCutVo -> appInfoToVO(ShortCutVo)).toList();
        mobileInfoVO.setAppInfo(appInfoVos);
        return mobileInfoVO;

    }

}
