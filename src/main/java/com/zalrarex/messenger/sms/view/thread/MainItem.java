/*
 * Binds one inbox thread to a row that is inflated from XML. onFinishInflate caches the child
 * views and wires the photo tap, so setData works only after inflation has finished. setData takes
 * the colours, typefaces and unread-marker shape from a ThreadHelper, and the text, read state,
 * photo and check state from a Thread. The photo tap reads listener when it fires, so setListener
 * may be called before or after binding, and a tap with no listener set is ignored.
 */
package com.zalrarex.messenger.sms.view.thread;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.inf.AnymousInterface;
import com.zalrarex.messenger.sms.model.Thread;
import com.zalrarex.messenger.sms.ui.activity.InboxActivity;
import com.zalrarex.messenger.sms.ultils.Contans;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.ultils.MmsSmsUltils;

/**
 * The visible part of an inbox row: photo, name or number, snippet, date, the unread marker and
 * the check mark of selection mode. A tap on the photo sends the function "photo".
 */
public class MainItem extends RelativeLayout {
    /**
     * Left public so other code can reach the check mark; setData shows it only while the static
     * InboxActivity.START_CHECK_DELETE flag is on.
     */
    public ImageView chk;
    private ImageView photo;
    private TextView name, snippet, date;
    private View unread;
    private AnymousInterface listener;

    public MainItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * findViewById returns the children only once inflation is done; calling setData earlier would
     * hit null fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        chk = findViewById(R.id.thread_chk);
        photo = findViewById(R.id.thread_img);
        name = findViewById(R.id.thread_name);
        snippet = findViewById(R.id.thread_snippet);
        date = findViewById(R.id.thread_date);
        unread = findViewById(R.id.thread_unread);
        photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClickFunction("photo");
            }
        });
    }

    public void setListener(AnymousInterface listener) {
        this.listener = listener;
    }

    public void setData(ThreadHelper helper, Thread thread) {
        // Only read == 0 counts as unread; any other value is shown as read.
        boolean isUnread = thread.read == 0;
        name.setText(MmsSmsUltils.getIntance().getThreadTitle(thread));
        // The draft prefix is added only when isDraft is exactly 1.
        snippet.setText(thread.isDraft == 1 ? "Draft: " + thread.snippet : thread.snippet);
        date.setText(Helper.getIntance().fomatDate(thread.date, 0));
        name.setTextColor(helper.nameColor);
        snippet.setTextColor(isUnread ? helper.nameColor : helper.snippetColor);
        date.setTextColor(isUnread ? helper.unreadColor : helper.dateColor);
        name.setTypeface(null, isUnread ? Typeface.BOLD : Typeface.NORMAL);
        snippet.setTypeface(null, isUnread ? Typeface.BOLD : Typeface.NORMAL);

        // FILL tints the whole row, POINT shows a dot and LINE a bar at the start of the row
        setBackgroundColor(isUnread && helper.type == Contans.TYPE_THREAD.FILL
                ? Color.argb(40, Color.red(helper.unreadColor), Color.green(helper.unreadColor), Color.blue(helper.unreadColor))
                : helper.background);
        unread.setBackgroundColor(helper.unreadColor);
        // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows line up the
        // same way; FILL rows never show the marker because the tinted background marks them
        // instead.
        unread.setVisibility(isUnread && helper.type != Contans.TYPE_THREAD.FILL ? VISIBLE : INVISIBLE);
        LayoutParams lp = (LayoutParams) unread.getLayoutParams();
        // Example: LINE gives a bar 4dp wide and as tall as the row, while POINT (and FILL, where
        // it is hidden) gives an 8dp by 8dp square, since the height copies the width.
        lp.width = Helper.getIntance().dpToPx(helper.type == Contans.TYPE_THREAD.LINE ? 4 : 8);
        lp.height = helper.type == Contans.TYPE_THREAD.LINE ? LayoutParams.MATCH_PARENT : lp.width;
        unread.setLayoutParams(lp);

        // Only the first photo is loaded; a null or empty array passes an empty string instead of
        // null, with the unknow drawable as the error image.
        String url = thread.photo != null && thread.photo.length > 0 ? thread.photo[0] : "";
        Glide.with(App.self()).load(url).error(R.drawable.unknow).into(photo);

        // The flag is read only during binding, so rows that are already bound change only when
        // they are bound again.
        chk.setVisibility(InboxActivity.START_CHECK_DELETE ? VISIBLE : GONE);
        chk.setImageURI(Uri.parse(thread.isCheck ? App.self().im_check : App.self().im_uncheck));
    }
}
