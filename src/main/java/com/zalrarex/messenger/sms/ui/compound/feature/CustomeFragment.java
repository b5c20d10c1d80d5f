/*
 * Shows installed themes in a horizontal RecyclerView, with a "More themes" entry first. bindViews
 * creates ThemeLoadUtils and an adapter over the shared arrayList, then starts loading. onSuccess
 * replaces the list on the main thread, puts the More entry first and refreshes the adapter.
 * Clicking More opens ThemeActivity, and any other item goes to ThemeLoadUtils with its position
 * shifted by one. After a permission result, loading runs again if read/write access is held;
 * otherwise an error dialog is shown.
 */
package com.zalrarex.messenger.sms.ui.compound.feature;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.ThemeAdapter;
import com.zalrarex.messenger.sms.inf.OnClickListener;
import com.zalrarex.messenger.sms.model.ThemeModel;
import com.zalrarex.messenger.sms.ui.activity.ThemeActivity;
import com.zalrarex.messenger.sms.ui.base.BaseFuncFragment;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.ultils.PermissionManager;
import com.zalrarex.messenger.sms.ultils.ThemeLoadUtils;

import java.util.ArrayList;

public class CustomeFragment extends BaseFuncFragment implements OnClickListener, ThemeLoadUtils.OnListener {
    @BindView(R.id.re_theme)
    RecyclerView re_theme;
    @BindView(R.id.frLoad)
    View fr_load;

    /**
     * The same list object backs the adapter, so changes must be followed by notifyDataSetChanged.
     */
    ArrayList<ThemeModel> arrayList = new ArrayList<>();
    ThemeAdapter themeAdapter;
    ThemeLoadUtils themeLoadUtils;
    /**
     * Bound to the main looper so onSuccess changes the list and views on the main thread,
     * whatever thread calls it.
     */
    Handler hanUi = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custome;
    }

    @Override
    protected void init() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Ignores the request code and grant results and checks the current permission state
        // instead.
        if (PermissionManager.getIntance().hasReadWrite()){
            themeLoadUtils.loadThemeInstall(this);
        }else {
            themeLoadUtils.showDialogError(this);
        }
    }

    @Override
    protected void bindViews(View view) {
        themeLoadUtils = new ThemeLoadUtils(this,getContext());
        themeAdapter = new ThemeAdapter(arrayList, this, false);
        re_theme.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false));
        re_theme.setAdapter(themeAdapter);
        themeLoadUtils.loadThemeInstall(this);
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected String getLayoutString() {
        return "";
    }

    @Override
    public void onClick(View view, int pos) {
        // Rejects positions outside the current list, such as the -1 a RecyclerView can report.
        if (pos < 0 || pos >= arrayList.size()){
            return;
        }
        ThemeModel themeModel = arrayList.get(pos);
        // Package "com.more" marks the entry made by putMore.
        if (themeModel.pkg != null && themeModel.pkg.equals("com.more")){
            startActivity(ThemeActivity.newIntance(getContext()));

        }else {
            // Index 0 holds the More entry, so adapter position 3 is passed as 2, its index among
            // the loaded themes.
            themeLoadUtils.startNewTheme(arrayList.get(pos), pos-1);
        }
    }

    @Override
    public void onLongClick(View view, int pos) {

    }

    @Override
    public void onSuccess(final ArrayList<ThemeModel> list) {
        hanUi.post(new Runnable() {
            @Override
            public void run() {
                Log.e("sizelist", list.size() + "");
                Helper.makeTrasition(fr_load.getRootView());
                fr_load.setVisibility(View.GONE);
                // Clear, add, then prepend: 4 loaded themes become 5 entries with More at index 0.
                arrayList.clear();
                arrayList.addAll(list);
                arrayList.add(0,putMore());
                if (themeAdapter != null){
                    themeAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    private ThemeModel putMore(){
        ThemeModel themeModel = new ThemeModel();
        // A preview image loaded from the app's assets folder.
        themeModel.im_pre = "file:///android_asset/ic_default_more.png";
        themeModel.pkg = "com.more";
        themeModel.name = "More themes";
        return themeModel;
    }
}
