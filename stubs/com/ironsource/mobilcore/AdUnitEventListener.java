// Stand-in for the IronSource MobileCore SDK (com.ironsource.mobilcore): told when an ad unit is ready
// or dismissed.
package com.ironsource.mobilcore;

public interface AdUnitEventListener {
    enum EVENT_TYPE {
        AD_UNIT_READY,
        AD_UNIT_DISMISSED
    }

    void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE eventType, MobileCore.AD_UNIT_TRIGGER... triggers);
}
