/*
 * Shows saved message templates in a list whose last row is always the "Add more..." entry.
 * Tapping a template posts its text on the EventBus, and tapping the last row opens a dialog that
 * adds a new template at the top. Adding or deleting writes the list back through ShareUltils on a
 * new thread, leaving out the last row. bindViews sets the layout manager, and bindListener loads
 * the data and attaches the adapter, so both depend on rTem being bound.
 */
package com.zalrarex.messenger.sms.ui.compound.feature;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.adapter.TemplatesAdapter;
import com.zalrarex.messenger.sms.inf.TemplatesListener;
import com.zalrarex.messenger.sms.model.SendEvent;
import com.zalrarex.messenger.sms.ui.base.BaseFuncFragment;
import com.zalrarex.messenger.sms.ultils.ShareUltils;
import com.zalrarex.messenger.sms.view.CreateStyle;
import com.zalrarex.messenger.sms.view.CreateView;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class TemplatesFragment extends BaseFuncFragment implements TemplatesListener {

    @BindView(R.id.rTemplates)
    RecyclerView rTem;

    TemplatesAdapter templatesAdapter;
    /**
     * Saved templates followed by the "Add more..." row. New entries go in at index 0 so that row
     * stays last, and onClick and saveList rely on that.
     */
    ArrayList<String> listTem = new ArrayList<>();

    /**
     * Returns a new fragment on every call, not a shared one.
     */
    public static TemplatesFragment getIntace() {
        return new TemplatesFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_templates;
    }

    @Override
    protected String getLayoutString() {
        return "fragment_templates";
    }

    @Override
    protected void init() {

    }

    @Override
    protected void bindListener() {
        getData();
        templatesAdapter = new TemplatesAdapter(listTem, this);
        rTem.setAdapter(templatesAdapter);
    }

    private void getData() {
        listTem.clear();
        String[] templates = ShareUltils.getIntance().getListTemplates();
        // A null or empty array leaves only the add row in the list.
        if (templates != null && templates.length > 0) {
            Collections.addAll(listTem, templates);
        }
        listTem.add("Add more...");
    }

    @Override
    protected void bindViews(View view) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rTem.setLayoutManager(linearLayoutManager);

        Log.e("mmmmmmmmm temp",""+rTem);
    }

    /**
     * Joins every entry except the last row, with "/" after each one, e.g. ["Hi","Ok","Add
     * more..."] becomes "Hi/Ok/". listTem is read here; a new thread saves the text.
     */
    private void saveList() {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < listTem.size() - 1; i++) {
            builder.append(listTem.get(i) + "/");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ShareUltils.getIntance().putListTemplates(builder.toString());

            }
        }).start();
    }

    @Override
    public void onClick(View view, int position) {
        // The last position is the add row. Any other position sends that template's text with
        // type DATA_TEMPLATES.
        if (position == listTem.size() - 1) {
            showDialogAddTemplates();
        } else {
            String s = listTem.get(position);
            EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_TEMPLATES, s));
        }
    }

    @Override
    public void onDel(View view, int position) {
        // Removes the row from the list and the adapter together, then saves what remains.
        listTem.remove(position);
        templatesAdapter.notifyItemRemoved(position);
        saveList();
    }

    /**
     * Builds the dialog from CreateView when that succeeds and from the layout resource otherwise.
     * Either way the content must supply the temp_container, temp_edt, ok, cancel and temp_err ids
     * looked up below.
     */
    private void showDialogAddTemplates() {
        Dialog dialog = new Dialog(getContext(), R.style.dialog_full_width);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            CreateView createView = new CreateView(getContext(), "dialog_add_templates", null);
            View root = createView.getRootView();
            dialog.setContentView(root);
            Log.e("view",""+root);
        } catch (Exception e) {
            Log.e("errrrrrrrrrrrrrrrrr","dialog_add_tem"+e.toString());
            dialog.setContentView(R.layout.dialog_add_templates);
        }

        LinearLayout layout = dialog.findViewById(R.id.temp_container);
        EditText editText = dialog.findViewById(R.id.temp_edt);
        TextView ok = dialog.findViewById(R.id.ok);
        TextView cancel = dialog.findViewById(R.id.cancel);
        // The text color first follows the ok button; the styling block below replaces it on both
        // of its paths.
        editText.setTextColor(ok.getTextColors());
        TextView tem_err = dialog.findViewById(R.id.temp_err);

        try {
            CreateStyle createStyle = new CreateStyle("dialog");
            Drawable edt_draw = createStyle.creatShapeDrawable("edittext");
            Drawable background_draw = createStyle.creatShapeDrawable("container");
            Log.e("draw", background_draw + "/");
            layout.setBackgroundDrawable(background_draw);
            editText.setBackgroundDrawable(edt_draw);
            editText.setTextColor(Color.parseColor(createStyle.jRoot.getString("textColor")));
        } catch (Exception e) {
            editText.setBackgroundResource(R.drawable.edt);
            layout.setBackgroundResource(R.drawable.dialog_bg);
            editText.setTextColor(Color.parseColor("#000000"));
        }

        editText.setText("");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input shows the error row and keeps the dialog open.
                // Otherwise the trimmed text goes first in the list, the list scrolls to it and is
                // saved, and the dialog closes.
                String s = editText.getText().toString().trim();
                if (s.isEmpty()) {
                    tem_err.setVisibility(View.VISIBLE);
                } else {
                    tem_err.setVisibility(View.GONE);
                    listTem.add(0, s);
                    templatesAdapter.notifyDataSetChanged();
                    rTem.scrollToPosition(0);
                    saveList();
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    @Override
    public void onLongClick(View view, int position) {

    }

}
