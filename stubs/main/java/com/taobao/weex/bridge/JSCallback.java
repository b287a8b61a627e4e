package com.taobao.weex.bridge;

/**
 * Stand-in for Weex's script callback (host program, not served): invoke answers once,
 * invokeAndKeepAlive answers and keeps the callback for later answers.
 */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
