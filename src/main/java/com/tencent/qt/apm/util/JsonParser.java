package com.tencent.qt.apm.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/** Reads JSON into objects of one class. */
public class JsonParser {
    private static final Gson gson = new Gson();
    private final Class<?> type;

    public JsonParser(Class<?> type) {
        this.type = type;
    }

    /** The object, or null when the text is empty or no such JSON. */
    public Object parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
