package com.baijiayun.livecore.models.file.homework;

/** Stand-in for the live-class SDK's homework file (a live-video service, not served). */
public class LPHomeworkModel {
    private final String name;
    private final String fext;
    private final String homeworkId;

    public LPHomeworkModel(String name, String fext, String homeworkId) {
        this.name = name;
        this.fext = fext;
        this.homeworkId = homeworkId;
    }

    public String getName() {
        return name;
    }

    public String getFext() {
        return fext;
    }

    public String getHomeworkId() {
        return homeworkId;
    }
}
