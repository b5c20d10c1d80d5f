/*
 * Lets the user pick a phone contact and send its name and address as text. The "pick now" button
 * sets the static IS_CONTACT_PICK flag and opens the picker through Helper. onActivityResult reads
 * the chosen contact through ContactData and shows it with two checkboxes, or resets the panel on
 * cancel. OK builds "Name:"/"Addr:" lines from the checked fields, resets the panel and posts the
 * text on the default EventBus as a DATA_CONTACT SendEvent. The flag is cleared 500 ms after any
 * activity result, and at once on detach.
 */
package com.zalrarex.messenger.sms.ui.compound.feature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.data.ContactData;
import com.zalrarex.messenger.sms.model.SendEvent;
import com.zalrarex.messenger.sms.ui.base.BaseFuncFragment;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.view.CreateStyle;

import org.greenrobot.eventbus.EventBus;

public class ContactFragment extends BaseFuncFragment implements View.OnClickListener{
    /**
     * Static, so it is shared by every instance: true from pick() until 500 ms after a result, or
     * until detach.
     */
    public static boolean IS_CONTACT_PICK = false;
    @BindView(R.id.pick_contact_name)
    TextView pick_name;
    @BindView(R.id.pick_contact_addr)
    TextView pick_addr;
    @BindView(R.id.pick_contact_container)
    LinearLayout ll_pick_container;
    @BindView(R.id.pick_contact_ok)
    TextView pick_ok;
    @BindView(R.id.pick_contact_name_img)
    ImageView im_pick_name;
    @BindView(R.id.pick_contact_addr_img)
    ImageView im_pick_addr;
    @BindView(R.id.pick_empty)
    FrameLayout fr_pick_empty;
    @BindView(R.id.pick_now)
    TextView pick_now;


    /**
     * Last picked values; cancelPick sets them to "".
     */
    private String name;
    private String addr;
    /**
     * Whether each line goes into the sent text; both start true and return to true on cancel.
     */
    private boolean isName = true;
    private boolean isAddr = true;

    public static ContactFragment getIntace() {
        return new ContactFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void bindViews(View view) {

        Log.e("viewssssssss", view.getHeight()+ "/"+view.getWidth());
        // The picked-contact panel stays hidden until setDataPick shows it; the empty view is
        // shown meanwhile.
        ll_pick_container.setVisibility(View.GONE);
        try {
            // Both buttons get the "container" shape from the style, and pick_ok takes pick_now's
            // background. If the style fails, both use the btn_contact resource.
            CreateStyle createStyle = new CreateStyle("style_button");
            Drawable rbDrawable = createStyle.creatShapeDrawable("container");
            pick_now.setBackgroundDrawable(rbDrawable);
            pick_ok.setBackgroundDrawable(pick_now.getBackground());

        }catch (Exception e){
            Log.e("errrrrrrrrr", "style button: " + e.toString());
            pick_now.setBackgroundResource(R.drawable.btn_contact);
            pick_ok.setBackgroundResource(R.drawable.btn_contact);
        }
    }


    public void pick(){
        IS_CONTACT_PICK = true;
        Helper.getIntance().pickContact(this);
    }

    @Override
    protected void bindListener() {

    }

    @OnClick({R.id.pick_contact_name_container, R.id.pick_contact_addr_container, R.id.pick_contact_ok, R.id.pick_now})

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pick_contact_name_container:
                // Each tap flips the flag and redraws its check icon.
                isName = !isName;
                changeIm(im_pick_name, isName);
                break;
            case R.id.pick_contact_addr_container:
                isAddr = !isAddr;
                changeIm(im_pick_addr,isAddr);
                break;
            case R.id.pick_contact_ok:
                // With both checked, name "Ann" and address "555" give "Name: Ann\nAddr: 555\n".
                // With both unchecked, an empty string is still posted.
                StringBuilder stringBuilder = new StringBuilder();
                if (isName){
                    stringBuilder.append("Name: "+name+"\n");
                }
                if (isAddr){
                    stringBuilder.append("Addr: "+addr+"\n");
                }
                // The text is already built, so blanking name and addr here does not change what
                // is posted.
                cancelPick();
                EventBus.getDefault().post(new SendEvent<String>(SendEvent.TypeData.DATA_CONTACT, stringBuilder.toString()));
                break;
            case R.id.pick_now:

                pick();
                break;
        }
    }
    /**
     * Only the two text views are null-checked; the container and empty view are used directly, so
     * the views must be bound.
     */
    public void setDataPick(String name, String addr){
        ll_pick_container.setVisibility(View.VISIBLE);
        fr_pick_empty.setVisibility(View.GONE);
        this.name = name;
        this.addr = addr;
        if (pick_name != null){
            pick_name.setText("Name: "+name);
        }
        if (pick_addr != null){
            pick_addr.setText("Addr: "+addr);
        }
    }

    public void cancelPick(){
        ll_pick_container.setVisibility(View.GONE);
        fr_pick_empty.setVisibility(View.VISIBLE);
        name = "";
        addr = "";
        isName = true;
        isAddr = true;
        changeIm(im_pick_name, isName);
        changeIm(im_pick_addr, isAddr);
    }

    /**
     * Loads the check or uncheck image held by App into the view through Glide, using the App
     * instance.
     */
    private void changeIm(ImageView imageView, boolean isOk){
        if (isOk){
            Glide.with(App.self()).load(App.self().im_check).into(imageView);
        }else {
            Glide.with(App.self()).load(App.self().im_uncheck).into(imageView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled here; results with other codes still reach the flag reset
        // below.
        if (requestCode == 0){
            if(resultCode == Activity.RESULT_OK) {
                // Element 0 is used as the name and element 1 as the address.
                String[] contact = ContactData.getIntance().getNameIdOfContact(data.getData());
                setDataPick(contact[0], contact[1]);
            }else {
                cancelPick();
            }

        }
        // Posted on the calling thread's looper, so the flag stays true for 500 ms after the
        // result before it is cleared.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                IS_CONTACT_PICK = false;
            }
        }, 500);
    }

    @Override
    public void onDetach() {
        IS_CONTACT_PICK = false;
        super.onDetach();

    }

    @Override
    protected String getLayoutString() {
        return "fragment_contact";
    }
}
