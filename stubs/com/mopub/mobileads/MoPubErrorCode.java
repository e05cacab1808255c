// Stand-in for the MoPub SDK (com.mopub.mobileads): why an interstitial failed to load.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
