/*
 * Creates an InterstitialHelper bound to this activity, asks it for the entry interstitial once in
 * onCreate and for the resume interstitial on every onResume, and releases it in onDestroy before
 * the framework teardown.
 */
package com.oblarex.islamicmusic;

import android.app.Activity;
import android.os.Bundle;

import com.bradavex.helper.InterstitialHelper;

//start activity, sets interstitial helper going
public class MainActivity extends Activity {

    //helper showing interstitials on entry and on resume
    InterstitialHelper interstitialHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialHelper = new InterstitialHelper(this, true);
        interstitialHelper.CallInterstitial(this, InterstitialHelper.INTERSTITIAL_ON_ENTRY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate on a first start, so a launch makes an entry call and
        // then a resume call.
        interstitialHelper.CallInterstitial(this, InterstitialHelper.INTERSTITIAL_ON_RESUME);
    }

    @Override
    protected void onDestroy() {
        interstitialHelper.onDestroy();
        super.onDestroy();
    }
}
