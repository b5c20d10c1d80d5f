/*
 * Connects a DetailActivity to its layout. The constructor finds each view the activity needs by
 * id and stores it in the activity's fields, sends clicks on the three toolbar buttons to the
 * activity's onToolbarClick, and loads four animations. The base binding's constructor runs before
 * these lookups, and its unbind runs after these fields are cleared. unbind must follow the
 * constructor and may run only once; it drops the view references and detaches the click handlers.
 */
package com.zalrarex.messenger.sms.ui.activity;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.ui.base.BaseActivity_ViewBinding;
import com.zalrarex.messenger.sms.view.ActionDeleteTop;
import com.zalrarex.messenger.sms.view.ActionMmsSms;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class DetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The bound activity; unbind sets this to null, and a null value is how a second unbind call is
   * detected.
   */
  private DetailActivity target;

  /**
   * Views that got a click listener, kept only so unbind can remove those listeners; they are not
   * fields of the activity.
   */
  private View toolbarBackView;
  private View toolbarCallView;
  private View toolbarInfoView;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view is not of the
    // given class, so the layout and the field types must agree.
    target.rSms = Utils.findRequiredViewAsType(source, R.id.rSms, "field 'rSms'", RecyclerView.class);
    target.v_del = Utils.findRequiredViewAsType(source, R.id.v_del, "field 'v_del'", LinearLayout.class);
    target.deleteTop = Utils.findRequiredViewAsType(source, R.id.del_top, "field 'deleteTop'", ActionDeleteTop.class);
    target.actionMmsSms = Utils.findRequiredViewAsType(source, R.id.action_sms, "field 'actionMmsSms'", ActionMmsSms.class);
    target.layout_action = Utils.findRequiredViewAsType(source, R.id.layout_action, "field 'layout_action'", RelativeLayout.class);
    target.fr_Detail_Load = Utils.findRequiredViewAsType(source, R.id.fr_Detail_Load, "field 'fr_Detail_Load'", FrameLayout.class);
    target.sliding = Utils.findRequiredViewAsType(source, R.id.sliding, "field 'sliding'", SlidingUpPanelLayout.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // The field named fr_Detail is bound to the fr_Detail_Contact id, not to an id named
    // fr_Detail.
    target.fr_Detail = Utils.findRequiredViewAsType(source, R.id.fr_Detail_Contact, "field 'fr_Detail'", FrameLayout.class);
    target.layout_slide = Utils.findRequiredViewAsType(source, R.id.layout_slide, "field 'layout_slide'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onToolbarClick'");
    toolbarBackView = view;
    // The debouncing listener ignores further clicks until it resets, so a fast double tap reaches
    // onToolbarClick only once; all three buttons share that method, which tells them apart by the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_call, "method 'onToolbarClick'");
    toolbarCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_info, "method 'onToolbarClick'");
    toolbarInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });

    // Animations load from the source view's context, which for the one-argument constructor is
    // the activity's window.
    Context context = source.getContext();
    target.animStartdelete = AnimationUtils.loadAnimation(context, R.anim.trans_delete);
    target.animClearDelete = AnimationUtils.loadAnimation(context, R.anim.trans_delete_hide);
    target.animActionShow = AnimationUtils.loadAnimation(context, R.anim.action_show);
    target.animActionHide = AnimationUtils.loadAnimation(context, R.anim.action_hide);
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    // A second call fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rSms = null;
    target.v_del = null;
    target.deleteTop = null;
    target.actionMmsSms = null;
    target.layout_action = null;
    target.fr_Detail_Load = null;
    target.sliding = null;
    target.toolbar_title = null;
    target.fr_Detail = null;
    target.layout_slide = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous handlers, which reference the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    toolbarCallView.setOnClickListener(null);
    toolbarCallView = null;
    toolbarInfoView.setOnClickListener(null);
    toolbarInfoView = null;

    super.unbind();
  }
}
