/*
 * Sets up a Weex-like host once in the constructor, then serves script-style calls. The
 * constructor runs each plug-in's hooksClass and registers its modules with WXSDKEngine. Only
 * after that does it start an Activity and wrap it in one WXSDKInstance. call creates a module on
 * first use, binds it to that instance, caches it by name and invokes the matching @JSMethod by
 * reflection. destroy ends the cached modules that can be destroyed, and Answers collects what
 * modules send back so a test can wait for it.
 */
package example;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import io.dcloud.weex.AppHookProxy;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Does the uni-app runtime's part under Robolectric: reads the app's plug-in list, runs each
 * hooksClass, registers the listed modules, opens a page and calls module methods on one
 * instance per module name, as Weex does.
 */
public class UniAppHost {
    public final Activity page;
    private final WXSDKInstance instance;
    private final Map<String, WXModule> modules = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public UniAppHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InputStream in = app.getAssets().open("dcloud_uniplugins.json");
        JSONObject list = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        for (Object entry : list.getJSONArray("nativePlugins")) {
            JSONObject plugin = (JSONObject) entry;
            // A plug-in's hook runs before its own modules are registered and before the page
            // exists.
            if (plugin.getString("hooksClass") != null) {
                ((AppHookProxy) Class.forName(plugin.getString("hooksClass")).newInstance()).onCreate(app);
            }
            JSONArray plugins = plugin.getJSONArray("plugins");
            // An entry with a hooksClass but no plugins array only runs its hook.
            for (int i = 0; plugins != null && i < plugins.size(); i++) {
                JSONObject module = plugins.getJSONObject(i);
                // Entries whose type is not "module" are skipped.
                if ("module".equals(module.getString("type"))) {
                    WXSDKEngine.registerModule(module.getString("name"),
                            (Class<? extends WXModule>) Class.forName(module.getString("class")));
                }
            }
        }
        page = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(page);
    }

    /** Calls module.method with a JSON argument (or null) and a callback, as a script would. */
    public void call(String module, String method, JSONObject argument, JSCallback callback) throws Exception {
        WXModule target = modules.get(module);
        if (target == null) {
            // Only names registered in the constructor resolve; an unknown name fails before
            // anything is created.
            Class<? extends WXModule> type = WXSDKEngine.getModules().get(module);
            if (type == null) {
                throw new IllegalArgumentException("no module " + module);
            }
            target = type.newInstance();
            target.mWXSDKInstance = instance;
            // Cached so that later calls reach the same object and see any state it kept.
            modules.put(module, target);
        }
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JSMethod.class)) {
                Class<?>[] types = m.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // Parameters are filled by type alone, so a method taking (JSONObject,
                    // JSCallback) gets (argument, callback), and every non-callback parameter gets
                    // the same argument.
                    args[i] = types[i] == JSCallback.class ? callback : argument;
                }
                m.invoke(target, args);
                return;
            }
        }
        // Also thrown when a method of that name exists but lacks @JSMethod.
        throw new NoSuchMethodException(module + "." + method);
    }

    /**
     * Modules that were never called were never created, so only cached ones are destroyed.
     */
    public void destroy() {
        for (WXModule module : modules.values()) {
            if (module instanceof WXSDKEngine.DestroyableModule) {
                ((WXSDKEngine.DestroyableModule) module).destroy();
            }
        }
    }

    /** A script callback that prints and keeps each answer. */
    public static class Answers implements JSCallback {
        public final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        /**
         * Time of the latest answer in milliseconds; volatile because the test reads it while
         * callbacks may run on other threads.
         */
        public volatile long last;

        @Override
        public void invoke(Object data) {
            answer(data, "");
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answer(data, " (kept alive)");
        }

        private void answer(Object data, String alive) {
            System.out.println("callback" + alive + ": " + JSON.toJSONString(data));
            last = System.currentTimeMillis();
            answers.add(data);
        }

        public Object next() throws InterruptedException {
            // Returns null if no answer arrives within 10 seconds.
            return answers.poll(10, TimeUnit.SECONDS);
        }
    }
}
