package com.zendarel.video.components.widgets.bean;

/**
 * A program of a banner and, once asked for, its play URL answer and the URL it plays.
 */
public class MGSVGetBannerVideoInfoBean {
    private MGSVDisplayCompDataBean mgsvDisplayCompDataBean;
    private MGSVPlayUrlBean mgsvPlayUrlBean;
    private String url;

    public MGSVDisplayCompDataBean getMgsvDisplayCompDataBean() {
        return mgsvDisplayCompDataBean;
    }

    public void setMgsvDisplayCompDataBean(MGSVDisplayCompDataBean mgsvDisplayCompDataBean) {
        this.mgsvDisplayCompDataBean = mgsvDisplayCompDataBean;
    }

    public MGSVPlayUrlBean getMgsvPlayUrlBean() {
        return mgsvPlayUrlBean;
    }

    public void setMgsvPlayUrlBean(MGSVPlayUrlBean mgsvPlayUrlBean) {
        this.mgsvPlayUrlBean = mgsvPlayUrlBean;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
