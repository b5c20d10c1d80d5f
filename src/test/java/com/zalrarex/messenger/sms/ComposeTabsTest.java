/*
 * Robolectric tests of the compose panel's feature tabs, each run on the first seeded
 * conversation. setUp seeds the host, marks the first open as done and then opens that
 * conversation, so every test starts on a conversation screen held in screen. tab() opens the
 * panel only when it is hidden and then jumps straight to a page. compose() and item() reach into
 * the shown views to read back what a tap produced. The HostGeocoder shadow supplies the
 * reverse-geocoded address for the map test, and the emoji test restarts the host partway through
 * to check what persists.
 */
package com.zalrarex.messenger.sms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.zalrarex.messenger.sms.ui.activity.InboxActivity;
import com.zalrarex.messenger.sms.ui.activity.ThemeActivity;
import com.zalrarex.messenger.sms.ui.compound.SendView;
import com.zalrarex.messenger.sms.ultils.ShareUltils;
import com.zalrarex.messenger.sms.view.handWriting.MyHandWritingCanvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


import hoststub.Host;
import hoststub.HostGeocoder;
import hoststub.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The compose panel's emoji, YouTube, location, handwriting, contact and themes tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostGeocoder.class)
public class ComposeTabsTest {
    /**
     * The inbox launched in open(); later taps on toolbar_new start new compose screens from it.
     */
    InboxActivity inbox;
    /**
     * The screen that the tests drive; some tests replace it with the result of Screen.tap.
     */
    Activity screen;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.seed(Host.SEED);
        // Marking the first open here lets Screen.launch be cast straight to InboxActivity, where
        // ComposeTest has to tap "skip" first.
        ShareUltils.getIntance().putFristOpen();
        open();
    }

    private void open() throws Exception {
        inbox = (InboxActivity) Screen.launch();
        // findViewById returns the first mainItem it finds, so this opens the top conversation of
        // the seeded inbox.
        inbox.findViewById(R.id.mainItem).performClick();
        Screen.settle(500);
        // screen becomes the activity that the tap on the row started.
        screen = Screen.follow(inbox);
    }

    private SendView compose() {
        // The compose view is the first child of layout_slide; a different child order would break
        // every helper that reads compose().
        return (SendView) ((ViewGroup) screen.findViewById(R.id.layout_slide)).getChildAt(0);
    }

    private void tab(int pager, int button, int tab) {
        // The toggle button is clicked only when the panel holding the pager is not shown, so
        // calling tab() again on an open panel just switches pages.
        if (!((View) screen.findViewById(pager).getParent().getParent()).isShown()) screen.findViewById(button).performClick();
        ((ViewPager) screen.findViewById(pager)).setCurrentItem(tab, false);
        // Pages load their lists after they are selected, so the long settle gives them time to
        // fill.
        Screen.settle(1500);
    }

    /**
     * findViewByPosition returns null for rows that are not laid out, so callers ask only for low
     * indices that are on screen.
     */
    private View item(int list, int i) {
        return ((RecyclerView) Screen.shown(screen, list)).getLayoutManager().findViewByPosition(i);
    }

    @Test
    public void emojiCharsInsertImagesAttachAndRecentOnesComeBackNewestFirst() throws Exception {
        // On the emoji pager, page 1 holds character emoji, page 2 image emoji and page 0 the
        // recently used ones, as the three calls below show.
        tab(R.id.view_emoji, R.id.send_emoji, 1);
        item(R.id.rEmoji, 0).performClick();
        Screen.settle(200);
        String first = compose().edt.getText().toString();
        // The count is taken in code points because one emoji can be a surrogate pair, where
        // length() alone would give 2.
        assertEquals(1, first.codePointCount(0, first.length()));
        Screen.settle(100);
        tab(R.id.view_emoji, R.id.send_emoji, 2);
        item(R.id.rEmoji, 0).performClick();
        Screen.settle(200);
        // An image emoji becomes the attachment URI instead of text in the edit box.
        assertTrue(compose().currentUri.toString().startsWith("file:///android_asset/emoji/emoji/"));

        // The host is reset and set up again without seeding, then the inbox is reopened, so the
        // recents count below can only come from stored state.
        Host.reset();
        Host.setUp();
        open();
        tab(R.id.view_emoji, R.id.send_emoji, 0);
        RecyclerView recent = Screen.shown(screen, R.id.rEmoji);
        // Two recents, one for each kind of emoji used above.
        assertEquals(2, recent.getAdapter().getItemCount());
    }

    @Test
    public void youtubeListsTopVideosAttachesALinkAndSearches() {
        // Page 2 of the function pager is the video list, which fills asynchronously.
        tab(R.id.view_funtion, R.id.send_add, 2);
        RecyclerView videos = (RecyclerView) screen.findViewById(R.id.rListYoutube);
        Screen.until(() -> videos.getAdapter().getItemCount() > 0);
        assertEquals(2, videos.getAdapter().getItemCount());
        videos.getLayoutManager().findViewByPosition(1).performClick();
        Screen.settle(300);
        assertEquals("Top video: guitar lesson", ((TextView) screen.findViewById(R.id.frPreviewYoutube).findViewById(R.id.youtube_title)).getText().toString());
        compose().edt.setText("watch this");
        screen.findViewById(R.id.send_send).performClick();
        Screen.settle(300);
        // The sent text puts the picked video's link first, then a newline, then what was typed;
        // item 1 is the second listed video.
        assertEquals("https://www.youtube.com/watch?v=v2\nwatch this", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

        // A fresh compose screen is used for the search part, so the earlier attachment is not
        // carried over.
        screen = Screen.tap(inbox, "toolbar_new");
        tab(R.id.view_funtion, R.id.send_add, 2);
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent: touching the search box opens the detail view
        // fr_Detail_Contact, which has its own search box and list, found through it below.
        screen.findViewById(R.id.youtube_edt).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Screen.settle(500);
        android.widget.EditText search = (android.widget.EditText) screen.findViewById(R.id.fr_Detail_Contact).findViewById(R.id.youtube_edt);
        search.setText("pho");
        RecyclerView found = (RecyclerView) screen.findViewById(R.id.fr_Detail_Contact).findViewById(R.id.rListYoutube);
        Screen.until(() -> found.getAdapter().getItemCount() > 0);
        assertEquals(1, found.getAdapter().getItemCount());
        found.getLayoutManager().findViewByPosition(0).performClick();
        Screen.settle(300);
        assertFalse(screen.isFinishing());
        assertEquals("Cooking pho", ((TextView) screen.findViewById(R.id.frPreviewYoutube).findViewById(R.id.youtube_title)).getText().toString());

        // with no answer the search stops loading and says so
        System.setProperty("messenger.server", "http://127.0.0.1:1");
        // Changing the text is what starts a new search, so the server property has to be set
        // before this line.
        search.setText("bun");
        View loading = screen.findViewById(R.id.fr_Detail_Contact).findViewById(R.id.load);
        Screen.until(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("You are offline", Screen.toast());
    }

    @Test
    public void theMapMarksATapSendsItsLinkAndShowsItsAddress() {
        // Page 3 is the map; its first send uses the starting position, so the link's daddr
        // carries those coordinates.
        tab(R.id.view_funtion, R.id.send_add, 3);
        screen.findViewById(R.id.map_send).performClick();
        Screen.settle(200);
        assertEquals("https://www.google.com/maps?saddr=My+Location&daddr=21.0285,105.8542", compose().edt.getText().toString());
        compose().edt.setText("");
        MapView map = (MapView) screen.findViewById(R.id.map);
        long t = SystemClock.uptimeMillis();
        // The tap is at the top edge, centred horizontally: above the map's centre, so the marked
        // point has a higher latitude than the start, which the assertion below checks.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, 0, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, map.getWidth() / 2f, 0, 0));
        Screen.settle(200);
        screen.findViewById(R.id.map_send).performClick();
        Screen.settle(200);
        String link = compose().edt.getText().toString();
        // The latitude is the text between "daddr=" (6 characters, hence + 6) and the last comma,
        // which separates it from the longitude.
        double lat = Double.parseDouble(link.substring(link.indexOf("daddr=") + 6, link.lastIndexOf(',')));
        assertTrue(lat > 21.0285);
        screen.findViewById(R.id.map_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        // The address in the info dialog comes from the HostGeocoder shadow.
        assertTrue(((TextView) info.findViewById(R.id.map_info_text)).getText().toString().endsWith(",Hanoi"));

        // without location access there is no map, and my-location does nothing
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Permissions are denied after the first screen has used the map, so a fresh screen is
        // opened to see the denied state.
        Screen.settle(100);
        screen = Screen.tap(inbox, "toolbar_new");
        tab(R.id.view_funtion, R.id.send_add, 3);
        screen.findViewById(R.id.map_mylocation).performClick();
        Screen.settle(200);
        // The only check is that tapping my-location with no permission leaves the screen open.
        assertFalse(screen.isFinishing());
    }

    /**
     * One stroke of three events, 50 ms apart: it goes down at x 10 and the given y, moves to x 80
     * and y + 20, and lifts at x 150 and y + 40.
     */
    private void stroke(View v, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, y + 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, y + 40, 0));
    }

    @Test
    public void aDrawingIsReplayedInThePanelAndSentAsAGifMms() throws Exception {
        // Page 4 is the handwriting canvas; blue is picked before drawing.
        tab(R.id.view_funtion, R.id.send_add, 4);
        MyHandWritingCanvas canvas = (MyHandWritingCanvas) screen.findViewById(R.id.hand_writing_canvas);
        screen.findViewById(R.id.rb_blue).performClick();
        stroke(canvas, 20);
        // The clear control appears once something has been drawn.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.im_clear_paint).getVisibility());
        screen.findViewById(R.id.im_clear_paint).performClick();
        // Clearing empties the recorded points, so only the second stroke is left to send.
        assertEquals(0, canvas.arrPointPaint.size());
        Screen.settle(100);
        stroke(canvas, 60);
        screen.findViewById(R.id.im_paint_sent).performClick();
        Screen.settle(500);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_mms_paint).getVisibility());
        // Three points, one per touch event of the second stroke; the copy replayed in the panel's
        // canvas holds the same count.
        assertEquals(3, compose().handWritingCanvas.arrPointPaint.size());
        screen.findViewById(R.id.send_send).performClick();
        // The MMS goes out asynchronously, so the test polls until the send is recorded.
        Screen.until(() -> shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams() != null);
        assertNotNull(shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams());
        // The newest message row (position 0) shows the drawing as an image.
        assertEquals(View.VISIBLE, item(R.id.rSms, 0).findViewById(R.id.sms_img).getVisibility());
    }

    @Test
    public void aPickedContactIsInsertedWithTheChosenParts() {
        // Page 6 is the contact picker; the picked result is a seeded phone data row.
        tab(R.id.view_funtion, R.id.send_add, 6);
        screen.findViewById(R.id.pick_now).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/3")));
        Screen.settle(300);
        assertEquals("Name: Carol Pham", ((TextView) screen.findViewById(R.id.pick_contact_name)).getText().toString());
        // Tapping the name container deselects the name, so confirming inserts only the address
        // line, as the assertion shows.
        screen.findViewById(R.id.pick_contact_name_container).performClick();
        Screen.settle(100);
        screen.findViewById(R.id.pick_contact_ok).performClick();
        Screen.settle(200);
        // Both sides are trimmed because the inserted text ends with a newline.
        assertEquals("Addr: +15550100003\n".trim(), compose().edt.getText().toString().trim());
    }

    @Test
    public void theThemesTabListsMoreThemesFirstWhichOpensTheStore() {
        tab(R.id.view_funtion, R.id.send_add, 5);
        RecyclerView themes = (RecyclerView) screen.findViewById(R.id.re_theme);
        // The theme list loads asynchronously, so the test waits for at least the "More themes"
        // row plus two themes.
        Screen.until(() -> themes.getAdapter().getItemCount() >= 3);
        assertEquals("More themes", ((TextView) themes.getLayoutManager().findViewByPosition(0).findViewById(R.id.name)).getText().toString());
        assertTrue(themes.getAdapter().getItemCount() >= 3);
        themes.getLayoutManager().findViewByPosition(0).performClick();
        // The "More themes" row opens ThemeActivity instead of applying a theme.
        assertEquals(ThemeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // After moving to function page 8 and emoji page 4, the send button is still visible.
        tab(R.id.view_funtion, R.id.send_add, 8);
        tab(R.id.view_emoji, R.id.send_emoji, 4);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.send_send).getVisibility());
    }
}
