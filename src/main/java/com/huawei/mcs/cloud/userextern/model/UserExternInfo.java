package com.huawei.mcs.cloud.userextern.model;

/**
 * The account's portrait: its id and the addresses of its small and big pictures.
 */
public class UserExternInfo {
    public String portraitId;

    public String portraitUrl;

    public String bigPortraitUrl;
}
