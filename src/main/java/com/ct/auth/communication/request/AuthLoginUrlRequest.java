package com.ct.auth.communication.request;

/** Asks the login server for an auth URL; the random key is what the answer is encrypted with. */
public class AuthLoginUrlRequest {
    private String randomKey;
    private String appId;

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
