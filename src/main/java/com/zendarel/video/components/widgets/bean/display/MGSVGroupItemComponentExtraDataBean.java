/*
 * Collects a component's extra data: three lists of buttons, labels and matches that are created
 * empty and only grow by appending, plus a slider bean and an ad bean that start null. The list
 * getters return the live lists, so callers see additions made later. The two single beans are
 * held by reference and replaced only through their setters.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

import java.util.ArrayList;
import java.util.List;

/**
 * The extra data of a component: buttons, labels, matches, slider, ad.
 */
public class MGSVGroupItemComponentExtraDataBean {
    /**
     * Created at construction, so getButton is never null; with no setter, addButton or the
     * returned list are the only ways to change it.
     */
    private List<MGSVGroupItemComponentExtraDataButtonBean> button = new ArrayList<>();
    private List<MGSVGroupItemComponentExtraDataLabelBean> label = new ArrayList<>();
    private List<MGSVGroupItemComponentExtraDataMatch> matches = new ArrayList<>();
    /**
     * Null until setSliderBean is called; a component without a slider keeps it null.
     */
    private MGSVGroupItemComponentExtraDataSliderBean sliderBean;
    private MGSVGroupItemComponentExtraDataAD mMGSVGroupItemComponentExtraDataAD;

    public List<MGSVGroupItemComponentExtraDataButtonBean> getButton() {
        return button;
    }

    public void addButton(MGSVGroupItemComponentExtraDataButtonBean item) {
        button.add(item);
    }

    /**
     * The getter is named getLabels while the field is label; both refer to the same live list.
     */
    public List<MGSVGroupItemComponentExtraDataLabelBean> getLabels() {
        return label;
    }

    public void addLabel(MGSVGroupItemComponentExtraDataLabelBean item) {
        label.add(item);
    }

    public List<MGSVGroupItemComponentExtraDataMatch> getMatches() {
        return matches;
    }

    /**
     * Adds one match per call despite the plural name, without null or duplicate checks.
     */
    public void addMatches(MGSVGroupItemComponentExtraDataMatch item) {
        matches.add(item);
    }

    public MGSVGroupItemComponentExtraDataSliderBean getSliderBean() {
        return sliderBean;
    }

    public void setSliderBean(MGSVGroupItemComponentExtraDataSliderBean sliderBean) {
        this.sliderBean = sliderBean;
    }

    /**
     * The accessor names keep the field's leading m, so property-based mappers see
     * "mMGSVGroupItemComponentExtraDataAD".
     */
    public MGSVGroupItemComponentExtraDataAD getmMGSVGroupItemComponentExtraDataAD() {
        return mMGSVGroupItemComponentExtraDataAD;
    }

    public void setmMGSVGroupItemComponentExtraDataAD(MGSVGroupItemComponentExtraDataAD mMGSVGroupItemComponentExtraDataAD) {
        this.mMGSVGroupItemComponentExtraDataAD = mMGSVGroupItemComponentExtraDataAD;
    }
}
