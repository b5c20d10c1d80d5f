/*
 * A card that previews a link with a thumbnail, title and description. It is filled either
 * directly from a YoutubeModel or by fetching any URL with LinkPreviewTask. The view is built
 * through CreateView for "item_previewlink" and falls back to inflating that layout. markPreview
 * skips a URL it has already requested, cancels any earlier fetch, shows the loader and posts
 * results to the main thread through handler, reporting success or failure through OnlinkListener.
 */
package com.zalrarex.messenger.sms.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.model.YoutubeModel;

import es.costular.androidurlpreview.LinkListener;
import es.costular.androidurlpreview.LinkPreviewTask;
import es.costular.androidurlpreview.Web;

public class PreviewLink extends FrameLayout {

    public PreviewLink(@NonNull Context context) {
        super(context);
        createView();
    }

    public PreviewLink(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    public PreviewLink(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView();
    }
    /**
     * The last URL passed to markPreview. It starts as "" and is never cleared here, so requesting
     * the same URL again, even after an error, does nothing.
     */
    public  String currentUrl = "";
    public YoutubeModel youtubeModel = null ;
    private View view ;
    private Handler handler ;
    private ImageView thumb ,del ;
    private TextView title , desc  ;
    private LinearLayout load ;
    /**
     * The result of the latest successful fetch, stored before the UI update is posted.
     */
    public Web web  ;
    /**
     * The fetch in progress, kept so that a new URL can cancel it.
     */
    private AsyncTask<Void,Void,Web>asyLoad ;
    private void createView() {
        // Bound to the main looper so that fetch callbacks can update the views from any thread.
        handler = new Handler(Looper.getMainLooper());
        try {
            CreateView createView = new CreateView(getContext() , "item_previewlink",null);
            view = createView.getRootView();
        }catch (Exception e){
            Log.e("errrrrrrrrrrrrrrrr","preview link: "+e.toString());
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_previewlink,null);
        }
        addView(view);
        findView();
    }

    private void findView() {
        thumb = view.findViewById(R.id.youtube_thumb);
        title = view.findViewById(R.id.youtube_title);
        desc = view.findViewById(R.id.youtube_des);
        del = view.findViewById(R.id.youtube_del);
        load = view.findViewById(R.id.llload);
    }

    public void setDataYoutube(YoutubeModel youtubeModel) {
        // A null model is ignored and leaves the card unchanged.
        if (youtubeModel == null) {
            return;
        }
        this.youtubeModel = youtubeModel;
        Glide.with(App.self()).load(youtubeModel.thumb).placeholder(R.drawable.ic_loading).into(thumb);
        title.setText(youtubeModel.title);
        desc.setText(youtubeModel.dessciption);
        del.setVisibility(VISIBLE);
        // The delete button drops the model and hides the whole card, not just its contents.
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewLink.this.youtubeModel = null;
                del.setVisibility(GONE);
                setVisibility(GONE);
            }
        });
    }

    /**
     * Clears the model and texts but keeps the card's visibility and currentUrl.
     */
    public void resetYoutube() {
        youtubeModel = null;
        thumb.setImageResource(0);
        title.setText("");
        desc.setText("");
        del.setVisibility(GONE);
    }

    public void markPreview(String currentUrl, final OnlinkListener onlinkListener) {
        // A repeated URL returns early and the listener is not called again.
        if(this.currentUrl.equals(currentUrl)){
            return;
        }
        this.currentUrl = currentUrl;
        if(asyLoad != null){
            // Passing true also interrupts the old task's thread if it is running.
            asyLoad.cancel(true);
            asyLoad = null ;
        }
        Log.e("currrent urlpreview",this.currentUrl);
        handler.post(new Runnable() {
            @Override
            public void run() {
                load.setVisibility(VISIBLE);
            }
        });
        asyLoad =  new LinkPreviewTask(new LinkListener() {
            @Override
            public void onWebLoading() {

            }

            @Override
            public void onWebLoaded(final Web web) {
                PreviewLink.this.web = web;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        load.setVisibility(GONE);
                        Glide.with(App.self()).load(web.getImageURL()).into(thumb);
                        title.setText(web.getTitle());
                        desc.setText(web.getDescription());
                        onlinkListener.onLoaded(true);
                    }
                });

            }

            @Override
            public void onWebError(String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On error the whole card is hidden and the caller is told the load
                        // failed.
                        PreviewLink.this.setVisibility(GONE);
                        load.setVisibility(GONE);
                        onlinkListener.onLoaded(false);
                    }
                });

            }

            @Override
            public void onWebFinishedLoading() {

            }
        }, currentUrl).execute();
    }

    /**
     * Called once for each completed fetch, always on the main thread through handler.
     */
    public interface OnlinkListener{
        void onLoaded(boolean isSuccess);
    }


}
