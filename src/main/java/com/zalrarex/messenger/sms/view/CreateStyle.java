/*
 * Loads a theme config file, App.self().theme_path + name + ".json", into jRoot, and offers
 * helpers that turn its entries into colours, dp sizes, file paths and shape drawables. The
 * constructor throws if the file is missing or the JSON is invalid. Each caller catches this and
 * falls back to bundled resources.
 */
package com.zalrarex.messenger.sms.view;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;

import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.ultils.Helper;

import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class CreateStyle {
    public JSONObject jRoot;

    public CreateStyle(String pathConfig) throws Exception {
        InputStream is = new FileInputStream(App.self().theme_path + pathConfig + ".json");
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        // The bytes are decoded as UTF-8 before parsing.
        String json = new String(buffer, "UTF-8");
        jRoot = new JSONObject(json);
        Log.e("json get", jRoot.toString());
    }

    public JSONObject getInnerObject(String pathInnerObj) throws Exception {
        return jRoot.getJSONObject(pathInnerObj);
    }


    /**
     * Reads the inner object's "background", "corner", "stroke_width" and "stroke" keys. corner is
     * in dp and is converted to pixels, so 8 becomes dpToPx(8). stroke_width is passed on
     * unconverted. A missing key throws.
     */
    public Drawable creatShapeDrawable(String innerObj) throws Exception {
        JSONObject jContainer = getInnerObject(innerObj);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(loadColor(jContainer.getString("background")));
        shape.setCornerRadius(Helper.getIntance().dpToPx(jContainer.getInt("corner")));
        shape.setStroke(jContainer.getInt("stroke_width"), loadColor(jContainer.getString("stroke")));
        return shape;
    }

    public Drawable createImgDrawable(String imageName) {
        return BitmapDrawable.createFromPath(imageName);
    }

    /**
     * Stored paths are relative to the theme directory, so theme_path is prefixed to them.
     */
    public String loadPathImg(String key) throws Exception {
        return App.self().theme_path + jRoot.getString(key);
    }

    public String loadPathInnerObj(JSONObject json, String key) throws Exception {
        return App.self().theme_path + json.getString(key);
    }

    public boolean loadBolean(String key) throws Exception {
        return jRoot.getBoolean(key);
    }

    /**
     * Color.parseColor throws IllegalArgumentException on strings it does not recognise. Callers
     * handle this in their catch blocks.
     */
    public int loadColor(String color) {
        return Color.parseColor(color);
    }

    /**
     * Despite its name, this converts a dp value to pixels.
     */
    public int loadInt(int value) {
        return Helper.getIntance().dpToPx(value);
    }
}
