/*
 * Robolectric tests of the new-message screen and of the compose panel's tabs inside a
 * conversation. setUp seeds the host and taps past the first-run screen to reach the inbox.
 * compose() finds the SendView in either kind of screen, so the same helpers serve both. tab()
 * opens the first conversation only once, keeping it in screen, then opens the panel and selects a
 * page. Results are read back from the compose view's text, its attachment URI and type, stored
 * preferences, or the last SMS and MMS recorded by the shadow SmsManager.
 */
package com.zalrarex.messenger.sms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.ex.chips.RecipientEditTextView;
import com.zalrarex.messenger.sms.model.MmsSms;
import com.zalrarex.messenger.sms.model.Thread;
import com.zalrarex.messenger.sms.ui.activity.DetailActivity;
import com.zalrarex.messenger.sms.ui.activity.InboxActivity;
import com.zalrarex.messenger.sms.ui.activity.NewActivity;
import com.zalrarex.messenger.sms.ui.compound.SendView;
import com.zalrarex.messenger.sms.ultils.ShareUltils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;

import hoststub.Host;
import hoststub.Screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new-message screen and the compose panel's tabs, from the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComposeTest {
    /**
     * Reached by tapping "skip" in setUp; each test starts new screens from it.
     */
    InboxActivity inbox;
    /**
     * Stays null until a test opens a screen, which is how tab() knows it still has to open the
     * conversation.
     */
    Activity screen;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.seed(Host.SEED);
        // The launched screen is the first-run screen; tapping "skip" on it returns the inbox.
        inbox = (InboxActivity) Screen.tap(Screen.launch(), "skip");
    }

    private SendView compose() {
        // A NewActivity holds its SendView at send_inside, while a conversation screen holds it as
        // the first child of layout_slide.
        return (SendView) (screen instanceof NewActivity ? screen.findViewById(R.id.send_inside)
                : ((ViewGroup) screen.findViewById(R.id.layout_slide)).getChildAt(0));
    }

    /**
     * Opens the first conversation, then the panel's feature tab at index tab.
     */
    private View tab(int tab) {
        // Only the first call opens the conversation; later calls reuse screen.
        if (screen == null) {
            inbox.findViewById(R.id.mainItem).performClick();
            Screen.settle(500);
            screen = Screen.follow(inbox);
        }
        // send_add is clicked on every call with no visibility check, so each test here calls
        // tab() just once.
        screen.findViewById(R.id.send_add).performClick();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_funtion);
        pager.setCurrentItem(tab);
        Screen.settle(800);
        return pager;
    }

    private String typed() {
        return compose().edt.getText().toString();
    }

    @Test
    public void aNewMessageGoesToTheChosenContactAndOpensItsConversation() {
        screen = Screen.tap(inbox, "toolbar_new");
        NewActivity add = (NewActivity) screen;
        // The send button is enabled by hand so the click reaches the empty-recipient check and
        // its toast.
        add.findViewById(R.id.send_send).setEnabled(true);
        compose().edt.setText("hello");
        add.findViewById(R.id.send_send).performClick();
        assertEquals("Please enter a recipient", Screen.toast());
        Screen.settle(100);

        RecipientEditTextView to = (RecipientEditTextView) add.findViewById(R.id.edtAddr);
        // The trailing comma ends the entry, so the address becomes a recipient before sending.
        to.setText("+15550100030,");
        compose().edt.setText("Welcome aboard");
        add.findViewById(R.id.send_send).performClick();
        Screen.settle(1500);
        assertEquals("Welcome aboard", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals("+15550100030", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        Activity next = Screen.follow(add);
        assertTrue(next instanceof DetailActivity);
        // The new conversation is put at the top of the inbox list.
        assertEquals("+15550100030", inbox.arrConversation.get(0).address[0]);
    }

    @Test
    public void typingPartOfANameSuggestsTheContact() throws Exception {
        NewActivity add = (NewActivity) Screen.tap(inbox, "toolbar_new");
        RecipientEditTextView to = (RecipientEditTextView) add.findViewById(R.id.edtAddr);
        android.widget.ListAdapter suggestions = to.getAdapter();
        ((android.widget.Filterable) suggestions).getFilter().filter("Carol");
        Screen.until(() -> suggestions.getCount() > 0);
        assertEquals(1, suggestions.getCount());
        assertEquals("Carol Pham", ((com.android.ex.chips.RecipientEntry) suggestions.getItem(0)).getDisplayName());
        assertEquals("+15550100003", ((com.android.ex.chips.RecipientEntry) suggestions.getItem(0)).getDestination());
    }

    @Test
    public void thePickControlMakesAChipOfThePickedContact() {
        NewActivity add = (NewActivity) Screen.tap(inbox, "toolbar_new");
        add.findViewById(R.id.pick).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/2")));
        Screen.settle(300);
        RecipientEditTextView to = (RecipientEditTextView) add.findViewById(R.id.edtAddr);
        // Recipients are separated by commas; a single entry means the pick added one recipient.
        String[] recipients = to.getText().toString().trim().split(",");
        assertEquals(1, recipients.length);
        assertTrue(recipients[0].contains("+15550100002"));
    }

    @Test
    public void sharingTextOrAnImageOpensTheComposeScreenWithIt() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared words");
        // The activity is built straight from a share intent, the way the platform would start it.
        screen = Robolectric.buildActivity(NewActivity.class, share).setup().get();
        Screen.settle(500);
        assertEquals("shared words", typed());
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "s.png");
        // One character of content gives the shared file a non-zero size.
        new FileWriter(img).append("x").close();
        Intent image = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(img));
        screen = Robolectric.buildActivity(NewActivity.class, image).setup().get();
        Screen.settle(500);
        assertEquals(Uri.fromFile(img), compose().currentUri);
    }

    @Test
    public void theMediaTabAttachesADeviceImageAndPickerResults() throws Exception {
        // Added before the tab opens, so the media grid lists exactly this one image.
        File photo = Host.addPhoto("beach.png");
        tab(0);
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.rListImg);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getLayoutManager().findViewByPosition(0).performClick();
        Screen.settle(300);
        assertEquals(Uri.fromFile(photo), compose().currentUri);
        // Tapping the attachment preview removes the attachment, leaving currentUri null.
        screen.findViewById(R.id.frMms).performClick();
        assertNull(compose().currentUri);
        Screen.settle(100);

        screen.findViewById(R.id.f_audio).performClick();
        Intent audio = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The audio control starts a picker for any audio type; its answer becomes an audio
        // attachment.
        assertEquals("audio/*", audio.getType());
        Uri song = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3"));
        shadowOf(screen).receiveResult(audio, Activity.RESULT_OK, new Intent().setData(song));
        Screen.settle(300);
        assertEquals(song, compose().currentUri);
        assertEquals(MmsSms.TypeMMs.TYPE_AUDIO, compose().currentType);
    }

    @Test
    public void templatesInsertAddAndDelete() {
        tab(1);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rTemplates);
        // Four rows: three stored templates plus the add row at the end.
        assertEquals(4, list.getAdapter().getItemCount());
        list.getLayoutManager().findViewByPosition(1).performClick();
        Screen.settle(200);
        assertEquals("Call me later.", typed());
        list.getLayoutManager().findViewByPosition(3).performClick();
        // Row 3 is the add row, and tapping it opens the add dialog.
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.ok).performClick();
        // Confirming with empty text shows the error instead of saving.
        assertEquals(View.VISIBLE, add.findViewById(R.id.temp_err).getVisibility());
        ((EditText) add.findViewById(R.id.temp_edt)).setText("Driving, call later");
        add.findViewById(R.id.ok).performClick();
        Screen.settle(300);
        // Example: the new template is put first, so the former first template moves to position
        // 1, and deleting position 1 below removes it, leaving the three listed templates.
        assertEquals(5, list.getAdapter().getItemCount());
        // only the last row, the add row, has no delete control
        for (int i = 0; i < 4; i++)
            assertEquals(View.VISIBLE, list.getLayoutManager().findViewByPosition(i).findViewById(R.id.templates_del).getVisibility());
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.templates_del).performClick();
        Screen.settle(300);
        assertArrayEquals(new String[]{"Driving, call later", "Call me later.", "I'm busy!"}, ShareUltils.getIntance().getListTemplates());
    }

    @Test
    public void theDelayTabSetsTheDelayChip() {
        tab(7);
        SeekBar bar = (SeekBar) screen.findViewById(R.id.delay_seeckbar);
        // Progress 0 is refused with a toast; progress 5 gives a "5 minutes" chip.
        bar.setProgress(0);
        screen.findViewById(R.id.delay_ok).performClick();
        assertEquals("Time delay can't set 0!", Screen.toast());
        Screen.settle(100);
        bar.setProgress(5);
        screen.findViewById(R.id.delay_ok).performClick();
        Screen.settle(200);
        assertEquals("5 minutes", ((TextView) screen.findViewById(R.id.time_set)).getText().toString());
        // The chip is tapped again and an attachment is set directly on the compose view, so
        // confirming the delay is refused with the toast below.
        screen.findViewById(R.id.frDelay).performClick();
        Screen.settle(100);
        compose().currentUri = Uri.parse("file:///x.png");
        screen.findViewById(R.id.delay_ok).performClick();
        Screen.settle(200);
        assertEquals("A delay can't be set on a message with an attachment", Screen.toast());
    }

    @Test
    public void aCameraPhotoIsAttached() {
        tab(0);
        screen.findViewById(R.id.f_camra).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        Screen.settle(300);
        assertTrue(new File(compose().currentUri.getPath()).length() > 0);
        assertEquals(MmsSms.TypeMMs.TYPE_IMG, compose().currentType);
    }
}
