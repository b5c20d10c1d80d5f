/*
 * A top bar shown while items are selected. It displays a running selection count and offers a
 * cancel button. updateSelect and resetSelect keep the count field and its label in step. Cancel
 * and the confirm-delete dialog both post the same action to two event types, DataThread and
 * DataMmsSms, so subscribers of either kind receive it. The layout comes from the theme through
 * CreateView, or from the bundled layout on failure.
 */
package com.zalrarex.messenger.sms.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.model.DataMmsSms;
import com.zalrarex.messenger.sms.model.DataThread;

import org.greenrobot.eventbus.EventBus;

public class ActionDeleteTop extends FrameLayout implements View.OnClickListener {
    /**
     * Public selection counter, changed here only in steps of one by updateSelect and set back to
     * zero by resetSelect. Callers must pair each removal with an earlier addition.
     */
    public int count = 0;

    private View view;
    private TextView countSelect;
    private View cancel;

    public ActionDeleteTop(@NonNull Context context) {
        super(context);
        createView();
    }

    public ActionDeleteTop(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    public ActionDeleteTop(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView();
    }

    /**
     * view is assigned first because addView, findView and listenrView all use it.
     */
    private void createView() {
        try {
            view = new CreateView(getContext(), "layout_delete", null).getRootView();
        } catch (Exception e) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_delete, null);
        }
        addView(view);
        findView();
        listenrView();
    }

    private void findView() {
        countSelect = view.findViewById(R.id.del_count);
        cancel = view.findViewById(R.id.del_cancel);
    }


    private void listenrView() {
        // An empty listener consumes taps on the bar's background so they do not reach views
        // beneath it.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // consume clicks so they don't reach views underneath
            }
        });
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel notifies both thread and message subscribers before clearing the local count, so
        // the label reads "Select: 0" afterwards.
        switch (v.getId()) {
            case R.id.del_cancel:
                EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.ACTION_CANCEL_DEL));
                EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.ACTION_CANCEL_DEL));
                resetSelect();
                break;

        }
    }

    /**
     * Same dialog as the bottom bar's, but it uses the full-width style. Its OK button posts
     * ACTION_DEL as both a DataThread and a DataMmsSms event.
     */
    public void showDialogCofirmDelete() {
        final Dialog dialog = new Dialog(getContext(), R.style.dialog_full_width);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            dialog.setContentView(new CreateView(getContext(), "dialog_cofirm_delete", null).getRootView());
        } catch (Exception e) {
            Log.e("errrrrrrrrrrrr", "create dialog cofirm mms: " + e.toString());
            dialog.setContentView(R.layout.dialog_cofirm_delete_thread);
        }
        LinearLayout temp_container = dialog.findViewById(R.id.temp_container);
        TextView ok = dialog.findViewById(R.id.ok);
        TextView cancel = dialog.findViewById(R.id.cancel);
        try {
            CreateStyle style = new CreateStyle("dialog");
            Drawable background = style.creatShapeDrawable("container");
            temp_container.setBackgroundDrawable(background);
        } catch (Exception e) {
            temp_container.setBackgroundResource(R.drawable.dialog_bg);
        }

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.ACTION_DEL));
                EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.ACTION_DEL));
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void resetSelect() {
        count = 0;
        countSelect.setText("Select: " + count);
    }

    /**
     * Adds or removes one selection and refreshes the label. For example, count 1 with isAdd true
     * becomes 2 and shows "Selects: 2". Removing one from 2 gives "Select: 1". Counts of 1 or less
     * use the singular form.
     */
    public void updateSelect(boolean isAdd) {
        if (isAdd) {
            count++;
        } else {
            count--;
        }
        if (count > 1) {
            countSelect.setText("Selects: " + count);
        } else {
            countSelect.setText("Select: " + count);
        }
    }
}
