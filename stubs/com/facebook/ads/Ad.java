// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): an ad that a listener is told about.
package com.facebook.ads;

public interface Ad {
}
