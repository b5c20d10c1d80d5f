/*
 * Base for settings screens that inflate a fixed layout id and use the data service. onCreate sets
 * the content, binds fields against the window, binds to ServiceData and calls onCreated;
 * onServiceBinded follows once connected, and onDestroy unbinds.
 */
package com.zalrarex.messenger.sms.ui.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.zalrarex.messenger.sms.service.ServiceData;

public abstract class BaseSetting extends AppCompatActivity {
    public ServiceData serviceData;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        ButterKnife.bind(this);
        // The service is bound but not started, so BIND_AUTO_CREATE creates it if needed.
        bindService(new Intent(this, ServiceData.class),connection, Context.BIND_AUTO_CREATE);
        // Runs before the connection arrives, so serviceData is still null here.
        onCreated();
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceData = ((ServiceData.Mybinder) service).getService();
            onServiceBinded();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) { }
    };

    protected abstract int  getLayoutID();
    protected abstract void onCreated();
    protected abstract void onServiceBinded();

    @Override
    protected void onDestroy() {
        unbindService(connection);
        super.onDestroy();
    }
}
