// Small stand-in for the nicodelee utils' JsonUtils, written from this app's calls; parses with fastjson.
package com.nicodelee.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {
    public static <T> T readValue(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
