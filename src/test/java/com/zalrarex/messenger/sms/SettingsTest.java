/*
 * Drives the settings screens and the quick-reply notification listener through Robolectric, then
 * reads results back from stored preferences, the app object and the views. Each test starts from
 * a seeded store with the first run skipped, so the inbox activity exists and can show a chosen
 * background. Settings pages are opened by tag through settings(), colour dialogs are answered by
 * pickRed(), and notifications are fed straight into the listener by post(). find() walks a view
 * tree for the first view of a given class, which is how the colour wheel and the reply box's text
 * field are reached.
 */
package com.zalrarex.messenger.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.flask.colorpicker.ColorPickerView;
import com.zalrarex.messenger.sms.service.NotifService;
import com.zalrarex.messenger.sms.ui.activity.InboxActivity;
import com.zalrarex.messenger.sms.ui.activity.PermissionActivity;
import com.zalrarex.messenger.sms.ui.activity.SettingActivity;
import com.zalrarex.messenger.sms.ultils.ShareUltils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import hoststub.Host;
import hoststub.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screens from the drawer, and quick reply in use.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * The inbox reached past the first run; the background test replaces it after restarting the
     * host.
     */
    InboxActivity inbox;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.seed(Host.SEED);
        // Tapping "skip" on the first-run screen lands on the inbox, as StartTest checks, so every
        // test here runs with the first run already done.
        inbox = (InboxActivity) Screen.tap(Screen.launch(), "skip");
    }

    private Activity settings(String tag) {
        // The tag carried in the intent from newActivity picks which settings page opens; setup()
        // takes the activity through create, start and resume.
        Activity a = Robolectric.buildActivity(SettingActivity.class, SettingActivity.newActivity(inbox, tag)).setup().get();
        // Gives the page 1.5 s of simulated time to finish loading before the test touches it.
        Screen.settle(1500);
        return a;
    }

    /**
     * Picks the colour on the wheel's right edge (hue 0, full saturation: red) and chooses it.
     */
    private void pickRed() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView wheel = find(d.getWindow().getDecorView(), ColorPickerView.class);
        long t = SystemClock.uptimeMillis();
        // One pixel in from the right edge at half height lands on the wheel's rim, which the doc
        // above ties to pure red.
        float x = wheel.getWidth() - 1, y = wheel.getHeight() / 2f;
        // A down and an up at the same point and time act as a single tap on the wheel.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // The positive button confirms the chosen colour, and the settle lets the screen apply it.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle(200);
    }

    /**
     * Depth-first, each parent before its children, returning the first match; null when no view
     * in the tree is of that class, so callers that cast or dereference the result rely on one
     * being there.
     */
    @SuppressWarnings("unchecked")
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void aChosenBackgroundIsBlurredShownAndKeptUntilReset() throws Exception {
        // Only one photo is added, so the background grid is expected to hold exactly one entry.
        File photo = Host.addPhoto("sky.png");
        Activity s = settings("bg");
        RecyclerView grid = (RecyclerView) s.findViewById(R.id.rList);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getLayoutManager().findViewByPosition(0).performClick();
        // Tapping the photo opens a blur dialog; the progress set on its seek bar is what gets
        // saved under "blur".
        Dialog blur = ShadowDialog.getLatestDialog();
        ((SeekBar) blur.findViewById(R.id.blur_seeckbar)).setProgress(20);
        blur.findViewById(R.id.ok).performClick();
        Screen.settle(500);
        // The stored background is the file's path, and the inbox shows it straight away.
        assertEquals(photo.getPath(), ShareUltils.getIntance().getString("background"));
        assertEquals(20, ShareUltils.getIntance().getInt("blur"));
        assertNotNull(((ImageView) inbox.findViewById(R.id.fr_Main_im)).getDrawable());

        File other = Host.addPhoto("sea.png");
        s.findViewById(R.id.s_gallery).performClick();
        // The gallery button starts a picker for a result; handing back a file URI chooses a photo
        // without a real picker, and the same blur dialog then has to be confirmed.
        Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other)));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(other.getPath(), ShareUltils.getIntance().getString("background"));

        // Reset and set up again so the next launch sees only what was kept: blur 20 and the
        // background must survive the restart.
        Host.reset();
        Host.setUp();
        inbox = (InboxActivity) Screen.launch();
        Screen.settle(500);
        assertEquals(20, App.self().blur);
        assertNotNull(((ImageView) inbox.findViewById(R.id.fr_Main_im)).getDrawable());

        s = settings("bg");
        // s_enable toggles the background flag, so two taps return it to on; s_reset then clears
        // the stored path to an empty string.
        Screen.tap(s, "s_enable");
        assertTrue(!ShareUltils.getIntance().getBoolean("enablebackground"));
        Screen.tap(s, "s_enable");
        assertTrue(ShareUltils.getIntance().getBoolean("enablebackground"));
        Screen.tap(s, "s_reset");
        assertEquals("", ShareUltils.getIntance().getString("background"));
    }

    @Test
    public void bubbleColoursChangeTheConversationAndResetRestoresThem() {
        Activity s = settings("bubble");
        // Each tap opens a colour dialog; the red from pickRed is saved under that control's key
        // and painted on its swatch.
        Screen.tap(s, "b_bbright");
        pickRed();
        assertEquals(Color.RED, ShareUltils.getIntance().getInt("bb_r"));
        assertEquals(Color.RED, ((ColorDrawable) s.findViewById(R.id.b_bbright_color).getBackground()).getColor());
        Screen.tap(s, "b_time");
        pickRed();
        // The time colour is checked on the app object, which holds the live value.
        assertEquals(Color.RED, App.self().time_color);
        // Reset writes the default back; for bb_r that is the colour below, not red.
        Screen.tap(s, "b_bbreset");
        assertEquals(Color.parseColor("#F7F8FA"), ShareUltils.getIntance().getInt("bb_r"));
    }

    @Test
    public void notificationColoursAreChosen() {
        Activity s = settings("notif");
        // Same dialog path as the bubble colours, stored under noti_bg.
        Screen.tap(s, "noti_bg");
        pickRed();
        assertEquals(Color.RED, ShareUltils.getIntance().getInt("noti_bg"));
    }

    @Test
    public void theQuickReplyScreenListsInstalledMessengersAndTurnsOnWithAccess() {
        Activity s = settings("quickreply");
        RecyclerView apps = (RecyclerView) s.findViewById(R.id.rListApps);
        // The app list fills asynchronously, so poll until it has rows before counting them.
        Screen.until(() -> apps.getAdapter().getItemCount() > 0);
        assertEquals(2, apps.getAdapter().getItemCount());
        apps.getLayoutManager().findViewByPosition(0).performClick();
        // Tapping an app adds it to app_fillter, which must be non-empty afterwards; the
        // notification test sets that value directly.
        assertTrue(ShareUltils.getIntance().getString("app_fillter").length() > 0);
        s.findViewById(R.id.enable_apps).performClick();
        // Enabling asks for notification access by opening the listener settings screen for a
        // result.
        Intent access = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, access.getAction());
        // The listener service is created before the result comes back; in that state the screen
        // is expected to switch quick reply on and hide its enable row.
        Robolectric.setupService(NotifService.class);
        shadowOf(s).receiveResult(access, Activity.RESULT_OK, null);
        assertTrue(ShareUltils.getIntance().getBoolean("enablequicreply"));
        assertEquals(View.GONE, s.findViewById(R.id.llEnable_apps).getVisibility());
    }

    private StatusBarNotification post(NotifService service, String pkg, boolean withReply, String replyAction) {
        // Builds a message notification on channel "chat"; with withReply it also gets a Reply
        // action whose broadcast carries a RemoteInput keyed "text".
        Notification.Builder b = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setContentTitle("Dung").setContentText("Dinner?");
        if (withReply) {
            // FLAG_MUTABLE lets the reply text be filled into the broadcast intent when the action
            // is sent.
            PendingIntent pi = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0, new Intent(replyAction), PendingIntent.FLAG_MUTABLE);
            b.addAction(new Notification.Action.Builder(null, "Reply", pi).addRemoteInput(new RemoteInput.Builder("text").build()).build());
        }
        // The same id, tag and user are used for every post, so only the package differs between
        // the keys the service reposts under.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, 7, "tag", 0, 0, 0, b.build(), android.os.Process.myUserHandle(), 0);
        // Calls the listener directly rather than through the system, then settles so the repost
        // is done before returning.
        service.onNotificationPosted(sbn);
        Screen.settle(200);
        return sbn;
    }

    @Test
    public void aMessengersNotificationIsReplacedAndItsReplyGoesBack() {
        // The reposted notification should take this colour.
        ShareUltils.getIntance().putSetting("noti_bg", Color.BLUE);
        NotifService service = Robolectric.setupService(NotifService.class);
        final List<String> replies = new ArrayList<>();
        // Receives what the reply box sends back through the original action; RECEIVER_EXPORTED is
        // the flag newer platform levels require for receivers registered at runtime.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                replies.add(String.valueOf(android.app.RemoteInput.getResultsFromIntent(intent).getCharSequence("text")));
            }
        }, new IntentFilter("com.whatsapp.REPLY"), Context.RECEIVER_EXPORTED);
        StatusBarNotification sbn = post(service, "com.whatsapp", true, "com.whatsapp.REPLY");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service reposts under the hash of the original key, so the test looks it up by that
        // id.
        Notification mine = shadowOf(nm).getNotification(sbn.getKey().hashCode());
        assertNotNull(mine);
        assertEquals(Color.BLUE, mine.color);
        try {
            // Sending the reposted action opens the reply box as an overlay window rather than
            // sending a reply at once.
            mine.actions[0].actionIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new RuntimeException(e);
        }
        Screen.settle(300);
        List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The reply box is the last window added.
        View box = windows.get(windows.size() - 1);
        find(box, EditText.class).setText("Yes, 7pm");
        Button send = null;
        for (int i = 0; i < 2; i++) {
            // The box's fourth child holds two buttons; the loop keeps the one labelled Send
            // instead of relying on their order.
            Button b = (Button) ((ViewGroup) ((ViewGroup) box).getChildAt(3)).getChildAt(i);
            if (b.getText().toString().equals("Send")) send = b;
        }
        send.performClick();
        Screen.settle(300);
        // The typed text reaches the receiver under the RemoteInput key "text".
        assertEquals("Yes, 7pm", replies.get(0));

        // Without overlay permission the same action sends the user to the permission screen
        // instead.
        ShadowSettings.setCanDrawOverlays(false);
        try {
            mine.actions[0].actionIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new RuntimeException(e);
        }
        Screen.settle(300);
        assertEquals(PermissionActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The filter now lists only another package, so a notification from the first package is
        // not reposted, even with a fresh reply action.
        ShareUltils.getIntance().putSetting("app_fillter", "org.telegram.messenger|");
        nm.cancelAll();
        StatusBarNotification off = post(service, "com.whatsapp", true, "com.whatsapp.REPLY2");
        assertNull(shadowOf(nm).getNotification(off.getKey().hashCode()));
        // A package that is in the filter is still not reposted when its notification has no reply
        // action.
        StatusBarNotification noReply = post(service, "org.telegram.messenger", false, null);
        assertNull(shadowOf(nm).getNotification(noReply.getKey().hashCode()));
    }
}
