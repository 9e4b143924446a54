package com.belrebex.qoffice.biz.meetingroom.model;

import com.belrebex.core.widget.tagview.NamedItem;

import java.io.Serializable;

/**
 * A device of a meeting room (or a label shown in the device row, such as the member size).
 */
public class Device implements Serializable, NamedItem {
    private long id;
    private String name;

    public Device() {
    }

    public Device(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
