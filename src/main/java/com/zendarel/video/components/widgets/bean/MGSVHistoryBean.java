/*
 * Holds a user's play history: an ID, a name and paging counts, plus three separate lists of
 * display items, search results and history entries. Each list starts empty and grows through its
 * own add method, and the getters return the lists themselves. The nested static item class stores
 * one history entry's fields unchanged and can be created without an outer instance.
 */
package com.zendarel.video.components.widgets.bean;

import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchResultBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;
import java.util.ArrayList;
import java.util.List;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's play history.
 */
public class MGSVHistoryBean {
    /**
     * Holds display component items and starts empty, so getCompData never returns null.
     */
    private List<MGSVDisplayCompDataBean> compData = new ArrayList<>();
    /**
     * Holds MGSVOpenSearchResultBean search results, kept apart from compData.
     */
    private List<MGSVOpenSearchResultBean> data = new ArrayList<>();
    /**
     * Holds history entries. The accessor names use the capitalised form PHList.
     */
    private List<MGSVHistoryItemBean> pHList = new ArrayList<>();
    private String id;
    private String name;
    private int totalCount;
    private int totalPage;

    /**
     * Returns the live list, so edits made by callers change this bean. The same holds for getData
     * and getPHList.
     */
    public List<MGSVDisplayCompDataBean> getCompData() {
        return compData;
    }

    /**
     * Appends with no null or duplicate check. addData and addPHList behave the same way for their
     * lists.
     */
    public void addCompData(MGSVDisplayCompDataBean item) {
        compData.add(item);
    }

    public List<MGSVOpenSearchResultBean> getData() {
        return data;
    }

    public void addData(MGSVOpenSearchResultBean item) {
        data.add(item);
    }

    public List<MGSVHistoryItemBean> getPHList() {
        return pHList;
    }

    public void addPHList(MGSVHistoryItemBean item) {
        pHList.add(item);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * totalCount and totalPage are stored as given, not computed from the size of any of the three
     * lists.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * One entry of the play history.
     */
    public static class MGSVHistoryItemBean {
        /**
         * The text fields here are set and read back unchanged. Times such as createTime, currTime
         * and updateTime are strings, not parsed dates.
         */
        private String contName;
        private String createTime;
        private String currTime;
        /**
         * A picture set of the shared MGSVDisplayCompDataPicBean type; null until set.
         */
        private MGSVDisplayCompDataPicBean image;
        private String introduction;
        /**
         * isLive is a String rather than a boolean, so nothing here gives it a true or false
         * meaning.
         */
        private String isLive;
        private String mobile;
        private String nodeId;
        /**
         * part and subPart are ints that default to 0 and accept any value, including negatives.
         */
        private int part;
        private String platform;
        private String programType;
        private String source;
        /**
         * The only ID kept as an int. The other IDs here, such as nodeId, userId and mId, are
         * strings.
         */
        private int stbcontId;
        private int subPart;
        private String updateTime;
        private String userId;
        private String videoType;
        private String mId;

        public String getContName() {
            return contName;
        }

        public void setContName(String contName) {
            this.contName = contName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCurrTime() {
            return currTime;
        }

        public void setCurrTime(String currTime) {
            this.currTime = currTime;
        }

        public MGSVDisplayCompDataPicBean getImage() {
            return image;
        }

        public void setImage(MGSVDisplayCompDataPicBean image) {
            this.image = image;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getIsLive() {
            return isLive;
        }

        public void setIsLive(String isLive) {
            this.isLive = isLive;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNodeId() {
            return nodeId;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public int getPart() {
            return part;
        }

        public void setPart(int part) {
            this.part = part;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getProgramType() {
            return programType;
        }

        public void setProgramType(String programType) {
            this.programType = programType;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public int getStbcontId() {
            return stbcontId;
        }

        public void setStbcontId(int stbcontId) {
            this.stbcontId = stbcontId;
        }

        public int getSubPart() {
            return subPart;
        }

        public void setSubPart(int subPart) {
            this.subPart = subPart;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getVideoType() {
            return videoType;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        /**
         * The accessors for mId are named getmId and setmId after the field.
         */
        public String getmId() {
            return mId;
        }

        public void setmId(String mId) {
            this.mId = mId;
        }
    }
}
