/*
 * Lets the user pick a chat background image from a grid of device images, the camera or the
 * gallery, set its blur level, switch the background on or off, or reset it. The grid's adapter
 * wraps the shared Helper.listAllImage list. When that list is empty, TaskLoad fills it once
 * read/write permission is held, and the permission is asked for first if needed. Every source of
 * an image path (a grid tap, a camera or gallery result, the blur row) ends in pickBlur, whose OK
 * button stores the level and path in App. The toggle and reset rows change App directly and post
 * the same RELOAD_BACKGROUND event.
 */
package com.zalrarex.messenger.sms.ui.fragment.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView;
import android.widget.SeekBar;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.EmojiAdapter;
import com.zalrarex.messenger.sms.inf.OnClickListener;
import com.zalrarex.messenger.sms.model.ThemeEvent;
import com.zalrarex.messenger.sms.ui.activity.SettingActivity;
import com.zalrarex.messenger.sms.ui.base.BaseFuncFragment;
import com.zalrarex.messenger.sms.ultils.BlurBuilder;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.ultils.PermissionManager;
import com.zalrarex.messenger.sms.view.CustomText;
import com.zalrarex.messenger.sms.view.CustomToast;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;

public class BackgroundSetting extends BaseFuncFragment implements OnClickListener {
    /**
     * Text views looked up by the ids s0 to s4 in bindViews; the array length sets how many are
     * looked up.
     */
    private CustomText[] tx = new CustomText[5];
    @BindView(R.id.fastScroll)
    FastScroller fastScroller;
    @BindView(R.id.rList)
    RecyclerView rList;
    @BindView(R.id.i_enable_bg)
    ImageView i_enable_bg;
    @BindView(R.id.fr_Main_load)
    FrameLayout fr_load;
    /**
     * Built in setUpList over the shared image list; TaskLoad only notifies it, so it must exist
     * before loading ends for the grid to show the new images.
     */
    private EmojiAdapter imgAdapter;
    /**
     * Permission error dialog, created on the first denial and shown again on later ones.
     */
    Dialog dialog;

    @Override
    protected void bindListener() {
        setUpList();
    }

    /**
     * Attaches the adapter and fast scroller to the grid, then either hides the loading overlay
     * because images are already in the shared list, or starts loading them. Without read/write
     * permission on Android M or newer, it asks with request code 0, which
     * onRequestPermissionsResult answers.
     */
    private void setUpList() {
        imgAdapter = new EmojiAdapter(Helper.listAllImage, this, R.layout.item_img, true);
        rList.setAdapter(imgAdapter);
        fastScroller.setRecyclerView(rList);
        if (Helper.listAllImage.size() == 0) {

            if (PermissionManager.getIntance().hasReadWrite()) {
                new TaskLoad().execute();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(PermissionManager.perReq, 0);
            }
        } else {
            fr_load.setVisibility(View.GONE);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            Log.e("errrrrrrrr", "run");
            if (PermissionManager.getIntance().hasReadWrite()) {
                new TaskLoad().execute();
            } else {
                showDialogError();
            }
        }
    }

