package com.baijiayun.livecore;

/** Stand-in for the live-class SDK (a live-video service, not served): its environment prefix. */
public class LiveSDK {
    public static String customEnvironmentPrefix;
}
