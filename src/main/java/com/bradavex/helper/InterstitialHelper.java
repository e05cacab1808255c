package com.bradavex.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.oblarex.islamicmusic.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

//Class for showing interstitial ads on specified places
public class InterstitialHelper {

    //TAG for logging
    private final String LOG_TAG = "interstitial_helper_log";

    //flag indicating if logging is enabled
    boolean logEnabled=false;

    //------------------------------------------------------------------------------------------------------------

    //key strings for managing calling interstitials from different locations
    public static final String INTERSTITIAL_ON_ENTRY = "INTERSTITIAL_ON_ENTRY";
    /**
     * CallInterstitial compares its location argument to these keys with equals; any other string
     * shows nothing.
     */
    public static final String INTERSTITIAL_ON_RESUME = "INTERSTITIAL_ON_RESUME";
    public static final String INTERSTITIAL_ON_THIRD_CLICK = "INTERSTITIAL_ON_THIRD_CLICK";

    //------------------------------------------------------------------------------------------------------------

    //string key for storing time when last interstitial was closed
    private final String KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD = "KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD";

    //minimal difference between times of showing interstitial ads on no-entry locations
    private final long MIN_TIME_BETWEEN_ADS = 80000;

    //sharedpreferences for getting values of times of showing last interstitial
    SharedPreferences sp;

    //------------------------------------------------------------------------------------------------------------

    //flag is set when on non-entry interstitial locations method called CallInterstitial
    private boolean interstitialOnNonEntryLocationCalled = false;

    //flag is used indicating if is there any interstitial shown
    private boolean interstitialShown = false;

    //activity instance used for loading ads and sending broadcasts
    public Activity activityInstance = null;

    //------------------------------------------------------------------------------------------------------------

    //google admob interstitial
    private com.google.android.gms.ads.InterstitialAd ad_mob_interstitialAd;

    //dialog shown before admob interstitial
    Dialog adMobContinueDialog;

    //flag for loaded of facebook interstitial
    private boolean faceInterstitialLoaded = false;

    //facebook interstitial instance
    private InterstitialAd FBInterstitialAd;

    //------------------------------------------------------------------------------------------------------------

    private boolean mobCoreIntertitialLoaded = false;

    /**
     * MobileCore.init runs once per helper, and later reloads only request a new ad unit.
     */
    private boolean mobCoreInitialized = false;

    //------------------------------------------------------------------------------------------------------------
    public MoPubInterstitial moPubInterstitial;


    //------------------------------------------------------------------------------------------------------------

    //constructor for init of used instances for showing interstitials
    public InterstitialHelper(Activity actInstance, boolean logEnabled_)

    {
        // Stores the activity and backdates the last-ad time so the first resume call already
        // passes the gap check. For example, now = 100000 stores 19900, giving a difference of
        // 80100 > 80000. Loading of all four networks starts last, after the preference is
        // written.
        logEnabled = logEnabled_;

        LogToConsole("----> Interstitial helper initialized");

        //save activity instance in private variable
        activityInstance = actInstance;

        //set indicator showing is there any interstitial shown to false
        interstitialShown = false;

        //get current time in miliseconds
        long currentTime = System.currentTimeMillis();

        //get instance of default shared preferences
        sp = PreferenceManager.getDefaultSharedPreferences(actInstance);

        //set value of time of showing last interstitial at value of current time minus 80 seconds and 100 miliseconds
        sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD,
                (currentTime-MIN_TIME_BETWEEN_ADS-100)).apply();

