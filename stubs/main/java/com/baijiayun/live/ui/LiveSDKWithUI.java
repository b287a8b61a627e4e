package com.baijiayun.live.ui;

import com.baijiayun.livecore.context.LPConstants;

import java.io.Serializable;

/** Stand-in for the live-class SDK's UI entry (a live-video service, not served). */
public class LiveSDKWithUI {
    public static void addDefaultLoginConflictCallback() {
    }

    /** The user who enters a room; it rides in the room activity's Intent. */
    public static class LiveRoomUserModel implements Serializable {
        public final String name;
        public final String avatar;
        public final String number;
        public final LPConstants.LPUserType type;
        public final int groupId;

        public LiveRoomUserModel(String name, String avatar, String number, LPConstants.LPUserType type, int groupId) {
            this.name = name;
            this.avatar = avatar;
            this.number = number;
            this.type = type;
            this.groupId = groupId;
        }

        @Override
        public String toString() {
            return "LiveRoomUserModel{name=" + name + ", avatar=" + avatar + ", number=" + number
                    + ", type=" + type + ", groupId=" + groupId + "}";
        }
    }
}
