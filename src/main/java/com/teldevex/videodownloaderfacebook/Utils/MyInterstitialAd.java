/*
 * Holds an Audience Network InterstitialAd built from a context and a placement id, together with
 * a created flag, an int state and a listener, all through plain getters and setters. The stored
 * listener is not attached to the ad by this class.
 */
package com.teldevex.videodownloaderfacebook.Utils;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class MyInterstitialAd{
    private String adUnitId;
    private boolean created = false;
    private InterstitialAd ad;
    private int state;
    private InterstitialAdListener interstitialAdListener;

    public MyInterstitialAd(Context context, String id){
        ad = new InterstitialAd(context, id);
        adUnitId = id;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Changes only the stored string; the ad object keeps the id it was built with.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isCreated() {
        return created;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public InterstitialAd getAd() {
        return ad;
    }

    public void setAd(InterstitialAd ad) {
        this.ad = ad;
    }

    public int getState() {
        return state;
    }

    /**
     * The meaning of state values is set by callers; this class only stores the int.
     */
    public void setState(int state) {
        this.state = state;
    }

    public InterstitialAdListener getInterstitialAdListener() {
        return interstitialAdListener;
    }

    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        this.interstitialAdListener = interstitialAdListener;
    }
}
