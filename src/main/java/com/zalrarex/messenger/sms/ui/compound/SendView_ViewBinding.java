/*
 * Binds a SendView's child views and click handlers from a source view tree, using Butter Knife's
 * Utils helpers. The constructor looks up each required view by id, casts it to the field's type
 * and stores it on the target. For seven clickable views it also keeps its own reference and
 * installs a DebouncingOnClickListener that forwards the click to target.onClick or
 * target.onDataClick. It also loads two animations using the source's context. unbind reverses
 * this: it nulls the target's view fields and detaches every listener, and it may run only once.
 */
package com.zalrarex.messenger.sms.ui.compound;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.view.CustomeViewPger;
import com.zalrarex.messenger.sms.view.PreviewLink;
import com.zalrarex.messenger.sms.view.handWriting.MyHandWritingCanvas;

public class SendView_ViewBinding implements Unbinder {
  @UiThread
  public SendView_ViewBinding(SendView target) {
    // The target itself serves as the root view, so every id below is searched inside the
    // SendView's own hierarchy.
    this(target, target);
  }

  @UiThread
  public SendView_ViewBinding(final SendView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method only for that error message.
    view = Utils.findRequiredView(source, R.id.send_add, "field 'add' and method 'onClick'");
    target.add = Utils.castView(view, R.id.send_add, "field 'add'", ImageView.class);
    // The reference is kept here because unbind must remove this listener.
    addClickView = view;
    // The debouncing listener collapses rapid repeat clicks into one call to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so onClick can tell add and emoji apart, since both share
        // this handler.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_emoji, "field 'emoji' and method 'onClick'");
    target.emoji = Utils.castView(view, R.id.send_emoji, "field 'emoji'", ImageView.class);
    emojiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_send, "field 'send_send' and method 'onDataClick'");
    // send_send is declared as a plain View, so it is assigned without a cast.
    target.send_send = view;
    sendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDataClick(clicked);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one step.
    target.edt = Utils.findRequiredViewAsType(source, R.id.send_edt, "field 'edt'", EditText.class);
    target.send_Container = Utils.findRequiredViewAsType(source, R.id.send_container, "field 'send_Container'", LinearLayout.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    // The id frPreviewYoutube feeds the field frPreviewlink; the two names differ.
    view = Utils.findRequiredView(source, R.id.frPreviewYoutube, "field 'frPreviewlink' and method 'onDataClick'");
    target.frPreviewlink = Utils.castView(view, R.id.frPreviewYoutube, "field 'frPreviewlink'", PreviewLink.class);
    previewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDataClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.frMms, "field 'frMms' and method 'onDataClick'");
    target.frMms = Utils.castView(view, R.id.frMms, "field 'frMms'", FrameLayout.class);
    mmsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDataClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.frDelay, "field 'frDelay' and method 'onDataClick'");
    target.frDelay = Utils.castView(view, R.id.frDelay, "field 'frDelay'", LinearLayout.class);
    delayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDataClick(clicked);
      }
    });
    target.rl_mms_paint = Utils.findRequiredViewAsType(source, R.id.rl_mms_paint, "field 'rl_mms_paint'", RelativeLayout.class);
    target.handWritingCanvas = Utils.findRequiredViewAsType(source, R.id.view_mms_paint, "field 'handWritingCanvas'", MyHandWritingCanvas.class);
    target.im_mms = Utils.findRequiredViewAsType(source, R.id.im_mms, "field 'im_mms'", ImageView.class);
    target.time_set = Utils.findRequiredViewAsType(source, R.id.time_set, "field 'time_set'", TextView.class);
    target.pagerFuntion = Utils.findRequiredViewAsType(source, R.id.view_funtion, "field 'pagerFuntion'", CustomeViewPger.class);
    target.pagerEmoji = Utils.findRequiredViewAsType(source, R.id.view_emoji, "field 'pagerEmoji'", CustomeViewPger.class);
    target.tablayoutFuntion = Utils.findRequiredViewAsType(source, R.id.tablayout_funtion, "field 'tablayoutFuntion'", TabLayout.class);
    target.tablayoutEmoji = Utils.findRequiredViewAsType(source, R.id.tablayout_emoji, "field 'tablayoutEmoji'", TabLayout.class);
    target.container_funtion = Utils.findRequiredViewAsType(source, R.id.container_function, "field 'container_funtion'", FrameLayout.class);
    target.container_emoji = Utils.findRequiredViewAsType(source, R.id.container_emoji, "field 'container_emoji'", FrameLayout.class);
    target.container_add = Utils.findRequiredViewAsType(source, R.id.containerAdd, "field 'container_add'", FrameLayout.class);
    // This view gets a click handler but no field on the target, so delPaintClickView is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.im_del_paint, "method 'onDataClick'");
    delPaintClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDataClick(clicked);
      }
    });
    // Taking the context from the source view makes the animations resolve against that view's
    // resources.
    Context context = source.getContext();
    // Each loadAnimation call builds a separate Animation object, even when the resource id is the
    // same.
    target.animShow = AnimationUtils.loadAnimation(context, R.anim.trans_delete_bottom);
    target.animHide = AnimationUtils.loadAnimation(context, R.anim.trans_delete_bottom);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendView target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast, before any field is touched.
    this.target = null;

    target.add = null;
    target.emoji = null;
    target.send_send = null;
    target.edt = null;
    target.send_Container = null;
    target.ll = null;
    target.frPreviewlink = null;
    target.frMms = null;
    target.frDelay = null;
    target.rl_mms_paint = null;
    target.handWritingCanvas = null;
    target.im_mms = null;
    target.time_set = null;
    target.pagerFuntion = null;
    target.pagerEmoji = null;
    target.tablayoutFuntion = null;
    target.tablayoutEmoji = null;
    target.container_funtion = null;
    target.container_emoji = null;
    target.container_add = null;

    // Listeners are removed through the held references rather than the target's fields, because
    // those fields were just nulled and the delete-paint view never had one.
    addClickView.setOnClickListener(null);
    addClickView = null;
    emojiClickView.setOnClickListener(null);
    emojiClickView = null;
    sendClickView.setOnClickListener(null);
    sendClickView = null;
    previewClickView.setOnClickListener(null);
    previewClickView = null;
    mmsClickView.setOnClickListener(null);
    mmsClickView = null;
    delayClickView.setOnClickListener(null);
    delayClickView = null;
    delPaintClickView.setOnClickListener(null);
    delPaintClickView = null;
  }

  /**
   * Null after unbind; this marks the binding as cleared.
   */
  private SendView target;

  /**
   * Views that carry a listener set by this binding, held only so unbind can detach them.
   */
  private View addClickView;
  private View emojiClickView;
  private View sendClickView;
  private View previewClickView;
  private View mmsClickView;
  private View delayClickView;
  private View delPaintClickView;
}
