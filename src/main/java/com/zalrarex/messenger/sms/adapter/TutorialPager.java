/*
 * Pages through a fixed array of drawable resource ids, showing each in an ImageView inflated from
 * item_tutorial. Glide loads the image, the view is added to the pager's container, and
 * destroyItem removes it again.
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

public class TutorialPager extends PagerAdapter {
    LayoutInflater inflater;
    int[] arrImg;

    public TutorialPager(int[] arrImg) {
        this.arrImg = arrImg;

        // The inflater is built from the application object, not from the pager's own context.
        inflater = LayoutInflater.from(App.self());
    }

    @Override
    public int getCount() {
        return this.arrImg.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = (ImageView) inflater.inflate(R.layout.item_tutorial, container, false);

        Glide.with(App.self()).load(arrImg[position]).into(view);

        // PagerAdapter requires the page to be added to the container here; destroyItem removes
        // that same view.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);

    }


}
