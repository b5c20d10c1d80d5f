/*
 * Searches YouTube videos through the Data API and lists the results. Picking a result posts it on
 * the EventBus and leaves the screen. init sets up the list and runs a first search, and each edit
 * of the search field starts a new one. loadListVideo tracks only the newest request in
 * currentCall: starting a search cancels the previous one, and callbacks from any call that is no
 * longer current are dropped on the main thread. list, shared by the adapter and the click
 * handler, is changed only on the main thread.
 */
package com.zalrarex.messenger.sms.ui.compound.feature;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.YoutubeAdapter;
import com.zalrarex.messenger.sms.inf.OnClickListener;
import com.zalrarex.messenger.sms.model.SendEvent;
import com.zalrarex.messenger.sms.model.YoutubeModel;
import com.zalrarex.messenger.sms.ui.base.BaseFuncFragment;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.view.CustomToast;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchYoutubeFragment extends BaseFuncFragment implements OnClickListener {

    @BindView(R.id.youtube_edt)
    EditText edt;
    @BindView(R.id.rListYoutube)
    RecyclerView re_list;

    YoutubeAdapter youtubeAdapter;
    /**
     * Backing list of the adapter. It is cleared when a search starts and filled only when that
     * search's response arrives.
     */
    ArrayList<YoutubeModel> list = new ArrayList<>();

    @BindView(R.id.load)
    View load;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_youtube;
    }

    @Override
    protected String getLayoutString() {
        return "fragment_search_youtube";
    }

    @Override
    protected void init() {
        youtubeAdapter = new YoutubeAdapter(list, this);
        re_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        re_list.setAdapter(youtubeAdapter);


        // Passed through Uri.encode like any other query, so the plus signs are sent as %2B rather
        // than as spaces.
        loadListVideo("top+new+video");

    }

    @Override
    protected void bindListener() {
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Every change that leaves text starts a new search and cancels the one in flight.
                // Emptying the field only clears the list.
                if (text.length() > 0) {
                    loadListVideo(text);
                } else {
                    list.clear();
                    if (youtubeAdapter != null) {
                        youtubeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * The request whose results may still be shown. Both callbacks compare against it by identity,
     * and it is set to null once its results are handled.
     */
    private Call currentCall;

    private void loadListVideo(String query) {
        Log.e("run loadding", query);
        // OkHttp reports a cancelled call through onFailure, where the identity check drops it.
        if (currentCall != null) {
            if (!currentCall.isCanceled()) {
                currentCall.cancel();
            }
        }
        // The old results disappear, and the loader stays visible while the new request runs.
        list.clear();
        if (youtubeAdapter != null) {
            youtubeAdapter.notifyDataSetChanged();
        }
        Helper.makeTrasition(load.getRootView());
        load.setVisibility(View.VISIBLE);
        String keyApi = getString(R.string.youtube_api);
        // The query text is URI-encoded. maxResults=10 caps the item count. The key comes from a
        // string resource.
        String url = "https://www.googleapis.com/youtube/v3/search?part=snippet&maxResults=10&q=" + Uri.encode(query) + "&type=video&key=" + keyApi;
        OkHttpClient client = new OkHttpClient();
        // A new client is built for each search, and the URL goes through Helper.serverUrl before
        // use. enqueue delivers the callbacks on OkHttp's worker threads, not the main thread.
        Request request = new Request.Builder()
                .get()
                .url(Helper.getIntance().serverUrl(url))
                .build();
        currentCall = client.newCall(request);
        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // A cancelled call is no longer the current one and changes nothing.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (currentCall != call) return;
                        currentCall = null;
                        load.setVisibility(View.GONE);
                        CustomToast.getIntance().make(App.self().getString(R.string.offline));
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // Filled off the main thread and handed to list only inside the posted Runnable.
                final ArrayList<YoutubeModel> items = new ArrayList<>();
                try {
                    String jsonData = response.body().string();
                    JSONObject jsonObject = new JSONObject(jsonData);
                    JSONArray jsonArray = jsonObject.getJSONArray("items");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String value_id = object.getJSONObject("id").getString("videoId");
                        String value_title = object.getJSONObject("snippet").getString("title");
                        String value_description = object.getJSONObject("snippet").getString("description");
                        String value_imageUrl = object.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("default").getString("url");
                        String value_channelTitle = object.getJSONObject("snippet").getString("channelTitle");
                        YoutubeModel youtubeModel = new YoutubeModel(value_id, value_title, value_imageUrl, value_channelTitle, value_description);
                        Log.e("youtube:", i + "//" + youtubeModel.title + "/" + youtubeModel.dessciption + "/" + value_imageUrl);
                        items.add(youtubeModel);
                    }
                    Log.e("size of youtube load", "" + items.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The items read, the adapter refresh and the hiding of the loading view go to the
                // main thread, for the current search only. It is then finished, so the next
                // search does not cancel it.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        if (currentCall != call) return;
                        currentCall = null;
                        list.addAll(items);
                        Helper.makeTrasition(load.getRootView());
                        load.setVisibility(View.GONE);
                        if (youtubeAdapter != null) {
                            youtubeAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }


    @Override
    protected void bindViews(View view) {

    }

    @Override
    public void onClick(View view, int position) {
        // Leaves the screen first, then reads the picked item and posts it with type
        // DATA_LINK_YOUTUBE.
        getActivity().onBackPressed();
        YoutubeModel youtubeModel = list.get(position);
        EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_LINK_YOUTUBE, youtubeModel));
    }

    @Override
    public void onLongClick(View view, int position) {

    }
}
