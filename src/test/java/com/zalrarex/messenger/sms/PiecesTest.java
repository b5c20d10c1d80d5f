/*
 * Tests two conversation parts in isolation on a plain Robolectric Activity: TextLinkUltils as a
 * TextView movement method, and MyHandWritingCanvas with its GIF export. The link test lays the
 * body out on one wide line, taps one character into each token, and expects email, phone, web and
 * plain-text reports in that order, then a long-click report from a held press. The canvas test
 * draws two three-point strokes, checks the recorded points and the start and stop callbacks,
 * generates a GIF, inspects its bytes and then clears the canvas.
 */
package com.zalrarex.messenger.sms;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalrarex.messenger.sms.view.TextLinkUltils;
import com.zalrarex.messenger.sms.view.handWriting.MyHandWritingCanvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import hoststub.Host;
import hoststub.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The conversation's pieces: links in a body, and the handwriting canvas and its GIF.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PiecesTest {
    Activity activity;

    @Before
    public void setUp() {
        Host.setUp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sends one event whose down time and event time are both now; callers pair DOWN and UP
     * themselves.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void aTapReportsTheLinkUnderItAndALongPressTheBody() {
        final ArrayList<String> seen = new ArrayList<>();
        TextView body = new TextView(activity);
        String text = "mail ann@example.com or call 555-0199 or see www.example.com ok";
        body.setText(text);
        body.setMovementMethod(new TextLinkUltils(new TextLinkUltils.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(String link, TextLinkUltils.LinkType type) {
                seen.add(type + " " + link);
            }

            @Override
            public void onLongClick(String s) {
                seen.add("LONG " + s);
            }
        }, activity));
        activity.setContentView(body);
        // An exact width of 4000 px keeps the whole text on one line, so y=5 hits it and each x
        // comes straight from the layout.
        body.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        body.layout(0, 0, 4000, body.getMeasuredHeight());
        for (String part : new String[]{"ann@", "555-", "www.", "ok"}) {
            // The offset of indexOf + 1 lands inside the token rather than on its edge; adding the
            // total left padding turns layout x into view x.
            float x = body.getLayout().getPrimaryHorizontal(text.indexOf(part) + 1) + body.getTotalPaddingLeft();
            touch(body, MotionEvent.ACTION_DOWN, x, 5);
            touch(body, MotionEvent.ACTION_UP, x, 5);
        }
        assertEquals("EMAIL_ADDRESS ann@example.com", seen.get(0));
        assertEquals("PHONE 555-0199", seen.get(1));
        assertEquals("WEB_URL www.example.com", seen.get(2));
        // A tap on plain text reports NONE, with the whole body passed as the link.
        assertEquals("NONE " + text, seen.get(3));
        // Only DOWN is sent, and the main looper is run one second forward so the long press fires
        // without an UP.
        touch(body, MotionEvent.ACTION_DOWN, 5, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("LONG " + text, seen.get(4));
    }

    @Test
    public void theCanvasRecordsStrokesAndMakesAnAnimatedGif() throws Exception {
        MyHandWritingCanvas canvas = new MyHandWritingCanvas(activity, null);
        // Slot 0 counts startTouch calls and slot 1 counts stopTouch calls.
        final int[] touches = new int[2];
        canvas.startTouch = new MyHandWritingCanvas.StartTouch() {
            @Override
            public void startTouch() {
                touches[0]++;
            }

            @Override
            public void stopTouch() {
                touches[1]++;
            }
        };
        canvas.setColor(0xFF0000FF);
        for (int stroke = 0; stroke < 2; stroke++) {
            touch(canvas, MotionEvent.ACTION_DOWN, 10, 10 + stroke * 50);
            touch(canvas, MotionEvent.ACTION_MOVE, 60, 20 + stroke * 50);
            touch(canvas, MotionEvent.ACTION_UP, 100, 30 + stroke * 50);
        }
        // Two DOWN, MOVE, UP strokes record six points; index 3, the second stroke's DOWN, has
        // isStart and its MOVE does not, while startTouch fired once and stopTouch once per UP.
        assertEquals(6, canvas.arrPointPaint.size());
        assertTrue(canvas.arrPointPaint.get(3).isStart);
        assertFalse(canvas.arrPointPaint.get(4).isStart);
        assertEquals(1, touches[0]);
        assertEquals(2, touches[1]);

        final Uri[] result = new Uri[1];
        // The callback asserts that it runs on the main looper; Screen.until waits for it to set
        // result.
        MyHandWritingCanvas.generateGIF(canvas.arrPointPaint, new MyHandWritingCanvas.OnGIFGenerateCallback() {
            @Override
            public void onGIFGenerateComplete(Uri uri) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                result[0] = uri;
            }
        });
        Screen.until(() -> result[0] != null);
        assertNotNull(result[0]);
        byte[] gif = Files.readAllBytes(new File(result[0].getPath()).toPath());
        // The file must begin with the GIF89a signature; each 0x21 0xF9 pair starts a graphic
        // control extension, normally one per frame, so more than one means animation.
        assertEquals("GIF89a", new String(gif, 0, 6, "US-ASCII"));
        int frames = 0;
        for (int i = 0; i + 1 < gif.length; i++) if (gif[i] == 0x21 && gif[i + 1] == (byte) 0xF9) frames++;
        assertTrue(frames > 1);

        // removeImage must empty the recorded points.
        canvas.removeImage();
        assertEquals(0, canvas.arrPointPaint.size());
    }
}
