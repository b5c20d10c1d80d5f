/*
 * Hosts a drawing canvas with seven preset color swatches, a custom color wheel and buttons to
 * clear or send the drawing. bindViews finds the canvas, swatches and buttons, and must run before
 * init, which fills the color list, marks the selected swatch and hooks the canvas touch
 * callbacks. A touch on the canvas swaps the large paint button for the send and clear buttons,
 * and clearing swaps them back. Sending hands the canvas points and image id to
 * SendHandWritingListener. An image path returned through onActivityResult is passed on as a file
 * Uri.
 */
package com.zalrarex.messenger.sms.ui.compound.feature;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.ui.base.BaseFuncFragment;
import com.zalrarex.messenger.sms.view.handWriting.MyHandWritingCanvas;
import com.zalrarex.messenger.sms.view.handWriting.PointPaint;

import java.io.File;
import java.util.ArrayList;

public class MyHandWritingFragment extends BaseFuncFragment implements View.OnClickListener {
    /**
     * im_paint_sent_none may be missing from the layout, so every use of it checks for null. The
     * other views are used without a check.
     */
    public ImageView imSentTabMedia, imBigPaint, imClearPaint, imChoose, im_paint_sent_none;
    public MyHandWritingCanvas handWritingCanvas;
    /**
     * Swatch view ids, in the same order as the colors added by updateArrColor. Index i here, in
     * imageColor and in arrColorDefault names the same swatch, so all three need at least seven
     * entries.
     */
    private int[] idRadioButton = new int[]{R.id.rb_red, R.id.rb_blue, R.id.rb_orange, R.id.rb_green, R.id.rb_yellow, R.id.rb_pink, R.id.rb_white};
    /**
     * Index of the selected swatch into idRadioButton, imageColor and arrColorDefault.
     * updateArrColor resets it to 0.
     */
    private int choose;
    /**
     * Hex color strings read by index. updateArrColor appends seven entries on each call without
     * clearing, so indexes 0 to 6 always read the first seven added.
     */
    private ArrayList<String> arrColorDefault = new ArrayList<>();
    private ImageView[] imageColor = new ImageView[7];
    public static final int KEY_BIG_PAINT = 1;
    public long threadId;
    public SendHandWritingListener sendHandWritingListener;
    public OnHandStart onHandStart;

    public MyHandWritingFragment() {
    }

    /**
     * Stores both listeners on the new instance. Either may be null, because each use checks
     * before calling.
     */
    public static MyHandWritingFragment newInstance(SendHandWritingListener sendHandWritingListener, OnHandStart onHandStart) {

        MyHandWritingFragment fragment = new MyHandWritingFragment();
        fragment.sendHandWritingListener = sendHandWritingListener;
        fragment.onHandStart = onHandStart;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hand_writing;
    }

    @Override
    protected String getLayoutString() {
        return "fragment_hand_writing";
    }

    @Override
    protected void init() {
        updateArrColor();
        // The selected swatch gets an outline-only drawable and the rest get filled ones. Because
        // updateArrColor has just reset choose to 0, the first swatch is the outlined one.
        for (int i = 0; i < idRadioButton.length; i++) {
            if (choose != i) {
                imageColor[i].setImageDrawable(drawableDefault(arrColorDefault.get(i)));
            } else {
                imageColor[i].setImageDrawable(drawableChoose(arrColorDefault.get(i)));
            }
        }
        // startTouch puts the buttons into the has-drawing state, which the clear branch of
        // onClick undoes.
        handWritingCanvas.startTouch = new MyHandWritingCanvas.StartTouch() {
            @Override
            public void startTouch() {
                imSentTabMedia.setVisibility(View.VISIBLE);
                imClearPaint.setVisibility(View.VISIBLE);
                imBigPaint.setVisibility(View.GONE);
                if (im_paint_sent_none != null) {
                    im_paint_sent_none.setVisibility(View.GONE);
                }

                if (onHandStart != null) {
                    onHandStart.onHanTouch();
                }
            }

            @Override
            public void stopTouch() {
                if (onHandStart != null) {
                    onHandStart.onHanStop();
                }
            }
        };
    }

    @Override
    protected void bindListener() {
        imBigPaint.setOnClickListener(this);
        imSentTabMedia.setOnClickListener(this);
        imClearPaint.setOnClickListener(this);
        imChoose.setOnClickListener(this);
    }

