package com.solmelix.uitl;

import com.alibaba.fastjson.JSON;

/** JSON to bean, through fastjson. */
public class JsonParser {

    public static <T> T fromJson(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
