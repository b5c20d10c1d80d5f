/*
 * Filters the threads the inbox has already loaded (InboxActivity.serviceData.listAllThread) by a
 * typed key and shows the matches in a ThreadAdapter. Every text change calls startSearch, which
 * stores the key in keyBuilder, refills result in place and refreshes the adapter. onCreateView
 * restores the field from keyBuilder and runs the search again, so the key outlives the view. A
 * tap opens DetailActivity for the matching thread.
 */
package com.zalrarex.messenger.sms.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.ThreadAdapter;
import com.zalrarex.messenger.sms.inf.AnymousInterfaceClick;
import com.zalrarex.messenger.sms.inf.LoadmoreListener;
import com.zalrarex.messenger.sms.model.Thread;
import com.zalrarex.messenger.sms.ui.activity.DetailActivity;
import com.zalrarex.messenger.sms.ui.activity.InboxActivity;
import com.zalrarex.messenger.sms.ultils.Helper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The inbox's search panel: the conversations whose name, number or snippet holds the key.
 */
public class SearchFragment extends Fragment implements LoadmoreListener, AnymousInterfaceClick {
    public StringBuilder keyBuilder = new StringBuilder();
    /**
     * The adapter holds this same list, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<Thread> result = new ArrayList<>();
    private ThreadAdapter adapter;
    private EditText edt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        RecyclerView list = root.findViewById(R.id.rSearch);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ThreadAdapter(result, this, list, this);
        list.setAdapter(adapter);
        edt = root.findViewById(R.id.search_edt);
        // The text is set before the watcher is added, so restoring it doesn't start a search; the
        // explicit call below runs that search instead.
        edt.setText(keyBuilder.toString());
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                startSearch(s.toString());
            }
        });
        root.findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before handing control back to the inbox.
                Helper.getIntance().hideKeyboard(getActivity(), edt);
                ((InboxActivity) getActivity()).searchBack();
            }
        });
        startSearch(keyBuilder.toString());
        return root;
    }

    /**
     * Matches the key, ignoring case, against the threads the service has loaded. An empty key
     * matches nothing.
     */
    public void startSearch(String key) {
        keyBuilder.setLength(0);
        keyBuilder.append(key);
        result.clear();
        InboxActivity inbox = (InboxActivity) getActivity();
        // The key is trimmed and lowercased once, in the same locale that matches uses for the
        // fields: "  ANN " becomes "ann".
        String k = key.trim().toLowerCase(Locale.getDefault());
        // With no activity, or before serviceData exists, result stays empty but the list is still
        // refreshed.
        if (!k.isEmpty() && inbox != null && inbox.serviceData != null) {
            // The loop runs over a copy rather than over listAllThread itself.
            for (Thread thread : new ArrayList<>(inbox.serviceData.listAllThread)) {
                if (matches(thread, k)) result.add(thread);
            }
        }
        // The adapter is null when this runs before onCreateView.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * The snippet is checked first, then each recipient's address and name at the same index;
     * "ann" matches the name "Anna" or the snippet "Joanne". name is indexed by address's length,
     * which readThread makes equal.
     */
    static boolean matches(Thread thread, String key) {
        if (thread.snippet != null && thread.snippet.toLowerCase(Locale.getDefault()).contains(key)) return true;
        for (int i = 0; thread.address != null && i < thread.address.length; i++) {
            if (thread.address[i] != null && thread.address[i].toLowerCase(Locale.getDefault()).contains(key)) return true;
            if (thread.name != null && thread.name[i] != null && thread.name[i].toLowerCase(Locale.getDefault()).contains(key)) return true;
        }
        return false;
    }

    @Override
    public void onClick(View view, int position) {
        // Positions outside result are ignored.
        if (position < 0 || position >= result.size()) return;
        startActivity(DetailActivity.newActivity(getContext(), result.get(position)));
    }

    @Override
    public void onLongClick(View view, int position) {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onClickAnymous(String type, int position) {
    }

    @Override
    public void onLongClickAnymous(String type, int position) {
    }
}
