package com.oblarex.islamicmusic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

//starts the app under Robolectric, its host here, and prints the helper's log (not part of the test suite)
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        //launch: onCreate, onStart, onResume, then the ad networks answer
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        //the user leaves and comes back: the resume interstitial shows, closes and its network loads again
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        controller.pause().stop().destroy();
    }
}
