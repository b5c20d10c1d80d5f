/*
 * A single shared toast with a themed layout. getIntance creates it lazily with the application
 * context. bindView builds the view from the "layout_toast" theme layout and applies the
 * "container" shape and "textColor" from the matching config, falling back to bundled resources.
 * make sets the text and shows the toast for the short duration.
 */
package com.zalrarex.messenger.sms.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;

public class CustomToast extends Toast {
    TextView body;
    LinearLayout linearLayout;
    View view;
    Context context;
    /**
     * Created once and then reused, so the layout and style are loaded a single time.
     */
    private static CustomToast Intance;

    public static CustomToast getIntance() {
        if (Intance == null) {
            Intance = new CustomToast(App.self());
        }
        return Intance;
    }

    public CustomToast(Context context) {
        super(context);
        this.context = context;
        bindView();
    }

    private void bindView() {
        try {
            view = new CreateView(context, "layout_toast", null).getRootView();
        } catch (Exception e) {
            Log.e("errrrrrrrrr", "create toast: " + e.toString());
            view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        }
        body = view.findViewById(R.id.tv_body);
        linearLayout = view.findViewById(R.id.temp_container);
        // The background and text colour share one try block. If "textColor" is missing after a
        // themed background was set, the catch replaces that background with the bundled one.
        try {
            CreateStyle style = new CreateStyle("layout_toast");
            Drawable drawable = style.creatShapeDrawable("container");
            linearLayout.setBackgroundDrawable(drawable);
            body.setTextColor(style.loadColor(style.jRoot.getString("textColor")));
        } catch (Exception e) {
            Log.e("errrrrrrrrrr", "style toast: " + e.toString());
            linearLayout.setBackgroundResource(R.drawable.div_toast);
            body.setTextColor(Color.parseColor("#000000"));
        }
        setView(view);
    }

    /**
     * Each call reuses the same Toast instance, replacing its text before showing it again.
     */
    public void make(String bodyParam) {
        body.setText(bodyParam);
        setDuration(Toast.LENGTH_SHORT);
        show();
    }
}
