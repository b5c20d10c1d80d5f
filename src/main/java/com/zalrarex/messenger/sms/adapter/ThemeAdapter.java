/*
 * Feeds a RecyclerView with theme tiles, where a null entry in the list becomes a loading row
 * instead of a tile. Each tile is sized from the screen width, reports clicks through the listener
 * with its current position, and is filled by ThemeHolder.setData. The filter method rebuilds the
 * live list from the temp snapshot. setListTemp must therefore be given the full list before
 * filtering, or every filter result is empty.
 */
package com.zalrarex.messenger.sms.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.holder.LoadMoreHolder;
import com.zalrarex.messenger.sms.inf.OnClickListener;
import com.zalrarex.messenger.sms.model.ThemeModel;
import com.zalrarex.messenger.sms.ultils.Helper;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<ThemeModel> arrayList;
	private OnClickListener onClickListener;
	/**
	 * These are the two view type ids; getItemViewType returns view_load (1) for a null entry and
	 * view_item (0) otherwise.
	 */
	private final int view_item = 0;
	private final int view_load = 1;

	public ThemeAdapter(ArrayList<ThemeModel> arrayList,
			OnClickListener onClickListener) {
		this.arrayList = arrayList;
		this.onClickListener = onClickListener;
	}

	/**
	 * Snapshot that filter reads from; it starts empty and is replaced only by setListTemp.
	 */
	private ArrayList<ThemeModel> temp = new ArrayList<>();

	public void setListTemp(ArrayList<ThemeModel> list) {
		// ArrayList.clone is shallow: the snapshot holds the same ThemeModel objects, but clearing
		// or refilling arrayList in filter leaves it intact.
		this.temp = (ArrayList<ThemeModel>) list.clone();
		Log.e("setClone list", list.size() + "-->" + temp.size());
	}

	@Override
	public int getItemViewType(int position) {
		if (arrayList.get(position) == null)
			return view_load;
		return view_item;
	}

	/**
	 * Stays true when the two-argument constructor is used, so the status view is shown by
	 * default.
	 */
	private boolean isShowStatus = true;

	public ThemeAdapter(ArrayList<ThemeModel> arrayList,
			OnClickListener onClickListener, boolean isShowStatus) {
		this.arrayList = arrayList;
		this.onClickListener = onClickListener;
		this.isShowStatus = isShowStatus;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		if (viewType == view_item) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_theme, parent, false);
			// The tile takes one third of the screen width, and its height is 1.9 times that; on a
			// 1080 px wide screen this gives 360 px by 684 px.
			view.getLayoutParams().width = Helper.getIntance().getDisplayMetric().widthPixels / 3;
			view.getLayoutParams().height = (int) (Helper.getIntance().getDisplayMetric().widthPixels / 3 * 1.9);
			final ThemeHolder themeHolder = new ThemeHolder(view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time, so it follows later list changes; it can
					// be -1 if the holder is no longer attached to an item.
					onClickListener.onClick(v, themeHolder.getAdapterPosition());
				}
			});
			return themeHolder;
		}
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_loadmore, parent, false);
		return new LoadMoreHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Loading rows need no data, so only theme tiles are bound.
		if (holder instanceof ThemeHolder) {
			try {
				ThemeHolder hd = (ThemeHolder) holder;
				ThemeModel model = arrayList.get(position);
				hd.setData(model);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public int getItemCount() {
		return arrayList.size();
	}

	public class ThemeHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.chk)
		FrameLayout chk;
		@BindView(R.id.ic_emoji)
		public ImageView im_pre;
		@BindView(R.id.name)
		TextView name;
		View status;

		public ThemeHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			name.setMovementMethod(new ScrollingMovementMethod());
			// Looked up without binding, so a layout without this id leaves status null, which
			// setData checks.
			status = itemView.findViewById(R.id.status);
		}

		public void setData(ThemeModel model) {
			// An empty preview path loads the default drawable. A null im_pre throws here, and
			// onBindViewHolder catches it.
			if (model.im_pre.length() < 1) {
				Glide.with(App.self())
						.load(R.drawable.ic_default_white)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.ic_loading_2)
						.into(im_pre);
			} else {
				Glide.with(App.self()).load(model.im_pre).placeholder(R.drawable.ic_loading_2)
						.into(im_pre);
			}
			if (model.isCheck)
				chk.setVisibility(View.VISIBLE);
			else
				chk.setVisibility(View.GONE);

			// Only a null name hides the label; an empty string still shows an empty, visible
			// label.
			if (model.name == null) {
				name.setVisibility(View.GONE);
			} else {
				name.setVisibility(View.VISIBLE);
				name.setText(model.name);
			}
			if (status != null) {
				if (isShowStatus)
					status.setVisibility(View.VISIBLE);
				else
					status.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * This works on the adapter's list in place, so the list given to the constructor changes as
	 * well. Empty text restores the whole snapshot. Any other text keeps the models whose name
	 * contains it, ignoring case, and skips models whose name is null. For example, "blu" keeps
	 * "Blue Sky" but not "Red".
	 */
	public void filter(String text) {
		if (text.isEmpty()) {
			arrayList.clear();
			arrayList.addAll(temp);
			notifyDataSetChanged();
		} else {
			arrayList.clear();
			for (int i = 0; i < temp.size(); i++) {
				if (temp.get(i).name != null && temp.get(i).name.toLowerCase().contains(text.toLowerCase())) {
					arrayList.add(temp.get(i));
				}
			}
			notifyDataSetChanged();

		}
	}
}
