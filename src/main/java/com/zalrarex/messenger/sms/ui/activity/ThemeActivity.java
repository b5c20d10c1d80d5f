/*
 * Theme browser with a cover slider on top and three tabbed theme lists below. Covers come from
 * the shared SessectionData list when it is already filled. Otherwise they come from a network
 * request that falls back to bundled defaults, and each loaded set is added to that shared list
 * for later visits. On the first resume the slider loop starts, and one second later the three
 * fragments, tab views and page listener are built. Search text is forwarded to whichever fragment
 * is on the current page, and the slider loop is cancelled on back and on destroy.
 */
package com.zalrarex.messenger.sms.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.ViewPagerAdapter;
import com.zalrarex.messenger.sms.adapter.ViewpagerSlide;
import com.zalrarex.messenger.sms.data.SessectionData;
import com.zalrarex.messenger.sms.model.TabModle;
import com.zalrarex.messenger.sms.model.ThemeModel;
import com.zalrarex.messenger.sms.ui.base.BaseSetting;
import com.zalrarex.messenger.sms.ui.fragment.ThemeLocalFragment;
import com.zalrarex.messenger.sms.ui.fragment.ThemeOnlineFragment;
import com.zalrarex.messenger.sms.ui.fragment.ThemeTopchartFragment;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.ultils.ThemeUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ThemeActivity extends BaseSetting implements ViewpagerSlide.OnListener{
    final   String apiGetCover = "https://files.example/cover.json" ;
    @BindView(R.id.tab_theme)
    TabLayout tab_theme;
    @BindView(R.id.viewpage_theme)
    ViewPager viewPager_theme;
    @BindView(R.id.viewpager_slide)
    ViewPager viewpager_slide;
    @BindView(R.id.edt_search)
    EditText edt_search;
    ViewpagerSlide adapterSlide;
    Call callCover;
    /**
     * Runs the slider loop; clearing this handler's queue is how the loop is stopped.
     */
    Handler hanChangeSlide = new Handler();
    ArrayList<ThemeModel> arrCover = new ArrayList<>();
    ViewPagerAdapter viewPagerAdapter;
    ThemeOnlineFragment themeOnlineFragment ;
    ThemeLocalFragment themeLocalFragment;
    ThemeTopchartFragment themeTopchartFragment;


    public static Intent newIntance(Context context) {
        return new Intent(context, ThemeActivity.class);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.activity_theme;
    }

    @Override
    protected void onServiceBinded() {

    }

    @Override
    protected void onCreated() {
        // A non-empty shared list means an earlier load already happened, so no request is sent
        // and the slider gets 48% of the screen width as its height.
        if (SessectionData.getIntance().listCover.size() != 0) {
            viewpager_slide.getLayoutParams().height = (int) (Helper.getIntance().getDisplayMetric().widthPixels * 0.48);
            arrCover.addAll(SessectionData.getIntance().listCover);
            adapterSlide = new ViewpagerSlide(arrCover, this);
            viewpager_slide.setAdapter(adapterSlide);
        } else {
            loadCover();
        }
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // the fragments are built a second after the first resume
                if (viewPagerAdapter == null) return;
                String search  ;
                if(s!=null){
                    search =  s.toString();
                }else{
                    search ="" ;
                }
                // Page indices follow the order the fragments are added in onResume: 0 top charts,
                // 1 online store, 2 local themes.
                switch (viewPager_theme.getCurrentItem()) {

                    case 2:
                        themeLocalFragment.onSearch(search);
                        break;
                    case 0:
                        themeTopchartFragment.onSearch(search);
                        break;
                    case 1:
                        themeOnlineFragment.onSearch(search);
                        break;
                }
            }
        });


    }

    /**
     * OkHttp runs its callbacks off the main thread, so results are posted through this
     * main-looper handler before any view is touched.
     */
    private final Handler hanUi = new Handler(Looper.getMainLooper());

    /**
     * Must run on the main thread. For example, a 1080-pixel-wide screen gives a slider height of
     * (int) 518.4 = 518 pixels. The covers also go into the shared list so the next ThemeActivity
     * skips the request, and the slide loop is restarted for the new items.
     */
    private void setupCover(ArrayList<ThemeModel> data) {
        viewpager_slide.getLayoutParams().height = (int) (Helper.getIntance().getDisplayMetric().widthPixels * 0.48);
        SessectionData.getIntance().listCover.addAll(data);
        arrCover.addAll(data);
        adapterSlide = new ViewpagerSlide(arrCover, this);

        viewpager_slide.setAdapter(adapterSlide);
        runChangeSlide();
    }

    private void loadCover() {
        if (Helper.getIntance().isOnline()) {
            if (callCover != null) {
                callCover.cancel();

            }

            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .get()
                    .url(Helper.getIntance().serverUrl(apiGetCover))
                    .build();

            callCover = okHttpClient.newCall(request);

            callCover.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed request falls back to the bundled default covers.
                    hanUi.post(new Runnable() {
                        @Override
                        public void run() {
                            setupCover(ThemeUtils.loadDefaultCover(ThemeActivity.this));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the callback thread, and only the resulting string is
                    // handed to the UI thread. An error answer falls back to the default covers.
                    final String data = response.isSuccessful() ? response.body().string() : null;
                    hanUi.post(new Runnable() {
                        @Override
                        public void run() {
                            setupCover(data == null ? ThemeUtils.loadDefaultCover(ThemeActivity.this) : ThemeUtils.parse(data));
                        }
                    });
                }
            });

        } else {
            // Without a connection no request is made, and the defaults are used at once, already
            // on the main thread.
            setupCover(ThemeUtils.loadDefaultCover(this));
        }
    }

    /**
     * Tab icons and titles by page index, in the same order as the fragments.
     */
    private TabModle[] tabs = new TabModle[]{
            new TabModle(R.drawable.ic_item_top_chart, "Top Charts"),
            new TabModle(R.drawable.ic_item_store, "Stores"),
            new TabModle(R.drawable.ic_item_my_theme, "My themes")
    };

    /**
     * Needs setupWithViewPager to have created the tabs first, since getTabAt(pos) must return a
     * tab to take the custom view.
     */
    private void createTab(int pos) {
        View tabView =  LayoutInflater.from(this).inflate(R.layout.item_tab_theme , null);
        ImageView icon = tabView.findViewById(R.id.im_icon)  ;
        TextView textView = tabView.findViewById(R.id.tv_title) ;
        if(icon!=null &&textView!=null){
            icon.setImageResource(tabs[pos].drawable);
            textView.setText(tabs[pos].title);
        }
        tab_theme.getTabAt(pos).setCustomView(tabView);

    }

    /**
     * Index of the currently highlighted tab; starts at 1 to match the Stores page opened first.
     */
    int prePosition = 1;

    /**
     * Unhighlights the previous tab (image level 0, grey title), highlights pos (image level 1,
     * blue title), then records pos. On the first call, changeTab(1), both steps hit tab 1, and it
     * ends up highlighted.
     */
    private void changeTab(int pos) {
        TabLayout.Tab tab = tab_theme.getTabAt(prePosition);
        View layout = tab.getCustomView();
        if (layout != null) {
            ((ImageView) layout.findViewById(R.id.im_icon)).setImageLevel(0);
            ((TextView) layout.findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#A8ACB7"));
        }
        tab = tab_theme.getTabAt(pos);
        layout = tab.getCustomView();
        if (layout != null) {

            ((ImageView) layout.findViewById(R.id.im_icon)).setImageLevel(1);
            ((TextView) layout.findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#5A7CFC"));
        }
        prePosition = pos;

    }

    /**
     * preSelect is the slider page last shown and isReverser the direction; the loop walks to the
     * last cover, turns back toward the first, and turns again.
     */
    int preSelect = 0;
    boolean isReverser = false;

    // Moves the cover slider back and forth every 10 seconds
    private void runChangeSlide() {
        // one loop at a time: a loop already running is replaced
        hanChangeSlide.removeCallbacksAndMessages(null);
        hanChangeSlide.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With 3 covers, starting at 0, the ticks show 1, 2, 2, 1, 0, 1, 2, 2. Stepping
                // past either end is undone in the same tick, so the page holds for one extra tick
                // at the far end, and -1 becomes 1 at the near end.
                if (isReverser) {
                    preSelect--;
                    if (preSelect < 0) {
                        preSelect += 2;
                        isReverser = false;
                    }
                } else {
                    preSelect++;
                    if (preSelect >= arrCover.size()) {
                        isReverser = true;
                        preSelect--;
                    }
                }
                viewpager_slide.setCurrentItem(preSelect);
                // Reposting the same Runnable keeps the loop running every 10 seconds until its
                // callbacks are removed.
                hanChangeSlide.postDelayed(this, 10000);

            }
        }, 10000);
    }

    @Override
    public void onBackPressed() {
        // Stops the slider before leaving so it no longer moves the pager of a closing screen.
        hanChangeSlide.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // however the screen ends, the slider loop stops with it
        hanChangeSlide.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * True until the first onResume, so the slider start and the fragment setup happen once per
     * activity instance.
     */
    boolean isCreate = true;
    @Override
    protected void onResume() {
        super.onResume();
        if (isCreate) {
            runChangeSlide();
            // Until this delayed setup runs, the three theme fragments are null, which is why the
            // search watcher checks viewPagerAdapter first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    themeTopchartFragment = new ThemeTopchartFragment();
                    themeLocalFragment = new ThemeLocalFragment();
                    themeOnlineFragment = new ThemeOnlineFragment();
                    ArrayList<Fragment> fragments = new ArrayList<>();
                    fragments.add(themeTopchartFragment);
                    fragments.add(themeOnlineFragment);
                    fragments.add(themeLocalFragment);
                    viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
                    viewPager_theme.setAdapter(viewPagerAdapter);
                    // setupWithViewPager creates one tab per adapter page, which createTab then
                    // decorates.
                    tab_theme.setupWithViewPager(viewPager_theme);
                    for (int i = 0; i < fragments.size(); i++) {
                        createTab(i);
                    }
                    // Page 1, Stores, is the opening page; its tab is highlighted directly because
                    // the page listener is added only afterwards.
                    changeTab(1);
                    viewPager_theme.setCurrentItem(1);
                    viewPager_theme.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            changeTab(position);
                        }

                        @Override
                        public void onPageScrolled(int position, float offset, int offsetPx) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                    Log.e("viewpager" , ""+viewPager_theme.getHeight());
                }
            }, 1000);


            isCreate = false;
        }
    }

    /**
     * Opens the detail screen for a theme with the slide transition; onCoverClick opens the same
     * screen for a tapped cover without overriding the transition.
     */
    public void showSubTheme(ThemeModel data) {
        ShowSubThemeActivity.start(this, data);
        overridePendingTransition(R.anim.slideup, R.anim.slidedown);
     }

    @Override
    public void onCoverClick(ThemeModel data) {
        ShowSubThemeActivity.start(this, data);
    }


}
