package com.zalrarex.messenger.sms.ultils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.inf.OnUnlock;
import com.zalrarex.messenger.sms.model.ItemEmoji;
import com.zalrarex.messenger.sms.model.MmsSms;
import com.zalrarex.messenger.sms.model.Thread;
import com.zalrarex.messenger.sms.model.ThemeModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Shared helpers: ids and sizes, drawables, dates, the pickers and other intents, and the steps
 * of a reset or a theme change.
 */
public class Helper {
    private static Helper Intance;
    public static ArrayList<ItemEmoji> listAllImage = new ArrayList<>();
    // group 1 is the URL
    public static Pattern urlPattern = Pattern.compile("(?:^|\\s)((?:https?://|www\\.)[^\\s]+)", Pattern.CASE_INSENSITIVE);
    static final String DEFAULT_THEME = "com.zalrarex.pctheme.messengertheme.defaultblack";

    public static Helper getIntance() {
        if (Intance == null) {
            Intance = new Helper();
        }
        return Intance;
    }

    /**
     * Animates the next change of the views under root: views fade out, move, then fade in. The
     * rows of a RecyclerView are its own: a transition that took a removed row would keep it from
     * being added again.
     */
    public static void makeTrasition(View root) {
        if (root instanceof ViewGroup) {
            TransitionSet moveOut = new TransitionSet().setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
                    .addTransition(new Fade(Fade.OUT)).addTransition(new ChangeBounds());
            keepListsLaidOut(root, moveOut);
            TransitionManager.beginDelayedTransition((ViewGroup) root, new TransitionSet()
                    .setOrdering(TransitionSet.ORDERING_SEQUENTIAL).addTransition(moveOut)
                    .addTransition(new Fade(Fade.IN)).excludeChildren(RecyclerView.class, true));
        }
    }

