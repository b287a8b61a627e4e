package com.ct.auth.network;

/** Receives the answer of one request that RequestSender sent. */
public interface ResponseCallback {
    /**
     * RequestSender passes the body as a String.
     */
    void onSuccess(Object response);

    /**
     * An HTTP status such as "403" or an exception's message.
     */
    void onFailure(String errorCode);
}
