/*
 * Shows one category of ItemEmoji in a five-column grid, chosen by a "tag" string passed through
 * the fragment arguments. bindViews sets up the grid and reads the tag, so it must run before
 * bindListener. bindListener then fills arrayList from the matching SessectionData list and
 * attaches a new EmojiAdapter. A tap records the item in SessectionData, reloads the list on the
 * "time" tab, and posts a SendEvent on the default EventBus.
 */
package com.zalrarex.messenger.sms.ui.compound.emoji;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.EmojiAdapter;
import com.zalrarex.messenger.sms.data.SessectionData;
import com.zalrarex.messenger.sms.inf.OnClickListener;
import com.zalrarex.messenger.sms.model.ItemEmoji;
import com.zalrarex.messenger.sms.model.SendEvent;
import com.zalrarex.messenger.sms.ui.base.BaseFuncFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class EmojiFragment extends BaseFuncFragment implements OnClickListener {

    ArrayList<ItemEmoji> arrayList = new ArrayList<>();
    EmojiAdapter emojiAdapter;
    /**
     * Stays "char" when no arguments are set, which leads bindListener to its default branch and
     * getChar.
     */
    String tag = "char";
    /**
     * The tag is stored in the arguments bundle rather than a field, so it survives the fragment
     * being recreated.
     */
    public static EmojiFragment newIntance(String tag) {

        EmojiFragment fragment = new EmojiFragment();

        Bundle bundle = new Bundle();
        bundle.putString("tag",tag);
        fragment.setArguments(bundle);

        return fragment;
    }

    @BindView(R.id.rEmoji)
    RecyclerView rEmoji;
    @BindView(R.id.fr_empty)
    FrameLayout fr_empty;
    /**
     * fr_empty is shown when the list is empty and hidden as soon as it has at least one item.
     */
    private void checkEmpty(){
        if (arrayList.size() == 0){
            fr_empty.setVisibility(View.VISIBLE);
        }else {
            fr_empty.setVisibility(View.GONE);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_emoji;
    }

    @Override
    protected void init() {

    }
    @Override
    protected void bindViews(View view) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),5);
        rEmoji.setLayoutManager(gridLayoutManager);
        Log.e("mmmmmmmmmmm emoji",rEmoji+"");

            // bindListener switches on tag, so it needs this read to have happened first, or it
            // falls back to "char".
            if (getArguments() != null) {
                tag = getArguments().getString("tag","char");
            }
    }
    @Override
    protected String getLayoutString() {
        return "fragment_emoji";
    }

    @Override
    protected void bindListener() {
        // Clearing first keeps a repeated bindListener call from appending a second copy of the
        // items.
        arrayList.clear();
        // Any tag other than "emoji", "gifs" or "time", "char" included, takes the default branch.
        switch (tag){
            case "emoji":
                arrayList.addAll(SessectionData.getIntance().getListEmoji());
                break;
            case "gifs":
                arrayList.addAll(SessectionData.getIntance().getListGifs());
                break;
            case "time":
                arrayList.addAll(SessectionData.getIntance().getListTime());
                break;
            default:
                arrayList.addAll(SessectionData.getIntance().getChar());
                break;
        }
        checkEmpty();
        Log.e("aaaaaaaaaaaaaaaaa",tag+"----"+arrayList.size());

        // Passing this as the listener routes item taps to onClick with the tapped position.
        emojiAdapter = new EmojiAdapter(arrayList,this, R.layout.item_emoji);
        rEmoji.setAdapter(emojiAdapter);
    }

    /**
     * Always reloads the time list, whatever the tag; onClick calls it only when the tag is
     * "time".
     */
    public void onUpdate(){
        arrayList.clear();
            arrayList.addAll(SessectionData.getIntance().getListTime());

            if (emojiAdapter != null){
                emojiAdapter.notifyDataSetChanged();
            }
        checkEmpty();
    }
    @Override
    public void onClick(View view, int position) {
        // position indexes arrayList, so the item is read before onUpdate can refill the list.
        ItemEmoji itemEmoji = arrayList.get(position);

        SessectionData.getIntance().addEmoji(itemEmoji);

        // On the "time" tab the list is reloaded after addEmoji, so any change addEmoji makes to
        // that list shows at once.
        switch (tag){
            case "time":
                onUpdate();
                break;
        }

        // The event carries the item read before any reload, so it is the one tapped even if
        // onUpdate changed the list.
        EventBus.getDefault().post(new SendEvent<ItemEmoji>(SendEvent.TypeData.DATA_EMOJI,itemEmoji));
    }

    @Override
    public void onLongClick(View view, int position) {

    }

}
