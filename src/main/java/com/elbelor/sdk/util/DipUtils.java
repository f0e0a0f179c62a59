package com.elbelor.sdk.util;

import android.content.res.Resources;

public final class DipUtils {

    /**
     * Density-independent pixels to pixels at the display's density, rounded.
     */
    public static int convertDipToPixel(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }
}
