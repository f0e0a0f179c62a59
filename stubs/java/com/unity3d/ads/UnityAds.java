/*
 * Stand-in for Unity Ads, which is not rebuilt here: no ad is fetched or played. It keeps the
 * service's order of events, on the main thread. initialize reports each placement ready: the
 * default "video" and the rewarded "rewardedVideo". A ready placement that is shown starts,
 * finishes COMPLETED and is ready again; any other placement reports a show error and finishes
 * with ERROR.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UnityAds {
    private static final List<String> PLACEMENTS = Arrays.asList("video", "rewardedVideo");
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Set<String> readyPlacements = new HashSet<>();
    private static IUnityAdsListener listener;

    public enum FinishState {
        ERROR,
        COMPLETED
    }

    public enum UnityAdsError {
        SHOW_ERROR
    }

    public static void setListener(IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        listener = unityAdsListener;
        for (final String placementId : PLACEMENTS) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    readyPlacements.add(placementId);
                    listener.onUnityAdsReady(placementId);
                }
            });
        }
    }

    public static void show(Activity activity, final String placementId) {
        if (!readyPlacements.remove(placementId)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
                    listener.onUnityAdsFinish(placementId, FinishState.ERROR);
                }
            });
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                readyPlacements.add(placementId);
                listener.onUnityAdsReady(placementId);
            }
        });
    }
}
