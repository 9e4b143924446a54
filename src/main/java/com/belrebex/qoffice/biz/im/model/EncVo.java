package com.belrebex.qoffice.biz.im.model;

import com.belrebex.base.component.aace.packer.PackerUtils;
import com.belrebex.protocol.msgstruct.EncMessage;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * The encrypted envelope of a message (type 21): the organisation and the id of its key that decrypts it, the
 * inner message type, and the encrypted content and extra (Base64, URL-safe).
 */
public class EncVo {
    private long orgId;
    private String key;
    private long keyId;
    private int msgType;
    private byte[] content;
    private byte[] extraData;

    /** Unpacks the ImMessage inside an envelope; null when it does not unpack. */
    public static EncVo parse(EncMessage encMessage) {
        ImMessage inner = new ImMessage();
        if (!PackerUtils.unpack(encMessage.getContent(), inner)) {
            return null;
        }
        EncVo vo = new EncVo();
        vo.orgId = encMessage.getOrgId();
        vo.keyId = encMessage.getKeyId();
        vo.msgType = inner.getType();
        vo.content = inner.getMessage();
        vo.extraData = inner.getExtdata();
        return vo;
    }

    public long getOrgId() {
        return orgId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The id of the organisation key the content was encrypted with. */
    public long getKeyId() {
        return keyId;
    }

    public int getMsgType() {
        return msgType;
    }

    public byte[] getContent() {
        return content;
    }

    public byte[] getExtraData() {
        return extraData;
    }
}
