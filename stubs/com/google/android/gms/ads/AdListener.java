// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): callbacks of an ad, each doing
// nothing until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
