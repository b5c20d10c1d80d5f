/*
 * Feeds a ViewPager with one ImageView per path in arrImg, loaded by Glide with a loading
 * placeholder. The view itself serves as the page key: instantiateItem adds and returns it,
 * isViewFromObject compares by identity, and destroyItem removes it from the container. An
 * optional callback receives taps on any page without being told which one.
 */
package com.zalrarex.messenger.sms.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;

public class ImageAdapter extends PagerAdapter {
    String[] arrImg;
    public OnClick callback;
    public int layoutID = R.layout.item_image;

    public ImageAdapter(String[] arrImg) {
        this.arrImg = arrImg;
    }

    public ImageAdapter(String[] arrImg, int layoutID) {
        this.arrImg = arrImg;
        this.layoutID = layoutID;
    }

    public ImageAdapter(String[] arrImg, int layoutID, OnClick callback) {
        this.arrImg = arrImg;
        this.layoutID = layoutID;
        this.callback = callback;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Log.e("loadimg", arrImg[position]);

        // The layout's root must be an ImageView, since it is cast directly; any other root type
        // throws ClassCastException here.
        ImageView img = (ImageView) LayoutInflater.from(container.getContext()).inflate(layoutID, container, false);
        Glide.with(App.self()).load(arrImg[position]).placeholder(R.drawable.ic_loading_2).into(img);
        if (callback != null) {
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick();
                }
            });
        }
        // PagerAdapter leaves adding the page view to the container up to the adapter, so the page
        // only appears on screen once it is added here.
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return arrImg.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public interface OnClick {
        void onItemClick();
    }

}
