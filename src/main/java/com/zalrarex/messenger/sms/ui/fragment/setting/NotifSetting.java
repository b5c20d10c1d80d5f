/*
 * Lets the user pick the background and text colours for notifications and keeps two preview
 * swatches in step with the stored values. NotifSetting_ViewBinding fills the swatch fields and
 * routes clicks on the two rows to onClick. A tap opens a colour wheel dialog tagged 0 or 1.
 * Choosing a colour writes it to settings under "noti_bg" or "noti_text", then redraws both
 * swatches from storage, so the preview shows what was saved rather than what the dialog holds.
 */
package com.zalrarex.messenger.sms.ui.fragment.setting;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.ui.activity.SettingActivity;
import com.zalrarex.messenger.sms.ui.base.BaseFuncFragment;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.ultils.ShareUltils;
import com.zalrarex.messenger.sms.view.CustomText;

public class NotifSetting extends BaseFuncFragment implements View.OnClickListener {
    @BindView(R.id.noti_bg_color)
    View noti_bg_color;
    @BindView(R.id.noti_text_color)
    View noti_text_color;

    /**
     * Two slots that bindViews fills with views looked up through Helper by the names "n_0" and
     * "n_1".
     */
    private CustomText[] tx = new CustomText[2];

    @Override
    protected void bindListener() {

    }

    @Override
    protected void bindViews(View view) {
        for (int i = 0; i < tx.length; i++) {
            tx[i] = view.findViewById(Helper.getIntance().getId("n_" + i));
        }
        // Paints the swatches from stored settings as soon as the views exist, before any colour
        // has been picked.
        updateUI();
        ((SettingActivity) getActivity()).changeTitle("Notification");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_noti;
    }

    @Override
    protected String getLayoutString() {
        return null;
    }

    @Override
    protected void init() {

    }

    /**
     * Clicks arrive through the listeners set in NotifSetting_ViewBinding; an id other than the
     * two listed falls through the switch and does nothing.
     */
    @OnClick({R.id.noti_bg, R.id.noti_text})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noti_bg:
                showPickerDialogColor(0);
                break;
            case R.id.noti_text:
                showPickerDialogColor(1);
                break;
        }
    }

    /**
     * sID selects the setting key: 0 stores under "noti_bg" and 1 under "noti_text"; any other
     * value stores nothing but still refreshes the swatches.
     */
    public void showPickerDialogColor(int sID) {
        ColorPickerDialogBuilder
                .with(getContext())
                .setTitle("Choose color")
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("Choose", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        switch (sID) {
                            case 0:
                                ShareUltils.getIntance().putSetting("noti_bg", selectedColor);
                                break;
                            case 1:
                                ShareUltils.getIntance().putSetting("noti_text", selectedColor);
                                break;
                        }
                        // Reloads both colours from storage instead of using selectedColor
                        // directly, so each swatch shows exactly what was persisted.
                        updateUI();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    /**
     * A stored value of 0 counts as unset and is replaced by a default; 0 is also the int for
     * fully transparent black, so picking that colour is displayed as the default.
     */
    private void updateUI() {
        int color_bg = ShareUltils.getIntance().getInt("noti_bg");
        int color_text = ShareUltils.getIntance().getInt("noti_text");

        // The default background is white with alpha 00, so it is fully transparent.
        if (color_bg == 0)
            color_bg = Color.parseColor("#00ffffff");
        // The default text swatch is opaque white.
        if (color_text == 0)
            color_text = Color.parseColor("#ffffff");

        noti_bg_color.setBackgroundColor(color_bg);
        noti_text_color.setBackgroundColor(color_text);
    }
}
