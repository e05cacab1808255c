/*
 * Drives MainActivity under Robolectric and checks the InterstitialHelper through three outputs:
 * its log tag, the last-ad time in default SharedPreferences, and the broadcasts it sends. Ad
 * load, show and dismiss answers are posted to the main looper, so tests pump it with idleFor to
 * let loads, dismissals and the helper's delayed steps run. Each test starts from a fully launched
 * activity. Networks are emptied by overwriting helper fields, which lets a test choose where the
 * helper lands in its fallback order.
 */
package com.oblarex.islamicmusic;

import static com.bradavex.helper.InterstitialHelper.INTERSTITIAL_ON_ENTRY;
import static com.bradavex.helper.InterstitialHelper.INTERSTITIAL_ON_RESUME;
import static com.bradavex.helper.InterstitialHelper.INTERSTITIAL_ON_THIRD_CLICK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.bradavex.helper.InterstitialHelper;
import com.mopub.mobileads.MoPubInterstitial;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Preference key holding a time in milliseconds; tests read it for the gap since an ad closed
     * and overwrite it to fake that gap.
     */
    private static final String LAST_AD = "KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD";
    private static final String FACEBOOK_SHOWN = "faceInterstitial  onInterstitialDisplayed";
    private static final String ADMOB_SHOWN = "Ad mob opened";
    private static final String MOPUB_SHOWN = "MoPubInterstitial onInterstitialShown";
    /**
     * Must match the helper's log text character for character, since tests look for it with
     * contains.
     */
    private static final String SHOWN_REFUSED = "Interstitial is allready shown";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private InterstitialHelper helper;
    private SharedPreferences prefs;

    //the app launched as a user starts it: entry and resume calls made, every network answered
    @Before
    public void launch() {
        start(Robolectric.buildActivity(MainActivity.class).setup());
    }

    private void start(ActivityController<MainActivity> started) {
        controller = started;
        activity = controller.get();
        // Read straight from the package-private field, so tests act on the very helper the
        // activity uses.
        helper = activity.interstitialHelper;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    //the launched app closed and a new one only created: its entry call made, no network answered yet
    private void relaunchCreatedOnly() {
        controller.pause().stop().destroy();
        // create() alone skips onResume, so only the entry call is made and the load answers stay
        // queued on the looper.
        start(Robolectric.buildActivity(MainActivity.class).create());
    }

    private List<String> log() {
        List<String> lines = new ArrayList<>();
        // ShadowLog keeps every line of the test, so callers slice by size to see only new ones.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("interstitial_helper_log")) {
            lines.add(item.msg);
        }
        return lines;
    }

    private String since(int from) {
        List<String> lines = log();
        return String.join("\n", lines.subList(from, lines.size()));
    }

    //log lines written by one CallInterstitial
    private String call(String location) {
        // Recording the size first keeps launch lines out of the result; otherwise a contains
        // check could pass on an older line.
        int from = log().size();
        helper.CallInterstitial(activity, location);
        return since(from);
    }

    //log lines written while the main looper runs for the given time
    private String idleFor(long millis) {
        int from = log().size();
        // Advances the clock and runs tasks due within it; splitting 500 ms into 499 plus 1 pins
        // the moment a delayed step fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return since(from);
    }

    private long lastAdAge() {
        // A missing key reads as 0, which makes the age roughly the whole epoch time.
        return System.currentTimeMillis() - prefs.getLong(LAST_AD, 0);
    }

    private void lastAdClosedMillisAgo(long millis) {
        // apply writes to disk later, but the in-memory value changes at once, so the helper sees
        // it on its next read.
        prefs.edit().putLong(LAST_AD, System.currentTimeMillis() - millis).apply();
    }

    private int broadcasts() {
        int count = 0;
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if (intent.getAction().equals("com.oblarex.islamicmusicset_default_state")) count++;
        }
        return count;
    }

    //leaves each named network with no ad filled, as before its load request is answered
    private void unfilled(String... networks) throws Exception {
        for (String network : networks) {
            // A fresh MoPubInterstitial has never loaded, so isReady is false.
            if (network.equals("moPubInterstitial")) {
                helper.moPubInterstitial = new MoPubInterstitial(activity, "unfilled");
                continue;
            }
            // A name that is not a declared helper field throws NoSuchFieldException and fails the
            // test.
            Field field = InterstitialHelper.class.getDeclaredField(network);
            field.setAccessible(true);
            if (network.equals("ad_mob_interstitialAd")) {
                // A new AdMob ad has not loaded, so isLoaded is false; other names are taken as
                // boolean loaded flags.
                field.set(helper, new com.google.android.gms.ads.InterstitialAd(activity));
            } else {
                field.setBoolean(helper, false);
            }
        }
    }

    @Test
    public void startBackdatesLastAdTimeAndLoadsEachNetwork() {
        long age = lastAdAge();
        // The stored time is expected to lie 80.1 s to 90 s in the past, just beyond the 80-second
        // gap the resume test checks.
        assertTrue("age " + age, age >= 80100 && age < 90000);
        String log = String.join("\n", log());
        assertTrue(log.contains("Interstitial helper initialized"));
        for (String loaded : new String[]{"Ad mob loaded", "faceInterstitial  onAdLoaded", "MobCore loaded",
                "MoPubInterstitial onInterstitialLoaded"}) {
            assertTrue(loaded, log.contains(loaded));
        }
        //entry and resume found MoPub not ready and replaced it twice: only the last one answers
        assertEquals(log, 1, log().stream().filter(line -> line.endsWith("MoPubInterstitial onInterstitialLoaded")).count());
    }

    @Test
    public void entryShowsFacebookWhenLoaded() {
        // After launch every network has answered, so Facebook, first in order, is the one shown.
        String log = call(INTERSTITIAL_ON_ENTRY);
        assertTrue(log, log.contains(FACEBOOK_SHOWN));
        assertFalse(log, log.contains(ADMOB_SHOWN) || log.contains(MOPUB_SHOWN));
    }

    @Test
    public void continueDialogShowsAdMobAndHidesHalfASecondLater() throws Exception {
        unfilled("faceInterstitialLoaded");
        // With Facebook empty, entry puts up a full-width dialog that cannot be cancelled, instead
        // of showing AdMob at once.
        String log = call(INTERSTITIAL_ON_ENTRY);
        assertFalse(log, log.contains(ADMOB_SHOWN));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
        // While the dialog is up, other calls are refused with this reason.
        assertTrue(call(INTERSTITIAL_ON_THIRD_CLICK).contains("adMobContinueDialog is active"));

        int from = log().size();
        dialog.findViewById(R.id.continue_dialog_button).performClick();
        assertTrue(since(from).contains(ADMOB_SHOWN));
        // At 499 ms the dialog still shows and one more millisecond hides it, so the delay is
        // exactly 500 ms.
        idleFor(499);
        assertTrue(dialog.isShowing());
        idleFor(1);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resumeShowsOnlyWhenMoreThanEightySecondsPassedSinceLastAdClosed() {
        // The boundary lies between 79.5 s, refused, and 80.5 s, shown.
        lastAdClosedMillisAgo(79500);
        assertFalse(call(INTERSTITIAL_ON_RESUME).contains(FACEBOOK_SHOWN));
        lastAdClosedMillisAgo(80500);
        assertTrue(call(INTERSTITIAL_ON_RESUME).contains(FACEBOOK_SHOWN));
    }

    @Test
    public void thirdClickIgnoresGapUntilANonEntryLocationWasCalled() {
        //created but not resumed: no non-entry location called yet
        relaunchCreatedOnly();
        // Delivers the queued load answers so Facebook is ready.
        idleFor(0);
        // A gap of 0 would refuse a resume, yet the third click still shows, because so far only
        // the entry location has been called.
        lastAdClosedMillisAgo(0);
        assertTrue(call(INTERSTITIAL_ON_THIRD_CLICK).contains(FACEBOOK_SHOWN));
        idleFor(500);
        // After the first third-click call the gap applies, and the close stored at 500 ms is too
        // recent.
        assertFalse(call(INTERSTITIAL_ON_THIRD_CLICK).contains(FACEBOOK_SHOWN));
        lastAdClosedMillisAgo(80500);
        assertTrue(call(INTERSTITIAL_ON_THIRD_CLICK).contains(FACEBOOK_SHOWN));
    }

    @Test
    public void shownAdBroadcastsRefusesCallsAndStoresCloseTimeHalfASecondAfterClosing() {
        call(INTERSTITIAL_ON_ENTRY);
        // Exactly one broadcast is expected per ad shown.
        assertEquals(1, broadcasts());
        assertTrue(call(INTERSTITIAL_ON_ENTRY).contains(SHOWN_REFUSED));

        // The dismiss and the Facebook reload arrive within 499 ms, but the stored time stays
        // backdated and calls are still refused.
        String closed = idleFor(499);
        assertTrue(closed, closed.contains("faceInterstitial  onInterstitialDismissed\n----> faceInterstitial loading"));
        assertTrue(lastAdAge() >= 80100);
        assertTrue(call(INTERSTITIAL_ON_ENTRY).contains(SHOWN_REFUSED));
        idleFor(1);
        // Only at 500 ms is the close time stored and the shown state cleared; the reload has
        // already answered, so Facebook shows again.
        assertTrue(lastAdAge() < 1000);
        assertTrue(call(INTERSTITIAL_ON_ENTRY).contains(FACEBOOK_SHOWN));
    }

    @Test
    public void refusalLogsOnlyTheFirstReasonAndUnknownLocationShowsNothing() {
        String unknown = call("INTERSTITIAL_ON_EXIT");
        // An unknown location neither shows an ad nor starts a reload.
        assertFalse(unknown, unknown.contains(FACEBOOK_SHOWN) || unknown.contains("loading"));

        call(INTERSTITIAL_ON_ENTRY);
        helper.onDestroy();
        String refused = call(INTERSTITIAL_ON_ENTRY);
        // With the ad still counted as shown and the activity released, only the first reason in
        // the order of checks is logged.
        assertTrue(refused, refused.contains("can't show interstitial\n----> " + SHOWN_REFUSED));
        assertFalse(refused, refused.contains("Activity instance for interstitial helper is null"));
    }

    @Test
    public void destroyStopsFacebookAndMoPubAndRefusesLaterCalls() {
        //load requests still unanswered when the activity goes away
        relaunchCreatedOnly();
        controller.destroy();
        String answers = idleFor(0);
        // AdMob's ad has no destroy call here, so its answer still arrives, while Facebook and
        // MoPub stay silent.
        assertTrue(answers, answers.contains("Ad mob loaded"));
        assertFalse(answers, answers.contains("faceInterstitial  onAdLoaded"));
        assertFalse(helper.moPubInterstitial.isReady());

        String refused = call(INTERSTITIAL_ON_ENTRY);
        assertTrue(refused, refused.contains("Activity instance for interstitial helper is null"));
        // A refused call sends no broadcast.
        assertEquals(0, broadcasts());
    }

    @Test
    public void entryTriesFacebookAdMobMobileCoreMoPubInTurnAndReloadsThoseNotReady() throws Exception {
        unfilled("faceInterstitialLoaded", "ad_mob_interstitialAd");
        // Facebook and AdMob are tried and reloaded in that order, then MobileCore is shown; MoPub
        // is neither shown nor reloaded.
        String mobileCore = call(INTERSTITIAL_ON_ENTRY);
        assertEquals(1, broadcasts());
        assertTrue(mobileCore, mobileCore.contains("faceInterstitial loading....\n----> AdMOb loading...."));
        assertFalse(mobileCore, mobileCore.contains(MOPUB_SHOWN) || mobileCore.contains("Mopub loading"));
        // MobileCore's close and its reload arrive on the next idle.
        String closed = idleFor(0);
        assertTrue(closed, closed.contains("MobCore closed\n----> mob core loading...."));
        idleFor(500);
        assertTrue(lastAdAge() < 1000);

        unfilled("faceInterstitialLoaded", "ad_mob_interstitialAd", "mobCoreIntertitialLoaded");
        String moPub = call(INTERSTITIAL_ON_ENTRY);
        assertTrue(moPub, moPub.contains("mob core loading....\n----> " + MOPUB_SHOWN));
        // Backdating to 80.5 s shows the stored time is untouched until 500 ms after the
        // dismissal.
        lastAdClosedMillisAgo(80500);
        assertTrue(idleFor(499).contains("MoPubInterstitial onInterstitialDismissed\n----> Mopub loading"));
        assertTrue(lastAdAge() >= 80500);
        idleFor(1);
        assertTrue(lastAdAge() < 1000);

        unfilled("faceInterstitialLoaded", "ad_mob_interstitialAd", "mobCoreIntertitialLoaded", "moPubInterstitial");
        // With all four empty, each is reloaded in turn, nothing shows, and the broadcast count
        // stays at 2.
        String none = call(INTERSTITIAL_ON_ENTRY);
        assertTrue(none, none.contains("mob core loading....\n----> Mopub loading...."));
        assertEquals(2, broadcasts());
    }

    @Test
    public void resumeShowsAdMobWithoutTheDialogAndReloadsItHalfASecondAfterClosing() throws Exception {
        unfilled("faceInterstitialLoaded");
        String log = call(INTERSTITIAL_ON_RESUME);
        // Resume skips the dialog and shows AdMob as soon as Facebook is found empty.
        assertTrue(log, log.contains("faceInterstitial loading....\n----> " + ADMOB_SHOWN));
        assertFalse(log, log.contains("ShowAdMobContinueDialog"));
        // The AdMob reload follows its close at once, but the close time is stored only at the 500
        // ms mark.
        assertTrue(idleFor(499).contains("Ad mob closed\n----> AdMOb loading"));
        assertTrue(lastAdAge() >= 80100);
        idleFor(1);
        assertTrue(lastAdAge() < 1000);
    }
}
