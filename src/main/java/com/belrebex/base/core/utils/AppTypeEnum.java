package com.belrebex.base.core.utils;

/**
 * Builds of the app for partner channels, by ApiConfig.appType (the standard build is 1).
 */
public enum AppTypeEnum {
    DEFAULT(1),
    HUNAN(2),
    CAIYUN(3);

    private final int value;

    AppTypeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