    /**
     * A view that moves or fades out holds its parent's layout until the transition ends. A list
     * under that parent is then measured but not laid out, and its own item animations fail. So the
     * children of each group that holds a list only fade in. Returns whether view is or holds one.
     */
    private static boolean keepListsLaidOut(View view, Transition moveOut) {
        if (view instanceof RecyclerView) return true;
        boolean holds = false;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) holds |= keepListsLaidOut(group.getChildAt(i), moveOut);
            for (int i = 0; holds && i < group.getChildCount(); i++) moveOut.excludeTarget(group.getChildAt(i), true);
        }
        return holds;
    }

    /**
     * A server address of the code, or, when the system property "messenger.server" names a
     * stand-in server (runs and tests on this machine), the same path and query there.
     */
    public String serverUrl(String url) {
        String server = System.getProperty("messenger.server", "");
        if (server.isEmpty()) return url;
        Uri u = Uri.parse(url);
        return server + u.getEncodedPath() + (u.getEncodedQuery() == null ? "" : "?" + u.getEncodedQuery());
    }

    public int getIdLayout(String name) {
        return App.self().getResources().getIdentifier(name, "layout", App.self().getPackageName());
    }

    public int getId(String name) {
        return App.self().getResources().getIdentifier(name, "id", App.self().getPackageName());
    }

    public int dpToPx(int dp) {
        return Math.round(dp * getDisplayMetric().density);
    }

    public DisplayMetrics getDisplayMetric() {
        return App.self().getResources().getDisplayMetrics();
    }

    public Bitmap getBitmapResource(int id) {
        return BitmapFactory.decodeResource(App.self().getResources(), id);
    }

    /**
     * A bubble: rounded by radius dp, with a small corner at the top of the sender's side.
     */
    public Drawable creatDrawable(int color, int radius, boolean left) {
        float r = dpToPx(radius), s = dpToPx(2);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(left ? new float[]{s, s, r, r, r, r, r, r} : new float[]{r, r, s, s, r, r, r, r});
        return drawable;
    }

    /**
     * type 1: time and date; otherwise the time for today and the date for other days.
     */
    public String fomatDate(long date, int type) {
        Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
        then.setTimeInMillis(date);
        String pattern;
        if (type == 1) pattern = "HH:mm, dd MMM yyyy";
        else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR))
            pattern = "HH:mm";
        else pattern = "dd MMM";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(date));
    }

    private void startNewTask(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.self().startActivity(intent);
        } catch (Exception e) {
            Log.e("Helper", e.toString());
        }
    }

    public void call(String number) {
        startNewTask(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public void contact(int contactId) {
        startNewTask(new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)));
    }

    public void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) App.self().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void pickCamera(Fragment fragment, int request) {
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), request);
    }

    private void pickContent(Fragment fragment, String type, int request) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        fragment.startActivityForResult(intent, request);
    }

    public void pickGallery(Fragment fragment, int request) {
        pickContent(fragment, "image/*", request);
    }

    public void pickAudio(Fragment fragment, int request) {
        pickContent(fragment, "audio/*", request);
    }

    public void pickVideo(Fragment fragment, int request) {
        pickContent(fragment, "video/*", request);
    }

    public void pickContact(Fragment fragment) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 0);
    }

    /**
     * Saves the bitmap as a JPEG in the app's cache and returns its file Uri.
     */
    public Uri getImageUri(Context context, Bitmap bitmap) {
        try {
            File file = new File(context.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
            return Uri.fromFile(file);
        } catch (Exception e) {
            Log.e("Helper", e.toString());
            return null;
        }
    }

    public String getPathFromURI(Context context, Uri uri) {
        if (uri == null) return "";
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception e) {
            Log.e("Helper", e.toString());
        } finally {
            if (cursor != null) cursor.close();
        }
        return uri.toString();
    }

    /**
     * Fills listAllImage with the images under DCIM and Pictures, newest first.
     */
    public void getAllImage() {
        ArrayList<File> files = new ArrayList<>();
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        File[] arr = files.toArray(new File[0]);
        Arrays.sort(arr, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        listAllImage.clear();
        for (File f : arr) listAllImage.add(new ItemEmoji(f.getPath()));
    }

    private void collectImages(File dir, ArrayList<File> out) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            String name = f.getName().toLowerCase(Locale.US);
            if (f.isDirectory()) collectImages(f, out);
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif"))
                out.add(f);
        }
    }

    public void goToStrore(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            context.startActivity(intent);
        }
    }

    /**
     * Opens the app of that package, or its store page when it isn't installed.
     */
    public void goToApps(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            goToStrore(context, pkg);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public ThemeModel getItemTheme(JSONObject jsObj) {
        return ThemeUtils.getItemTheme(jsObj);
    }

    /**
     * Puts the bundled Default Black theme (assets/theme/) into Messenging_source/ when it isn't
     * there.
     */
    public void putTheme() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/Messenging_source/" + DEFAULT_THEME);
        if (new File(dir, "style.json").exists()) return;
        try {
            copyAssets(App.self().getAssets(), "theme", dir);
        } catch (Exception e) {
            Log.e("Helper", "put theme: " + e.toString());
        }
    }

    private void copyAssets(AssetManager assets, String path, File to) throws Exception {
        String[] list = assets.list(path);
        if (list == null || list.length == 0) {
            to.getParentFile().mkdirs();
            InputStream in = assets.open(path);
            OutputStream out = new FileOutputStream(to);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            out.close();
            in.close();
            return;
        }
        for (String name : list) copyAssets(assets, path + "/" + name, new File(to, name));
    }

    /**
     * Starts cls as the only activity of a new task.
     */
    public void startClearTop(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * true: back to the built-in theme and settings, then the inbox. false: only drops the cached
     * background, so the theme written next shows its own.
     */
    public void startReset(Context context, boolean isReset) {
        LoadBackgroundUtils.bm_save = null;
        if (isReset) App.self().resetDefault(context);
    }

    /**
     * Asks to rate the app. Rate opens the store page, opens the gate and posts OnUnlock(type).
     */
    public void showRate(final Context context, final String type) {
        new AlertDialog.Builder(context)
                .setTitle("Rate the app")
                .setMessage("Rate the app to unlock this feature.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToStrore(context, context.getPackageName());
                        ShareUltils.getIntance().putUnlock();
                        EventBus.getDefault().post(new OnUnlock(type));
                    }
                })
                .setNegativeButton("Not now", null)
                .show();
    }

    public void regisReciver(Context context, BroadcastReceiver receiver, String[] actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        // theme apps ask for data from outside
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        else context.registerReceiver(receiver, filter);
    }

    public void colseStatusbar() {
        try {
            App.self().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            Log.e("Helper", e.toString());
        }
    }

    /**
     * Hands a themed view's named function, with its conversation and message, to the theme app
     * as a broadcast (to the theme's own package when toTheme).
     */
    public void sendData(String function, Thread thread, MmsSms mmsSms, boolean toTheme) {
        Intent intent = new Intent(function);
        if (thread != null) {
            intent.putExtra("thread_id", thread.id);
            intent.putExtra("address", thread.address);
        }
        if (mmsSms != null) {
            intent.putExtra("id", mmsSms.id);
            intent.putExtra("body", mmsSms.body);
        }
        String path = App.self().theme_path;
        if (toTheme && path != null && path.contains("/Messenging_source/")) {
            intent.setPackage(new File(path).getName());
        }
        App.self().sendBroadcast(intent);
    }
}
