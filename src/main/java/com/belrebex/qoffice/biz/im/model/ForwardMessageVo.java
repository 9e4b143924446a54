/*
 * Carries one outgoing or forwarded message between screens as a Serializable, holding its
 * type-specific payload only as the JSON string in extra. Each typed getter parses that one string
 * into the requested class on every call. Each typed setter replaces the whole string, so a second
 * setter call discards the first payload. Nothing here checks that the getter a caller uses
 * matches type.
 */
package com.belrebex.qoffice.biz.im.model;

import com.belrebex.base.core.model.DiskVo;
import com.belrebex.base.core.utils.DensityUtils;
import com.zendarel.utils.JsonUtils;

import java.io.Serializable;

/**
 * A message to be sent or forwarded into a chat, carried between screens: its type, content and
 * the payload of its type as the JSON extra the message stores (see buildForwardMessage).
 */
public class ForwardMessageVo implements Serializable {
    private int type;
    private String content;
    /**
     * Single JSON payload shared by every typed getter and setter; a setter given null sets it to
     * null.
     */
    private String extra;
    /**
     * Filled from extra only when initExtra receives type 31; otherwise it changes only through
     * setMultijson.
     */
    private String multijson;
    private String[] paths;
    /**
     * Has a getter but no setter; only initExtra assigns it.
     */
    private boolean isBida;
    private boolean outSide;

    /** A message of the given type with its content and payload (the extra JSON). */
    public void initExtra(int type, String content, String extra, boolean isBida) {
        this.type = type;
        this.content = content;
        this.extra = extra;
        this.isBida = isBida;
        // For type 31 the extra is kept a second time in multijson; for every other type multijson
        // keeps whatever value it had before.
        if (type == 31) {
            multijson = extra;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMultijson() {
        return multijson;
    }

    public void setMultijson(String multijson) {
        this.multijson = multijson;
    }

    public String[] getPaths() {
        return paths;
    }

    public void setPaths(String[] paths) {
        this.paths = paths;
    }

    public boolean isBida() {
        return isBida;
    }

    /** Whether the message comes from outside the app (a share). */
    public void setOutSide(boolean outSide) {
        this.outSide = outSide;
    }

    /**
     * Parses extra afresh on each call, so edits to a returned object do not reach extra unless
     * they are passed back through the matching setter.
     */
    private <T> T payload(Class<T> type) {
        return DensityUtils.fromJson(extra, type);
    }

    public AssistantVo getAssistant() {
        return payload(AssistantVo.class);
    }

    public void setAssistant(AssistantVo assistantVo) {
        // A null argument sets extra to null directly instead of serialising null.
        extra = assistantVo == null ? null : JsonUtils.toJson(assistantVo);
    }

    public AudioVo getAudio() {
        return payload(AudioVo.class);
    }

    public void setAudio(AudioVo audioVo) {
        extra = audioVo == null ? null : JsonUtils.toJson(audioVo);
    }

    /**
     * Birth card, card, log, mail, multi image-text, personal card, smiley, step and trail
     * payloads have getters but no setters here, so they arrive only through initExtra.
     */
    public BirthCardVo getBirthCardVo() {
        return payload(BirthCardVo.class);
    }

    public CardVo getCard() {
        return payload(CardVo.class);
    }

    public CustomSmileVo getCustomSmileVo() {
        return payload(CustomSmileVo.class);
    }

    public void setCustomSmileVo(CustomSmileVo customSmileVo) {
        extra = customSmileVo == null ? null : JsonUtils.toJson(customSmileVo);
    }

    public DiskVo getDisk() {
        return payload(DiskVo.class);
    }

    public void setDisk(DiskVo diskVo) {
        extra = diskVo == null ? null : JsonUtils.toJson(diskVo);
    }

    public LogVo getLogVo() {
        return payload(LogVo.class);
    }

    public MailVo getMailVo() {
        return payload(MailVo.class);
    }

    public MultiImageTxtVo getMultiImageTxtVo() {
        return payload(MultiImageTxtVo.class);
    }

    public PersonalCardVo getPersonalCardVo() {
        return payload(PersonalCardVo.class);
    }

    public PictureVo getPicture() {
        return payload(PictureVo.class);
    }

    public void setPicture(PictureVo pictureVo) {
        extra = pictureVo == null ? null : JsonUtils.toJson(pictureVo);
    }

    public PositionVo getPositionVo() {
        return payload(PositionVo.class);
    }

    public void setPositionVo(PositionVo positionVo) {
        extra = positionVo == null ? null : JsonUtils.toJson(positionVo);
    }

    public ImScheduleVo getScheduleVo() {
        return payload(ImScheduleVo.class);
    }

    public void setScheduleVo(ImScheduleVo imScheduleVo) {
        extra = imScheduleVo == null ? null : JsonUtils.toJson(imScheduleVo);
    }

    public SmileVo getSmile() {
        return payload(SmileVo.class);
    }

    public StepVo getStepVo() {
        return payload(StepVo.class);
    }

    public ImTrailVo getTrailVo() {
        return payload(ImTrailVo.class);
    }

    public VedioVo getVedioVo() {
        return payload(VedioVo.class);
    }

    public void setVedioVo(VedioVo vedioVo) {
        extra = vedioVo == null ? null : JsonUtils.toJson(vedioVo);
    }

    public ImVoteVo getVote() {
        return payload(ImVoteVo.class);
    }

    public void setVote(ImVoteVo imVoteVo) {
        extra = imVoteVo == null ? null : JsonUtils.toJson(imVoteVo);
    }

}
