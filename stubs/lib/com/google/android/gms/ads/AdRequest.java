// Stand-in for Google Mobile Ads (not served): plain, it never answers with an ad.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
