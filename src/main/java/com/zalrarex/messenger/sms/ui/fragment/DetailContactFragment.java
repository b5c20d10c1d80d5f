/*
 * Shows the members of one conversation along with per-thread actions: calling a member, toggling
 * do-not-disturb for the address and texting the current location. The thread comes from the
 * static original field, which bindListener reads without a check, so it must be set before the
 * view is built. bindListener fills the contact list from the thread's parallel arrays. updateUi
 * and startDisturb read the slash-separated listDisturb string held by App, and startDisturb
 * changes it. Location sending depends on LocationFragment's static location and on a
 * DetailActivity host.
 */
package com.zalrarex.messenger.sms.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.ContactAdapter;
import com.zalrarex.messenger.sms.inf.OnClickListener;
import com.zalrarex.messenger.sms.model.Contacts;
import com.zalrarex.messenger.sms.ui.activity.DetailActivity;
import com.zalrarex.messenger.sms.ui.base.BaseFuncFragment;
import com.zalrarex.messenger.sms.ui.compound.feature.LocationFragment;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.ultils.LoadBackgroundUtils;
import com.zalrarex.messenger.sms.ultils.MmsSmsUltils;
import com.zalrarex.messenger.sms.view.CustomToast;

import java.util.ArrayList;

public class DetailContactFragment extends BaseFuncFragment implements View.OnClickListener {
    /**
     * Static, so it is shared across instances. name, address and photo are parallel arrays read
     * at the same index, and address[0] stands for the thread in the single-address actions.
     */
    public static com.zalrarex.messenger.sms.model.Thread original;
    private ArrayList<Contacts> arrayList = new ArrayList<>();
    /**
     * Becomes true when a location message is sent.
     */
    public boolean isSenddingLocation = false;
    /**
     * Resource URIs built from the package name and the numeric drawable id, which Glide loads
     * into c_sw for the on and off states.
     */
    private String st_on = "android.resource://" +
            App.self().getPackageName() + "/drawable/" + R.drawable.st_on;
    private String st_off = "android.resource://" +
            App.self().getPackageName() + "/drawable/" + R.drawable.st_off;

    @BindView(R.id.c_sw)
    ImageView c_sw;
    @BindView(R.id.rListContact)
    RecyclerView rListContact;

    @Override
    protected void bindListener() {
        // Clearing first keeps contacts from being added twice if bindListener runs again on the
        // same instance.
        arrayList.clear();

        // The loop length comes from name, so address and photo must have at least as many
        // entries. Tapping a contact places a call to its address.
        for (int i = 0; i < original.name.length; i++) {
            Log.e("get", original.name[i] + "/" + original.address[i]);
            Contacts contacts = new Contacts(0, original.name[i], original.address[i], original.photo[i]);
            arrayList.add(contacts);
        }
        ContactAdapter contactAdapter = new ContactAdapter(arrayList, new OnClickListener() {
            @Override
            public void onClick(View v, int pos) {
                Helper.getIntance().call(arrayList.get(pos).addr);
            }

            @Override
            public void onLongClick(View v, int pos) {

            }
        });
        rListContact.setAdapter(contactAdapter);

    }

    @Override
    protected void bindViews(View view) {
        LoadBackgroundUtils.load((FrameLayout) view.findViewById(R.id.fr_Main_bg), (ImageView) view.findViewById(R.id.fr_Main_im));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rListContact.setLayoutManager(linearLayoutManager);
        // updateUi is skipped when no thread has been set, leaving c_sw as the layout draws it.
        if (original != null) {
            updateUi();
        }
    }

    /**
     * For example, with listDisturb "111/222/" the text searched is "/111/222/", so address 222
     * matches but 22 does not, since "/22/" is absent.
     */
    public void updateUi() {
        // listDisturb holds addresses each followed by "/"; a whole address is matched between
        // slashes, and "on" is shown only for a single-address thread.
        if (("/" + App.self().listDisturb).contains("/" + original.address[0] + "/") && original.address.length == 1) {
            Glide.with(App.self()).load(st_on).into(c_sw);
        } else {
            Glide.with(App.self()).load(st_off).into(c_sw);
        }
    }

    @OnClick({R.id.c_location, R.id.c_disturb, R.id.toolbar_back})
    @Override
    public void onClick(View v) {
        // The binding ties only c_location, c_disturb and toolbar_back to this method. The call
        // case returns early when no thread is set.
        switch (v.getId()) {
            case R.id.c_disturb:
                // Do-not-disturb is keyed by one address, so group threads get a toast instead.
                if (original.address.length == 1) {
                    startDisturb();
                } else {
                    CustomToast.getIntance().make("Can't use multiple address!");
                }
                break;
            case R.id.c_location:
                startSendLocation();
                break;
            case R.id.call:
                if (original == null) {
                    return;
                } else {
                    Helper.getIntance().call(original.address[0]);
                }
                break;
            case R.id.toolbar_back:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    private void startSendLocation() {
        // When no location is cached, LocationFragment is asked for one and the field is checked
        // again. If it is still null, the user is told to retry and nothing is sent.
        if (LocationFragment.myLocation == null) {
            LocationFragment.getIntance().getLocation();
        }
        if (LocationFragment.myLocation == null) {
            CustomToast.getIntance().make("Can't get mylocation. Please try again latter!");
            return;
        }
        isSenddingLocation = true;
        // The body is a Google Maps directions link from the phone's location to the fix. For
        // example, latitude 10.5 and longitude 106.7 give a daddr of "10.5,106.7".
        String body = "https://www.google.com/maps?" + "saddr=My+Location" + "&daddr=" + LocationFragment.myLocation.getLatitude() + "," + LocationFragment.myLocation.getLongitude();
        // The text goes to every address of the thread under its id, and is then added to the open
        // conversation through the host, which must be a DetailActivity for the cast to succeed.
        MmsSmsUltils.getIntance().sendSms(body, original.address, original.id, 0);
        ((DetailActivity) getActivity()).putNewsSms(body);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The send is retried after any permission result, whatever the request code and whether
        // or not the permission was granted.
        startSendLocation();
    }

    private void startDisturb() {
        // Removing cuts the whole "addr/" out of the text, so "111/222/" without "111" becomes "222/".
        if (("/" + App.self().listDisturb).contains("/" + original.address[0] + "/")) {
            // substring(1) drops the slash that was added only for matching.
            String newList = ("/" + App.self().listDisturb).replace("/" + original.address[0] + "/", "/").substring(1);
            Glide.with(App.self()).load(st_off).into(c_sw);
            App.self().overridListDisturb(newList);
        } else {
            // Adding appends "address/", so "222/" with 111 becomes "222/111/". In both branches
            // the switch image changes together with the list.
            App.self().overridListDisturb(App.self().listDisturb + original.address[0] + "/");
            Glide.with(App.self()).load(st_on).into(c_sw);
        }
        CustomToast.getIntance().make(getString(R.string.success));
        Log.e("dis", App.self().listDisturb.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.inner_info_contact;
    }

    @Override
    protected String getLayoutString() {
        return "inner_info_contact";
    }

    @Override
    protected void init() {

    }
}
