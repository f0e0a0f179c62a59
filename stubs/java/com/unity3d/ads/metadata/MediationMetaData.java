/*
 * Stand-in for Unity Ads' mediation metadata. No ad service is reached here, so commit only logs
 * the values that were set.
 */
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class MediationMetaData {
    private final Map<String, Object> values = new HashMap<>();

    public MediationMetaData(Context context) {
    }

    public void setName(String name) {
        values.put("name", name);
    }

    public void setVersion(String version) {
        values.put("version", version);
    }

    public void setOrdinal(int ordinal) {
        values.put("ordinal", ordinal);
    }

    public void commit() {
        Log.i("UnityAds", "mediation " + values);
    }
}
