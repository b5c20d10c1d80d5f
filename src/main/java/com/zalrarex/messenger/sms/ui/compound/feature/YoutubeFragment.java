/*
 * Shows a list of video search results and hands a tapped result to the rest of the app through an
 * event bus. bindListener attaches the adapter, starts a first search and turns touches on the
 * search box into a request to the host activity. loadListVideo runs every search: it cancels the
 * previous one and refreshes the shared list. Network callbacks arrive off the main thread, so
 * changes to arrayList, the loader and the adapter from a response are posted to the main looper.
 * They are applied only while their call is still currentCall.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.adapter.YoutubeAdapter;
import com.zalrarex.messenger.sms.inf.OnClickListener;
import com.zalrarex.messenger.sms.model.SendEvent;
import com.zalrarex.messenger.sms.model.YoutubeModel;
import com.zalrarex.messenger.sms.ui.activity.DetailActivity;
import com.zalrarex.messenger.sms.ui.activity.NewActivity;
import com.zalrarex.messenger.sms.ui.base.BaseFuncFragment;
import com.zalrarex.messenger.sms.view.CreateStyle;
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

public class YoutubeFragment extends BaseFuncFragment implements OnClickListener, TextWatcher {
    /**
     * Each call builds a new fragment with no arguments; nothing is cached.
     */
    public static YoutubeFragment getIntace() {
        return new YoutubeFragment();
    }

    @BindView(R.id.youtube_edt)
    View edt;
    @BindView(R.id.rListYoutube)
    RecyclerView rListVideo;
    @BindView(R.id.load)
    RelativeLayout load;
    @BindView(R.id.container_rl_search_youtube)
    RelativeLayout s_container;
    YoutubeAdapter youtubeAdapter;
    /**
     * Holds the results the adapter shows, and onClick indexes it by position. It is cleared
     * before each search and filled by the posted response step.
     */
    ArrayList<YoutubeModel> arrayList = new ArrayList<>();
    /**
     * The request in flight, or null when none. loadListVideo cancels it before starting another,
     * and the posted callback steps compare against it to drop results of a replaced search.
     */
    private Call currentCall;

    @Override
    protected void bindListener() {
        youtubeAdapter = new YoutubeAdapter(arrayList, this);
        rListVideo.setAdapter(youtubeAdapter);
        // The first list shown is a search for the text "Top video", before the user types
        // anything.
        loadListVideo("Top video");
        // The styled search background is optional: any exception while building it falls back to
        // the fixed edtsearch drawable.
        try {
            CreateStyle createStyle = new CreateStyle("item_search");
            s_container.setBackgroundDrawable(createStyle.creatShapeDrawable("youtube"));
        } catch (Exception e) {
            Log.e("errrrrrrrrrrrrrr", "create background seảch: " + e.toString());
            s_container.setBackgroundResource(R.drawable.edtsearch);
        }

        edt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press starts the search screen. Returning true for every event consumes
                // the whole gesture, so the box itself never handles the touch. Either host
                // activity type is supported, and any other host does nothing.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getActivity() instanceof DetailActivity) {
                        ((DetailActivity) getActivity()).startSearchYoutube();
                    } else if (getActivity() instanceof NewActivity) {
                        ((NewActivity) getActivity()).startSearchYoutube();
                    }
                }
                return true;
            }
        });


    }

    @Override
    protected void bindViews(View view) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rListVideo.setLayoutManager(linearLayoutManager);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youtube;
    }

    @Override
    protected String getLayoutString() {
        return "fragment_youtube";
    }

    @Override
    protected void init() {

    }


    @Override
    public void onClick(View v, int pos) {
        // pos indexes arrayList directly, so it must match the order the adapter shows. The
        // selected model goes out as a DATA_LINK_YOUTUBE event on the default EventBus.
        YoutubeModel youtubeModel = arrayList.get(pos);
        SendEvent sendEvent = new SendEvent(SendEvent.TypeData.DATA_LINK_YOUTUBE, youtubeModel);
        EventBus.getDefault().post(sendEvent);
    }

    @Override
    public void onLongClick(View v, int pos) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text starts a new search for it, replacing the one in flight; clearing the
        // text empties the list without a request. The null check covers text changes before
        // bindListener has created the adapter.
        if (s.length() > 0) {
            loadListVideo(String.valueOf(s));
        } else {
            arrayList.clear();
            if (youtubeAdapter != null) {
                youtubeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void loadListVideo(String query) {
        Log.e("run loadding", "" + query);
        // For example, typing "ca" then "cat" cancels the "ca" request, so only "cat" results
        // reach the list. Even a "ca" response that was already read is dropped in its posted
        // step, since by then currentCall is the "cat" call.
        if (currentCall != null && !currentCall.isCanceled()) {
            currentCall.cancel();
        }
        // The old results vanish and the loader shows at once, before any response arrives.
        arrayList.clear();
        if (youtubeAdapter != null)
            youtubeAdapter.notifyDataSetChanged();
        load.setVisibility(View.VISIBLE);
        // The request asks for at most 10 video results. The query is URL-encoded so that spaces
        // and symbols survive, and the key comes from a string resource. The finished URL is
        // passed through Helper's serverUrl before use.
        String url = "https://www.googleapis.com/youtube/v3/search?part=snippet&maxResults=10&q=" + Uri.encode(query) + "&type=video&key=" + getString(R.string.youtube_api);
        Request request = new Request.Builder().get().url(Helper.getIntance().serverUrl(url)).build();
        // A new client is built for every search.
        OkHttpClient okHttpClient = new OkHttpClient();
        currentCall = okHttpClient.newCall(request);
        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // A cancelled call is no longer the current one and changes nothing.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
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
                // Results are gathered in a local list on the callback thread, so the shared
                // arrayList is not touched off the main thread.
                final ArrayList<YoutubeModel> items = new ArrayList<>();
                try {
                    // A reply without an items array throws at the lookup below and leaves items
                    // empty. The posted step still hides the loader and shows an empty list.
                    String body = response.body().string();
                    JSONObject jsonObject = new JSONObject(body);
                    // Any missing key throws, and the catch below ends parsing. Items read before
                    // the throw are shown.
                    JSONArray jsonArray = jsonObject.getJSONArray("items");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject sub = jsonArray.getJSONObject(i);
                        String id = sub.getJSONObject("id").getString("videoId");
                        String title = sub.getJSONObject("snippet").getString("title");
                        String description = sub.getJSONObject("snippet").getString("description");
                        // The thumbnail taken is the one under the "default" key.
                        String thumbnail = sub.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("default").getString("url");
                        String channelTitle = sub.getJSONObject("snippet").getString("channelTitle");
                        YoutubeModel youtubeModel = new YoutubeModel(id, title, thumbnail, channelTitle, description);
                        Log.e("youtube:", "" + i + "//" + youtubeModel.title + "/" + youtubeModel.dessciption + "/" + thumbnail + "");
                        items.add(youtubeModel);
                    }
                    Log.e("size of youtube load", items.size() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The list and the views change on the main looper, for the current query only;
                // the call is then finished, so the next query does not cancel it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentCall != call) return;
                        currentCall = null;
                        // addAll appends to a list that loadListVideo already cleared for this
                        // query.
                        arrayList.addAll(items);
                        load.setVisibility(View.GONE);
                        if (youtubeAdapter != null)
                            youtubeAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

    }
}
