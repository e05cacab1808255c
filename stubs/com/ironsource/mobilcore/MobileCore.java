// Stand-in for the IronSource MobileCore SDK (com.ironsource.mobilcore): no ad server is reached and
// nothing is drawn. A load always fills: AD_UNIT_READY goes later, on the main looper, to the listener
// set at that moment. A shown interstitial answers its CallbackResponse and is then dismissed.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MobileCore {
    public enum LOG_TYPE {
        PRODUCTION
    }

    public enum AD_UNITS {
        INTERSTITIAL
    }

    public enum AD_UNIT_TRIGGER {
        MAIN_MENU
    }

    private static AdUnitEventListener listener;

    public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
    }

    public static void setAdUnitEventListener(AdUnitEventListener adUnitEventListener) {
        listener = adUnitEventListener;
    }

    public static void loadAdUnit(AD_UNITS adUnit, AD_UNIT_TRIGGER trigger) {
        sendLater(adUnit, AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY, trigger);
    }

    public static void showInterstitial(Activity activity, final AD_UNIT_TRIGGER trigger,
                                        final CallbackResponse callbackResponse) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbackResponse.onConfirmation(trigger, CallbackResponse.TYPE.INTERSTITIAL_CLOSED);
            }
        });
        sendLater(AD_UNITS.INTERSTITIAL, AdUnitEventListener.EVENT_TYPE.AD_UNIT_DISMISSED, trigger);
    }

    private static void sendLater(final AD_UNITS adUnit, final AdUnitEventListener.EVENT_TYPE eventType,
                                  final AD_UNIT_TRIGGER trigger) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdUnitEvent(adUnit, eventType, trigger);
            }
        });
    }
}
