/*
 * Drives InboxActivity under Robolectric against seeded conversations and checks the inbox's jobs:
 * opening a thread, multi-select delete and read-all, swipe actions, search, an incoming SMS with
 * its notification reply, drawer settings, reset, the default-SMS bar and the compose control.
 * Each test starts from setUp, which seeds data and launches the inbox, and then acts through the
 * real views inside the RecyclerView rows. Most outcomes are checked twice: in the activity's
 * in-memory arrConversation list and in the stored threads read back through MmsSmsData by the
 * stored helper.
 */
package com.zalrarex.messenger.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Telephony;
import android.support.v4.app.RemoteInput;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.messenger.sms.data.MmsSmsData;
import com.zalrarex.messenger.sms.model.Thread;
import com.zalrarex.messenger.sms.ui.activity.DetailActivity;
import com.zalrarex.messenger.sms.ui.activity.InboxActivity;
import com.zalrarex.messenger.sms.ui.activity.NewActivity;
import com.zalrarex.messenger.sms.ui.activity.SettingActivity;
import com.zalrarex.messenger.sms.ui.activity.ThemeActivity;
import com.zalrarex.messenger.sms.ultils.ShareUltils;
import com.zalrarex.messenger.sms.view.thread.MainItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephony;

import hoststub.Host;
import hoststub.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The inbox's and the drawer's jobs, from the start on the seeded conversations.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InboxTest {
    /**
     * Both fields are reassigned in setUp before every test; list is the thread RecyclerView that
     * row and check read from.
     */
    InboxActivity inbox;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.seed(Host.SEED);
        // Called before Screen.launch so the state it writes is already in place when the inbox
        // starts.
        ShareUltils.getIntance().putFristOpen();
        inbox = (InboxActivity) Screen.launch();
        list = (RecyclerView) inbox.findViewById(R.id.rListThread);
    }

    /**
     * findViewByPosition gives null for a position the layout manager has not laid out, so tests
     * only index rows that are on screen.
     */
    private View row(int i) {
        return list.getLayoutManager().findViewByPosition(i);
    }

    /**
     * Scans whatever getListThread(0, 100) returns and matches on address[0] only; a null result
     * is how the delete checks prove a thread has left the store.
     */
    private Thread stored(String address) {
        for (Thread t : MmsSmsData.getIntance().getListThread(0, 100)) if (t.address[0].equals(address)) return t;
        return null;
    }

    @Test
    public void aTapOpensTheConversationAndMarksItRead() {
        row(0).findViewById(R.id.mainItem).performClick();
        Screen.settle(1000);
        // The activity reached from the inbox after the tap must be the detail screen, titled with
        // the tapped thread's name.
        Activity next = Screen.follow(inbox);
        assertTrue(next instanceof DetailActivity);
        assertEquals("Alice Nguyen", ((TextView) next.findViewById(R.id.toolbar_title)).getText().toString());
        // Read is 1 here, checked in the inbox's own list and again in the store.
        assertEquals(1, inbox.arrConversation.get(0).read);
        assertEquals(1, stored("+15550100001").read);
    }

    /**
     * Select mode is visible only through this check image: its drawable marks a selected row, and
     * its visibility shows whether checks are shown at all.
     */
    private ImageView check(int i) {
        return ((MainItem) row(i).findViewById(R.id.mainItem)).chk;
    }

    @Test
    public void selectingDeletesFromListAndStoreAndReadAllMarksEverything() {
        // A long press enters select mode with row 0 selected, so its check gets a drawable while
        // the other rows show their checks.
        row(0).findViewById(R.id.mainItem).performLongClick();
        Screen.settle(600);
        assertNotNull(check(0).getDrawable());
        // The entry at the last visible position can be null in arrConversation, so step back one
        // to reach a real thread row.
        int last = ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
        if (inbox.arrConversation.get(last) == null) last--;
        assertEquals(View.VISIBLE, check(last).getVisibility());
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.v_del).getVisibility());
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.contaier_rl_inbox_del).getVisibility());
        // In select mode a plain click adds to the selection instead of opening the thread; two
        // selected gives the plural label, and one later gives "Select: 1".
        row(1).findViewById(R.id.mainItem).performClick();
        assertEquals("Selects: 2", ((TextView) inbox.findViewById(R.id.del_count)).getText().toString());
        inbox.findViewById(R.id.del_bottom).findViewById(R.id.thread_del).performClick();
        // Deleting goes through the confirmation dialog's ok button; afterwards the first two
        // seeded threads are gone from list and store, and the third is first.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Screen.settle(1000);
        assertEquals("Carol Pham", inbox.arrConversation.get(0).name[0]);
        assertNull(stored("+15550100001"));
        assertNull(stored("+15550100002"));
        row(0).findViewById(R.id.mainItem).performLongClick();
        assertEquals("Select: 1", ((TextView) inbox.findViewById(R.id.del_count)).getText().toString());

        // Cancelling leaves select mode; last - 2 is the row that sat at last before the two
        // deletions shifted everything up, and its check is GONE again.
        Screen.tap(inbox, "del_cancel");
        assertEquals(View.GONE, check(last - 2).getVisibility());
        row(0).findViewById(R.id.mainItem).performLongClick();
        row(0).findViewById(R.id.mainItem).performClick();
        // Read all is reached from select mode; afterwards a thread that was never tapped is read
        // in the store and the delete bar is hidden.
        inbox.findViewById(R.id.thread_read_all).performClick();
        Screen.settle(600);
        assertEquals(1, stored("+15550100005").read);
        assertEquals(View.GONE, inbox.findViewById(R.id.v_del).getVisibility());
    }

    /**
     * Builds a rightward drag on the row's swipe layout: DOWN at x=10, eight MOVEs at x=40, 100
     * and so on up to 460, stamped t+x, then UP at x=500 and t+600.
     */
    private void swipe(View rowView) {
        View sw = rowView.findViewById(R.id.thread_sw);
        long t = SystemClock.uptimeMillis();
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 30, 0));
        for (int x = 40; x <= 500; x += 60)
            sw.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 32, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 500, 32, 0));
        Screen.settle(200);
    }

    @Test
    public void aSwipePullsOutReadAndDelete() {
        swipe(row(0));
        // A positive translation shows the item has slid right, uncovering the read and delete
        // buttons behind it.
        assertTrue(row(0).findViewById(R.id.mainItem).getTranslationX() > 0);
        row(0).findViewById(R.id.thread_read).performClick();
        Screen.settle(500);
        assertEquals(1, stored("+15550100001").read);
        // Marking read keeps row 0 in place, so row 1 is still the second seeded thread; once it
        // is deleted, the third thread moves up to index 1.
        swipe(row(1));
        row(1).findViewById(R.id.thread_del).performClick();
        Screen.settle(500);
        assertNull(stored("+15550100002"));
        assertEquals("Carol Pham", inbox.arrConversation.get(1).name[0]);
    }

    @Test
    public void searchFindsByNameNumberAndMessageAndOpensOne() {
        // The search matches a lowercase name fragment, a digit fragment of a number and a word
        // from a message body, and each query gives exactly one hit.
        Screen.tap(inbox, "frMain_search");
        EditText edt = (EditText) inbox.findViewById(R.id.search_edt);
        RecyclerView found = (RecyclerView) inbox.findViewById(R.id.rSearch);
        edt.setText("carol");
        Screen.settle(300);
        assertEquals(1, found.getAdapter().getItemCount());
        edt.setText("0100012");
        Screen.settle(300);
        assertEquals(1, found.getAdapter().getItemCount());
        edt.setText("birthday");
        Screen.settle(300);
        assertEquals(1, found.getAdapter().getItemCount());
        found.getLayoutManager().findViewByPosition(0).findViewById(R.id.mainItem).performClick();
        Screen.settle(500);
        assertTrue(Screen.follow(inbox) instanceof DetailActivity);
        // Leaving search must leave fr_Main hidden.
        Screen.tap(inbox, "search_back");
        assertEquals(View.GONE, inbox.findViewById(R.id.fr_Main).getVisibility());
    }

    @Test
    public void anIncomingSmsGoesToTheTopAndItsNotificationReplies() throws Exception {
        // A message from a number with no thread creates a new unread thread at the top of the
        // list.
        Host.deliverSms("+15550100009", "Where are you?");
        Screen.settle(500);
        assertEquals("+15550100009", inbox.arrConversation.get(0).address[0]);
        assertEquals(0, inbox.arrConversation.get(0).read);
        // The notification is looked up by the thread's id, so it must have been posted under that
        // same id.
        int id = inbox.arrConversation.get(0).id;
        NotificationManager nm = (NotificationManager) inbox.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(id);
        Notification.Action reply = n.actions[0];
        // Builds the fill-in intent a system reply UI would send: the typed text under the
        // action's first RemoteInput result key, packed by addResultsToIntent and sent through the
        // action's PendingIntent.
        Intent fill = new Intent();
        Bundle results = new Bundle();
        results.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), "At home");
        android.app.RemoteInput.addResultsToIntent(reply.getRemoteInputs(), fill, results);
        reply.actionIntent.send(inbox, 0, fill);
        Screen.settle(500);
        // The reply must go out through SmsManager to that thread's number and become the thread's
        // new snippet.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+15550100009", sent.getDestinationAddress());
        assertEquals("At home", sent.getText());
        assertEquals("At home", inbox.arrConversation.get(0).snippet);
    }

    /**
     * Opens the drawer, then resolves the item id from its resource name at run time, so callers
     * pass id names as strings.
     */
    private void drawer(String id) {
        Screen.tap(inbox, "toolbar_menu");
        inbox.findViewById(inbox.getResources().getIdentifier(id, "id", inbox.getPackageName())).performClick();
        Screen.settle(500);
    }

    @Test
    public void theDrawerTogglesSoundAndVibrationAndChoosesTheSound() {
        // The starting values are read first so the check is relative: one click on each toggle
        // must store the opposite value in the preferences.
        boolean sound = App.self().isSoundEnable, vibrate = App.self().isVibartor;
        drawer("s_enable_sound");
        drawer("s_vibartor");
        assertEquals(!sound, ShareUltils.getIntance().getBoolean("enablesound"));
        assertEquals(!vibrate, ShareUltils.getIntance().getBoolean("vibartor"));
        drawer("s_sound_type");
        // The sound chooser is an AlertDialog list with four entries; clicking position 2 must
        // store 2 under indexringtone.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = chooser.getListView();
        assertEquals(4, items.getCount());
        items.performItemClick(items.getChildAt(2), 2, 2);
        assertEquals(2, ShareUltils.getIntance().getInt("indexringtone"));
    }

    @Test
    public void theDrawerOpensTheSettingsScreensAndRatingUnlocksTheLockedOnes() {
        drawer("s_bubble");
        // Drawer items are told apart by the intent they start: a tag extra for the settings
        // pages, or the target class for the theme screen.
        assertEquals("bubble", shadowOf(inbox.getApplication()).getNextStartedActivity().getStringExtra("tag"));
        drawer("s_theme");
        assertEquals(ThemeActivity.class.getName(), shadowOf(inbox.getApplication()).getNextStartedActivity().getComponent().getClassName());
        drawer("s_notif");
        // The notification item starts nothing at first; it shows a dialog, and only after the
        // dialog's positive button does a SettingActivity intent appear.
        assertNull(shadowOf(inbox.getApplication()).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle(300);
        Intent next;
        String tag = null;
        // Drains the whole started-activity queue and keeps the tag of the last SettingActivity
        // intent, passing over intents with no component or another class.
        while ((next = shadowOf(inbox.getApplication()).getNextStartedActivity()) != null)
            if (SettingActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) tag = next.getStringExtra("tag");
        assertEquals("notif", tag);
        drawer("s_quickreply");
        assertEquals("quickreply", shadowOf(inbox.getApplication()).getNextStartedActivity().getStringExtra("tag"));
    }

    @Test
    public void resetRestoresTheDefaultsAndReturnsToTheInbox() {
        // Non-default values are set and applied through overridSetting, so the reset has
        // something visible to change.
        App.self().isSoundEnable = false;
        App.self().bubble_r = 0xFF112233;
        App.self().overridSetting();
        drawer("s_reset");
        // Waits on bb_r leaving the custom value instead of using a fixed settle, then expects the
        // stored defaults.
        Screen.until(() -> ShareUltils.getIntance().getInt("bb_r") != 0xFF112233);
        assertTrue(ShareUltils.getIntance().getBoolean("enablesound"));
        assertEquals(0xFF5A7CFC, ShareUltils.getIntance().getInt("bb_r"));
        Intent restart = shadowOf(inbox.getApplication()).getNextStartedActivity();
        assertEquals(InboxActivity.class.getName(), restart.getComponent().getClassName());
        // The inbox must be restarted with FLAG_ACTIVITY_CLEAR_TASK, which clears the existing
        // task before it starts.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void theDefaultBarShowsUntilTheAppIsTheDefaultSmsApp() throws Exception {
        // Another package is made the default before relaunching, so the new inbox shows the bar.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.other.sms");
        inbox = (InboxActivity) Screen.launch();
        View bar = inbox.findViewById(R.id.pick_default_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        View listArea = inbox.findViewById(R.id.mNested);
        // The bar must sit directly below the list area: its top y equals the list's top y plus
        // the list's height, and that height must be above zero.
        int[] barAt = new int[2], listAt = new int[2];
        bar.getLocationInWindow(barAt);
        listArea.getLocationInWindow(listAt);
        assertTrue(listArea.getHeight() > 0);
        assertEquals(barAt[1], listAt[1] + listArea.getHeight());
        bar.performClick();
        // Tapping the bar asks for a result with ACTION_CHANGE_DEFAULT; this package is then made
        // default and RESULT_OK delivered, after which the bar must hide.
        Intent ask = shadowOf(inbox).getNextStartedActivityForResult().intent;
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, ask.getAction());
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(inbox.getPackageName());
        shadowOf(inbox).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void theNewMessageControlOpensTheComposeScreen() {
        // Tapping toolbar_new must yield a NewActivity.
        assertTrue(Screen.tap(inbox, "toolbar_new") instanceof NewActivity);
    }
}
