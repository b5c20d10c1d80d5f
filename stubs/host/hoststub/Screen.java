// Host helpers for the start and the tests: run the app's loopers, open the activities it starts,
// and read or photograph what is on screen.
package hoststub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import static org.robolectric.Shadows.shadowOf;

public class Screen {

    /**
     * Lets the main looper (and its clock) run for ms while worker threads get real time too.
     */
    public static void settle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(10_000_000);
        }
        // The app's worker threads and network calls still at work (not sleeping or waiting) get
        // up to 10 s more.
        long end = System.currentTimeMillis() + 10000;
        while (workerBusy() && System.currentTimeMillis() < end) {
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean workerBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            Thread.State s = t.getState();
            if ((s == Thread.State.RUNNABLE || s == Thread.State.BLOCKED)
                    && t.getName().matches("Thread-\\d+|AsyncTask #\\d+|pool-\\d+-thread-\\d+|OkHttp https?:.*")) return true;
        }
        return false;
    }

    /**
     * Settles until done holds or 30 s of real time pass: background threads run in real time.
     * Then settles once more, for what the thread that made it hold posted to the screen.
     */
    public static void until(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) settle(100);
        settle(100);
    }

    /**
     * Opens the app activity that was started last, if any, and returns it (else current).
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity current) {
        Intent next, last = null;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
                last = next;
        }
        if (last == null) return current;
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(last.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(cls, last).setup().get();
            settle(1500);
            return a;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends the manifest's launcher intent and returns the screen the app settles on.
     */
    public static Activity launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity a = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        settle(3000);
        return follow(a);
    }

    /**
     * Taps the view with that id name and returns the screen the app settles on.
     */
    public static Activity tap(Activity a, String id) {
        View v = a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
        if (v == null) throw new IllegalStateException(id + " is not on screen");
        v.performClick();
        settle(2000);
        return follow(a);
    }

    /**
     * The text of the toast shown last (the app's toasts carry their text in their own view).
     */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        List<String> texts = texts(t.getView());
        return texts.isEmpty() ? null : texts.get(0);
    }

    /**
     * A finger held on the view's centre past the long-press timeout, then lifted.
     */
    public static void longPress(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 800, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle(600);
    }

    /**
     * The view with that id that is shown, on the current page of any pager it sits in (pagers
     * keep pages beside the shown one).
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(Activity a, int id) {
        List<View> all = new ArrayList<>();
        find(a.getWindow().getDecorView(), id, all);
        for (View v : all) if (v.isShown() && onCurrentPage(v)) return (T) v;
        return all.isEmpty() ? null : (T) all.get(0);
    }

    private static boolean onCurrentPage(View v) {
        for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            if (parent instanceof android.support.v4.view.ViewPager && child.getLeft() != parent.getScrollX()) return false;
        }
        return true;
    }

    private static void find(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, out);
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    public static void shot(Activity a, String file) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bm = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        FileOutputStream out = new FileOutputStream(file);
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
