/*
 * Checks rules of shared helpers on their own: preference defaults and the template list, the rate
 * dialog that gates a feature, the two kinds of reset, layouts built from a theme's JSON file, and
 * the bitmap blur. Each test needs only Host.setUp; the rate test also registers this object on
 * the default EventBus, so onUnlock records every unlock event into the unlocked list.
 */
package com.zalrarex.messenger.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.messenger.sms.inf.AnymousInterface;
import com.zalrarex.messenger.sms.inf.OnUnlock;
import com.zalrarex.messenger.sms.ultils.BlurBuilder;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.ultils.ShareUltils;
import com.zalrarex.messenger.sms.view.CreateView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import hoststub.Host;
import hoststub.Screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Rules of the shared classes: settings, the rate gate, the reset before a theme, themed layouts
 * and the blur.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {
    @Before
    public void setUp() {
        Host.setUp();
    }

    @Test
    public void settingsReadEmptyWhenUnsetAndTemplatesRoundTrip() {
        ShareUltils s = ShareUltils.getIntance();
        // Unset keys read back as an empty string and zero rather than null, and a fresh store
        // counts as a first open.
        assertEquals("", s.getString("background"));
        assertEquals(0, s.getInt("bb_l"));
        assertTrue(s.fristOpenApp());
        // Templates are stored as one slash-separated string; the empty pieces from the double and
        // trailing slash are dropped and commas stay inside an entry, giving three templates.
        s.putListTemplates("One/Two, three//Four/");
        assertArrayEquals(new String[]{"One", "Two, three", "Four"}, s.getListTemplates());
        // An empty string reads back as no templates, not as one empty template.
        s.putListTemplates("");
        assertEquals(0, s.getListTemplates().length);
    }

    /**
     * Filled by onUnlock in the order events arrive.
     */
    ArrayList<String> unlocked = new ArrayList<>();

    @Subscribe
    public void onUnlock(OnUnlock u) {
        unlocked.add(u.type);
    }

    @Test
    public void theGateOpensOnlyWhenTheUserRates() {
        EventBus.getDefault().register(this);
        android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The type passed here is what the unlock event must carry.
        Helper.getIntance().showRate(a, "notif");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining leaves the lock on; only the positive button clears it and posts the event.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(ShareUltils.getIntance().getLock());
        Helper.getIntance().showRate(a, "notif");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle(100);
        assertFalse(ShareUltils.getIntance().getLock());
        assertEquals("notif", unlocked.get(0));
    }

    @Test
    public void theResetBeforeAThemeKeepsConfigAndTheFullResetDropsIt() throws Exception {
        // A file in the app's folder on external storage, used to tell the two resets apart.
        File config = new File(Environment.getExternalStorageDirectory(), "Messenging_source/config.txt");
        config.getParentFile().mkdirs();
        new FileWriter(config).append("x").close();
        // Without the full flag the reset leaves the config file; with it the file is removed
        // asynchronously, hence the polling below.
        Helper.getIntance().startReset(RuntimeEnvironment.getApplication(), false);
        Screen.settle(500);
        assertTrue(config.exists());
        Helper.getIntance().startReset(RuntimeEnvironment.getApplication(), true);
        Screen.until(() -> !config.exists());
        assertFalse(config.exists());
    }

    @Test
    public void createViewThrowsWithoutAThemedLayoutAndBuildsOne() throws Exception {
        // With no theme folder set, building a view must throw.
        App.self().theme_path = "";
        try {
            new CreateView(App.self(), "layout_toast", null);
            fail();
        } catch (Exception expected) {
        }
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "theme");
        dir.mkdirs();
        // A minimal theme layout: a LinearLayout holding one TextView whose id, text and click
        // name the builder maps onto the real view.
        new FileWriter(new File(dir, "layout_toast.json")).append("{\"layout\": {\"type\": \"LinearLayout\", \"id\": \"temp_container\","
                + " \"children\": [{\"type\": \"TextView\", \"id\": \"tv_body\", \"text\": \"hi\", \"click\": \"say\"}]}}").close();
        App.self().theme_path = dir.getPath() + "/";
        final ArrayList<String> clicks = new ArrayList<>();
        View root = new CreateView(App.self(), "layout_toast", new AnymousInterface() {
            @Override
            public void onClickFunction(String type) {
                clicks.add(type);
            }

            @Override
            public void onLongClickFunction(String type) {
            }
        }).getRootView();
        assertTrue(root instanceof LinearLayout);
        TextView body = (TextView) root.findViewById(R.id.tv_body);
        assertEquals("hi", body.getText().toString());
        body.performClick();
        assertEquals("say", clicks.get(0));
    }

    @Test
    public void blurSoftensASharpEdge() {
        Bitmap bm = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 10; y++) bm.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
        // Column 20 is the first white column, so after blurring it must sit between black and
        // white; column 0 is 20 pixels from the edge and stays pure black, and columns 18 and 22
        // on either side still differ.
        Bitmap out = BlurBuilder.blur(App.self(), bm, 5);
        int edge = Color.red(out.getPixel(20, 5));
        assertTrue(edge > 20 && edge < 235);
        assertEquals(Color.BLACK, out.getPixel(0, 5));
        assertNotEquals(out.getPixel(18, 5), out.getPixel(22, 5));
    }
}
