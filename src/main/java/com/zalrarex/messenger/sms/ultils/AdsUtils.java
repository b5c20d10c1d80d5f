/*
 * Sets up Google Mobile Ads for three placements: interstitials, banners and native app-install
 * ads. Each build method configures the given ad object with an ad unit id read from string
 * resources and sends a fresh request. The interstitial reloads itself after every close, so
 * showAdsInterstitiaAd can find a loaded ad next time. The banner hides itself when a load fails.
 * The native loader hands a loaded ad to showNativeAds, which fills the caller's views and then
 * reveals the ad view. startAnimAds separately starts a frame animation on an image.
 */
package com.zalrarex.messenger.sms.ultils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.zalrarex.messenger.sms.R;

import java.util.List;

public class AdsUtils {
    /**
     * Used only to read string and image resources.
     */
    private Context mContext;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    public AdsUtils(Context context) {
        this.mContext = context;
    }
    public void buildAdsInterstitiAd(InterstitialAd interstitialAd) {
        interstitialAd.setAdUnitId(mContext.getString(R.string.ad_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // Each close sends a new request, so the same object is ready for the next show without
        // the caller reloading it.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        });
    }

    public void showAdsInterstitiaAd(InterstitialAd interstitialAd) {
        // If the load has not finished or has failed, nothing is shown and only a debug line is
        // logged.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    public void buildAdBanner(AdView adView) {
        // A null view returns at once, before any request is made.
        if (adView == null) return;
        // Any exception from setting the size or unit id is swallowed, so the request below still
        // goes out with whatever the view already holds.
        try {
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(mContext.getString(R.string.baner_id));
        } catch (Exception ex) {

        }
        Log.e("get adID", adView.getAdUnitId() + "------->" + mContext.getString(R.string.baner_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            // A failed request hides the banner, so no empty space is left for it.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    public void startAnimAds(ImageView imageView) {
        // A null drawable is skipped; a drawable that is not an AnimationDrawable fails this cast.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    public void buildNativeApp(final Context context, final NativeAppInstallAdView adView, final ImageView imgIcon, final TextView tvName, final TextView tvBody) {
        // Initializes the SDK with the app id every time a native ad is built.
        MobileAds.initialize(context, context.getResources().getString(R.string.admob_app_id));
        // Video in the native ad starts with its sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        AdLoader adLoader = new AdLoader.Builder(context, context.getResources().getString(R.string.ad_unit_id))
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        showNativeAds(adView, appInstallAd, imgIcon, tvName, tvBody);
                    }
                }).withAdListener(new com.google.android.gms.ads.AdListener() {
                    // Load failures are ignored, so the ad view keeps whatever visibility it had.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }

                    @Override
                    public void onAdOpened() {
                        Log.d("thunt", "onAdOpened");
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("thunt", "onAdClosed");
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.d("thunt", "onAdLoaded");
                        super.onAdLoaded();
                    }
                }).withNativeAdOptions(adOptions).build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Sets the body, optional image and headline, registers the body and headline views with the
     * ad view, binds the ad, and only then makes the ad view visible.
     */
    private void showNativeAds(final NativeAppInstallAdView adView, NativeAppInstallAd appInstallAd, ImageView imgIcon, TextView tvName, TextView tvBody) {
        tvBody.setText(appInstallAd.getBody());
        adView.setBodyView(tvBody);

        // Only the first image is used; with no images the icon view is left unchanged.
        List<NativeAd.Image> images = appInstallAd.getImages();
        if (images.size() > 0) {
            try {
                // A BitmapDrawable image is drawn as a circle; any failure, such as a different
                // drawable type, falls back to the drawable as given.
                Bitmap bitmap = ((BitmapDrawable) images.get(0).getDrawable()).getBitmap();
                RoundedBitmapDrawable rsd = RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
                rsd.setCircular(true);
                imgIcon.setImageDrawable(rsd);
            } catch (Exception e) {
                imgIcon.setImageDrawable(images.get(0).getDrawable());

            }
        }
        tvName.setText(appInstallAd.getHeadline());
        adView.setHeadlineView(tvName);
        // Called after the body and headline views are registered, so the ad view has them when
        // the ad is bound.
        adView.setNativeAd(appInstallAd);
        adView.setVisibility(View.VISIBLE);
    }
}
