package com.chinamobile.mcloud.contact.module.api.log;

/**
 * 通讯录同步日志对象
 */
public class ContactSyncLog {

    /**
     * 新增
     */
    public static final String ADD = "add";

    /**
     * 修改
     */
    public static final String REPLACE = "replace";

    /**
     * 删除
     */
    public static final String DELETE = "delete";

    public static final String SERVER_ADD_IDS = "serverAddIds";
    public static final String SERVER_UPDATE_IDS = "serverUpdateIds";
    public static final String SERVER_DELETE_IDS = "serverDeleteIds";

    public static final String ERROR_CODE_KEY = "errorCode";

    public static final String ERROR_MSG_KEY = "errorMsg";

    public static final int SYNC_MODE = 2;

    public static final int MAX_RETRY = 13;

    private String addedIds;

    private String updatedIds;

    private String deletedIds;



    //以下来自服务器
    private String serverAddedIds;

    private String serverUpdatedIds;

    private String serverDeletedIds;

    private String errorCode;

    private String errorMsg;


    public String getAddedIds() {
        return addedIds;
    }

    public void setAddedIds(String addedIds) {
        this.addedIds = addedIds;
    }

    public String getUpdatedIds() {
        return updatedIds;
    }

    public void setUpdatedIds(String updatedIds) {
        this.updatedIds = updatedIds;
    }

    public String getDeletedIds() {
        return deletedIds;
    }

    public void setDeletedIds(String deletedIds) {
        this.deletedIds = deletedIds;
    }

    public String getServerAddedIds() {
        return serverAddedIds;
    }

    public void setServerAddedIds(String serverAddedIds) {
        this.serverAddedIds = serverAddedIds;
    }

    public String getServerUpdatedIds() {
        return serverUpdatedIds;
    }

    public void setServerUpdatedIds(String serverUpdatedIds) {
        this.serverUpdatedIds = serverUpdatedIds;
    }

    public String getServerDeletedIds() {
        return serverDeletedIds;
    }

    public void setServerDeletedIds(String serverDeletedIds) {
        this.serverDeletedIds = serverDeletedIds;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "ContactsLog [add=" + this.addedIds + ", del=" + this.deletedIds + ", errorCode=" + this.errorCode + ", errorMsg="
                + this.errorMsg + ", serverAdd=" + this.serverAddedIds + ", serverDel="
                + this.serverDeletedIds + ", serverUpdate="
                + this.serverUpdatedIds + ", update=" + this.updatedIds + "]";
    }

}
