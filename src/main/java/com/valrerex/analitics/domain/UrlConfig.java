/*
 * Holds the primary and backup URL arrays used by ConfigData. The getters and setters pass the
 * same array reference, so a caller's edits to an array change the stored configuration.
 */
package com.valrerex.analitics.domain;

/**
 * 参数配置类
 */
public class UrlConfig {


    /**
     * 备用地址
     */
    private String[] backupUrls;

    /**
     * 主地址
     */
    private String[] primaryUrls;

    public void setPrimaryUrls(String[] primaryUrls) {
        this.primaryUrls = primaryUrls;
    }

    public String[] getPrimaryUrls() {
        return primaryUrls;
    }

    public void setBackupUrls(String[] backupUrls) {
        this.backupUrls = backupUrls;
    }

    public String[] getBackupUrls() {
        return backupUrls;
    }
}
