/*
 * Hosts one settings screen chosen by a string tag. The caller builds the Intent with newActivity,
 * and onCreated reads the tag back and swaps the matching fragment into the container; an unknown
 * tag closes the activity. Back navigation, from the toolbar or the system key, plays the same
 * slide-up/slide-down transition.
 */
package com.zalrarex.messenger.sms.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.ui.base.BaseSetting;
import com.zalrarex.messenger.sms.ui.fragment.ThemeLocalFragment;
import com.zalrarex.messenger.sms.ui.fragment.setting.BackgroundSetting;
import com.zalrarex.messenger.sms.ui.fragment.setting.BubbleSetting;
import com.zalrarex.messenger.sms.ui.fragment.setting.NotifSetting;
import com.zalrarex.messenger.sms.ui.fragment.setting.QuickReplyFragment;

public class SettingActivity extends BaseSetting {
    /**
     * All five fragments are created with the activity, though onCreated puts only one of them on
     * screen.
     */
    ThemeLocalFragment themeLocalFragment = new ThemeLocalFragment();
    BackgroundSetting backgroundSetting = new BackgroundSetting();
    BubbleSetting bubbleSetting = new BubbleSetting();
    QuickReplyFragment quickReplyFragment = new QuickReplyFragment();
    NotifSetting notifSetting = new NotifSetting();

    /**
     * The tag must be one of "theme", "bg", "bubble", "quickreply" or "notif"; any other value
     * makes onCreated finish right away.
     */
    public static Intent newActivity(Context context, String tag) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("tag", tag);
        return intent;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onServiceBinded() {

    }

    @Override
    protected void onCreated() {
        String tag = getIntent().getStringExtra("tag");
        switch (tag) {
            case "theme":
                switchFunc(themeLocalFragment);
                break;
            case "bg":
                switchFunc(backgroundSetting);
                break;
            case "bubble":
                switchFunc(bubbleSetting);
                break;
            case "quickreply":
                switchFunc(quickReplyFragment);
                break;
            case "notif":
                switchFunc(notifSetting);
                break;
            default:
                finish();
        }
    }

    /**
     * replace drops whatever fragment the container held, so each call leaves just the given
     * settings fragment in it.
     */
    private void switchFunc(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frSettingContainer, fragment).commit();
    }

    @OnClick(R.id.toolbar_back)
    public void onToolbarClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_back:
                finish();
                // The transition override goes right after finish so it applies to this closing
                // animation.
                overridePendingTransition(R.anim.slideup, R.anim.slidedown);
                break;
        }
    }
    /**
     * Sets the toolbar title text; if the layout has no toolbar_title view, the call does nothing.
     */
    public void changeTitle(String title){
        TextView textView = findViewById(R.id.toolbar_title);
        if(textView!=null){
            textView.setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slideup, R.anim.slidedown);
    }
}
