/*
 * Shows the installed themes in a three-column grid. onCreateView shows the loading frame and asks
 * ThemeLoadUtils.loadThemeInstall for the themes, which arrive through onSuccess. onSuccess posts
 * its work to the main looper, so it can be called from any thread; there it hides the frame,
 * refills arrayList and hands it to the adapter through setListTemp. A tap passes the model to
 * startNewTheme, and onSearch filters the grid.
 */
package com.zalrarex.messenger.sms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.ThemeAdapter;
import com.zalrarex.messenger.sms.inf.OnClickListener;
import com.zalrarex.messenger.sms.model.ThemeModel;
import com.zalrarex.messenger.sms.ultils.PermissionManager;
import com.zalrarex.messenger.sms.ultils.ThemeLoadUtils;

import java.util.ArrayList;

/**
 * "My themes": the installed themes; a tap applies one.
 */
public class ThemeLocalFragment extends Fragment implements OnClickListener, ThemeLoadUtils.OnListener {
    View root;
    ThemeAdapter themeAdapter;
    ThemeLoadUtils themeLoadUtils;
    ArrayList<ThemeModel> arrayList = new ArrayList<>();
    private Handler hanUI = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the rTheme and frLoad views are used from this layout.
        root = inflater.inflate(R.layout.fragment_theme_online, container, false);
        RecyclerView rList = root.findViewById(R.id.rTheme);
        rList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        themeAdapter = new ThemeAdapter(arrayList, this, false);
        rList.setAdapter(themeAdapter);
        root.findViewById(R.id.frLoad).setVisibility(View.VISIBLE);
        themeLoadUtils = new ThemeLoadUtils(this, getContext());
        themeLoadUtils.loadThemeInstall(this);
        return root;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // After a permission prompt, the themes are loaded again if read/write access is now
        // granted; otherwise ThemeLoadUtils shows its error dialog.
        if (PermissionManager.getIntance().hasReadWrite()) {
            themeLoadUtils.loadThemeInstall(this);
        } else {
            themeLoadUtils.showDialogError(this);
        }
    }

    @Override
    public void onSuccess(final ArrayList<ThemeModel> list) {
        hanUI.post(new Runnable() {
            @Override
            public void run() {
                root.findViewById(R.id.frLoad).setVisibility(View.GONE);
                // The adapter holds arrayList itself, so its contents are replaced in place.
                arrayList.clear();
                arrayList.addAll(list);
                themeAdapter.setListTemp(arrayList);
                themeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view, int pos) {
        if (pos < 0 || pos >= arrayList.size()) return;
        ThemeModel model = arrayList.get(pos);
        // The index passed is the model's position in ThemeLoadUtils.arrayList, not pos, and it is
        // -1 when that list doesn't hold the model.
        themeLoadUtils.startNewTheme(model, ThemeLoadUtils.arrayList.indexOf(model));
    }

    @Override
    public void onLongClick(View view, int pos) {
    }

    public void onSearch(String key) {
        // A search that arrives before the view exists is ignored.
        if (themeAdapter != null) themeAdapter.filter(key);
    }
}
