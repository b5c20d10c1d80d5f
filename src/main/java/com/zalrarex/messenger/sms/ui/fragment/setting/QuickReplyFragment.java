/*
 * Lists the installed messaging apps that quick reply can watch and lets the user switch each one
 * on or off. bindViews finds the views and shows an enable prompt while the app-wide quick-reply
 * flag is off. bindListener attaches the adapter and starts TaskLoad, which scans installed
 * packages off the main thread and marks a match as on when its package already appears in the
 * shared filter string. Tapping a row flips its flag and rebuilds that filter, both in settings
 * and in App.self().appFillter, which TaskLoad reads on the next scan. The enable prompt opens the
 * system notification-listener settings and checks the outcome on return.
 */
package com.zalrarex.messenger.sms.ui.fragment.setting;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.AppsAdapter;
import com.zalrarex.messenger.sms.inf.OnClickListener;
import com.zalrarex.messenger.sms.model.ItemApps;
import com.zalrarex.messenger.sms.service.NotifService;
import com.zalrarex.messenger.sms.ui.activity.SettingActivity;
import com.zalrarex.messenger.sms.ui.base.BaseFuncFragment;
import com.zalrarex.messenger.sms.ultils.ShareUltils;
import com.zalrarex.messenger.sms.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyFragment extends BaseFuncFragment implements View.OnClickListener, OnClickListener {

    private RecyclerView rListApps;
    /**
     * Shared with AppsAdapter; TaskLoad builds its results in a separate list and swaps them in
     * here on the main thread.
     */
    private ArrayList<ItemApps> listApps = new ArrayList<>();
    private AppsAdapter adapeter;
    PackageManager manager;
    private RelativeLayout enable_apps, load;
    private TextView tv_enable;

    /**
     * Uses rListApps and tv_enable, so bindViews must have run first; the adapter is set before
     * TaskLoad starts, so onPostExecute finds it non-null and hides the loader.
     */
    @Override
    protected void bindListener() {
        Log.e("quickreply", "run");
        adapeter = new AppsAdapter(listApps, this);
        rListApps.setAdapter(adapeter);
        tv_enable.setOnClickListener(this);
        new TaskLoad().execute();
    }

    @Override
    protected void bindViews(View view) {
        manager = getContext().getPackageManager();
        rListApps = view.findViewById(R.id.rListApps);
        load = view.findViewById(R.id.llload);
        enable_apps = view.findViewById(R.id.llEnable_apps);
        tv_enable = view.findViewById(R.id.enable_apps);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rListApps.setLayoutManager(layoutManager);
        // The prompt row is visible only while quick reply is not enabled app-wide.
        if (!App.self().isEnableQuicReply) {
            enable_apps.setVisibility(View.VISIBLE);
        } else {
            enable_apps.setVisibility(View.GONE);
        }

        ((SettingActivity) getActivity()).changeTitle("Quick Reply");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quickreply;
    }

    @Override
    protected String getLayoutString() {
        return "fragment_quickreply";
    }

    @Override
    protected void init() {

    }

    /**
     * A null info yields "Unknown" without asking the package manager.
     */
    private String getApplicationName(ApplicationInfo applicationInformation) {
        return (String) (applicationInformation != null ? manager.getApplicationLabel(applicationInformation) : "Unknown");
    }

    /**
     * Handles clicks on the enable prompt; request code 1 ties the returned result to
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.enable_apps)
            startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Below API level 18 the result is ignored and nothing changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Success is judged by whether NotifService reports itself running, not by
                // resultCode; when it does, the flag is stored and the prompt hidden.
                if (NotifService.IS_RUNNING) {
                    App.self().isEnableQuicReply = true;
                    App.self().overridSetting();
                    enable_apps.setVisibility(View.GONE);

                } else {
                    CustomToast.getIntance().make("This function can not be used when you have not granted a license!");
                }
            }
        }
    }

    /**
     * Adapter callback: flips the row's isOpen, redraws only that row, then rebuilds the filter
     * from the whole list.
     */
    @Override
    public void onClick(View view, int position) {
        listApps.get(position).isOpen = !listApps.get(position).isOpen;
        adapeter.notifyItemChanged(position);
        changeAppsFilter();
    }

    /**
     * Joins the package of every enabled row, each followed by "|", so enabled rows a.b and c.d
     * give "a.b|c.d|" and no enabled row gives an empty string. The result is saved under
     * "app_fillter" and copied into the shared StringBuilder in place, so every holder of that
     * builder sees the change.
     */
    private void changeAppsFilter() {
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < listApps.size(); i++) {
            if (listApps.get(i).isOpen) {
                filter.append(listApps.get(i).pkg + "|");
            }
        }

        Log.e("aaaaaaaaaaaaaaa", filter.toString());
        ShareUltils.getIntance().putSetting("app_fillter", filter.toString());
        App.self().appFillter.setLength(0);
        App.self().appFillter.append(filter);
    }

    @Override
    public void onLongClick(View view, int position) {

    }


    class TaskLoad extends AsyncTask<Void, Void, ArrayList<ItemApps>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            listApps.clear();
            // Empties the list and shows the loading overlay until onPostExecute runs.
            load.setVisibility(View.VISIBLE);
            Log.e("asy", "run");

        }

        @Override
        protected ArrayList<ItemApps> doInBackground(Void... voids) {
            ArrayList<ItemApps> arrItem = new ArrayList<>();
            // Runs off the main thread and reads only the package manager and the shared filter,
            // collecting results in its own list.
            List<PackageInfo> packageList = manager.getInstalledPackages(PackageManager.GET_META_DATA);
            for (int i = 0; i < packageList.size(); i++) {
                ApplicationInfo apinfo = packageList.get(i).applicationInfo;
                String packageName = apinfo.packageName;
                String appName = getApplicationName(apinfo);
                String icon_uri = "android.resource://" + apinfo.packageName + "/drawable/" + apinfo.icon;
                Log.e("load apps: ", icon_uri + "/" + appName + "/" + packageName);

                  String linkPackage = "com.whatsapp|jp.naver.line.android|com.google.android.talk|com.google.android.apps.messaging|com.google.android.gm|com.facebook.orca|org.telegram.messenger|com.viber.voip|com.skype.raider";

                  // contains is a substring test on the pipe-joined list, so any package name
                  // found inside it matches; "android" is one such substring and is excluded
                  // explicitly.
                  if (linkPackage.contains(packageName) && !packageName.equalsIgnoreCase("android")) {
                    ItemApps item = new ItemApps(icon_uri, appName, packageName);
                    // The same substring test against the saved filter restores the row's on or
                    // off state.
                    if (App.self().appFillter.toString().contains(item.pkg))
                        item.isOpen = true;
                    else
                        item.isOpen = false;

                    Log.e("bbbbbbbbbbbbbbbbb", App.self().appFillter.toString());

                    arrItem.add(item);
                }
            }
            Log.e("arrlist app", arrItem.size() + "");
            return arrItem;
        }


        @Override
        protected void onPostExecute(ArrayList<ItemApps> arr) {
            super.onPostExecute(arr);
            // Replaces the whole list with the scan result; the loader is hidden and the adapter
            // notified only when the adapter exists.
            listApps.clear();
            listApps.addAll(arr);
            Log.e("arrlist app size main", listApps.size() + "/");
            if (adapeter != null) {
                load.setVisibility(View.GONE);
                adapeter.notifyDataSetChanged();
            }
        }
    }
}
