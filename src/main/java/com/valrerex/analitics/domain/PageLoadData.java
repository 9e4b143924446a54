/*
 * Page-load measurement record with type, load time, network type, timestamp and a count. One
 * shared object is reached through getInstance and cleared with reset.
 */
package com.valrerex.analitics.domain;

public class PageLoadData {

    private static PageLoadData instance;

    /**
     * Creates the object on the first call and returns that same object on later calls.
     */
    public static PageLoadData getInstance() {
        if (instance == null) {
            instance = new PageLoadData();
        }
        return instance;
    }

    private String type;
    private float loadTime;
    private String networkType;
    private String timestamp;
    private int number;

    public void setLoadTime(float loadTime) {
        this.loadTime = loadTime;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public float getLoadTime() {
        return loadTime;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Clears type, timestamp, loadTime and number but leaves networkType, which keeps its last
     * value until setNetworkType is called again.
     */
    public void reset(){
        type = "";
        loadTime = 0f;
        timestamp = "";
        number = 0;
    }

    /**
     * The printed prefix is "Type19Data", not the class name, which matters when searching logs.
     */
    @Override public String toString() {
        return "Type19Data{" + "type='" + type + '\'' + ", loadTime=" + loadTime + ", networkType='"
            + networkType + '\'' + ", timestamp='" + timestamp + '\'' + ", number=" + number + '}';
    }
}
