/*
 * Supplies the conversation list. Each non-null Thread becomes a swipeable row: its main part
 * shows the thread, and its left-edge drawer offers actions. A null entry becomes a spinner row.
 * Taps and long taps on a row go to the LoadmoreListener, and drawer actions go to
 * anymousInterface. The delete and read actions change the list at once and then update storage on
 * a background thread. The shared field current tracks the open row so that opening another row
 * closes it, and notifyCheck walks the visible holders to show or hide their check marks.
 */
package com.zalrarex.messenger.sms.adapter;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.holder.LoadMoreHolder;
import com.zalrarex.messenger.sms.inf.AnymousInterface;
import com.zalrarex.messenger.sms.inf.AnymousInterfaceClick;
import com.zalrarex.messenger.sms.inf.LoadmoreListener;
import com.zalrarex.messenger.sms.model.DataThread;
import com.zalrarex.messenger.sms.model.Thread;
import com.zalrarex.messenger.sms.ultils.MmsSmsUltils;
import com.zalrarex.messenger.sms.view.CreateStyle;
import com.zalrarex.messenger.sms.view.thread.ActionItem;
import com.zalrarex.messenger.sms.view.thread.MainItem;
import com.zalrarex.messenger.sms.view.thread.ThreadHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public ArrayList<Thread> arrayList;
  private LoadmoreListener listener;
  private final int view_type_item = 0;
  private final int view_type_load = 1;
  private CreateStyle createStyle;
  public int lastItem, totalItem, threshold = 5;
  private RecyclerView mRecycleView;
  private boolean isLoad = false;
  /**
   * A single helper instance is shared by every row and handed to MainItem.setData on each bind.
   */
  public ThreadHelper threadHelper = new ThreadHelper();

  public ThreadAdapter(ArrayList<Thread> arrayList, LoadmoreListener listener, RecyclerView view,
      AnymousInterfaceClick anymousInterfaceClick) {
    this.arrayList = arrayList;
    this.listener = listener;
    this.mRecycleView = view;
    this.anymousInterface = anymousInterfaceClick;
  }

  @Override public int getItemViewType(int position) {
    // A null entry is the loading row, usually placed at the end while more threads load.
    if (arrayList.get(position) == null) return view_type_load;
    return view_type_item;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == view_type_load) {
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loadmore, parent, false);
      return new LoadMoreHolder(v);
    }
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thread, parent, false);
    return new ThreadHolder(v);
  }

  /**
   * The swipe container of the row that is currently open, or null; the holders set and clear it
   * from their swipe callbacks.
   */
  public SwipeLayout current = null;

  @Override public long getItemId(int position) {
    return super.getItemId(position);
  }

  @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof LoadMoreHolder) {
      final LoadMoreHolder hd = (LoadMoreHolder) holder;
      hd.prLoad.setIndeterminate(true);
    } else if (holder instanceof ThreadHolder) {

      ThreadHolder thd = (ThreadHolder) holder;
      thd.setData(arrayList.get(holder.getAdapterPosition()));
      // The listeners are set again on every bind and read the holder's position only when the
      // user clicks, so they stay correct after rows are inserted or removed.
      thd.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          listener.onClick(v, holder.getAdapterPosition());
        }
      });

      thd.swipeLayout.getSurfaceView().setOnLongClickListener(new View.OnLongClickListener() {
        @Override public boolean onLongClick(View v) {
          listener.onLongClick(v, holder.getAdapterPosition());
          // Returning true consumes the long press, so the view does not also report a normal
          // click.
          return true;
        }
      });
    }
  }

  @Override public int getItemCount() {
    // A null list counts as empty instead of throwing.
    return arrayList == null ? 0 : arrayList.size();
  }

  public AnymousInterfaceClick anymousInterface;

  public class ThreadHolder extends RecyclerView.ViewHolder
      implements SwipeLayout.SwipeListener, AnymousInterface, ActionItem.OnClikAction {
    @BindView(R.id.actionItem) ActionItem actionItem;
    @BindView(R.id.mainItem) public MainItem mainItem;
    @BindView(R.id.thread_sw) public SwipeLayout swipeLayout;
    public View root;

    public ThreadHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);

      this.root = itemView;
      //set show mode.
      swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
      // actionItem is registered as the drawer revealed by dragging from the left edge.
      swipeLayout.addDrag(SwipeLayout.DragEdge.Left, actionItem);
      swipeLayout.addSwipeListener(this);
      // The holder is passed as both kinds of listener, so drawer clicks end up in
      // onClickFunction, onLongClickFunction and onClikck below.
      actionItem.setLister(this, this);
      mainItem.setListener(this);
    }

    public void setData(Thread thread) {
      mainItem.setData(threadHelper, thread);
    }

    @Override public void onStartOpen(SwipeLayout layout) {
      // Closing the previously open row before this one opens keeps at most one row open at a
      // time.
      if (current != null) {
        current.close();
        current = null;
      }
    }

    @Override public void onOpen(SwipeLayout layout) {
      current = layout;
    }

    @Override public void onStartClose(SwipeLayout layout) {

    }

    @Override public void onClose(SwipeLayout layout) {

    }

    @Override public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

    }

    @Override public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

    }

    @Override public void onClickFunction(String action) {
      anymousInterface.onClickAnymous(action, getAdapterPosition());
    }

    @Override public void onLongClickFunction(String action) {
      anymousInterface.onLongClickAnymous(action, getAdapterPosition());
    }

    @Override public void onClikck(View v) {
      // The Thread is read before the list changes, so the background tasks below still hold it
      // after its row is removed.
      final Thread thread = arrayList.get(getAdapterPosition());
      switch (v.getId()) {
        case R.id.thread_del:
          // The position is captured before removal, because afterwards getAdapterPosition no
          // longer points at this entry; the background event reports this old position.
          final int position = getAdapterPosition();
          arrayList.remove(position);
          notifyItemRemoved(position);
          //remove db
          new java.lang.Thread(new Runnable() {
            @Override public void run() {
              MmsSmsUltils.getIntance().markDeleteThread(thread.id);
              // The event is posted from the background thread after the storage call returns.
              EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.SWIPE_DEL, position));
            }
          }).start();

          break;
        case R.id.thread_read:
          // The local flag changes first so the row redraws as read at once. The storage update
          // runs afterwards on its own thread and passes true unless isMMs equals 1.
          thread.read = 1;
          notifyItemChanged(getAdapterPosition());
          new java.lang.Thread(new Runnable() {
            @Override public void run() {
              MmsSmsUltils.getIntance().markRead(thread.id, thread.isMMs != 1);
            }
          }).start();
          break;
      }
    }
  }
  public void notifyCheck(boolean isCheck){
    if (current != null)
      current.close();
    // This assumes the RecyclerView uses a LinearLayoutManager, and only on-screen rows are
    // touched. When the list is empty, both positions are -1, the loop runs once for -1, and the
    // instanceof check skips it because no holder exists there.
    int firstPosition = (((LinearLayoutManager) mRecycleView.getLayoutManager()).findFirstVisibleItemPosition());
    int lastPosition = (((LinearLayoutManager) mRecycleView.getLayoutManager()).findLastVisibleItemPosition());
    Log.e("notifi: ", isCheck + "---->" + firstPosition + "---->" + lastPosition);
    for (int i = firstPosition; i <= lastPosition; i++) {
      // the loading row at the end is no conversation
      if (!(mRecycleView.findViewHolderForAdapterPosition(i) instanceof ThreadHolder)) continue;
      final ThreadHolder holder = (ThreadHolder) mRecycleView.findViewHolderForAdapterPosition(i);
      if (isCheck)
        holder.mainItem.chk.setVisibility(View.VISIBLE);
      else {
        holder.mainItem.chk.setVisibility(View.GONE);
        // Unchecking also resets the mark to the app's unchecked image, so a row shown again later
        // does not keep a checked look.
        holder.mainItem.chk.setImageURI(Uri.parse(App.self().im_uncheck));
      }
    }
  }



}
