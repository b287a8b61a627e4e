package com.seldatia.dlna;

import android.app.Application;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import io.dcloud.weex.AppHookProxy;

/**
 * Registers the DLNA module with the Weex engine when the application is created.
 */
public class SeldatiaDLNAAppProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {
        try {
            // Scripts reach the module under the name "seldatia-DLNA"; a registration failure is only
            // printed, not rethrown.
            WXSDKEngine.registerModule("seldatia-DLNA", SeldatiaDLNAWXModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
}
