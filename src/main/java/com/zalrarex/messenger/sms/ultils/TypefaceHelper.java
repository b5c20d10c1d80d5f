/*
 * Applies the app-wide typeface to text views, and loads a typeface from the current theme folder,
 * falling back to the font bundled in assets.
 */
package com.zalrarex.messenger.sms.ultils;

import android.graphics.Typeface;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrarex.messenger.sms.App;

public class TypefaceHelper
{

    public static void set(EditText editText)
    {
        // With no app typeface set, the view keeps its own.
        if(App.self().typeface !=null)
            editText.setTypeface(App.self().typeface);
    }

    public static void set(TextView textView)
    {
        if(App.self().typeface !=null)
            textView.setTypeface(App.self().typeface);
    }

    /**
     * Loads theme_path plus asset, e.g. a theme folder path plus "font.ttf"; if that file can't be
     * loaded, the bundled "font.ttf" asset is used whatever asset was asked for.
     */
    public static Typeface create(String asset)
    {
        Typeface typeface;
        try
        {
            typeface = Typeface.createFromFile(App.self().theme_path + asset);
        }catch (Exception error)
        {
            typeface = Typeface.createFromAsset(App.self().getAssets(),"font.ttf");
            Log.e("errrrrrrrr", "create type face: "+ error.toString());
        }
        return typeface;
    }
}
