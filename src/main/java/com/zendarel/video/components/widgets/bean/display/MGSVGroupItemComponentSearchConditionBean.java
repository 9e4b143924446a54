/*
 * Holds the single channel string a search component searches within; it is null until setChannel
 * is called.
 */
package com.zendarel.video.components.widgets.bean.display;

/**
 * What a search component searches.
 */
public class MGSVGroupItemComponentSearchConditionBean {
    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
