/*
 * Turns a JSON array of theme descriptions, such as the bundled cover.json, into ThemeModel
 * objects and marks each one as installed or not. parse hands each object to getItemTheme, which
 * reads name, pkg, icon and cover. It then asks checkThemeInstall whether the package is on the
 * device, using the shared list from ThemeLoadUtils once that list has been filled.
 */
package com.zalrarex.messenger.sms.ultils;

import android.content.Context;
import android.util.Log;

import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.model.ThemeModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeUtils
{
    /**
     * Returns one model per array element, in order; a malformed array or element stops parsing
     * and returns the models built so far, possibly an empty list.
     */
    public static ArrayList<ThemeModel> parse(String raw)
    {
        ArrayList<ThemeModel> arrayList = new ArrayList<>();
        try
        {
            JSONArray dataArr = new JSONArray(raw);
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject dataJsObj = dataArr.getJSONObject(i);
                ThemeModel themeModel = getItemTheme(dataJsObj);
                arrayList.add(themeModel);
            }
        }
        catch (Exception error)
        {
            Log.e("errrrrrrrrrr load json",error.toString());
        }
        return arrayList;
    }

    static ThemeModel getItemTheme(JSONObject jsObj)
    {
        if(jsObj == null) return null;
        ThemeModel themeModel = null;
        // Missing name, pkg or cover keys leave these as empty strings.
        String name = "";
        String pkg = "";
        String cover = "";
        try
        {
            if(jsObj.has("name"))
                name = jsObj.getString("name");
            if(jsObj.has("pkg"))
                pkg = jsObj.getString("pkg");
            String[] arrImg = null;
            // Every entry of the icon array is kept in arrImg, and the first one becomes the
            // preview image.
            if (jsObj.has("icon")) {
                JSONArray icons = jsObj.getJSONArray("icon");
                arrImg = new String[icons.length()];
                for (int j = 0; j < icons.length(); j++)
                    arrImg[j] = icons.getString(j);
            }
            if(jsObj.has("cover"))
                cover = jsObj.getString("cover");

            themeModel = new ThemeModel(name,pkg,arrImg);
            themeModel.im_pre = arrImg[0];
            themeModel.isInstall = checkThemeInstall(pkg);
            themeModel.cover = cover;
            Log.e("THEMEEEEEEEE","theme load:"+pkg);
        }
        catch (Exception e)
        {
            Log.e("errrrrrrrr","parser itemtheme"+e.toString());
        }

        return themeModel;
    }

    /**
     * Reads the static listThemeInstall and, before that list has been filled, asks the package
     * manager.
     */
    static boolean checkThemeInstall(String pkg)
    {
        boolean isInstall = false;
        for (int i=0; i< ThemeLoadUtils.listThemeInstall.size(); i++)
        {
            if(ThemeLoadUtils.listThemeInstall.get(i).equals(pkg)){
                isInstall = true;
                break;
            }
        }
        // Falls back only while the shared list is empty, so after a scan a package missing from
        // the list counts as not installed.
        if (!isInstall && ThemeLoadUtils.listThemeInstall.size() == 0) {
            try {
                // getPackageInfo throws when the package isn't installed, which leaves the result
                // false.
                App.self().getPackageManager().getPackageInfo(pkg, 0);
                isInstall = true;
            } catch (Exception e) {
            }
        }
        return isInstall;
    }

    public static ArrayList<ThemeModel> loadDefaultCover(Context context)
    {
        // Lines are appended without separators, which JSON parsing tolerates.
        StringBuilder buf=new StringBuilder();
        BufferedReader in = null;
        try {
            in =
                    new BufferedReader(new InputStreamReader(context.getAssets().open("cover.json")));
            String str;

            while ((str=in.readLine()) != null) {
                buf.append(str);
            }
        } catch (Exception e)
        {

        } finally {
            if(in!=null)
                try {
                    in.close();
                } catch (Exception ex) {
                }
        }
        // An unreadable or empty asset gives an empty list through parse("[]").
        return buf.length() == 0 ? ThemeUtils.parse("[]") : ThemeUtils.parse(buf.toString());
    }
}
