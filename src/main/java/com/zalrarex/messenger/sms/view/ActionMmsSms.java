/*
 * An action bar for selected messages, offering forward, copy, delete and info. It builds its
 * layout and icon paths from the "layout_action_sms" theme config, falling back to the bundled
 * layout and android.resource URIs. updateValidate swaps icons through Glide and toggles the
 * forward, copy and info actions; delete is left as it is. Each click posts a DataMmsSms event on
 * the default EventBus. Delete posts a request to show a confirmation rather than deleting.
 */
package com.zalrarex.messenger.sms.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.model.DataMmsSms;

import org.greenrobot.eventbus.EventBus;

public class ActionMmsSms extends LinearLayout implements View.OnClickListener {

    // icon paths: even index = enabled, odd index = disabled
    private String[] iconSet = new String[9];
    View rootView;
    private CreateStyle createStyle;
    private ImageView i_forward, i_copy, i_del, i_info;
    private LinearLayout a_forward, a_copy, a_del, a_info;

    public ActionMmsSms(Context context) {
        super(context);
        bindViews();
    }

    public ActionMmsSms(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public ActionMmsSms(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    /**
     * The style, the root view and all icon paths share one try block. If any key is missing, the
     * catch replaces the root view and every icon entry. As a result, a themed layout is never
     * paired with bundled icons, or the reverse.
     */
    private void bindViews() {
        try {
            createStyle = new CreateStyle("layout_action_sms");
            rootView = new CreateView(getContext(), "layout_action_sms", null).getRootView();
            iconSet[0] = createStyle.loadPathImg("im_forward");
            iconSet[1] = createStyle.loadPathImg("im_forward_none");
            iconSet[2] = createStyle.loadPathImg("im_copy");
            iconSet[3] = createStyle.loadPathImg("im_copy_none");
            iconSet[4] = createStyle.loadPathImg("im_del");
            iconSet[5] = createStyle.loadPathImg("im_del_none");
            iconSet[6] = createStyle.loadPathImg("im_info");
            iconSet[7] = createStyle.loadPathImg("im_info_none");
        } catch (Exception e) {
            Log.e("errrrrrrrrrrrr", "action sms" + e.toString());
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_action_sms, null);
            // The fallback stores a URI string in place of a file path, so updateValidate can hand
            // either kind to Glide in the same way.
            iconSet[0] = "android.resource://" + App.self().getPackageName() + "/drawable/" + R.drawable.forward;
            iconSet[1] = "android.resource://" + App.self().getPackageName() + "/drawable/" + R.drawable.forward_none;
            iconSet[2] = "android.resource://" + App.self().getPackageName() + "/drawable/" + R.drawable.copy;
            iconSet[3] = "android.resource://" + App.self().getPackageName() + "/drawable/" + R.drawable.copy_none;
            iconSet[4] = "android.resource://" + App.self().getPackageName() + "/drawable/" + R.drawable.delete;
            iconSet[5] = "android.resource://" + App.self().getPackageName() + "/drawable/" + R.drawable.delete_none;
            iconSet[6] = "android.resource://" + App.self().getPackageName() + "/drawable/" + R.drawable.info;
            iconSet[7] = "android.resource://" + App.self().getPackageName() + "/drawable/" + R.drawable.info_none;
        }
        // rootView must be attached and searched before listenerView runs, because listenerView
        // uses the fields that findViews fills in.
        addView(rootView);
        findViews();
        listenerView();
    }

    private void listenerView() {
        // An empty listener consumes taps on the background so they do not pass through to views
        // underneath.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // consume clicks so they don't reach views underneath
            }
        });
        a_forward.setOnClickListener(this);
        a_copy.setOnClickListener(this);
        a_del.setOnClickListener(this);
        a_info.setOnClickListener(this);
    }

    private void findViews() {
        a_forward = rootView.findViewById(R.id.a_forward);
        a_copy = rootView.findViewById(R.id.a_copy);
        a_del = rootView.findViewById(R.id.a_del);
        a_info = rootView.findViewById(R.id.a_info);
        i_forward = rootView.findViewById(R.id.i_forward);
        i_copy = rootView.findViewById(R.id.i_copy);
        i_del = rootView.findViewById(R.id.i_del);
        i_info = rootView.findViewById(R.id.i_info);
    }

    /**
     * true loads the even, enabled entries 0, 2 and 6. false loads the odd, disabled entries 1, 3
     * and 7. For example, updateValidate(false) shows iconSet[3] on i_copy and disables a_copy.
     * The delete icon and a_del are not touched, so delete stays clickable in both states.
     */
    public void updateValidate(boolean isEnable) {
        if (isEnable) {
            Glide.with(App.self()).load(iconSet[0]).into(i_forward);
            Glide.with(App.self()).load(iconSet[2]).into(i_copy);
            Glide.with(App.self()).load(iconSet[6]).into(i_info);
            a_forward.setEnabled(true);
            a_copy.setEnabled(true);
            a_info.setEnabled(true);
        } else {
            Glide.with(App.self()).load(iconSet[1]).into(i_forward);
            Glide.with(App.self()).load(iconSet[3]).into(i_copy);
            Glide.with(App.self()).load(iconSet[7]).into(i_info);
            a_forward.setEnabled(false);
            a_copy.setEnabled(false);
            a_info.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Copy, forward and info post their actions directly. Delete posts
        // ACTION_SHOW_CONFIRM_DEL, leaving it to a subscriber to confirm before deleting.
        switch (v.getId()) {
            case R.id.a_copy:
                EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.ACTION_COPY));
                break;
            case R.id.a_del:
                EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.ACTION_SHOW_CONFIRM_DEL));
                break;
            case R.id.a_forward:
                EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.ACTION_FORWARD));
                break;
            case R.id.a_info:
                EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.ACTION_INFO));
                break;
        }
    }
}
