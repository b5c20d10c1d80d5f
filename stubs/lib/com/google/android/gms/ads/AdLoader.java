// Stand-in for Google Mobile Ads (not served): plain, it never answers with an ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

public class AdLoader {
    private AdLoader() { }

    /** No ad is ever served: a request gets no answer, so a caller's retry never loops. */
    public void loadAd(AdRequest request) { }

    public boolean isLoading() { return false; }

    public static class Builder {
        public Builder(Context context, String adUnitId) { }
        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener l) { return this; }
        public Builder withAdListener(AdListener l) { return this; }
        public Builder withNativeAdOptions(NativeAdOptions o) { return this; }
        public AdLoader build() { return new AdLoader(); }
    }
}
