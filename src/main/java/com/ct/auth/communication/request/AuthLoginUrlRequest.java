package com.ct.auth.communication.request;

/** Asks the login server for an auth URL; the random key is what the answer is encrypted with. */
public class AuthLoginUrlRequest {
    /**
     * Public, so fastjson writes these fields as the keys of the JSON body.
     */
    public String randomKey;
    public String appId;

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
