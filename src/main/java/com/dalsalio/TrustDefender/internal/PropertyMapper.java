package com.dalsalio.TrustDefender.internal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Puts a collected device fact into a profile map: empty facts are left out, and in secure mode
 * the value is replaced by its SHA-256 hash.
 */
public class PropertyMapper {

    public static void putProperty(String value, boolean secureMode, String key, Map<String, String> map) {
        if (value == null || value.isEmpty() || key == null) {
            return;
        }
        map.put(key, secureMode ? sha256(value) : value);
    }

    private static String sha256(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
