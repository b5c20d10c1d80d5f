/*
 * Shows ItemEmoji entries in a RecyclerView using a layout id chosen by the caller. When isResize
 * is set, each new row gets a fixed width and height before the holder is built; otherwise the
 * layout's own size is kept. Holders bind their image view with ButterKnife and load the entry's
 * path with Glide, as an animated GIF when the path contains ".gif". Taps go to the shared
 * listener with the row's current position.
 */
package com.zalrarex.messenger.sms.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.inf.OnClickListener;
import com.zalrarex.messenger.sms.model.ItemEmoji;
import com.zalrarex.messenger.sms.ultils.Helper;

import java.util.ArrayList;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiHolder> {
    private ArrayList<ItemEmoji> arrayList;
    private OnClickListener listener;
    private int layoutID;
    /**
     * Defaults to false, so the three-argument constructor never resizes rows.
     */
    private boolean isResize;

    public EmojiAdapter(ArrayList<ItemEmoji> arrayList, OnClickListener listener, int layoutID) {
        this.arrayList = arrayList;
        this.listener = listener;
        this.layoutID = layoutID;
    }
    public EmojiAdapter(ArrayList<ItemEmoji> arrayList, OnClickListener listener, int layoutID, boolean isResize) {
        this.arrayList = arrayList;
        this.listener = listener;
        this.layoutID = layoutID;
        this.isResize = isResize;
    }

    @NonNull
    @Override
    public EmojiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false);
        // fit four items per screen width, with a 1.4 height-to-width ratio
        if (isResize){
            // The width is a quarter of the screen minus four times dpToPx(1). At 1080 pixels
            // wide, with dpToPx(1) returning 3, that is 1080/4 - 3*4 = 258, and the height is
            // (int)(258*1.4) = 361.
            view.getLayoutParams().width=Helper.getIntance().getDisplayMetric().widthPixels/4-Helper.getIntance().dpToPx(1)*4;
            view.getLayoutParams().height=(int)((view.getLayoutParams().width)*1.4);
        }

        final EmojiHolder emojiHolder = new EmojiHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it stays right after inserts or moves, and
                // it is -1 (NO_POSITION) once the row is removed.
                listener.onClick(v, emojiHolder.getAdapterPosition());
            }
        });

        return emojiHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiHolder holder, int position) {
        holder.setData(arrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class EmojiHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ic_emoji)
        ImageView im;


        public EmojiHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(ItemEmoji itemEmoji) {
            // The check matches the substring anywhere in the path, not only at its end.
            if (itemEmoji.path.contains(".gif")) {
                Glide.with(App.self()).load(itemEmoji.path).asGif().into(im);
            } else {
                Log.e("aaaaaaâ", itemEmoji.path);
                Glide.with(App.self()).load(itemEmoji.path).into(im);
            }
        }
    }
}
