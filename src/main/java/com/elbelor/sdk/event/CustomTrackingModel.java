/*
 * Wraps one tracking URL as a data model whose map form holds only that URL, under the customUrl
 * key. The user info passed to toMap is not used.
 */
package com.elbelor.sdk.event;

import com.elbelor.sdk.UserInfo;

import java.util.HashMap;

public class CustomTrackingModel extends DataModel {

    public static final String TRACKING_URL_KEY = "customUrl";

    private String trackingUrl;

    public CustomTrackingModel(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    @Override
    public HashMap<String, Object> toMap(UserInfo userInfo) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(TRACKING_URL_KEY, trackingUrl);
        return data;
    }
}
