/*
 * Shows the conversation list, with paged loading, a selection-and-delete mode, a search overlay,
 * ad views and a bar asking the user to make the app the default SMS app. Loading starts in
 * serviceReady through startLoad, which either asks serviceData to load or broadcasts
 * REQUEST_DATA. Results come back as DataThread events on the main thread, and onDataEvent hands
 * each one to a method such as startAdd, startUpdate or startIncomming. All of these, along with
 * several background threads, change the shared arrConversation, where a null row stands for the
 * load-more placeholder. onCreated builds the list before the first onResume runs setup, and setup
 * attaches the scroll listener that reads the list's layout manager.
 */
package com.zalrarex.messenger.sms.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindAnim;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.ThreadAdapter;
import com.zalrarex.messenger.sms.data.MmsSmsData;
import com.zalrarex.messenger.sms.inf.AnymousInterfaceClick;
import com.zalrarex.messenger.sms.inf.LoadmoreListener;
import com.zalrarex.messenger.sms.model.DataThread;
import com.zalrarex.messenger.sms.service.ServiceData;
import com.zalrarex.messenger.sms.ui.base.BaseActivity;
import com.zalrarex.messenger.sms.ui.fragment.SearchFragment;
import com.zalrarex.messenger.sms.ultils.AdsUtils;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.ultils.MmsSmsUltils;
import com.zalrarex.messenger.sms.ultils.PermissionManager;
import com.zalrarex.messenger.sms.view.ActionDeleteBottom;
import com.zalrarex.messenger.sms.view.ActionDeleteTop;
import com.zalrarex.messenger.sms.view.CreateStyle;
import com.zalrarex.messenger.sms.view.CustomToast;
import com.zalrarex.messenger.sms.view.MenuView;
import com.zalrarex.messenger.sms.view.thread.ThreadHelper;
import com.runstronger.build.Wallpaper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Passes itself twice to the ThreadAdapter constructor in setUpList, and receives row clicks, long
 * clicks and load-more requests through the two interfaces.
 */
public class InboxActivity extends BaseActivity implements AnymousInterfaceClick, LoadmoreListener {

    /**
     * The two enter animations play when actionDelete shows the delete bars, and the two hide
     * animations play when it removes them.
     */
    @BindAnim(R.anim.trans_delete)
    Animation animStartdelete;

    @BindAnim(R.anim.trans_delete_bottom)
    Animation animStartDeleteBottom;

    @BindAnim(R.anim.trans_delete_hide)
    Animation animClearDelete;

    @BindAnim(R.anim.trans_delete_hide_bottom)
    Animation animClearDeleteBottom;

    /**
     * True while rows are being selected for deletion. onLongClick sets it, startDelete and
     * clearCheck clear it, and onClick and onBackPressed read it to choose their behaviour. Being
     * static, its value outlives this instance.
     */
    public static boolean START_CHECK_DELETE = false;
    public static boolean IS_UPDATE = false;

    @BindView(R.id.del_top)
    ActionDeleteTop deleteTop;

    @BindView(R.id.del_bottom)
    ActionDeleteBottom deleteBottom;

    @BindView(R.id.drLayout)
    DrawerLayout drLayout;

    /**
     * The top and bottom delete containers, which actionDelete shows, animates and hides together.
     */
    @BindView(R.id.v_del)
    RelativeLayout v_del;

    @BindView(R.id.contaier_rl_inbox_del)
    RelativeLayout b_del;

    @BindView(R.id.rContainer)
    RelativeLayout rContainer;

    /**
     * The native ad views are filled by adsUtils.buildNativeApp and then coloured by
     * setupStyleAds.
     */
    @BindView(R.id.ads_container)
    RelativeLayout ads_container;

    @BindView(R.id.imgIconAds)
    ImageView imgIconAds;

    @BindView(R.id.tvBodyAds)
    TextView tvBodyAds;
    @BindView(R.id.tvNameApp)
    TextView tvNameApp;
    @BindView(R.id.ads_home_nativeInstallAds)
    NativeAppInstallAdView ads_home_nativeInstallAds;

    /**
     * Becomes visible only once startAnimAds has loaded a gif into it. A click on it shows the
     * interstitial, hides it again and schedules the next gif.
     */
    @BindView(R.id.toolbar_ads)
    ImageView toolbar_ads;

    /**
     * Outer scroll view: its scroll events hide or show the banner and trigger onLoadMore, because
     * the list's own nested scrolling is turned off.
     */
    @BindView(R.id.mNested)
    NestedScrollView mNested;


