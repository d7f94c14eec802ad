/*
 * Fields are filled from the JSON keys named in SerializedName and can be read only through the
 * getters, since there are no setters.
 */
package com.meltezo.model.data.feed.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The device token the news server issues, valid for expiresIn seconds.
 */
public class TtTokenBean {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("expires_in")
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
