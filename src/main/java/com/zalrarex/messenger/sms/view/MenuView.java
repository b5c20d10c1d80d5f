/*
 * Builds the settings panel shown in the navigation drawer. It inflates layout_setting, binds its
 * rows, styles the header from theme values on App.self(), and wires the click handlers. It then
 * syncs the toggle icons and the dimming of locked rows through updateUi. A tap does one of three
 * things: it flips a flag on App.self() and saves it with overridSetting, it starts
 * SettingActivity or ThemeActivity, or, while ShareUltils reports a lock, it calls Helper.showRate
 * with a type string. An OnUnlock event from EventBus refreshes the panel and opens the settings
 * screen for its type. setDrawer must run before any row is tapped, because the shared handler
 * closes the drawer through drLayout and the quick-reply dialog uses inboxActivity.
 */
package com.zalrarex.messenger.sms.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.InterstitialAd;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.inf.OnUnlock;
import com.zalrarex.messenger.sms.service.NotifService;
import com.zalrarex.messenger.sms.ui.activity.InboxActivity;
import com.zalrarex.messenger.sms.ui.activity.SettingActivity;
import com.zalrarex.messenger.sms.ui.activity.ThemeActivity;
import com.zalrarex.messenger.sms.ultils.AdsUtils;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.ultils.PermissionManager;
import com.zalrarex.messenger.sms.ultils.RingtoneContans;
import com.zalrarex.messenger.sms.ultils.ShareUltils;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuView extends FrameLayout {

    LinearLayout ll_setting_list;
    DrawerLayout drLayout;
    ImageView i_vibartor, i_enable_sound, i_quickreply, my_im;
    InboxActivity inboxActivity;
    LinearLayout s_notif, s_quickreply;
    View view;
    TextView tv_welcome, my_phone;
    /**
     * Drawable resource ids of ad gifs. The list starts empty and is replaced only by the list
     * constructor, so menus built from a layout show no gif.
     */
    private ArrayList<Integer> arrAdsGif = new ArrayList<>();
    private ImageView imgAds;
    private AdsUtils adsUtils;
    private InterstitialAd mInterstitialAd;
    /**
     * Supplies the drawer that taps close and the activity used to request notification access;
     * both stay null until this is called.
     */
    public void setDrawer(DrawerLayout layout, InboxActivity inboxActivity) {
        drLayout = layout;
        this.inboxActivity = inboxActivity;
    }

    /**
     * The list is assigned before setUp because onCLick picks a random gif from it during setup.
     */
    public MenuView(@NonNull Context context,ArrayList<Integer> integers) {
        super(context);
        arrAdsGif = integers;
        setUp();
    }

    public MenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public MenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // setUp has already registered this view, and EventBus rejects a second registration of
        // the same subscriber, so the check avoids that on first attach; after a detach it
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registration on attach, so a detached menu receives no OnUnlock events.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * The order matters: findView fills the fields that loadStyle, onCLick and updateUi use, so it
     * must run first.
     */
    private void setUp() {
        if (EventBus.getDefault().isRegistered(this) == false) {
            EventBus.getDefault().register(this);
        }
        // The layout is inflated with no parent and attached by addView below.
        view = LayoutInflater.from(getContext()).inflate(R.layout.layout_setting, null);
        findView();
        loadStyle();
        onCLick();
        addView(view);
        updateUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnlockEvent(final OnUnlock unlock) {
        updateUi();
        switch (unlock.type) {
            case "quick":
                getContext().startActivity(SettingActivity.newActivity(getContext(), "quickreply"));
                break;
            case "notif":
                getContext().startActivity(SettingActivity.newActivity(getContext(), "notif"));
                break;
        }
    }

    /**
     * Public, so callers can re-apply the current theme; the phone image is read from theme_path
     * and falls back to R.drawable.unknow if it fails to load.
     */
    public void loadStyle() {
        Glide.with(getContext()).load(App.self().menu_top).into((ImageView) view.findViewById(R.id.setting_top));
        Glide.with(getContext()).load(App.self().theme_path + "my_phone.png").error(R.drawable.unknow).into(my_im);
        my_phone.setTextColor(App.self().menu_phone);
        tv_welcome.setTextColor(App.self().menu_phone);
    }

    private void onCLick() {
        // A null or empty number hides the phone line; getPhone returns "" when permissions are
        // missing.
        String phone = getPhone();
        if (phone == null || phone.isEmpty()) {
            my_phone.setVisibility(GONE);
        } else {
            my_phone.setText(phone);
            my_phone.setVisibility(VISIBLE);
        }
        // A single listener instance serves every row and dispatches on the view id.
        MenuView.OnClickListener onClickListener = new MenuView.OnClickListener();
        i_quickreply.setOnClickListener(onClickListener);
        s_notif.setOnClickListener(onClickListener);
        s_quickreply.setOnClickListener(onClickListener);
        view.findViewById(R.id.s_ads).setOnClickListener(onClickListener);
        view.findViewById(R.id.s_theme).setOnClickListener(onClickListener);
        view.findViewById(R.id.s_bubble).setOnClickListener(onClickListener);
        view.findViewById(R.id.s_bg).setOnClickListener(onClickListener);
        view.findViewById(R.id.s_sound_type).setOnClickListener(onClickListener);
        view.findViewById(R.id.s_enable_sound).setOnClickListener(onClickListener);
        view.findViewById(R.id.s_vibartor).setOnClickListener(onClickListener);
        // Reset has its own listener, so it neither refreshes the icons nor closes the drawer.
        view.findViewById(R.id.s_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.getIntance().startReset(getContext(), true);
            }
        });
        imgAds = view.findViewById(R.id.imgAds);
        // The interstitial is prepared here but shown only when the s_ads row is tapped.
        adsUtils = new AdsUtils(getContext());
        mInterstitialAd = new InterstitialAd(getContext());
        adsUtils.buildAdsInterstitiAd(mInterstitialAd);
        // A menu built without gifs (from a layout) shows none, since nextInt(0) throws. With 3
        // gifs the index is 0, 1 or 2.
        Random r = new Random();
        if (!arrAdsGif.isEmpty())
        Glide.with(getContext()).load(arrAdsGif.get(r.nextInt(arrAdsGif.size())))
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                        // The ad image becomes visible only once a gif has loaded; returning false
                        // still lets Glide put the resource into the view itself.
                        imgAds.setVisibility(VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide and does not change
                        // imgAds visibility.
                        return false;
                    }
                })
                .into(imgAds);
    }

    private void findView() {
        ll_setting_list = view.findViewById(R.id.setting_list);
        i_vibartor = view.findViewById(R.id.i_vibartor);
        i_enable_sound = view.findViewById(R.id.i_enable_sound);
        i_quickreply = view.findViewById(R.id.i_quickreply);
        s_notif = view.findViewById(R.id.s_notif);
        s_quickreply = view.findViewById(R.id.s_quickreply);
        my_im = view.findViewById(R.id.s_my_im);
        my_phone = view.findViewById(R.id.s_my_phone);
        tv_welcome = view.findViewById(R.id.tv_welcome);
    }


    /**
     * Shared handler for the drawer rows. drLayout must already be set through setDrawer, because
     * every tap except the sound and vibration toggles closes the drawer.
     */
    class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // the sound and vibration toggles keep the drawer open
            boolean closeMenu = true;
            switch (v.getId()) {
                case R.id.i_quickreply:
                    // While locked, the tap only opens the rate prompt with the same type string
                    // that onUnlockEvent later matches, then falls through to close the drawer.
                    if (ShareUltils.getIntance().getLock()) {
                        Helper.getIntance().showRate(getContext(), "quick");
                        break;
                    }
                    // Enabling does not set the flag here; it only asks for notification access.
                    // Disabling stops NotifService, clears the flag and saves it.
                    if (App.self().isEnableQuicReply == false) {
                        showEnableQuickreply();
                    } else {
                        getContext().stopService(new Intent(getContext(), NotifService.class));
                        App.self().isEnableQuicReply = false;
                        App.self().overridSetting();
                    }
                    break;
                case R.id.s_notif:
                    if (ShareUltils.getIntance().getLock()) {
                        Helper.getIntance().showRate(getContext(), "notif");
                        break;
                    }
                    getContext().startActivity(SettingActivity.newActivity(getContext(), "notif"));
                    break;
                case R.id.s_quickreply:
                    if (ShareUltils.getIntance().getLock()) {
                        Helper.getIntance().showRate(getContext(), "quick");
                        break;
                    }
                    getContext().startActivity(SettingActivity.newActivity(getContext(), "quickreply"));
                    break;
                case R.id.s_sound_type:
                    RingtoneContans.showChooseRing(getContext());
                    break;
                case R.id.s_enable_sound:
                // The row and its icon share one case so that either one toggles the same flag.
                case R.id.i_enable_sound:
                    App.self().isSoundEnable = !App.self().isSoundEnable;
                    setChangeImage(i_enable_sound, App.self().isSoundEnable);
                    App.self().overridSetting();
                    closeMenu = false;
                    break;
                case R.id.s_vibartor:
                case R.id.i_vibartor:
                    App.self().isVibartor = !App.self().isVibartor;
                    setChangeImage(i_vibartor, App.self().isVibartor);
                    App.self().overridSetting();
                    closeMenu = false;
                    break;
                case R.id.s_theme:
                    getContext().startActivity(new Intent(getContext(), ThemeActivity.class));
                    break;
                case R.id.s_bg:
                    getContext().startActivity(SettingActivity.newActivity(getContext(), "bg"));
                    break;
                case R.id.s_bubble:
                    getContext().startActivity(SettingActivity.newActivity(getContext(), "bubble"));
                    break;
                case R.id.s_ads:
                    adsUtils.showAdsInterstitiaAd(mInterstitialAd);
                    break;
            }
            // Runs after every tap, locked ones included, so the icons always match the flags on
            // App.self().
            updateUi();
            if (closeMenu)
                drLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * The positive button passes inboxActivity to PermissionManager, so this relies on setDrawer
     * having been called.
     */
    private void showEnableQuickreply() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setMessage("To use getContext() feature you must allow the app to have access to the notification. Do you want to grant getContext() right?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new PermissionManager().askNotificationListener(inboxActivity);
                        alertDialog.dismiss();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Not now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        CustomToast.getIntance().make("getContext() function can not be used when you have not granted a license!");
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Locked rows are drawn at half opacity but stay clickable, and their taps route to showRate.
     */
    private void updateUi() {
        setChangeImage(i_enable_sound, App.self().isSoundEnable);
        setChangeImage(i_vibartor, App.self().isVibartor);
        setChangeImage(i_quickreply, App.self().isEnableQuicReply);
        if(ShareUltils.getIntance().getLock()){
            s_notif.setAlpha(0.5f);
            s_quickreply.setAlpha(0.5f);
        }else {
            s_notif.setAlpha(1.0f);
            s_quickreply.setAlpha(1.0f);

        }
    }


    private void setChangeImage(ImageView imageView, boolean isOn) {
        // Does nothing while the view or either theme icon path is missing, so the call is
        // harmless before a theme is loaded.
        if (imageView == null || App.self().st_on == null || App.self().st_off == null) {
            return;
        }
        if (isOn) {
            // Glide is bound to the application context, not the view's context.
            Glide.with(App.self()).load(App.self().st_on).into(imageView);

        } else {
            Glide.with(App.self()).load(App.self().st_off).into(imageView);
        }
    }


    private String getPhone() {
        TelephonyManager tMgr = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" only when both permissions are denied; otherwise it asks TelephonyManager,
        // whose result may be null, and onCLick handles that case.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return tMgr.getLine1Number();
    }
}
