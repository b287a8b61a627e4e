package io.dcloud.weex;

import android.app.Application;

/**
 * Stand-in for the uni-app runtime's application hook (the host program is not served): the
 * runtime creates each plug-in's hooksClass and calls onCreate when the application is created.
 */
public interface AppHookProxy {
    void onCreate(Application application);
}
