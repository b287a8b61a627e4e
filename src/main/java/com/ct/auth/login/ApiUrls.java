package com.ct.auth.login;

/** Addresses of the login server; the app points them at its own server before a login. */
public class ApiUrls {
    /**
     * Empty until set; RequestSender then fails with a malformed-URL message.
     */
    public static String authLoginUrl = "";
    public static String accessCodeFailureUrl = "";
}
