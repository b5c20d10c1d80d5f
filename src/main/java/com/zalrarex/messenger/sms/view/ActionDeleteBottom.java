/*
 * A bottom action bar for a list of threads, offering "read all" and "delete". It builds its
 * layout from the theme files through CreateView and its colours through CreateStyle, and falls
 * back to the bundled layout and fixed colours when either fails. updateUI switches which of the
 * two actions is live, based on whether any item is counted. Clicks post DataThread events on the
 * default EventBus. Read-all posts at once, while delete first opens a confirmation dialog and
 * posts ACTION_DEL only when its OK button is pressed.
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
import com.zalrarex.messenger.sms.model.DataThread;

import org.greenrobot.eventbus.EventBus;

public class ActionDeleteBottom extends FrameLayout implements View.OnClickListener {
    private TextView readall, delete;
    private View fr_delete, fr_read;
    private View view;
    /**
     * Active and inactive text colours, set once in createView and applied by updateUI to
     * whichever action is enabled or disabled.
     */
    private int color_active, color_none;

    public ActionDeleteBottom(@NonNull Context context) {
        super(context);
        createView();
    }

    public ActionDeleteBottom(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    public ActionDeleteBottom(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView();
    }

    /**
     * The order matters: view must be assigned before addView, findView and listenerView, because
     * those dereference it.
     */
    private void createView() {
        try {
            view = new CreateView(getContext(), "layout_delete_bottom", null).getRootView();
        } catch (Exception e) {
            // Fallback used when the themed layout cannot be built. The layout is inflated without
            // a parent and then attached by addView below.
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_delete_bottom, null);
        }
        try {
            CreateStyle style = new CreateStyle("layout_delete");
            color_active = style.loadColor(style.jRoot.getString("color_active"));
            color_none = style.loadColor(style.jRoot.getString("color_none"));

        } catch (Exception e) {
            // Both colours are reset here, so if color_active parsed but color_none failed, the
            // pair still comes entirely from the defaults.
            color_active = Color.parseColor("#ffffff");
            color_none = Color.parseColor("#999999");
        }
        addView(view);
        findView();
        listenerView();
    }

    private void findView() {
        readall = view.findViewById(R.id.thread_read_all);
        delete = view.findViewById(R.id.thread_del);
        fr_delete = view.findViewById(R.id.fr_delete_all);
        fr_read = view.findViewById(R.id.fr_read_all);
        // The read frame starts enabled so that the first updateUI call with a non-zero count
        // passes the isEnabled check and switches both frames over.
        if (fr_read!=null){
            fr_read.setEnabled(true);
        }
    }

    private void listenerView() {
        // An empty listener makes the bar itself clickable, so taps on its background are consumed
        // here instead of falling through to views underneath.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // consume clicks so they don't reach views underneath
            }
        });
        readall.setOnClickListener(this);
        delete.setOnClickListener(this);
        // The frames are optional in the layout, and listeners are attached only when both are
        // present. updateUI applies the same check.
        if (fr_delete != null && fr_read != null) {
            fr_delete.setOnClickListener(this);
            fr_read.setOnClickListener(this);
        }
    }

    /**
     * A count of zero makes read-all the live action and delete the dead one. Any other value
     * reverses this; for example, 3 disables read-all and enables delete. Android does not deliver
     * clicks to disabled views, so these flags decide which branch of onClick can run.
     */
    public void updateUI(int count) {
        Log.e("count update", "" + count);
        if (count == 0) {
            readall.setTextColor(color_active);
            readall.setEnabled(true);
            delete.setEnabled(false);
            delete.setTextColor(color_none);
        } else {
            readall.setTextColor(color_none);
            readall.setEnabled(false);
            delete.setEnabled(true);
            delete.setTextColor(color_active);
        }
        if (fr_delete != null && fr_read != null) {
            if (count == 0) {
                fr_read.animate().alpha(1f).start();
                fr_delete.animate().alpha(0.5f).start();
                fr_read.setEnabled(true);
                fr_delete.setEnabled(false);
            } else {
                // The frames only switch while the read frame is still enabled. A run of non-zero
                // counts, such as 1 then 2, therefore starts the fade animations only once. A
                // later 0 re-enables the read frame.
                if (fr_read.isEnabled()) {
                    fr_read.animate().alpha(0.5f).start();
                    fr_delete.animate().alpha(1f).start();
                    fr_read.setEnabled(false);
                    fr_delete.setEnabled(true);
                }

            }
        }
    }

    /**
     * The dialog content comes from the theme, or from the bundled layout on failure. Its
     * container background is a shape from the "dialog" config, or the bundled drawable. OK
     * dismisses the dialog before posting ACTION_DEL, and cancel dismisses it without posting
     * anything.
     */
    public void showDialogCofirmDelete() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            dialog.setContentView(new CreateView(getContext(), "dialog_cofirm_delete", null).getRootView());
        } catch (Exception e) {
            Log.e("errrrrrrrrrrrr", "create dialog delete: " + e.toString());
            dialog.setContentView(R.layout.dialog_cofirm_delete_thread);
        }
        // These ids must exist in both the themed and the bundled dialog layouts, because they are
        // looked up the same way after either path.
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

    @Override
    public void onClick(View v) {
        // Both delete views lead to the confirmation dialog. Both read views post ACTION_READ_ALL
        // directly, with no confirmation.
        switch (v.getId()) {
            case R.id.fr_delete_all:
                showDialogCofirmDelete();
                break;
            case R.id.fr_read_all:
            case R.id.thread_read_all:
                EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.ACTION_READ_ALL));
                break;
            case R.id.thread_del:
                showDialogCofirmDelete();
                break;
        }
    }
}
