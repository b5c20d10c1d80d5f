/*
 * Loads the chat background into a layout and an image view. Decoding and blurring run on the
 * calling worker thread, and every view change is posted to the main thread. One blurred bitmap is
 * cached in a static field and reused by every later call until a call passes isFromSetting true.
 */
package com.zalrarex.messenger.sms.ultils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.WorkerThread;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalrarex.messenger.sms.App;

public class LoadBackgroundUtils {
    static Handler hanUi = new Handler(Looper.getMainLooper());
    /**
     * Shared by all views and not tied to a path or blur level, so a call after changing either
     * must pass isFromSetting true to rebuild it.
     */
    static Bitmap bm_save;

    public static void load(FrameLayout bgLayout, ImageView imageView) {
        load(bgLayout, imageView, false);
    }

    @WorkerThread
    public static void load(FrameLayout bgLayout, ImageView imageView, boolean isFromSetting) {
        // Clearing the cache forces a fresh decode and blur below.
        if (isFromSetting)
            bm_save = null;
        hanUi.post(new Runnable() {
            @Override
            public void run() {
                bgLayout.setBackgroundColor(App.self().bgColor);
            }
        });
        Log.e("params: ", App.self().pathOfBg + "---> " + App.self().isEnableBackground);
        if (App.self().pathOfBg.length() >= 1 && App.self().isEnableBackground) {
            Log.e("BMMM", "create background: " + bm_save + "+--->" + App.self().blur);
            // Blurs only when nothing is cached and blur is non-zero; with a blur of 0 the
            // original image is always shown.
            if (bm_save == null && App.self().blur != 0) {
                try {
                    // decodeFile returns null for an unreadable file, which makes
                    // createScaledBitmap throw; the catch leaves bm_save null and the Glide branch
                    // below is used instead.
                    Bitmap original = BitmapFactory.decodeFile(App.self().pathOfBg);
                    // Scaled to a fixed 500 by 500, ignoring the aspect ratio, before blurring.
                    Bitmap scaled = Bitmap.createScaledBitmap(original, 500, 500, false);
                    bm_save = BlurBuilder.blur(App.self(), scaled, App.self().blur);
                    Log.e("BMMM", "create background: " + bm_save);
                    scaled.recycle();
                    Log.e("BMMM - end", "create background: " + bm_save);
                } catch (Exception e) {
                    Log.e("ERRROR", "create background: " + e.toString());
                }
            }
            if (bm_save == null || App.self().blur == 0) {
                hanUi.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(App.self()).load(App.self().pathOfBg).into(imageView);
                    }
                });
            } else {
                hanUi.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("set background", "set background: " + bm_save + "--->" + imageView.getVisibility());
                        imageView.setImageBitmap(bm_save);
                    }
                });
            }
        } else {
            hanUi.post(new Runnable() {
                @Override
                public void run() {
                    // With no path, or with backgrounds off, the image is cleared and only the
                    // background colour shows.
                    imageView.setImageResource(0);
                }
            });
        }
    }
}
