/*
 * Holds an assistant card's fields and can travel between Android components either as
 * Serializable or as a Parcel. The Parcel form is a fixed sequence: seven strings in declaration
 * order, then the state as an int. writeToParcel writes that sequence, and the Parcel constructor
 * that CREATOR calls reads it back in the same order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * Payload of an assistant notice card: title, text, picture, link, action, source and whether it was seen.
 */
public class AssistantVo implements Serializable, Parcelable {
    /**
     * title, from and fromIcon have no setters; in the shown code only the parcel constructor sets
     * them.
     */
    private String title;
    private String content;
    private String image;
    private String url;
    private String action;
    private String from;
    private String fromIcon;
    private int state;

    public AssistantVo() {
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getFrom() {
        return from;
    }

    public String getFromIcon() {
        return fromIcon;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Must read in exactly the order writeToParcel writes. A field added to one and not the other,
     * or moved, shifts every later value.
     */
    public AssistantVo(Parcel in) {
        title = in.readString();
        content = in.readString();
        image = in.readString();
        url = in.readString();
        action = in.readString();
        from = in.readString();
        fromIcon = in.readString();
        state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeString(url);
        dest.writeString(action);
        dest.writeString(from);
        dest.writeString(fromIcon);
        dest.writeInt(state);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    public static final Parcelable.Creator<AssistantVo> CREATOR = new Parcelable.Creator<AssistantVo>() {
        @Override
        public AssistantVo createFromParcel(Parcel source) {
            return new AssistantVo(source);
        }

        @Override
        public AssistantVo[] newArray(int size) {
            return new AssistantVo[size];
        }
    };
}
