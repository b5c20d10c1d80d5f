/*
 * Pages through theme models, showing each model's cover image in an ImageView inflated from
 * item_img_slide. If a callback was supplied, tapping a page reports that page's ThemeModel. Pages
 * are added to the container on creation and removed on destroy, and the page count follows the
 * list size.
 */
package com.zalrarex.messenger.sms.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.model.ThemeModel;

import java.util.ArrayList;

public class ViewpagerSlide extends PagerAdapter {
    ArrayList<ThemeModel> arrImg;
    /**
     * This stays null with the one-argument constructor, and then pages get no click listener.
     */
    OnListener callback;

    public interface OnListener {
        public void onCoverClick(ThemeModel m);
    }

    public ViewpagerSlide(ArrayList<ThemeModel> arrImg) {
        this.arrImg = arrImg;
    }

    public ViewpagerSlide(ArrayList<ThemeModel> arrImg, OnListener callback) {
        this.arrImg = arrImg;
        this.callback = callback;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        ImageView view = (ImageView) inflater.inflate(R.layout.item_img_slide, container, false);
        if (callback != null)
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page position is captured when the page is created, so a tap reports
                    // whatever model sits at that index in arrImg when the tap happens.
                    callback.onCoverClick(arrImg.get(position));
                }
            });
        // A loading drawable shows until the cover arrives.
        Glide.with(App.self()).load(arrImg.get(position).cover).placeholder(R.drawable.ic_loading).into(view);
        container.addView(view);
        return view;
    }


    /**
     * Removes the specified page from the container.
     *
     * @param container the containing View from which the page will be removed.
     * @param position  the page position to be removed.
     * @param object    the same object that was returned by
     *                  {@link #instantiateItem(ViewGroup, int)}
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return arrImg.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == object;
    }
}
