package com.valrerex.analitics.common;

public class ServerUrls {


    public static String crystalHost = "http://collect.example/";

    public static String tokenUrl = crystalHost+"aquireToken";//获取 Token

    public static String dataCollectionUrl = crystalHost + "legacy/shm_video_interface/dataCollectionService";

    public static String argusHost = "http://session.example/";
    public static String submitUrl = argusHost+"argus/session/submit";//上传数据
    public static String heartbeatUrl = argusHost+ "argus/session/heartbeat";//心跳数据



}
