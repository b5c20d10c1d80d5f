/*
 * Robolectric tests that drive the theme screens from a freshly reset and seeded host. setUp
 * reaches the inbox by tapping "skip" on the launched screen, and openStore opens the drawer's
 * theme entry and keeps the started ThemeActivity in store. page switches the store's tab pager
 * and returns the list then shown, so page, names and applyFromMyThemes only work after openStore.
 * The tests check cover and list counts, search filtering, offline and refused-server states, a
 * theme's own page, and applying a theme, which writes config.txt and restarts through
 * TutorialActivity.
 */
package com.zalrarex.messenger.sms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.messenger.sms.ui.activity.InboxActivity;
import com.zalrarex.messenger.sms.ui.activity.ShowSubThemeActivity;
import com.zalrarex.messenger.sms.ui.activity.ThemeActivity;
import com.zalrarex.messenger.sms.ui.activity.TutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import hoststub.Host;
import hoststub.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The theme store, a theme's page, My themes and applying a theme, from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {
    InboxActivity inbox;
    /**
     * Set only by openStore, which replaces it on every call; page and applyFromMyThemes read it,
     * so calling them first fails on a null store.
     */
    ThemeActivity store;

    @Before
    public void setUp() throws Exception {
        // Host.setUp must run before seed: it creates the Host.contacts and Host.telephony
        // providers that seed inserts into, and resets static state left by the previous test.
        Host.setUp();
        Host.seed(Host.SEED);
        inbox = (InboxActivity) Screen.tap(Screen.launch(), "skip");
    }

    private void openStore() {
        Screen.tap(inbox, "toolbar_menu");
        inbox.findViewById(R.id.s_theme).performClick();
        Screen.settle(500);
        store = (ThemeActivity) Screen.follow(inbox);
        Screen.settle(2000);
    }

    /**
     * Passing false switches the tab without a smooth scroll, and the rTheme list then shown
     * belongs to the tab just selected; index 2 is My themes, as the tests check by name.
     */
    private RecyclerView page(int i) {
        ((ViewPager) store.findViewById(R.id.viewpage_theme)).setCurrentItem(i, false);
        Screen.settle(1500);
        return Screen.shown(store, R.id.rTheme);
    }

    private List<String> names(RecyclerView list) {
        return Screen.texts(list);
    }

    @Test
    public void theStoreShowsCoversListsAndMyThemesAndSearchFilters() {
        // the bundled Default Black's package installed too: it is still listed once
        android.content.pm.PackageInfo black = new android.content.pm.PackageInfo();
        black.packageName = "com.zalrarex.pctheme.messengertheme.defaultblack";
        black.applicationInfo = new android.content.pm.ApplicationInfo();
        black.applicationInfo.packageName = black.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(black);
        openStore();
        ViewPager covers = (ViewPager) store.findViewById(R.id.viewpager_slide);
        assertEquals(2, covers.getAdapter().getCount());
        int cover = covers.getCurrentItem();
        // Waiting over ten seconds must move the cover pager on by itself, so its current item
        // differs from the one read before.
        Screen.settle(10500);
        assertTrue(covers.getCurrentItem() != cover);
        RecyclerView stores = page(1);
        // These unfiltered counts, three on page 1 and two on page 0, are what the search checks
        // below start from.
        assertEquals(3, stores.getAdapter().getItemCount());
        assertEquals(2, page(0).getAdapter().getItemCount());
        List<String> mine = names(page(2));
        assertTrue(mine.contains("Default White") && mine.contains("Default Black") && mine.contains("Ocean"));
        // Default White, Default Black once, and the two installed themes
        assertEquals(4, page(2).getAdapter().getItemCount());
        View white = page(2).getLayoutManager().findViewByPosition(0);
        // With no theme applied yet, the check mark is shown on the first row, Default White.
        assertEquals(View.VISIBLE, white.findViewById(R.id.chk).getVisibility());
        // The tab is selected before typing so the filtered count is read from the tab being
        // searched: "sun" leaves one of three.
        page(1);
        ((EditText) store.findViewById(R.id.edt_search)).setText("sun");
        Screen.settle(300);
        assertEquals(1, page(1).getAdapter().getItemCount());
        page(0);
        ((EditText) store.findViewById(R.id.edt_search)).setText("oce");
        Screen.settle(300);
        assertEquals(1, page(0).getAdapter().getItemCount());
        ((EditText) store.findViewById(R.id.edt_search)).setText("");
        Screen.settle(300);
        assertEquals(2, page(0).getAdapter().getItemCount());

        openStore();
        // The cover pager's height is 48% of the screen width, truncated by the int cast: a
        // 320-pixel-wide screen gives 153.6, so 153.
        assertEquals((int) (store.getResources().getDisplayMetrics().widthPixels * 0.48),
                store.findViewById(R.id.viewpager_slide).getLayoutParams().height);
        ((ViewPager) store.findViewById(R.id.viewpager_slide)).getChildAt(0).performClick();
        assertTrue(Screen.follow(store) instanceof ShowSubThemeActivity);

        // a search typed before the pages are built is taken quietly
        ThemeActivity early = org.robolectric.Robolectric.buildActivity(ThemeActivity.class).setup().get();
        ((EditText) early.findViewById(R.id.edt_search)).setText("sun");
        Screen.settle(1500);
        assertTrue(!early.isFinishing());
    }

    @Test
    public void aThemeServerThatRefusesLeavesRefreshNotASpinner() {
        // Set before openStore, so the property is already in place when the store activity
        // starts; both list tabs must then end with the refresh frame visible and the loading
        // frame gone.
        System.setProperty("messenger.server", "http://127.0.0.1:1");
        openStore();
        for (int i = 0; i < 2; i++) {
            page(i);
            Screen.until(() -> Screen.shown(store, R.id.frRefresh).isShown());
            assertEquals(View.VISIBLE, Screen.shown(store, R.id.frRefresh).getVisibility());
            assertEquals(View.GONE, Screen.shown(store, R.id.frLoad).getVisibility());
        }
    }

    @Test
    public void offlineTheListsOfferRefreshAndTheCoversComeFromTheApp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: the cover pager holds one cover instead of two, and the store tab
        // offers refresh.
        shadowOf(cm).setActiveNetworkInfo(null);
        openStore();
        assertEquals(1, ((ViewPager) store.findViewById(R.id.viewpager_slide)).getAdapter().getCount());
        page(1);
        assertEquals(View.VISIBLE, Screen.shown(store, R.id.frRefresh).getVisibility());
        // Wi-Fi is connected before the refresh tap, and the test waits until the store tab has
        // rows again, then expects its usual three.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        Screen.shown(store, R.id.tv_refresh).performClick();
        Screen.until(() -> page(1).getAdapter().getItemCount() > 0);
        assertEquals(3, page(1).getAdapter().getItemCount());
    }

    @Test
    public void aThemesPageShowsPreviewsAndOffersApplyOrInstall() {
        openStore();
        // Row 1 of the store tab opens a theme page whose button reads Install; row 0, further
        // down, opens one that reads Apply.
        page(1).getLayoutManager().findViewByPosition(1).performClick();
        Screen.settle(500);
        Activity sunset = Screen.follow(store);
        assertTrue(sunset instanceof ShowSubThemeActivity);
        assertEquals("Install theme", ((TextView) sunset.findViewById(R.id.btn_ins)).getText().toString());
        LinearLayout strip = (LinearLayout) sunset.findViewById(R.id.ll_show_sub_theme);
        // One preview in the strip; clicking it opens a dialog whose full-size pager holds one
        // page.
        assertEquals(1, strip.getChildCount());
        strip.getChildAt(0).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertEquals(1, ((ViewPager) full.findViewById(R.id.view_pager_slide)).getAdapter().getCount());
        full.dismiss();
        sunset.findViewById(R.id.btn_ins).performClick();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.zalrarex.pctheme.messengertheme.themesunset", market.getDataString());

        page(1).getLayoutManager().findViewByPosition(0).performClick();
        Screen.settle(500);
        Activity ocean = Screen.follow(store);
        assertEquals("Apply theme", ((TextView) ocean.findViewById(R.id.btn_ins)).getText().toString());
    }

    /**
     * Only rows near the visible area are laid out, so each position is scrolled to before
     * findViewByPosition; the first row with a matching name is clicked, and if none matches
     * nothing is clicked and the call just settles.
     */
    private void applyFromMyThemes(String name) throws Exception {
        openStore();
        RecyclerView mine = page(2);
        for (int i = 0; i < mine.getAdapter().getItemCount(); i++) {
            mine.scrollToPosition(i);
            Screen.settle(100);
            View row = mine.getLayoutManager().findViewByPosition(i);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(name)) {
                row.performClick();
                break;
            }
        }
        Screen.settle(1500);
    }

    @Test
    public void applyingAThemeRestartsIntoItAndDefaultWhiteBringsTheBuiltInLookBack() throws Exception {
        applyFromMyThemes("Ocean");
        // Applying Ocean writes its folder path, ending in the package name and a slash, to
        // Messenging_source/config.txt, the folder where Host.installThemes put the theme's files.
        String config = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Messenging_source/config.txt").toPath()));
        assertTrue(config.endsWith("com.zalrarex.pctheme.messengertheme.themeocean/"));
        // The app restarts through TutorialActivity, which after settling leads to a new
        // InboxActivity that already has the theme's colours.
        Activity next = Screen.follow(store);
        assertTrue(next instanceof TutorialActivity);
        Screen.settle(2000);
        inbox = (InboxActivity) Screen.follow(next);
        assertEquals(0xFF0277BD, App.self().statusbar);
        assertEquals(0xFF0277BD, inbox.getWindow().getStatusBarColor());
        assertEquals(0xFF0288D1, App.self().bubble_r);

        // Default White takes theme_path and bubble_r back to their built-in values.
        applyFromMyThemes("Default White");
        next = Screen.follow(store);
        Screen.settle(2000);
        Screen.follow(next);
        assertEquals("", App.self().theme_path);
        assertEquals(0xFF5A7CFC, App.self().bubble_r);
    }

    @Test
    public void aThemeOlderThanItsMinimumAsksForAnUpdate() throws Exception {
        // The latest dialog must be showing and hold an update button.
        applyFromMyThemes("Space");
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.findViewById(R.id.btn_update) != null && update.isShowing());
    }
}
