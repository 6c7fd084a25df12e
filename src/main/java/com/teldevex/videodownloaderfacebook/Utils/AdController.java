/*
 * Holds interstitial ads in a map under caller-chosen keys: initiateInterstitialAd creates one and
 * starts loading it, and later calls check or show that key's ad only once it has loaded.
 */
package com.teldevex.videodownloaderfacebook.Utils;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one interstitial ad per key.
 */
public class AdController {
    private Context context;
    private Map<String, MyInterstitialAd> interstitialAds = new HashMap<>();

    public AdController(Context context) {
        this.context = context;
    }

    /**
     * Makes the ad for this key (replacing any earlier one) and starts loading it.
     */
    public void initiateInterstitialAd(String key, String placementId, InterstitialAdListener listener) {
        MyInterstitialAd myInterstitialAd = new MyInterstitialAd(context, placementId);
        myInterstitialAd.setInterstitialAdListener(listener);
        // Any earlier ad for the same key is replaced in the map; it is not destroyed here.
        interstitialAds.put(key, myInterstitialAd);
        InterstitialAd ad = myInterstitialAd.getAd();
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(listener).build());
    }

    public boolean isInterstitialLoaded(String key) {
        MyInterstitialAd myInterstitialAd = interstitialAds.get(key);
        // An unknown key counts as not loaded rather than failing.
        return myInterstitialAd != null && myInterstitialAd.getAd().isAdLoaded();
    }

    public void showInterstitialAd(String key) {
        // An ad that is not ready is skipped without notice, so callers need no check of their
        // own.
        if (isInterstitialLoaded(key)) {
            interstitialAds.get(key).getAd().show();
        }
    }
}
