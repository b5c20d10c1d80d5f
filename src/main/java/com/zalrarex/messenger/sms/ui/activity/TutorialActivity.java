/*
 * Shows a first-run choice screen or sends a returning user straight to the inbox. onCreate reads
 * the first-open flag once, then a background thread stores defaults on a first run and reloads
 * the App theme and saved data. onResume branches on that captured flag, so the thread's progress
 * can't change which screen is shown.
 */
package com.zalrarex.messenger.sms.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.service.ServiceData;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.ultils.PermissionManager;
import com.zalrarex.messenger.sms.ultils.ShareUltils;
import com.zalrarex.messenger.sms.view.CustomToast;

public class TutorialActivity extends AppCompatActivity {
    /**
     * Loading overlay, shown when a button is tapped and again when the default-app result
     * returns.
     */
    View load;
    // read before the first-run thread records the first open
    boolean isFristOpen;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        load=findViewById(R.id.frLoad);
        isFristOpen = ShareUltils.getIntance().fristOpenApp();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The stored flag is checked again here, so addData runs only while the first open
                // is unrecorded; the theme and saved data reload on every launch.
                if(ShareUltils.getIntance().fristOpenApp())
                addData();
                App.self().reloadTheme();
                App.self().loadSave();
            }
        }).start();
   }

    @Override
    protected void onResume() {
        super.onResume();
        if(!isFristOpen)
        {
            // Returning user: if the data service already runs, the inbox opens at once; otherwise
            // the service is started and the inbox opens 1000 ms later.
            if(ServiceData.isRunning)
            {
                finishActivity();
            }else{
                startService(new Intent(this,ServiceData.class));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishActivity();
                    }
                },1000);
            }

        }else{
            // First run: the start panel is hidden and the choose and skip buttons are wired,
            // leaving the choice to the user.
            findViewById(R.id.fr_start).setVisibility(View.GONE);
            findViewById(R.id.choose).setOnClickListener(onclick);
            findViewById(R.id.skip).setOnClickListener(onclick);
        }
    }

    public View.OnClickListener onclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons show the overlay, covering the screen while the system prompt or the
            // inbox opens.
            TutorialActivity.this.findViewById(R.id.frLoad).setVisibility(View.VISIBLE);
            switch (v.getId())
            {
                case R.id.choose:
                {
                    startSetDefault();
                }
                break;
                case R.id.skip:
                {
                    finishActivity();
                }
            }
        }
    };

    private void addData(){

        // Three default quick replies passed as one string, each ending with a slash.
        ShareUltils.getIntance().putListTemplates("Call me back, now!/Call me later./I'm busy!/");
        // Colors are stored as ARGB ints; for example "#ffffff" parses to opaque white,
        // 0xFFFFFFFF.
        ShareUltils.getIntance().putSetting("bb_l" ,Color.parseColor("#EEEFF6"));
        ShareUltils.getIntance().putSetting("bb_r" ,Color.parseColor("#5A7CFC"));
        ShareUltils.getIntance().putSetting("text_l" ,Color.parseColor("#292926"));
        ShareUltils.getIntance().putSetting("text_r",Color.parseColor("#ffffff"));
        ShareUltils.getIntance().putSetting("time",Color.parseColor("#B4B8C1"));

        // Recorded last, so the defaults above are written before the first open is marked.
        ShareUltils.getIntance().putFristOpen();
    }

    private void finishActivity() {
        startActivity(new Intent(this,InboxActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 1 is handled; other results do nothing here.
            case 1: {
                Helper.makeTrasition(load.getRootView());
                load.setVisibility(View.VISIBLE);
                // The inbox opens whether or not the app became the default; a refusal only adds
                // an error toast.
                if(!PermissionManager.getIntance().isDefaultSmsApp()){
                    CustomToast.getIntance().make(getString(R.string.error_default));
                }
                finishActivity();
            }
            break;
        }
    }

    private void startSetDefault(){
        // The default-SMS-app request exists only from API 19. Nothing is asked if the app is
        // already the default: the inbox opens at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT&& !PermissionManager.getIntance().isDefaultSmsApp()){
            PermissionManager.getIntance().askForDefaultSmsApp(this);
        } else {
            finishActivity();
        }
    }
}
