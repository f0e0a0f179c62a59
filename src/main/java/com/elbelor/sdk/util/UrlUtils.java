package com.elbelor.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class UrlUtils {

    /**
     * Opens the URL in the browser. A context that is no Activity starts it in a new task.
     * {@code options} go to startActivity as they are, and may be null.
     */
    public static void openUrls(Context context, String url, Bundle options) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent, options);
    }
}
