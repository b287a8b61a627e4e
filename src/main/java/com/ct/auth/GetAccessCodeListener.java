package com.ct.auth;

/** Receives the outcome of one one-key login. */
public interface GetAccessCodeListener {
    /**
     * accessCode and number arrive together on success, both as text.
     */
    void onGetAccessCodeSucc(String accessCode, String number);

    /**
     * No reason is passed; the tests read the cause from the failure report instead.
     */
    void onGetAccessCodeFail();
}