    /**
     * Later calls just reshow the stored dialog. Cancelling it finishes the whole activity. The
     * refresh button dismisses it and runs setUpList again, which checks permission and may ask
     * once more.
     */
    private void showDialogError() {
        if (dialog != null) {
            dialog.show();
        } else {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_error_per);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    getActivity().finish();
                }
            });

            dialog.findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    setUpList();
                }
            });
            dialog.show();
        }

    }

    @Override
    protected void bindViews(View view) {
        // Four-column grid of images.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        rList.setLayoutManager(manager);
        fastScroller = view.findViewById(R.id.fastScroll);
        for (int i = 0; i < tx.length; i++) {
            tx[i] = view.findViewById(Helper.getIntance().getId("s" + i));
        }
        // updateUI reads App.isEnableBackground, so the switch icon starts out matching the stored
        // state.
        updateUI();
        ((SettingActivity) getActivity()).changeTitle("Backgrounds");
    }

    public void updateUI() {
        changeImage(i_enable_bg, App.self().isEnableBackground);
    }

    /**
     * Chooses between the on and off icon URIs held in App.
     */
    private void changeImage(ImageView view, boolean isOn) {
        Log.e("immmmmmmmmmm", view + "///" + isOn);
        if (isOn)
            view.setImageURI(Uri.parse(App.self().st_on));
        else
            view.setImageURI(Uri.parse(App.self().st_off));
    }

    @OnClick({R.id.s_blur, R.id.s_camera, R.id.s_enable, R.id.s_gallery, R.id.s_reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.s_enable:
                // Flips the flag, refreshes the icon, asks listeners to reload the background,
                // then calls overridSetting.
                App.self().isEnableBackground = !App.self().isEnableBackground;
                changeImage(i_enable_bg, App.self().isEnableBackground);
                EventBus.getDefault().post(new ThemeEvent(ThemeEvent.Type.RELOAD_BACKGROUND));
                App.self().overridSetting();
                break;
            case R.id.s_camera:
                Helper.getIntance().pickCamera(this, 0);
                break;
            case R.id.s_gallery:
                Helper.getIntance().pickGallery(this, 1);
                break;
            case R.id.s_blur:
                pickBlur(App.self().pathOfBg);
                break;
            case R.id.s_reset:
                // Reset empties the path; the blur level is left as it is.
                App.self().pathOfBg = "";
                App.self().overridSetting();
                EventBus.getDefault().post(new ThemeEvent(ThemeEvent.Type.RELOAD_BACKGROUND));
                break;
        }
    }

    /**
     * Opens a full-screen dialog that previews the image at path blurred, with a seek bar for the
     * level. If decoding the file gives no bitmap, a toast is shown and nothing is stored. The
     * preview uses a half-size copy: 1080x1920 becomes 540x960, and odd sizes are truncated by the
     * int cast (1081 gives 540). On API 17 and up BlurBuilder applies the chosen level; below that
     * Blurry is used and the level does not change the preview. Nothing reaches App until OK is
     * pressed.
     */
    private void pickBlur(final String path) {
        final Dialog dialog = new Dialog(getContext(), R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_blur);
        SeekBarCompat sb = dialog.findViewById(R.id.blur_seeckbar);
        sb.setProgress(App.self().blur);
        // One-element array so the anonymous listener can change the level that the OK handler
        // later reads; it starts at the stored App.blur.
        final int[] newBlur = {App.self().blur};
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        final ImageView im = dialog.findViewById(R.id.im_preview);
        if (bitmap == null) {
            CustomToast.getIntance().make(getString(R.string.error_create_bitmap));
            dialog.dismiss();
            return;
        }
        final Bitmap bmcopy = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.5), (int) (bitmap.getHeight() * 0.5), false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Bitmap b = BlurBuilder.blur(getContext(), bmcopy, App.self().blur);
            if (b != null)
                im.setImageBitmap(b);
        } else
            Blurry.with(getContext()).from(bmcopy).into(im);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress of 0 or 25 and above is ignored, so a drag only ever stores levels 1 to
                // 24. If the bar is moved to 10, newBlur becomes 10 and the preview is blurred
                // again at 10.
                if (progress <= 0 || progress >= 25) {
                    return;
                }
                newBlur[0] = progress;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Bitmap b = BlurBuilder.blur(getContext(), bmcopy, progress);
                    if (b != null)
                        im.setImageBitmap(b);

                } else
                    Blurry.with(getContext()).from(bmcopy).into(im);
            }
        });
        // Once the half-size copy exists the full decode is no longer used, so it is released
        // here; the listeners work only with bmcopy.
        bitmap.recycle();
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomToast.getIntance().make(getString(R.string.success_set_background));
                // OK commits the level and path, saves them and reloads the backgrounds.
                App.self().blur = newBlur[0];
                App.self().pathOfBg = path;
                App.self().overridSetting();
                EventBus.getDefault().post(new ThemeEvent(ThemeEvent.Type.RELOAD_BACKGROUND));
                bmcopy.recycle();
                dialog.dismiss();

            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both OK and Cancel recycle the copy, so it is released whichever button closes
                // the dialog.
                bmcopy.recycle();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImage = data.getData();
                    pickBlur(Helper.getIntance().getPathFromURI(getContext(), selectedImage));
                }
                break;
            case 1:

                if (resultCode == Activity.RESULT_OK) {
                    // Gallery results are turned into a file path the same way.
                    pickBlur(Helper.getIntance().getPathFromURI(getContext(), data.getData()));
                }
                break;
        }
    }

    @Override
    public void onClick(View view, int pos) {
        Log.e("path of click", App.self().pathOfBg);
        pickBlur(Helper.listAllImage.get(pos).path);
    }

    @Override
    protected void init() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_bg;
    }

    @Override
    protected String getLayoutString() {
        return null;
    }

    @Override
    public void onLongClick(View view, int pos) {

    }

    /**
     * Loads the device image list off the main thread. It shows the loading overlay before the
     * load, then hides it and refreshes the grid afterwards on the main thread.
     */
    class TaskLoad extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fr_load.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            Helper.getIntance().getAllImage();
            Log.e("loadmedia", "" + Helper.listAllImage.size());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            fr_load.setVisibility(View.GONE);
            Log.e("loadmedia", "" + imgAdapter);
            if (imgAdapter != null) {
                imgAdapter.notifyDataSetChanged();
            }
        }
    }

}
