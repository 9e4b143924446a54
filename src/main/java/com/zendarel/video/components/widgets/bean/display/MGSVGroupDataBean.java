/*
 * Holds one display page group: an id, a name and a list of component beans that starts empty and
 * grows only by appending. The list is never replaced, so getComponents returns the same object
 * every time, and changes made through it stay in this bean.
 */
package com.zendarel.video.components.widgets.bean.display;

import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import java.util.ArrayList;
import java.util.List;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of a display page with its components' content.
 */
public class MGSVGroupDataBean {
    /**
     * Created empty at construction, so a group with no components yields an empty list, not null.
     */
    private List<MGSVDisplayCompBean> components = new ArrayList<>();
    private String id;
    private String name;

    public List<MGSVDisplayCompBean> getComponents() {
        return components;
    }

    /**
     * Appends one item per call, with no null or duplicate check, so adding the same component
     * twice lists it twice.
     */
    public void addComponents(MGSVDisplayCompBean item) {
        components.add(item);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
