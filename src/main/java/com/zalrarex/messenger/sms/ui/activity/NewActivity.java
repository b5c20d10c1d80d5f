/*
 * Screen for writing a new message: the user picks recipients as chips, types or shares content
 * into the embedded send view, and sends now or after a delay. onCreated first copies text or an
 * image from a share intent; setup then applies the font, the recipient adapter, any forwarded
 * message body and the panel listeners. Sending starts from a DATA_SEND event on the event bus,
 * which calls sendMessage on the main thread. sendMessage splits the chip text into addresses,
 * finds or creates the thread, sends or queues the messages, then opens the detail screen for that
 * thread and closes this one.
 */
package com.zalrarex.messenger.sms.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.ex.chips.BaseRecipientAdapter;
import com.android.ex.chips.RecipientEditTextView;
import com.android.ex.chips.RecipientEntry;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.data.ContactData;
import com.zalrarex.messenger.sms.data.MmsSmsData;
import com.zalrarex.messenger.sms.model.DataNew;
import com.zalrarex.messenger.sms.model.DataThread;
import com.zalrarex.messenger.sms.model.MmsSms;
import com.zalrarex.messenger.sms.model.SendEvent;
import com.zalrarex.messenger.sms.ui.base.BaseActivity;
import com.zalrarex.messenger.sms.ui.compound.SendView;
import com.zalrarex.messenger.sms.ui.compound.feature.SearchYoutubeFragment;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.ultils.MmsSmsUltils;
import com.zalrarex.messenger.sms.ultils.TypefaceHelper;
import com.zalrarex.messenger.sms.view.CustomSliding;
import com.zalrarex.messenger.sms.view.CustomToast;
import com.zalrarex.messenger.sms.view.handWriting.MyHandWritingCanvas;
import com.klinker.android.send_message.Utils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewActivity extends BaseActivity {
    /**
     * Recipient field; its text holds the chips separated by commas, which sendMessage splits
     * apart.
     */
    @BindView(R.id.edtAddr)
    RecipientEditTextView phoneRetv;
    @BindView(R.id.container_rl_to)
    RelativeLayout toContainer;
    @BindView(R.id.send_inside)
    SendView sendView;
    @BindView(R.id.sliding)
    CustomSliding sliding;
    /**
     * Request code that onActivityResult matches to recognise the contact picker's reply.
     */
    final private int REQUEST_PICK_CONTACT = 1009;
    /**
     * Message to forward, read from the "data" extra in setup; it stays null when the screen opens
     * without one.
     */
    MmsSms dataForword=null;
    /**
     * Stores the message as a Serializable under the key "data", the same key setup reads; a null
     * message means no body is prefilled.
     */
    public static void startNewIntance(Context context, MmsSms dataForward){
        Intent intent=new Intent(context,NewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",dataForward);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }
    @Override
    protected void onCreated() {
        // Only ACTION_SEND intents are handled, and any other intent goes straight to setup. Text
        // types match by substring and image types by prefix, so "image/png" takes the image path;
        // other types are ignored.
        if(getIntent()!=null && getIntent().getAction()!=null){
            if(getIntent().getAction().equals(Intent.ACTION_SEND)){
                String type=getIntent().getType();
                if(type!=null){
                    if(type.contains("text/plain")){
                        // This runs before setup, so if the intent also carries a "data" message,
                        // setup replaces this text with that message's body.
                        handleSendText(getIntent());
                    }else if(type.startsWith("image/")){
                        handleImage(getIntent());
                    }

                }
            }
        }

        setup();
    }
    void handleImage(Intent intent){
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            // The image is not placed here; it is posted as a DATA_IMG SendEvent for whichever
            // subscriber handles that event.
            EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_IMG,imageUri));
        }
    }
    void handleSendText(Intent intent){
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            sendView.edt.setText(sharedText);
        }
    }
    @Override
    protected String getLayout() {
        return "activity_new";
    }

    @Override
    protected void onAnymous(String extraAnymous) {

    }



    @Override
    protected void serviceReady() {

    }

    private void setup(){
        // The search frame is added first, so it exists whenever startSearchYoutube or Back looks
        // for it.
        addView();

        TypefaceHelper.set(phoneRetv);

        // sendView gets the fragment manager and the sliding panel here, before changeState runs
        // at the end of setup.
        sendView.preSet(getSupportFragmentManager(),sliding);

        phoneRetv.setText("");
        // The comma tokenizer separates chips with commas, which is the separator sendMessage
        // splits on.
        phoneRetv.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        BaseRecipientAdapter baseRecipientAdapter=
                new BaseRecipientAdapter(BaseRecipientAdapter.QUERY_TYPE_PHONE,this);
        baseRecipientAdapter.notifyDataSetChanged();
        baseRecipientAdapter.setShowMobileOnly(false);
        phoneRetv.setAdapter(baseRecipientAdapter);
        // Allows at most ten chips.
        phoneRetv.setMaxChips(10);
        if(getIntent()!=null && getIntent().getExtras()!=null) {

            dataForword = (MmsSms) getIntent().getExtras().getSerializable("data");
        }
        if(dataForword!=null)
            sendView.edt.setText(dataForword.body);
        fr_Main_bg.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // layout shrank (keyboard shown): collapse the panel
                if(bottom < oldBottom) {
                    // The collapse is posted 300 ms later on the UI handler instead of running
                    // inside the layout pass.
                    hanUi.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sliding.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        }
                    },300);
                }
            }
        });
        sliding.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // A fully opened panel hides the keyboard; this is the counterpart of the layout
                // listener above.
                if(newState== SlidingUpPanelLayout.PanelState.EXPANDED){
                    Helper.getIntance().hideKeyboard(NewActivity.this,sendView.edt);
                }
            }
        });

        sendView.changeState();
    }

    private void addView() {
        // Adds the hidden full-size frame only once, so repeated calls do not stack frames with
        // the same id.
        if(findViewById(R.id.fr_Detail_Contact)==null){
            FrameLayout fr=new FrameLayout(this);
            fr.setId(R.id.fr_Detail_Contact);
            fr.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
            fr.setVisibility(View.GONE);
            fr_Main_bg.addView(fr);
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onData(DataNew dataNew) {
        // Other DataNew types are ignored here.
        switch (dataNew.type){
            case DATA_SEND:
                sendMessage();
                break;
        }
    }
    @OnClick({R.id.back, R.id.pick})
    public void onToolbarClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                Helper.getIntance().hideKeyboard(this, phoneRetv);
                finish();
                overridePendingTransition(R.anim.slideup, R.anim.slidedown);
                break;
            case R.id.pick:
                // Opens the phone contact picker; its answer arrives in onActivityResult with
                // REQUEST_PICK_CONTACT.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_PICK_CONTACT);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //check the result
        if (requestCode == REQUEST_PICK_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                //get data
                Uri contactData = data.getData();
                String[] contact=ContactData.getIntance().getNameIdOfContact(contactData);
                // Element 0 of the contact lookup is the chip's display name and 1 its address.
                // submitItem makes the one chip; addRecipient would also type the name as a chip.
                phoneRetv.submitItem(contact[0], contact[1]);
            }
        }
    }

    public void sendMessage() {
        // An empty recipient field shows an error and sends nothing.
        if (phoneRetv.getText().toString().length() < 1) {
            CustomToast.getIntance().make(getString(R.string.error_addr));
            return;
        }
        // Spaces and angle brackets are removed before splitting on commas: "555 1234, 5550000"
        // becomes "5551234,5550000", which gives two addresses. A trailing comma adds no empty
        // entry, because split drops trailing empty strings.
        String res = phoneRetv.getText().toString().trim().replace(" ", "").replace("<","").replace(">","");
        Log.e("res",res);
        String[] addr = res.split(",");
        // The set removes duplicate addresses only for the thread lookup; addr itself keeps any
        // duplicates, and the send paths use addr.
        HashSet<String> addrFilter=new HashSet<>();
        for(int index=0;index<addr.length;index++)
            addrFilter.add(addr[index]);
        // Finds the thread for this set of addresses or creates one; its id is used for sending
        // and for the final switchDetail.
        long threadid = Utils.getOrCreateThreadId(App.self(), addrFilter);
        final StringBuilder stringBuilder=new StringBuilder();
        // The link preview's URL goes on its own line before the typed text; only the delayed path
        // below uses this combined text.
        if(sendView.frPreviewlink.youtubeModel!=null)//has link
            stringBuilder.append(sendView.frPreviewlink.youtubeModel.url+"\n");
        stringBuilder.append(sendView.edt.getText().toString().trim());
        // A delay of zero sends at once; any other value stores and schedules one message per
        // address.
        if(sendView.currentDelay==0) {
            if (sendView.isHandCanvans) {
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Generating GIF ...");
                progressDialog.show();

                // GIF generation finishes through a callback, so the code after this block
                // (switchDetail and clearing the recipients) runs before the callback. The
                // callback then sends the MMS with the raw typed text and the addresses captured
                // here.
                MyHandWritingCanvas.generateGIF(sendView.handWritingCanvas.arrPointPaint, new MyHandWritingCanvas.OnGIFGenerateCallback() {
                    @Override
                    public void onGIFGenerateComplete(Uri uri) {
                        if (uri != null) {
                            MmsSmsUltils.getIntance().sendMms(sendView.edt.getText().toString(), addr, uri, null, MmsSms.TypeMMs.TYPE_IMG, threadid);
                            sendView.resetState();
                        } else
                            CustomToast.getIntance().make("Can't make GIF, try again latter!");
                        progressDialog.dismiss();
                    }
                });
            }else
            MmsSmsUltils.getIntance().sendMessage(addr,sendView, threadid);
        }else
            for(int i = 0; i < addr.length; i++) {
               // The text after the last "/" of the value returned by putSmsToSql is parsed as the
               // stored message's id, so a result ending in "/42" schedules id 42; a non-numeric
               // ending throws NumberFormatException.
               String[]ids= MmsSmsUltils.getIntance().putSmsToSql(addr[i],stringBuilder.toString(),-6,threadid).toString().split("/");
                serviceData.addDelay(Integer.parseInt(ids[ids.length -1]),addr[i],stringBuilder.toString(),sendView.currentDelay);
            }
       // The long thread id is narrowed to int; an id of 0 makes switchDetail return, and this
       // screen stays open.
       switchDetail((int) threadid);
        phoneRetv.setText("");
    }






    private void switchDetail(int id_thread){
        // Zero means there is no thread, so nothing is opened.
        if(id_thread==0)return;
        com.zalrarex.messenger.sms.model.Thread thread = MmsSmsData.getIntance().getThreadById(id_thread);
        if(thread!=null){
            // Opens the thread, announces it as new on the event bus, and finishes this screen one
            // second later on the UI handler instead of at once.
            startActivity(DetailActivity.newActivity(this,thread));
            EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.DATA_NEW,thread));
            hanUi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard linked to the recipient field before the activity is torn down.
        Helper.getIntance().hideKeyboard(this, phoneRetv);
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Back first closes the YouTube search. super finishes the activity; the exit transition
        // must be set right after it.
        View search = findViewById(R.id.fr_Detail_Contact);
        if (search != null && search.getVisibility() == View.VISIBLE) {
            search.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.slideup, R.anim.slidedown);
    }
    public void startSearchYoutube(){
        // Does nothing if the search frame was never added; otherwise shows it with a transition
        // and puts a new SearchYoutubeFragment in it, replacing any earlier one.
        if(findViewById(R.id.fr_Detail_Contact)!=null) {
            Helper.makeTrasition(findViewById(R.id.fr_Detail_Contact).getRootView());
            findViewById(R.id.fr_Detail_Contact).setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().replace(R.id.fr_Detail_Contact, new SearchYoutubeFragment()).commit();
        }
    }
}
