// Stand-in for the Facebook Audience Network SDK (ad service): never shows an ad; every load answers no fill.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /**
     * Nothing to set up: this stand-in serves no ads.
     */
    public static void initialize(Context context) {
    }
}
