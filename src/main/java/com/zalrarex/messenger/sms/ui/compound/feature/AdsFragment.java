/*
 * Shows one native app-install ad from Google Mobile Ads inside a fragment. init initializes the
 * SDK, builds an AdLoader whose videos start with sound, and sends the first request. bindViews
 * finds the ad views in the layout and colors them from the "style_button" style. When an ad
 * arrives, the loaded listener fills the headline and call-to-action text and attaches the ad to
 * the ad view, so bindViews must have run before any load completes. A failed load sends a new
 * request through the same loader.
 */
package com.zalrarex.messenger.sms.ui.compound.feature;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.ui.base.BaseFuncFragment;
import com.zalrarex.messenger.sms.view.CreateStyle;

public class AdsFragment extends BaseFuncFragment {
    /**
     * Ad container that receives the headline and media views and then the ad itself in
     * displayAppInstallAd.
     */
    private NativeAppInstallAdView adView;
    private TextView headlineView;
    private MediaView mediaView;
    private TextView contentad_call_to_action;
    private AdLoader adLoader;
    private Handler handlerShowAds;
    private Runnable runnableShowAds;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ads;
    }

    @Override
    protected void init() {
        Log.d("thunt", "init");
        // The app id comes from string resources, and the SDK is initialized again on every init
        // call.
        MobileAds.initialize(getActivity(), getString(R.string.admob_app_id));
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        // The loader is kept in a field so the failure listener below can send new requests
        // through it.
        adLoader = new AdLoader.Builder(getActivity(), getString(R.string.ad_unit_id))
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        // Runs the view filling on the loaded ad; the headline and call-to-action
                        // views must already be bound.
                        displayAppInstallAd(ad);
                        adLoader.isLoading();
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Any error code leads straight to a fresh request on the same loader,
                        // with no delay and no count of attempts.
                        adLoader.loadAd(new AdRequest.Builder().build());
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

        // Starts the first load; results arrive through the listeners set on the builder above.
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    @Override
    protected void bindViews(View view) {
        adView = view.findViewById(R.id.my_ad_layout);
        headlineView = view.findViewById(R.id.ad_headline);
        mediaView = view.findViewById(R.id.ad_media);
        contentad_call_to_action = view.findViewById(R.id.contentad_call_to_action);
        setupStyle();
    }

    /**
     * Joins the headline and body into one text, so headline "Chat" and body "Fast app" display as
     * "Chat: Fast app". The asset views are registered on the ad view before setNativeAd is
     * called.
     */
    private void displayAppInstallAd(NativeAppInstallAd ad) {
        Log.d("thunt", "displayAppInstallAd");

        headlineView.setText(ad.getHeadline() + ": " + ad.getBody());
        adView.setHeadlineView(headlineView);
        contentad_call_to_action.setText(ad.getCallToAction());
        adView.setMediaView(mediaView);
        adView.setNativeAd(ad);
    }

    /**
     * Text color comes from the "text_title" key of the style's JSON root, or #444444 when the key
     * is absent. A "container" shape replaces the button background only if one is built. Any
     * exception, including a color string that Color.parseColor rejects, falls back to a blue
     * background with #474747 text.
     */
    private void setupStyle() {
        try {
            CreateStyle createStyle = new CreateStyle("style_button");
            if (createStyle.jRoot.has("text_title")) {
                Log.e("getget", createStyle.jRoot.getString("text_title"));
                contentad_call_to_action.setTextColor(Color.parseColor(createStyle.jRoot.getString("text_title")));
                headlineView.setTextColor(Color.parseColor(createStyle.jRoot.getString("text_title")));
            } else {
                contentad_call_to_action.setTextColor(Color.parseColor("#444444"));
                headlineView.setTextColor(Color.parseColor("#444444"));
            }
            Drawable rbDrawable = createStyle.creatShapeDrawable("container");
            if (rbDrawable != null) {
                contentad_call_to_action.setBackgroundDrawable(rbDrawable);
            }
        } catch (Exception e) {
            Log.e("errrrrrrr", "creaet style ads: " + e.toString());
            contentad_call_to_action.setBackgroundColor(Color.parseColor("#2196f3"));
            contentad_call_to_action.setTextColor(Color.parseColor("#474747"));

        }
    }

    @Override
    protected void bindListener() {

    }

    /**
     * Layout name as a string, returned alongside the resource id above.
     */
    @Override
    protected String getLayoutString() {
        return "fragment_ads";
    }
}
