/*
 * Turns JSON response text into the bean types used for page layout, component data, playback,
 * content details, search, TV schedules, watch history, live channels, upgrades, play
 * authorisation, recommendations, user profiles and navigation menus, with one static method per
 * response shape. Nearly every method follows the same path: it builds a JSONObject, goes on only
 * when the top-level code reads as 200, takes the body (or data, or result) object, and copies
 * fields one by one with the org.json opt getters. Those getters return a default instead of
 * throwing when a key is missing. Exceptions are caught inside each method, printed, sometimes
 * logged under the ParseLog tag, and turned into a null, 0 or empty-string return, so callers test
 * the return value rather than catch. The methods need no call order and share no state, except
 * that parseMGSVUpdateDataBean also writes MGSVConfig.DOWN_PAGE_URL.
 */
package com.zendarel.video.components.widgets.bean.display.parse;

import android.text.TextUtils;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.shareDish.tools.MGSVTools;
import com.zendarel.video.components.widgets.bean.MGSVAuthPlayUrlBean;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoBean;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoDataBean;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoPlayingBean;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoStarBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.MGSVHistoryBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlMediaFilesBean;
import com.zendarel.video.components.widgets.bean.MGSVRecommendFeedBean;
import com.zendarel.video.components.widgets.bean.MGSVUpdateDataBean;
import com.zendarel.video.components.widgets.bean.MGSVUserInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVAdInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVDisplayComponentNavBarOneExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataAD;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataButtonBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataLabelBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentSearchConditionBean;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchBean;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchContDisplayTypeBean;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchResultBean;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchStarInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVSearchRecommendBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVProgrammeBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:解析所有JSON数据
 */
public class MGSVParseTools {

