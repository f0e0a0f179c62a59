/*
 * Stand-in for Google Mobile Ads' AdListener: a class whose methods do nothing until overridden.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
