/*
 * Carries the extra details of a text message: an optional ReplyVo, the string lists atList and
 * atNameList, the atAll and isRemind flags, and revoke time and text. Each field has a plain
 * getter and setter. Parcelable lets it nest inside TextMessageVo's parcel, and writeToParcel and
 * the Parcel constructor walk one fixed sequence of fields. Booleans and the reply presence flag
 * travel as ints, 1 for true and 0 for false.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TextVo implements Parcelable {
    /**
     * 回复当前消息的相关信息
     */
    private ReplyVo reply;
    private List<String> atList;
    private List<String> atNameList;
    private boolean atAll;
    private boolean isRemind;
    /**
     * 撤回消息的时间
     */
    private long revokeTime;

    private String revokeText;

    public ReplyVo getReply() {
        return reply;
    }

    public void setReply(ReplyVo reply) {
        this.reply = reply;
    }

    public List<String> getAtList() {
        return atList;
    }

    public void setAtList(List<String> atList) {
        this.atList = atList;
    }

    public List<String> getAtNameList() {
        return atNameList;
    }

    public void setAtNameList(List<String> atNameList) {
        this.atNameList = atNameList;
    }

    public boolean isAtAll() {
        return atAll;
    }

    public void setAtAll(boolean atAll) {
        this.atAll = atAll;
    }

    public long getRevokeTime() {
        return revokeTime;
    }

    public void setRevokeTime(long revokeTime) {
        this.revokeTime = revokeTime;
    }

    public String getRevokeText() {
        return revokeText;
    }

    public void setRevokeText(String revokeText) {
        this.revokeText = revokeText;
    }

    public boolean isRemind() {
        return isRemind;
    }

    public void setRemind(boolean remind) {
        isRemind = remind;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order is a reply flag and reply, atList, atAll, atNameList, isRemind. TextVo(Parcel)
        // reads in the same order, so both must change together.
        dest.writeInt(reply != null ? 1 : 0);
        if (reply != null) {
            reply.writeToParcel(dest, flags);
        }
        dest.writeStringList(atList);
        dest.writeInt(atAll? 1:0);
        dest.writeStringList(atNameList);
        dest.writeInt(isRemind ? 1 : 0);
    }

    /**
     * Leaves reply and both lists null, the flags false and revokeTime 0 until setters run.
     */
    public TextVo(){

    }

    public TextVo(Parcel in) {
        // Only a flag of exactly 1 reads a ReplyVo; any other value leaves reply null, matching
        // the 1 or 0 that writeToParcel writes.
        reply = in.readInt() == 1 ? new ReplyVo(in) : null;
        // createStringArrayList returns null when writeStringList was given null, so a null list
        // stays null after the round trip.
        atList = in.createStringArrayList();
        // An int of 1 becomes true and any other value false, so the 1 or 0 from writeToParcel
        // round-trips.
        atAll = in.readInt() == 1;
        atNameList = in.createStringArrayList();
        isRemind = in.readInt() == 1;
    }

    public static final Parcelable.Creator<TextVo> CREATOR = new Parcelable.Creator<TextVo>() {
        @Override
        public TextVo createFromParcel(Parcel in) {
            return new TextVo(in);
        }

        @Override
        public TextVo[] newArray(int size) {
            return new TextVo[size];
        }
    };
}
