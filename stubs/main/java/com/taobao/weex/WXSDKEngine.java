package com.taobao.weex;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Weex engine (a host program, not served): keeps each registered module's
 * name and class so that the host can find the module a script calls.
 */
public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new LinkedHashMap<>();

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleName == null || moduleName.isEmpty() || moduleClass == null) {
            throw new WXException("Invalid module: " + moduleName);
        }
        modules.put(moduleName, moduleClass);
        return true;
    }

    public static Map<String, Class<? extends WXModule>> getModules() {
        return Collections.unmodifiableMap(modules);
    }

    /** A module that the engine destroys together with its page. */
    public abstract static class DestroyableModule extends WXModule {
        public abstract void destroy();
    }
}
