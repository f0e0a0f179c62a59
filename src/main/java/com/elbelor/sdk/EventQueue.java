package com.elbelor.sdk;

import com.elbelor.sdk.event.CustomTrackingModel;
import com.elbelor.sdk.event.DataModel;
import com.elbelor.sdk.util.VPLog;
import com.elbelor.sdk.util.vphttpclient.IResponseListener;
import com.elbelor.sdk.util.vphttpclient.IVPHttpClient;
import com.elbelor.sdk.util.vphttpclient.Response;
import com.elbelor.sdk.util.vphttpclient.VPHttpClientAsyncTask;

import java.util.ArrayDeque;

/**
 * Sends events one at a time in the order they were added: each is a GET of the URL its payload
 * holds under CustomTrackingModel.TRACKING_URL_KEY, and the next goes when the last one completes
 * or fails. Used from the main thread, where the HTTP client reports.
 */
public final class EventQueue {
    private static final String TAG = "EventQueue";
    private static EventQueue instance;

    private final ArrayDeque<String> pendingUrls = new ArrayDeque<>();
    private final UserInfo userInfo = new UserInfo();
    private boolean sending;

    private final IResponseListener sendNextListener = new IResponseListener() {
        @Override
        public void onComplete(IVPHttpClient client, Response response) {
            VPLog.v(TAG, "sent " + client.getRequest().url + " : " + response.code);
            sendNext();
        }

        @Override
        public void onIncomplete(IVPHttpClient client) {
            VPLog.v(TAG, "failed " + client.getRequest().url);
            sendNext();
        }
    };

    public static synchronized EventQueue getInstance() {
        if (instance == null) {
            instance = new EventQueue();
        }
        return instance;
    }

    public void addEvent(DataModel model, String description) {
        VPLog.v(TAG, "addEvent " + description);
        Object url = model.toMap(userInfo).get(CustomTrackingModel.TRACKING_URL_KEY);
        pendingUrls.add(String.valueOf(url).trim());
        if (!sending) {
            sendNext();
        }
    }

    private void sendNext() {
        String url = pendingUrls.poll();
        sending = url != null;
        if (sending) {
            VPHttpClientAsyncTask.GetAsync(url, null, null, sendNextListener);
        }
    }
}
