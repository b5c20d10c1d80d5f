/*
 * Reads typed values from a JSONObject, returning the caller's default when the key is absent.
 */
package com.zalrarex.messenger.sms.ultils;

import org.json.JSONObject;

public class JsonHelper {
    public static String getStringNotNull(JSONObject obj, String key, String defaul) throws Exception {
        // A present key goes to the strict getter, which throws if the value cannot be converted,
        // so the default covers only absence.
        if (obj.has(key)) {
            return obj.getString(key);
        }
        return defaul;
    }

    public static int getIntNotNull(JSONObject obj, String key, int defaul) throws Exception {
        if (obj.has(key)) {
            return obj.getInt(key);
        }
        return defaul;
    }

    public static boolean getBooleanNoNull(JSONObject obj, String key, boolean defaul) throws Exception {
        if (obj.has(key)) {
            return obj.getBoolean(key);
        }
        return defaul;
    }
}
