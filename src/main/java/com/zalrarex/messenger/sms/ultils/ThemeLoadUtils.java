/*
 * Builds the list of themes the user can pick from and applies a chosen theme. The list holds a
 * built-in white entry, a black theme folder, and theme folders on external storage whose names
 * match installed packages. A theme is applied by writing its folder path to a config file and
 * reopening TutorialActivity. The list and the installed-package names live in static fields, so
 * every instance shares them; loadThemeInstall fills them once on a worker thread and answers
 * later calls from that cache. Missing storage permission leads to a runtime request on the
 * Fragment or Activity given as target, and showDialogError lets the user retry.
 */
package com.zalrarex.messenger.sms.ultils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.cons.ThemeCons;
import com.zalrarex.messenger.sms.model.ThemeModel;
import com.zalrarex.messenger.sms.ui.activity.TutorialActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public class ThemeLoadUtils
{
    /**
     * Both storage permissions are requested together; the result comes back to the target's
     * onRequestPermissionsResult with request code REQUEST_READ_THEME.
     */
    public static String[] perlist = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final int REQUEST_READ_THEME = 111;
    /**
     * Either a support Fragment or an Activity; any other type gets no permission request, and
     * nothing is finished when the dialog is cancelled.
     */
    Object target;
    Context context;

    /**
     * Shared cache of theme entries; an empty list is what makes loadThemeInstall rescan, and the
     * entry with isCheck set marks the applied theme.
     */
    public static ArrayList<ThemeModel> arrayList = new ArrayList<>();
    Dialog dialog;

    /**
     * Names of installed packages from the last scan; an empty list means no scan yet, which also
     * makes ThemeUtils.checkThemeInstall fall back to the package manager.
     */
    public static ArrayList<String> listThemeInstall = new ArrayList<>();

    public ThemeLoadUtils(Object target, Context context)
    {
        this.target = target;
        this.context = context;
    }

    /**
     * Rebuilds the static list from scratch and hands it to the listener on the calling thread,
     * which is the worker thread started by loadThemeInstall.
     */
    private void addData(final OnListener listener)
    {
        Helper.getIntance().putTheme();

        arrayList.clear();
        ThemeModel start = new ThemeModel();
        start.im_pre = "";
        start.path = "";
        start.name = "Default White";
        start.isInstall = true;
        // The white entry has an empty path, so it is the checked one exactly when no theme path
        // is set.
        if(App.self().theme_path.equals("")) start.isCheck = true;
        arrayList.add(start);

        // Each folder in here is a theme named after its package; for example, folder
        // com.zalrarex.pctheme.messengertheme.defaultblack gives the path
        // ".../Messenging_source/com.zalrarex.pctheme.messengertheme.defaultblack/" and the
        // preview im_pre.png inside it.
        File file = new File(Environment.getExternalStorageDirectory() + "/Messenging_source/");
        if (file.exists()) {
            File[] arrFile = file.listFiles();
            for (int i = 0; i < arrFile.length; i++) {
                // The black folder is listed even without a matching installed package, and it
                // always gets the fixed name Default Black.
                if(arrFile[i].getName().equals("com.zalrarex.pctheme.messengertheme.defaultblack"))
                {
                    Log.e("Theme get:", arrFile[i].getPath());
                    ThemeModel themeModel = new ThemeModel();
                    themeModel.pkg = arrFile[i].getName();
                    themeModel.path = arrFile[i].getPath() + "/";
                    themeModel.im_pre = arrFile[i].getPath() + "/im_pre.png";
                    themeModel.name = "Default Black";
                    themeModel.isInstall = true;

                    themeModel.name = themeModel.name.substring(0, 1).toUpperCase() + themeModel.name.substring(1, themeModel.name.length());
                    Log.e("data of get", themeModel.pkg + "/" + themeModel.path);
                    // Folder paths carry a trailing slash, so theme_path must be stored with one
                    // for this comparison to match.
                    if(App.self().theme_path.equals(themeModel.path)) themeModel.isCheck = true;

                    if(themeModel.pkg.contains("com.zalrarex.pctheme.messengertheme"))
                    arrayList.add(themeModel);
                }
                // Other folders count only when their name equals an installed package name; the
                // inner loop compares against every entry of listThemeInstall.
                for (int j = 0; j < listThemeInstall.size(); j++)
                {
                    if (arrFile[i].getName().equals(listThemeInstall.get(j)) && !arrFile[i].getName().equals("com.zalrarex.pctheme.messengertheme.defaultblack"))
                    {
                        Log.e("Theme get:", arrFile[i].getPath());
                        ThemeModel themeModel = new ThemeModel();
                        themeModel.pkg = arrFile[i].getName();
                        themeModel.path = arrFile[i].getPath() + "/";
                        themeModel.im_pre = arrFile[i].getPath() + "/im_pre.png";
                        // The display name is the first line of display.txt, and its first letter
                        // is then upper-cased, e.g. "ocean" becomes "Ocean".
                        themeModel.name = readName(themeModel.pkg);
                        themeModel.version = readVersion(themeModel.pkg);
                        themeModel.isInstall = true;

                        themeModel.name = themeModel.name.substring(0, 1).toUpperCase() + themeModel.name.substring(1, themeModel.name.length());
                        Log.e("data of get", themeModel.pkg + "/" + themeModel.path);
                        if(App.self().theme_path.equals(themeModel.path)) themeModel.isCheck = true;

                        // Only names containing the theme package prefix are added, so a folder
                        // named after some other installed app is skipped.
                        if(themeModel.pkg.contains("com.zalrarex.pctheme.messengertheme"))
                        arrayList.add(themeModel);
                    }
                }
            }
        }

        listener.onSuccess(arrayList);
    }

    /**
     * Returns the first line of the package folder's display.txt, or "Unknow" when the file can't
     * be read.
     */
    private String readName(String pkg)
    {
        String path;
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(Environment.getExternalStorageDirectory() +"/Messenging_source/" +pkg+"/display.txt")))
        {
            path = bufferedReader.readLine();
            Log.e("theme_path",path);
        }
        catch (Exception e)
        {
            path = "Unknow";
        }
        return path;
    }

    /**
     * Returns the integer on the first line of version.txt, or -1 when the file is missing or the
     * line is not a number.
     */
    private int readVersion(String pkg)
    {
        int version;
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(Environment.getExternalStorageDirectory() +"/Messenging_source/" +pkg+"/version.txt")))
        {
            version = Integer.parseInt(bufferedReader.readLine());
        }
        catch (Exception e)
        {
            version = -1;
        }
        return version;
    }

    public void loadThemeInstall(final OnListener callback)
    {
        // With read/write permission the list is served; without it only a permission request is
        // made, and the callback is not called.
        if (PermissionManager.getIntance().hasReadWrite())
        {
            Log.e("sizelist first load",""+arrayList.size());
            // A non-empty cache is returned at once on the calling thread; otherwise the callback
            // arrives later on a worker thread, so callers must switch to the UI thread before
            // touching views.
            if (arrayList.size() == 0)
            {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (listThemeInstall.size() == 0) {
                            listThemeInstall.clear();
                            // Keeps packages whose flags value is not equal to FLAG_SYSTEM or
                            // FLAG_UPDATED_SYSTEM_APP; this scan runs only while listThemeInstall
                            // is empty.
                            for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA)) {
                                if (packageInfo.applicationInfo.flags != ApplicationInfo.FLAG_SYSTEM && packageInfo.applicationInfo.flags != ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)
                                    listThemeInstall.add(packageInfo.packageName);
                            }
                        }
                        addData(callback);
                    }
                }).start();
            } else {
                callback.onSuccess(arrayList);
            }
        } else {
            // Runtime requests exist from Android M on; on older versions nothing is requested
            // here and the callback is not called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (target instanceof Fragment) {
                    ((Fragment) target).requestPermissions(perlist, REQUEST_READ_THEME);
                } else if (target instanceof Activity) {
                    ((Activity) target).requestPermissions(perlist, REQUEST_READ_THEME);
                }
            }
        }
    }

    public interface OnListener
    {
        void onSuccess(ArrayList<ThemeModel> arrayList);
    }

    /**
     * Scans installed packages on a new thread on every call, with no caching, and passes a fresh
     * list to callBack on that thread; with a null callBack the result goes unused.
     */
    public void loadInstall(final OnLoadInstall callBack)
    {
        final ArrayList<String> arrPkg = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA)) {
                    if (packageInfo.applicationInfo.flags != ApplicationInfo.FLAG_SYSTEM && packageInfo.applicationInfo.flags != ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)
                        arrPkg.add(packageInfo.packageName);
                }
                if(callBack!=null)
                {
                    callBack.onThemeInstall(arrPkg);
                }
            }
        }).start();
    }

    public interface OnLoadInstall
    {
        void onThemeInstall(ArrayList<String> arrayList);
    }

    /**
     * The dialog is built once and kept in the shared field; later calls of either overload only
     * show it again, so the retry button keeps the callback from the call that built it.
     */
    public void showDialogError(final OnListener callback)
    {
        if (dialog != null)
            dialog.show();
        else {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_error_per);
            // Cancelling the dialog closes the activity that hosts the target.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (target instanceof Fragment) {
                        ((Fragment) target).getActivity().finish();
                    } else if (target instanceof Activity) {
                        ((Activity) target).finish();
                    }
                }
            });

            dialog.findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Retrying re-checks permission, so either the request or the scan starts
                    // over.
                    loadThemeInstall(callback);
                }
            });
            dialog.show();
        }
    }

    /**
     * Uses the same dialog as the other overload, but its retry calls loadInstall, which does not
     * check permission.
     */
    public void showDialogError(final OnLoadInstall callback)
    {
        if (dialog != null)
            dialog.show();
        else {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_error_per);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (target instanceof Fragment) {
                        ((Fragment) target).getActivity().finish();
                    } else if (target instanceof Activity) {
                        ((Activity) target).finish();
                    }
                }
            });
            dialog.findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    loadInstall(callback);
                }
            });
            dialog.show();
        }
    }

    /**
     * When the version check passes, it writes the config, flags the change and, one second later,
     * restarts at TutorialActivity, and the checked mark moves to it. A refused theme leaves the
     * mark where it was.
     */
    public void startNewTheme(ThemeModel model, int position)
    {
        // checkVer receives the package and the version read from version.txt, which is -1 when
        // that file is missing.
        if(App.self().fixVersion.checkVer(model.pkg, model.version))
        {
            Helper.getIntance().startReset(context,false);
            overWrite(model.pkg);
            ThemeCons.IS_THEME_CHANGE = true;
            ThemeCons.IS_APPLY = true;
            // Posting to the main looper runs the restart on the UI thread, whichever thread calls
            // this.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    Helper.getIntance().startClearTop(context,TutorialActivity.class);
                }
            }, 1000);
            // Runs right away, before the delayed restart, so the static list already shows the
            // new choice.
            reloadPosition(model.name,position);
        } else {
            App.self().fixVersion.showErrorTheme(context,model.pkg);
        }
    }

    @WorkerThread
    private void reloadPosition(String name, int position) {
        // Only the first checked entry found is cleared before the new one is set.
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).isCheck) {
                arrayList.get(i).isCheck = false;
                break;
            }
        }

        // A position of -1 means the entry is found by display name instead; e.g. position 2 marks
        // the third entry, while -1 with the name "Default Black" marks that entry.
        if (position != -1)
            arrayList.get(position).isCheck = true;
        else {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).name.equals(name)) {
                    arrayList.get(i).isCheck = true;
                    break;
                }
            }
        }
    }

    /**
     * Writes the theme folder path, e.g. ".../Messenging_source/<pkg>/", as the only content of
     * config.txt; FileWriter truncates any previous content, and a write error is only printed
     * while the theme change goes on.
     */
    private void overWrite(String theme_id)
    {
        String sdpath = Environment.getExternalStorageDirectory().toString() + "/Messenging_source/";
        Log.e("overid", "theme ovrrrid theme: " + sdpath + theme_id + "/");
        File configFile = new File(sdpath + "config.txt");
        // Creates the Messenging_source folder when config.txt is missing, so that the writer can
        // create the file.
        if (!configFile.exists()) {
            configFile.getParentFile().mkdirs();
        }
        try {
            BufferedWriter br = new BufferedWriter(new FileWriter(configFile));
            br.write(sdpath + theme_id + "/");
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
