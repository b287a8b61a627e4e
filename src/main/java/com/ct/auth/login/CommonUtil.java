package com.ct.auth.login;

import org.json.JSONObject;

public class CommonUtil {
    /**
     * Class name first, so an exception without a message still says what failed.
     */
    public static String getExceptionMessage(Exception e) {
        return e.getClass().getName() + ": " + e.getMessage();
    }

    /** The key's value as text, "" when the key is missing. */
    public static String getJsonString(JSONObject json, String key) {
        return json.optString(key, "");
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
