/*
 * Works as the movement method of a TextView. onTouchEvent stores the widget and, on each press,
 * the character offset under the finger, then feeds the event to a GestureDetector whose callbacks
 * read those two fields. A tap tests the text around that offset against the platform link
 * patterns through linkAt.
 */
package com.zalrarex.messenger.sms.view;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Movement method for a message body: a tap reports the web address, phone number or e-mail
 * address under it (NONE with the whole text elsewhere); a long press anywhere reports
 * onLongClick.
 */
public class TextLinkUltils extends LinkMovementMethod {
    public enum LinkType { WEB_URL, PHONE, EMAIL_ADDRESS, NONE }

    public interface OnTextViewClickMovementListener {
        void onLinkClicked(String link, LinkType type);

        void onLongClick(String text);
    }

    private final OnTextViewClickMovementListener listener;
    private final GestureDetector detector;
    private TextView widget;
    /**
     * The character index under the last ACTION_DOWN; the tap that follows uses it.
     */
    private int offset;

    public TextLinkUltils(OnTextViewClickMovementListener listener, Context context) {
        this.listener = listener;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector go on to report the tap or long
                // press for this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                String text = widget.getText().toString();
                // The first type with a match covering the offset wins, so text matched by more
                // than one pattern is reported as the earlier type.
                for (LinkType type : new LinkType[]{LinkType.EMAIL_ADDRESS, LinkType.WEB_URL, LinkType.PHONE}) {
                    String link = linkAt(text, offset, type);
                    if (link != null) {
                        TextLinkUltils.this.listener.onLinkClicked(link, type);
                        return true;
                    }
                }
                TextLinkUltils.this.listener.onLinkClicked(text, LinkType.NONE);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                TextLinkUltils.this.listener.onLongClick(widget.getText().toString());
            }
        });
    }

    /**
     * The link of that type covering the offset in text, or null.
     */
    static String linkAt(String text, int offset, LinkType type) {
        Pattern pattern = type == LinkType.WEB_URL ? Patterns.WEB_URL
                : type == LinkType.PHONE ? Patterns.PHONE : Patterns.EMAIL_ADDRESS;
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            // In "see example.com" the match runs from 4 to 15, so offset 6 returns "example.com",
            // and offset 15, just past the end, does not.
            if (offset >= m.start() && offset < m.end()) return m.group();
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        this.widget = widget;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Touch coordinates in the view are turned into layout coordinates by removing the
            // padding and adding the scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            // With no layout yet, the offset falls back to 0, the first character.
            offset = widget.getLayout() == null ? 0
                    : widget.getLayout().getOffsetForHorizontal(widget.getLayout().getLineForVertical(y), x);
        }
        // The detector's answer is returned and LinkMovementMethod's own handling is never run, so
        // the text's clickable spans are not fired from here.
        return detector.onTouchEvent(event);
    }
}
