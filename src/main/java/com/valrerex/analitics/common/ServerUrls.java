package com.valrerex.analitics.common;

public class ServerUrls {


    // The servers' address comes from the setting "analytics.server" (a system property, e.g.
    // http://127.0.0.1:8090/); without it the example hosts below stand.
    public static String crystalHost = System.getProperty("analytics.server", "http://collect.example/");

    public static String tokenUrl = crystalHost+"aquireToken";//获取 Token

    public static String dataCollectionUrl = crystalHost + "legacy/shm_video_interface/dataCollectionService";

    public static String argusHost = System.getProperty("analytics.server", "http://session.example/");
    public static String configHost = System.getProperty("analytics.server", "https://sdk-settings.example/");
    public static String submitUrl = argusHost+"argus/session/submit";//上传数据
    public static String heartbeatUrl = argusHost+ "argus/session/heartbeat";//心跳数据



}
