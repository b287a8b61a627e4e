/*
 * Holds the four text fields of one failure report as public fields with setters; a JSON
 * serializer such as the fastjson call in RequestSender writes them by name, so renaming a field
 * changes the posted body.
 */
package com.ct.auth.communication.request;

/** Reports one failed access-code fetch to the login server. */
public class GetAccessCodeDailyRequest {
    public String primaryInfo;
    public String secondaryInfo;
    public String errorMessage;
    public String url;

    public void setPrimaryInfo(String primaryInfo) {
        this.primaryInfo = primaryInfo;
    }

    public void setSecondaryInfo(String secondaryInfo) {
        this.secondaryInfo = secondaryInfo;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
