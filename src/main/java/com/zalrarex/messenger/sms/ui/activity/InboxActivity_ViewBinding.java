/*
 * Connects an InboxActivity to its layout. The constructor finds each required view by id, checks
 * it against the field's type and stores it on the activity. It registers debounced click handlers
 * that pass the ads, new, menu and search views to the activity's onToolbarClick, and it loads
 * four animations for the delete bars. The ads button is both a field and a click target, so it is
 * found once and then cast. The base binding is built before these lookups and unbound after them;
 * unbind may run only once, after construction.
 */
package com.zalrarex.messenger.sms.ui.activity;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.ui.base.BaseActivity_ViewBinding;
import com.zalrarex.messenger.sms.view.ActionDeleteBottom;
import com.zalrarex.messenger.sms.view.ActionDeleteTop;

public class InboxActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * The bound activity; unbind nulls it and treats an existing null as already unbound.
     */
    private InboxActivity target;

    /**
     * Views carrying click listeners, kept only so unbind can detach them.
     */
    private View toolbarAdsView;
    private View toolbarNewView;
    private View frMainSearchView;
    private View toolbarMenuView;
    @UiThread
    public InboxActivity_ViewBinding(InboxActivity target) {
        // Searches the whole window's decor view for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InboxActivity_ViewBinding(final InboxActivity target, View source) {
        super(target, source);

        this.target = target;

        // A missing id or a view of another class throws with the quoted field name, so the layout
        // must supply every one of these views.
        target.rListThread = Utils.findRequiredViewAsType(source, R.id.rListThread, "field 'rListThread'", RecyclerView.class);
        target.v_del = Utils.findRequiredViewAsType(source, R.id.v_del, "field 'v_del'", RelativeLayout.class);
        // Some field names differ from their ids: b_del comes from contaier_rl_inbox_del, title
        // from toolbar_title, and later fr_loading from fr_Main_load.
        target.b_del = Utils.findRequiredViewAsType(source, R.id.contaier_rl_inbox_del, "field 'b_del'", RelativeLayout.class);
        target.rContainer = Utils.findRequiredViewAsType(source, R.id.rContainer, "field 'rContainer'", RelativeLayout.class);
        target.deleteTop = Utils.findRequiredViewAsType(source, R.id.del_top, "field 'deleteTop'", ActionDeleteTop.class);
        target.deleteBottom = Utils.findRequiredViewAsType(source, R.id.del_bottom, "field 'deleteBottom'", ActionDeleteBottom.class);
        target.fr_Main = Utils.findRequiredViewAsType(source, R.id.fr_Main, "field 'fr_Main'", FrameLayout.class);
        target.drLayout = Utils.findRequiredViewAsType(source, R.id.drLayout, "field 'drLayout'", DrawerLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);

        target.mNested = Utils.findRequiredViewAsType(source, R.id.mNested, "field 'mNested'", NestedScrollView.class);
        // findRequiredView followed by castView lets one lookup serve both the toolbar_ads field
        // and its click handler; the description string names both uses so an error message covers
        // either.
        View view = Utils.findRequiredView(source, R.id.toolbar_ads, "field 'toolbar_ads' and method 'onToolbarClick'");
        target.toolbar_ads = Utils.castView(view, R.id.toolbar_ads, "field 'toolbar_ads'", ImageView.class);
        toolbarAdsView = view;
        // The handler passes the clicked view on, so onToolbarClick can tell the four buttons
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolbarClick(p0);
            }
        });
        target.imgIconAds = Utils.findRequiredViewAsType(source, R.id.imgIconAds, "field 'imgIconAds'", ImageView.class);
        target.tvNameApp = Utils.findRequiredViewAsType(source, R.id.tvNameApp, "field 'tvNameApp'", TextView.class);
        target.tvBodyAds = Utils.findRequiredViewAsType(source, R.id.tvBodyAds, "field 'tvBodyAds'", TextView.class);
        target.ads_container = Utils.findRequiredViewAsType(source, R.id.ads_container, "field 'ads_container'", RelativeLayout.class);
        // The native install ad view and its icon, name and body views are looked up like every
        // other view and fail the same way if absent.
        target.ads_home_nativeInstallAds = Utils.findRequiredViewAsType(source, R.id.ads_home_nativeInstallAds, "field 'ads_home_nativeInstallAds'", NativeAppInstallAdView.class);

        target.fr_loading = Utils.findRequiredViewAsType(source, R.id.fr_Main_load, "field 'fr_loading'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.toolbar_new, "method 'onToolbarClick'");
        toolbarNewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolbarClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_menu, "method 'onToolbarClick'");
        toolbarMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolbarClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.frMain_search, "method 'onToolbarClick'");
        frMainSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolbarClick(p0);
            }
        });

        // The top and bottom delete bars each get a show animation and a hide animation, loaded
        // with the source view's context.
        Context context = source.getContext();
        target.animStartdelete = AnimationUtils.loadAnimation(context, R.anim.trans_delete);
        target.animClearDelete = AnimationUtils.loadAnimation(context, R.anim.trans_delete_hide);
        target.animStartDeleteBottom = AnimationUtils.loadAnimation(context, R.anim.trans_delete_bottom);
        target.animClearDeleteBottom = AnimationUtils.loadAnimation(context, R.anim.trans_delete_hide_bottom);
    }

    @Override
    public void unbind() {
        InboxActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is nulled, including toolbar_ads, which was both a field and a click
        // target.
        target.rListThread = null;
        target.v_del = null;
        target.b_del = null;
        target.rContainer = null;
        target.deleteTop = null;
        target.deleteBottom = null;
        target.fr_Main = null;
        target.drLayout = null;
        target.title = null;
        target.mNested = null;
        target.toolbar_ads = null;
        target.imgIconAds = null;
        target.tvNameApp = null;
        target.tvBodyAds = null;
        target.ads_container = null;
        target.ads_home_nativeInstallAds = null;
        target.fr_loading = null;

        // Detaching the listeners before dropping the references stops the views from holding
        // handlers that reference the activity.
        toolbarAdsView.setOnClickListener(null);
        toolbarAdsView = null;
        toolbarNewView.setOnClickListener(null);
        toolbarNewView = null;
        toolbarMenuView.setOnClickListener(null);
        toolbarMenuView = null;
        frMainSearchView.setOnClickListener(null);
        frMainSearchView = null;

        // The base binding is released last, the reverse of the order in the constructor.
        super.unbind();
    }
}
