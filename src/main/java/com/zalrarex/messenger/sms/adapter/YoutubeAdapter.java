/*
 * Lists link previews from YoutubeModel entries, one row each, with every row reporting taps
 * through the listener with its current position. Each row's view comes from CreateView if that
 * succeeds, otherwise from the bundled item_previewlink layout. Binding loads the thumbnail with
 * Glide, sets the title and description, and hides the loading container.
 */
package com.zalrarex.messenger.sms.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.inf.OnClickListener;
import com.zalrarex.messenger.sms.model.YoutubeModel;
import com.zalrarex.messenger.sms.view.CreateView;

import java.util.ArrayList;

public class YoutubeAdapter extends RecyclerView.Adapter<YoutubeAdapter.YoutubeHolder> {
	private ArrayList<YoutubeModel> arrayList;
	private OnClickListener onClickListener;

	public YoutubeAdapter(ArrayList<YoutubeModel> arrayList,
			OnClickListener onClickListener) {
		this.arrayList = arrayList;
		this.onClickListener = onClickListener;
	}

	@Override
	public YoutubeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		// CreateView builds the row from the layout name "item_previewlink"; if it throws any
		// exception, the row is inflated from R.layout.item_previewlink instead, with the parent
		// used only for layout params.
		try {
			CreateView createView = new CreateView(parent.getContext(), "item_previewlink", null);
			view = createView.getRootView();
		} catch (Exception e) {
			Log.e("errrrrrrrrrrrrrrrrr", "item_preview" + e.toString());
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_previewlink, parent, false);
		}
		final YoutubeHolder youtubeHolder = new YoutubeHolder(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time, so it stays correct after the list changes
				// and can be -1 for a holder that is being removed.
				onClickListener.onClick(v, youtubeHolder.getAdapterPosition());
			}
		});
		return youtubeHolder;
	}

	@Override
	public void onBindViewHolder(YoutubeHolder holder, int position) {
		holder.setData(arrayList.get(position));
	}

	@Override
	public int getItemCount() {
		return arrayList.size();
	}

	public class YoutubeHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.youtube_thumb)
		ImageView im_thumb;
		@BindView(R.id.youtube_title)
		TextView title;
		@BindView(R.id.youtube_des)
		TextView desc;
		@BindView(R.id.llload)
		LinearLayout load;

		public YoutubeHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void setData(YoutubeModel model) {
			Log.e("load", model.thumb);
			Glide.with(App.self()).load(model.thumb).into(im_thumb);
			title.setText(model.title);
			desc.setText(model.dessciption);
			// The loading container is hidden as soon as data is set, since the text is already
			// shown and the thumbnail loads on its own.
			load.setVisibility(View.GONE);
		}
	}
}
