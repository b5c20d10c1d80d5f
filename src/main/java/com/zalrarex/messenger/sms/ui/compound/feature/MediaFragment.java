/*
 * Offers media to attach to a message: a horizontal two-row grid of device images plus camera,
 * gallery, audio and video buttons, each result being posted on EventBus as a SendEvent. Images
 * come from the shared static Helper.listAllImage, filled by the background TaskLoad once storage
 * permission is held; later instances reuse the filled list. The buttons hand a request code to a
 * Helper picker, and onActivityResult maps each code back to the matching SendEvent type. A
 * storage denial shows a dialog whose Refresh button restarts the whole setup.
 */
package com.zalrarex.messenger.sms.ui.compound.feature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.EmojiAdapter;
import com.zalrarex.messenger.sms.inf.OnClickListener;
import com.zalrarex.messenger.sms.model.SendEvent;
import com.zalrarex.messenger.sms.ui.base.BaseFuncFragment;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.ultils.PermissionManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class MediaFragment extends BaseFuncFragment implements View.OnClickListener,OnClickListener {
    @BindView(R.id.rListImg)
    RecyclerView rListImg;
    @BindView(R.id.fr_Main_load)
    FrameLayout fr_load;
    private EmojiAdapter imgAdapter;
    public static MediaFragment getIntace()
    {
        return new MediaFragment();
    }
    /**
     * Request codes for the pickers, matched in onActivityResult; the permission request uses 0
     * instead, so the two never collide.
     */
    private final int reques_camera=1;
    private final int reques_gallery=2;
    private final int reques_audio=3;
    private final int reques_video=4;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media;
    }

    @Override
    protected String getLayoutString() {
        return "fragment_media";
    }

    @Override
    protected void init() {

    }

    /**
     * Rebuilds the adapter each time, then scans only when the shared list is empty; a list filled
     * earlier is shown at once and the loading overlay is hidden. The runtime request needs API 23
     * or later, so older versions never ask here.
     */
    @Override
    protected void bindListener() {
        setUpList();
        if (Helper.listAllImage.size()==0) {
            if (PermissionManager.getIntance().hasReadWrite()) {
                new TaskLoad().execute();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(PermissionManager.perReq, 0);
            }
        }else fr_load.setVisibility(View.GONE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==0)
        {
            // The outcome is read from hasReadWrite rather than grantResults, so the decision
            // follows the current permission state.
            if (PermissionManager.getIntance().hasReadWrite())
            {
                new TaskLoad().execute();
            }
            else
                showDialogError();
        }
    }
    /**
     * Created on the first denial and reused for later ones.
     */
    Dialog dialog;
    private void showDialogError()
    {
        if (dialog!=null)
            dialog.show();
        else {
            dialog=new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_error_per);
            dialog.findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Refresh rebuilds the adapter and scans, or asks for storage access again.
                    bindListener();
                }
            });


            dialog.show();
        }

    }
    private void setUpList()
    {
        imgAdapter=new EmojiAdapter(Helper.listAllImage,this,R.layout.item_img);
        rListImg.setLayoutManager(new GridLayoutManager(getContext(),2,GridLayoutManager.HORIZONTAL,false));
        rListImg.setAdapter(imgAdapter);
    }
    /**
     * Sets the same horizontal two-row grid that setUpList installs together with the adapter.
     */
    @Override
    protected void bindViews(View view) {

        RecyclerView.LayoutManager manager=new GridLayoutManager(getContext(),2,GridLayoutManager.HORIZONTAL,false);
        rListImg.setLayoutManager(manager);


    }

    @Override
    public void onClick(View view, int position) {
        // position indexes Helper.listAllImage, the list the adapter shows, so the Uri belongs to
        // the tapped image.
        Uri imgUri= Uri.fromFile(new File(Helper.listAllImage.get(position).path));
        EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_IMG,imgUri));
    }

    @Override
    public void onLongClick(View view, int position) {


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case reques_camera:
            {
                if (resultCode==Activity.RESULT_OK)
                {
                    // The camera result carries a Bitmap in the "data" extra, which Helper turns
                    // into a Uri before posting.
                    Bitmap bitmap=(Bitmap)data.getExtras().get("data");

                    Uri imageUri=Helper.getIntance().getImageUri(getContext(),bitmap);
                    EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_IMG,imageUri));

                }
            }break;
            case reques_gallery:
            {
                if (resultCode==Activity.RESULT_OK)
                {
                    Uri imgUri=data.getData();
                    EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_IMG,imgUri));
                }
            }break;
            // Audio and video share this path; the request code alone chooses DATA_VIDEO or
            // DATA_AUDIO.
            case reques_audio:
            case reques_video:
            {
                if (resultCode==Activity.RESULT_OK)
                {
                    Uri uri=data.getData();
                    if (requestCode==reques_video)
                    {
                        Log.e("uri video: ",uri.toString());
                        EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_VIDEO,uri));
                    }
                    else   EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_AUDIO,uri));
                }
            }break;
        }
    }

    @Override
    @OnClick({R.id.f_camra,R.id.f_gallery,R.id.f_audio,R.id.f_video})
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.f_camra:
                Helper.getIntance().pickCamera(this,reques_camera);
                break;
            case R.id.f_gallery:
            {
                Helper.getIntance().pickGallery(this,reques_gallery);
            }
            break;
            case R.id.f_audio:
            {
                Helper.getIntance().pickAudio(this,reques_audio);
            }break;
            case R.id.f_video:
            {
                Helper.getIntance().pickVideo(this,reques_video);
            }break;
        }
    }
    /**
     * Shows the loading overlay, fills Helper.listAllImage off the UI thread, then hides the
     * overlay and asks the adapter to redraw. The overlay changes run on the UI thread in
     * onPreExecute and onPostExecute.
     */
    class TaskLoad extends AsyncTask<Void,Void,Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fr_load.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Helper.getIntance().getAllImage();
            Log.e("loadmedia",Helper.listAllImage.size()+"");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            fr_load.setVisibility(View.GONE);

            Log.e("loadmedia",""+(imgAdapter));
            if (imgAdapter!=null)
                imgAdapter.notifyDataSetChanged();
        }
    }
}
