package com.baijiayun.livecore.context;

/** Stand-in for the live-class SDK's constants (a live-video service, not served). */
public class LPConstants {
    public enum LPUserType {
        Student, Teacher, Assistant
    }
}
