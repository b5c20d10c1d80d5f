// Stand-in for Google Mobile Ads (not served): plain, it never answers with an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) { }
    public void setAdUnitId(String id) { adUnitId = id; }
    public void setAdListener(AdListener l) { }
    public void loadAd(AdRequest request) { }
    public boolean isLoaded() { return false; }
    public void show() { }
}
