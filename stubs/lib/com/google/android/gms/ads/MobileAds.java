// Stand-in for Google Mobile Ads (not served): plain, it never answers with an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) { }
}
