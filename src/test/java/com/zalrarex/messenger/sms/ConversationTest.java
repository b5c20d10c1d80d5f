/*
 * Robolectric tests of the conversation screen, opened from the inbox onto seeded conversations
 * chosen by their displayed title. open() finds the inbox row, clicks it and keeps the resulting
 * DetailActivity and its message list in detail and messages for the helpers. message() scrolls a
 * position into view before returning its row, because only laid-out rows exist. detailRows()
 * reads the screen's private message list by reflection, so the tests can check ids, types, status
 * and selection that the views do not show. The tests cover sending, attachments and their
 * viewers, delayed sends, selection actions, drafts, links, the contact panel and resending.
 */
package com.zalrarex.messenger.sms;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.sun.net.httpserver.HttpServer;
import com.zalrarex.messenger.sms.data.MmsSmsData;
import com.zalrarex.messenger.sms.model.MmsSms;
import com.zalrarex.messenger.sms.model.SendEvent;
import com.zalrarex.messenger.sms.model.Thread;
import com.zalrarex.messenger.sms.ui.activity.DetailActivity;
import com.zalrarex.messenger.sms.ui.activity.InboxActivity;
import com.zalrarex.messenger.sms.ui.activity.NewActivity;
import com.zalrarex.messenger.sms.ui.compound.SendView;
import com.zalrarex.messenger.sms.ultils.MmsSmsUltils;
import com.zalrarex.messenger.sms.ultils.ShareUltils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import hoststub.Host;
import hoststub.Screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The conversation screen's jobs, opened from the inbox on the seeded conversations.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversationTest {
    /**
     * Launched in setUp; tests read its arrConversation to check how sends, drafts and deletes
     * reorder or remove conversations.
     */
    InboxActivity inbox;
    /**
     * Set by open() and replaced on each call.
     */
    DetailActivity detail;
    /**
     * The message list of the current detail screen; position 0 is the newest message.
     */
    RecyclerView messages;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.seed(Host.SEED);
        ShareUltils.getIntance().putFristOpen();
        // The first open is marked done before launching, so the launch can be cast straight to
        // InboxActivity.
        inbox = (InboxActivity) Screen.launch();
    }

    /**
     * Matches by getThreadTitle, the same text the row shows, and throws an AssertionError
     * carrying the name when no conversation matches.
     */
    private void open(String name) {
        for (int i = 0; i < inbox.arrConversation.size(); i++) {
            Thread t = inbox.arrConversation.get(i);
            if (MmsSmsUltils.getIntance().getThreadTitle(t).equals(name)) {
                RecyclerView list = (RecyclerView) inbox.findViewById(R.id.rListThread);
                // The row has to be scrolled into view first, since findViewByPosition returns
                // null for rows that are not laid out.
                list.scrollToPosition(i);
                Screen.settle(100);
                list.getLayoutManager().findViewByPosition(i).findViewById(R.id.mainItem).performClick();
                Screen.settle(500);
                // The click starts the conversation screen, which Screen.follow picks up from the
                // inbox.
                detail = (DetailActivity) Screen.follow(inbox);
                messages = (RecyclerView) detail.findViewById(R.id.rSms);
                return;
            }
        }
        throw new AssertionError(name);
    }

    private SendView compose() {
        // The compose view is the first child of layout_slide, as in the other test classes.
        return (SendView) ((android.view.ViewGroup) detail.findViewById(R.id.layout_slide)).getChildAt(0);
    }

    private View message(int i) {
        // Scrolls first so that the row at position i exists before it is looked up.
        messages.scrollToPosition(i);
        Screen.settle(100);
        return messages.getLayoutManager().findViewByPosition(i);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text and clicks send, which is enough when a delay or an attachment was set up
     * beforehand.
     */
    private void send(String body) {
        compose().edt.setText(body);
        detail.findViewById(R.id.send_send).performClick();
        Screen.settle(300);
    }

    @Test
    public void itShowsTheMessagesNewestAtTheBottomWithSidesStatusAndTheDraft() {
        // The draft is saved to the second inbox conversation before the screen opens, so the
        // compose box should load it.
        Thread bob = MmsSmsData.getIntance().getThreadById(inbox.arrConversation.get(1).id);
        MmsSmsUltils.getIntance().saveDraft("unsent words", bob.id, bob.recipient_ids);
        open("Bob Tran");
        assertEquals("Bob Tran", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        Screen.settle(300);
        // Position 0 is the newest message, yet it is laid out below position 1, so the list fills
        // from the bottom.
        View newest = messages.getLayoutManager().findViewByPosition(0), oldest = messages.getLayoutManager().findViewByPosition(1);
        assertEquals("Will do", text(newest, R.id.sms_body));
        assertEquals("Sended", text(newest, R.id.sms_retrive));
        assertEquals(View.GONE, oldest.findViewById(R.id.sms_sts).getVisibility());
        assertTrue(oldest.findViewById(R.id.sms_time).isShown());
        assertTrue(newest.getY() > oldest.getY());
        // The sent bubble's left edge is further right on screen than the received bubble's, which
        // is how the two sides are told apart.
        int[] right = new int[2], left = new int[2];
        newest.findViewById(R.id.sms_bb).getLocationOnScreen(right);
        oldest.findViewById(R.id.sms_bb).getLocationOnScreen(left);
        assertTrue(right[0] > left[0]);
        // A sent message's text uses the colour that App holds in textColor_r.
        assertEquals(App.self().textColor_r, ((TextView) newest.findViewById(R.id.sms_body)).getCurrentTextColor());
        assertEquals("unsent words", compose().edt.getText().toString());

        // opened without a conversation, the screen stays up
        DetailActivity none = org.robolectric.Robolectric.buildActivity(DetailActivity.class).setup().get();
        Screen.settle(1500);
        assertTrue(!none.isFinishing());
    }

    @Test
    public void sendingAnSmsStoresItAndTheRowGetsItsIdAndStatus() {
        open("Carol Pham");
        send("On my way now");
        assertEquals("On my way now", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // Once the message is stored, the row shows a positive id; a status of -1 goes with the
        // "Sended" label checked next.
        MmsSms row = detailRows().get(0);
        assertTrue(row.id > 0);
        assertEquals(-1, row.status);
        assertEquals("Sended", text(message(0), R.id.sms_retrive));
        assertEquals("", compose().edt.getText().toString());
        // Sending moves this conversation to the top of the inbox, with its snippet set to the
        // sent text.
        assertEquals("On my way now", inbox.arrConversation.get(0).snippet);

        // With the compose box now empty, send is refused with a toast.
        detail.findViewById(R.id.send_send).performClick();
        assertEquals("Can't not send empty!", Screen.toast());
        Screen.settle(100);
        send("And again");
        assertEquals("And again", inbox.arrConversation.get(0).snippet);
        // The other conversations shift down one place each, and their order is kept.
        assertEquals("+15550100001", inbox.arrConversation.get(1).address[0]);
        assertEquals("+15550100002", inbox.arrConversation.get(2).address[0]);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<MmsSms> detailRows() {
        try {
            java.lang.reflect.Field f = DetailActivity.class.getDeclaredField("arrMmsSms");
            f.setAccessible(true);
            return (ArrayList<MmsSms>) f.get(detail);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens the panel on page 0 (media), clicks the given picker control, and answers the started
     * picker with the file's URI.
     */
    private void attach(int control, File file) {
        detail.findViewById(R.id.send_add).performClick();
        ((ViewPager) detail.findViewById(R.id.view_funtion)).setCurrentItem(0);
        Screen.settle(800);
        // The lookup is limited to a shown view with this id.
        Screen.shown(detail, control).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Screen.settle(300);
    }

    private int row(MmsSms.TypeMMs type) {
        // The loop has no upper bound, so if no row of the type exists, get() throws
        // IndexOutOfBoundsException.
        for (int i = 0; ; i++) if (detailRows().get(i).typeMMs == type) return i;
    }

    /**
     * Tapping the audio row's image opens a player dialog; the method waits until the seek bar has
     * moved, which shows playback started.
     */
    private SeekBar playAudio() {
        message(row(MmsSms.TypeMMs.TYPE_AUDIO)).findViewById(R.id.sms_img).performClick();
        SeekBar bar = (SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.audio_seeckbar);
        Screen.until(() -> bar.getProgress() > 0);
        return bar;
    }

    @Test
    public void aPictureAnAudioClipAndAVideoSentInARowOpenInTheirViewers() throws Exception {
        open("David Le");
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // A few bytes of content give the clip file a non-zero size.
        new FileWriter(clip).append("mp4").close();
        attach(R.id.f_gallery, Host.addPhoto("beach.png"));
        send("the beach");
        attach(R.id.f_audio, Host.addSong("waves.wav", 60));
        // An empty body sends the attachment alone.
        send("");
        attach(R.id.f_video, clip);
        send("");
        assertNotNull(shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams());
        // Going back and reopening makes the screen load its rows again from the stored messages.
        Screen.tap(detail, "toolbar_back");
        open("David Le");
        int image = row(MmsSms.TypeMMs.TYPE_IMG), video = row(MmsSms.TypeMMs.TYPE_VIDEO);
        assertEquals("the beach", text(message(image), R.id.sms_body));

        message(image).findViewById(R.id.sms_img).performClick();
        Dialog picture = ShadowDialog.getLatestDialog();
        assertEquals("David Le", ((TextView) picture.findViewById(R.id.d_tv_title)).getText().toString());
        ImageView shown = (ImageView) picture.findViewById(R.id.d_im_load);
        // the placeholder fades into the picture
        Screen.until(() -> shown.getDrawable() instanceof TransitionDrawable);
        // Layer 1 of the transition is the loaded picture, as Glide delivers it.
        assertTrue(((TransitionDrawable) shown.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);
        picture.findViewById(R.id.d_ll_back).performClick();
        assertTrue(!picture.isShowing());

        SeekBar first = playAudio();
        // The bar's maximum is the clip length in milliseconds: a 60-second clip gives 60000.
        assertEquals(60000, first.getMax());
        assertTrue(first.getProgress() < first.getMax());
        ShadowDialog.getLatestDialog().dismiss();
        // a second tap while the clip plays starts it again, and the new bar moves
        SeekBar again = playAudio();
        assertTrue(again.getProgress() > 0);
        // Idling one minute, the clip's full length, lets the bar reach its maximum.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
        Screen.until(() -> again.getProgress() == 60000);
        ShadowDialog.getLatestDialog().dismiss();

        message(video).findViewById(R.id.sms_img).performClick();
        VideoView player = (VideoView) ShadowDialog.getLatestDialog().findViewById(R.id.vv);
        // The player is given the row's stored data URI and is left in the started state.
        assertEquals(detailRows().get(video).dataUri.toString(), shadowOf(player).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        ShadowDialog.getLatestDialog().dismiss();

        // A long press starts selection, so the tap on the audio image below selects that row
        // instead of playing it.
        Screen.longPress(message(image).findViewById(R.id.sms_body));
        int audio = row(MmsSms.TypeMMs.TYPE_AUDIO);
        message(audio).findViewById(R.id.sms_img).performClick();
        assertTrue(detailRows().get(image).isCheck && detailRows().get(audio).isCheck);
    }

    @Test
    public void aDelayedSendWaitsThenGoesOutAndCanBeCancelled() {
        open("Emma Vo");
        // The posted event sets a delay of 2 for the next send; idling 2 minutes below is enough
        // for it to go out, matching a delay counted in minutes.
        EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_DELAY, 2));
        send("later please");
        assertEquals("Wait Delay...", text(message(0), R.id.sms_retrive));
        assertEquals("", compose().edt.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.frDelay).getVisibility());
        // Nothing has been sent while the delay is still waiting.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(2, TimeUnit.MINUTES);
        Screen.settle(300);
        assertEquals("later please", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals("Sended", text(message(0), R.id.sms_retrive));

        // Delay 3 this time; the message is deleted while waiting, and after idling 4 minutes the
        // last sent text is still the earlier one.
        EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_DELAY, 3));
        send("never mind");
        Screen.longPress(message(0).findViewById(R.id.sms_body));
        detail.findViewById(R.id.a_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Screen.settle(500);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(4, TimeUnit.MINUTES);
        assertEquals("later please", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void selectedMessagesCopyShowInfoForwardAndDelete() {
        open("Alice Nguyen");
        // The wait after the long press lets the selection actions appear before a toolbar action
        // is clicked.
        Screen.longPress(message(0).findViewById(R.id.sms_body));
        Screen.settle(600);
        detail.findViewById(R.id.a_copy).performClick();
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Running late, see https://example.com/map for the new place", clip.getPrimaryClip().getItemAt(0).getText().toString());

        Screen.longPress(message(1).findViewById(R.id.sms_body));
        detail.findViewById(R.id.a_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Type: SMS", ((TextView) info.findViewById(R.id.sType)).getText().toString());
        info.dismiss();

        Screen.longPress(message(1).findViewById(R.id.sms_body));
        detail.findViewById(R.id.a_forward).performClick();
        Intent forward = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewActivity.class.getName(), forward.getComponent().getClassName());
        // Forwarding starts NewActivity with the selected MmsSms in its "data" extra.
        assertEquals("Sure, 12:30 at the usual place", ((MmsSms) forward.getSerializableExtra("data")).body);

        // The conversation holds three messages, so deleting the newest one three times empties it
        // and closes the screen.
        for (int i = 0; i < 3; i++) {
            Screen.longPress(message(0).findViewById(R.id.sms_body));
            Screen.settle(600);
            detail.findViewById(R.id.a_del).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            Screen.settle(800);
        }
        assertTrue(detail.isFinishing());
        // The inbox refreshes asynchronously, so the test polls before checking that no
        // conversation, in the inbox or in the store, keeps that address.
        Screen.until(() -> !"+15550100001".equals(inbox.arrConversation.get(1).address[0]));
        for (Thread t : inbox.arrConversation) assertTrue(!"+15550100001".equals(t.address[0]));
        for (Thread t : MmsSmsData.getIntance().getListThread(0, 100)) assertTrue(!"+15550100001".equals(t.address[0]));
    }

    @Test
    public void aForwardedMessageGoesOutOnlyFromTheComposeScreen() {
        open("Alice Nguyen");
        Screen.longPress(message(1).findViewById(R.id.sms_body));
        detail.findViewById(R.id.a_forward).performClick();
        Intent forward = shadowOf(detail).getNextStartedActivity();
        // The conversation screen is paused before the compose screen is built, as starting it
        // would, so any send must come from the compose screen.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        NewActivity add = org.robolectric.Robolectric.buildActivity(NewActivity.class, forward).setup().get();
        Screen.settle(500);
        ((EditText) add.findViewById(R.id.edtAddr)).setText("+15550100040,");
        add.findViewById(R.id.send_send).performClick();
        Screen.settle(800);
        assertEquals("+15550100040", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        // The new recipient's conversation takes the top place, pushing the source conversation to
        // index 1, and its message count is still 3, so forwarding did not add to it.
        assertEquals(3, MmsSmsData.getIntance().getListMmsSms(inbox.arrConversation.get(1).id).size());
    }

    @Test
    public void callDialsTheRecipient() {
        open("Carol Pham");
        detail.findViewById(R.id.toolbar_call).performClick();
        // The dial intent is started from the application context, so it is read from the
        // application's shadow.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100003", dial.getDataString());
    }

    @Test
    public void theContactPanelListsCallsTogglesDoNotDisturbAndSendsTheLocation() {
        // The last known location is set before the screen opens, so the location action can find
        // it.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(10.5);
        here.setLongitude(106.7);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        open("Emma Vo");
        Screen.tap(detail, "toolbar_info");
        RecyclerView people = (RecyclerView) detail.findViewById(R.id.rListContact);
        List<String> texts = Screen.texts(people);
        assertTrue(texts.contains("Emma Vo") && texts.contains("+15550100005"));
        people.getLayoutManager().findViewByPosition(0).findViewById(R.id.call).performClick();
        assertEquals("tel:+15550100005", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // a longer number already on the list is another number
        App.self().overridListDisturb("+155501000055/");
        Screen.tap(detail, "c_disturb");
        // The list keeps numbers that each end with a slash; toggling adds the exact number and
        // then removes only it, leaving the longer entry alone.
        assertEquals("+155501000055/+15550100005/", ShareUltils.getIntance().getString("list_disturb"));
        Screen.tap(detail, "c_disturb");
        assertEquals("+155501000055/", ShareUltils.getIntance().getString("list_disturb"));
        Screen.tap(detail, "c_location");
        // The sent location link ends with the coordinates set above as its destination.
        assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().endsWith("&daddr=10.5,106.7"));
    }

    @Test
    public void linksOpenAndAPreviewCardShowsThePage() throws Exception {
        // Port 0 lets the system pick a free local port, which is read back when the link is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            byte[] page = ("<html><head><title>Local page</title><meta name=\"description\" content=\"A page served here\">"
                    + "</head><body>hi</body></html>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            OutputStream os = exchange.getResponseBody();
            os.write(page);
            os.close();
        });
        server.start();
        try {
            // The incoming message carries a link to the local page, so the conversation has to
            // fetch it to build the preview.
            Host.deliverSms("+15550100003", "see http://127.0.0.1:" + server.getAddress().getPort() + "/page now");
            Screen.settle(500);
            open("Carol Pham");
            // The preview title appears after the page is fetched, so the test polls the list's
            // texts for it.
            Screen.until(() -> Screen.texts(messages).contains("Local page"));
            View row = message(0);
            assertEquals("A page served here", text(row, R.id.youtube_des));
        } finally {
            // The server is stopped even when an assertion fails, so its port is released.
            server.stop(0);
        }
    }

    /**
     * Finds the text offset just inside part, turns it into a position with the layout's x for
     * that offset and the top of its line plus padding, and sends a down and an up 50 ms apart
     * there, which taps the link under it.
     */
    private void tapText(TextView body, String part) {
        String text = body.getText().toString();
        float x = body.getLayout().getPrimaryHorizontal(text.indexOf(part) + 1) + body.getTotalPaddingLeft();
        float y = body.getLayout().getLineTop(body.getLayout().getLineForOffset(text.indexOf(part) + 1)) + body.getTotalPaddingTop() + 2;
        long t = android.os.SystemClock.uptimeMillis();
        body.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        body.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Screen.settle(200);
    }

    @Test
    public void aTapOnALinkOrANumberOpensIt() {
        open("Alice Nguyen");
        tapText((TextView) message(0).findViewById(R.id.sms_body), "example.com");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.com/map", web.getDataString());
        Screen.tap(detail, "toolbar_back");
        open("Bob Tran");
        // Message 1 of this conversation holds a phone number, which opens the dialer instead of a
        // browser.
        tapText((TextView) message(1).findViewById(R.id.sms_body), "555-");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0199", dial.getDataString());
        Screen.tap(detail, "toolbar_back");
        open("Carol Pham");
        tapText((TextView) message(0).findViewById(R.id.sms_body), "carol@");
        // The mail intent comes wrapped in a chooser, and EXTRA_INTENT unwraps it to reach the
        // addresses.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"carol@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void leavingWithTextSavesADraftAndClearingItRemovesIt() {
        open("David Le");
        compose().edt.setText("see you soon");
        Screen.tap(detail, "toolbar_back");
        // Leaving with text saves a draft, and the inbox snippet shows the draft text, with this
        // conversation at the top.
        assertEquals("Draft saved", Screen.toast());
        assertEquals("see you soon", inbox.arrConversation.get(0).snippet);
        int id = inbox.arrConversation.get(0).id;
        assertEquals("see you soon", MmsSmsUltils.getIntance().getDraft(id).body);
        open("David Le");
        assertEquals("see you soon", compose().edt.getText().toString());
        compose().edt.setText("see you at six");
        // A pause and resume keeps the edited text in the box.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        Screen.settle(300);
        assertEquals("see you at six", compose().edt.getText().toString());
        compose().edt.setText("");
        Screen.tap(detail, "toolbar_back");
        // Leaving with an empty box deletes the draft, and the snippet goes back to the last real
        // message.
        assertNull(MmsSmsUltils.getIntance().getDraft(id));
        assertEquals("Happy birthday!", inbox.arrConversation.get(0).snippet);
    }

    @Test
    public void aFailedMessageCanBeSentAgain() {
        Thread carol = inbox.arrConversation.get(2);
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("address", "+15550100003");
        v.put("body", "did not go");
        // Type 5 is the SMS provider's failed-message type, so the row shows a resend control.
        v.put("type", 5);
        v.put("thread_id", carol.id);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms"), v);
        open("Carol Pham");
        View failed = message(0);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.sms_resend).getVisibility());
        failed.findViewById(R.id.sms_resend).performClick();
        Screen.settle(300);
        // a text goes out again as a text
        assertEquals("did not go", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams());
        // Resending keeps the message at position 0 with the same body.
        assertEquals("did not go", detailRows().get(0).body);
    }
}
