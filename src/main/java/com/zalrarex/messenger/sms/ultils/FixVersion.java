/*
 * Enforces a minimum content version for a fixed set of theme packages before a theme is used. The
 * constructor fills a map from package name to the lowest accepted version, and packages not in
 * the map always pass. One checkVer reads the version from a theme folder's version.txt; the other
 * compares a version the caller already has. When a theme is refused, showErrorTheme shows a
 * dialog that can be dismissed or can pass the package to Helper's store call.
 */
package com.zalrarex.messenger.sms.ultils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.zalrarex.messenger.sms.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;

public class FixVersion {
    /**
     * Maps a package name to its minimum accepted version; a package is gated only if it has an
     * entry here.
     */
    HashMap<String, Integer> minVersion = new HashMap<>();

    public FixVersion() {
        minVersion.put("com.zalrarex.pctheme.messengertheme.themeblackblue", 3);
        minVersion.put("com.zalrarex.pctheme.messengertheme.themeblackmaterial", 3);
        minVersion.put("com.zalrarex.pctheme.messengertheme.themecolor", 3);
        minVersion.put("com.zalrarex.pctheme.messengertheme.themeios11", 4);
        minVersion.put("com.zalrarex.pctheme.messengertheme.themepinklove", 3);
        minVersion.put("com.zalrarex.pctheme.messengertheme.themecuteunicorn", 3);
        minVersion.put("com.zalrarex.pctheme.messengertheme.themebluecat", 3);
        minVersion.put("com.zalrarex.pctheme.messengertheme.themebubblewater", 3);
        minVersion.put("com.zalrarex.pctheme.messengertheme.themepalmtree", 3);
        minVersion.put("com.zalrarex.pctheme.messengertheme.themespace", 3);
        minVersion.put("com.zalrarex.pctheme.messengertheme.themegalaxy", 3);
        minVersion.put("com.zalrarex.pctheme.messengertheme.themejungle", 4);
        minVersion.put("com.zalrarex.pctheme.messengertheme.themehellokitty", 3);
        minVersion.put("com.zalrarex.pctheme.messengertheme.themeiphonex", 3);
        minVersion.put("com.zalrarex.pctheme.messengertheme.themephonex", 2);
    }

    /**
     * Expects a folder path ending in "/" whose last segment is the package. Example:
     * ".../com.zalrarex.pctheme.messengertheme.themejungle/" reads ".../themejungle/version.txt".
     * Returns the path if the theme is allowed. Returns "" if it is too old, or if the file is
     * missing or not a number.
     */
    public String checkVer(String path) {
        // An empty path or one without any slash is refused outright.
        if (path.isEmpty() || !path.contains("/")) return "";
        // split drops trailing empty strings, so ".../pkg/" ends in "pkg"; the path "/" splits to
        // an empty array and is refused below.
        String[] temp = path.split("/");
        if (temp.length <= 0) return "";

        String pkg = temp[temp.length - 1];
        Log.e("checktheme", "pkg: " + pkg);
        // A theme without an entry passes without its file being read.
        if (minVersion.get(pkg) == null) return path;
        try {
            // The trailing slash matters: "a/pkg" still yields pkg above but opens
            // "a/pkgversion.txt", which fails and returns "".
            BufferedReader reader = new BufferedReader(new FileReader(path + "version.txt"));
            String curVer = reader.readLine();

            reader.close();

            Log.e("checktheme", "Version cechk: " + curVer);
            // An empty file gives a null line and a non-numeric one fails parsing; both land in
            // the catch and return "".
            int cur_ver = Integer.parseInt(curVer);

            // Example: themejungle needs 4, so a file reading 3 returns "" while 4 or 5 returns
            // the path.
            if (cur_ver >= minVersion.get(pkg)) return path;
            else return "";
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Applies the same gate to a version the caller already knows; an unlisted package returns
     * true.
     */
    public boolean checkVer(String pkg, int cur_ver) {
        Log.e("checktheme", "cechk: " + pkg + "-- ver: " + cur_ver);
        if (minVersion.get(pkg) == null) return true;
        return cur_ver >= minVersion.get(pkg);
    }

    public void showErrorTheme(Context context, String pkg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Untitled dialog with a transparent window, so only the dialog_error_theme layout is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_error_theme);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the refused package on, then closes the dialog.
                Helper.getIntance().goToStrore(context, pkg);
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
