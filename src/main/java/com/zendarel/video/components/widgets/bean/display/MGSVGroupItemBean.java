/*
 * Holds one group of a display page: four text fields and a list of component entries. The list is
 * created empty when the bean is built and only grows through addComponent, so getComponents is
 * never null and keeps the order in which components were added.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of a display page and its components.
 */
public class MGSVGroupItemBean {
    /**
     * Never reassigned; there is no setter, so the only way to change its contents is addComponent
     * or the live list from getComponents.
     */
    private List<MGSVGroupItemComponentBean> component = new ArrayList<>();
    private String fitArea;
    private String id;
    private String name;
    private String title;

    public List<MGSVGroupItemComponentBean> getComponents() {
        return component;
    }

    /**
     * Appends without checking for null or repeats; order of calls is the order of the list.
     */
    public void addComponent(MGSVGroupItemComponentBean item) {
        component.add(item);
    }

    /**
     * Stored as free text; no set of allowed values is checked here.
     */
    public String getFitArea() {
        return fitArea;
    }

    public void setFitArea(String fitArea) {
        this.fitArea = fitArea;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
