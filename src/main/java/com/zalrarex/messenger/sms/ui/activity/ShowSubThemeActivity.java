/*
 * Shows one theme passed in as a serializable ThemeModel: its name in the toolbar, a horizontal
 * row of preview images, and one button. The button applies the theme when it is already
 * installed, or opens the store page for its package. onCreated only unpacks the model, and
 * onResume rebuilds the title, button text and previews from it each time the screen returns.
 * Tapping a preview opens a full-screen pager over all previews, starting at that image.
 */
package com.zalrarex.messenger.sms.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.ImageAdapter;
import com.zalrarex.messenger.sms.model.ThemeModel;
import com.zalrarex.messenger.sms.ui.base.BaseSetting;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.ultils.ThemeLoadUtils;

import java.io.Serializable;

public class ShowSubThemeActivity extends BaseSetting {
    @BindView(R.id.ll_show_sub_theme)
    LinearLayout hr_container;
   @BindView(R.id.btn_ins)
   TextView tv_install;
   @BindView(R.id.tv_desc)
   TextView tv_desc;
   @BindView(R.id.toolbar_title)
   TextView toolbar_title;
   ThemeLoadUtils themeLoadUtils;

    ThemeModel data;


    /**
     * Packs the model under "DATA", the key onCreated reads back.
     */
    public static void start(Context context, ThemeModel data) {
        Intent intent = new Intent(context, ShowSubThemeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.activity_show_sub_theme;
    }

    @Override
    protected void onServiceBinded() {

    }

    @Override
    protected void onCreated() {
        if(getIntent()!=null) {
            // If the extra is missing or not a ThemeModel, data stays null, and onResume and the
            // install button then do nothing.
            Serializable serializable = getIntent().getExtras().getSerializable("DATA");
            if(serializable!=null&&serializable instanceof ThemeModel) {
                data = (ThemeModel) serializable;
            }
        }else{
            finish();
        }
        themeLoadUtils = new ThemeLoadUtils(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(data!=null){
            toolbar_title.setText(data.name);
            if(data.isInstall){
                tv_install.setText("Apply theme");
            }else{
                tv_install.setText("Install theme");
            }
            // Clearing first keeps repeated resumes from stacking a second set of previews.
            hr_container.removeAllViews();
            for (int i = 0 ; i<data.icon.length; i++){
                createImage(data.icon[i] , i);
            }
        }
    }


    private  void createImage(String url ,final  int position){
        Log.e("Creaet view" , url);
        ImageView imageView = new ImageView(this);
        // Each preview is 62% of 330dp wide and fills the row's height; for example, if
        // dpToPx(330) returns 990, the width is (int) 613.8 = 613 pixels.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int)(Helper.getIntance().dpToPx(330)*0.62) , LinearLayout.LayoutParams.MATCH_PARENT);
        // A 10dp left margin spaces each preview from the previous one.
        param.setMargins(Helper.getIntance().dpToPx(10) , 0 , 0 , 0);
        imageView.setLayoutParams(param);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(url).placeholder(R.drawable.ic_loading_2).into(imageView);
        imageView.setOnClickListener(new OnShowDetailPosition(position));
        hr_container.addView(imageView);

    }
   /**
    * Remembers which preview was tapped so the dialog pager can open on that same image.
    */
   class OnShowDetailPosition implements View.OnClickListener {
        int position ;
       public OnShowDetailPosition(int position) {
           this.position = position;
       }

       @Override
       public void onClick(View v) {
           final Dialog dialog = new Dialog(ShowSubThemeActivity.this, R.style.AppTheme);
           dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
           // With no title bar and a transparent window background, only the dialog layout's own
           // content is drawn.
           dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
           dialog.setContentView(R.layout.dialog_show_detail);
           // The pager shows every icon URL, not just the tapped one; tapping a page closes the
           // dialog.
           ImageAdapter adapter = new ImageAdapter(data.icon, R.layout.img_show_detail , new ImageAdapter.OnClick() {
               @Override
               public void onItemClick() {
                   dialog.dismiss();
               }
           });
           ViewPager viewPager = dialog.findViewById(R.id.view_pager_slide);
           viewPager.setAdapter(adapter);
           viewPager.setCurrentItem(position);
           dialog.show();
       }
   }
    @OnClick({R.id.toolbar_back, R.id.btn_ins})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                overridePendingTransition(R.anim.slideup, R.anim.slidedown);
                break;
            case R.id.btn_ins:
                if(data!=null){
                    if(data.isInstall){
                        // An installed theme is applied through ThemeLoadUtils; otherwise the
                        // store is opened for data.pkg.
                        themeLoadUtils.startNewTheme(data , -1);
                    }else{
                        Helper.getIntance().goToStrore(this , data.pkg);
                    }
                }
                        break;

        }
    }

    @Override
    public void onBackPressed() {
        // Same slide-up/slide-down transition as the toolbar back button.
        super.onBackPressed();
        overridePendingTransition(R.anim.slideup,R.anim.slidedown);
    }
}
