/*
 * Runs the conversation screen for one message thread. It shows the thread's SMS and MMS rows
 * newest-first, sends new, resent and delayed messages, and handles selecting rows to delete, copy
 * or forward. It also plays attached media and keeps the thread's draft. Data comes back as
 * EventBus events handled on the main thread by onDataEvent, which hands each kind to a start*
 * method that changes arrMmsSms and notifies the adapter. An outgoing row waits with id -1 (status
 * -5) until id and status events fill it in, and a delayed row holds its stored id with status -6.
 * Call order matters: onCreated reads the thread and builds the list, then onResume posts SendView
 * creation before the first message and draft load.
 */
package com.zalrarex.messenger.sms.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.arch.lifecycle.Lifecycle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import butterknife.BindAnim;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.ContactAdapter;
import com.zalrarex.messenger.sms.adapter.SmsAdapter;
import com.zalrarex.messenger.sms.data.MmsSmsData;
import com.zalrarex.messenger.sms.inf.AnymousInterfaceClick;
import com.zalrarex.messenger.sms.inf.ListenerMmsSms;
import com.zalrarex.messenger.sms.inf.OnClickListener;
import com.zalrarex.messenger.sms.model.Contacts;
import com.zalrarex.messenger.sms.model.DataMmsSms;
import com.zalrarex.messenger.sms.model.DataThread;
import com.zalrarex.messenger.sms.model.DraftModel;
import com.zalrarex.messenger.sms.model.MmsSms;
import com.zalrarex.messenger.sms.ui.base.BaseActivity;
import com.zalrarex.messenger.sms.ui.compound.SendView;
import com.zalrarex.messenger.sms.ui.compound.feature.SearchYoutubeFragment;
import com.zalrarex.messenger.sms.ui.fragment.DetailContactFragment;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.ultils.MmsSmsUltils;
import com.zalrarex.messenger.sms.view.ActionDeleteTop;
import com.zalrarex.messenger.sms.view.ActionMmsSms;
import com.zalrarex.messenger.sms.view.CreateStyle;
import com.zalrarex.messenger.sms.view.CreateView;
import com.zalrarex.messenger.sms.view.CustomLinearManager;
import com.zalrarex.messenger.sms.view.CustomToast;
import com.zalrarex.messenger.sms.view.PreviewLink;
import com.zalrarex.messenger.sms.view.handWriting.MyHandWritingCanvas;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailActivity extends BaseActivity implements AnymousInterfaceClick, ListenerMmsSms {

    /**
     * Selection-mode flag, static and so shared by every instance. A long click turns it on and
     * clearCheck or startDelete turns it off. onClick, onBackPressed and onDestroy read it to
     * choose their behaviour.
     */
    public static boolean START_CHECK_DELETE_SMS = false;
    /**
     * Delay in ms before onResume runs startLoad. It starts at 100, is raised to 1000 while
     * App.IS_THEME_LOADDED is false, and drops to 40 after the first load. Being static, the
     * lowered value carries over to later screens in the same process.
     */
    public static long TIME_DELAY_LOAD_DATA = 100;
    /**
     * Delay in ms before onResume builds the SendView. It follows the same 100 / 1000 / 40 pattern
     * as the load delay. Setup is posted before the load, so with equal delays the field exists
     * before startLoad touches sendView.edt.
     */
    public static long TIME_DELAY_SETUP = 100;
    /**
     * Rows shown by the list, newest at index 0. The same list object is handed to SmsAdapter, so
     * every add, remove or field change here must be followed by a matching notify call.
     */
    ArrayList<MmsSms> arrMmsSms = new ArrayList<>();
    @BindView(R.id.rSms)
    RecyclerView rSms;
    SmsAdapter smsAdapter;
    CustomLinearManager manager;
    @BindView(R.id.layout_slide)
    ViewGroup layout_slide;
    @BindView(R.id.sliding)
    SlidingUpPanelLayout sliding;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    MediaPlayer player;
    @BindView(R.id.v_del)
    LinearLayout v_del;
    @BindView(R.id.del_top)
    ActionDeleteTop deleteTop;
    @BindView(R.id.action_sms)
    ActionMmsSms actionMmsSms;
    @BindAnim(R.anim.action_hide)
    Animation animActionHide;
    @BindAnim(R.anim.action_show)
    Animation animActionShow;
    @BindAnim(R.anim.trans_delete)
    Animation animStartdelete;
    @BindAnim(R.anim.trans_delete_hide)
    Animation animClearDelete;
    @BindView(R.id.layout_action)
    RelativeLayout layout_action;
    @BindView(R.id.fr_Detail_Load)
    FrameLayout fr_Detail_Load;
    @BindView(R.id.fr_Detail_Contact)
    FrameLayout fr_Detail;
    /**
     * Thread passed in by newActivity. It stays null if the extra is missing, and most methods
     * here dereference it without a check.
     */
    com.zalrarex.messenger.sms.model.Thread original = null;
    /**
     * Draft read in startLoad. saveDraft compares the typed text against its body to choose
     * between clearing, replacing or keeping it.
     */
    DraftModel draftSave;
    /**
     * Handler on the main looper. It is used to post adapter notifications after list changes.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Row that the single-row actions (info, copy, forward) work on. Clicks set it, and in
     * selection mode it is moved to the one row still checked.
     */
    int prePosition = 0;
    /**
     * Set once the draft has been put into the text field, so later resumes don't overwrite what
     * the user has typed since.
     */
    boolean isDraftShown = false;
    SendView sendView;
    /**
     * Resend state: onResend sets this flag and mmsSmsResend, and sendMessage consumes both and
     * then clears them.
     */
    boolean onResend = false;
    MmsSms mmsSmsResend = null;
    DetailContactFragment detailContactFragment = new DetailContactFragment();
    /**
     * True until the first setup runnable has added the SendView and registered listeners, which
     * keeps a second resume from adding another one.
     */
    boolean isCreate = true;

    /**
     * Builds the launch intent. The thread is stored as a Serializable under the key "thread",
     * which is the key onCreated reads back.
     */
    public static Intent newActivity(Context context, com.zalrarex.messenger.sms.model.Thread thread) {
        Intent intent = new Intent(context, DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("thread", thread);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected String getLayout() {
        // The layout is named by a string instead of an R.layout id.
        return "acitivity_detail";
    }

    @Override
    protected void onAnymous(String extraAnymous) {

    }

    @Override
    protected void onCreated() {
        // Any failure reading the extra is swallowed and original stays null. sendMessage and
        // startLoad check for that case; the other methods do not.
        try {
            original = (com.zalrarex.messenger.sms.model.Thread) getIntent().getExtras().getSerializable(
                    "thread");
        } catch (Exception ex) {

        }
        setUpList();
    }

    /**
     * Sets the list's height in pixels so that it ends where the sliding panel begins. It then
     * scrolls to position 0 so the newest message stays in view.
     */
    private void updataParamsList(int height) {
        if (rSms != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, height);
            rSms.setLayoutParams(params);
            rSms.scrollToPosition(0);
        }
    }

    /**
     * Called once, from the setup runnable in onResume, because the panel listener reaches
     * sendView.edt.
     */
    private void setListener() {
        sliding.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.e("aaaaaaaaa", "" + panel.getHeight() + "----->" + panel.getTop() + "----->" + fr_Main_bg.getBottom());
                // The panel's top edge becomes the list height. For example, a panel top of 1200
                // px gives a 1200 px list directly above it.
                updataParamsList(panel.getTop());
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // A fully expanded panel hides the keyboard of the send field.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    Helper.getIntance().hideKeyboard(DetailActivity.this, sendView.edt);
                }
            }
        });

        fr_Main_bg.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A lower bottom edge means the view shrank, for instance when the keyboard opens.
                // After 300 ms the panel collapses and the list returns to the newest row; when
                // the view grows instead, the list is stretched to the new bottom.
                if (bottom < oldBottom) {
                    hanUi.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sliding.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                            rSms.scrollToPosition(0);
                        }
                    }, 300);
                } else if (bottom > oldBottom) {
                    updataParamsList(bottom);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Until the theme is loaded, styles and saved settings are reloaded and both delays become
        // 1000 ms, giving that work time before the UI is built.
        if (!App.IS_THEME_LOADDED) {
            App.self().reloadStyle();
            App.self().loadSave();
            TIME_DELAY_LOAD_DATA = TIME_DELAY_SETUP = 1000;
        }

        setUpToolbar();

        // Builds the SendView once, slides its container in, connects it to the fragment manager
        // and panel, and only then registers listeners that depend on it.
        hanUi.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isCreate) {
                    sendView = new SendView(DetailActivity.this);
                    layout_slide.addView(sendView);
                    layout_slide.startAnimation(AnimationUtils.loadAnimation(DetailActivity.this, R.anim.trans_delete_bottom));
                    sendView.preSet(getSupportFragmentManager(), sliding);
                    setListener();
                    isCreate = false;
                    TIME_DELAY_SETUP = 40;
                }
            }
        }, TIME_DELAY_SETUP);

        // Runs on every resume, so the message list is requested again each time the screen comes
        // back.
        hanUi.postDelayed(new Runnable() {
            @Override
            public void run() {
                startLoad();
                TIME_DELAY_LOAD_DATA = 40;
            }
        }, TIME_DELAY_LOAD_DATA);

    }

    @Override
    protected void serviceReady() {

    }

    /**
     * Reverse layout puts adapter position 0 at the bottom. Inserting at index 0 therefore shows
     * the newest message at the bottom of the screen.
     */
    private void setUpList() {
        manager = new CustomLinearManager(this);
        manager.setReverseLayout(true);
        rSms.setLayoutManager(manager);
        smsAdapter = new SmsAdapter(arrMmsSms, this, rSms, this, this);
        rSms.setAdapter(smsAdapter);
    }

    /**
     * Routes every EventBus event on the main thread. Each case casts event.data[0] to the type
     * that its event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(DataMmsSms event) {
        switch (event.type) {
            case DATA_MMSSMS:
                startAdd((ArrayList<MmsSms>) event.data[0]);
                break;
            case INCOMING_SMS:
                startIncomming((MmsSms) event.data[0]);
                break;
            case DATA_UPDATE_NEW_MMS:
                startUpdateMMS((MmsSmsData.Result) event.data[0], -1);
                break;
            case UPDATE_SMS:
                startUpdate((int[]) event.data[0]);
                break;
            case DATA_SEND:
                // only the screen in front sends; a compose screen opened over this one sends its own
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                    sendMessage();
                break;
            case UPDATE_STATUS_MMS:
                Log.e("run task mms", "run");
                startUpdateStatus((int[]) event.data[0]);
                break;
            // A delayed message was released: its stored id is passed on so that row can become
            // pending again.
            case DATA_SMS_DELAY:
                startSetDataDelay((int) event.data[0]);
                break;
            case ACTION_DEL:
                startDelete();
                break;
            case ACTION_CANCEL_DEL:
                clearCheck();
                break;
            case ACTION_FORWARD:
                startForward();
                break;
            case ACTION_COPY:
                startCopy();
                break;
            case ACTION_INFO:
                startInfo();
                break;
            case ACTION_SHOW_CONFIRM_DEL:
                startCofirmDelete();
                break;
            case ACTION_SENDED_MMS:
                startSendedMMS((MmsSmsData.Result) event.data[0]);
                break;
            // Store URIs of rows just written; their last path segment gives the ids of pending
            // rows.
            case ACTION_PUT_ID:
                startPutId((Uri[]) event.data[0]);
                break;
            // Guarded because this event may come without data; the text of data[0] becomes a new
            // pending row.
            case DATA_REPLY:
                if (event.data != null) {
                    putNewsSms(event.data[0].toString());
                }
                break;
        }
    }

    @OnClick({R.id.toolbar_back, R.id.toolbar_call, R.id.toolbar_info})
    public void onToolbarClick(View view) {
        switch (view.getId()) {
            // The draft is saved before finishing, just as in onBackPressed.
            case R.id.toolbar_back:
                saveDraft();
                finish();
                overridePendingTransition(R.anim.slideup, R.anim.slidedown);
                break;
            case R.id.toolbar_call:
                startCall();
                break;
            case R.id.toolbar_info:
                startShowInfo();
                break;
        }
    }

    /**
     * Lists the thread's contacts in a dialog. A tap calls the address when isCall is true and
     * opens the contact otherwise. Contacts are built from the thread's parallel arrays
     * contact_id, name and address at the same index, up to name.length.
     */
    public void showDialogContact(final boolean isCall) {
        final ArrayList<Contacts> arrContact = new ArrayList<>();
        for (int i = 0; i < original.name.length; i++) {
            arrContact.add(new Contacts(original.contact_id[i], original.name[i], original.address[i], ""));
        }

        Log.e("contact count:", arrMmsSms.size() + "");
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            // The dialog layout is first built by name through CreateView; if that throws, the
            // bundled layout resource is used instead.
            CreateView createView = new CreateView(this, "dialog_show_multi_addr", null);
            dialog.setContentView(createView.getRootView());
        } catch (Exception e) {
            dialog.setContentView(R.layout.dialog_show_multi_addr);
        }

        LinearLayout temp_container = dialog.findViewById(R.id.temp_container);
        RecyclerView rvContact = dialog.findViewById(R.id.rListAddr);

        rvContact.setLayoutManager(new CustomLinearManager(App.self()));
        try {
            // A styled background is tried first and the plain drawable is the fallback, the same
            // pattern used by the other dialogs here.
            temp_container.setBackgroundDrawable(new CreateStyle("dialog").creatShapeDrawable("container"));

        } catch (Exception e) {
            temp_container.setBackgroundResource(R.drawable.dialog_bg);
        }

        ContactAdapter contactAdapter = new ContactAdapter(arrContact, new OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (isCall) {
                    Helper.getIntance().call(arrContact.get(position).addr);
                } else {
                    Helper.getIntance().contact(arrContact.get(position).id);
                }
                dialog.dismiss();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        });

        contactAdapter.layoutID = R.layout.item_contact_call;

        rvContact.setAdapter(contactAdapter);

        dialog.show();
    }

    /**
     * The thread is handed to the fragment through a static field before the commit. The same
     * fragment instance is reused each time the panel opens.
     */
    private void startShowInfo() {
        Helper.makeTrasition(fr_Detail.getRootView());
        fr_Detail.setVisibility(View.VISIBLE);
        DetailContactFragment.original = original;
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_Detail_Contact, detailContactFragment).commit();
    }

    /**
     * Shows the search fragment in the same container as the contact details, replacing whatever
     * is there.
     */
    public void startSearchYoutube() {
        Helper.makeTrasition(fr_Detail.getRootView());
        fr_Detail.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_Detail_Contact, new SearchYoutubeFragment()).commit();
    }


    private void startAnimSub(boolean isShow) {
        if (isShow) {
            fr_Detail.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slideup));
        } else {
            fr_Detail.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slidedown));
            hanUi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fr_Detail.setVisibility(View.GONE);
                }
            }, 200);
        }

    }

    /**
     * With more than one address a picker dialog chooses whom to call; otherwise the only address
     * is called at once.
     */
    private void startCall() {
        if (original.address.length > 1) {
            showDialogContact(true);
        } else {
            Helper.getIntance().call(original.address[0]);
        }
    }

    /**
     * Updates the thread's inbox row. A null text shows the attached-files string as the snippet,
     * and the thread is marked read before it is posted as DATA_DRAFT.
     */
    private void updateInbox(final String data) {
        if (data == null) {
            original.snippet = getString(R.string.attached_files);
        } else {
            original.snippet = data;
        }
        original.read = 1;
        EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.DATA_DRAFT, original));
    }

    private void sendMessage() {
        if (original == null) {
            return;
        }
        // Resend path: the failed row is marked deleted and sent again, an SMS as SMS and an MMS
        // with its stored body, uri and type. It is then reinserted at the top as a fresh -1 row,
        // so later id and status events land on it.
        if (onResend) {
            mmsSmsResend.status = -5;
            MmsSmsUltils.getIntance().markMessDelete(mmsSmsResend.id, mmsSmsResend.isSms);
            if (mmsSmsResend.isSms)
                MmsSmsUltils.getIntance().sendSms(mmsSmsResend.body, original.address, original.id, 0);
            else MmsSmsUltils.getIntance().sendMms(mmsSmsResend.body, original.address, mmsSmsResend.dataUri, null, mmsSmsResend.typeMMs, original.id);
            mmsSmsResend.id = -1;
            arrMmsSms.add(0, mmsSmsResend);
            updateInbox(mmsSmsResend.body);
        } else {
            // The message body is an optional YouTube URL line followed by the trimmed text. For
            // example, a URL plus "hi" gives "<url>\nhi", and text alone gives just "hi".
            StringBuilder data = new StringBuilder();
            if (sendView.frPreviewlink.youtubeModel != null) {
                data.append(sendView.frPreviewlink.youtubeModel.url + "\n");
            }
            data.append(sendView.edt.getText().toString().trim());

            final MmsSms dataSms = new MmsSms();
            dataSms.date = System.currentTimeMillis();
            dataSms.type = 2;
            dataSms.read = 1;
            dataSms.id = -1;
            dataSms.body = data.toString();
            // An attached URI makes the row an MMS carrying the SendView's type and URI. The inbox
            // then shows the attached-files text instead of the body.
            if (sendView.currentUri != null) {
                dataSms.isSms = false;
                dataSms.typeMMs = sendView.currentType;
                dataSms.dataUri = sendView.currentUri;
                updateInbox(null);
            } else {
                dataSms.isSms = true;
                updateInbox(data.toString());
            }
            // A delay of 0 sends now, with status -5 as the pending marker. Any other delay stores
            // the message with status -6 to be sent later by the service.
            if (sendView.currentDelay == 0) {
                dataSms.status = -5;
                // Handwriting is turned into a GIF asynchronously and sent as a TYPE_IMG MMS. The
                // progress dialog cannot be cancelled, so the user waits for the callback. The row
                // shows at once and gets its picture then, or goes if no GIF could be made.
                if (sendView.isHandCanvans) {
                    arrMmsSms.add(0, dataSms);

                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Generating GIF ...");
                    progressDialog.show();

                    MyHandWritingCanvas.generateGIF(sendView.handWritingCanvas.arrPointPaint, new MyHandWritingCanvas.OnGIFGenerateCallback() {
                        @Override
                        public void onGIFGenerateComplete(Uri uri) {
                            if (uri != null) {
                                dataSms.dataUri = uri;
                                dataSms.typeMMs = MmsSms.TypeMMs.TYPE_IMG;
                                dataSms.isSms = false;
                                MmsSmsUltils.getIntance().sendMms(sendView.edt.getText().toString(), original.address, uri, null, MmsSms.TypeMMs.TYPE_IMG, original.id);
                                sendView.resetState();
                                smsAdapter.notifyItemChanged(arrMmsSms.indexOf(dataSms));
                            } else {
                                int row = arrMmsSms.indexOf(dataSms);
                                arrMmsSms.remove(row);
                                smsAdapter.notifyItemRemoved(row);
                                CustomToast.getIntance().make("Can't make GIF, try again latter!");
                            }
                            progressDialog.dismiss();
                        }
                    });

                } else {
                    // The SendView is passed along, so the content comes from it rather than from
                    // the body built above. The row is added after the send starts.
                    MmsSmsUltils.getIntance().sendMessage(original.address, sendView, original.id);
                    arrMmsSms.add(0, dataSms);
                }
            } else {
                // Each recipient's message is stored with status -6. The returned URI's last
                // segment is the row id, for example ".../57" gives 57, and the service schedules
                // it under that id.
                for (int i = 0; i < original.address.length; i++) {
                    Uri uri = MmsSmsUltils.getIntance().putSmsToSql(original.address[i], data.toString(), -6, original.id);
                    String[] datas = uri.toString().split("/");
                    // each recipient's pending message is a row of its own
                    MmsSms row = i == 0 ? dataSms : new MmsSms();
                    row.date = dataSms.date;
                    row.type = 2;
                    row.read = 1;
                    row.isSms = true;
                    row.body = dataSms.body;
                    row.id = Integer.parseInt(datas[datas.length - 1]);
                    row.status = -6;
                    arrMmsSms.add(0, row);
                    // Each extra row is announced here. The first row, like rows from the other
                    // branches, is announced by the single insertion notification after the
                    // branches.
                    if (i > 0) smsAdapter.notifyItemInserted(0);
                    serviceData.addDelay(Integer.parseInt(datas[datas.length - 1]), original.address[i], data.toString(), sendView.currentDelay);
                }
                sendView.resetState();
            }
        }
        // One insertion at 0 for the row each branch added. With three delayed recipients, this
        // makes two notifications in the loop plus this one.
        smsAdapter.notifyItemInserted(0);
        rSms.scrollToPosition(0);
        // Marks the thread read, using whether the newest row is SMS or MMS.
        MmsSmsUltils.getIntance().markRead(original.id, arrMmsSms.get(0).isSms);
        onResend = false;
        mmsSmsResend = null;
    }

    /**
     * Adds a pending outgoing row (id -1, status -5) for text sent from a reply action, so later
     * id and status events can fill it in. Any exception is swallowed.
     */
    public void putNewsSms(final String data) {
        try {
            final MmsSms dataSms = new MmsSms();
            dataSms.body = data;
            dataSms.isSms = true;
            dataSms.id = -1;
            dataSms.status = -5;
            dataSms.date = System.currentTimeMillis();
            arrMmsSms.add(0, dataSms);
            smsAdapter.notifyItemInserted(0);
        } catch (Exception ex) {
        }
    }

    private void startLoad() {
        Log.e("getDraft", draftSave + "");
        // Only starts the query: the rows arrive later as a DATA_MMSSMS event handled by startAdd.
        if (original != null) {
            MmsSmsData.getIntance().getListSmsByThread(original.id);
        }
        // The draft is looked up by original.id (none without a thread). A restored draft puts
        // the cursor at its end; no draft empties the field. The field is set only when the
        // conversation opens: later resumes (back from a pick or another app) keep what was typed
        // since.
        draftSave = original == null ? null : MmsSmsUltils.getIntance().getDraft(original.id);
        if (isDraftShown) return;
        isDraftShown = true;
        if (draftSave != null) {
            sendView.edt.setText(draftSave.body);
            sendView.edt.setSelection(draftSave.body.length());
        } else {
            sendView.edt.setText("");
        }
    }

    /**
     * Fills the toolbar title from the thread. The title needs setSelected(true) for the
     * single-line marquee to scroll.
     */
    private void setUpToolbar() {
        toolbar_title.setText(MmsSmsUltils.getIntance().getThreadTitle(original));
        toolbar_title.setSingleLine(true);
        toolbar_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        toolbar_title.setSelected(true);
    }

    /**
     * Replaces the whole list with a freshly loaded one and then hides the loading overlay with a
     * transition.
     */
    private void startAdd(final ArrayList<MmsSms> mmsSmses) {
        arrMmsSms.clear();
        arrMmsSms.addAll(mmsSmses);

        Log.e("add", arrMmsSms.size() + "--->" + smsAdapter.getItemCount());

        if (smsAdapter != null) {
            smsAdapter.notifyDataSetChanged();
        }
        Helper.makeTrasition(fr_Detail_Load);
        fr_Detail_Load.setVisibility(View.GONE);
    }

    /**
     * Gives the newest pending row (the lowest index with id -1) the stored id datas[0] and status
     * datas[1]. Only that one row changes, so two sends in flight are filled in one event at a
     * time.
     */
    public void startUpdate(final int[] datas) {
        if (datas == null) {
            return;
        }
        for (int i = 0; i < arrMmsSms.size(); i++) {
            if (arrMmsSms.get(i).id == -1) {
                Log.e("run update", "run");
                arrMmsSms.get(i).id = datas[0];
                arrMmsSms.get(i).status = datas[1];
                final int changePosition = i;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        smsAdapter.notifyItemChanged(changePosition);
                    }
                });
                break;
            }
        }
    }

    /**
     * Called when a delayed message is released. The row becomes a pending row (id -1, status -5),
     * so the send's UPDATE_SMS gives it its new id and status. An incoming id of 0 is ignored.
     */
    public void startSetDataDelay(final int id) {
        // Zero is skipped because it is not an id of a stored row.
        if (id == 0) {
            return;
        }
        for (int i = 0; i < arrMmsSms.size(); i++) {
            if (arrMmsSms.get(i).id == id) {
                arrMmsSms.get(i).id = -1;
                arrMmsSms.get(i).status = -5;
                smsAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Same matching as startUpdate: the first row with id -1 gets id datas[0] and status datas[1].
     */
    public void startUpdateStatus(final int[] datas) {
        if (datas == null) {
            return;
        }
        for (int i = 0; i < arrMmsSms.size(); i++) {
            if (arrMmsSms.get(i).id == -1) {
                Log.e("run task mms", "run change");
                arrMmsSms.get(i).id = datas[0];
                arrMmsSms.get(i).status = datas[1];
                final int positionChange = i;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        smsAdapter.notifyItemChanged(positionChange);
                    }
                });
                break;
            }
        }
    }

    /**
     * Only messages whose thread id matches this screen's thread are added, at the bottom of the
     * screen; others are ignored.
     */
    public void startIncomming(final MmsSms mmsSms) {
        if (mmsSms == null) {
            return;
        }
        if (mmsSms.threadId == original.id) {
            arrMmsSms.add(0, mmsSms);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    smsAdapter.notifyItemInserted(0);
                    rSms.scrollToPosition(0);
                }
            });
        }
    }

    /**
     * Asks the top delete bar to show its confirmation; confirming arrives back as ACTION_DEL.
     */
    public void startCofirmDelete() {
        deleteTop.showDialogCofirmDelete();
    }

    /**
     * Shows details of the row at prePosition. The sender is always the thread's first address,
     * the type is SMS or MMS, and the date comes from date_send formatted with mode 1.
     */
    public void startInfo() {
        final Dialog dialog = new Dialog(this, R.style.dialog_full_width);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            CreateView createView = new CreateView(this, "dialog_detail_sms", this);
            dialog.setContentView(createView.getRootView());
        } catch (Exception e) {
            dialog.setContentView(R.layout.dialog_detail_sms);
        }

        LinearLayout temp_container = dialog.findViewById(R.id.temp_container);
        TextView sAddr = dialog.findViewById(R.id.sAddr);
        TextView sType = dialog.findViewById(R.id.sType);
        TextView sDate = dialog.findViewById(R.id.sDate);

        try {
            temp_container.setBackgroundDrawable(new CreateStyle("dialog").creatShapeDrawable("container"));
        } catch (Exception e) {
            temp_container.setBackgroundResource(R.drawable.dialog_bg);
        }
        MmsSms data = arrMmsSms.get(prePosition);
        sAddr.setText("From: " + original.address[0]);
        if (data.isSms) {
            sType.setText("Type: SMS");
        } else {
            sType.setText("Type: MMS");
        }
        sDate.setText("Delivered: " + Helper.getIntance().fomatDate(data.date_send, 1));
        dialog.show();
    }

    public void startCopy() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The body is used both as the clip label and as the copied text. Afterwards the selection
        // and action bars are cleared.
        ClipData clip = ClipData.newPlainText(arrMmsSms.get(prePosition).body, arrMmsSms.get(prePosition).body);
        clipboard.setPrimaryClip(clip);
        CustomToast.getIntance().make(getString(R.string.success_copy));
        clearCheck();
        actionDelete(false);
    }

    /**
     * Attaches the sent MMS's URI and type to the first pending row. Its id stays -1, so a later
     * id or status event can still find the same row.
     */
    public void startSendedMMS(final MmsSmsData.Result result) {
        if (result == null) {
            return;
        }
        Log.e("run settdata", "rumn");
        for (int i = 0; i < arrMmsSms.size(); i++) {
            if (arrMmsSms.get(i).id == -1) {
                Log.e("run settdata", "rum");
                arrMmsSms.get(i).dataUri = result.data;
                arrMmsSms.get(i).typeMMs = result.typeMMs;
                final int positionupdate = i;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            smsAdapter.notifyItemChanged(positionupdate, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                break;
            }
        }
    }

    public void startPutId(final Uri[] data) {
        if (data == null) {
            return;
        }
        // With one URI, its last path segment becomes the id of the first row with id -1, and the
        // method returns.
        if (data.length == 1) {
            String[] datas = data[0].toString().split("/");
            for (int i = 0; i < arrMmsSms.size(); i++) {
                if (arrMmsSms.get(i).id == -1) {
                    arrMmsSms.get(i).id = Integer.parseInt(datas[datas.length - 1]);
                    return;
                }
            }
        }

        // With several URIs, the one at index i gives its id to every row whose id equals -i.
        for (int i = 0; i < data.length; i++) {
            String[] datas = data[i].toString().split("/");
            for (int j = 0; j < arrMmsSms.size(); j++) {
                if (arrMmsSms.get(j).id == -i) {
                    arrMmsSms.get(j).id = Integer.parseInt(datas[datas.length - 1]);
                }
            }
        }
    }

    /**
     * Opens the compose screen with the selected row, then leaves selection mode.
     */
    public void startForward() {
        NewActivity.startNewIntance(this, arrMmsSms.get(prePosition));
        actionDelete(false);
        clearCheck();
    }

    /**
     * Leaves selection mode at once. Checked rows are then deleted from the store; those still
     * waiting with status -6 are also removed from the service's delay queue.
     */
    public void startDelete() {
        actionDelete(false);
        START_CHECK_DELETE_SMS = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The store is changed on this worker thread; the rows leave the list, and the
                // adapter and toast calls run, on the main handler.
                for (int j = arrMmsSms.size() - 1; j >= 0; j--) {
                    if (arrMmsSms.get(j).isCheck) {
                        Log.e("run del;", "run");
                        if (arrMmsSms.get(j).status == -6) {
                            serviceData.delDelay(arrMmsSms.get(j).id);
                        }
                        MmsSmsUltils.getIntance().markMessDelete(arrMmsSms.get(j).id, arrMmsSms.get(j).isSms);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Walks backwards so that remove(j) only shifts rows already visited.
                        for (int j = arrMmsSms.size() - 1; j >= 0; j--) {
                            if (arrMmsSms.get(j).isCheck) arrMmsSms.remove(j);
                        }
                        deleteTop.resetSelect();
                        smsAdapter.notifyCheck(false);
                        CustomToast.getIntance().make(getString(R.string.success_delete));
                        // Deleting the last row finishes the screen and asks the inbox to drop the
                        // thread. Otherwise the inbox snippet becomes the newest remaining body.
                        if (arrMmsSms.size() == 0) {
                            finish();
                            EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.REMOVE_THREAD, original.id));
                        } else {
                            updateInbox(arrMmsSms.get(0).body);
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Resets the bars and the adapter's check display at once. The rows' isCheck flags are cleared
     * afterwards on a separate thread.
     */
    public void clearCheck() {
        START_CHECK_DELETE_SMS = false;
        actionDelete(false);
        deleteTop.resetSelect();
        smsAdapter.notifyCheck(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < arrMmsSms.size(); j++) {
                    arrMmsSms.get(j).isCheck = false;
                }
            }
        }).start();
    }

    /**
     * Shows or hides the delete bar and action bar with their animations. Animations are cleared
     * after 500 ms, and when hiding, the views become GONE only then, so the hide animation can
     * run.
     */
    private void actionDelete(final boolean isStart) {
        if (isStart) {
            v_del.setVisibility(View.VISIBLE);
            v_del.startAnimation(animStartdelete);

            layout_action.setVisibility(View.VISIBLE);
            layout_action.startAnimation(animActionShow);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v_del.clearAnimation();
                    layout_action.clearAnimation();
                }
            }, 500);
        } else {
            v_del.startAnimation(animClearDelete);

            layout_action.startAnimation(animActionHide);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v_del.clearAnimation();
                    layout_action.clearAnimation();
                    v_del.setVisibility(View.GONE);
                    layout_action.setVisibility(View.GONE);
                    v_del.clearFocus();
                    layout_action.clearFocus();
                }
            }, 500);
        }

    }

    /**
     * Full-screen image viewer. The title joins the thread's names with commas, so {"x","y"}
     * becomes "x,y", and Glide shows a placeholder until the image loads.
     */
    private void showDialogShowImageMMS(final Uri data, final String[] datas) {
        Log.e("img", data + "/" + datas);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            CreateView createView = new CreateView(this, "dialog_show_img", null);
            dialog.setContentView(createView.getRootView());
        } catch (Exception e) {
            dialog.setContentView(R.layout.dialog_show_img_mms);
        }
        LinearLayout d_ll_back = dialog.findViewById(R.id.d_ll_back);
        ImageView d_im_load = dialog.findViewById(R.id.d_im_load);
        TextView d_tv_title = dialog.findViewById(R.id.d_tv_title);

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < datas.length; i++) {
            sb.append(datas[i]);
            if (i < datas.length - 1) {
                sb.append(",");
            }
        }
        d_tv_title.setText(sb.toString());
        d_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Glide.with(App.self()).load(data).placeholder(R.drawable.load_img).into(d_im_load);
        dialog.show();
    }

    /**
     * Plays an audio attachment in a dialog, with a seek bar updated from a background poller.
     */
    private void showPlayAudio(final Uri data) {
        if (data == null) {
            CustomToast.getIntance().make(getString(R.string.error_play_audio));
            return;
        }
        final boolean[] isPlaying = {true};
        // A previous player is released, playing or not. The new player is prepared
        // synchronously on the calling thread.
        if (player != null) {
            player.release();
            player = null;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(this, data);
            player.prepare();

            player.start();

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlaying[0] = false;
                }
            });
        } catch (Exception ex) {
            // a clip that can't be played leaves nothing to poll
            isPlaying[0] = false;
            ex.printStackTrace();
        }

        final Dialog dialog = new Dialog(DetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            CreateView createView = new CreateView(DetailActivity.this, "dialog_play_audio", null);
            dialog.setContentView(createView.getRootView());
        } catch (Exception e) {
            dialog.setContentView(R.layout.dialog_play_audio);
        }

        LinearLayout temp_container = dialog.findViewById(R.id.temp_container);
        final SeekBarCompat seekBar = dialog.findViewById(R.id.audio_seeckbar);

        try {
            temp_container.setBackgroundDrawable(new CreateStyle("dialog").creatShapeDrawable("container"));
        } catch (Exception e) {
            temp_container.setBackgroundResource(R.drawable.dialog_bg);
        }


        // The bar's range is the clip length in milliseconds, the same unit as getCurrentPosition.
        if (player != null) {
            seekBar.setMax(player.getDuration());
            Log.e("plaer", player.getDuration() + "");
        }

        // Captures this clip's player so the poller can tell when the field has moved on to a
        // newer one.
        final MediaPlayer playing = player;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Polls once a second until playback completes or a newer clip replaces this
                // player, then sets the bar to the full duration.
                while (isPlaying[0] && player == playing) {
                    publishProgress();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            // Runs on the main thread once per poll, moving the bar to the current playback
            // position.
            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
                if (player != null) {
                    Log.e("plaer", player.getCurrentPosition() + "");
                    seekBar.setProgress(player.getCurrentPosition());
                }
            }

            // Sets the bar to the duration of whatever player the field holds when polling ends.
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (player != null) {
                    seekBar.setProgress(player.getDuration());
                }
            }
        }.execute();

        dialog.show();
    }

    /**
     * Plays a video attachment in a dialog; a null URI shows the same error toast as audio.
     */
    private void showVideo(final Uri uri) {
        if (uri == null) {
            CustomToast.getIntance().make(getString(R.string.error_play_audio));
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_play_video);

        VideoView vv = dialog.findViewById(R.id.vv);
        vv.setVideoURI(uri);
        vv.start();
        dialog.show();
    }

    /**
     * Keeps the draft in step with the typed text. Empty text clears any draft; text differing
     * from the saved draft replaces it; equal text changes nothing; and text with no prior draft
     * is saved. Each save shows a toast and posts the thread with the text as its snippet.
     */
    public void saveDraft() {
        String body = sendView.edt.getText().toString().trim();
        Log.e("saveDraft", body);
        // For example, with draft "hi" and empty text, the draft is cleared and the thread is
        // reloaded from the store and reposted.
        if (body.isEmpty()) {
            MmsSmsUltils.getIntance().clearDrafts(draftSave);
            // the inbox row shows the conversation's last message again
            if (draftSave != null)
                EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.DATA_REPLY, MmsSmsData.getIntance().getThreadById(original.id)));
            return;
        }
        if (draftSave != null && !body.equals(draftSave.body)) {
            MmsSmsUltils.getIntance().clearDrafts(draftSave);
            MmsSmsUltils.getIntance().saveDraft(body, original.id, original.recipient_ids);
            CustomToast.getIntance().make(getString(R.string.success_save_draft));
            original.snippet = body;
            EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.DATA_DRAFT, original));
        } else if (draftSave != null && body.equals(draftSave.body)) {
            return;
        } else {
            MmsSmsUltils.getIntance().saveDraft(body, original.id, original.recipient_ids);
            CustomToast.getIntance().make(getString(R.string.success_save_draft));
            original.snippet = body;
            EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.DATA_DRAFT, original));
        }
    }

    /**
     * Clicks on a row's extra content send data for that row through the helper. A long click does
     * exactly the same.
     */
    @Override
    public void onClickAnymous(final String data, final int position) {
        Helper.getIntance().sendData(data, original, arrMmsSms.get(position), true);
    }

    @Override
    public void onLongClickAnymous(final String data, final int position) {
        Helper.getIntance().sendData(data, original, arrMmsSms.get(position), true);
    }

    @Override
    public void onClick(View view, int position) {
        // Positions outside the list, such as a stale click after removal, are ignored.
        if (position >= arrMmsSms.size() || position < 0) {
            return;
        }
        prePosition = position;
        // In selection mode a tap toggles the row's check. The single-row actions are enabled only
        // while exactly one row is checked.
        if (START_CHECK_DELETE_SMS) {
            boolean newValue = !arrMmsSms.get(position).isCheck;
            arrMmsSms.get(position).isCheck = newValue;
            deleteTop.updateSelect(newValue);
            smsAdapter.notifyItemChanged(position);
            if (deleteTop.count == 1) {
                actionMmsSms.updateValidate(true);
                // the single-row actions take the row still checked
                for (int i = 0; i < arrMmsSms.size(); i++) if (arrMmsSms.get(i).isCheck) prePosition = i;
            } else {
                actionMmsSms.updateValidate(false);
            }
        } else {
            MmsSms dataSms = arrMmsSms.get(position);

            // Outside selection mode, a tapped MMS opens a viewer for its type (image, audio or
            // video); a tapped SMS does nothing.
            if (!dataSms.isSms) {
                switch (dataSms.typeMMs) {
                    case TYPE_IMG:
                        showDialogShowImageMMS(dataSms.dataUri, original.name);
                        break;
                    case TYPE_AUDIO:
                        showPlayAudio(dataSms.dataUri);
                        break;
                    case TYPE_VIDEO:
                        showVideo(dataSms.dataUri);
                        break;
                }
            }
        }
    }

    @Override
    public void onLongClick(View view, int position) {
        // A long click enters selection mode with this row already checked, showing the bars and
        // switching the adapter to check display.
        Helper.makeTrasition(rSms);
        actionDelete(true);
        prePosition = position;
        START_CHECK_DELETE_SMS = true;
        deleteTop.updateSelect(true);
        arrMmsSms.get(position).isCheck = true;
        smsAdapter.notifyItemChanged(position);
        smsAdapter.notifyCheck(true);
    }

    @Override
    public void onResend(RecyclerView.ViewHolder holder, int position) {
        // The failed row leaves the list here. sendMessage then takes the resend path and puts it
        // back at index 0.
        onResend = true;
        mmsSmsResend = arrMmsSms.get(position);
        arrMmsSms.remove(position);
        smsAdapter.notifyItemRemoved(position);
        sendMessage();
    }

    @Override
    public void onPreviewlink(PreviewLink previewLink) {
        // Nothing opens without a web view. currentUrl is used when it is not empty, otherwise the
        // web view's URL, and the browser starts in a new task.
        if (previewLink.web == null) {
            return;
        }
        Log.e("previewlink", previewLink.currentUrl + "/" + previewLink.web.getUrl());
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (previewLink.currentUrl.length() > 0) {
            i.setData(Uri.parse(previewLink.currentUrl));
        } else if (previewLink.web != null) {
            i.setData(Uri.parse(previewLink.web.getUrl()));
        }
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode, then closes the detail panel, and only then saves the
        // draft and leaves.
        if (START_CHECK_DELETE_SMS) {
            Helper.makeTrasition(rSms);
            clearCheck();
            return;
        } else if (fr_Detail.getVisibility() == View.VISIBLE) {
            Helper.makeTrasition(fr_Detail.getRootView());
            fr_Detail.setVisibility(View.GONE);
            return;
        }
        saveDraft();
        finish();
        overridePendingTransition(R.anim.slideup, R.anim.slidedown);
    }

    @Override
    protected void onDestroy() {
        // Clears the static selection flag so that the next screen does not start in selection
        // mode.
        if (START_CHECK_DELETE_SMS) {
            clearCheck();
        }
        super.onDestroy();
    }

    public void startUpdateMMS(final MmsSmsData.Result result, int state) {
        if (result == null || state < 0) {
            return;
        }
    }
}
