// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): why an ad failed to load.
package com.facebook.ads;

public class AdError {
}
