package com.huawei.mcs.util;

import com.alibaba.fastjson.JSON;

/**
 * Reads a JSON answer into an object of the given class (public fields or bean properties).
 */
public class JsonParser {
    public <T> T parse(Class<T> type, String json) {
        return JSON.parseObject(json, type);
    }
}