    /**
     * The side drawer, built in onCreated with the ad gif list and restyled in onThemeChange.
     */
    MenuView menuView;
    @BindView(R.id.rListThread)
    RecyclerView rListThread;
    ThreadAdapter threadAdapter;
    Dialog dialog;
    @BindView(R.id.fr_Main)
    FrameLayout fr_Main;
    /**
     * Created once and reused each time switchSearch shows the search overlay.
     */
    SearchFragment searchFragment = new SearchFragment();
    /**
     * Makes onResume run setup, checkTheme and startAnimAds on the first resume only.
     */
    boolean isCreate = true;
    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.fr_Main_load)
    FrameLayout fr_loading;

    /**
     * Rows behind the adapter. A null entry is the load-more placeholder added by onLoadMore and
     * removed by startAdd. Event handlers on the main thread and background threads all change
     * this list.
     */
    public ArrayList<com.zalrarex.messenger.sms.model.Thread> arrConversation = new ArrayList<>();
    /**
     * Start index of the next page in serviceData.listAllThread. startAdd sets it to the row
     * count, so after a first page of 15 the next request is subList(15, 30).
     */
    int offset = 0;
    /**
     * Index of the row last opened, recorded by onClick's background thread and used once by the
     * DATA_DRAFT branch. The value -1 means no row is remembered.
     */
    int prePositionClick = -1;

    /**
     * Stops repeated load-more calls while a page is pending. The scroll listener sets it after
     * onLoadMore, and startAdd clears it when the page arrives.
     */
    boolean isLoadData = false;
    private AdsUtils adsUtils;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;


    /**
     * Static, so it is shared by every instance. startHandler replaces both the handler and the
     * runnable each time it runs.
     */
    private static Handler handlerShowAds;
    private static Runnable runnableShowAds;
    /**
     * Drawable ids filled by addDataGif. MenuView receives the list and startAnimAds picks from
     * it.
     */
    private ArrayList<Integer> arrAdsGif = new ArrayList<>();

    private int[] arrTimeHandler = {1, 5, 10, 20, 30};

    /**
     * Bound to the main looper. startRemoveThread and startUpdate post adapter work through it,
     * and actionDelete uses it for its delayed steps.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Page size for onLoadMore.
     */
    int limit = 15;

    /**
     * Bottom bar asking the user to become the default SMS app, created in addAdView. onResume
     * reads it on every resume, which works on the first resume only because setup runs before
     * that read.
     */
    private View view_set_default;


    @Override
    protected String getLayout() {
        return "activity_inbox";
    }

    @Override
    protected void onCreated() {

        // A failure in Wallpaper.Init is only logged, so the inbox still opens.
        try {
            Wallpaper.Init(this);
        } catch (Exception e) {
            Log.e("eeeeeeeeeeeeee", e.toString());
        }
        title.setText("Messenger");
        // The gif ids must be filled before MenuView is built, since the menu receives this list.
        addDataGif();
        menuView = new MenuView(this, arrAdsGif);
        menuView.setDrawer(drLayout, this);
        menuView.setLayoutParams(new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT,
                DrawerLayout.LayoutParams.MATCH_PARENT, Gravity.START));
        drLayout.addView(menuView);
        // Builds the adapter here, before any data event or setup can touch it.
        setUpList();
    }

    /**
     * addAdView must run first so that the view with id adView exists, whether created there or
     * moved, before findViewById hands it to the banner builder. The scroll listener is attached
     * last, after the ad views it toggles have been found.
     */
    private void setup() {
        addAdView();
        adsUtils = new AdsUtils(this);
        mAdView = findViewById(R.id.adView);
        adsUtils.buildAdBanner(mAdView);

        mInterstitialAd = new InterstitialAd(this);
        adsUtils.buildAdsInterstitiAd(mInterstitialAd);
        adsUtils.buildNativeApp(this, ads_home_nativeInstallAds, imgIconAds, tvNameApp, tvBodyAds);
        setupStyleAds();
        setListener();
    }

    private void addDataGif() {

        arrAdsGif.add(R.drawable.ads1);
        arrAdsGif.add(R.drawable.ads2);
        arrAdsGif.add(R.drawable.ads3);
        arrAdsGif.add(R.drawable.ads4);
        arrAdsGif.add(R.drawable.ads5);
    }


    /**
     * Adds the default-app bar at the bottom of the container, with id pick_default_layout, and
     * places the banner ABOVE that id. When theme_path is non-empty and does not contain "null",
     * only an adView already present in the layout is moved. Otherwise a new AdView with id adView
     * is created and added.
     */
    private void addAdView() {

        Log.e("themepath:", App.self().theme_path);
        view_set_default = LayoutInflater.from(this).inflate(R.layout.layout_set_default, null);
        view_set_default.setId(R.id.pick_default_layout);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view_set_default.setLayoutParams(layoutParam);


        view_set_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On versions below KitKat the click does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    PermissionManager.getIntance().askForDefaultSmsApp(InboxActivity.this);
                }

            }
        });

        RelativeLayout layout = findViewById(R.id.container_rl_inbox_botom);
        layout.addView(view_set_default);

        RelativeLayout.LayoutParams bannerParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerParams1.addRule(RelativeLayout.ABOVE, R.id.pick_default_layout);


        if (!App.self().theme_path.contains("null") && !App.self().theme_path.isEmpty()) {
            if (findViewById(R.id.adView) != null) {
                findViewById(R.id.adView).setLayoutParams(bannerParams1);
            }
        } else {

            AdView adView = new AdView(this);
            adView.setId(R.id.adView);
            adView.setLayoutParams(bannerParams1);
            layout.addView(adView);
        }

    }

    /**
     * Scrolling up (oldScrollY greater than scrollY) hides the banner, and scrolling down shows it
     * again. A load is requested only while moving down at the bottom, where the limit is the last
     * child's height minus the view height: for a child 3000 high in a view 1200 high, that means
     * scrollY of 1800 or more. The item check must also pass, for example first visible 0 plus 15
     * children against 15 items. isLoadData blocks a second request until startAdd clears it.
     */
    private void setListener() {
        mNested.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (mAdView != null) {
                    if (oldScrollY > scrollY) {
                        mAdView.setVisibility(View.GONE);
                    } else {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }


                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {
                        int visibleItemCount =
                                rListThread.getLayoutManager().getChildCount();
                        int totalItemCount =
                                rListThread.getLayoutManager().getItemCount();
                        int pastVisiblesItems = ((LinearLayoutManager) rListThread.getLayoutManager())
                                .findFirstVisibleItemPosition();
                        if (!isLoadData&&(visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            onLoadMore();
                            isLoadData = true;
                        }
                    }
                }

            }
        });
    }

    /**
     * Colours the native ad from the "unread" entry of the "item_thread" style. Any failure, such
     * as a missing key or an unparseable colour, replaces all three colours with the fixed
     * fallbacks, including any that had already parsed.
     */
    private void setupStyleAds() {
        String background;
        String titleColor;
        String textColor;

        int bg;
        int titleC;
        int textC;
        try {
            JSONObject jsonObject = new CreateStyle("item_thread").getInnerObject("unread");
            background = jsonObject.getString("background");
            titleColor = jsonObject.getString("titleColor");
            textColor = jsonObject.getString("textColor");

            bg = Color.parseColor(background);
            titleC = Color.parseColor(titleColor);
            textC = Color.parseColor(textColor);

        } catch (Exception e) {
            Log.e("errrrrrr", "set up style ads" + e.toString());
            bg = Color.parseColor("#007bd2f9");
            titleC = Color.parseColor("#5A7CFC");
            textC = Color.parseColor("#434341");
        }

        ads_container.setBackgroundColor(bg);
        tvNameApp.setTextColor(titleC);
        tvBodyAds.setTextColor(textC);


    }

    /**
     * Both branches do the same thing: build a new Handler on the calling thread's looper, which
     * is the main thread when called from the toolbar click, and a runnable that shows a gif after
     * 1000 * 60 * 1 = 60000 ms.
     */
    private void startHandler() {
        if (handlerShowAds == null) {
            handlerShowAds = new Handler();
            runnableShowAds = new Runnable() {
                @Override
                public void run() {
                    startAnimAds();
                    handlerShowAds.removeCallbacks(runnableShowAds);
                }
            };
            new Random();
            long time = 1000 * 60 * 1;
            handlerShowAds.postDelayed(runnableShowAds, time);
        } else {
            handlerShowAds = new Handler();
            runnableShowAds = new Runnable() {
                @Override
                public void run() {
                    startAnimAds();
                    handlerShowAds.removeCallbacks(runnableShowAds);
                }
            };
            new Random();
            long time = 1000 * 60 * 1;
            handlerShowAds.postDelayed(runnableShowAds, time);
        }


    }

    /**
     * Loads a random drawable from arrAdsGif into toolbar_ads with Glide. The image becomes
     * visible only in onResourceReady. Returning false from both callbacks lets Glide set the
     * drawable or handle the error itself.
     */
    private void startAnimAds() {
        Log.e("START ANIMATION", "RUNNNNNNNNNNNNNNNNNNNNNNN");

        try {
            Random random = new Random();
            // With the five drawables from addDataGif this is nextInt(5), giving 0 to 4. The
            // range check resets any other value to 0, and the catch covers an empty list.
            int i = random.nextInt(arrAdsGif.size());
            if (i < 0 || i >= arrAdsGif.size()) {
                i = 0;
            }
            Glide.with(this).load(arrAdsGif.get(i)).listener(new RequestListener<Integer, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    toolbar_ads.setVisibility(View.VISIBLE);
                    return false;
                }
            }).into(toolbar_ads);


        } catch (Exception e) {

            Log.e("ERROR LOAD ADS: ", e.toString());


        }


    }

    /**
     * The dialog is built once and reused. Cancelling it closes the activity. Refresh calls
     * startLoad again, which asks for permission again if it is still missing, and a second
     * refusal comes back here through onRequestPermissionsResult.
     */
    private void showDialogError() {
        if (dialog != null) {
            dialog.show();
        } else {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_error_per);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoad();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * Shows the loading overlay first, and startAdd hides it when rows arrive. With read
     * permission, a first load goes through serviceData.startGetData, while already-loaded data is
     * requested by broadcast. Without permission, on M and above it requests with code 12, and
     * below M nothing further happens.
     */
    private void startLoad() {
        changeMode(0);
        if (PermissionManager.getIntance().hasReadSms()) {
            if (!ServiceData.isThreadLoaded) {
                if (serviceData != null) {
                    serviceData.startGetData();
                }
            } else {
                Intent intent = new Intent(ServiceData.REQUEST_DATA);
                sendBroadcast(intent);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(PermissionManager.perReq, 12);
            }
        }
    }

    /**
     * 0 shows the loading overlay and 1 hides it. Other values change nothing.
     */
    private void changeMode(int type) {
        switch (type) {
            case 0:

                fr_loading.setVisibility(View.VISIBLE);

                break;
            case 1:
                fr_loading.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Nested scrolling is turned off so the outer NestedScrollView does the scrolling.
     * Auto-measure together with setHasFixedSize(false) lets the list take its full content height
     * inside that view.
     */
    private void setUpList() {
        Log.e("checked", "set up list ");
        arrConversation.clear();
        threadAdapter = null;
        rListThread.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rListThread.setHasFixedSize(false);
        rListThread.setLayoutManager(linearLayoutManager);
        threadAdapter = new ThreadAdapter(arrConversation, this, rListThread, this);
        rListThread.setAdapter(threadAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 12 pairs this result with the request in startLoad: granted leads back to
        // startLoad, refused to the error dialog.
        if (requestCode == 12) {
            if (PermissionManager.getIntance().hasReadSms()) {
                startLoad();
            } else {
                showDialogError();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isCreate) {
            setup();
            checkTheme();
            startAnimAds();
            isCreate = false;
        }


        // Checked on every resume because the default SMS app can change while this screen is in
        // the background.
        if (PermissionManager.getIntance().isDefaultSmsApp()) {
            view_set_default.setVisibility(View.GONE);
        } else {
            view_set_default.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled, with the same default-app check that onResume makes.
        if (requestCode == 1) {
            if (PermissionManager.getIntance().isDefaultSmsApp()) {
                view_set_default.setVisibility(View.GONE);
            } else {
                view_set_default.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the same REQUEST_DATA broadcast that startLoad uses when threads are already loaded.
     */
    public void updateThread() {
        Intent intent = new Intent(ServiceData.REQUEST_DATA);
        sendBroadcast(intent);
    }

    /**
     * Runs on the main thread (ThreadMode.MAIN) and hands each event type to its handler. Only
     * some branches check the payload: DATA_THREAD and UPDATE_THREAD cast data[0] directly, and
     * REMOVE_THREAD reads it as a thread id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(final DataThread dataThread) {
        Log.e("checked", "onevent: " + dataThread.type);
        switch (dataThread.type) {
            case DATA_NEW:
                if (dataThread.data != null) {
                    startUpdateNews((com.zalrarex.messenger.sms.model.Thread) dataThread.data[0]);
                }
                break;
            case DATA_THREAD:
                startAdd((List<com.zalrarex.messenger.sms.model.Thread>) dataThread.data[0]);
                break;
            case UPDATE_THREAD:
                startUpdate((ArrayList<com.zalrarex.messenger.sms.model.Thread>) dataThread.data[0]);
                break;
            case INCOMING_SMS:
                if (dataThread.data[0] != null) {
                    startIncomming((com.zalrarex.messenger.sms.model.Thread) dataThread.data[0]);
                }
                break;
            case ACTION_DEL:
                startDelete();
                break;
            case ACTION_CANCEL_DEL:
                clearCheck();
                break;
            case ACTION_READ_ALL:
                startReadAll();
                break;
            case ACTION_SEARCH_DONE:
                // Runs the search only while the fragment is showing, using the key it has built
                // up.
                if (searchFragment != null && searchFragment.isVisible()) {
                    Log.e("startSearch", "runnn" + searchFragment.keyBuilder.toString());
                    searchFragment.startSearch(searchFragment.keyBuilder.toString());
                }
                break;
            case REMOVE_THREAD:
                startRemoveThread((int) dataThread.data[0]);
                break;

            case DATA_DRAFT:
                com.zalrarex.messenger.sms.model.Thread draftThread = (com.zalrarex.messenger.sms.model.Thread) dataThread.data[0];

                if (draftThread == null) {
                    return;
                }
                // With no remembered position, any row with the draft's id is removed and the
                // draft goes to the top. For a draft id found at index 3, index 3 is removed and
                // the draft is inserted at 0. The service is then told with position -1.
                if (prePositionClick == -1) {
                    if (draftThread != null) {
                        int posRM=-1;
                        for (int i=0;i<arrConversation.size();i++) {
                            if(arrConversation.get(i).id==draftThread.id){
                                posRM=i;
                                break;
                            }
                        }
                        if(posRM!=-1) {
                            arrConversation.remove(posRM);

                            if (threadAdapter != null) {
                                threadAdapter.notifyItemRemoved(posRM);
                            }
                        }
                        arrConversation.add(0,draftThread);
                        if(threadAdapter!=null){
                            threadAdapter.notifyItemInserted(0);
                        }
                        if (serviceData != null) {
                            serviceData.updateDraft(-1,draftThread);
                        }
                    }

                } else {


                    // With a remembered position, the row at that index (the conversation opened
                    // from it) is removed before the draft thread goes to the top. The position is
                    // used once: later rows may have moved, so later drafts are found by id.
                    arrConversation.remove(prePositionClick);
                    if (threadAdapter != null) {
                        threadAdapter.notifyItemRemoved(prePositionClick);

                    }

                    arrConversation.add(0,draftThread);
                    if(threadAdapter!=null){
                        threadAdapter.notifyItemInserted(0);
                    }

                    // The service is told twice: first with the remembered position, then with -1
                    // as in the other branch.
                    if (serviceData != null) {
                        serviceData.updateDraft(prePositionClick,draftThread);
                    }
                    if (serviceData != null) {
                        serviceData.updateDraft(-1,draftThread);
                    }
                    prePositionClick = -1;

                }
                break;
            case DATA_REPLY:
                // Rows are replaced in place, keeping their positions. Null rows are skipped, and
                // the return stops at the first matching id.
                if (dataThread.data == null || !(dataThread.data[0] instanceof com.zalrarex.messenger.sms.model.Thread)) {
                    return;
                }

                com.zalrarex.messenger.sms.model.Thread thread = (com.zalrarex.messenger.sms.model.Thread) dataThread.data[0];

                for (int i = 0; i < arrConversation.size(); i++) {
                    if (arrConversation.get(i) == null) {
                        continue;
                    }

                    if (thread.id == arrConversation.get(i).id) {
                        arrConversation.set(i, thread);
                        if (threadAdapter != null) {
                            threadAdapter.notifyItemChanged(i);
                        }
                        return;
                    }
                }
                break;
        }
    }

    /**
     * The list changes at once, while adapter notifications go through hanUi posts in the same
     * order, removal before insertion. For an id found at index 4, the row is removed from 4 and
     * the new copy is inserted at 0.
     */
    @WorkerThread
    private void startUpdateNews(com.zalrarex.messenger.sms.model.Thread thread) {
        int pos = -1;

        for (int i = 0; i < arrConversation.size(); i++) {
            if (thread.id == arrConversation.get(i).id) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            arrConversation.remove(pos);
            if (threadAdapter != null) {
                int position = pos;
                hanUi.post(new Runnable() {
                    @Override
                    public void run() {
                        threadAdapter.notifyItemRemoved(position);
                    }
                });

            }
        }

        arrConversation.add(0, thread);
        hanUi.post(new Runnable() {
            @Override
            public void run() {
                if (threadAdapter != null) {
                    threadAdapter.notifyItemInserted(0);
                }
            }
        });

    }

    /**
     * Loading starts only after the base activity reports the service ready, since startLoad uses
     * serviceData.
     */
    @Override
    protected void serviceReady() {
        Log.e("service ready", "RUnnnnn");
        startLoad();
    }

    @OnClick({R.id.toolbar_menu, R.id.toolbar_new, R.id.frMain_search, R.id.toolbar_ads})
    public void onToolbarClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_menu:
                drLayout.openDrawer(Gravity.START);
                break;
            case R.id.toolbar_new:
                startActivity(new Intent(this, NewActivity.class));
                overridePendingTransition(R.anim.slideup, R.anim.slidedown);
                break;
            case R.id.frMain_search:
                switchSearch();
                break;

            // Shows the interstitial and hides the gif, then starts the one-minute timer that
            // brings a new gif back.
            case R.id.toolbar_ads:
                adsUtils.showAdsInterstitiaAd(mInterstitialAd);
                toolbar_ads.setVisibility(View.GONE);
                startHandler();
                break;
        }
    }

    /**
     * Runs only while fewer rows are shown than MmsSmsData reports. A null placeholder row is
     * added first, and the page is then chosen on a background thread and posted as a DATA_THREAD
     * event, which startAdd receives. For example, with 40 threads and offset 30, 30 + 15 >= 40,
     * so the tail subList(30, 40) is sent. With offset 0 it sends subList(0, 15).
     */
    @Override
    public void onLoadMore() {
        Log.e("loadMore", "--->" + arrConversation.size() + "/" + serviceData.listAllThread.size());
        if (arrConversation.size() < MmsSmsData.getIntance().getCountOfthread()) {
            arrConversation.add(null);
            final int placeholder = arrConversation.size() - 1;
            hanUi.post(new Runnable() {
                @Override
                public void run() {
                    threadAdapter.notifyItemInserted(placeholder);
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (serviceData != null) {
                        if (offset + limit >= serviceData.listAllThread.size()) {
                            if (ServiceData.isThreadLoaded) {
                                EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.DATA_THREAD, serviceData.listAllThread.subList(offset, serviceData.listAllThread.size())));
                            } else {
                                // wait until the service has finished loading all threads, then retry
                                boolean next = true;
                                while (next) {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // the placeholder is already there, so the page is posted here
                                    if (ServiceData.isThreadLoaded) {
                                        EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.DATA_THREAD, serviceData.listAllThread.subList(offset, Math.min(offset + limit, serviceData.listAllThread.size()))));
                                        next = false;
                                    }
                                }
                            }

                        } else {
                            EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.DATA_THREAD, serviceData.listAllThread.subList(offset, offset + limit)));
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Shows the overlay frame and puts the search fragment into it on each call. searchBack only
     * hides the frame.
     */
    private void switchSearch() {
        Log.e("switch search:", "RUNNNN");
        Helper.makeTrasition(fr_Main.getRootView());
        fr_Main.setVisibility(View.VISIBLE);

        getSupportFragmentManager().beginTransaction().replace(R.id.fr_Main, searchFragment).commit();

    }


    @Override
    public void onClick(final View view, final int position) {

        // Out-of-range positions and the null placeholder row are ignored.
        if (position < 0 || position >= arrConversation.size()) {
            return;
        }
        final com.zalrarex.messenger.sms.model.Thread thread = arrConversation.get(position);
        if (thread == null) return;
        // In selection mode a click toggles the row's check and updates both delete bars.
        // Otherwise the conversation opens, and a background thread cancels its notification by
        // thread id, marks it read if unread, refreshes the row and remembers the position for the
        // DATA_DRAFT event.
        if (START_CHECK_DELETE) {
            thread.isCheck = !thread.isCheck;
            deleteTop.updateSelect(thread.isCheck);
            deleteBottom.updateUI(deleteTop.count);
            threadAdapter.notifyItemChanged(position);
        } else {

            startDetail(thread);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    serviceData.notificationManager.cancel(thread.id);
                    if (thread.read == 0) {
                        thread.read = 1;
                        if (serviceData != null) {
                            serviceData.makeRead(position);
                        }
                    }
                    hanUi.post(new Runnable() {
                        @Override
                        public void run() {
                            threadAdapter.notifyItemChanged(position);
                        }
                    });
                    prePositionClick = position;


                }
            }).start();

        }

    }

    /**
     * Enters selection mode with the pressed row checked, slides in the delete bars and switches
     * the adapter to check display.
     */
    @Override
    public void onLongClick(View view, int position) {
        Log.e("onlongpress", "run");
        START_CHECK_DELETE = true;
        deleteTop.updateSelect(true);
        deleteBottom.updateUI(deleteTop.count);
        arrConversation.get(position).isCheck = true;

        threadAdapter.notifyItemChanged(position);

        actionDelete(true);
        threadAdapter.notifyCheck(true);
    }

    /**
     * Both click kinds forward the row at pos with the given type to Helper.sendData.
     */
    @Override
    public void onClickAnymous(String type, int pos) {
        Helper.getIntance().sendData(type, arrConversation.get(pos), null, true);
    }

    @Override
    public void onLongClickAnymous(String type, int pos) {
        Helper.getIntance().sendData(type, arrConversation.get(pos), null, true);
    }

    @Override
    protected void onAnymous(String extraAnymous) {

    }

    /**
     * Marks the thread deleted at once, then searches for it on a background thread. Only the
     * first row with the id is removed; its removal is announced through the main-looper handler
     * and its index is passed to serviceData.removeThread.
     */
    private void startRemoveThread(final int idThread) {

        MmsSmsUltils.getIntance().markDeleteThread(idThread);

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < arrConversation.size(); i++) {
                    if (arrConversation.get(i).id == idThread) {
                        arrConversation.remove(i);
                        final int position = i;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                threadAdapter.notifyItemRemoved(position);
                            }
                        });
                        if (serviceData != null) {
                            serviceData.removeThread(i);
                        }
                        break;
                    }
                }

            }
        }).start();


    }


    /**
     * Passes the thread to DetailActivity as a Serializable extra under "thread".
     */
    private void startDetail(com.zalrarex.messenger.sms.model.Thread thread) {
        if (thread == null) {
            return;
        }
        Intent intent = new Intent(this, DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("thread", thread);
        intent.putExtras(bundle);

        startActivity(intent);
        overridePendingTransition(R.anim.slideup, R.anim.slidedown);
    }

    /**
     * Rows are scanned from the end so that removing a later row does not shift an earlier one:
     * with rows 2 and 5 checked, 5 is removed first, then 2. Each index also goes to
     * serviceData.deleteData. The adapter reset and the toast follow at once, without waiting for
     * the background loop.
     */
    public void startDelete() {
        actionDelete(false);
        START_CHECK_DELETE = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = arrConversation.size() - 1; i >= 0; i--) {
                    // the load-more placeholder is a null row
                    if (arrConversation.get(i) != null && arrConversation.get(i).isCheck) {
                        MmsSmsUltils.getIntance().markDeleteThread(arrConversation.get(i).id);
                        if (serviceData != null) {
                            serviceData.deleteData(i);
                        }
                        final int position = i;
                        // the list changes on the main thread, in step with the adapter
                        hanUi.post(new Runnable() {
                            @Override
                            public void run() {
                                arrConversation.remove(position);
                                threadAdapter.notifyItemRemoved(position);
                            }
                        });
                    }
                }
            }
        }).start();

        threadAdapter.notifyCheck(false);
        deleteTop.resetSelect();
        CustomToast.getIntance().make(getString(R.string.success_delete));
    }

    /**
     * The UI leaves selection mode first, and the check flags on the rows are then cleared on a
     * background thread.
     */
    public void clearCheck() {
        actionDelete(false);
        START_CHECK_DELETE = false;
        threadAdapter.notifyCheck(false);
        deleteTop.resetSelect();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < arrConversation.size(); i++) {
                    arrConversation.get(i).isCheck = false;
                }
            }
        }).start();
    }

    /**
     * After 500 ms the animations are cleared. When hiding, the views become GONE only at that
     * point, so the exit animation plays while they are still visible.
     */
    private void actionDelete(final boolean isVisible) {
        if (isVisible) {
            v_del.setVisibility(View.VISIBLE);
            v_del.startAnimation(animStartdelete);
            b_del.setVisibility(View.VISIBLE);
            b_del.startAnimation(animStartDeleteBottom);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v_del.clearAnimation();
                    b_del.clearAnimation();
                }
            }, 500);
        } else {
            v_del.startAnimation(animClearDelete);
            b_del.startAnimation(animClearDeleteBottom);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v_del.setVisibility(View.GONE);
                    v_del.clearAnimation();
                    b_del.setVisibility(View.GONE);
                    b_del.clearAnimation();
                    rContainer.clearFocus();
                }
            }, 500);
        }
    }

    /**
     * Moves the incoming thread to the top, replacing any existing row with the same id. The list
     * changes on the main thread, each change with its notify.
     */
    public void startIncomming(final com.zalrarex.messenger.sms.model.Thread data) {
        if (data == null) {
            return;
        }

        hanUi.post(new Runnable() {
            @Override
            public void run() {
                // For example, a match at index 6 is removed there and the thread is added at 0,
                // which moves the rows above it down by one.
                int index = -1;
                for (int i = 0; i < arrConversation.size(); i++) {
                    if (arrConversation.get(i) != null && data.id == arrConversation.get(i).id) {
                        index = i;
                        break;
                    }
                }

                if (index != -1) {
                    arrConversation.remove(index);
                    threadAdapter.notifyItemRemoved(index);
                }

                arrConversation.add(0, data);
                threadAdapter.notifyItemInserted(0);
            }
        });

    }

    /**
     * Treats the last row as the placeholder and removes it whenever the list is not empty. For
     * example, with 15 rows plus the placeholder, index 15 is removed, 15 new rows are inserted
     * from 15, and offset becomes 30. On the first load the list is empty, so nothing is removed.
     * The loading overlay is hidden at the end.
     */
    public void startAdd(List<com.zalrarex.messenger.sms.model.Thread> list) {
        if (list == null) {
            return;
        }
        if (arrConversation.size() > 0) {
            arrConversation.remove(arrConversation.size() - 1);
            threadAdapter.notifyItemRemoved(arrConversation.size());
        }

        int count = arrConversation.size();
        arrConversation.addAll(list);

        if (threadAdapter != null) {
            threadAdapter.notifyItemRangeInserted(count, list.size());
            isLoadData = false;
        }
        offset = arrConversation.size();

        changeMode(1);
    }

    /**
     * Updates are applied only when a row is present. serviceData.updateData runs for every item,
     * whether or not it matched a row. The list changes on the main thread, each change with its
     * notify.
     */
    private void startUpdate(final ArrayList<com.zalrarex.messenger.sms.model.Thread> data) {
        if (data == null) {
            return;
        }
        // Nothing is applied while the list is empty.
        if (arrConversation.size() > 0) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < data.size() ; i++) {
                        int pos = -1;
                        for (int j = 0; j < arrConversation.size() ; j++) {
                            if (arrConversation.get(j) == null) {
                                continue;
                            }
                            if (data.get(i).id == arrConversation.get(j).id) {
                                pos = j;
                                break;
                            }
                        }

                        if (serviceData != null) {
                            serviceData.updateData(data.get(i));
                        }

                        if (pos >= 0) {

                            // A matched row moves to the top when the new date is later or the
                            // snippet differs, ignoring case. For example, a row at index 5 with a
                            // newer date is removed at 5 and inserted at 0. Unchanged rows stay
                            // where they are.
                            if (data.get(i).date > arrConversation.get(pos).date || !data.get(i).snippet.equalsIgnoreCase(arrConversation.get(pos).snippet)) {
                                arrConversation.remove(pos);
                                threadAdapter.notifyItemRemoved(pos);
                                arrConversation.add(0, data.get(i));
                                threadAdapter.notifyItemInserted(0);
                            }

                        } else {
                            arrConversation.add(0, data.get(i));
                            threadAdapter.notifyItemInserted(0);
                        }

                    }
                }
            });


        }
    }


    /**
     * Leaves selection mode, then on a background thread marks each unread row read and refreshes
     * only those rows. The service marks all threads read without waiting for that loop.
     */
    private void startReadAll() {

        clearCheck();
        CustomToast.getIntance().make("Success!");
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < arrConversation.size(); i++) {
                    if (arrConversation.get(i).read != 1) {
                        arrConversation.get(i).read = 1;
                        final int position = i;
                        hanUi.post(new Runnable() {
                            @Override
                            public void run() {
                                threadAdapter.notifyItemChanged(position);
                            }
                        });
                    }
                }

            }
        }).start();
        if (serviceData != null) {
            serviceData.makeReadAll();
        }
    }


    /**
     * Gives the adapter a fresh ThreadHelper and restyles the menu, then asks Helper to restart
     * this activity with clear top.
     */
    @Override
    protected void onThemeChange() {
        super.onThemeChange();
        if (threadAdapter != null) {
            threadAdapter.threadHelper = new ThreadHelper();
        }

        if (menuView != null) {
            menuView.loadStyle();
        }

        Helper.getIntance().startClearTop(this, InboxActivity.class);

    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode, then closes the search overlay, and only then
        // finishes: the whole task on Jelly Bean and above, or just this activity on older
        // versions.
        if (START_CHECK_DELETE) {
            clearCheck();
        } else if (fr_Main.getVisibility() == View.VISIBLE) {
            searchBack();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                finishAffinity();
            } else {
                finish();
            }

        }
    }

    /**
     * Only hides the overlay frame. The search fragment stays attached, and switchSearch replaces
     * it on the next open.
     */
    public void searchBack() {
        Log.e("switch search:", "RUNNNN");
        Helper.makeTrasition(fr_Main.getRootView());
        fr_Main.setVisibility(View.GONE);

    }
}
