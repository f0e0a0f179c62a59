/*
 * Stand-in for Unity Ads' player metadata. No ad service is reached here, so commit only logs the
 * server id that was set.
 */
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

public final class PlayerMetaData {
    private String serverId;

    public PlayerMetaData(Context context) {
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void commit() {
        Log.i("UnityAds", "player serverId=" + serverId);
    }
}
