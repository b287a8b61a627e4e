package com.taobao.weex.common;

/** Stand-in for the Weex engine's checked exception (host program, not served). */
public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
