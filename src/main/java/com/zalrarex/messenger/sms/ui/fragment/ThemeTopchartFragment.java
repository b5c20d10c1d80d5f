/*
 * Shows a three-column grid of top-chart themes, filled when the page becomes visible with an
 * empty list: from the shared SessectionData.listTheme if it holds items, otherwise from a remote
 * JSON array that is turned into ThemeModel items with Helper.getItemTheme. onCreateView must run
 * before onStart, because initView reads its views from root, and setStatus can only change the
 * panels once initView has run. The loading state, the shared-list fallback and the main-looper
 * posting follow the same path as in ThemeOnlineFragment. A tap on an installed theme goes to
 * goToApps with its pkg; any other tap opens the sub-theme view in ThemeActivity.
 */
package com.zalrarex.messenger.sms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.ThemeAdapter;
import com.zalrarex.messenger.sms.data.SessectionData;
import com.zalrarex.messenger.sms.inf.OnClickListener;
import com.zalrarex.messenger.sms.model.ThemeModel;
import com.zalrarex.messenger.sms.ui.activity.ThemeActivity;
import com.zalrarex.messenger.sms.ultils.Helper;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeTopchartFragment extends Fragment implements View.OnClickListener, OnClickListener{
    View root;
    RecyclerView rList;
    FrameLayout frRefresh, frLoad;
    ThemeAdapter themeAdapter;
    TextView tv_refresh;
    /**
     * Passed through Helper.serverUrl when the request is built.
     */
    final String api_list = "https://dl.dropbox.com/s/rt7mrk9euc3gap2/topchart.json";
    /**
     * Adapter data; items are only appended, never removed here.
     */
    ArrayList<ThemeModel> arrayList=new ArrayList<>();
    /**
     * Constant strings, so they work as case labels in setStatus; other values change nothing.
     */
    final String ERROR="error", LOAD="load", SUCCESS="success";
    /**
     * Main-looper handler that carries every view change from the OkHttp threads.
     */
    private Handler hanUI=new Handler(Looper.getMainLooper());
    /**
     * Only the latest request is kept, so cancel affects just that one.
     */
    private Call callList;
    boolean isLock=true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root=inflater.inflate(R.layout.fragment_theme_online,container,false);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart; the adapter is built once, so its unfiltered copy for the search
        // stays, and it keeps what arrayList already holds.
        initView();

    }

    /**
     * Needs root from onCreateView; after this, frRefresh and frLoad are set and setStatus takes
     * effect.
     */
    private void initView(){
        rList=root.findViewById(R.id.rTheme);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rList.setLayoutManager(layoutManager);
        frRefresh=root.findViewById(R.id.frRefresh);
        frLoad=root.findViewById(R.id.frLoad);
        tv_refresh=root.findViewById(R.id.tv_refresh);

        if (themeAdapter==null)
            themeAdapter=new ThemeAdapter(arrayList,this);
        rList.setAdapter(themeAdapter);
        tv_refresh.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_refresh:{
                // loadList reports only the outcome, so the loading panel is raised here first.
                setStatus(LOAD);
                loadList();
                break;
            }
        }
    }

    /**
     * Call on the main thread: the offline branch shows a Toast directly.
     */
    private void loadList(){
        if(Helper.getIntance().isOnline()) {
            Request request = new Request.Builder().get().url(Helper.getIntance().serverUrl(api_list)).build();
            // A fresh client for each request; the Call is stored for cancel.
            callList = new OkHttpClient().newCall(request);
            callList.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Posted, so it lands after the LOAD that setMenuVisibility posted first.
                    hanUI.post(new Runnable() {
                        @Override
                        public void run() {
                            setStatus(ERROR);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String rsStr = response.body().string();
                    // The items are parsed here and added on the main thread. A body that does not
                    // parse whole adds nothing and shows the refresh panel.
                    final ArrayList<ThemeModel> list = new ArrayList<>();
                    try {
                        JSONArray jsonArray=new JSONArray(rsStr);
                        // Elements are converted in array order, so with an empty grid element i
                        // lands at position i.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject item=jsonArray.getJSONObject(i);
                            ThemeModel model= Helper.getIntance().getItemTheme(item);
                            list.add(model);
                        }
                        hanUI.post(new Runnable() {
                            @Override
                            public void run() {
                                arrayList.addAll(list);
                                updateUi();
                            }
                        });
                    }catch (Exception e){
                        Log.e("errrrrrrrrrrr load json",e.toString());
                        // Runs on the OkHttp thread, which works because setStatus only posts to
                        // the main looper.
                        setStatus(ERROR);
                    }

                }
            });
        }else{
            // Offline: no request is made, the refresh panel is shown and a toast explains why.
            hanUI.post(new Runnable() {
                @Override
                public void run() {
                    setStatus(ERROR);
                }
            });
            Toast.makeText(getContext(),getString(R.string.offline),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posting queues the refresh behind an earlier LOAD, so the final state is SUCCESS; the
     * adapter is notified and then given arrayList through setListTemp.
     */
    private void updateUi(){
        hanUI.post(new Runnable() {
            @Override
            public void run() {
                if (themeAdapter!=null){
                    themeAdapter.notifyDataSetChanged();
                    themeAdapter.setListTemp(arrayList);
                }
                setStatus(SUCCESS);
            }
        });

    }

    @Override
    public void onClick(View view, int pos) {
        // pos is not range-checked here, so it must be a valid index into arrayList. Installed
        // themes open through goToApps with their pkg; the rest show the sub-theme view.
        if (arrayList.get(pos).isInstall){
            Helper.getIntance().goToApps(getContext(), arrayList.get(pos).pkg);
        }else{
            showSub(arrayList.get(pos));
        }
    }

    @Override
    public void onLongClick(View view, int pos) {

    }

    private void showSub(ThemeModel model){
        // The host must be ThemeActivity or the cast throws ClassCastException.
        if (model==null)return;
        ((ThemeActivity)getActivity()).showSubTheme(model);
    }


    /**
     * Callable from any thread; the null check uses the fields at call time, so calls made before
     * initView are dropped. LOAD shows frLoad only, ERROR shows frRefresh only, SUCCESS hides
     * both.
     */
    private void setStatus(final String mode) {
        try {
            if (frRefresh == null || frLoad == null) {
                return;
            }
            hanUI.post(new Runnable() {
                @Override
                public void run() {
                    switch (mode) {
                        case SUCCESS: {
                            frRefresh.setVisibility(View.GONE);
                            frLoad.setVisibility(View.GONE);
                            break;
                        }
                        case LOAD: {
                            frRefresh.setVisibility(View.GONE);
                            frLoad.setVisibility(View.VISIBLE);
                            break;
                        }
                        case ERROR: {
                            frRefresh.setVisibility(View.VISIBLE);
                            frLoad.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
            });
        }catch (Exception e){
            Log.e("errrrr",e.toString());
        }
    }

    @Override
    public void onDestroy() {
        // A cancelled call is delivered to onFailure, which still posts ERROR.
        cancel();
        super.onDestroy();
    }

    private void cancel(){
        if (callList!=null){
            callList.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        isLock=false;
        super.onDestroyView();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Only the shown case acts: with an empty grid it loads, otherwise it just hides the
        // panels.
        if(menuVisible) {
            if (arrayList.size() == 0) {
                if (Helper.getIntance().isOnline()) {
                    hanUI.post(new Runnable() {
                        @Override
                        public void run() {
                            setStatus(LOAD);
                        }
                    });
                    // Reads the same shared SessectionData.listTheme as the online tab and copies
                    // its items in, so later changes to it are not seen here.
                    if (SessectionData.getIntance().listTheme.size()!=0){
                        arrayList.addAll(SessectionData.getIntance().listTheme);
                        updateUi();
                    }else {
                        loadList();
                    }


                } else {
                    // Offline with an empty grid: refresh panel only, no toast.
                    hanUI.post(new Runnable() {
                        @Override
                        public void run() {
                            setStatus(ERROR);
                        }
                    });
                }
            }else{
                // Items already present, so both panels are hidden.
                setStatus(SUCCESS);
            }
        }
    }

    public void onSearch(String key){
        // Filtering is left to the adapter; nothing happens before onStart has built it.
        if (themeAdapter!=null)
            themeAdapter.filter(key);
    }
}
