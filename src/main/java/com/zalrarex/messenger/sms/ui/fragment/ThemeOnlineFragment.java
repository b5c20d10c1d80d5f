/*
 * Shows a three-column grid of themes and fills it when the page becomes visible while its list is
 * empty: from the shared SessectionData.listTheme if that already holds items, otherwise from a
 * remote JSON list fetched with OkHttp and parsed by ThemeUtils.parse. onCreateView must run
 * before onStart, because initView looks up every view in root. setMenuVisibility drives the
 * loading, while setStatus switches between a loading panel, a refresh panel and neither. UI
 * changes go through a main-looper Handler so the OkHttp callbacks, which run off the main thread,
 * can report back. Taps open the theme in ThemeActivity, and onSearch forwards a key to the
 * adapter's filter.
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
import com.zalrarex.messenger.sms.ultils.ThemeUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ThemeOnlineFragment extends Fragment implements View.OnClickListener, OnClickListener{
    View root;
    RecyclerView rList;
    FrameLayout frRefresh, frLoad;
    ThemeAdapter themeAdapter;
    TextView tv_refresh;
    /**
     * Passed through Helper.serverUrl to build each request, not used as is.
     */
    final String api_list = "https://dl.dropboxusercontent.com/s/9zz8ykcyycgw9cy/list.json";
    /**
     * Backs the adapter directly and only grows: items are appended from the shared list or from a
     * response, and nothing here removes them.
     */
    ArrayList<ThemeModel> arrayList=new ArrayList<>();
    /**
     * Constant strings, so they can serve as case labels in setStatus; any other mode matches no
     * case and changes nothing.
     */
    final String ERROR="error", LOAD="load", SUCCESS="success";
    /**
     * Bound to the main looper, so a Runnable posted from any thread touches views on the UI
     * thread.
     */
    private Handler hanUI=new Handler(Looper.getMainLooper());
    /**
     * Holds only the latest request; each loadList replaces it, so cancel reaches just that one.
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
        // Runs on every onStart. The adapter is built once, so its unfiltered copy for the search
        // stays; it wraps arrayList, so items already loaded are kept.
        initView();

    }

    /**
     * Reads views from root on each call, so root must already be inflated; until this has set
     * frRefresh and frLoad, setStatus does nothing.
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
                // The loading panel is shown here because loadList itself only reports failure or
                // success.
                setStatus(LOAD);
                loadList();
                break;
            }
        }
    }

    /**
     * Must be called on the main thread, since the offline branch shows a Toast directly.
     */
    private void loadList(){
        if(Helper.getIntance().isOnline()) {
            Request request = new Request.Builder().get().url(Helper.getIntance().serverUrl(api_list)).build();
            // A new client for each call; the Call is kept so onDestroy can cancel it.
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
                    // Parsed here, appended on the main thread; nothing clears arrayList before.
                    final ArrayList<ThemeModel> list = ThemeUtils.parse(rsStr);
                    hanUI.post(new Runnable() {
                        @Override
                        public void run() {
                            arrayList.addAll(list);
                            updateUi();
                        }
                    });
                }
            });
        }else{
            // Offline: no request is made, the refresh panel comes up and a short toast is shown.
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
     * The post queues the adapter refresh behind earlier posts, so a LOAD queued just before still
     * runs first and SUCCESS wins; the adapter is notified and then handed arrayList through
     * setListTemp.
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
        // Positions outside the current list are ignored, so a tap with a stale position opens
        // nothing.
        if (pos>=0 && pos<arrayList.size())
            showSub(arrayList.get(pos));
    }

    @Override
    public void onLongClick(View view, int pos) {

    }

    private void showSub(ThemeModel model){
        // The cast requires ThemeActivity as the host; any other activity throws
        // ClassCastException.
        if (model==null)return;
        ((ThemeActivity)getActivity()).showSubTheme(model);
    }


    /**
     * Can be called from any thread: it only checks the two fields, then posts the change. For
     * example LOAD hides frRefresh and shows frLoad, ERROR does the reverse, and SUCCESS hides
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
        EventBus.getDefault().unregister(this);
        // Cancelling makes OkHttp report the call to onFailure, which still posts ERROR.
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
        // Acts only when the page is shown. Example: online, empty grid, shared list of 12 items;
        // LOAD is queued, the 12 items are copied in, and updateUi's later post ends in SUCCESS.
        if(menuVisible) {
            if (arrayList.size() == 0) {
                if (Helper.getIntance().isOnline()) {
                    hanUI.post(new Runnable() {
                        @Override
                        public void run() {
                            setStatus(LOAD);
                        }
                    });
                    // Copies the shared items in; later additions to the shared list do not reach
                    // this grid.
                    if (SessectionData.getIntance().listTheme.size()!=0){
                        arrayList.addAll(SessectionData.getIntance().listTheme);
                        updateUi();
                    }else {
                        loadList();
                    }


                } else {
                    // Offline with nothing loaded: refresh panel only, without the toast that
                    // loadList shows.
                    hanUI.post(new Runnable() {
                        @Override
                        public void run() {
                            setStatus(ERROR);
                        }
                    });
                }
            }else{
                // Already filled, so both panels are just hidden.
                setStatus(SUCCESS);
            }
        }
    }

    public void onSearch(String key){
        // Logs the key with the count of all items, not the filtered count.
        Log.e("Fillter key", key+"--->"+arrayList.size());
        if (themeAdapter!=null)
            themeAdapter.filter(key);
    }
}
