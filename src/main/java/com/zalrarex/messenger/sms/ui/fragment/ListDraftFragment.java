/*
 * Shows the draft-list layout over the shared background loaded by LoadBackgroundUtils, with a
 * back button that hands control to the activity's back handling.
 */
package com.zalrarex.messenger.sms.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.ui.base.BaseFuncFragment;
import com.zalrarex.messenger.sms.ultils.LoadBackgroundUtils;

public class ListDraftFragment extends BaseFuncFragment {
    @BindView(R.id.empty)
    View empty;
    @BindView(R.id.re_list)
    RecyclerView re_list;

    @Override
    protected void bindListener() {

    }

    @Override
    protected void bindViews(View view) {
        // The background frame and image are looked up in the inflated view directly rather than
        // through bound fields.
        LoadBackgroundUtils.load((FrameLayout) view.findViewById(R.id.fr_Main_bg), (ImageView) view.findViewById(R.id.fr_Main_im));
    }


    @OnClick(R.id.toolbar_back)
    public void onClick(View view) {
        // Back on the toolbar behaves like the system back key for the host activity.
        getActivity().onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_draft;
    }

    @Override
    protected String getLayoutString() {
        return "fragment_list_draft";
    }

    @Override
    protected void init() {

    }
}
