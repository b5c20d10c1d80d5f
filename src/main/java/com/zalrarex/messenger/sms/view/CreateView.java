/*
 * Turns a theme's JSON layout description into a live view tree. The constructor loads the
 * description through CreateStyle and hands its "layout" object to build, which creates each view
 * by reflection, applies the listed attributes, attaches it to its parent and then recurses into
 * its children. Click and long-click listeners forward function names to the AnymousInterface,
 * which is read at event time, so setAnymousInterface can be called after building.
 */
package com.zalrarex.messenger.sms.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.inf.AnymousInterface;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the current theme's version of a named layout from the "layout" object of
 * theme_path + name + ".json". Each view is {"type", "id", "width", "height", "weight",
 * "orientation", "gravity", "padding", "background", "visibility", "text", "textColor",
 * "textSize", "src", "click", "longClick", "children"}: type is a widget name or a full class
 * name, id an R.id name, width and height "match", "wrap" or dp, click and longClick the names of
 * the functions sent to the AnymousInterface. Throws when the theme has no such layout, so
 * callers inflate the bundled one.
 */
public class CreateView {
    private View rootView;
    private AnymousInterface anymousInterface;
    private final Context context;

    public CreateView(Context context, String name, AnymousInterface anymousInterface) throws Exception {
        this.context = context;
        this.anymousInterface = anymousInterface;
        CreateStyle style = new CreateStyle(name);
        // The root is built with no parent, so it gets no layout params here; the container it is
        // added to supplies them.
        rootView = build(style.getInnerObject("layout"), null);
    }

    public View getRootView() {
        return rootView;
    }

    public void setAnymousInterface(AnymousInterface anymousInterface) {
        this.anymousInterface = anymousInterface;
    }

    private View build(JSONObject js, ViewGroup parent) throws Exception {
        String type = js.getString("type");
        // "TextView" becomes android.widget.TextView, while a name with a dot, such as a support
        // widget, is used as written.
        Class<?> cls = Class.forName(type.contains(".") ? type : "android.widget." + type);
        // The class needs a public (Context, AttributeSet) constructor; a class without one
        // throws, and the whole layout fails.
        View view = (View) cls.getConstructor(Context.class, AttributeSet.class).newInstance(context, null);
        if (js.has("id")) {
            int id = context.getResources().getIdentifier(js.getString("id"), "id", context.getPackageName());
            // getIdentifier returns 0 for a name with no R.id entry, and that is turned into an
            // error here rather than leaving the view without an id.
            if (id == 0) throw new Exception("unknown id " + js.getString("id"));
            view.setId(id);
        }
        int pad = js.has("padding") ? dp(js.getInt("padding")) : 0;
        // One value is used for all four sides, and a view with no "padding" is set to 0,
        // replacing any padding the widget starts with; padding 8 at density 2.0 gives 16 px.
        view.setPadding(pad, pad, pad, pad);
        if (js.has("background")) view.setBackgroundColor(Color.parseColor(js.getString("background")));
        // Any value other than "gone", "invisible" included, makes the view visible.
        if (js.has("visibility")) view.setVisibility("gone".equals(js.getString("visibility")) ? View.GONE : View.VISIBLE);
        if (view instanceof LinearLayout)
            ((LinearLayout) view).setOrientation("horizontal".equals(js.optString("orientation")) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (view instanceof LinearLayout && js.has("gravity")) ((LinearLayout) view).setGravity(gravity(js.getString("gravity")));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (js.has("text")) tv.setText(js.getString("text"));
            if (js.has("textColor")) tv.setTextColor(Color.parseColor(js.getString("textColor")));
            // The size is passed to setTextSize, which reads it as sp.
            if (js.has("textSize")) tv.setTextSize(js.getInt("textSize"));
            if (js.has("gravity")) tv.setGravity(gravity(js.getString("gravity")));
        }
        if (view instanceof ImageView && js.has("src"))
            Glide.with(App.self()).load(App.self().theme_path + js.getString("src")).into((ImageView) view);
        final String click = js.optString("click", null), longClick = js.optString("longClick", null);
        // optString with a null default gives null only when the key is absent, so a listener is
        // set only for the keys present.
        if (click != null) view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anymousInterface != null) anymousInterface.onClickFunction(click);
            }
        });
        if (longClick != null) view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (anymousInterface != null) anymousInterface.onLongClickFunction(longClick);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        if (parent != null) {
            // Width defaults to match and height to wrap; weight is used only under a LinearLayout
            // parent.
            int w = size(js.optString("width", "match")), h = size(js.optString("height", "wrap"));
            parent.addView(view, parent instanceof LinearLayout
                    ? new LinearLayout.LayoutParams(w, h, (float) js.optDouble("weight", 0)) : new ViewGroup.LayoutParams(w, h));
        }
        JSONArray children = js.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            // A view with children must be a ViewGroup, or this cast throws ClassCastException.
            build(children.getJSONObject(i), (ViewGroup) view);
        }
        return view;
    }

    private int dp(int value) {
        // Rounded to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    private int size(String value) {
        if ("match".equals(value)) return ViewGroup.LayoutParams.MATCH_PARENT;
        if ("wrap".equals(value)) return ViewGroup.LayoutParams.WRAP_CONTENT;
        // Any other text must be a whole number of dp, or parseInt throws NumberFormatException.
        return dp(Integer.parseInt(value));
    }

    private int gravity(String value) {
        switch (value) {
            case "center":
                return Gravity.CENTER;
            case "right":
                return Gravity.END | Gravity.CENTER_VERTICAL;
            default:
                // Any other value, "left" included, gives start alignment, vertically centred.
                return Gravity.START | Gravity.CENTER_VERTICAL;
        }
    }
}
