// Stand-in for the IronSource MobileCore SDK (com.ironsource.mobilcore): answer to a shown interstitial.
package com.ironsource.mobilcore;

public interface CallbackResponse {
    enum TYPE {
        INTERSTITIAL_CLOSED
    }

    void onConfirmation(MobileCore.AD_UNIT_TRIGGER trigger, TYPE type);
}
