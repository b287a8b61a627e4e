package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/** Stand-in for the Weex module base (host program, not served): the host sets the page instance. */
public class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