    @Override
    protected void bindViews(View view) {
        handWritingCanvas = view.findViewById(R.id.hand_writing_canvas);
        // Stores each swatch view by its index and sends its clicks to onClick, whose default
        // branch maps the view id back to this index.
        for (int i = 0; i < idRadioButton.length; i++) {
            imageColor[i] = view.findViewById(idRadioButton[i]);
            imageColor[i].setOnClickListener(this);
        }
        imBigPaint = view.findViewById(R.id.im_paint_top);
        imSentTabMedia = view.findViewById(R.id.im_paint_sent);
        imClearPaint = view.findViewById(R.id.im_clear_paint);

        imChoose = view.findViewById(R.id.rb_choose);
        im_paint_sent_none = view.findViewById(R.id.im_paint_sent_none);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and a non-null Intent is handled. The "data" extra
        // must hold a file path.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1) {
            String pathImage = data.getStringExtra("data");
            if (sendHandWritingListener != null) {
                sendHandWritingListener.sentImage(Uri.fromFile(new File(pathImage)));
            }
        }
        // Runs for every result, handled or not. It resets the selection to the first swatch and
        // the canvas color to that swatch's color.
        updateArrColor();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_paint_top: {
                break;
            }
            case R.id.im_paint_sent: {
                if (sendHandWritingListener != null) {
                    // Hands over the canvas's own point list and image id, together with this
                    // fragment.
                    sendHandWritingListener.sentMedia(handWritingCanvas.arrPointPaint, handWritingCanvas.idImage, this);
                }
                if (im_paint_sent_none != null) {
                    im_paint_sent_none.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.im_clear_paint: {
                // Empties the drawing, its background and its stored points. It then restores the
                // no-drawing button state that startTouch changed.
                handWritingCanvas.clearPaint();
                handWritingCanvas.setBackground(0);
                handWritingCanvas.setArrPointPaint(null);
                imClearPaint.setVisibility(View.GONE);
                imSentTabMedia.setVisibility(View.GONE);
                imBigPaint.setVisibility(View.VISIBLE);

                if (im_paint_sent_none != null) {
                    im_paint_sent_none.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.rb_choose: {
                showPickerDialogColor();
                break;
            }
            default: {
                // Any other clicked view is treated as a swatch. The current swatch is redrawn
                // unselected, and the matching index then becomes choose, gets the outline and
                // sets the canvas color. Example: clicking rb_blue sets choose to 1 and the color
                // to #5A7CFC. An id not found in idRadioButton leaves choose unchanged, with its
                // swatch drawn unselected.
                imageColor[choose].setImageDrawable(drawableDefault(arrColorDefault.get(choose)));
                for (int i = 0; i < idRadioButton.length; i++) {
                    if (v.getId() == idRadioButton[i]) {
                        choose = i;
                        imageColor[i].setImageDrawable(drawableChoose(arrColorDefault.get(i)));
                        handWritingCanvas.setColor(Color.parseColor(arrColorDefault.get(i)));
                        return;
                    }
                }
                break;
            }
        }
    }

    /**
     * Each color picked on the flower wheel goes to the canvas at once and draws the current
     * preset unselected, while choose keeps its index. Both button handlers are empty, so Cancel
     * does not restore the earlier color.
     */
    private void showPickerDialogColor() {
        ColorPickerDialogBuilder
                .with(getContext())
                .setTitle("Choose color")
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        imageColor[choose].setImageDrawable(drawableDefault(arrColorDefault.get(choose)));
                        handWritingCanvas.setColor(selectedColor);
                    }
                })
                .setPositiveButton("Choose", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Appends the preset colors, selects the first one, applies it to the canvas and redraws every
     * swatch. handWritingCanvas and imageColor must already be bound.
     */
    private void updateArrColor() {
        arrColorDefault.add("#FE4F4C");
        arrColorDefault.add("#5A7CFC");
        arrColorDefault.add("#27CF70");
        arrColorDefault.add("#FECC15");
        arrColorDefault.add("#E4E5EE");
        arrColorDefault.add("#ff00fc");
        arrColorDefault.add("#ffffff");

        choose = 0;
        handWritingCanvas.setColor(Color.parseColor(arrColorDefault.get(choose)));


        for (int i = 0; i < idRadioButton.length; i++) {
            if (choose == i) {
                imageColor[i].setImageDrawable(drawableChoose(arrColorDefault.get(i)));
            } else {
                imageColor[i].setImageDrawable(drawableDefault(arrColorDefault.get(i)));
            }
        }

    }

    /**
     * Unselected swatch: a filled rounded square of the color. Its size is the size_pick_paint
     * dimension in pixels, truncated to an int.
     */
    private GradientDrawable drawableDefault(String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(color));
        gradientDrawable.setCornerRadius(10);
        gradientDrawable.setSize((int) getResources().getDimension(R.dimen.size_pick_paint), (int) getResources().getDimension(R.dimen.size_pick_paint));
        return gradientDrawable;
    }

    /**
     * Selected swatch: same size and corners, but drawn only as a 10-pixel outline in the color
     * with no fill set.
     */
    private GradientDrawable drawableChoose(String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(10, Color.parseColor(color));
        gradientDrawable.setCornerRadius(10);
        gradientDrawable.setSize((int) getResources().getDimension(R.dimen.size_pick_paint), (int) getResources().getDimension(R.dimen.size_pick_paint));
        return gradientDrawable;
    }

    public void updateUI() {

    }

    /**
     * Receives either an image file Uri from onActivityResult or the raw canvas points from the
     * send button.
     */
    public interface SendHandWritingListener {
        public void sentImage(Uri uri);

        public void sentMedia(ArrayList<PointPaint> arrPointPaint, int idImage, MyHandWritingFragment myHandWritingFragment);
    }

    public interface OnHandStart {
        public void onHanTouch();

        public void onHanStop();
    }
}
