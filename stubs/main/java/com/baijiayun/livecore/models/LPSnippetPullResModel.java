package com.baijiayun.livecore.models;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the live-class SDK's participant snapshot (a live-video service, not served). */
public class LPSnippetPullResModel {
    public List<User> userParticipatedList = new ArrayList<>();

    public static class User {
        private final String number;

        public User(String number) {
            this.number = number;
        }

        public String getNumber() {
            return number;
        }
    }
}
