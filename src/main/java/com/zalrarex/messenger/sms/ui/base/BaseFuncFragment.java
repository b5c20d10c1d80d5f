/*
 * Base for fragments that build their view from a named layout, falling back to a resource id.
 * onCreateView builds and binds the view and calls bindViews; onViewCreated then stores the saved
 * state and calls bindListener and init, in that order.
 */
package com.zalrarex.messenger.sms.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zalrarex.messenger.sms.view.CreateView;

public abstract class  BaseFuncFragment extends Fragment {
    public Bundle    saveInstanceState;
    public View v;

    protected abstract String getLayoutString();
    protected abstract int    getLayoutId();
    protected abstract void   bindViews(View view);
    protected abstract void   bindListener();
    protected abstract void   init();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // fall back to the bundled layout when the themed view can't be built
        try{
            v=new CreateView(getContext(), getLayoutString(),null).getRootView();
        }catch (Exception e){
            Log.e("errrrrrrrrrrrrrrrrrrr",getLayoutString()+"/"+e.toString());
            // Inflated with attachToRoot false, as the fragment manager adds the returned view to
            // the container itself.
            v = inflater.inflate(getLayoutId(), container, false);

        }
        ButterKnife.bind(this,v);
        bindViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null on a fresh creation; set only when the fragment is restored from saved state.
        this.saveInstanceState = savedInstanceState;
        bindListener();
        init();
    }
}
