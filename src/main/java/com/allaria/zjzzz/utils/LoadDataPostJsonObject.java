/*
 * Builds an OkHttp JSON request body from a key list and matching string values, through one
 * shared instance.
 */
package com.allaria.zjzzz.utils;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 拼装POST的json请求体
 */
public class LoadDataPostJsonObject {
    private static final LoadDataPostJsonObject instance = new LoadDataPostJsonObject();

    public static LoadDataPostJsonObject getInstance() {
        return instance;
    }

    public List<String> GetStringToList(String... keys) {
        // The list is a fixed-size view of the varargs array.
        return Arrays.asList(keys);
    }

    //keys与values按顺序一一对应
    public RequestBody GetStringJsonObj(List<String> keys, String... values) {
        JsonObject json = new JsonObject();
        // The loop runs over keys, so values needs at least keys.size() entries; extra values are
        // ignored and a repeated key keeps its last value.
        for (int i = 0; i < keys.size(); i++) {
            json.addProperty(keys.get(i), values[i]);
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    }
}
