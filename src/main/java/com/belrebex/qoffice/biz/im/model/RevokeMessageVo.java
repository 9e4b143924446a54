package com.belrebex.qoffice.biz.im.model;

/**
 * A revoke notice: revokeId is the message taken back, revokeName who took it back, and
 * sendRevokeId/sendRevokeName the sender of that message.
 */
public class RevokeMessageVo extends MessageVo {
    public long revokeId;
    public String revokeName;
    public String sendRevokeId;
    public String sendRevokeName;
}
