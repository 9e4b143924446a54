/*
 * Holds one custom icon record for greenDAO: its size, remote url, ordering sequence, a GIF flag
 * and a local path. The Long iconId marked @Id is the row key, so icons are stored and found by
 * that id.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table CUSTOM_SMILE_ENTITY.
 */
@Entity
public class CustomSmileEntity {
    @Id
    public Long iconId;
    /**
     * width and height are plain ints with no range check. A record made by the no-argument
     * constructor has both at 0.
     */
    public int width;
    public int height;
    /**
     * url and path are separate strings, and either may be null. Nothing here keeps them pointing
     * at the same image.
     */
    public String url;
    public int sequence;
    public boolean isGif;
    public String path;

    public CustomSmileEntity() {
    }

    public CustomSmileEntity(Long iconId, int width, int height, String url, int sequence, boolean isGif, String path) {
        this.iconId = iconId;
        this.width = width;
        this.height = height;
        this.url = url;
        this.sequence = sequence;
        this.isGif = isGif;
        this.path = path;
    }

    public Long getIconId() {
        return iconId;
    }

    public void setIconId(Long iconId) {
        this.iconId = iconId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean getIsGif() {
        return isGif;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