    // 展示组件数据结构解析
    public static MGSVGroupBean parseMGSVGroupBean(String str) {
        // Builds the page layout tree. Groups hold components, and each component carries style
        // and paging fields, optional ad placement, a raw and a typed view of extraData, a
        // fitProgramType list and a search condition. The result is null when the text is not
        // JSON, the code is not 200, body is missing, or anything outside the inner extraData try
        // throws. An absent groups array gives an empty MGSVGroupBean instead of null.
        try {
            JSONObject json = new JSONObject(str);
            // optInt gives 0 when code is missing or not a number, so such a response takes the
            // same path as any non-200 one and ends in null. Android's org.json optInt also
            // converts a numeric string, so {"code":"200"} passes this test just like
            // {"code":200}.
            int code = json.optInt("code");
            if (code == 200) {
                // Testing body first means a response without it returns null rather than an empty
                // group bean. A caller can therefore tell an unusable response apart from a layout
                // that has no groups.
                if (json.optJSONObject("body") == null) {
                    return null;
                }
                // body is looked up again rather than kept from the test above. Both lookups
                // return the same object, so the result does not change.
                JSONArray groupsArr = json.optJSONObject("body").optJSONArray("groups");
                MGSVGroupBean groupBean = new MGSVGroupBean();
                // When groups is absent or not an array, the loop is skipped and the empty
                // groupBean built above is still returned.
                if (groupsArr != null) {
                    int size = groupsArr.length();
                    JSONObject groupObj;
                    // Groups are appended in array order, so the element at index i of the JSON
                    // array becomes the group at position i in groupBean. Components keep their
                    // JSON order inside each group in the same way.
                    for (int i = 0; i < size; i++) {
                        groupObj = groupsArr.optJSONObject(i);
                        MGSVGroupItemBean groupItemBean = new MGSVGroupItemBean();
                        // These four group fields are read with optString, so a group object
                        // without them still parses, with each field at the library default
                        // instead of an exception.
                        groupItemBean.setId(groupObj.optString("id"));
                        groupItemBean.setName(groupObj.optString("name"));
                        groupItemBean.setTitle(groupObj.optString("title"));
                        groupItemBean.setFitArea(groupObj.optString("fitArea"));
                        JSONArray componentsArr = groupObj.optJSONArray("components");
                        if (componentsArr != null) {
                            int componentSize = componentsArr.length();
                            JSONObject componentObj;
                            // Each component object is mapped in the following order: plain
                            // fields, the raw extraData flags, adInfo, the typed extraData chosen
                            // by compType and compStyle, fitProgramType, and searchCondition. The
                            // component joins its group only after all of these steps finish.
                            for (int p = 0; p < componentSize; p++) {
                                MGSVGroupItemComponentBean groupItemComponentBean = new MGSVGroupItemComponentBean();
                                componentObj = componentsArr.optJSONObject(p);
                                groupItemComponentBean.setId(componentObj.optString("id"));
                                groupItemComponentBean.setName(componentObj.optString("name"));
                                groupItemComponentBean.setTitle(componentObj.optString("title"));
                                groupItemComponentBean.setCompType(componentObj.optString("compType"));
                                groupItemComponentBean.setCompStyle(componentObj.optString("compStyle"));
                                groupItemComponentBean.setFetchDataType(componentObj.optString("fetchDataType"));
                                groupItemComponentBean.setDataSource(componentObj.optString("dataSource"));
                                groupItemComponentBean.setVomsNodeID(componentObj.optString("vomsNodeID"));
                                groupItemComponentBean.setLocation(componentObj.optString("location"));
                                groupItemComponentBean.setFitArea(componentObj.optString("fitArea"));
                                // The integer fields use optInt, so a component that lacks
                                // dataCount, isWaterfallFlow, isContainAD, sortValue, status or
                                // displayCount reads 0 for it. A stored 0 therefore cannot be told
                                // apart from a missing key.
                                groupItemComponentBean.setDataCount(componentObj.optInt("dataCount"));
                                groupItemComponentBean.setIsWaterfallFlow(componentObj.optInt("isWaterfallFlow"));
                                groupItemComponentBean.setIsContainAD(componentObj.optInt("isContainAD"));
                                groupItemComponentBean.setSortValue(componentObj.optInt("sortValue"));
                                groupItemComponentBean.setStatus(componentObj.optInt("status"));
                                groupItemComponentBean.setDisplayCount(componentObj.optInt("displayCount"));

                                // The whole extraData object is kept on the component as raw JSON
                                // through setExtraDataNew, and a fixed set of display and playback
                                // flags is copied out of it. If extraData is present but is not an
                                // object, extraData below is null, the first has() call throws,
                                // and the inner catch swallows that. The component then goes on to
                                // the ad, typed extraData and search parsing below instead of
                                // ending the whole parse.
                                if (componentObj.has("extraData")) {
                                    try {
                                        JSONObject extraData = componentObj.optJSONObject("extraData");
                                        groupItemComponentBean.setExtraDataNew(extraData);
                                        // Each flag is set only when its key exists, so the bean
                                        // keeps its own default for any absent key. Values are
                                        // stored as text exactly as optString renders them: a JSON
                                        // true becomes "true" and a number 1 becomes "1", with no
                                        // conversion to boolean.
                                        if (extraData.has("isBgSwichOpen"))
                                            groupItemComponentBean.setIsBgSwichOpen(extraData.optString("isBgSwichOpen"));

                                        if (extraData.has("bgImageUrl"))
                                            groupItemComponentBean.setBgImageUrl(extraData.optString("bgImageUrl"));
                                        if (extraData.has("bgPureColor"))
                                            groupItemComponentBean.setBgPureColor(extraData.optString("bgPureColor"));
                                        if (extraData.has("backgroundImgH"))
                                            groupItemComponentBean.setBackgroundImgH(extraData.optString("backgroundImgH"));
                                        if (extraData.has("backgroundImg"))
                                            groupItemComponentBean.setBackgroundImg(extraData.optString("backgroundImg"));
                                        if (extraData.has("title"))
                                            groupItemComponentBean.setExtra_title(extraData.optString("title"));
                                        // 视频播放相关
                                        if (extraData.has("regulationId"))
                                            groupItemComponentBean.setRegulationId(extraData.optString("regulationId"));
                                        if (extraData.has("mute"))
                                            groupItemComponentBean.setMute(extraData.optString("mute"));
                                        if (extraData.has("autoPlay"))
                                            groupItemComponentBean.setAutoPlay(extraData.optString("autoPlay"));
                                        // Keys are matched case-sensitively, with the capital
                                        // first letter shown for Fcomptitle and Acomptitle. The
                                        // JSON key and the setter name differ in several places:
                                        // compreplay feeds setCompReplay, comp4Gplay feeds
                                        // setIs4GPlay and compwifiplay feeds setIsWifiPlay.
                                        if (extraData.has("Fcomptitle"))
                                            groupItemComponentBean.setFcomptitle(extraData.optString("Fcomptitle"));
                                        if (extraData.has("Acomptitle"))
                                            groupItemComponentBean.setAcomptitle(extraData.optString("Acomptitle"));
                                        if (extraData.has("compreplay"))
                                            groupItemComponentBean.setCompReplay(extraData.optString("compreplay"));
                                        if (extraData.has("comp4Gplay"))
                                            groupItemComponentBean.setIs4GPlay(extraData.optString("comp4Gplay"));
                                        if (extraData.has("compwifiplay"))
                                            groupItemComponentBean.setIsWifiPlay(extraData.optString("compwifiplay"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The ad placement is attached only when adInfo is a JSON object,
                                // so components without ads keep the bean's default ad info.
                                // materialStyle and adID are copied in order as string lists, and
                                // optString turns non-string elements into text. startPosition and
                                // displayStride default to 0 when absent.
                                JSONObject adobj = componentObj.optJSONObject("adInfo");
                                if (adobj != null) {
                                    MGSVAdInfoBean mgsvAdInfoBean = new MGSVAdInfoBean();
                                    JSONArray materialStyleArr = adobj.optJSONArray("materialStyle");
                                    if (materialStyleArr != null) {
                                        for (int x = 0; x < materialStyleArr.length(); x++)
                                            mgsvAdInfoBean.addMaterialStyle(materialStyleArr.optString(x));
                                    }
                                    JSONArray adIDArr = adobj.optJSONArray("adID");
                                    if (adIDArr != null) {
                                        for (int x = 0; x < adIDArr.length(); x++)
                                            mgsvAdInfoBean.addAdID(adIDArr.optString(x));
                                    }
                                    mgsvAdInfoBean.setStartPosition(adobj.optInt("startPosition"));
                                    mgsvAdInfoBean.setDisplayStride(adobj.optInt("displayStride"));
                                    groupItemComponentBean.setAdInfo(mgsvAdInfoBean);
                                }

                                // 按组件类型解析extraData
                                JSONObject extraDataObj = null;
                                // extraData is read a second time for the type-specific parsing.
                                // When it is absent or not an object, extraDataObj stays null, the
                                // whole typed block is skipped, and setExtraData is not called for
                                // this component.
                                try {
                                    extraDataObj = componentObj.optJSONObject("extraData");
                                } catch (Exception e) {
                                    extraDataObj = null;
                                }
                                if (extraDataObj != null) {
                                    // One typed holder is filled according to compType and
                                    // compStyle, and at most one branch of the chain below runs.
                                    // The holder is attached after the chain even when no branch
                                    // matched or a branch found nothing, so every component whose
                                    // extraData is an object gets a typed extraData that may be
                                    // empty.
                                    MGSVGroupItemComponentExtraDataBean mgsvGroupItemComponentExtraDataBean = new MGSVGroupItemComponentExtraDataBean();
                                    // compType and compStyle were stored from optString, which
                                    // never returns null, so these equals calls always have a
                                    // receiver. Label data is read only for STYLE_LABEL_01 and
                                    // STYLE_LABEL_02. A label component with another style reads
                                    // no labels here.
                                    if (groupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_LABEL) &&
                                            (groupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LABEL_01) ||
                                                    groupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LABEL_02))) {
                                        // Each label object contributes its text colour, icon,
                                        // title, action and actionId, and labels keep their array
                                        // order. A missing labels array leaves the holder with no
                                        // labels.
                                        JSONArray labelsArr = componentObj.optJSONObject("extraData").optJSONArray("labels");
                                        if (labelsArr != null) {
                                            JSONObject labelObj;
                                            for (int z = 0; z < labelsArr.length(); z++) {
                                                labelObj = labelsArr.optJSONObject(z);
                                                MGSVGroupItemComponentExtraDataLabelBean labelBean = new MGSVGroupItemComponentExtraDataLabelBean();
                                                labelBean.setDefaultTextColor(labelObj.optString("defaultTextColor"));
                                                labelBean.setIcon(labelObj.optString("icon"));
                                                labelBean.setTitle(labelObj.optString("title"));
                                                labelBean.setAction(labelObj.optString("action"));
                                                labelBean.setActionId(labelObj.optString("actionId"));
                                                mgsvGroupItemComponentExtraDataBean.addLabel(labelBean);
                                            }
                                        }
                                    } else if (groupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_BUTTON)) {
                                        mgsvGroupItemComponentExtraDataBean = new MGSVGroupItemComponentExtraDataBean();
                                        // Of the button styles, only STYLE_BUTTON_01 reads a
                                        // buttons list. Any other button style leaves the holder
                                        // without buttons.
                                        if (groupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BUTTON_01)) {
                                            JSONArray buttonsArr = componentObj.optJSONObject("extraData").optJSONArray("buttons");
                                            if (buttonsArr != null) {
                                                JSONObject buttonObj;
                                                for (int z = 0; z < buttonsArr.length(); z++) {
                                                    buttonObj = buttonsArr.optJSONObject(z);
                                                    // Each button copies subTitle, icon, actionId,
                                                    // action, defaultTextColor and title as strings,
                                                    // appended in array order.
                                                    MGSVGroupItemComponentExtraDataButtonBean mgsvGroupItemComponentExtraDataButtonBean = new MGSVGroupItemComponentExtraDataButtonBean();
                                                    mgsvGroupItemComponentExtraDataButtonBean.setSubTitle(buttonObj.optString("subTitle"));
                                                    mgsvGroupItemComponentExtraDataButtonBean.setIcon(buttonObj.optString("icon"));
                                                    mgsvGroupItemComponentExtraDataButtonBean.setActionId(buttonObj.optString("actionId"));
                                                    mgsvGroupItemComponentExtraDataButtonBean.setAction(buttonObj.optString("action"));
                                                    mgsvGroupItemComponentExtraDataButtonBean.setDefaultTextColor(buttonObj.optString("defaultTextColor"));
                                                    mgsvGroupItemComponentExtraDataButtonBean.setTitle(buttonObj.optString("title"));
                                                    mgsvGroupItemComponentExtraDataBean.addButton(mgsvGroupItemComponentExtraDataButtonBean);
                                                }
                                            }
                                        } else if (groupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BUTTON_02)) {
                                            // STYLE_BUTTON_02 无需解析
                                        }
                                    } else if (groupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_SLIDER_IMG) &&
                                            (groupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_03) ||
                                                    groupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_04) ||
                                                    groupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_07))) {
                                        // Slider styles 03, 04 and 07 take flat fields straight
                                        // from extraData instead of from a list. buttons is stored
                                        // through optString, so a JSON array or object under that
                                        // key is kept as its JSON text rather than being parsed.
                                        MGSVGroupItemComponentExtraDataSliderBean mgsvGroupItemComponentExtraDataSliderBean = new MGSVGroupItemComponentExtraDataSliderBean();
                                        mgsvGroupItemComponentExtraDataSliderBean.setDisplayText(extraDataObj.optString("displayText"));
                                        mgsvGroupItemComponentExtraDataSliderBean.setButtons(extraDataObj.optString("buttons"));
                                        mgsvGroupItemComponentExtraDataSliderBean.setSubTitle(extraDataObj.optString("subTitle"));
                                        mgsvGroupItemComponentExtraDataSliderBean.setBackgroundImg(extraDataObj.optString("backgroundImg"));
                                        mgsvGroupItemComponentExtraDataSliderBean.setTitle(extraDataObj.optString("title"));
                                        // The picture bean is created and attached even when pics
                                        // is absent, leaving its resolution fields at their
                                        // defaults. The slider holder therefore always carries a
                                        // picture bean.
                                        MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                                        if (extraDataObj.optJSONObject("pics") != null) {
                                            mgsvDisplayCompDataPicBean.setLowResolutionV(extraDataObj.optJSONObject("pics").optString("lowResolutionV"));
                                            mgsvDisplayCompDataPicBean.setLowResolutionH(extraDataObj.optJSONObject("pics").optString("lowResolutionH"));
                                            mgsvDisplayCompDataPicBean.setHighResolutionH(extraDataObj.optJSONObject("pics").optString("highResolutionH"));
                                            mgsvDisplayCompDataPicBean.setHighResolutionV(extraDataObj.optJSONObject("pics").optString("highResolutionV"));
                                            mgsvDisplayCompDataPicBean.setGkResolution1(extraDataObj.optJSONObject("pics").optString("gkResolution1"));
                                        }
                                        mgsvGroupItemComponentExtraDataSliderBean.setPics(mgsvDisplayCompDataPicBean);
                                        mgsvGroupItemComponentExtraDataBean.setSliderBean(mgsvGroupItemComponentExtraDataSliderBean);
                                    } else if (groupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_SCORE)) {
                                        // Only STYLE_SCORE_01 and STYLE_SCORE_02 read matches.
                                        // Each match brings its round, a list of teams, action,
                                        // actionId, start and end time, and id, and matches are
                                        // kept in array order.
                                        if (groupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SCORE_01) || groupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SCORE_02)) {
                                            JSONArray matchesArr = componentObj.optJSONObject("extraData").optJSONArray("matches");
                                            if (matchesArr != null) {
                                                for (int l = 0; l < matchesArr.length(); l++) {
                                                    JSONObject matchObj = matchesArr.optJSONObject(l);
                                                    MGSVGroupItemComponentExtraDataMatch mgsvGroupItemComponentExtraDataMatch = new MGSVGroupItemComponentExtraDataMatch();
                                                    mgsvGroupItemComponentExtraDataMatch.setRound(matchObj.optString("round"));
                                                    // Every team element adds one TeamItem with its
                                                    // name, logo and score. The score is kept as text,
                                                    // so a JSON 2 is stored as "2". A match without
                                                    // teams keeps an empty team list.
                                                    JSONArray teamsArr = matchObj.optJSONArray("teams");
                                                    if (teamsArr != null) {
                                                        for (int n = 0; n < teamsArr.length(); n++) {
                                                            MGSVGroupItemComponentExtraDataMatch.TeamItem teamItem = new MGSVGroupItemComponentExtraDataMatch.TeamItem();
                                                            teamItem.setTeamName(teamsArr.optJSONObject(n).optString("teamName"));
                                                            teamItem.setTeamLogo(teamsArr.optJSONObject(n).optString("teamLogo"));
                                                            teamItem.setScore(teamsArr.optJSONObject(n).optString("score"));
                                                            mgsvGroupItemComponentExtraDataMatch.addTeams(teamItem);
                                                        }
                                                    }
                                                    mgsvGroupItemComponentExtraDataMatch.setAction(matchObj.optString("action"));
                                                    mgsvGroupItemComponentExtraDataMatch.setActionId(matchObj.optString("actionId"));
                                                    mgsvGroupItemComponentExtraDataMatch.setStartTime(matchObj.optString("startTime"));
                                                    mgsvGroupItemComponentExtraDataMatch.setEndTime(matchObj.optString("endTime"));
                                                    mgsvGroupItemComponentExtraDataMatch.setId(matchObj.optString("id"));
                                                    mgsvGroupItemComponentExtraDataBean.addMatches(mgsvGroupItemComponentExtraDataMatch);
                                                }
                                            }
                                        }
                                    } else if (groupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_AD)) {
                                        // Only STYLE_AD_02 fills an ad holder. It reads flat
                                        // backgroundColor, actionId, action, defaultTextColor and
                                        // title fields from extraData. Other ad styles leave the
                                        // typed holder empty.
                                        if (groupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_AD_02)) {
                                            MGSVGroupItemComponentExtraDataAD mgsvGroupItemComponentExtraDataAD = new MGSVGroupItemComponentExtraDataAD();
                                            mgsvGroupItemComponentExtraDataAD.setBackgroundColor(extraDataObj.optString("backgroundColor"));
                                            mgsvGroupItemComponentExtraDataAD.setActionId(extraDataObj.optString("actionId"));
                                            mgsvGroupItemComponentExtraDataAD.setAction(extraDataObj.optString("action"));
                                            mgsvGroupItemComponentExtraDataAD.setDefaultTextColor(extraDataObj.optString("defaultTextColor"));
                                            mgsvGroupItemComponentExtraDataAD.setTitle(extraDataObj.optString("title"));
                                            mgsvGroupItemComponentExtraDataBean.setmMGSVGroupItemComponentExtraDataAD(mgsvGroupItemComponentExtraDataAD);
                                        }
                                    }
                                    groupItemComponentBean.setExtraData(mgsvGroupItemComponentExtraDataBean);
                                }

                                // fitProgramType is copied element by element in order as strings.
                                // The array lookup is repeated on each pass, but it returns the
                                // same array each time.
                                if (componentObj.optJSONArray("fitProgramType") != null) {
                                    for (int x = 0; x < componentObj.optJSONArray("fitProgramType").length(); x++) {
                                        groupItemComponentBean.addFitProgramType(componentObj.optJSONArray("fitProgramType").optString(x));
                                    }
                                }

                                // A search condition bean holding the channel is attached only
                                // when searchCondition is a JSON object. Without it, the component
                                // keeps the bean's default.
                                JSONObject searchConditionObj = componentObj.optJSONObject("searchCondition");
                                if (searchConditionObj != null) {
                                    if (searchConditionObj.optString("channel") != null) {
                                        MGSVGroupItemComponentSearchConditionBean mgsvGroupItemComponentSearchConditionBean = new MGSVGroupItemComponentSearchConditionBean();
                                        mgsvGroupItemComponentSearchConditionBean.setChannel(searchConditionObj.optString("channel"));
                                        groupItemComponentBean.setSearchConditionBean(mgsvGroupItemComponentSearchConditionBean);
                                    }
                                }
                                // The component is added only after every step above has finished.
                                // An exception outside the inner extraData try skips this add and
                                // goes to the outer catch, which makes the whole method return
                                // null rather than a partial tree.
                                groupItemBean.addComponent(groupItemComponentBean);
                            }
                        }
                        groupBean.addGroup(groupItemBean);
                    }
                }
                return groupBean;
            }

        } catch (Exception e) {
            // Both the stack trace and a ParseLog error line are written, and control then falls
            // through to the null return.
            e.printStackTrace();
            MGLog.e("ParseLog", "e=" + e.toString());
        }
        return null;
    }

    // 解析组件数据
    public static MGSVGroupDataBean parseMGSVGroupDataBean(String str){
        // Parses the data for a group's components. For each entry in body.components it reads id,
        // name, paging totals and a list of content items, and each item is kept only when
        // containsString accepts its fitArea array. The bean is returned even when components is
        // missing or empty. The result is null only for a non-200 code, a missing body, unparsable
        // text or an exception.
        try{
            JSONObject jsonObject = new JSONObject(str);
            int code = jsonObject.optInt("code");
            if(code == 200){
                JSONObject bodyObj = jsonObject.optJSONObject("body");
                if(bodyObj != null){
                    MGSVGroupDataBean mgsvGroupDataBean = new MGSVGroupDataBean();
                    mgsvGroupDataBean.setId(bodyObj.optString("id"));
                    mgsvGroupDataBean.setName(bodyObj.optString("name"));
                    JSONArray componentsArr = bodyObj.optJSONArray("components");
                    // An absent or empty components array skips straight to the return, giving a
                    // group bean that has id and name but no components.
                    if(componentsArr != null && componentsArr.length() > 0){
                        int size = componentsArr.length();
                        for(int i = 0; i < size; i++){
                            MGSVDisplayCompBean mgsvDisplayCompBean = new MGSVDisplayCompBean();
                            // componentsArr.optJSONObject(i) is looked up again for each field,
                            // and each lookup yields the same object.
                            mgsvDisplayCompBean.setId(componentsArr.optJSONObject(i).optString("id"));
                            mgsvDisplayCompBean.setName(componentsArr.optJSONObject(i).optString("name"));
                            mgsvDisplayCompBean.setTotalPage(componentsArr.optJSONObject(i).optInt("totalPage"));
                            mgsvDisplayCompBean.setTotalCount(componentsArr.optJSONObject(i).optInt("totalCount"));

                            JSONArray dataListArr = componentsArr.optJSONObject(i).optJSONArray("data");
                            // When data is absent, dataListSize stays 0 and the component is still
                            // added with no items.
                            int dataListSize = 0;
                            if(dataListArr != null)
                                dataListSize = dataListArr.length();
                            for(int j=0;j<dataListSize;j++){
                                JSONObject dataListObj = dataListArr.optJSONObject(j);
                                MGSVDisplayCompDataBean mgsvDisplayCompDataBean = new MGSVDisplayCompDataBean();
                                mgsvDisplayCompDataBean.setVomsID(dataListObj.optString("vomsID"));
                                mgsvDisplayCompDataBean.setName(dataListObj.optString("name"));
                                mgsvDisplayCompDataBean.setSubTitle(dataListObj.optString("subTitle"));
                                mgsvDisplayCompDataBean.setTitle(dataListObj.optString("title"));

                                // Every item gets a picture bean, filled only when pics is an
                                // object, so the items built here are never left without one.
                                MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                                if(dataListObj.optJSONObject("pics") != null){
                                    mgsvDisplayCompDataPicBean.setLowResolutionV(dataListObj.optJSONObject("pics").optString("lowResolutionV"));
                                    mgsvDisplayCompDataPicBean.setLowResolutionH(dataListObj.optJSONObject("pics").optString("lowResolutionH"));
                                    mgsvDisplayCompDataPicBean.setHighResolutionH(dataListObj.optJSONObject("pics").optString("highResolutionH"));
                                    mgsvDisplayCompDataPicBean.setHighResolutionV(dataListObj.optJSONObject("pics").optString("highResolutionV"));
                                    mgsvDisplayCompDataPicBean.setGkResolution1(dataListObj.optJSONObject("pics").optString("gkResolution1"));
                                }
                                mgsvDisplayCompDataBean.setPics(mgsvDisplayCompDataPicBean);

                                mgsvDisplayCompDataBean.setProgramType(dataListObj.optString("programType"));
                                mgsvDisplayCompDataBean.setpID(dataListObj.optString("pID"));
                                mgsvDisplayCompDataBean.setPublishTime(dataListObj.optString("publishTime"));
                                mgsvDisplayCompDataBean.setUpdateTimeDesc(dataListObj.optString("updateTimeDesc"));
                                // optString renders a JSON object under action as its JSON text,
                                // which is what setAction receives. pageID and contentID are then
                                // pulled from action.params, but only when action is an object
                                // that contains a params object. Otherwise those two fields stay
                                // unset.
                                mgsvDisplayCompDataBean.setAction(dataListObj.optString("action"));
                                if(dataListObj.optJSONObject("action") != null && dataListObj.optJSONObject("action").optJSONObject("params") != null){
                                    if(dataListObj.optJSONObject("action").optJSONObject("params").optString("pageID") != null){
                                        mgsvDisplayCompDataBean.setPageID(dataListObj.optJSONObject("action").optJSONObject("params").optString("pageID"));
                                    }
                                    if(dataListObj.optJSONObject("action").optJSONObject("params").optString("contentID") != null){
                                        mgsvDisplayCompDataBean.setContentID(dataListObj.optJSONObject("action").optJSONObject("params").optString("contentID"));
                                    }
                                }
                                mgsvDisplayCompDataBean.setScore(dataListObj.optString("score"));
                                mgsvDisplayCompDataBean.setAuth(dataListObj.optString("auth"));
                                mgsvDisplayCompDataBean.setAssetID(dataListObj.optString("assetID"));
                                mgsvDisplayCompDataBean.setDetail(dataListObj.optString("detail"));
                                mgsvDisplayCompDataBean.setVideoType(dataListObj.optString("videoType"));
                                // mediaSize is read as an integer here and defaults to 0, while
                                // the search and recommendation parsers read mediaSize as text.
                                mgsvDisplayCompDataBean.setMediaSize(dataListObj.optInt("mediaSize"));
                                mgsvDisplayCompDataBean.setUpdateEP(dataListObj.optString("updateEP"));
                                mgsvDisplayCompDataBean.setDuration(dataListObj.optString("duration"));
                                // The tip code and message are set only when tip is a JSON object.
                                // Otherwise they keep the bean's defaults.
                                if(dataListObj.optJSONObject("tip") != null) {
                                    mgsvDisplayCompDataBean.setTip_code(dataListObj.optJSONObject("tip").optString("code"));
                                    mgsvDisplayCompDataBean.setTip_msg(dataListObj.optJSONObject("tip").optString("msg"));
                                }
                                JSONArray fitAreaArr = dataListObj.optJSONArray("fitArea");

                                // 按fitArea过滤数据
                                boolean isInFitArea = containsString(fitAreaArr, "");
                                int fitAreaSize = 0;
                                if(fitAreaArr != null && fitAreaArr.length()>0)
                                    fitAreaSize = fitAreaArr.length();
                                for(int m=0;m<fitAreaSize;m++){
                                    mgsvDisplayCompDataBean.addFitArea(fitAreaArr.optString(m));
                                }
                                if(isInFitArea)
                                    mgsvDisplayCompBean.addCompData(mgsvDisplayCompDataBean);
                            }
                            // The component is added even when every one of its items was filtered
                            // out. Its totalPage and totalCount still reflect the response, not
                            // the number of items kept.
                            mgsvGroupDataBean.addComponents(mgsvDisplayCompBean);
                        }
                    }
                    return mgsvGroupDataBean;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses one component response whose body holds id, name, totalPage, totalCount and a data
     * list of items. The items are mapped as in parseMGSVGroupDataBean, except that pageID and
     * contentID are not pulled from action.params. The result is null for a non-200 code, a
     * missing body, unparsable text or an exception.
     */
    public static MGSVDisplayCompBean parseComp(String str){
        try {
            JSONObject json = new JSONObject(str);
            int code = json.optInt("code");
            if(code == 200){
                // The bean is created before body is tested, but a missing body returns null
                // rather than this empty bean.
                MGSVDisplayCompBean bean = new MGSVDisplayCompBean();
                if(json.optJSONObject("body") == null)
                    return null;
                bean.setId(json.optJSONObject("body").optString("id"));
                bean.setName(json.optJSONObject("body").optString("name"));
                bean.setTotalPage(json.optJSONObject("body").optInt("totalPage"));
                bean.setTotalCount(json.optJSONObject("body").optInt("totalCount"));

                // When data is absent, size stays 0 and the bean comes back with only the header
                // fields.
                JSONArray data = json.optJSONObject("body").optJSONArray("data");
                int size = 0;
                if(data != null)
                    size = data.length();
                for(int i=0;i<size;i++){
                    JSONObject dataObj = data.optJSONObject(i);
                    MGSVDisplayCompDataBean dataBean = new MGSVDisplayCompDataBean();
                    dataBean.setVomsID(dataObj.optString("vomsID"));
                    dataBean.setName(dataObj.optString("name"));
                    dataBean.setSubTitle(dataObj.optString("subTitle"));
                    dataBean.setTitle(dataObj.optString("title"));

                    MGSVDisplayCompDataPicBean dataPicBean = new MGSVDisplayCompDataPicBean();
                    if(dataObj.optJSONObject("pics") != null){
                        dataPicBean.setLowResolutionV(dataObj.optJSONObject("pics").optString("lowResolutionV"));
                        dataPicBean.setLowResolutionH(dataObj.optJSONObject("pics").optString("lowResolutionH"));
                        dataPicBean.setHighResolutionH(dataObj.optJSONObject("pics").optString("highResolutionH"));
                        dataPicBean.setHighResolutionV(dataObj.optJSONObject("pics").optString("highResolutionV"));
                        dataPicBean.setGkResolution1(dataObj.optJSONObject("pics").optString("gkResolution1"));
                    }

                    dataBean.setPics(dataPicBean);
                    dataBean.setProgramType(dataObj.optString("programType"));
                    dataBean.setpID(dataObj.optString("pID"));
                    dataBean.setPublishTime(dataObj.optString("publishTime"));
                    dataBean.setUpdateTimeDesc(dataObj.optString("updateTimeDesc"));
                    dataBean.setAction(dataObj.optString("action"));
                    dataBean.setScore(dataObj.optString("score"));
                    dataBean.setAuth(dataObj.optString("auth"));
                    dataBean.setAssetID(dataObj.optString("assetID"));
                    dataBean.setDetail(dataObj.optString("detail"));
                    dataBean.setVideoType(dataObj.optString("videoType"));
                    dataBean.setMediaSize(dataObj.optInt("mediaSize"));
                    dataBean.setUpdateEP(dataObj.optString("updateEP"));
                    dataBean.setDuration(dataObj.optString("duration"));

                    if(dataObj.optJSONObject("tip") != null){
                        dataBean.setTip_code(dataObj.optJSONObject("tip").optString("code"));
                        dataBean.setTip_msg(dataObj.optJSONObject("tip").optString("msg"));
                    }
                    JSONArray fitArea = dataObj.optJSONArray("fitArea");
                    // The same fitArea rule as in parseMGSVGroupDataBean applies: the values are
                    // stored on the item either way, and the item is added only when
                    // containsString returns true.
                    boolean isInFitArea = containsString(fitArea, "");
                    if(fitArea != null && fitArea.length() > 0){
                        int sizefit = fitArea.length();
                        for(int k=0;k<sizefit;k++){
                            dataBean.addFitArea(fitArea.optString(k));
                        }
                    }
                    if(isInFitArea)
                        bean.addCompData(dataBean);
                }
                // The bean is returned whenever code is 200 and body exists, even if no item
                // survived the fitArea check.
                return bean;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGLog.e("ParseLog", e.toString());
        }
        return null;
    }

    // 播放相关解析
    // 允许播放时段
    public static Map<String, String> parsePlayTime(String str) {
        // The allowed play time data is the body object, handed unchanged to
        // MGSVTools.toStringMap, so the map's keys and values are whatever that helper derives.
        // The result is null for a non-200 code, a missing or non-object body, or unparsable text.
        try {
            JSONObject json = new JSONObject(str);
            int code = json.optInt("code");
            if (code == 200) {
                JSONObject body = json.optJSONObject("body");
                if (body != null)
                    return MGSVTools.toStringMap(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @Description: 播放流程
     */
    // 所有播放相关接口的code获取
    public static int getCode(String str){
        // Returns the top-level code for any playback response. The result is 0 both when the key
        // is missing or not numeric and when the text is not JSON at all, so a 0 cannot say which
        // of these happened. A numeric string such as "404" is read as 404.
        try{
            JSONObject playObj = new JSONObject(str);
            return playObj.optInt("code");
        } catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    // 播放接口错误的信息message获取---当code非200时
    public static String parseMGSVPlayUrlData(String str){
        // Returns the error message only when the code is not 200, and that includes a missing
        // code, which reads as 0. For example, {"code":404,"message":"x"} gives "x". A 200
        // response, a non-200 response without a message, and unparsable text all give an empty
        // string.
        try{
            JSONObject playObj = new JSONObject(str);
            int code = playObj.optInt("code");
            if(code != 200){
                return playObj.optString("message", "");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Flattens the playback body into one bean. The content, playBill, urlInfo and auth objects
     * each fill their own prefixed set of fields, and each block is skipped when its object is
     * absent. mediaFiles adds one entry per element. dispatchHost is used only on urlInfo.url. The
     * result is null for a non-200 code, a missing body or any exception.
     */
    public static MGSVPlayUrlBean parseMGSVPlayUrlBean(String dispatchHost, String str){
        try{
            JSONObject playObj = new JSONObject(str);
            int code = playObj.optInt("code");
            if(code == 200){
                JSONObject body = playObj.optJSONObject("body");
                if(body != null){
                    MGSVPlayUrlBean mgsvPlayUrlBean = new MGSVPlayUrlBean();

                    JSONObject contentObj = body.optJSONObject("content");
                    if(contentObj!=null){
                        mgsvPlayUrlBean.setContent_contId(contentObj.optString("contId"));
                        mgsvPlayUrlBean.setContent_contName(contentObj.optString("contName"));
                        mgsvPlayUrlBean.setContent_prdPackageId(contentObj.optString("prdPackageId"));
                        // needAuth is read with getBoolean, which throws a JSONException when the
                        // key is missing or not a boolean. Once content is present, that key is
                        // required: without it the whole parse returns null instead of a partial
                        // bean.
                        mgsvPlayUrlBean.setContent_needAuth(contentObj.getBoolean("needAuth"));
                        mgsvPlayUrlBean.setContent_titleValue(contentObj.optInt("titleValue"));
                        mgsvPlayUrlBean.setContent_endValue(contentObj.optInt("endValue"));
                        // duration is read as a long, while titleValue and endValue are ints. All
                        // three default to 0 when absent.
                        mgsvPlayUrlBean.setContent_duration(contentObj.optLong("duration"));
                        mgsvPlayUrlBean.setContent_productIds(contentObj.optString("productIds"));
                        mgsvPlayUrlBean.setContent_contentLevel(contentObj.optString("contentLevel"));
                        mgsvPlayUrlBean.setContent_playerType(contentObj.optString("playerType"));
                    }

                    JSONObject playBillObj = body.optJSONObject("playBill");
                    if(playBillObj != null){
                        mgsvPlayUrlBean.setPlayBill_sTime(playBillObj.optString("sTime"));
                        mgsvPlayUrlBean.setPlayBill_eTime(playBillObj.optString("eTime"));
                        mgsvPlayUrlBean.setPlayBill_playName(playBillObj.optString("playName"));
                    }

                    JSONObject urlInfoObj = body.optJSONObject("urlInfo");
                    if(urlInfoObj != null){
                        mgsvPlayUrlBean.setUrlInfo_urlType(urlInfoObj.optString("urlType"));
                        mgsvPlayUrlBean.setUrlInfo_usageCode(urlInfoObj.optInt("usageCode"));
                        mgsvPlayUrlBean.setUrlInfo_mediaType(urlInfoObj.optInt("mediaType"));
                        mgsvPlayUrlBean.setUrlInfo_mediaSize(urlInfoObj.optString("mediaSize"));
                        mgsvPlayUrlBean.setUrlInfo_codeRate(urlInfoObj.optInt("codeRate"));
                        mgsvPlayUrlBean.setUrlInfo_rateDesc(urlInfoObj.optString("rateDesc"));
                        mgsvPlayUrlBean.setUrlInfo_rateType(urlInfoObj.optInt("rateType"));
                        // Only this URL passes through MGSVTools.replaceUrlHost with dispatchHost
                        // before it is stored. No other field in the bean is rewritten.
                        mgsvPlayUrlBean.setUrlInfo_url(MGSVTools.replaceUrlHost(dispatchHost, urlInfoObj.optString("url")));
                        // optBoolean gives false when needClothHat is missing or not a boolean, so
                        // a missing flag reads as false.
                        mgsvPlayUrlBean.setUrlInfo_needClothHat(urlInfoObj.optBoolean("needClothHat"));
                    }

                    JSONObject authObj = body.optJSONObject("auth");
                    if(authObj != null){
                        // Like needAuth, logined uses getBoolean. When an auth object is present
                        // without a boolean logined, the parse fails and the method returns null.
                        mgsvPlayUrlBean.setAuth_logined(authObj.getBoolean("logined"));
                        mgsvPlayUrlBean.setAuth_authResult(authObj.optString("authResult"));
                        mgsvPlayUrlBean.setAuth_member(authObj.optString("member"));
                        mgsvPlayUrlBean.setAuth_benefites(authObj.optString("benefites"));
                    }

                    JSONArray mediaFilesArr = body.optJSONArray("mediaFiles");
                    if(mediaFilesArr != null){
                        int mediaFilesSize = mediaFilesArr.length();
                        // Each media file copies usageCode, mediaType, codeRate, rateDesc and
                        // rateType. needAuth is read with getBoolean on each element, so a single
                        // element without it makes the whole method return null. Files keep their
                        // array order.
                        for(int i = 0; i < mediaFilesSize; i++) {
                            MGSVPlayUrlMediaFilesBean mediaFilesBean = new MGSVPlayUrlMediaFilesBean();
                            mediaFilesBean.setUsageCode(mediaFilesArr.optJSONObject(i).optInt("usageCode"));
                            mediaFilesBean.setMediaType(mediaFilesArr.optJSONObject(i).optInt("mediaType"));
                            mediaFilesBean.setCodeRate(mediaFilesArr.optJSONObject(i).optInt("codeRate"));
                            mediaFilesBean.setRateDesc(mediaFilesArr.optJSONObject(i).optString("rateDesc"));
                            mediaFilesBean.setNeedAuth(mediaFilesArr.optJSONObject(i).getBoolean("needAuth"));
                            mediaFilesBean.setRateType(mediaFilesArr.optJSONObject(i).optInt("rateType"));
                            mgsvPlayUrlBean.addMediaFile(mediaFilesBean);
                        }
                    }
                    return mgsvPlayUrlBean;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @Description: 内容信息相关
     */
    // 内容信息
    public static MGSVContentInfoBean parseMGSVContentInfoBean(String str){
        // Parses detailed content info from body.data. It reads the scalar fields, an optional
        // picture set, the episode list datas, the currently playing entry with its preview
        // pictures and tip, and the star list. The result is null when code is not 200, body or
        // data is missing, or anything throws.
        try {
            JSONObject jsonObject = new JSONObject(str);
            int code = jsonObject.optInt("code");
            if(code == 200){
                JSONObject bodyObj = jsonObject.optJSONObject("body");
                if(bodyObj != null){
                    JSONObject dataObj = bodyObj.optJSONObject("data");
                    if(dataObj != null){
                        MGSVContentInfoBean mgsvContentInfoBean = new MGSVContentInfoBean();
                        mgsvContentInfoBean.setActor(dataObj.optString("actor"));
                        mgsvContentInfoBean.setArea(dataObj.optString("area"));
                        mgsvContentInfoBean.setAssetID(dataObj.optString("assetID"));
                        mgsvContentInfoBean.setEpsAssetID(dataObj.optString("epsAssetID"));
                        mgsvContentInfoBean.setEpsID(dataObj.optString("epsID"));
                        mgsvContentInfoBean.setYear(dataObj.optString("year"));
                        mgsvContentInfoBean.setContentStyle(dataObj.optString("contentStyle"));
                        mgsvContentInfoBean.setCpName(dataObj.optString("cpName"));
                        mgsvContentInfoBean.setDirector(dataObj.optString("director"));
                        mgsvContentInfoBean.setDetail(dataObj.optString("detail"));
                        mgsvContentInfoBean.setEpsCount(dataObj.optInt("epsCount"));
                        mgsvContentInfoBean.setName(dataObj.optString("name"));
                        mgsvContentInfoBean.setProgramType(dataObj.optString("programType"));
                        mgsvContentInfoBean.setScore(dataObj.optString("score"));
                        mgsvContentInfoBean.setPublishTime(dataObj.optString("publishTime"));
                        mgsvContentInfoBean.setStateTime(dataObj.optString("stateTime"));
                        mgsvContentInfoBean.setUpdateEP(dataObj.optString("updateEP"));
                        mgsvContentInfoBean.setPrdPackId(dataObj.optString("prdPackId"));
                        mgsvContentInfoBean.setWay(dataObj.optString("way"));
                        mgsvContentInfoBean.setTotalCount(dataObj.optInt("totalCount"));

                        // Unlike the display parsers, this one attaches a picture bean only when
                        // pics is a JSON object, so getPics can stay at the bean's default here.
                        if (dataObj.optJSONObject("pics") != null) {
                            MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                            mgsvDisplayCompDataPicBean.setLowResolutionH(dataObj.optJSONObject("pics").optString("lowResolutionH"));
                            mgsvDisplayCompDataPicBean.setLowResolutionV(dataObj.optJSONObject("pics").optString("lowResolutionV"));
                            mgsvDisplayCompDataPicBean.setHighResolutionV(dataObj.optJSONObject("pics").optString("highResolutionV"));
                            mgsvDisplayCompDataPicBean.setHighResolutionH(dataObj.optJSONObject("pics").optString("highResolutionH"));
                            mgsvDisplayCompDataPicBean.setGkResolution1(dataObj.optJSONObject("pics").optString("gkResolution1"));
                            mgsvContentInfoBean.setPics(mgsvDisplayCompDataPicBean);
                        }
                        // Each element of datas becomes one episode entry, in array order, with
                        // pID, name, duration, an optional tip and an optional picture set.
                        JSONArray datasArr = dataObj.optJSONArray("datas");
                        if (datasArr != null) {
                            for(int i=0;i<datasArr.length();i++){
                                MGSVContentInfoDataBean mgsvContentInfoDataBean = new MGSVContentInfoDataBean();
                                mgsvContentInfoDataBean.setpID(datasArr.optJSONObject(i).optString("pID"));
                                mgsvContentInfoDataBean.setName(datasArr.optJSONObject(i).optString("name"));
                                mgsvContentInfoDataBean.setDuration(datasArr.optJSONObject(i).optString("duration"));
                                mgsvContentInfoDataBean.setpID(datasArr.optJSONObject(i).optString("pID"));
                                if(datasArr.optJSONObject(i).optJSONObject("tip") != null){
                                    mgsvContentInfoDataBean.setTip_code(datasArr.optJSONObject(i).optJSONObject("tip").optString("code"));
                                    mgsvContentInfoDataBean.setTip_msg(datasArr.optJSONObject(i).optJSONObject("tip").optString("msg"));
                                }
                                if(datasArr.optJSONObject(i).optJSONObject("pics") != null){
                                    MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                                    mgsvDisplayCompDataPicBean.setLowResolutionH(datasArr.optJSONObject(i).optJSONObject("pics").optString("lowResolutionH"));
                                    mgsvDisplayCompDataPicBean.setLowResolutionV(datasArr.optJSONObject(i).optJSONObject("pics").optString("lowResolutionV"));
                                    mgsvDisplayCompDataPicBean.setHighResolutionV(datasArr.optJSONObject(i).optJSONObject("pics").optString("highResolutionV"));
                                    mgsvDisplayCompDataPicBean.setHighResolutionH(datasArr.optJSONObject(i).optJSONObject("pics").optString("highResolutionH"));
                                    mgsvDisplayCompDataPicBean.setGkResolution1(datasArr.optJSONObject(i).optJSONObject("pics").optString("gkResolution1"));
                                    mgsvContentInfoDataBean.setPics(mgsvDisplayCompDataPicBean);
                                }
                                mgsvContentInfoBean.addData(mgsvContentInfoDataBean);
                            }
                        }
                        // The playing entry is built only when playing is an object.
                        // previewPicture is copied as a list of strings in order, and tip is read
                        // only when it is an object.
                        if(dataObj.optJSONObject("playing") != null){
                            MGSVContentInfoPlayingBean mgsvContentInfoPlayingBean = new MGSVContentInfoPlayingBean();
                            mgsvContentInfoPlayingBean.setpID(dataObj.optJSONObject("playing").optString("pID"));
                            mgsvContentInfoPlayingBean.setName(dataObj.optJSONObject("playing").optString("name"));
                            mgsvContentInfoPlayingBean.setDuration(dataObj.optJSONObject("playing").optString("duration"));
                            JSONArray previewPictureArr = dataObj.optJSONObject("playing").optJSONArray("previewPicture");
                            if(previewPictureArr != null){
                                for(int j=0;j<previewPictureArr.length();j++){
                                    mgsvContentInfoPlayingBean.addPreviewPicture(previewPictureArr.optString(j));
                                }
                            }
                            if(dataObj.optJSONObject("playing").optJSONObject("tip") != null){
                                mgsvContentInfoPlayingBean.setTip_code(dataObj.optJSONObject("playing").optJSONObject("tip").optString("code"));
                                mgsvContentInfoPlayingBean.setTip_msg(dataObj.optJSONObject("playing").optJSONObject("tip").optString("msg"));
                            }
                            mgsvContentInfoBean.setPlaying(mgsvContentInfoPlayingBean);
                        }
                        JSONArray starArr;
                        // Each star element adds its career, img, name and starId in array order.
                        // A missing star array leaves the list empty.
                        starArr = dataObj.optJSONArray("star");
                        if (starArr != null) {
                            for (int n = 0; n < starArr.length(); n++) {
                                MGSVContentInfoStarBean mgsvContentInfoStarsBean = new MGSVContentInfoStarBean();
                                mgsvContentInfoStarsBean.setCareer(starArr.optJSONObject(n).optString("career"));
                                mgsvContentInfoStarsBean.setImg(starArr.optJSONObject(n).optString("img"));
                                mgsvContentInfoStarsBean.setName(starArr.optJSONObject(n).optString("name"));
                                mgsvContentInfoStarsBean.setStarId(starArr.optJSONObject(n).optString("starId"));
                                mgsvContentInfoBean.addStar(mgsvContentInfoStarsBean);
                            }
                        }
                        return mgsvContentInfoBean;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    // 子内容总页数
    public static int getMGSVSubContentInfoTotalPage(String str){
        // Reads body.totalPage for paging sub-content. The result is 0 for a non-200 code, a
        // missing body, a missing totalPage or unparsable text, so 0 also stands for failure.
        try {
            JSONObject json = new JSONObject(str);
            int code = json.optInt("code");
            if(code == 200){
                JSONObject body = json.optJSONObject("body");
                if(body != null)
                    return body.optInt("totalPage");
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Parses one page of sub-content episodes from body.datas, mapping each element as
     * parseMGSVContentInfoBean maps its datas. An empty datas array gives an empty list. A missing
     * body or datas, a non-200 code or an exception gives null.
     */
    public static List<MGSVContentInfoDataBean> parseMGSVSubContentInfoDataBean(String str){
        try{
            JSONObject json = new JSONObject(str);
            int code = json.optInt("code");
            if(code == 200){
                JSONObject body = json.optJSONObject("body");
                if(body != null){
                    JSONArray datasArr = body.optJSONArray("datas");
                    if(datasArr != null){
                        List<MGSVContentInfoDataBean> list = new ArrayList<MGSVContentInfoDataBean>();
                        for(int i=0;i<datasArr.length();i++){
                            MGSVContentInfoDataBean mgsvContentInfoDataBean = new MGSVContentInfoDataBean();
                            mgsvContentInfoDataBean.setpID(datasArr.optJSONObject(i).optString("pID"));
                            mgsvContentInfoDataBean.setName(datasArr.optJSONObject(i).optString("name"));
                            mgsvContentInfoDataBean.setDuration(datasArr.optJSONObject(i).optString("duration"));
                            mgsvContentInfoDataBean.setpID(datasArr.optJSONObject(i).optString("pID"));
                            if(datasArr.optJSONObject(i).optJSONObject("tip") != null){
                                mgsvContentInfoDataBean.setTip_code(datasArr.optJSONObject(i).optJSONObject("tip").optString("code"));
                                mgsvContentInfoDataBean.setTip_msg(datasArr.optJSONObject(i).optJSONObject("tip").optString("msg"));
                            }
                            if(datasArr.optJSONObject(i).optJSONObject("pics") != null){
                                MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                                mgsvDisplayCompDataPicBean.setLowResolutionH(datasArr.optJSONObject(i).optJSONObject("pics").optString("lowResolutionH"));
                                mgsvDisplayCompDataPicBean.setLowResolutionV(datasArr.optJSONObject(i).optJSONObject("pics").optString("lowResolutionV"));
                                mgsvDisplayCompDataPicBean.setHighResolutionV(datasArr.optJSONObject(i).optJSONObject("pics").optString("highResolutionV"));
                                mgsvDisplayCompDataPicBean.setHighResolutionH(datasArr.optJSONObject(i).optJSONObject("pics").optString("highResolutionH"));
                                mgsvDisplayCompDataPicBean.setGkResolution1(datasArr.optJSONObject(i).optJSONObject("pics").optString("gkResolution1"));
                                mgsvContentInfoDataBean.setPics(mgsvDisplayCompDataPicBean);
                            }
                            list.add(mgsvContentInfoDataBean);
                        }
                        return list;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @Description: 搜索相关
     */
    public static MGSVOpenSearchBean parseMGSVOpenSearchBean(String str) {
        // Parses open search results: totalCount and totalPage, an optional star card, the list of
        // content display types, the characterResult entries and the searchResult entries, each
        // list kept in its JSON order. The bean is returned whenever code is 200 and body exists.
        // Otherwise the result is null.
        try {
            JSONObject json = new JSONObject(str);
            int code = json.optInt("code");
            if (code == 200) {
                JSONObject body = json.optJSONObject("body");
                if (body != null) {
                    MGSVOpenSearchBean mgsvOpenSearchBean = new MGSVOpenSearchBean();
                    mgsvOpenSearchBean.setTotalCount(body.optInt("totalCount"));
                    mgsvOpenSearchBean.setTotalPage(body.optInt("totalPage"));
                    JSONObject starInfoObj = body.optJSONObject("starInfo");
                    if (starInfoObj != null) {
                        // The star card is attached only when starInfo is a JSON object, with
                        // brief, id, name, image, birthday and vocation copied as strings.
                        MGSVOpenSearchStarInfoBean mgsvOpenSearchStarInfoBean = new MGSVOpenSearchStarInfoBean();
                        mgsvOpenSearchStarInfoBean.setBrief(starInfoObj.optString("brief"));
                        mgsvOpenSearchStarInfoBean.setStarId(starInfoObj.optString("starId"));
                        mgsvOpenSearchStarInfoBean.setStarName(starInfoObj.optString("starName"));
                        mgsvOpenSearchStarInfoBean.setStarImg(starInfoObj.optString("starImg"));
                        mgsvOpenSearchStarInfoBean.setStarBirthday(starInfoObj.optString("starBirthday"));
                        mgsvOpenSearchStarInfoBean.setStarVocation(starInfoObj.optString("starVocation"));
                        mgsvOpenSearchBean.setStarInfo(mgsvOpenSearchStarInfoBean);
                    }
                    JSONArray contDisplayTypeListArr = body.optJSONArray("contDisplayTypeList");
                    if (contDisplayTypeListArr != null) {
                        for (int i = 0; i < contDisplayTypeListArr.length(); i++) {
                            // Each display type contributes name, type and value as strings. Those
                            // strings are not checked against any fixed set here.
                            MGSVOpenSearchContDisplayTypeBean mgsvOpenSearchContDisplayTypeBean = new MGSVOpenSearchContDisplayTypeBean();
                            mgsvOpenSearchContDisplayTypeBean.setName(contDisplayTypeListArr.optJSONObject(i).optString("name"));
                            mgsvOpenSearchContDisplayTypeBean.setType(contDisplayTypeListArr.optJSONObject(i).optString("type"));
                            mgsvOpenSearchContDisplayTypeBean.setValue(contDisplayTypeListArr.optJSONObject(i).optString("value"));
                            mgsvOpenSearchBean.addContDisplayType(mgsvOpenSearchContDisplayTypeBean);
                        }
                    }
                    JSONObject characterResultObj = null;
                    JSONArray characterResultArr = body.optJSONArray("characterResult");
                    if (characterResultArr != null) {
                        for (int j = 0; j < characterResultArr.length(); j++) {
                            // characterResult entries carry updateEP, updateV, director, actor,
                            // year, contentStyle and extraData episode lists. searchResult entries
                            // carry duration, mediaSize and tip instead. Both kinds read auth and
                            // way as integers, which default to 0.
                            characterResultObj = characterResultArr.optJSONObject(j);
                            MGSVOpenSearchResultBean mgsvOpenSearchResultBean = new MGSVOpenSearchResultBean();
                            mgsvOpenSearchResultBean.setName(characterResultObj.optString("name"));
                            if (characterResultObj.optJSONObject("pics") != null) {
                                MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                                mgsvDisplayCompDataPicBean.setLowResolutionH(characterResultObj.optJSONObject("pics").optString("lowResolutionH"));
                                mgsvDisplayCompDataPicBean.setLowResolutionV(characterResultObj.optJSONObject("pics").optString("lowResolutionV"));
                                mgsvDisplayCompDataPicBean.setHighResolutionV(characterResultObj.optJSONObject("pics").optString("highResolutionV"));
                                mgsvDisplayCompDataPicBean.setHighResolutionH(characterResultObj.optJSONObject("pics").optString("highResolutionH"));
                                mgsvDisplayCompDataPicBean.setGkResolution1(characterResultObj.optJSONObject("pics").optString("gkResolution1"));
                                mgsvOpenSearchResultBean.setPics(mgsvDisplayCompDataPicBean);
                            }
                            mgsvOpenSearchResultBean.setProgramType(characterResultObj.optString("programType"));
                            mgsvOpenSearchResultBean.setpID(characterResultObj.optString("pID"));
                            mgsvOpenSearchResultBean.setPublishTime(characterResultObj.optString("publishTime"));
                            mgsvOpenSearchResultBean.setAction(characterResultObj.optString("action"));
                            mgsvOpenSearchResultBean.setUpdateEP(characterResultObj.optString("updateEP"));
                            mgsvOpenSearchResultBean.setUpdateV(characterResultObj.optString("updateV"));
                            mgsvOpenSearchResultBean.setScore(characterResultObj.optString("score"));
                            mgsvOpenSearchResultBean.setAuth(characterResultObj.optInt("auth"));
                            mgsvOpenSearchResultBean.setAssetID(characterResultObj.optString("assetID"));
                            mgsvOpenSearchResultBean.setDetail(characterResultObj.optString("detail"));
                            mgsvOpenSearchResultBean.setVideoType(characterResultObj.optString("videoType"));
                            mgsvOpenSearchResultBean.setContentType(characterResultObj.optString("contentType"));
                            mgsvOpenSearchResultBean.setDirector(characterResultObj.optString("director"));
                            mgsvOpenSearchResultBean.setActor(characterResultObj.optString("actor"));
                            mgsvOpenSearchResultBean.setYear(characterResultObj.optString("year"));
                            mgsvOpenSearchResultBean.setContentStyle(characterResultObj.optString("contentStyle"));
                            mgsvOpenSearchResultBean.setWay(characterResultObj.optInt("way"));
                            // The episodesTips and episodes arrays inside extraData are copied as
                            // plain string lists, each only when it is present.
                            if (characterResultObj.optJSONObject("extraData") != null) {
                                JSONArray episodesTipsArr = characterResultObj.optJSONObject("extraData").optJSONArray("episodesTips");
                                if (episodesTipsArr != null) {
                                    for (int n = 0; n < episodesTipsArr.length(); n++) {
                                        mgsvOpenSearchResultBean.addExtraData_episodesTip(episodesTipsArr.optString(n));
                                    }
                                }
                                JSONArray episodesArr = characterResultObj.optJSONObject("extraData").optJSONArray("episodes");
                                if (episodesArr != null) {
                                    for (int m = 0; m < episodesArr.length(); m++) {
                                        mgsvOpenSearchResultBean.addExtraData_episode(episodesArr.optString(m));
                                    }
                                }
                            }
                            mgsvOpenSearchBean.addCharacterResult(mgsvOpenSearchResultBean);
                        }
                    }
                    JSONArray searchResultArr = body.optJSONArray("searchResult");
                    if (searchResultArr != null) {
                        for (int k = 0; k < searchResultArr.length(); k++) {
                            JSONObject searchResultObj = searchResultArr.optJSONObject(k);
                            // A null or non-object element in searchResult is skipped here, so one
                            // bad element drops only itself and the rest are still parsed.
                            if (searchResultObj == null)
                                continue;
                            MGSVOpenSearchResultBean mgsvOpenSearchResultBean = new MGSVOpenSearchResultBean();
                            mgsvOpenSearchResultBean.setName(searchResultObj.optString("name"));
                            if (searchResultObj.optJSONObject("pics") != null) {
                                MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                                mgsvDisplayCompDataPicBean.setLowResolutionH(searchResultObj.optJSONObject("pics").optString("lowResolutionH"));
                                mgsvDisplayCompDataPicBean.setLowResolutionV(searchResultObj.optJSONObject("pics").optString("lowResolutionV"));
                                mgsvDisplayCompDataPicBean.setHighResolutionV(searchResultObj.optJSONObject("pics").optString("highResolutionV"));
                                mgsvDisplayCompDataPicBean.setHighResolutionH(searchResultObj.optJSONObject("pics").optString("highResolutionH"));
                                mgsvDisplayCompDataPicBean.setGkResolution1(searchResultObj.optJSONObject("pics").optString("gkResolution1"));
                                mgsvOpenSearchResultBean.setPics(mgsvDisplayCompDataPicBean);
                            }
                            mgsvOpenSearchResultBean.setProgramType(searchResultObj.optString("programType"));
                            mgsvOpenSearchResultBean.setpID(searchResultObj.optString("pID"));
                            mgsvOpenSearchResultBean.setPublishTime(searchResultObj.optString("publishTime"));
                            mgsvOpenSearchResultBean.setAction(searchResultObj.optString("action"));
                            mgsvOpenSearchResultBean.setDuration(searchResultObj.optString("duration"));
                            mgsvOpenSearchResultBean.setScore(searchResultObj.optString("score"));
                            mgsvOpenSearchResultBean.setAuth(searchResultObj.optInt("auth"));
                            mgsvOpenSearchResultBean.setAssetID(searchResultObj.optString("assetID"));
                            mgsvOpenSearchResultBean.setDetail(searchResultObj.optString("detail"));
                            mgsvOpenSearchResultBean.setVideoType(searchResultObj.optString("videoType"));
                            mgsvOpenSearchResultBean.setContentType(searchResultObj.optString("contentType"));
                            mgsvOpenSearchResultBean.setMediaSize(searchResultObj.optString("mediaSize"));
                            mgsvOpenSearchResultBean.setWay(searchResultObj.optInt("way"));
                            if (searchResultObj.optJSONObject("tip") != null) {
                                mgsvOpenSearchResultBean.setTip_code(searchResultObj.optJSONObject("tip").optString("code"));
                                mgsvOpenSearchResultBean.setTip_msg(searchResultObj.optJSONObject("tip").optString("msg"));
                            }
                            mgsvOpenSearchBean.addSearchResult(mgsvOpenSearchResultBean);
                        }
                    }
                    return mgsvOpenSearchBean;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 猜你想搜
    public static MGSVSearchRecommendBean parseSearchRecommen(String str) {
        // Parses the "guess what you want to search" list from body.data. Each element is mapped
        // the way characterResult entries are in parseMGSVOpenSearchBean. Although the bean is
        // created first, it is returned only when body and data both exist. In every other case
        // the result is null.
        try {
            JSONObject json = new JSONObject(str);
            int code = json.optInt("code");
            if (code == 200) {
                MGSVSearchRecommendBean bean = new MGSVSearchRecommendBean();
                JSONObject body = json.optJSONObject("body");
                if (body != null) {
                    JSONArray data = body.optJSONArray("data");
                    if (data != null) {
                        int size = data.length();
                        for (int i = 0; i < size; i++) {

                            // There is no null test for the element here, unlike searchResult.
                            // dataObj is used directly for every field that follows.
                            JSONObject dataObj = data.optJSONObject(i);
                            MGSVOpenSearchResultBean mgsvOpenSearchResultBean = new MGSVOpenSearchResultBean();
                            mgsvOpenSearchResultBean.setName(dataObj.optString("name"));
                            if (dataObj.optJSONObject("pics") != null) {
                                MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                                mgsvDisplayCompDataPicBean.setLowResolutionH(dataObj.optJSONObject("pics").optString("lowResolutionH"));
                                mgsvDisplayCompDataPicBean.setLowResolutionV(dataObj.optJSONObject("pics").optString("lowResolutionV"));
                                mgsvDisplayCompDataPicBean.setHighResolutionV(dataObj.optJSONObject("pics").optString("highResolutionV"));
                                mgsvDisplayCompDataPicBean.setHighResolutionH(dataObj.optJSONObject("pics").optString("highResolutionH"));
                                mgsvDisplayCompDataPicBean.setGkResolution1(dataObj.optJSONObject("pics").optString("gkResolution1"));
                                mgsvOpenSearchResultBean.setPics(mgsvDisplayCompDataPicBean);
                            }
                            mgsvOpenSearchResultBean.setProgramType(dataObj.optString("programType"));
                            mgsvOpenSearchResultBean.setpID(dataObj.optString("pID"));
                            mgsvOpenSearchResultBean.setPublishTime(dataObj.optString("publishTime"));
                            mgsvOpenSearchResultBean.setAction(dataObj.optString("action"));
                            mgsvOpenSearchResultBean.setUpdateEP(dataObj.optString("updateEP"));
                            mgsvOpenSearchResultBean.setUpdateV(dataObj.optString("updateV"));
                            mgsvOpenSearchResultBean.setScore(dataObj.optString("score"));
                            mgsvOpenSearchResultBean.setAuth(dataObj.optInt("auth"));
                            mgsvOpenSearchResultBean.setAssetID(dataObj.optString("assetID"));
                            mgsvOpenSearchResultBean.setDetail(dataObj.optString("detail"));
                            mgsvOpenSearchResultBean.setVideoType(dataObj.optString("videoType"));
                            mgsvOpenSearchResultBean.setContentType(dataObj.optString("contentType"));
                            mgsvOpenSearchResultBean.setDirector(dataObj.optString("director"));
                            mgsvOpenSearchResultBean.setActor(dataObj.optString("actor"));
                            mgsvOpenSearchResultBean.setYear(dataObj.optString("year"));
                            mgsvOpenSearchResultBean.setContentStyle(dataObj.optString("contentStyle"));
                            mgsvOpenSearchResultBean.setWay(dataObj.optInt("way"));
                            if (dataObj.optJSONObject("extraData") != null) {
                                JSONArray episodesTips = dataObj.optJSONObject("extraData").optJSONArray("episodesTips");
                                if (episodesTips != null) {
                                    for (int n = 0; n < episodesTips.length(); n++) {
                                        mgsvOpenSearchResultBean.addExtraData_episodesTip(episodesTips.optString(n));
                                    }
                                }
                                JSONArray episodes = dataObj.optJSONObject("extraData").optJSONArray("episodes");
                                if (episodes != null) {
                                    for (int m = 0; m < episodes.length(); m++) {
                                        mgsvOpenSearchResultBean.addExtraData_episode(episodes.optString(m));
                                    }
                                }
                            }

                            // Entries are added in array order, so the bean's list index matches
                            // the JSON index.
                            bean.addData(mgsvOpenSearchResultBean);
                        }
                        return bean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @Description: 解析电视台节目单数据结构-MGSVProgrammeBean
     */
    public static MGSVProgrammeBean parseMGSVProgrammeBean(String str) {
        // Parses a TV schedule made of a list of programmes, each with a name and a list of
        // content slots. A bean is returned only when body.program is a non-empty array. An empty
        // or missing program array falls through to null, just like a non-200 code or an
        // exception.
        try {
            JSONObject json = new JSONObject(str);
            int code = json.optInt("code");
            if (code == 200) {
                MGSVProgrammeBean mgsvProgrammeBean = new MGSVProgrammeBean();

                JSONArray jsonArray = json.optJSONObject("body").optJSONArray("program");
                JSONObject jsonObj;
                if (jsonArray != null && jsonArray.length() > 0) {
                    int size = jsonArray.length();
                    JSONArray content;
                    for (int i = 0; i < size; i++) {
                        MGSVProgrammeBean.ProgramBean mgsvProgramBean = new MGSVProgrammeBean.ProgramBean();
                        jsonObj = jsonArray.optJSONObject(i);
                        mgsvProgramBean.setProgramName(jsonObj.optString("programName"));
                        content = jsonObj.optJSONArray("content");
                        // A programme whose content array is empty or missing is still added, with
                        // no slots.
                        if (content != null && content.length() > 0) {
                            int contentsize = content.length();
                            JSONObject contentobj;
                            for (int m = 0; m < contentsize; m++) {
                                contentobj = content.optJSONObject(m);
                                MGSVProgrammeBean.ProgramContentBean mgsvProgramContentBean = new MGSVProgrammeBean.ProgramContentBean();
                                mgsvProgramContentBean.setContId(contentobj.optString("contId"));
                                mgsvProgramContentBean.setContName(contentobj.optString("contName"));
                                mgsvProgramContentBean.setEndHours(contentobj.optString("endHours"));
                                mgsvProgramContentBean.setEndTime(contentobj.optString("endTime"));
                                mgsvProgramContentBean.setpID(contentobj.optString("pID"));
                                mgsvProgramContentBean.setSequence(contentobj.optString("sequence"));
                                mgsvProgramContentBean.setStartHours(contentobj.optString("startHours"));
                                mgsvProgramContentBean.setStartTime(contentobj.optString("startTime"));
                                // In each slot only status is numeric and defaults to 0. The
                                // times, hours and sequence are kept as the strings given.
                                mgsvProgramContentBean.setStatus(contentobj.optInt("status"));
                                mgsvProgramBean.addContent(mgsvProgramContentBean);
                            }
                        }
                        mgsvProgrammeBean.addProgram(mgsvProgramBean);

                    }
                    return mgsvProgrammeBean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGLog.e("ParseLog", "e=" + e.toString());
        }
        return null;
    }

    /**
     * @Description: 解析播放历史
     */
    public static MGSVHistoryBean parseHistory(String result) {
        // Parses watch history from body.PHList into history items in array order. The bean is
        // returned whenever code is 200 and body is an object, even when PHList is missing. A
        // non-200 code, a missing body or an exception gives null.
        try {
            JSONObject json = new JSONObject(result);
            int code = json.optInt("code");
            if (code == 200) {
                JSONObject body = json.optJSONObject("body");
                if (body != null) {
                    MGSVHistoryBean bean = new MGSVHistoryBean();
                    String resultCode = body.optString("resultCode");
                    String resultDesc = body.optString("resultDesc");
                    int count = body.optInt("count");
                    JSONObject historyItemObj;
                    JSONArray phlist = body.optJSONArray("PHList");
                    if (phlist != null) {
                        int size = phlist.length();
                        for (int i = 0; i < size; i++) {
                            historyItemObj = phlist.optJSONObject(i);
                            MGSVHistoryBean.MGSVHistoryItemBean mgsvHistoryItemBean = new MGSVHistoryBean.MGSVHistoryItemBean();
                            mgsvHistoryItemBean.setMobile(historyItemObj.optString("mobile"));
                            mgsvHistoryItemBean.setNodeId(historyItemObj.optString("nodeId"));
                            mgsvHistoryItemBean.setmId(historyItemObj.optString("mId"));
                            mgsvHistoryItemBean.setCurrTime(historyItemObj.optString("currTime"));
                            mgsvHistoryItemBean.setPlatform(historyItemObj.optString("platform"));
                            mgsvHistoryItemBean.setCreateTime(historyItemObj.optString("createTime"));
                            mgsvHistoryItemBean.setUpdateTime(historyItemObj.optString("updateTime"));
                            mgsvHistoryItemBean.setUserId(historyItemObj.optString("userId"));
                            mgsvHistoryItemBean.setContName(historyItemObj.optString("contName"));
                            mgsvHistoryItemBean.setIsLive(historyItemObj.optString("isLive"));
                            mgsvHistoryItemBean.setSource(historyItemObj.optString("source"));
                            // The picture set is built from flat keys on the history item itself,
                            // not from a nested pics object, and it has no gkResolution1.
                            MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                            mgsvDisplayCompDataPicBean.setLowResolutionH(historyItemObj.optString("lowResolutionH"));
                            mgsvDisplayCompDataPicBean.setLowResolutionV(historyItemObj.optString("lowResolutionV"));
                            mgsvDisplayCompDataPicBean.setHighResolutionV(historyItemObj.optString("highResolutionV"));
                            mgsvDisplayCompDataPicBean.setHighResolutionH(historyItemObj.optString("highResolutionH"));
                            mgsvHistoryItemBean.setImage(mgsvDisplayCompDataPicBean);
                            mgsvHistoryItemBean.setIntroduction(historyItemObj.optString("introduction"));
                            mgsvHistoryItemBean.setVideoType(historyItemObj.optString("videoType"));
                            mgsvHistoryItemBean.setProgramType(historyItemObj.optString("programType"));
                            // part, subPart and stbcontId are integers that default to 0 when
                            // absent.
                            mgsvHistoryItemBean.setPart(historyItemObj.optInt("part"));
                            mgsvHistoryItemBean.setSubPart(historyItemObj.optInt("subPart"));
                            mgsvHistoryItemBean.setStbcontId(historyItemObj.optInt("stbcontId"));
                            bean.addPHList(mgsvHistoryItemBean);
                        }
                    }
                    return bean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGLog.e("ParseLog", "e=" + e.toString());
        }
        return null;
    }


    // 直播相关解析
    /**
     * @Description: 全局直播数据结构解析-MGSVTVDataBean
     */
    public static MGSVTVDataBean parseMGSVTVDataBean(String str) {
        // Parses the live channel data: liveList gives name and vomsID pairs, and dataList gives
        // channels with pictures and their current and next programmes. nowVomsId is read from
        // body. Either list may be missing and the bean is still returned whenever code is 200 and
        // body is an object.
        try {
            JSONObject jsonObject = new JSONObject(str);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                MGSVTVDataBean mgsvTVDataBean = new MGSVTVDataBean();
                JSONObject bodyObj = jsonObject.optJSONObject("body");
                if (bodyObj != null) {
                    JSONArray liveListArr = bodyObj.optJSONArray("liveList");
                    if (liveListArr != null) {
                        for (int i = 0; i < liveListArr.length(); i++) {
                            JSONObject liveListObj = liveListArr.optJSONObject(i);
                            // Null or non-object elements are skipped in both lists, so the number
                            // of list entries can be lower than the JSON array length.
                            if (liveListObj == null)
                                continue;
                            MGSVTVDataBean.LiveListItem liveListItem = new MGSVTVDataBean.LiveListItem();
                            liveListItem.setName(liveListObj.optString("name"));
                            liveListItem.setVomsID(liveListObj.optString("vomsID"));
                            mgsvTVDataBean.addLiveList(liveListItem);
                        }
                    }
                    JSONArray dataListArr = bodyObj.optJSONArray("dataList");
                    if (dataListArr != null) {
                        for (int i = 0; i < dataListArr.length(); i++) {
                            JSONObject dataListObj = dataListArr.optJSONObject(i);
                            if (dataListObj == null)
                                continue;
                            MGSVTVDataBean.DataListItem dataListItem = new MGSVTVDataBean.DataListItem();
                            dataListItem.setName(dataListObj.optString("name"));
                            dataListItem.setpID(dataListObj.optString("pID"));
                            dataListItem.setVideoType(dataListObj.optString("videoType"));
                            dataListItem.setNowPlaying(dataListObj.optString("nowPlaying"));
                            dataListItem.setStartTime(dataListObj.optString("startTime"));
                            dataListItem.setEndTime(dataListObj.optString("endTime"));
                            if (dataListObj.optJSONObject("pics") != null) {
                                MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                                mgsvDisplayCompDataPicBean.setLowResolutionH(dataListObj.optJSONObject("pics").optString("lowResolutionH"));
                                mgsvDisplayCompDataPicBean.setLowResolutionV(dataListObj.optJSONObject("pics").optString("lowResolutionV"));
                                mgsvDisplayCompDataPicBean.setHighResolutionV(dataListObj.optJSONObject("pics").optString("highResolutionV"));
                                mgsvDisplayCompDataPicBean.setHighResolutionH(dataListObj.optJSONObject("pics").optString("highResolutionH"));
                                mgsvDisplayCompDataPicBean.setGkResolution1(dataListObj.optJSONObject("pics").optString("gkResolution1"));
                                dataListItem.setPics(mgsvDisplayCompDataPicBean);
                            }
                            // now and next use the same mapping into ProgramDataBean, and each is
                            // set only when its value is a JSON object. A channel can therefore
                            // have a current programme with no next one, or neither.
                            if (dataListObj.optJSONObject("now") != null) {
                                JSONObject nowObj = dataListObj.optJSONObject("now");
                                MGSVTVDataBean.ProgramDataBean mpdbNow = new MGSVTVDataBean.ProgramDataBean();
                                mpdbNow.setPlaybillId(nowObj.optString("playbillId"));
                                mpdbNow.setStartTime(nowObj.optString("startTime"));
                                mpdbNow.setEndTime(nowObj.optString("endTime"));
                                mpdbNow.setPlayName(nowObj.optString("playName"));
                                mpdbNow.setRanking(nowObj.optString("ranking"));
                                mpdbNow.setSequence(nowObj.optString("sequence"));
                                mpdbNow.setStatus(nowObj.optInt("status"));
                                dataListItem.setNow(mpdbNow);
                            }
                            if (dataListObj.optJSONObject("next") != null) {
                                JSONObject nextObj = dataListObj.optJSONObject("next");
                                MGSVTVDataBean.ProgramDataBean mpdbNext = new MGSVTVDataBean.ProgramDataBean();
                                mpdbNext.setPlaybillId(nextObj.optString("playbillId"));
                                mpdbNext.setStartTime(nextObj.optString("startTime"));
                                mpdbNext.setEndTime(nextObj.optString("endTime"));
                                mpdbNext.setPlayName(nextObj.optString("playName"));
                                mpdbNext.setRanking(nextObj.optString("ranking"));
                                mpdbNext.setSequence(nextObj.optString("sequence"));
                                mpdbNext.setStatus(nextObj.optInt("status"));
                                dataListItem.setNext(mpdbNext);
                            }
                            mgsvTVDataBean.addDataList(dataListItem);
                        }
                    }
                    // nowVomsId is set after both lists are filled. It is read as a string,
                    // whether or not it matches a vomsID in liveList.
                    mgsvTVDataBean.setNowVomsId(bodyObj.optString("nowVomsId"));
                    return mgsvTVDataBean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGLog.e("ParseLog", "e=" + e.toString());
        }
        return null;
    }


    // 其他数据结构解析
    // 升级数据解析
    public static MGSVUpdateDataBean parseMGSVUpdateDataBean(String str) {
        // The raw response text is logged at error level under ParseLog before any parsing, so it
        // appears in the log even when parsing fails.
        MGLog.e("ParseLog", "data=" + str);
        try {
            JSONObject json = new JSONObject(str);
            int code = json.optInt("code");
            if (code == 200) {
                // Unlike the other parsers, the upgrade fields sit in a top-level data object, not
                // in body.
                JSONObject dataObj = json.optJSONObject("data");
                if (dataObj != null) {
                    MGSVUpdateDataBean mgsvUpdateDataBean = new MGSVUpdateDataBean();
                    mgsvUpdateDataBean.setId(dataObj.optString("id"));
                    mgsvUpdateDataBean.setDownloadPage(dataObj.optString("downloadPage"));
                    mgsvUpdateDataBean.setDownloadUrl(dataObj.optString("downloadUrl"));
                    mgsvUpdateDataBean.setVersionNumber(dataObj.optString("versionNumber"));
                    // switchBut is read as an integer that defaults to 0. The version and download
                    // fields are kept as strings.
                    mgsvUpdateDataBean.setSwitchBut(dataObj.optInt("switchBut"));
                    // This is the one place where the class writes shared state: the static
                    // MGSVConfig.DOWN_PAGE_URL receives the download page. It is written only on a
                    // successful parse, so a failed or non-200 response leaves the previous value
                    // in place.
                    MGSVConfig.DOWN_PAGE_URL = mgsvUpdateDataBean.getDownloadPage();
                    return mgsvUpdateDataBean;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            MGLog.e("ParseLog", "e=" + e.toString());
        }
        return null;
    }

    // json格式中数组中是否包含某字符串
    public static boolean containsString(JSONArray array, String str){
        // Decides whether a fitArea-style array accepts a value. The result is true at once when
        // the search string is null or empty, when the array is null, or when the array has no
        // elements. Only after that does it scan the array. For example, ["a","b"] with "b" gives
        // true, and with "c" gives false.
        if(str==null || TextUtils.isEmpty(str))
            return true;
        if(array == null)
            return true;
        if(array.length()<=0)
            return true;
        for(int i=0;i<array.length();i++){
            // The comparison is exact and case-sensitive on optString's text form. Numbers match
            // their decimal text, so [1,2] contains "2" gives true, and "B" does not match "b".
            if(str.equals(array.optString(i)))
                return true;
        }
        // This point is reached only when the array has elements and none equals the search
        // string.
        return false;
    }

    // 解析result中的resultCode
    public static String parseMember(String str){
        // Reads result.resultCode with no check on a top-level code. The method returns that code
        // when it is non-empty. It returns an empty string when result or resultCode is missing,
        // or when the text is not JSON.
        try {
            JSONObject json = new JSONObject(str);
            JSONObject resultObj = json.optJSONObject("result");
            if(resultObj!=null){
                String resultCode = resultObj.optString("resultCode");
                if(!TextUtils.isEmpty(resultCode))
                    return resultCode;
            }
        } catch (Exception e){
            e.printStackTrace();
            MGLog.e("ParseLog", "e=" + e.toString());
        }
        return "";
    }

    // 请求鉴权的解析
    public static MGSVAuthPlayUrlBean parseAuth(String dispatchHost, String str){
        // Builds the play address after authorisation. It goes on only when result.resultCode
        // equals SUCCESS ignoring case, so "success" also passes, and when playExtResponse is an
        // object. In every other case, including an exception, the result is null.
        try {
            JSONObject json = new JSONObject(str);
            JSONObject resultObj = json.optJSONObject("result");
            if(resultObj!=null){
                String resultCode = resultObj.optString("resultCode");
                if(!TextUtils.isEmpty(resultCode) && resultCode.equalsIgnoreCase("SUCCESS")){
                    JSONObject playExtResponseObj = resultObj.optJSONObject("playExtResponse");
                    if(playExtResponseObj != null){
                        MGSVAuthPlayUrlBean mgsvAuthPlayUrlBean = new MGSVAuthPlayUrlBean();
                        // playUrl是正常播放地址，playUrl4Trial是试看地址
                        String playUrl = playExtResponseObj.optString("playUrl");
                        String playUrl4Trial = playExtResponseObj.optString("playUrl4Trial");
                        // The full play URL is preferred over the trial one. With both present,
                        // playUrl is used. With only playUrl4Trial, the trial address is used.
                        // With neither, the bean is still returned with the play URL unset. The
                        // chosen URL passes through replaceUrlHost with dispatchHost.
                        if(!TextUtils.isEmpty(playUrl)){
                            mgsvAuthPlayUrlBean.setPlayUrl(MGSVTools.replaceUrlHost(dispatchHost, playUrl));
                        }else if(!TextUtils.isEmpty(playUrl4Trial)){
                            mgsvAuthPlayUrlBean.setPlayUrl(MGSVTools.replaceUrlHost(dispatchHost, playUrl4Trial));
                        }
                        // needClothHat reads false when it is missing or not a boolean.
                        mgsvAuthPlayUrlBean.setNeedClothHat(playExtResponseObj.optBoolean("needClothHat"));
                        return mgsvAuthPlayUrlBean;
                    }

                }
            }
        } catch (Exception e){
            e.printStackTrace();
            MGLog.e("ParseLog", "e=" + e.toString());
        }
        return null;
    }

    // 推荐视频
    public static List<MGSVRecommendFeedBean> parseMGSVRecommendFeedBean(String str){
        // Parses recommended videos from body.data into a list in array order. The list is
        // returned, possibly empty, whenever code is 200 and the data array exists. A missing body
        // or data, a non-200 code or an exception gives null.
        try{
            JSONObject jsonObject = new JSONObject(str);
            int code = jsonObject.optInt("code");
            if(code == 200){
                JSONObject bodyObj = jsonObject.optJSONObject("body");
                if(bodyObj != null){
                    JSONArray datasArr = bodyObj.optJSONArray("data");
                    if(datasArr != null){
                        JSONObject feedObj = null;
                        List<MGSVRecommendFeedBean> list = new ArrayList<MGSVRecommendFeedBean>();
                        for(int i=0;i<datasArr.length();i++){
                            feedObj = datasArr.optJSONObject(i);
                            // Null or non-object elements are skipped, so the list can be shorter
                            // than the JSON array.
                            if(feedObj != null){
                                MGSVRecommendFeedBean mgsvRecommendFeedBean = new MGSVRecommendFeedBean();
                                mgsvRecommendFeedBean.setName(feedObj.optString("name"));
                                if(feedObj.optJSONObject("pics") != null){
                                    MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                                    mgsvDisplayCompDataPicBean.setLowResolutionH(feedObj.optJSONObject("pics").optString("lowResolutionH"));
                                    mgsvDisplayCompDataPicBean.setLowResolutionV(feedObj.optJSONObject("pics").optString("lowResolutionV"));
                                    mgsvDisplayCompDataPicBean.setHighResolutionV(feedObj.optJSONObject("pics").optString("highResolutionV"));
                                    mgsvDisplayCompDataPicBean.setHighResolutionH(feedObj.optJSONObject("pics").optString("highResolutionH"));
                                    mgsvDisplayCompDataPicBean.setGkResolution1(feedObj.optJSONObject("pics").optString("gkResolution1"));
                                    mgsvRecommendFeedBean.setPics(mgsvDisplayCompDataPicBean);
                                }
                                mgsvRecommendFeedBean.setProgramType(feedObj.optString("programType"));
                                mgsvRecommendFeedBean.setProgramTypeV2(feedObj.optString("programTypeV2"));
                                mgsvRecommendFeedBean.setPID(feedObj.optString("pID"));
                                mgsvRecommendFeedBean.setPublishTime(feedObj.optString("publishTime"));
                                mgsvRecommendFeedBean.setAction(feedObj.optString("action"));
                                // pageID and contentID come from action.params only when action is
                                // an object that contains a params object. setAction above already
                                // received the action rendered as text.
                                if(feedObj.optJSONObject("action") != null && feedObj.optJSONObject("action").optJSONObject("params") != null){
                                    if(feedObj.optJSONObject("action").optJSONObject("params").optString("pageID") != null)
                                        mgsvRecommendFeedBean.setPageID(feedObj.optJSONObject("action").optJSONObject("params").optString("pageID"));
                                    if(feedObj.optJSONObject("action").optJSONObject("params").optString("contentID") != null)
                                        mgsvRecommendFeedBean.setContentID(feedObj.optJSONObject("action").optJSONObject("params").optString("contentID"));
                                }
                                mgsvRecommendFeedBean.setDuration(feedObj.optString("duration"));
                                mgsvRecommendFeedBean.setScore(feedObj.optString("score"));
                                mgsvRecommendFeedBean.setAuth(feedObj.optString("auth"));
                                mgsvRecommendFeedBean.setAssetID(feedObj.optString("assetID"));
                                mgsvRecommendFeedBean.setDetail(feedObj.optString("detail"));
                                mgsvRecommendFeedBean.setVideoType(feedObj.optString("videoType"));
                                mgsvRecommendFeedBean.setAuthor(feedObj.optString("author"));
                                mgsvRecommendFeedBean.setContentType(feedObj.optString("contentType"));
                                mgsvRecommendFeedBean.setContentStyle(feedObj.optString("contentStyle"));
                                mgsvRecommendFeedBean.setMediaSize(feedObj.optString("mediaSize"));
                                // way is kept as text here, whereas the search parsers read way as
                                // an integer.
                                mgsvRecommendFeedBean.setWay(feedObj.optString("way"));
                                // The tip code and message are set only when tip is a JSON object.
                                if(feedObj.optJSONObject("tip") != null){
                                    mgsvRecommendFeedBean.setTip_code(feedObj.optJSONObject("tip").optString("code"));
                                    mgsvRecommendFeedBean.setTip_msg(feedObj.optJSONObject("tip").optString("msg"));
                                }
                                list.add(mgsvRecommendFeedBean);
                            }
                        }
                        return list;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    // 用户信息
    public static Map<String, MGSVUserInfoBean> parseUserInfo(String str){
        // Parses user profiles from body.dataMap, which is read as an array, into a map keyed by
        // each profile's userId. Null or non-object elements are skipped. A non-200 code, a
        // missing dataMap or any exception gives null.
        try{
            JSONObject jsonObject = new JSONObject(str);
            int code = jsonObject.optInt("code");
            if(code == 200){
                JSONArray datasArr = jsonObject.optJSONObject("body").optJSONArray("dataMap");
                if(datasArr != null){
                    Map<String, MGSVUserInfoBean> map = new HashMap<String, MGSVUserInfoBean>();
                    JSONObject userInfoObj;
                    for(int i=0;i<datasArr.length();i++){
                        userInfoObj = datasArr.optJSONObject(i);
                        if(userInfoObj != null){
                            MGSVUserInfoBean mgsvUserInfoBean = new MGSVUserInfoBean();
                            // These profile fields are taken as JSON objects through
                            // optJSONObject, which gives null when a key is absent or holds a
                            // plain value instead of an object. The remaining fields are read as
                            // strings or integers.
                            mgsvUserInfoBean.setStarSign(userInfoObj.optJSONObject("starSign"));
                            mgsvUserInfoBean.setEducation(userInfoObj.optJSONObject("education"));
                            mgsvUserInfoBean.setSignStatus(userInfoObj.optString("signStatus"));
                            mgsvUserInfoBean.setSign(userInfoObj.optString("sign"));
                            mgsvUserInfoBean.setAgeAfter(userInfoObj.optString("ageAfter"));
                            mgsvUserInfoBean.setEducation(userInfoObj.optJSONObject("education"));
                            mgsvUserInfoBean.setProvice(userInfoObj.optJSONObject("provice"));
                            mgsvUserInfoBean.setEmail(userInfoObj.optJSONObject("email"));
                            mgsvUserInfoBean.setHeight(userInfoObj.optJSONObject("height"));
                            mgsvUserInfoBean.setArea(userInfoObj.optString("area"));
                            mgsvUserInfoBean.setProfession(userInfoObj.optJSONObject("profession"));
                            mgsvUserInfoBean.setRegistTime(userInfoObj.optString("registTime"));
                            mgsvUserInfoBean.setAddress(userInfoObj.optJSONObject("address"));
                            mgsvUserInfoBean.setMiguvideopictures(userInfoObj.optJSONObject("miguvideopictures"));
                            mgsvUserInfoBean.setAlbum(userInfoObj.optJSONObject("album"));
                            mgsvUserInfoBean.setMemberLevel(userInfoObj.optString("memberLevel"));
                            // sex, userInfoId and age are integers that default to 0 when absent.
                            mgsvUserInfoBean.setSex(userInfoObj.optInt("sex"));
                            mgsvUserInfoBean.setMobile(userInfoObj.optString("mobile"));
                            mgsvUserInfoBean.setBirth(userInfoObj.optString("birth"));
                            mgsvUserInfoBean.setCollection(userInfoObj.optString("collection"));
                            mgsvUserInfoBean.setUserId(userInfoObj.optString("userId"));
                            mgsvUserInfoBean.setPicture(userInfoObj.optString("picture"));
                            mgsvUserInfoBean.setUserInfoId(userInfoObj.optInt("userInfoId"));
                            mgsvUserInfoBean.setSnameStatus(userInfoObj.optString("snameStatus"));
                            mgsvUserInfoBean.setFootprint(userInfoObj.optString("footprint"));
                            mgsvUserInfoBean.setHobbies(userInfoObj.optJSONObject("hobbies"));
                            mgsvUserInfoBean.setSname(userInfoObj.optString("sname"));
                            mgsvUserInfoBean.setPictureType(userInfoObj.optString("pictureType"));
                            mgsvUserInfoBean.setAge(userInfoObj.optInt("age"));
                            // HashMap.put replaces any earlier entry with the same key, so when
                            // two profiles share userId "u1" the map keeps only the later one. The
                            // map's size can therefore be below the array length.
                            map.put(mgsvUserInfoBean.getUserId(), mgsvUserInfoBean);
                        }
                    }
                    return map;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    // 导航栏组件
    public static MGSVDisplayComponentNavBarOneExtraDataBean parseNavBarOneExtraDataBean(JSONObject extradataObj){
        // Parses navigation bar menus from an extraData object the caller has already extracted.
        // The result is null for a null argument or an exception. A menus key that is missing or
        // not an array gives a bean with no menus set.
        if(extradataObj != null){
            try{
                MGSVDisplayComponentNavBarOneExtraDataBean mgsvDisplayComponentNavBarOneExtraDataBean = new MGSVDisplayComponentNavBarOneExtraDataBean();
                JSONArray menusArr = extradataObj.optJSONArray("menus");
                if(menusArr != null){
                    ArrayList<MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean> list = new ArrayList<MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean>();
                    MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean menuBean;
                    MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean.ActionBean actionBean;
                    MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean.ActionBean.ParamsBean paramsBean;
                    JSONObject menuObj, actionObj, paramsObj;
                    for(int i =0 ; i< menusArr.length(); i++){
                        // The menu bean is created before the element is checked, so a null or
                        // non-object element still adds an empty MenusBean. The list length thus
                        // always equals the menus array length, and list indexes line up with JSON
                        // indexes.
                        menuBean = new MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean();
                        menuObj = menusArr.optJSONObject(i);
                        if(menuObj != null){
                            // title is read with optString. action is attached only when it is a
                            // JSON object, so a menu with a plain-string action has no ActionBean.
                            menuBean.setTitle(menuObj.optString("title"));
                            actionObj  = menuObj.optJSONObject("action");
                            if(actionObj != null){
                                actionBean = new MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean.ActionBean();
                                // optJSONObject gives null when params is absent or not an object,
                                // and the menu then keeps an ActionBean without params.
                                paramsObj = actionObj.optJSONObject("params");
                                if(paramsObj != null){
                                    paramsBean = new MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean.ActionBean.ParamsBean();
                                    paramsBean.setPath(paramsObj.optString("path"));
                                    actionBean.setParams(paramsBean);
                                }
                                menuBean.setAction(actionBean);
                            }
                        }
                        list.add(menuBean);
                    }
                    // The list is attached only after every element has been mapped, so a caller
                    // never sees a partly built menu list.
                    mgsvDisplayComponentNavBarOneExtraDataBean.setMenus(list);
                }
                return mgsvDisplayComponentNavBarOneExtraDataBean;
            }catch (Exception e){
                e.printStackTrace();
                MGLog.e("ParseLog", "e=" + e.toString());
            }
        }
        return null;
    }



}
