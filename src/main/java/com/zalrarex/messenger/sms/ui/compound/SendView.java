/*
 * A message composer view that combines a text field, attachment previews and a sliding panel
 * holding a feature pager and an emoji pager. Construction inflates the layout, binds views, loads
 * icons and registers on the default EventBus, but preSet must then be called before the tabs and
 * panel listeners exist, because they need the fragment manager and panel it supplies. Feature
 * fragments post SendEvents that onSendEvent turns into inserted text, an attached media uri, a
 * YouTube preview or a delay. currentUri, currentDelay, isHandCanvans and the preview's
 * youtubeModel are shared state that changeState reads to enable the send button and that
 * resetState clears.
 */
package com.zalrarex.messenger.sms.ui.compound;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindAnim;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.StatePagerAdapter;
import com.zalrarex.messenger.sms.model.DataMmsSms;
import com.zalrarex.messenger.sms.model.DataNew;
import com.zalrarex.messenger.sms.model.ItemEmoji;
import com.zalrarex.messenger.sms.model.MmsSms;
import com.zalrarex.messenger.sms.model.SendEvent;
import com.zalrarex.messenger.sms.model.YoutubeModel;
import com.zalrarex.messenger.sms.ui.compound.emoji.EmojiFragment;
import com.zalrarex.messenger.sms.ui.compound.feature.AdsFragment;
import com.zalrarex.messenger.sms.ui.compound.feature.ContactFragment;
import com.zalrarex.messenger.sms.ui.compound.feature.CustomeFragment;
import com.zalrarex.messenger.sms.ui.compound.feature.DelayFragment;
import com.zalrarex.messenger.sms.ui.compound.feature.LocationFragment;
import com.zalrarex.messenger.sms.ui.compound.feature.MediaFragment;
import com.zalrarex.messenger.sms.ui.compound.feature.MyHandWritingFragment;
import com.zalrarex.messenger.sms.ui.compound.feature.TemplatesFragment;
import com.zalrarex.messenger.sms.ui.compound.feature.YoutubeFragment;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.view.CreateStyle;
import com.zalrarex.messenger.sms.view.CreateView;
import com.zalrarex.messenger.sms.view.CustomToast;
import com.zalrarex.messenger.sms.view.CustomeViewPger;
import com.zalrarex.messenger.sms.view.PreviewLink;
import com.zalrarex.messenger.sms.view.handWriting.MyHandWritingCanvas;
import com.zalrarex.messenger.sms.view.handWriting.PointPaint;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendView extends FrameLayout implements MyHandWritingFragment.SendHandWritingListener,MyHandWritingFragment.OnHandStart {

    /**
     * Uri of the attached image, emoji, audio or video; null means no media, which changeState,
     * the send check and addTimeDelay all test.
     */
    public Uri currentUri = null;
    /**
     * Send delay in minutes, with 0 meaning none; addTimeDelay sets it only when no media or
     * drawing is attached, and resetAddImg drops it back to 0.
     */
    public int currentDelay = 0;
    private boolean isShowFeature = false;

    /**
     * Supplied by preSet and handed to both StatePagerAdapters; it is null until then.
     */
    public FragmentManager childFragmentManger;

    @BindAnim(R.anim.trans_delete_bottom)
    Animation animHide;
    @BindAnim(R.anim.trans_delete_bottom)
    Animation animShow;
    /**
     * Selected and unselected icons for the nine feature tabs, indexed in the fragment order built
     * in setUpTab: 0 media, 1 templates, 2 YouTube, 3 location, 4 handwriting, 5 custom, 6
     * contact, 7 delay, 8 ads.
     */
    Bitmap[] arrBmFuntion = new Bitmap[9], arrBmFuntionNone = new Bitmap[9];
    /**
     * Selected and unselected icons for the five emoji tabs in setUpTab's order: time, char,
     * emoji, gifs, ads.
     */
    Bitmap[] arrBmEmoji = new Bitmap[5], arrBmEmojiNone = new Bitmap[5];
    /**
     * Set by sentMedia when a drawing is attached, and cleared by resetAddImg, the paint delete
     * button and resetState; the send check and addTimeDelay read it.
     */
    public boolean isHandCanvans = false;
    /**
     * Given by preSet; its panel height tracks ll through OnSizeChange, and drawing turns its
     * dragging off and on.
     */
    public SlidingUpPanelLayout sliding;
    @BindView(R.id.containerAdd)
    FrameLayout container_add;
    @BindView(R.id.container_emoji)
    FrameLayout container_emoji;
    @BindView(R.id.container_function)
    FrameLayout container_funtion;
    @BindView(R.id.send_edt)
    public EditText edt;
    @BindView(R.id.view_funtion)
    public CustomeViewPger pagerFuntion;
    @BindView(R.id.tablayout_funtion)
    TabLayout tablayoutFuntion;
    @BindView(R.id.view_emoji)
    public CustomeViewPger pagerEmoji;

    /**
     * Feature and emoji pager adapters, created in setUpTab over the fragment lists.
     */
    StatePagerAdapter pagerStateEmoji, pagerStateFuntion;
    @BindView(R.id.tablayout_emoji)
    TabLayout tablayoutEmoji;
    @BindView(R.id.send_container)
    LinearLayout send_Container;
    @BindView(R.id.send_add)
    ImageView add;
    @BindView(R.id.send_send)
    View send_send;
    @BindView(R.id.send_emoji)
    ImageView emoji;
    @BindView(R.id.frPreviewYoutube)
    public PreviewLink frPreviewlink;
    @BindView(R.id.frMms)
    FrameLayout frMms;
    @BindView(R.id.frDelay)
    LinearLayout frDelay;
    @BindView(R.id.im_mms)
    ImageView im_mms;
    @BindView(R.id.view_mms_paint)
    public MyHandWritingCanvas handWritingCanvas;
    @BindView(R.id.rl_mms_paint)
    RelativeLayout rl_mms_paint;
    @BindView(R.id.ll)
    LinearLayout ll;
    /**
     * Kind of media last attached by onSendEvent; resetState returns it to null.
     */
    public MmsSms.TypeMMs currentType;
    @BindView(R.id.time_set)
    TextView time_set;
    private View rootView;

    /**
     * Icons for the add and emoji buttons, the plain variant shown while the matching panel is
     * closed; loaded in bindViews.
     */
    Bitmap bm_add_none, bm_add, bm_emoji, bm_emoji_none;


    /**
     * Each constructor ends in setUp, so a SendView made in code or inflated from XML is built the
     * same way.
     */
    public SendView(@NonNull Context context) {
        super(context);
        setUp();
    }

    public SendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public SendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    /**
     * Must run once after construction: setUpDisable and setUpTab dereference sliding and
     * childFragmentManger, which stay null until this call.
     */
    public void preSet(FragmentManager childFragmentManger, SlidingUpPanelLayout sliding) {
        this.childFragmentManger = childFragmentManger;
        this.sliding = sliding;
        setUpDisable();
        setUpTab();
    }


    /**
     * Touching ll turns panel dragging back on after onHanTouch turned it off; returning false
     * lets the touch reach ll's other handlers.
     */
    private void setUpDisable() {
        ll.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sliding.setEnabled(true);
                return false;
            }
        });
        sliding.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                // Expanding highlights the button of whichever container is showing; any other
                // state, including collapsed or dragging, shows both buttons plain.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    if (container_funtion.getVisibility() == VISIBLE) {
                        changeImageFeature(0, true);
                    } else {
                        changeImageFeature(1, true);
                    }


                } else {
                    changeImageFeature(0, false);
                    changeImageFeature(1, false);

                }
            }
        });

    }


    /**
     * The isRegistered guard keeps the bus from throwing if this view is already a subscriber.
     */
    private void setUp() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The themed layout from CreateView is tried first, and any exception falls back to the
        // bundled layout_send.
        try {
            rootView = new CreateView(getContext(), "layout_send", null).getRootView();
        } catch (Exception e) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_send, null);

        }

        addView(rootView);
        View v = rootView.findViewById(R.id.containerAdd);
        if (v != null) {
            // LayoutParams height is in pixels, so a fixed container height gains 100 pixels.
            v.getLayoutParams().height += 100;
        }

        // ButterKnife must bind before bindViews and bindListener, as both use the bound fields.
        ButterKnife.bind(this, rootView);
        bindViews(rootView);
        bindListener();
    }

    /**
     * Fragment order sets each tab's index, which must match the icon array slots filled in
     * bindViews.
     */
    private void setUpTab() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(MediaFragment.getIntace());
        fragments.add(TemplatesFragment.getIntace());

        fragments.add(YoutubeFragment.getIntace());
        fragments.add(LocationFragment.getIntance());
        fragments.add(MyHandWritingFragment.newInstance(this, this));
        fragments.add(new CustomeFragment());
        fragments.add(ContactFragment.getIntace());
        fragments.add(DelayFragment.getIntace());
        fragments.add(new AdsFragment());


        pagerStateFuntion = new StatePagerAdapter(childFragmentManger, fragments);
        pagerFuntion.setAdapter(pagerStateFuntion);
        // setupWithViewPager creates one tab per adapter page, so setCustomeTab can run only after
        // it.
        tablayoutFuntion.setupWithViewPager(pagerFuntion);

        ArrayList<Fragment> emojiFragments = new ArrayList<>();
        emojiFragments.add(EmojiFragment.newIntance("time"));
        emojiFragments.add(EmojiFragment.newIntance("char"));
        emojiFragments.add(EmojiFragment.newIntance("emoji"));
        emojiFragments.add(EmojiFragment.newIntance("gifs"));
        emojiFragments.add(new AdsFragment());

        pagerStateEmoji = new StatePagerAdapter(childFragmentManger, emojiFragments);
        pagerEmoji.setAdapter(pagerStateEmoji);
        tablayoutEmoji.setupWithViewPager(pagerEmoji);

        // Keeps up to four pages on each side of the current one alive in each pager.
        pagerFuntion.setOffscreenPageLimit(4);
        pagerEmoji.setOffscreenPageLimit(4);
        setCustomeTab();
        // With both previous positions at 0, these calls first set tab 0's plain icon and then its
        // selected icon, so the first tab of each bar starts highlighted.
        changeImageTab(0, 0);
        changeImageTab(0, 1);
        setListenerViewPager();
    }

    /**
     * Last highlighted tab of each bar, which changeImageTab switches back to its plain icon
     * before highlighting the new one.
     */
    private int prePositionFuntion = 0;
    private int prePositionEmoji = 0;

    private void setListenerViewPager() {
        pagerFuntion.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Feature tab icons follow the page, not a tap on the tab, so swiping also moves
                // the highlight.
                changeImageTab(position, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pagerEmoji.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Page 0 is the "time" EmojiFragment, so the cast holds there; instantiateItem
                // hands back the adapter's fragment for the current page, and onUpdate is called
                // on it each time that page is selected.
                if (position == 0) {
                    EmojiFragment fragment = (EmojiFragment) pagerEmoji.getAdapter().instantiateItem(pagerEmoji, pagerEmoji.getCurrentItem());
                    fragment.onUpdate();
                }
                changeImageTab(position, 1);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setCustomeTab() {
        // Both loops use the icon array lengths as tab counts, 9 and 5, which equal the page
        // counts in setUpTab; getTabAt returns null for a missing tab.
        for (int i = 0; i < arrBmFuntionNone.length; i++) {
            setTab(i, arrBmFuntionNone[i], 0);
        }

        for (int i = 0; i < arrBmEmojiNone.length; i++) {
            setTab(i, arrBmEmojiNone[i], 1);
        }


    }

    // type 0 is the feature tab bar, type 1 the emoji tab bar
    private void changeImageTab(int position, int type) {
        // Example: on the feature bar, going from page 2 to page 5 sets tab 2 to
        // arrBmFuntionNone[2] and tab 5 to arrBmFuntion[5], then stores 5; a type other than 0 or
        // 1 does nothing.
        switch (type) {
            case 0:
                changTab(prePositionFuntion, arrBmFuntionNone[prePositionFuntion], type);
                changTab(position, arrBmFuntion[position], type);
                prePositionFuntion = position;
                break;
            case 1:
                changTab(prePositionEmoji, arrBmEmojiNone[prePositionEmoji], type);
                changTab(position, arrBmEmoji[position], type);
                prePositionEmoji = position;
                break;
        }
    }

    /**
     * Each tab gets its own item_tab view, themed through CreateView or inflated from the bundled
     * layout if that throws.
     */
    private void setTab(int position, Bitmap bitmap, int type) {
        View rootView;
        try {
            rootView = new CreateView(getContext(), "item_tab", null).getRootView();
        } catch (Exception e) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_tab, null);

        }

        ImageView img = rootView.findViewById(R.id.im_tab);
        img.setImageBitmap(bitmap);


        switch (type) {
            case 0:
                tablayoutFuntion.getTabAt(position).setCustomView(rootView);

                break;
            case 1:
                tablayoutEmoji.getTabAt(position).setCustomView(rootView);

                break;
        }
    }

    /**
     * Relies on setTab having already installed a custom view at this position; before that
     * getCustomView returns null.
     */
    private void changTab(int position, Bitmap bitmap, int type) {
        switch (type) {
            case 0:
                ImageView img = tablayoutFuntion.getTabAt(position).getCustomView().findViewById(R.id.im_tab);
                img.setImageBitmap(bitmap);
                break;
            case 1:
                img = tablayoutEmoji.getTabAt(position).getCustomView().findViewById(R.id.im_tab);
                img.setImageBitmap(bitmap);
                break;
        }
    }


    /**
     * Position 0 is the add button and 1 the emoji button; isChecked picks the highlighted bitmap,
     * and other positions are ignored.
     */
    public void changeImageFeature(int position, boolean isChecked) {
        switch (position) {
            case 0:
                if (isChecked) {
                    add.setImageBitmap(bm_add);
                } else {
                    add.setImageBitmap(bm_add_none);
                }
                break;
            case 1:
                if (isChecked) {
                    emoji.setImageBitmap(bm_emoji);
                } else {
                    emoji.setImageBitmap(bm_emoji_none);
                }
                break;
        }

    }


    private void addImage(Uri uri) {
        currentUri = uri;
        // Attaching media first shows the media preview and drops any drawing or delay, as
        // resetAddImg does.
        resetAddImg();
        // The check looks for ".gif" anywhere in the uri string, and a match loads through Glide's
        // asGif path instead of as a still image.
        if (uri.toString().contains(".gif")) {
            Glide.with(getContext()).load(uri).asGif().into(im_mms);
        } else
            Glide.with(getContext()).load(uri).into(im_mms);
    }

    /**
     * Shows a fixed audio icon rather than the file; the caller has already stored the uri.
     */
    private void addAudio() {
        resetAddImg();
        Glide.with(getContext()).load(R.drawable.ic_audio).into(im_mms);
    }

    /**
     * Keeps media, drawing and delay apart: shows the media frame, hides the drawing and delay
     * frames, and clears both their flags. Helper.makeTrasition is called on each root before
     * visibility changes.
     */
    private void resetAddImg() {
        isHandCanvans = false;
        Helper.makeTrasition(frMms.getRootView());
        Helper.makeTrasition(rl_mms_paint.getRootView());
        Helper.makeTrasition(frDelay.getRootView());
        frMms.setVisibility(VISIBLE);
        rl_mms_paint.setVisibility(GONE);
        currentDelay = 0;
        frDelay.setVisibility(GONE);
    }

    private void bindListener() {
        // Every layout change of ll resets the sliding panel's height to ll's height.
        ll.addOnLayoutChangeListener(new OnSizeChange());
        handWritingCanvas.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the attached drawing's canvas runs resetAddImg, which hides that
                // drawing and clears isHandCanvans.
                resetAddImg();

                return false;
            }
        });

        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text edit re-checks whether the send button should be enabled.
                changeState();
            }
        });
    }

    private void bindViews(View view) {
        // The ads tab icon is loaded before the theme attempt, so it is set in both branches.
        Bitmap bmpTabAd = Helper.getIntance().getBitmapResource(R.drawable.tab_ads);
        try {
            // Everything in this try comes from the "layout_send" style; any exception, such as a
            // missing key or a color parseColor rejects, moves to the bundled drawables and fixed
            // colors below.
            CreateStyle createStyle = new CreateStyle("layout_send");
            send_Container.setBackgroundDrawable(createStyle.creatShapeDrawable("edt"));
            edt.setTextColor(Color.parseColor(createStyle.jRoot.getString("edtTextColor")));
            edt.setHintTextColor(Color.parseColor(createStyle.jRoot.getString("edtHintColor")));

            bm_add_none = BitmapFactory.decodeFile(createStyle.loadPathImg("im_add"));
            bm_add = BitmapFactory.decodeFile(createStyle.loadPathImg("im_add_close"));

            bm_emoji_none = BitmapFactory.decodeFile(createStyle.loadPathImg("im_emoji_none"));
            bm_emoji = BitmapFactory.decodeFile(createStyle.loadPathImg("im_emoji"));
            arrBmEmojiNone[0] = BitmapFactory.decodeFile(createStyle.loadPathImg("im_emoji_time_none"));
            arrBmEmoji[0] = BitmapFactory.decodeFile(createStyle.loadPathImg("im_emoji_time"));
            arrBmFuntionNone[4] = BitmapFactory.decodeFile(createStyle.loadPathImg("im_canvans_none"));
            arrBmFuntionNone[1] = BitmapFactory.decodeFile(createStyle.loadPathImg("im_temp_none"));
            arrBmFuntionNone[3] = BitmapFactory.decodeFile(createStyle.loadPathImg("im_location_none"));
            arrBmFuntionNone[2] = BitmapFactory.decodeFile(createStyle.loadPathImg("im_youtube_none"));
            arrBmFuntionNone[0] = BitmapFactory.decodeFile(createStyle.loadPathImg("im_camera_none"));
            arrBmFuntionNone[7] = BitmapFactory.decodeFile(createStyle.loadPathImg("im_delay_none"));
            arrBmFuntionNone[6] = BitmapFactory.decodeFile(createStyle.loadPathImg("im_contact_none"));


            arrBmFuntion[4] = BitmapFactory.decodeFile(createStyle.loadPathImg("im_canvans"));
            arrBmFuntion[1] = BitmapFactory.decodeFile(createStyle.loadPathImg("im_temp"));
            arrBmFuntion[3] = BitmapFactory.decodeFile(createStyle.loadPathImg("im_location"));
            arrBmFuntion[2] = BitmapFactory.decodeFile(createStyle.loadPathImg("im_youtube"));
            arrBmFuntion[0] = BitmapFactory.decodeFile(createStyle.loadPathImg("im_camera"));
            arrBmFuntion[7] = BitmapFactory.decodeFile(createStyle.loadPathImg("im_delay"));
            arrBmFuntion[6] = BitmapFactory.decodeFile(createStyle.loadPathImg("im_contact"));

        } catch (Exception e) {
            Log.e("errrrrrrrrrrrrrr", "sendinside style" + e.toString());
            bm_add_none = Helper.getIntance().getBitmapResource(R.drawable.add);
            bm_add = Helper.getIntance().getBitmapResource(R.drawable.ic_add_close);

            bm_emoji = Helper.getIntance().getBitmapResource(R.drawable.ic_emoji);
            bm_emoji_none = Helper.getIntance().getBitmapResource(R.drawable.ic_emoji_none);
            arrBmEmojiNone[0] = Helper.getIntance().getBitmapResource(R.drawable.ic_emoji_time_none);
            arrBmEmoji[0] = Helper.getIntance().getBitmapResource(R.drawable.ic_emoji_time);
            arrBmEmoji[2] = arrBmEmoji[1];
            arrBmEmoji[3] = arrBmEmoji[1];

            arrBmFuntionNone[4] = Helper.getIntance().getBitmapResource(R.drawable.ic_canvans_none);
            arrBmFuntionNone[1] = Helper.getIntance().getBitmapResource(R.drawable.ic_templates_none);
            arrBmFuntionNone[3] = Helper.getIntance().getBitmapResource(R.drawable.ic_location_none);
            arrBmFuntionNone[2] = Helper.getIntance().getBitmapResource(R.drawable.ic_youtube_none);
            arrBmFuntionNone[0] = Helper.getIntance().getBitmapResource(R.drawable.ic_camera_none);
            arrBmFuntionNone[7] = Helper.getIntance().getBitmapResource(R.drawable.ic_delay_none);
            arrBmFuntionNone[6] = Helper.getIntance().getBitmapResource(R.drawable.ic_pick_contact_none);


            arrBmFuntion[4] = Helper.getIntance().getBitmapResource(R.drawable.ic_canvans);
            arrBmFuntion[1] = Helper.getIntance().getBitmapResource(R.drawable.ic_templates);
            arrBmFuntion[3] = Helper.getIntance().getBitmapResource(R.drawable.ic_location);
            arrBmFuntion[2] = Helper.getIntance().getBitmapResource(R.drawable.ic_youtube);
            arrBmFuntion[0] = Helper.getIntance().getBitmapResource(R.drawable.ic_camera);
            arrBmFuntion[7] = Helper.getIntance().getBitmapResource(R.drawable.ic_delay);
            arrBmFuntion[6] = Helper.getIntance().getBitmapResource(R.drawable.ic_pick_contact);

            edt.setTextColor(Color.parseColor("#444444"));
            edt.setHintTextColor(Color.parseColor("#757575"));
        }
        Bitmap bmCustom;
        Bitmap bmCustomNone;
        try {
            Log.e("AAAAAAAAAA", App.self().theme_path + "ic_custome.png");
            // Bundled custom icons are used unless theme_path is non-empty and contains the theme
            // package string; a null theme_path throws here and lands in the catch.
            if (App.self().theme_path.isEmpty() || !App.self().theme_path.contains("com.zalrarex.pctheme.messengertheme")) {
                bmCustom = Helper.getIntance().getBitmapResource(R.drawable.ic_custom);
                bmCustomNone = Helper.getIntance().getBitmapResource(R.drawable.ic_custom_none);

            } else {
                bmCustom = BitmapFactory.decodeFile(App.self().theme_path + "ic_custom.png");
                bmCustomNone = BitmapFactory.decodeFile(App.self().theme_path + "ic_custom_none.png");
            }

        } catch (Exception e) {
            Log.e("AAAAAAAAAA", "errror custome");
            bmCustom = Helper.getIntance().getBitmapResource(R.drawable.ic_custom);
            bmCustomNone = Helper.getIntance().getBitmapResource(R.drawable.ic_custom_none);

        }
        // Slots 5 (custom) and 8 (ads) are filled whichever branch ran above; the ads tab uses the
        // same bitmap selected or not, so it never changes look.
        arrBmFuntionNone[5] = bmCustomNone;
        arrBmFuntionNone[8] = bmpTabAd;
        arrBmFuntion[5] = bmCustom;

        arrBmFuntion[8] = bmpTabAd;


        arrBmEmoji[4] = bmpTabAd;
        arrBmEmojiNone[4] = bmpTabAd;

        // Emoji tabs 1 to 3 always use bundled icons with the same bitmap in both states, so only
        // tab 0 shows a real highlight.
        arrBmEmoji[1] = Helper.getIntance().getBitmapResource(R.drawable.ic_emoji_char);
        arrBmEmoji[2] = Helper.getIntance().getBitmapResource(R.drawable.ic_emoji_emoji);
        arrBmEmoji[3] = Helper.getIntance().getBitmapResource(R.drawable.ic_emoji_gifs);
        arrBmEmojiNone[1] = arrBmEmoji[1];
        arrBmEmojiNone[2] = arrBmEmoji[2];
        arrBmEmojiNone[3] = arrBmEmoji[3];

    }

    /**
     * Tapping a preview removes that attachment, and the send button posts the send events;
     * changeState runs after every case except an empty send.
     */
    @OnClick({R.id.frDelay, R.id.frMms, R.id.frPreviewYoutube, R.id.send_send,R.id.im_del_paint})
    public void onDataClick(View view) {
        Helper.makeTrasition(view.getRootView());
        switch (view.getId()) {
            case R.id.frPreviewYoutube:
                Helper.makeTrasition(frPreviewlink.getRootView());
                frPreviewlink.resetYoutube();
                frPreviewlink.setVisibility(GONE);
                break;
            case R.id.frMms:
                // Only the uri and preview are cleared here; currentType keeps its last value.
                currentUri = null;
                im_mms.setImageResource(0);
                frMms.setVisibility(GONE);
                break;
            case R.id.frDelay:
                currentDelay = 0;
                time_set.setText("");
                frDelay.setVisibility(GONE);
                break;
            case R.id.im_del_paint:
                Helper.makeTrasition(rl_mms_paint.getRootView());
                isHandCanvans = false;
                // Clears the points held by this view's canvas, not the handwriting fragment's
                // canvas.
                handWritingCanvas.arrPointPaint.clear();
                rl_mms_paint.setVisibility(GONE);
                break;
            case R.id.send_send:
                Log.e("ishang", "" + isHandCanvans);
                // The empty check here ignores the delay, unlike changeState; a drawing counts. An
                // empty send returns before changeState runs.
                if (edt.getText().toString().isEmpty() && currentUri == null && frPreviewlink.youtubeModel == null && !isHandCanvans) {
                    CustomToast.getIntance().make("Can't not send empty!");
                    return;
                } else {
                    Log.e("hand", "" + isHandCanvans);
                    // Sending is carried out by subscribers of these two events; this method does
                    // not clear the composer, and resetState is public for that.
                    EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.DATA_SEND));
                    EventBus.getDefault().post(new DataNew<>(DataNew.TypeData.DATA_SEND));


                }
                break;
        }
        changeState();

    }


    /**
     * Runs on the main thread. Inserted text is placed at the end of the selection: the prefix up
     * to the cursor, then the insert, then the rest. Example: "hello world" with the cursor at 5
     * and template "X" becomes "helloX world"; a selection is kept, not replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendEvent(SendEvent event) {
        int curPos = edt.getSelectionEnd();
        String text = edt.getText().toString();

        StringBuilder builder = new StringBuilder();
        builder.append(text.substring(0, curPos));
        switch (event.type) {
            case DATA_IMG:
                currentType = MmsSms.TypeMMs.TYPE_IMG;
                currentUri = (Uri) event.data[0];

                Log.e("uri result", currentUri.toString());
                addImage(currentUri);
                break;
            case DATA_EMOJI:
                ItemEmoji itemEmoji = (ItemEmoji) event.data[0];
                // An emoji with a code is inserted as text; an empty code means an image emoji,
                // whose path is parsed and attached like a picked image.
                if (!itemEmoji.code.isEmpty()) {
                    edt.setText(builder.append(itemEmoji.code).toString() + text.substring(edt.getSelectionEnd(), text.length()));
                } else {
                    currentType = MmsSms.TypeMMs.TYPE_IMG;
                    currentUri = Uri.parse(itemEmoji.path);
                    addImage(currentUri);
                }
                break;
            case DATA_AUDIO:
                currentType = MmsSms.TypeMMs.TYPE_AUDIO;
                currentUri = (Uri) event.data[0];

                addAudio();
                break;
            case DATA_VIDEO:
                // Video goes through addImage, so it gets the same preview and gif check as an
                // image.
                currentType = MmsSms.TypeMMs.TYPE_VIDEO;
                currentUri = (Uri) event.data[0];
                addImage(currentUri);
                break;
            case DATA_TEMPLATES:
                edt.setText(builder.append((String) event.data[0]).toString() + text.substring(edt.getSelectionEnd(), text.length()));
                break;
            case DATA_LOCATION:
                LatLng latLng = (LatLng) event.data[0];
                // Turns the picked point into a Maps directions link from "My Location"; latitude
                // 10.5 and longitude 106.7 give "...daddr=10.5,106.7", inserted at the cursor like
                // any text.
                String link = "https://www.google.com/maps?saddr=My+Location&daddr=" + latLng.latitude + "," + latLng.longitude;
                edt.setText(builder.append(link).toString() + text.substring(edt.getSelectionEnd(), text.length()));
                break;
            case DATA_LINK_YOUTUBE:
                Helper.makeTrasition(frPreviewlink.getRootView());
                frPreviewlink.setVisibility(VISIBLE);
                frPreviewlink.setDataYoutube((YoutubeModel) event.data[0]);

                break;
            case DATA_DELAY:
                addTimeDelay((Integer) event.data[0]);
                break;
            case DATA_CONTACT:
                edt.setText(builder.append((String) event.data[0]).toString() + text.substring(edt.getSelectionEnd(), text.length()));
                break;
        }
        // The cursor ends at the end of the text whatever was inserted, and changeState re-checks
        // the send button.
        edt.setSelection(edt.getText().length());
        changeState();
    }

    private void addTimeDelay(int minute) {
        // A delay is refused while media or a drawing is attached; otherwise 15 is stored and
        // shown as "15 minutes". Typed text stays.
        if (currentUri != null || isHandCanvans) {
            CustomToast.getIntance().make(getContext().getString(R.string.error_set_delay_with_mms));
        } else {
            currentDelay = minute;
            Helper.makeTrasition(frDelay.getRootView());
            frDelay.setVisibility(VISIBLE);
            time_set.setText(currentDelay + " minutes");
        }
    }


    /**
     * The emoji and add buttons each toggle their own panel through switchTab.
     */
    @OnClick({R.id.send_emoji, R.id.send_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_emoji:
                switchTab(1);
                break;
            case R.id.send_add:
                switchTab(0);
                break;
        }


    }

    // tab 0 is the feature panel, tab 1 the emoji panel
    private void switchTab(int tab) {
        // Only the feature tab passes isResetOther, so opening features also shows the emoji
        // button plain, but opening emoji leaves the add button's icon as it is.
        switch (tab) {
            case 0:

                changeFeature(0, container_funtion, 1, container_emoji, true);

                break;
            case 1:
                changeFeature(1, container_emoji, 0, container_funtion, false);

                break;
        }
    }

    /**
     * Three cases. Panel expanded with this container showing: collapse it and show this button
     * plain. Expanded with this container GONE: swap the two containers and highlight. Any other
     * panel state: expand, highlight, and show this container if it was GONE. The panel's state
     * listener also updates the icons when the state changes.
     */
    private void changeFeature(int tab, View viewFeature, int tabOtherFeature, View viewOtherFeature, boolean isResetOther) {
        if (sliding.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED && viewFeature.getVisibility() == VISIBLE) {
            openSiding(false);
            changeImageFeature(tab, false);
        } else if (sliding.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED && viewFeature.getVisibility() == GONE) {
            viewFeature.setVisibility(VISIBLE);
            viewOtherFeature.setVisibility(GONE);
            changeImageFeature(tab, true);
            if (isResetOther) {
                changeImageFeature(tabOtherFeature, false);
            }
        } else {
            openSiding(true);
            changeImageFeature(tab, true);
            if (isResetOther) {
                changeImageFeature(tabOtherFeature, false);
            }

            if (viewFeature.getVisibility() == GONE) {
                viewFeature.setVisibility(VISIBLE);
                viewOtherFeature.setVisibility(GONE);
            }

        }
    }

    private void openSiding(boolean isOpen) {
        if (isOpen) {
            sliding.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else {
            sliding.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Clears text and every attachment. edt.setText("") fires changeState after the uri, delay,
     * preview and drawing frame are cleared, so the button disables even before isHandCanvans and
     * currentType are reset.
     */
    public void resetState() {
        frPreviewlink.youtubeModel = null;
        frPreviewlink.setVisibility(GONE);

        currentUri = null;
        currentDelay = 0;
        time_set.setText("");
        frDelay.setVisibility(GONE);

        im_mms.setImageResource(0);
        frMms.setVisibility(GONE);
        rl_mms_paint.setVisibility(GONE);
        edt.setText("");
        isHandCanvans = false;
        currentType = null;

    }

    @Override
    public void sentImage(Uri uri) {

    }

    /**
     * Keeps typed text across resetState, which empties the field, then marks the drawing as
     * attached. It swaps the fragment's buttons, removes its canvas image and replays the points
     * on this view's canvas. changeState then enables send because rl_mms_paint is visible.
     */
    @Override
    public void sentMedia(ArrayList<PointPaint> arrayList, final int idImage, final MyHandWritingFragment fragment) {
        String text = edt.getText().toString();
        resetState();
        edt.setText(text);

        isHandCanvans = true;
        fragment.imBigPaint.setVisibility(View.VISIBLE);
        fragment.imSentTabMedia.setVisibility(View.GONE);
        fragment.imClearPaint.setVisibility(View.GONE);

        fragment.handWritingCanvas.removeImage();
        Log.e("size of paint", arrayList.size() + "");

        Helper.makeTrasition(rl_mms_paint.getRootView());
        rl_mms_paint.setVisibility(View.VISIBLE);
        handWritingCanvas.setArrPointPaint(arrayList);
        handWritingCanvas.paintImage(idImage, new MyHandWritingCanvas.EndAnimationPaint() {
            @Override
            public void endPaint() {
            }
        });
        changeState();

    }

    /**
     * Panel dragging is off while the user draws, so strokes are not taken as panel drags;
     * onHanStop or a touch on ll turns it back on.
     */
    @Override
    public void onHanTouch() {
        Log.e("onhanTouch", "run");
        sliding.setEnabled(false);
    }

    @Override
    public void onHanStop() {
        Log.e("onhanTouch", "stop");
        sliding.setEnabled(true);

    }

    /**
     * Keeps the sliding panel's height equal to the height of the view that changed, which
     * bindListener sets up for ll.
     */
    class OnSizeChange implements OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            sliding.setPanelHeight(view.getHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Balances the registration in setUp; since setUp runs only from the constructors, a view
        // attached again after detaching gets no more events.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    // The send button is enabled only while there is something to send
    public void changeState() {
        // Unlike the send check, a delay alone counts here, and a drawing is judged by
        // rl_mms_paint being visible, not by isHandCanvans. Enabling happens only from the
        // disabled state, so the fade to 1 is not restarted on each keystroke.
        if (edt.getText().toString().isEmpty() && currentUri == null && currentDelay == 0 && frPreviewlink.youtubeModel == null && rl_mms_paint.getVisibility() == GONE) {
            send_send.setEnabled(false);
            send_send.animate().alpha(0.3f).start();
        } else {
            if (!send_send.isEnabled()) {
                send_send.setEnabled(true);
                send_send.animate().alpha(1f).start();

            }
        }

    }
}
