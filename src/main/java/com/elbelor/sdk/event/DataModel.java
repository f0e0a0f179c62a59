package com.elbelor.sdk.event;

import com.elbelor.sdk.UserInfo;

import java.util.HashMap;

/**
 * An event's payload, as the map that EventQueue sends.
 */
public abstract class DataModel {

    public abstract HashMap<String, Object> toMap(UserInfo userInfo);
}
