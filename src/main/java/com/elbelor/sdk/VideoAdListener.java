package com.elbelor.sdk;

import android.app.Activity;

/**
 * Hears how VPVideoActivity's video ended.
 */
public interface VideoAdListener {

    /**
     * The viewer left the video at {@code leavePosition} ms.
     */
    void onCanceled(String placementId, Activity self, int leavePosition);

    void onCompletedWatching(String placement, String adId);

    /**
     * Playback failed at {@code currentPosition} of {@code duration} ms.
     */
    void onAborted(String placement, int currentPosition, int duration);
}
