/*
 * Lets the user choose colours for the left and right chat bubbles, their text and the time stamp.
 * Each row opens a colour-picker dialog with a slot number. Choosing a colour writes it to the
 * matching App field, calls overridSetting and repaints the five swatches from App through
 * updateUI. Reset writes fixed defaults along the same path. No event is posted, unlike in the
 * background screen.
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
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.ui.activity.SettingActivity;
import com.zalrarex.messenger.sms.ui.base.BaseFuncFragment;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.view.CustomText;

public class BubbleSetting extends BaseFuncFragment implements View.OnClickListener {
    /**
     * Six text views looked up by the ids s0 to s5 in bindViews.
     */
    private CustomText[] tx = new CustomText[6];
    @BindView(R.id.b_bbleft_color)
    View b_bbleft_color;
    @BindView(R.id.b_bbright_color)
    View b_bbright_color;
    @BindView(R.id.b_bbleft_text_color)
    View b_bbleft_text_color;
    @BindView(R.id.b_bbright_text_color)
    View b_bbright_text_color;
    @BindView(R.id.b_time_color)
    View b_time_color;

    @Override
    protected void bindListener() {

    }

    @Override
    protected void bindViews(View view) {
        for (int i = 0; i < tx.length; i++) {
            tx[i] = view.findViewById(Helper.getIntance().getId("s" + i));
        }
        updateUI();
        ((SettingActivity)getActivity()).changeTitle("Bubble");

    }

    /**
     * sID selects the App field to change: 0 left bubble, 1 left text, 2 right bubble, 3 right
     * text, 4 time. Any other value still saves and repaints but changes nothing. Only the Choose
     * button commits; moving the wheel alone or pressing Cancel leaves App as it was.
     */
    public void showPickerDialogColor(final int sID){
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
                               App.self().bubble_l = selectedColor;
                               break;
                           case 1:
                               App.self().textColor_l = selectedColor;
                               break;
                           case 2:
                               App.self().bubble_r = selectedColor;
                               break;
                           case 3:
                               App.self().textColor_r = selectedColor;
                               break;
                           case 4:
                               App.self().time_color = selectedColor;
                               break;
                       }
                       App.self().overridSetting();
                       updateUI();
                   }
                })
             .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {

                 }
             })
                .build()
                .show();
    }

    /**
     * Reads the colours straight from App, so the swatches always show the last stored values,
     * including right after a reset.
     */
    private void updateUI(){
        b_bbleft_color.setBackgroundColor(App.self().bubble_l);
        b_bbright_color.setBackgroundColor(App.self().bubble_r);
        b_bbleft_text_color.setBackgroundColor(App.self().textColor_l);
        b_bbright_text_color.setBackgroundColor(App.self().textColor_r);
        b_time_color.setBackgroundColor(App.self().time_color);
    }

    @Override
    @OnClick({R.id.b_bbleft,R.id.b_bbleft_text,R.id.b_bbright,R.id.b_bbright_text ,R.id.b_bbreset,R.id.b_time})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.b_bbreset:
                startReset();
                break;
            case R.id.b_bbleft:
                showPickerDialogColor(0);
                break;
            case R.id.b_bbright:
                showPickerDialogColor(2);
                break;
            case R.id.b_time:
                showPickerDialogColor(4);
                break;
            case R.id.b_bbleft_text:
                showPickerDialogColor(1);
                break;
            case R.id.b_bbright_text:
                showPickerDialogColor(3);
                break;
        }
    }

    /**
     * Restores fixed default colours, the same one for both text colours and the time, then saves
     * and repaints just as a Choose does.
     */
    private void startReset(){
        App.self().bubble_r = Color.parseColor("#F7F8FA");
        App.self().bubble_l = Color.parseColor("#81d4fa");
        App.self().textColor_r = Color.parseColor("#555555");
        App.self().textColor_l = Color.parseColor("#555555");
        App.self().time_color = Color.parseColor("#555555");
        App.self().overridSetting();
        updateUI();
    }

    @Override
    protected void init() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_bubble;
    }

    @Override
    protected String getLayoutString() {
        return null;
    }

}