        loadInterstitialsOnStart();

    }

    //------------------------------------------------------------------------------------------------------------

    //method for setting flag for is there any interstitial shown or not
    public void setInterstitialShown(boolean showed)
    {
        // true broadcasts to the app; false records the close time. The 80 s gap is therefore
        // measured from when an ad closes, not from when it opened.
        interstitialShown = showed;
        if(showed)//interstitial is shown
        {
            if(activityInstance != null)
            {
                // The action is the package name with "set_default_state" appended directly, with
                // no dot, so receivers must register that exact string. It is skipped after
                // onDestroy has cleared activityInstance.
                Intent intent = new Intent(activityInstance.getPackageName()+"set_default_state");
                activityInstance.sendBroadcast(intent);
            }
        }else{//interstitial shown flag is set to false
            //if interstitial is done, set the value as current time
            long currentTime = System.currentTimeMillis();
            sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD,
                    currentTime).apply();
        }
    }

    //------------------------------------------------------------------------------------------------------------

    private void loadInterstitialsOnStart()
    {
        //load admob interstitial on start
        loadGoogleAdmobInterstitial();
        //load facebook interstitial on start
        loadFacebookInterstitial();
        //load mob core interstitial on start
        loadMobileCore();
        //load mopub interstitial on start
        loadMopubIntertitial();
    }

    private void loadMopubIntertitial()
    {
        LogToConsole("----> Mopub loading....");
        if(moPubInterstitial != null)
            moPubInterstitial.destroy();
        moPubInterstitial = new MoPubInterstitial(activityInstance, "YOUR_MOPUB_AD_UNIT_ID");

        setListenersForMoPubInterstitial();

        moPubInterstitial.load();

    }

    //this method is for setting listeners for mopub interstitial ad lib
    private void setListenersForMoPubInterstitial()
    {
        moPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                LogToConsole("----> MoPubInterstitial onInterstitialLoaded");
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                LogToConsole("----> MoPubInterstitial onInterstitialFailed");
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                LogToConsole("----> MoPubInterstitial onInterstitialShown");
                setInterstitialShown(true);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                LogToConsole("----> MoPubInterstitial onInterstitialClicked");
            }

            @Override
            public void onInterstitialDismissed(final MoPubInterstitial interstitial) {
                LogToConsole("----> MoPubInterstitial onInterstitialDismissed");
                // The shown flag stays true for 500 ms after dismissal, so a CallInterstitial in
                // that window is refused. The close time is written when the delay ends. new
                // Handler() binds to the calling thread's looper.
                Handler hn = new Handler();
                hn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setInterstitialShown(false);
                    }
                }, 500);
                // Builds a new MoPubInterstitial with a new listener, so moPubInterstitial refers
                // to the new instance from then on.
                loadMopubIntertitial();
            }

        });
    }

    //------------------------------------------------------------------------------------------------------------

    //this method is for loading mobilecore interstitial
    private void loadMobileCore(){
        LogToConsole("----> mob core loading....");

        if(!mobCoreInitialized)
        {
            MobileCore.init(activityInstance, "YOUR_MOBILECORE_DEV_HASH" ,
                    MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL);
            mobCoreInitialized = true;
        }


        // Cleared before the request so a stale ready state is never used. Only an AD_UNIT_READY
        // event sets it again.
        mobCoreIntertitialLoaded = false;
        MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.MAIN_MENU);

        // The listener is replaced on every load, so only one listener is active at a time.
        MobileCore.setAdUnitEventListener(new AdUnitEventListener() {
            @Override
            public void onAdUnitEvent(MobileCore.AD_UNITS adUnits, EVENT_TYPE eventType, MobileCore.AD_UNIT_TRIGGER... adUnitTriggers) {


                if(adUnits == MobileCore.AD_UNITS.INTERSTITIAL && eventType == EVENT_TYPE.AD_UNIT_READY) {
                    mobCoreIntertitialLoaded = true;
                    LogToConsole("----> MobCore loaded");

                }else if(adUnits == MobileCore.AD_UNITS.INTERSTITIAL && eventType == EVENT_TYPE.AD_UNIT_DISMISSED) {
                    // Reloads only when the dismissed ad carries the MAIN_MENU trigger, the only
                    // trigger this class requests and shows.
                    for(MobileCore.AD_UNIT_TRIGGER myTrigger: adUnitTriggers){
                        //triggerID for main menu location
                        if(myTrigger.equals(MobileCore.AD_UNIT_TRIGGER.MAIN_MENU)){
                            LogToConsole("----> MobCore closed");
                            loadMobileCore();
                        }
                    }
                }

            }
        });
    }

    //------------------------------------------------------------------------------------------------------------

    //method for loading google admob interstitial
    private void loadGoogleAdmobInterstitial()
    {
        // Each load creates a new AdMob interstitial object, because a shown interstitial cannot
        // be shown again.
        LogToConsole("----> AdMOb loading....");
        // Create the interstitial.
        ad_mob_interstitialAd = new com.google.android.gms.ads.InterstitialAd(activityInstance);
        ad_mob_interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");

        // The listener is attached before loadAd so the load callbacks reach it.
        setListenersForAdMobInterstitial();

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        ad_mob_interstitialAd.loadAd(adRequest);
    }

    //method for setting listeners for admob interstitial
    private void setListenersForAdMobInterstitial()
    {
        // Set an AdListener.
        ad_mob_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LogToConsole("----> Ad mob loaded");
            }

            @Override
            public void onAdOpened() {
                // Setting the flag on open also broadcasts set_default_state through
                // setInterstitialShown.
                setInterstitialShown(true);
                LogToConsole("----> Ad mob opened");
            }

            @Override
            public void onAdClosed() {
                Handler hn = new Handler();
                hn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setInterstitialShown(false);
                    }
                }, 500);
                LogToConsole("----> Ad mob closed");
                // Requests the next ad right away so one can be ready for the next
                // CallInterstitial.
                loadGoogleAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure is only logged. A retry happens only when CallInterstitial finds AdMob
                // not loaded and calls loadGoogleAdmobInterstitial.
                LogToConsole("----> Ad mob failed to load");
            }
        });
    }

    //method for loading facebook interstitial
    private void loadFacebookInterstitial()
    {
        LogToConsole("----> faceInterstitial loading....");
        // A new instance replaces the previous one, which is destroyed first.
        if(FBInterstitialAd != null)
            FBInterstitialAd.destroy();
        FBInterstitialAd = new InterstitialAd(activityInstance, "YOUR_FACEBOOK_PLACEMENT_ID");

        setListenersForFacebookInterstitial();

        // The flag is reset after the new listener is set and before loading. Until onAdLoaded
        // fires, CallInterstitial falls through to the other networks.
        faceInterstitialLoaded = false;

        //load ad
        FBInterstitialAd.loadAd();
    }

    //method for setting listeners for facebook interstitial
    private void setListenersForFacebookInterstitial()
    {
        FBInterstitialAd.setAdListener(new InterstitialAdListener(){


            @Override
            public void onAdClicked(Ad ad) {
                // Interstitial ad was clicked.
                LogToConsole("----> faceInterstitial  onAdClicked");
            }

            // Only the current instance counts, so a late load from an instance replaced by
            // loadFacebookInterstitial is ignored.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (ad == FBInterstitialAd) {
                    faceInterstitialLoaded = true;
                    LogToConsole("----> faceInterstitial  onAdLoaded");
                }

            }

            // An error of the current instance leaves Facebook marked not loaded, so callers fall
            // through to AdMob and the others.
            @Override
            public void onError(Ad ad, AdError error) {
                // Ad failed to load.
                if (ad == FBInterstitialAd)
                    faceInterstitialLoaded = false;
                LogToConsole("----> faceInterstitial  onError: "+error);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Interstitial dismissed callback
                Handler hn = new Handler();
                hn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setInterstitialShown(false);
                    }
                }, 500);
                LogToConsole("----> faceInterstitial  onInterstitialDismissed");
                loadFacebookInterstitial();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad is displayed.
                setInterstitialShown(true);
                LogToConsole("----> faceInterstitial  onInterstitialDisplayed");
            }

        });
    }

    //------------------------------------------------------------------------------------------------------------

    //method for calling interstitial in case that is currently no interstitial opened.
    public void CallInterstitial(Activity actForPresentingInterstitial, String interstitialLocation)
    {
        // Tries Facebook, then AdMob, then MobileCore, then MoPub, and shows at most one ad. Every
        // network that is not ready gets a new load request. interstitialLocation must not be
        // null, since equals is called on it.
        LogToConsole("----> Interstitial helper CallInterstitial called for location "+interstitialLocation);
        //initialize adMobContinueDialog if needed
        initializeAdMobContinueDialog(actForPresentingInterstitial);
        //show interstitial only if none is shown, continue dialog is hidden and activity references are not null
        if(!interstitialShown && !adMobContinueDialog.isShowing() && activityInstance != null
                && actForPresentingInterstitial!=null)
        {
            //get current time in miliseconds
            long currentTime = System.currentTimeMillis();
            //get time of showing last interstitial
            long timeLastInterstitialShowed = sp.getLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD,
                    currentTime-MIN_TIME_BETWEEN_ADS-100);

            // With the default backdating, this is 80100 on the first call. Right after an ad
            // closes it is near 0, and it passes the 80000 limit 80 s later.
            long difference = currentTime - timeLastInterstitialShowed;

            LogToConsole("----> Difference is ---> between time last shown ad was shown and current time is: "
                    +difference);

            //this location is entry into program
            if(interstitialLocation.equals(INTERSTITIAL_ON_ENTRY)){
                //try first facebook ad
                if(faceInterstitialLoaded){
                    // The entry location ignores the time gap and shows whenever no ad or dialog
                    // is up.
                    FBInterstitialAd.show();
                }else{
                    //check is admob interstitial ad available for showing
                    if(ad_mob_interstitialAd.isLoaded()) {
                        // Facebook is re-requested here, before the dialog is shown. AdMob itself
                        // is shown only when the dialog's button is pressed.
                        loadFacebookInterstitial();
                        //show custom gift dialog before prompting admob interstitial
                        ShowAdMobContinueDialog();
                    }
                    else {
                        loadFacebookInterstitial();
                        loadGoogleAdmobInterstitial();


                        if(mobCoreIntertitialLoaded) {
                            // MobileCore has no shown callback here, so the flag is set by hand.
                            // It is cleared 500 ms after the confirmation callback.
                            setInterstitialShown(true);

                            MobileCore.showInterstitial(actForPresentingInterstitial,
                                    MobileCore.AD_UNIT_TRIGGER.MAIN_MENU, new CallbackResponse() {
                                        @Override
                                        public void onConfirmation(MobileCore.AD_UNIT_TRIGGER ad_unit_trigger, TYPE type) {
                                            Handler hn = new Handler();
                                            hn.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setInterstitialShown(false);
                                                }
                                            }, 500);
                                        }
                                    });
                            // Marked not loaded right after showing, so it is not shown again
                            // before a new AD_UNIT_READY event.
                            mobCoreIntertitialLoaded = false;
                        }else if(moPubInterstitial.isReady())
                        {
                            // MobileCore is reloaded even on the MoPub path so it can be ready for
                            // the next call.
                            loadMobileCore();
                            moPubInterstitial.show();
                        }else
                        {
                            // Nothing is ready, so both remaining networks are requested. No ad is
                            // shown on this call.
                            loadMobileCore();
                            loadMopubIntertitial();
                        }

                    }
                }

            }//location is on resume
            else if(interstitialLocation.equals(INTERSTITIAL_ON_RESUME))
            {
                //if more than minimal time is passed between last opening of interstitial
                if(difference>MIN_TIME_BETWEEN_ADS)
                {
                    // Set before any show attempt, so it counts as called even when no network was
                    // ready.
                    interstitialOnNonEntryLocationCalled = true;
                    //try first facebook ad
                    if(faceInterstitialLoaded){
                        FBInterstitialAd.show();
                    }else{
                        //check is admob interstitial ad available for showing
                        if(ad_mob_interstitialAd.isLoaded()) {
                            // Unlike on entry, AdMob is shown directly here, without the continue
                            // dialog.
                            loadFacebookInterstitial();
                            //show admob interstitial
                            ad_mob_interstitialAd.show();
                        }
                        else {
                            loadFacebookInterstitial();
                            loadGoogleAdmobInterstitial();

                            if(mobCoreIntertitialLoaded) {
                                setInterstitialShown(true);

                                MobileCore.showInterstitial(actForPresentingInterstitial,
                                        MobileCore.AD_UNIT_TRIGGER.MAIN_MENU, new CallbackResponse() {
                                            @Override
                                            public void onConfirmation(MobileCore.AD_UNIT_TRIGGER ad_unit_trigger, TYPE type) {
                                                Handler hn = new Handler();
                                                hn.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        setInterstitialShown(false);
                                                    }
                                                }, 500);
                                            }
                                        });
                                mobCoreIntertitialLoaded = false;
                            }else if(moPubInterstitial.isReady())
                            {
                                loadMobileCore();
                                moPubInterstitial.show();
                            }else
                            {
                                loadMobileCore();
                                loadMopubIntertitial();
                            }
                        }
                    }
                }
            }else if(interstitialLocation.equals(INTERSTITIAL_ON_THIRD_CLICK)){
                //if more than minimal time is passed between last opening of interstitial or
                // non-entry interstitial location is called first time
                if(difference>MIN_TIME_BETWEEN_ADS ||
                        !interstitialOnNonEntryLocationCalled)
                {
                    // The third-click location may ignore the 80 s gap only while no non-entry
                    // location has run yet. After that it follows the same gap rule as resume.
                    interstitialOnNonEntryLocationCalled = true;
                    //try first facebook ad
                    if(faceInterstitialLoaded){
                        FBInterstitialAd.show();
                    }else{
                        //check is admob interstitial ad available for showing
                        if(ad_mob_interstitialAd.isLoaded()) {
                            loadFacebookInterstitial();
                            //show admob interstitial
                            ad_mob_interstitialAd.show();
                        }
                        else {
                            loadFacebookInterstitial();
                            loadGoogleAdmobInterstitial();

                            if(mobCoreIntertitialLoaded) {
                                setInterstitialShown(true);

                                MobileCore.showInterstitial(actForPresentingInterstitial,
                                        MobileCore.AD_UNIT_TRIGGER.MAIN_MENU, new CallbackResponse() {
                                            @Override
                                            public void onConfirmation(MobileCore.AD_UNIT_TRIGGER ad_unit_trigger, TYPE type) {
                                                Handler hn = new Handler();
                                                hn.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        setInterstitialShown(false);
                                                    }
                                                }, 500);
                                            }
                                        });
                                mobCoreIntertitialLoaded = false;
                            }else if(moPubInterstitial.isReady())
                            {
                                loadMobileCore();
                                moPubInterstitial.show();
                            }else
                            {
                                loadMobileCore();
                                loadMopubIntertitial();
                            }
                        }
                    }
                }
            }

        }else{
            LogToConsole("----> Interstitial helper can't show interstitial");

            // Only the first failing condition is logged, in the same order as the checks.
            if(interstitialShown)
            {
                LogToConsole("----> Interstitial is allready shown");
            }else if(adMobContinueDialog.isShowing())
            {
                LogToConsole("----> Interstitial adMobContinueDialog is active");
            }else if(activityInstance == null)
            {
                LogToConsole("----> Activity instance for interstitial helper is null");
            }else if(actForPresentingInterstitial == null)
            {
                LogToConsole("----> Activity for presenting interstitial helper is null");
            }

        }
    }

    //------------------------------------------------------------------------------------------------------------

    //method for destroying interstitial helper
    public void onDestroy()
    {
        // Only Facebook and MoPub are destroyed here. Once the activity reference is cleared,
        // every later CallInterstitial is refused.
        LogToConsole("----> Interstitial helper onDestroy called");
        if(FBInterstitialAd!=null)
            FBInterstitialAd.destroy();
        if(moPubInterstitial != null)
            moPubInterstitial.destroy();
        activityInstance = null;//delete activity reference
    }

    //------------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------------

    //initialize admob interstitial continue dialog
    private void initializeAdMobContinueDialog(Activity actInstanceForDialog)
    {
        //initialize dialog for continuation of getting gift from admob interstitial only if is not already initialized
        if(adMobContinueDialog == null)
        {
            // Built once, with the activity from the first CallInterstitial. Because it cannot be
            // cancelled, only the continue button hides it.
            LogToConsole("----> Initializing adMobContinueDialog...");
            //dialog initialization
            adMobContinueDialog = new Dialog(actInstanceForDialog, android.R.style.
                    Theme_Translucent_NoTitleBar_Fullscreen);
            //set view for specified dialog
            adMobContinueDialog.setContentView(R.layout.admob_continue_dialog);
            //cancellation of dialog is not allowed
            adMobContinueDialog.setCancelable(false);
            //set layout for this dialog
            adMobContinueDialog.getWindow().
                    setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT);
            // Kept hidden so isShowing() is false until ShowAdMobContinueDialog opens it.
            adMobContinueDialog.dismiss();//keep dialog hidden until needed

            //get refference for click-able dialog
            View continueButton = adMobContinueDialog.findViewById(R.id.continue_dialog_button);
            //set listener for click event
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog stays up for 500 ms after show is requested. While it shows,
                    // isShowing() keeps CallInterstitial refusing.
                    ad_mob_interstitialAd.show();
                    Handler hn = new Handler();
                    hn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HideAdMobContinueDialog();
                        }
                    }, 500);
                }
            });

            LogToConsole("----> adMobContinueDialog initialized");
        }

    }

    //called for showing admob continue dialog
    private void ShowAdMobContinueDialog()
    {
        LogToConsole("----> ShowAdMobContinueDialog called");
        adMobContinueDialog.show();
    }

    //called for hiding admob continue dialog
    private void HideAdMobContinueDialog()
    {
        LogToConsole("----> HideAdMobContinueDialog called");
        adMobContinueDialog.dismiss();
    }

    //method for logging information
    private void LogToConsole(String stringForLog)
    {
        // Messages are written at warning level, and only when logging was enabled in the
        // constructor.
        if(logEnabled)
            Log.w(LOG_TAG, stringForLog);
    }
}
