/*
 * Keeps an in-memory list of conversation threads, listAllThread, and serves it to the UI over
 * EventBus and a local binder; a changed thread is moved to the front. startGetData loads and
 * publishes the first page of 15 threads. It then reads the remaining pages in parallel, appends
 * them in page order on the main thread and posts ACTION_SEARCH_DONE. EventBus events and the
 * public update methods move a thread to the front or drop one by position. The service also
 * schedules delayed SMS sends, one Handler per message id, and clears the online theme cache two
 * minutes after saveCache.
 */
package com.zalrarex.messenger.sms.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.zalrarex.messenger.sms.data.MmsSmsData;
import com.zalrarex.messenger.sms.model.DataMmsSms;
import com.zalrarex.messenger.sms.model.DataThread;
import com.zalrarex.messenger.sms.model.ThemeModel;
import com.zalrarex.messenger.sms.model.Thread;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.ultils.MmsSmsUltils;
import com.zalrarex.messenger.sms.ultils.PermissionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceData extends Service {
    public static final String ACTION_MMS_DELIVER = "action.MMS_RECEIVED";
    public static final String ACTION_MMS_SEND = "com.z.messenging.MMS_SENT";

    public static final String OPEN_REPLY = "action.reply";
    public static final String REQUEST_DATA = "action.request.data";
    /**
     * Static, so it is shared by every instance; saveCache empties it after two minutes.
     */
    public static ArrayList<ThemeModel> arrThemeOnline = new ArrayList<>();
    public static boolean isRunning;
    /**
     * Set true only together with posting ACTION_SEARCH_DONE, once every page has been added.
     */
    public static boolean isThreadLoaded;
    public NotificationManager notificationManager;
    public ArrayList<Thread> listAllThread = new ArrayList<>();
    /**
     * Maps a delayed message id to the Handler that will send it; the entry is removed once the
     * send runs.
     */
    public HashMap<Integer, Handler> listDelay = new HashMap<>();

    /**
     * Created in onCreate, which runs on the main thread; it carries both the page merge and the
     * cache timer.
     */
    private Handler handler;
    private PermissionManager permissionManager;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The status bar is collapsed for every received action before the switch; only
            // REQUEST_DATA gets further handling.
            Helper.getIntance().colseStatusbar();
            switch (action) {
                case REQUEST_DATA:
                    sendRequest();
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The guard matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        handler = new Handler();
        permissionManager = new PermissionManager();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Three actions are registered; MMS sent and delivered broadcasts lead only to the
        // status-bar collapse.
        Helper.getIntance().regisReciver(this, receiver, new String[]{ACTION_MMS_SEND, ACTION_MMS_DELIVER, REQUEST_DATA});
        isRunning = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DataThread object) {
        switch (object.type) {
            case INCOMING_SMS:
                Thread thread = (Thread) object.data[0];
                if (thread != null) {
                    updateData(thread);
                }
                break;
            case SWIPE_DEL:
                // SWIPE_DEL carries a list position, not a thread id.
                removeThread((Integer) object.data[0]);
                break;
            case DATA_NEW:
                if (object.data != null) {
                    updateNews((Thread) object.data[0]);
                }
                break;
        }
    }

    /**
     * Removes the first entry with the same id and puts the thread at index 0; if no entry
     * matches, the list grows by one.
     */
    private void updateNews(Thread thread) {
        for (int i = 0; i < listAllThread.size(); i++) {
            if (thread.id == listAllThread.get(i).id) {
                listAllThread.remove(i);
                break;
            }
        }
        listAllThread.add(0, thread);
    }

    /**
     * The delay is minutes * 60000 ms, so 5 minutes gives 300000 ms. When it fires, the message is
     * marked through markMessDelete and sent to the single address. A DATA_SMS_DELAY event with
     * the id is posted and the map entry is dropped.
     */
    public void addDelay(final int id,final String addr, final String text, int minutes) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MmsSmsUltils.getIntance().markMessDelete(id,true);
                MmsSmsUltils.getIntance().sendSms(text, new String[]{addr}, 0, 0);
                EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.DATA_SMS_DELAY,id));
                listDelay.remove(id);
            }
        }, minutes * 1000 * 60);
        listDelay.put(id,handler);
    }

    public void delDelay(int id){
        Handler handler = listDelay.get(id);
        // Does nothing for an id with no Handler in the map.
        if(handler != null)handler.removeCallbacksAndMessages(null);
    }

    private void sendRequest() {
        // Publishes at most the first 15 threads, so 8 threads gives all 8 and 40 gives indexes 0
        // to 14. The posted list is a subList view of listAllThread, not a copy.
        if (listAllThread.size() < 15) {
            DataThread<Thread> responeThread = new DataThread(DataThread.TypeData.DATA_THREAD, listAllThread.subList(0, listAllThread.size()));
            EventBus.getDefault().post(responeThread);
        } else {
            DataThread<Thread> responeThread = new DataThread(DataThread.TypeData.DATA_THREAD, listAllThread.subList(0, 15));
            EventBus.getDefault().post(responeThread);
        }
    }

    @WorkerThread
    public void startGetData() {
        MmsSmsData.getIntance().init();
        // The list is cleared before refilling, so a repeat call reloads from scratch.
        listAllThread.clear();
        // With no threads, an empty DATA_THREAD list is posted and loading ends at once.
        if (MmsSmsData.getIntance().count == 0) {
            DataThread<Thread> responeThread = new DataThread(DataThread.TypeData.DATA_THREAD, listAllThread);
            EventBus.getDefault().post(responeThread);
            isThreadLoaded = true;
            EventBus.getDefault().post(new DataThread<Thread>(DataThread.TypeData.ACTION_SEARCH_DONE));
            return;
        }
        listAllThread.addAll(MmsSmsData.getIntance().getListThread(0, 15));
        sendRequest();

        // With fewer than 15 threads, page 0 already held them all.
        if (MmsSmsData.getIntance().count < 15) {
            isThreadLoaded = true;
            EventBus.getDefault().post(new DataThread<Thread>(DataThread.TypeData.ACTION_SEARCH_DONE));
            return;
        }
        // number of pages of 15 threads; the first page is already loaded
        final int threads = (int) Math.ceil(MmsSmsData.getIntance().count / 15.0);

        // With exactly 15 threads, ceil(15 / 15.0) is 1, so page 1 is read directly on this
        // thread.
        if (threads == 1) {
            listAllThread.addAll(MmsSmsData.getIntance().getListThread(1, 15));
            isThreadLoaded = true;
            EventBus.getDefault().post(new DataThread<Thread>(DataThread.TypeData.ACTION_SEARCH_DONE));
            return;
        } else if (threads > 1) {
            // For 40 threads, threads = ceil(40 / 15.0) = 3, so pages 1 and 2 go to the pool and
            // left starts at 2. Slot 0 of pages stays null and is never read.
            ExecutorService exec = Executors.newFixedThreadPool(threads);
            final ArrayList[] pages = new ArrayList[threads];
            // Counts the pages still to be read; the task that brings it to zero posts the merge.
            final AtomicInteger left = new AtomicInteger(threads - 1);
            for (int i = 1; i < threads; i++) {
                final int page = i;
                exec.execute(new Runnable() {
                    @Override
                    public void run() {
                        pages[page] = MmsSmsData.getIntance().getListThread(page, 15);
                        // once the last page is read, all are added in order on the main thread
                        if (left.decrementAndGet() == 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Adding by page index keeps the page order whichever worker
                                    // finished first.
                                    for (int p = 1; p < threads; p++) listAllThread.addAll(pages[p]);
                                    isThreadLoaded = true;
                                    EventBus.getDefault().post(new DataThread<Thread>(DataThread.TypeData.ACTION_SEARCH_DONE));
                                }
                            });
                        }
                    }
                });
            }
            // shutdown lets the queued tasks finish but accepts no new ones.
            exec.shutdown();
        }
    }

    /**
     * The same move-to-front as updateNews, except that a null thread is ignored.
     */
    public void updateData(Thread thread) {
        if (thread == null) return;
        int pos = -1;
        for (int i = 0; i < listAllThread.size(); i++) {
            if (thread.id == listAllThread.get(i).id) {
                pos = i;
                break;
            }
        }
        if (pos != -1) listAllThread.remove(pos);
        listAllThread.add(0, thread);
    }

    public void deleteData(int position) {
        // The position refers to the current list order; an out-of-range index makes ArrayList
        // throw.
        listAllThread.remove(position);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        startService(new Intent(this, ServiceData.class));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Clients in the same process call getService to reach this instance and its list directly.
     */
    public class Mybinder extends Binder {
        public ServiceData getService() {
            return ServiceData.this;
        }
    }

    public void saveCache() {
        // Removing every pending callback on the handler first means each call restarts the 120000
        // ms timer.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                arrThemeOnline.clear();
            }
        }, 60000 * 2);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new Mybinder();
    }

    /**
     * A pos of -1 means the position is unknown, so the thread is found by id; otherwise the entry
     * at pos is removed without an id check. Either way the thread ends at index 0.
     */
    public void updateDraft(int pos, Thread thread) {
        if (pos == -1) {
            int posnew = -1;
            for (int i = 0; i < listAllThread.size(); i++) {
                if (listAllThread.get(i).id == thread.id) {
                    posnew = i;
                    break;
                }
            }
            if (posnew != -1) {
                listAllThread.remove(posnew);
            }
            listAllThread.add(0, thread);
        } else {
            listAllThread.remove(pos);
            listAllThread.add(0, thread);
        }
    }

    public void makeReadAll() {
        // Marks everything read in storage, then sets read = 1 on every cached thread so the list
        // matches without a reload.
        MmsSmsUltils.getIntance().markReadAll();
        for (int i = 0; i < listAllThread.size(); i++) {
            listAllThread.get(i).read = 1;
        }
    }

    public void makeRead(int pos) {
        listAllThread.get(pos).read = 1;
        // The second argument is true for SMS threads and false when isMMs is 1.
        MmsSmsUltils.getIntance().markRead(listAllThread.get(pos).id, !(listAllThread.get(pos).isMMs == 1));
    }

    public void removeThread(int pos){
        listAllThread.remove(pos);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
