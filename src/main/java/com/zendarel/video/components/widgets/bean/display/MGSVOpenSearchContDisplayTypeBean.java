/*
 * Holds one display rule of a search response as three strings, name, type and value, each null
 * until set; MGSVOpenSearchBean keeps a list of these in contDisplayType.
 */
package com.zendarel.video.components.widgets.bean.display;

/**
 * How one kind of search result is shown.
 */
public class MGSVOpenSearchContDisplayTypeBean {
    private String name;
    private String type;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
