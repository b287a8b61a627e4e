/*
 * Encodes text as UTF-8 bytes in Base64 with no line breaks, so the result stays on one line.
 */
package com.ct.auth.login;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncodeUtil {
    /** Base64 of the UTF-8 text. */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
