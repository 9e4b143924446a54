/*
 * Holds SDK configuration: refresh interval, cache valid time, URL sets, a fork switch, an upload
 * path and a list of fork stream addresses. Values are set one at a time through setters and read
 * back unchanged; nothing is checked or derived.
 */
package com.valrerex.analitics.domain;

import java.util.List;

/**
 * 参数配置类
 */
public class ConfigData {
  
    /**
     * 参数刷新间隔
     */
    private long refreshTime;
    /**
     * 配置数据缓存的有效时间
     */
    private long validTime;

    /**
     * UrlConfig
     */
    private UrlConfig urlConfig;

    private int forkOn = 0;
    private String uploadPath;
    private List<ServerAddress> forkStreamConfig;

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setForkOn(int forkOn) {
        this.forkOn = forkOn;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setUrlConfig(UrlConfig urlConfig) {
        this.urlConfig = urlConfig;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public void setForkStreamConfig(List<ServerAddress> forkStreamConfig) {
        this.forkStreamConfig = forkStreamConfig;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public UrlConfig getUrlConfig() {
        return urlConfig;
    }

    public int getForkOn() {
        return forkOn;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this configuration.
     */
    public List<ServerAddress> getForkStreamConfig() {
        return forkStreamConfig;
    }
    
    @Override public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("refreshTime: ");
        builder.append(refreshTime);
        builder.append(", validTime: ");
        builder.append(validTime);
        builder.append(", uploadPath");
        builder.append(uploadPath);
        builder.append(", forkOn: ");
        builder.append(forkOn);
        builder.append(",forkStreamConfig:");
        // A null or empty list adds nothing after the label. Otherwise each entry appears as "(
        // type: x, addr: y )  " through ServerAddress.toString, and a null entry throws
        // NullPointerException.
        if (forkStreamConfig != null && forkStreamConfig.size() > 0) {
            for (int i = 0; i < forkStreamConfig.size(); i++) {
                builder.append("( ");
                builder.append(forkStreamConfig.get(i).toString());
                builder.append(" )  ");
            }
        }
        return builder.toString();
    }
}
