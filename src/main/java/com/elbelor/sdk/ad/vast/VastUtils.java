/*
 * Static helpers that turn parsed creatives into queued tracking requests. Each URI is wrapped in
 * a CustomTrackingModel and added to the EventQueue singleton with a readable description, and
 * openClickThrough also opens a URL.
 */
package com.elbelor.sdk.ad.vast;

import android.content.Context;

import com.elbelor.sdk.EventQueue;
import com.elbelor.sdk.event.CustomTrackingModel;
import com.elbelor.sdk.event.DataModel;
import com.elbelor.sdk.util.UrlUtils;

import java.util.List;

public final class VastUtils {
    public static void sendTrackingEvent(Context context, Creative creative, Tracking.Event event) {
        // A null creative sends nothing.
        if (creative == null) {
            return;
        }

        List<Tracking> events = creative.getTrackingEvents(event);
        for (Tracking tracking : events) {
            DataModel model = new CustomTrackingModel(tracking.trackingUri);
            EventQueue.getInstance().addEvent(model, "eventTracking(" + event.toString() + ", " + tracking.trackingUri + ")");
        }
    }

    public static void openClickThrough(Context context, Creative creative) {
        if (creative == null) {
            return;
        }

        // Click-tracking URIs are queued only for a LinearAd; those stored on a NonLinearAd or
        // CompanionAd are not sent here.
        if (creative instanceof LinearAd) {
            LinearAd linearAd = (LinearAd) creative;
            for (String tracking : linearAd.clickTrackings) {
                DataModel model = new CustomTrackingModel(tracking);
                EventQueue.getInstance().addEvent(model, "clickTracking(" + tracking + ")");
            }
        }

        // Only the first click-through is opened, after the tracking URIs have been queued.
        if (!creative.clickThroughs.isEmpty()) {
            UrlUtils.openUrls(context, creative.clickThroughs.get(0), null);
        }
    }

    /**
     * Queues the linear ad's CustomClick URIs. LinearAd keeps no CustomClick ids, so customId only
     * goes into the description.
     */
    public static void sendCustomClick(Context context, LinearAd linearAd, String customId) {
        // Each URI is queued once, in list order; an empty list queues nothing.
        for (String uri : linearAd.customClicks) {
            DataModel model = new CustomTrackingModel(uri);
            EventQueue.getInstance().addEvent(model, "customClick(" + customId + ", " + uri + ")");
        }
    }
}
