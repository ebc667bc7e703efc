/*
 * Parses a JSON string into an instance of the given class with fastjson.
 */
package com.pelbelia.common.utils;

import com.alibaba.fastjson.JSON;

/**
 * json 转实体
 */
public class JsonUtil {

    public static <T> T getJsonToBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
}
