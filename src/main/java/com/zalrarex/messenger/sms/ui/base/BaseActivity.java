/*
 * Base for screens that build their content from a named layout, tie it to the shared data service
 * and follow theme changes. onCreate registers for ThemeEvent, restores the saved theme path if
 * themes aren't loaded yet, builds the view, binds fields, starts and binds ServiceData, then
 * calls onCreated. serviceReady follows later, once the connection arrives, so serviceData is
 * still null inside onCreated. Each onResume reapplies the status bar color and background, and
 * clicks reported through onClickFunction or onLongClickFunction reach the subclass through
 * onAnymous.
 */
package com.zalrarex.messenger.sms.ui.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.cons.ThemeCons;
import com.zalrarex.messenger.sms.inf.AnymousInterface;
import com.zalrarex.messenger.sms.model.ThemeEvent;
import com.zalrarex.messenger.sms.service.ServiceData;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.ultils.LoadBackgroundUtils;
import com.zalrarex.messenger.sms.ultils.ShareUltils;
import com.zalrarex.messenger.sms.view.CreateView;
import com.zalrarex.messenger.sms.view.CustomToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements AnymousInterface {

    @BindView(R.id.fr_Main_load) FrameLayout frLoad;
    @BindView(R.id.fr_Main_bg) public FrameLayout fr_Main_bg;
    @BindView(R.id.fr_Main_im) ImageView fr_Main_im;

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    public Handler hanUi = new Handler(Looper.getMainLooper());
    public static int STYLE=R.style.AppTheme;
    public ServiceData serviceData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Guards against registering twice, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        if(!App.IS_THEME_LOADDED)
            App.self().theme_path=ShareUltils.getIntance().getString("PATH_THEME");

        View v;
        // fall back to the bundled layout when the themed view can't be built
        try{
            v=new CreateView(this, getLayout(), this).getRootView();
        }catch (Exception e){
            v= LayoutInflater.from(this).inflate(Helper.getIntance().getIdLayout(getLayout()),null);
        }


        setContentView(v);
        // Every layout used here must contain fr_Main_load, fr_Main_bg and fr_Main_im, because the
        // generated binding requires all three.
        ButterKnife.bind(this,v);

        startBinder();
        onCreated();
    }
     public void checkTheme(){
        // Shows one toast after a theme apply: an error when theme_path is empty, a success note
        // otherwise; clearing IS_APPLY keeps later calls silent.
        if(ThemeCons.IS_APPLY){
            if(App.self().theme_path.isEmpty()){
                CustomToast.getIntance().make(getString(R.string.error_change_theme));
            }else CustomToast.getIntance().make("Change success!");

            ThemeCons.IS_APPLY =false;
        }
    }

    /**
     * Delivered on the main thread. RELOAD_THEME goes to the onThemeChange hook, empty by default;
     * RELOAD_BACKGROUND reloads the background with an extra true argument that subReload doesn't
     * pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeEvent(ThemeEvent event){
        switch (event.type){
            case RELOAD_THEME:{
                onThemeChange();
            }break;
            case RELOAD_BACKGROUND:{
                LoadBackgroundUtils.load(fr_Main_bg,fr_Main_im,true);
            }
        }
    }


    /**
     * connect to the data service
     */
    private void startBinder() {
        Intent intent = new Intent(this, ServiceData.class);
        // Starting the service before binding keeps it alive after this activity unbinds, since a
        // started service outlives its bindings.
        if (!ServiceData.isRunning)
            startService(intent);

        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    protected abstract String getLayout();

    protected abstract void onCreated();

    protected abstract void serviceReady();

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to ServiceData.Mybinder, so the service must run in this process;
            // the disconnect callback leaves the old reference in place.
            serviceData = ((ServiceData.Mybinder) service).getService();
            serviceReady();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) { }
    };

    @Override
    protected void onDestroy() {
        // Unbinds and unregisters before super.onDestroy, pairing the bind and register done in
        // onCreate.
        unbindService(connection);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public  void onClickFunction(String function){
        onAnymous(function);
    }

    @Override
    public  void onLongClickFunction(String function) {
        onAnymous(function);
    }

    protected abstract void onAnymous(String function);
    protected void onThemeChange(){}

    public void  reloadTheme(){
        App.self().reloadTheme();
    }

    private void subReload(){
        // The overlay is shown and hidden within one posted message, after the background load
        // below has already run.
        hanUi.post(new Runnable() {
            @Override
            public void run() {
                frLoad.setVisibility(View.VISIBLE);
                reloadStatusbar();
                frLoad.setVisibility(View.GONE);
            }
        });
        LoadBackgroundUtils.load(fr_Main_bg,fr_Main_im);
    }

    private void reloadStatusbar(){
        Log.e("colrossss",App.self().statusbar+"");
        // Status bar color can only be set from API 21; older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(App.self().statusbar);
        }
    }

    @Override
     protected void onResume() {
         super.onResume();
        subReload();
    }
}
