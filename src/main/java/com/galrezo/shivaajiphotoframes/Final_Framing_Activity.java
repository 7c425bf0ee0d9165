/*
 * Lets the user compose a framed photo and then hands a snapshot of the finished layout to
 * Final_Activity. The photo is shown in a CropImage_View inside relative_change, built from the
 * shared Ad_Global.bitmap, under a frame background that arrives in the launching intent. Stickers
 * come back from Sticker_Activity as resource ids and become StickerViews in make_emoji. Text is
 * rendered to a bitmap and loaded into cropImage_view_smaller. Replacing the photo chains three
 * steps: pick (request 1), copy to mFileTemp and crop (request 2), then decode mFileTemp and
 * rebuild the photo view.
 */
package com.galrezo.shivaajiphotoframes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.galrezo.shivaajiphotoframes.sticker.adapter.Sticker_Activity;
import com.galrezo.shivaajiphotoframes.sticker.adapter.Sticker_Adapter;
import com.galrezo.shivaajiphotoframes.sticker.adapter.utils.FileUtils;
import com.galrezo.shivaajiphotoframes.sticker.adapter.view.BubbleTextView;
import com.galrezo.shivaajiphotoframes.sticker.adapter.view.StickerView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Final_Framing_Activity extends Activity {

    ImageView final_framing_previous, btn_change_frame, btn_change_photo, btn_brightness, btn_emoji, btn_text_add, btn_remove_text, selected_frame_here, done_next;
    RelativeLayout seekbar_layout, relative_change, full_frame_view, make_emoji;
    CropImage_View cropImage_view;
    private ArrayList<View> mViews;
    /**
     * brightness_shown is a 0/1 toggle for the brightness panel; cl is the text colour shared by
     * the text dialog, colorpicker and AddText; emoji_img first holds the frame resource id and is
     * later reused for each returned sticker id.
     */
    int brightness_shown = 0, flag = 0, cl = Color.GREEN, emoji_img;
    SeekBar brightness_seekbar;
    /**
     * The sticker currently in edit mode; it is null until the first sticker is added.
     */
    private StickerView mCurrentView;
    private BubbleTextView mCurrentEditTextView;
    Sticker_Adapter sticker_adapter;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Holds the picked image and is also the file the crop step is pointed at, so requests 1 and 2
     * both depend on it being set in onCreate.
     */
    File mFileTemp;
    Animation in, out;
    EditText add_text_font;
    Bitmap bmp;
    CropImage_View_Smaller cropImage_view_smaller;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_framing_activity);

        final_framing_previous = findViewById(R.id.final_framing_previous);

        brightness_seekbar = findViewById(R.id.brightness_seekbar);

        btn_change_frame = findViewById(R.id.btn_change_frame);
        btn_change_photo = findViewById(R.id.btn_change_photo);
        btn_brightness = findViewById(R.id.btn_brightness);
        btn_emoji = findViewById(R.id.btn_emoji);

        btn_text_add = findViewById(R.id.btn_text_add);
        btn_remove_text = findViewById(R.id.btn_remove_text);

        cropImage_view_smaller = findViewById(R.id.cropimage_view);

        selected_frame_here = findViewById(R.id.selected_frame_here);
        full_frame_view = findViewById(R.id.full_frame_view);
        make_emoji = findViewById(R.id.make_emoji);

        done_next = findViewById(R.id.done_next);
        done_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentView != null) {
                    // Takes the active sticker out of edit mode before the layout is drawn into
                    // the output bitmap.
                    mCurrentView.setInEdit(false);
                }
                generateBitmap();
            }
        });

        // The frame drawable id comes from the "id" extra; with no extras the exception is caught
        // and the frame area keeps its layout background.
        try {
            emoji_img = getIntent().getExtras().getInt("id");
            Log.e("Final pos1", emoji_img + "");
            selected_frame_here.setBackgroundResource(emoji_img);
        } catch (Exception e) {
            e.printStackTrace();
        }

        brightness_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The cropImage_view field is read on every change, so the seekbar always drives
                // the photo view most recently built, including one rebuilt after a crop.
                cropImage_view.setBrightProgress(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        try {
            relative_change = findViewById(R.id.relative_change);

            seekbar_layout = findViewById(R.id.seekbar_layout);
            seekbar_layout.setVisibility(View.GONE);

            // Clearing first keeps exactly one CropImage_View in relative_change.
            relative_change.removeAllViews();
            cropImage_view = new CropImage_View(Final_Framing_Activity.this, Ad_Global.bitmap);
            relative_change.addView(cropImage_view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(getApplicationContext(), Sticker_Activity.class);
                    startActivityForResult(i, 222);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn_brightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (brightness_shown == 0) {
                        brightness_shown = 1;
                        seekbar_layout.setVisibility(View.VISIBLE);
                        btn_brightness.startAnimation(out);
                        btn_brightness.setVisibility(View.VISIBLE);
                    } else {
                        seekbar_layout.setVisibility(View.GONE);
                        brightness_shown = 0;
                        btn_brightness.startAnimation(in);
                        btn_brightness.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        btn_text_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seekbar_layout.setVisibility(View.GONE);
                addtext();
            }
        });

        // Created here, and stickers can only be added from a request-222 result, so the list
        // always exists before addStickerView runs.
        mViews = new ArrayList<>();
        btn_remove_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seekbar_layout.setVisibility(View.GONE);
                // Drops every text image at once and hides the view; choosing a font in the text
                // dialog makes it visible again.
                cropImage_view_smaller.removeImages();
                cropImage_view_smaller.setVisibility(View.GONE);
            }
        });


        btn_change_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seekbar_layout.setVisibility(View.GONE);
                select_new_frame();
            }
        });


        btn_change_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seekbar_layout.setVisibility(View.GONE);
                // The shared bitmap is cleared and is set again only when a crop result is
                // decoded.
                Ad_Global.bitmap = null;
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, 1);
            }
        });


        // The temp file goes to external storage when it is mounted and to app-private storage
        // otherwise; the choice is made once per activity instance.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        final_framing_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    /**
     * Wraps a drawable resource in a StickerView that fills make_emoji, records it in mViews and
     * makes it the active sticker.
     */
    private void addStickerView( final int res) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(res);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the sticker from both the tracking list and the layout so neither keeps
                // a stale reference.
                mViews.remove(stickerView);
                make_emoji.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                try{
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                    }
                    // mCurrentView is non-null here whenever a sticker has already been added
                    // through setCurrentEdit; the switch turns off edit mode on the old sticker
                    // before enabling the touched one.
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerView;
                    mCurrentView.setInEdit(true);
                }catch (Exception e){

                }
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mViews; for example, with list [A, B, C] and B
                // touched, position 1 is removed and B is appended, giving [A, C, B]; a sticker
                // already last returns early.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        // MATCH_PARENT lets each sticker cover the whole emoji layer.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        make_emoji.addView(stickerView, lp);

        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one item in edit mode by clearing both the previous sticker and any edited
     * text view before marking the new sticker.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is the gallery pick; the content stream is copied into mFileTemp so the crop
        // screen can work on a plain file path.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                copyStream(inputStream, fileOutputStream);
                fileOutputStream.close();
                inputStream.close();
                startCropImage(this, mFileTemp);
            } catch (ArrayIndexOutOfBoundsException e) {

            } catch (IndexOutOfBoundsException | OutOfMemoryError | NullPointerException | NumberFormatException e) {

            } catch (Exception e) {
                // Only failures outside the listed exception types reach this message; those
                // listed are dropped silently.
                Toast.makeText(Final_Framing_Activity.this, "Unable to open the picture", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            try {
                // A missing path aborts; otherwise the photo is decoded from mFileTemp itself, not
                // from the returned path.
                String path = data.getStringExtra(CropImage.IMAGE_PATH);
                if (path == null) {
                    return;
                }
                bmp = BitmapFactory.decodeFile(mFileTemp.getPath());
                Ad_Global.bitmap = bmp;

                // Rebuilding the view is how the new photo is shown; the seekbar keeps working
                // because it reads the field.
                relative_change.removeAllViews();
                cropImage_view = new CropImage_View(Final_Framing_Activity.this, Ad_Global.bitmap);
                relative_change.addView(cropImage_view);
            } catch (ArrayIndexOutOfBoundsException e) {

            } catch (IndexOutOfBoundsException | OutOfMemoryError | NullPointerException | NumberFormatException e) {

            } catch (Exception e) {

            }
        }

        // Unlike requests 1 and 2, this branch checks only that data is present, not the result
        // code; the sticker id comes from the "picture" extra.
        if (requestCode == 222 && data != null) {
            try {
                emoji_img = data.getExtras().getInt("picture");
                Log.e("emoji", "onActivityResult: " + emoji_img);
                addStickerView(emoji_img);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Needs full_frame_view to be laid out, since the bitmap is sized from its current width and
     * height; the view hierarchy (frame, photo, stickers, text) is drawn into it and the saved
     * file path is passed on as the "image" extra.
     */
    private void generateBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(full_frame_view.getWidth(), full_frame_view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        full_frame_view.draw(canvas);
        String imagePath = FileUtils.saveBitmapToLocal(bitmap, this);
        Intent intent = new Intent(Final_Framing_Activity.this, Final_Activity.class);
        intent.putExtra("image", imagePath);
        startActivity(intent);
    }

    /**
     * Copies until read returns -1, writing only the bytes actually read; a 2500-byte stream might
     * come as 1024, 1024 and 452 bytes. Neither stream is closed here, so the caller must close
     * both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while (true) {
            bytesRead = input.read(buffer);
            if (bytesRead == -1) {
                break;
            }
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Starts the crop screen on the given file with request code 2, which onActivityResult treats
     * as the crop result.
     */
    static void startCropImage(Activity activity, File mFileTemp) {
        Intent intent = new Intent(activity, CropImage.class);
        intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
        intent.putExtra(CropImage.SCALE, true);
        intent.putExtra(CropImage.ASPECT_X, 0);
        intent.putExtra(CropImage.ASPECT_Y, 0);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Shows a dialog with a text field, a colour button and a font list; picking a font both
     * renders the text and closes the dialog.
     */
    private void addtext() {
        try {
            final Dialog dia = new Dialog(Final_Framing_Activity.this, android.R.style.Theme_Translucent_NoTitleBar);
            dia.setCancelable(true);
            dia.setContentView(R.layout.type_text_dialog);

            add_text_font = dia.findViewById(R.id.add_text_font);

            ImageView btn_dialog_close = dia.findViewById(R.id.btn_dialog_close);
            ImageView btn_dialog_color = dia.findViewById(R.id.btn_dialog_color);

            // Starts the field in the last colour chosen, so the preview matches what AddText will
            // draw.
            add_text_font.setTextColor(cl);

            btn_dialog_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        colorpicker();
                    } catch (java.lang.NoSuchMethodError e) {

                    }
                }
            });
            btn_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dia.cancel();
                }
            });


            TextDialog_ListAdapter adp = new TextDialog_ListAdapter(Final_Framing_Activity.this, Ad_Global.make_fonts);
            ListView list = dia.findViewById(R.id.fonts_list);
            list.setAdapter(adp);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SuppressLint("ShowToast")
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Empty text only shows a toast; the dialog still closes and the text layer is
                    // still made visible.
                    if (add_text_font.getText().toString().equals("")) {
                        Toast.makeText(Final_Framing_Activity.this, "Add Text", Toast.LENGTH_SHORT).show();
                    } else {
                        AddText(add_text_font.getText().toString(), i);
                    }
                    if (cropImage_view_smaller.getVisibility() == View.GONE) {
                        cropImage_view_smaller.setVisibility(View.VISIBLE);
                    }
                    dia.cancel();
                }
            });


            dia.show();
        } catch (NullPointerException | ArrayIndexOutOfBoundsException | ClassCastException | ActivityNotFoundException e) {
        } catch (RuntimeException e) {
        } catch (Exception e) {
        }
    }

    /**
     * Asks for confirmation before leaving; the dialog cannot be dismissed by back or outside
     * touch, only by its two buttons.
     */
    private void select_new_frame() {
        try {
            final Dialog dia = new Dialog(Final_Framing_Activity.this, android.R.style.Theme_Translucent_NoTitleBar);
            dia.setCancelable(false);
            dia.setContentView(R.layout.select_new_frame_dialog);

            Button select_yes = dia.findViewById(R.id.select_yes);
            Button select_no = dia.findViewById(R.id.select_no);


            select_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getApplicationContext(), Select_Frame_Activity.class);
                    startActivity(i);
                    // Finishing after starting the frame chooser removes this screen from the back
                    // stack, discarding the current composition.
                    finish();
                }
            });

            select_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dia.cancel();
                }
            });
            dia.show();
        } catch (NullPointerException | ArrayIndexOutOfBoundsException | ClassCastException | ActivityNotFoundException e) {
        } catch (RuntimeException e) {
        } catch (Exception e) {
        }
    }


    /**
     * Opens a colour picker starting at cl; only OK changes anything, updating both the dialog's
     * text field and cl for later renders.
     */
    public void colorpicker() {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(Final_Framing_Activity.this, cl,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        add_text_font.setTextColor(color);
                        cl = color;
                    }
                });
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, finish is called as well to close this screen.
        super.onBackPressed();
        finish();
    }


    /**
     * Renders txt in font make_fonts[pos] at size 100 and colour cl to a bitmap that is handed to
     * cropImage_view_smaller as a drawable.
     */
    public void AddText(String txt, int pos) {
        Typeface typ = Typeface.createFromAsset(getAssets(), Ad_Global.make_fonts[pos]);
        Paint paintText = new Paint();
        paintText.setTextSize(100);
        paintText.setTypeface(typ);
        paintText.setTextAlign(Paint.Align.LEFT);
        paintText.setColor(cl);
        // Width is the measured text width rounded; the baseline is the rounded ascent height; the
        // height adds the descent plus 50 pixels of padding. For a font with width 240.3, ascent
        // -92.8 and descent 24.4, this gives w 240, baseline 93 and h 167.
        int w = (int) (paintText.measureText(txt) + 0.5f);
        float baseline = (int) (-paintText.ascent() + 0.5f);
        int h = (int) (baseline + paintText.descent() + 50f);


        Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(txt, 0, baseline, paintText);


        Drawable d = new BitmapDrawable(getResources(), image);
        cropImage_view_smaller.loadText(Final_Framing_Activity.this, d);
    }
}
