package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

import java.util.ArrayList;
import java.util.List;

/**
 * Where feed ads go in a list: the ad ids and styles to ask for, the first place and the stride.
 */
public class MGSVAdInfoBean {
    private List<String> adID = new ArrayList<>();
    private List<String> materialStyle = new ArrayList<>();
    private int displayStride;
    private int startPosition;

    public List<String> getAdID() {
        return adID;
    }

    public void addAdID(String item) {
        adID.add(item);
    }

    public List<String> getMaterialStyle() {
        return materialStyle;
    }

    public void addMaterialStyle(String item) {
        materialStyle.add(item);
    }

    public int getDisplayStride() {
        return displayStride;
    }

    public void setDisplayStride(int displayStride) {
        this.displayStride = displayStride;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }
}
