/*
 * Feeds a conversation's messages to a RecyclerView. Each non-null MmsSms becomes a left row when
 * its type is 1 and a right row otherwise, and each null entry becomes a load-more row. Message
 * rows are built through CreateView from a layout name against App.self(), and fall back to the
 * packaged XML layout if that throws. SmsHolder.setData styles the row from App.self() theme
 * values, shows send status on right rows, previews the first URL in the body, and sends taps to
 * ListenerMmsSms. Taps switch to selection behaviour while DetailActivity.START_CHECK_DELETE_SMS
 * is set.
 */
package com.zalrarex.messenger.sms.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.holder.LoadMoreHolder;
import com.zalrarex.messenger.sms.inf.AnymousInterface;
import com.zalrarex.messenger.sms.inf.AnymousInterfaceClick;
import com.zalrarex.messenger.sms.inf.ListenerMmsSms;
import com.zalrarex.messenger.sms.model.MmsSms;
import com.zalrarex.messenger.sms.ui.activity.DetailActivity;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.view.CreateView;
import com.zalrarex.messenger.sms.view.CustomToast;
import com.zalrarex.messenger.sms.view.PreviewLink;
import com.zalrarex.messenger.sms.view.TextLinkUltils;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class SmsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int threshold = 5;
    private RecyclerView mRecyclerview;
    private ArrayList<MmsSms> arrayList;
    private ListenerMmsSms listener;

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder, where view_load stands for
     * a null entry in the list.
     */
    private final int view_load = 0;
    private final int view_left = 1;
    private final int view_right = 2;
    private Context context;
    private boolean isLoad;
    private int fristItem;

    /**
     * Handed to every SmsHolder this adapter creates.
     */
    public AnymousInterfaceClick anymousInterfaceClick;


    /**
     * The list is stored by reference, so later edits by the caller appear once a notify method
     * runs; context is what link taps start activities from.
     */
    public SmsAdapter(ArrayList<MmsSms> arrayList, ListenerMmsSms listener, RecyclerView rc,
                      AnymousInterfaceClick anymousInterfaceClick, Context context) {
        this.arrayList = arrayList;
        this.listener = listener;
        this.mRecyclerview = rc;
        this.anymousInterfaceClick = anymousInterfaceClick;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Null must be tested first, since the type check below dereferences the item.
        if (arrayList.get(position) == null) {
            return view_load;
        }
        // Only type 1 maps to the left layout; any other value, for example 2, gets the right
        // layout.
        if (arrayList.get(position).type == 1) return view_left;
        else return view_right;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == view_load) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loadmore, parent, false);
            return new LoadMoreHolder(v);
        }

        View view = null;
        CreateView createView = null;
        // Any exception from CreateView, in its constructor or in getRootView, drops to the catch,
        // which inflates the same-named XML layout for that side and logs the cause under
        // viewStep.
        try {
            if (viewType == view_left) {
                createView = new CreateView(App.self(), "item_sms_left", null     );
                view = createView.getRootView();
            } else {
                createView = new CreateView(App.self(), "item_sms_right", null);
                view = createView.getRootView();
            }
        } catch (Exception e) {
            if (viewType == view_left) {
                Log.e("viewStep", "sms left///" + e.toString());
                // attachToRoot is false so RecyclerView attaches the row itself while the parent
                // still supplies layout params.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sms_left, parent, false);
            }
            else {
                Log.e("viewStep", "sms right///" + e.toString());
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sms_right, parent, false);
            }
        }
        // createView is still null when the CreateView constructor threw, and the holder then does
        // not register itself with it.
        return new SmsHolder(view, createView, anymousInterfaceClick);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Log.e("nnnnnnnnnnnnnn", position + "");

        // Load-more rows carry no data, so only SmsHolder instances are bound.
        if (holder instanceof SmsHolder) {
            if (arrayList.size() > 0) {
                ((SmsHolder) holder).setData(arrayList.get(position), listener, context);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return arrayList == null ? 0 : arrayList.size();
    }

    public void onLoaded() {
        Log.e("event", "onloaded");
        isLoad = false;
    }

    public void disableLoad() {
        isLoad = true;
    }

    /**
     * A full rebind makes setData reapply chk visibility from the selection flag and each item's
     * isCheck on every bound row.
     */
    public void notifyCheck(boolean isCheck) {
        notifyDataSetChanged();
    }

    public class SmsHolder extends RecyclerView.ViewHolder implements AnymousInterface {
        @BindView(R.id.sms_sts)
        LinearLayout sts;
        @BindView(R.id.sms_bb)
        LinearLayout bb;
        @BindView(R.id.sms_sim)
        ImageView img_sim;
        @BindView(R.id.sms_resend)
        ImageView img_resend;
        @BindView(R.id.sms_img)
        ImageView img_mms;
        @BindView(R.id.sms_body)
        public TextView text_body;
        @BindView(R.id.sms_time)
        TextView text_time;
        @BindView(R.id.sms_retrive)
        TextView text_retrive;
        @BindView(R.id.sms_chk)
        public ImageView chk;
        @BindView(R.id.sms_previewlink)
        PreviewLink previewLink;
        CreateView createView;
        AnymousInterfaceClick anymousInterfaceClick;

        @Override
        public void onClickFunction(String name) {
            // Shows the holder's current adapter position as a toast; the name argument is not
            // used.
            Toast.makeText(App.self(), getAdapterPosition() + "", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLongClickFunction(String name) {

        }

        /**
         * The holder registers itself as the AnymousInterface of createView, when there is one,
         * before ButterKnife binds the fields.
         */
        public SmsHolder(View itemView, CreateView createView, AnymousInterfaceClick anymousInterfaceClick) {
            super(itemView);
            this.createView = createView;
            this.anymousInterfaceClick = anymousInterfaceClick;
            if (this.createView != null)
                this.createView.setAnymousInterface(this);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Holders are recycled, so each call resets the views it touches for this message.
         * Listeners are also replaced so they use the listener and context passed in now, and they
         * read the position only when tapped.
         */
        public void setData(final MmsSms mmsSms, final ListenerMmsSms listener, final Context context) {


            // Type 1 is drawn as a received row; any other type is handled as outgoing and shows
            // the status strip.
            if (mmsSms.type != 1) {
                //only sent sms
                sts.setVisibility(View.VISIBLE);
                // Status 4 or 32 shows the resend icon in place of the status label.
                if (mmsSms.status == 4 || mmsSms.status == 32) {
                    text_retrive.setVisibility(View.GONE);
                    img_resend.setVisibility(View.VISIBLE);
                } else {
                    //only setstatus for out to recept
                    switch (mmsSms.status) {

                        // Each listed status code sets a fixed label and hides the resend icon.
                        case -1:
                            img_resend.setVisibility(View.GONE);
                            text_retrive.setVisibility(View.VISIBLE);
                            text_retrive.setText("Sended");
                            break;
                        case 0:
                            img_resend.setVisibility(View.GONE);
                            text_retrive.setVisibility(View.VISIBLE);
                            text_retrive.setText("Deliver");
                            break;
                        case -7:
                            img_resend.setVisibility(View.GONE);
                            text_retrive.setVisibility(View.VISIBLE);
                            text_retrive.setText("Group messages");
                            break;
                        case -6:
                            img_resend.setVisibility(View.GONE);
                            text_retrive.setVisibility(View.VISIBLE);
                            text_retrive.setText("Wait Delay...");
                            break;
                        case -5:
                            img_resend.setVisibility(View.GONE);
                            text_retrive.setVisibility(View.VISIBLE);
                            text_retrive.setText("Sending..");
                            break;
                        // Any other status hides both the label and the resend icon.
                        default:
                            img_resend.setVisibility(View.GONE);
                            text_retrive.setVisibility(View.GONE);
                            break;
                    }
                }
                if(App.self().isEnableBubble){
                    // The outgoing side passes false as the last argument to creatDrawable and the
                    // incoming side passes true, both with 10, each with its own bubble colour.
                    bb.setBackgroundDrawable(Helper.getIntance().creatDrawable(App.self().bubble_r,10,false));
                    text_body.setTextColor(App.self().textColor_r);
                }

            }else {
                if(App.self().isEnableBubble) {
                    bb.setBackgroundDrawable(Helper.getIntance().creatDrawable(App.self().bubble_l, 10, true));
                    sts.setVisibility(View.GONE);
                    text_body.setTextColor(App.self().textColor_l);
                }
            }
            text_time.setTextColor(App.self().time_color);
            // Only the first match is used. The URL runs from the start of group 1 of
            // Helper.urlPattern to the end of the whole match.
            Matcher m = Helper.urlPattern.matcher(mmsSms.body);

            if (m.find()) {
                int start = m.start(1);
                int end = m.end();
                final String url = mmsSms.body.substring(start, end);


                // URLs containing any of these three words get no preview and are treated like a
                // body with no URL.
                if (!url.contains("vinaphone") && !url.contains("viettel") && !url.contains("mobifone")) {
                    Log.e("mathcher", start + "/" + end + "/" + url);
                    // previewLink becomes visible only when the loader reports true for the URL
                    // this holder still shows.
                    previewLink.markPreview(url, new PreviewLink.OnlinkListener() {
                        @Override
                        public void onLoaded(boolean isVisible) {
                            // url is a local copy for this bind, so a result that arrives after
                            // the row was rebound to another URL fails this check and leaves the
                            // preview hidden.
                            if (isVisible && url.equals(previewLink.currentUrl)) {
                                Helper.makeTrasition(previewLink.getRootView());
                                previewLink.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    previewLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // In selection mode the tap is handed to listener.onClick with the
                            // current position; otherwise listener.onPreviewlink receives the
                            // preview view.
                            if (DetailActivity.START_CHECK_DELETE_SMS) {
                                listener.onClick(view, getAdapterPosition());
                            } else listener.onPreviewlink(previewLink);

                        }
                    });
                    previewLink.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // The long press reaches the listener only outside selection mode. It
                            // returns true either way, which consumes the event so no click
                            // follows it.
                            if (!DetailActivity.START_CHECK_DELETE_SMS)
                                listener.onLongClick(view, getAdapterPosition());
                            return true;
                        }
                    });
                } else {
                    // Clearing currentUrl makes any preview callback still pending for this
                    // recycled row fail the URL check in onLoaded.
                    previewLink.setVisibility(View.GONE);
                    previewLink.currentUrl = "";
                }
            } else {
                previewLink.setVisibility(View.GONE);
                previewLink.currentUrl = "";
            }

            text_body.setText(mmsSms.body);

            // A new movement method on each bind ties link handling to this call's listener and
            // context.
            text_body.setMovementMethod(new TextLinkUltils(new TextLinkUltils.OnTextViewClickMovementListener() {
                @Override
                public void onLinkClicked(String link, TextLinkUltils.LinkType linkType) {
                    // In selection mode a link tap acts as a tap on the whole row.
                    if (DetailActivity.START_CHECK_DELETE_SMS) {
                        listener.onClick(itemView, getAdapterPosition());
                    } else
                        switch (linkType) {
                            case WEB_URL:
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                                // NEW_TASK lets startActivity succeed when context is not an
                                // Activity.
                                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                viewIntent.setData(Uri.parse(link.contains("http") ? link : "http://" + link));
                                context.startActivity(viewIntent);
                                break;
                            case PHONE:
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                callIntent.setData(Uri.parse("tel:" + link));
                                context.startActivity(callIntent);
                                break;
                            case EMAIL_ADDRESS:
                                Log.e("Email click", link);
                                // If no app can send email, the ActivityNotFoundException is shown
                                // as a toast instead of crashing.
                                try {
                                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    emailIntent.setType("text/html");
                                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{link});
                                    emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                                            "Subject");
                                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                                    // The chooser lets the user pick which mail app receives the
                                    // prefilled address and subject.
                                    context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));

                                } catch (ActivityNotFoundException ex) {
                                    CustomToast.getIntance().make("No apps send email!");
                                }
                                break;
                        }

                }

                @Override
                public void onLongClick(String str) {
                    // A long press on the text reaches the listener whether or not selection mode
                    // is on.
                    listener.onLongClick(itemView, getAdapterPosition());
                }
            }, App.self()));
            text_time.setText(Helper.getIntance().fomatDate(mmsSms.date, 1));
            //setcolor change theme
            if(App.self().isEnableBubble) {
                Log.e("settextcolor","run");
                // The status label takes the time colour only when bubbles are enabled.
                text_retrive.setTextColor(App.self().time_color);
            }

            // Only an MMS with a data URI shows the attachment view. Images load from the URI with
            // a loading placeholder, while audio and video show fixed icons.
            if (!mmsSms.isSms && mmsSms.dataUri != null) {
                img_mms.setVisibility(View.VISIBLE);
                switch (mmsSms.typeMMs) {
                    case TYPE_IMG:
                        Glide.with(App.self()).load(mmsSms.dataUri).placeholder(R.drawable.ic_loading_2).into(img_mms);
                        break;
                    case TYPE_AUDIO:
                        Glide.with(App.self()).load(R.drawable.ic_audio).into(img_mms);
                        break;
                    case TYPE_VIDEO:
                        Glide.with(App.self()).load(R.drawable.ic_video).into(img_mms);
                        break;
                }
            } else {
                img_mms.setVisibility(View.GONE);
            }


            img_resend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder itself is passed, so the listener can reach this row's views as
                    // well as its position.
                    listener.onResend(SmsHolder.this, getAdapterPosition());
                }
            });
            // A tap on the attachment checks the row in selection mode, else opens its viewer.
            img_mms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(itemView, getAdapterPosition());
                }
            });
            // The check box shows only while selection mode is on; its image follows the item's
            // isCheck below.
            if (DetailActivity.START_CHECK_DELETE_SMS) {
                chk.setVisibility(View.VISIBLE);
            } else chk.setVisibility(View.GONE);

            if (mmsSms.isCheck)
                chk.setImageURI(Uri.parse(App.self().im_check));
            else chk.setImageURI(Uri.parse(App.self().im_uncheck));

        }


    }


}
