/*
 * Stores string configuration values by key and converts them to boxed typed values on read;
 * S6Utils fills it from the decoded asset config.
 */
package com.ma.s602.sdk.utils;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
    private Map<String, String> configs = new HashMap<String, String>();

    public SDKParams() {
    }

    /**
     * Copies each entry through put; a null map gives empty params.
     */
    public SDKParams(Map<String, String> src) {
        this();
        if (src != null) {
            for (String key : src.keySet()) {
                put(key, src.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /**
     * Each typed getter returns null when the key is absent or maps to null, and otherwise parses
     * the text. A malformed number throws NumberFormatException. getBoolean instead yields false
     * for anything but "true" in any letter case.
     */
    public Boolean getBoolean(String paramKey) {
        String value = getString(paramKey);
        return (value == null) ? null : Boolean.parseBoolean(value);
    }

    public Byte getByte(String paramKey) {
        String value = getString(paramKey);
        return (value == null) ? null : Byte.parseByte(value);
    }

    public Double getDouble(String paramKey) {
        String value = getString(paramKey);
        return (value == null) ? null : Double.parseDouble(value);
    }

    public Float getFloat(String paramKey) {
        String value = getString(paramKey);
        return (value == null) ? null : Float.parseFloat(value);
    }

    public Integer getInt(String paramKey) {
        String value = getString(paramKey);
        return (value == null) ? null : Integer.parseInt(value);
    }

    public Long getLong(String paramKey) {
        String value = getString(paramKey);
        return (value == null) ? null : Long.parseLong(value);
    }

    public Short getShort(String paramKey) {
        String value = getString(paramKey);
        return (value == null) ? null : Short.parseShort(value);
    }

    /**
     * containsKey guards the lookup, but a key stored with a null value still returns null.
     */
    public String getString(String paramKey) {
        return configs.containsKey(paramKey) ? (String) configs.get(paramKey) : null;
    }

    public void put(String paramKey, String paramValue) {
        configs.put(paramKey, paramValue);
    }

    /**
     * Writes one key=value line per entry, in HashMap order, which is unspecified.
     */
    public String toString() {
        StringBuilder res = new StringBuilder();
        for (String key : configs.keySet()) {
            res.append(key).append("=").append(configs.get(key)).append("\n");
        }
        return res.toString();
    }
}
