/*
 * Lets the user choose a delay in minutes with a seek bar and posts it on the default EventBus as
 * a DATA_DELAY SendEvent when OK is pressed. The label follows the seek bar through
 * onProgressChanged, and a value of zero is refused with a toast and not posted.
 */
package com.zalrarex.messenger.sms.ui.compound.feature;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.model.SendEvent;
import com.zalrarex.messenger.sms.ui.base.BaseFuncFragment;
import com.zalrarex.messenger.sms.view.CreateStyle;
import com.zalrarex.messenger.sms.view.CustomToast;

import org.greenrobot.eventbus.EventBus;

public class DelayFragment extends BaseFuncFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.delay_time)
    TextView time_set;
    /**
     * Its progress value is used directly as the number of minutes.
     */
    @BindView(R.id.delay_seeckbar)
    SeekBarCompat time_seeckbar;
    @BindView(R.id.delay_ok)
    TextView time_ok;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_delay;
    }
    public static DelayFragment getIntace(){
        return new DelayFragment();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void bindViews(View view) {
        // The OK button gets the style's "container" shape, or the btn_contact resource if
        // building the style throws.
        try {
            CreateStyle createStyle = new CreateStyle("style_button");
            Drawable rbDrawable = createStyle.creatShapeDrawable("container");
            time_ok.setBackgroundDrawable(rbDrawable);
        }catch (Exception e ){
            Log.e("errrrrrrrrr", "style button: " + e.toString());
            time_ok.setBackgroundResource(R.drawable.btn_contact);
        }
    }

    @Override
    protected void bindListener() {

        // Set here, so label updates begin only once bindListener has run.
        time_seeckbar.setOnSeekBarChangeListener(this);
    }

    @OnClick(R.id.delay_ok)

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.delay_ok:
                // Progress 15 posts the Integer 15, matching the "Delay: 15 minutes" label.
                int timeSet = time_seeckbar.getProgress();
                if (timeSet == 0){
                    // Returns before posting, so no event is sent for zero.
                    CustomToast.getIntance().make("Time delay can't set 0!");
                    return;
                }
                EventBus.getDefault().post(new SendEvent<Integer>(SendEvent.TypeData.DATA_DELAY, timeSet));
                break;
        }
    }

    @Override
    protected String getLayoutString() {
        return "fragment_delay";
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label changes only through this callback; before the first change it shows the
        // layout's text.
        time_set.setText("Delay: "+progress+ " minutes");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
