// Stand-in for the aggregator framework's (the host's) user entity: what a channel reports on login.
package com.zalnevex.entity;

public class UserParams {
    private String sdkUserID;
    private String token;

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
