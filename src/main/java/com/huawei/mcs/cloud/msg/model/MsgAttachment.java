package com.huawei.mcs.cloud.msg.model;

/**
 * An attachment of a multimedia message kept in the cloud: where to fetch it.
 */
public class MsgAttachment {
    public String url;
}
