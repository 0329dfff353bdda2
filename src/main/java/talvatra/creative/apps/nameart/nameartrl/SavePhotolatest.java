/*
 * An Android screen for composing a square picture. The layers are a background (a bundled image,
 * a solid color, or a gallery photo cropped with uCrop), movable image and text stickers on a
 * StickerView, and freehand strokes on a PaintView. Tool buttons route through onClick to show one
 * panel at a time. The save and share paths first capture drawLayout into the shared bitmap field,
 * write it as a timestamped PNG under an app-named folder on external storage, and ask for
 * permissions before registering the file with the media store. State crosses screens through
 * static Share fields: onResume consumes pending stickers, Share.textSticker is the text sticker
 * the font and color tools act on, and Share.set_somtthing must be true before saving is allowed.
 */
package talvatra.creative.apps.nameart.nameartrl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import talvatra.creative.apps.nameart.R;
import talvatra.creative.apps.nameart.activity.MCA_Share_Image;
import talvatra.creative.apps.nameart.adapter.BackgroundAdapter;
import talvatra.creative.apps.nameart.dialogs.HSVColorPickerDialog;
import talvatra.creative.apps.nameart.drawing.Brush;
import talvatra.creative.apps.nameart.drawing.Brushes;
import talvatra.creative.apps.nameart.drawing.PaintView;
import talvatra.creative.apps.nameart.model.Image;
import talvatra.creative.apps.nameart.utils.Globle;
import talvatra.creative.apps.nameart.utils.OnClickLIstner;
import talvatra.creative.apps.nameart.utils.Share;
import talvatra.creative.apps.nameart.widget.OpacityPopupWindow;
import talvatra.creative.apps.nameart.widget.PhotoShort;
import talvatra.creative.apps.nameart.widget.PhotoShortTextview;
import talvatra.creative.apps.nameart.widget.PopupSeekBar;
import talvatra.creative.apps.nameart.widget.SizePopupWindow;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Extends the permission-helper activity so askCompactPermissions can report its outcome through a
 * PermissionResult callback. The activity is also the click listener for its own tool layouts,
 * dispatching on view id in onClick.
 */
public class SavePhotolatest extends ActivityManagePermission implements View.OnClickListener {

    private static final int PROGRESS_DIALOG = 0;
    /**
     * Request code for the gallery chooser started by displayGallery. onActivityResult matches it
     * and hands the picked image to the crop screen.
     */
    static private int SELECT_FILE = 1;
    public static int tag;
    RelativeLayout photoLayoutTop, photoLayoutBottom;
    LinearLayout lnrFontList, editTextLayout, lnrFontStyle;
    LinearLayout textLayout, brushLayout, shareLayout, removeLayout, stickerLayout, fontLayout, fontStyleLayout, galleryLayout, paletteLayout, drawLayout, fontListLayout;
    PaintView paintView;
    StickerView stickerView;
    RecyclerView stickerBarList;
    HorizontalScrollView stickerBarScroll;
    /**
     * The remove tool drops the last entry of this list when it is not empty.
     */
    ArrayList<View> viewStack = new ArrayList<>();
    private ProgressDialog dialog;
    boolean textMode = true;
    HashMap<Integer, ImageView> imageViewsById = new HashMap<>();
    private static final int REQUEST_BRUSH_SELECT = 3;
    String pickerSource = "";
    private Rect bounds = new Rect();
    String pendingText = "";
    public String stylename = "ITALIC";
    /**
     * onResume stores the most recently added text sticker here.
     */
    TextSticker lastTextSticker = null;
    int saveState = 0;
    /**
     * Shared capture buffer. getBitmapFromView and CaptureImage overwrite it, and
     * saveImageToExternalStorage compresses whatever it holds at that moment.
     */
    Bitmap bitmap;
    /**
     * The five bottom-bar icons bound by ButterKnife. setSelectedView resets and highlights them,
     * so it may only run after ButterKnife.bind in onCreate.
     */
    @BindView(R.id.iv_text)
    ImageView ivText;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.iv_frames)
    ImageView ivFrames;
    @BindView(R.id.iv_color)
    ImageView ivColor;
    @BindView(R.id.iv_brush)
    ImageView ivBrush;
    private ConnectivityManager cm;
    private static int REQUEST_CAMERA;
    /**
     * Created in initAdmobInterstitial and reloaded each time a shown ad is closed.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Log tag.
     */
    private static final String TAG = "SavePhotolatest";

    /**
     * Static handle to the most recently written PNG. saveImageToExternalStorage sets it, and
     * galleryAddPic, shareImages and sendToWhatsApp read it afterwards, so they depend on a
     * successful save having run first.
     */
    public static File image_file;

    /**
     * Folder appended to the external storage root. onCreate replaces this default with the app
     * name wrapped in slashes.
     */
    public static String APP_PATH_SD_CARD = "/Name Art/";
    /**
     * Static copy of the absolute path of the last saved image, set alongside image_file.
     */
    public static String url;

    /**
     * bgImage carries an image background and bgImageAlt a solid color. Every background change in
     * this class makes one of them visible and the other GONE, so only one background shows at a
     * time.
     */
    ImageView bgImage, colorButton, bgImageAlt, stickerTextImage;

    TextView addTextButton;

    /**
     * Order matters: getBitmapFromView fills the bitmap field that saveImageToExternalStorage
     * compresses, so capture must come before save. A failed save stops here. The share screen is
     * started and this screen finished before the interstitial is shown, and the ad appears only
     * if one has already loaded.
     */
    public void savenow() {

        getBitmapFromView(drawLayout);
        if (!saveImageToExternalStorage()) {
            return;
        }

        startActivity(new Intent(getApplicationContext(), MCA_Share_Image.class));
        Toast.makeText(getApplicationContext(), "Image saved Successfully", Toast.LENGTH_SHORT).show();
        Share.first_time = true;

        finish();
        showAdmobIntrestitial();

    }

    /**
     * Wires the whole screen. It binds views, sizes the layers as a square, fills the font,
     * background and color strips, and registers sticker callbacks that track the selected text
     * sticker. It then applies the default brush to the paint layer and both seek bars. The brush
     * setup depends on paintView and the seek bars being looked up first.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_photo_latest);
        // Binding must happen before anything touches the ivText, ivImage, ivFrames, ivColor or
        // ivBrush fields.
        ButterKnife.bind(this);


        // If the app name resource were "Demo", the folder would become "/Demo/".
        // saveImageToExternalStorage then creates it under the external storage root.
        APP_PATH_SD_CARD = "/" + getString(R.string.app_name) + "/";


        // The ad is requested as soon as the screen opens, so it has time to load before savenow
        // tries to show it. An ad that is not loaded yet is simply skipped.
        initAdmobInterstitial(this);
        loadAdmobInterstitial();


        stickerTextImage = findViewById(R.id.img_stickertext);
        photoLayoutTop = findViewById(R.id.photosortr123);
        photoLayoutBottom = findViewById(R.id.photosortr1234);
        paintView = findViewById(R.id.paint_view);
        drawLayout = findViewById(R.id.lnr_draw);
        addTextButton = findViewById(R.id.txt_addnewtext);
        addTextButton.setOnClickListener(this);
        textLayout = findViewById(R.id.lay_text);
        paletteLayout = findViewById(R.id.paletteLayout);
        removeLayout = findViewById(R.id.lay_remove);
        brushLayout = findViewById(R.id.lay_brush);
        shareLayout = findViewById(R.id.lay_share);
        stickerLayout = findViewById(R.id.lay_sticker);
        stickerBarList = findViewById(R.id.lay_stiker_bar);
        fontListLayout = findViewById(R.id.lnr_font_list);
        fontLayout = findViewById(R.id.lay_font);
        lnrFontStyle = findViewById(R.id.lnr_font_style);
        fontStyleLayout = findViewById(R.id.lay_font_style);
        galleryLayout = findViewById(R.id.lay_gallery);
        editTextLayout = findViewById(R.id.lnr_edit_text);
        lnrFontList = findViewById(R.id.lnr_fontlist);
        colorButton = findViewById(R.id.img_color);
        colorButton.setOnClickListener(this);

        stickerBarScroll = findViewById(R.id.hsv_stickerbar);


        textLayout.setOnClickListener(this);
        removeLayout.setOnClickListener(this);
        brushLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        stickerLayout.setOnClickListener(this);
        fontLayout.setOnClickListener(this);
        fontStyleLayout.setOnClickListener(this);
        photoLayoutTop.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        // The top photo layer starts visible, and the text and sticker tools show it again if it
        // was ever hidden.
        photoLayoutTop.setVisibility(View.VISIBLE);
        mFirstBrushButton = findViewById(R.id.firstBrushButton);
        // mCurrentBrushId is still 0 here, so the first entry returned by Brushes is the default
        // brush. Its default color later seeds mDrawingColor through setColor.
        Brush defaultBrush = Brushes.get(getApplicationContext())[mCurrentBrushId];

        stickerView = findViewById(R.id.sticker_view);
        // Left unlocked so stickers can be dragged. The save menu and saveImageToExternalStorage
        // lock it again.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The screen width in pixels becomes the side length of every drawing layer.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // square canvas: full width, height equal to the screen width
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, displayMetrics.widthPixels);
        // The sticker layer, paint layer and both background views all get the same params, so the
        // four layers overlap exactly.
        stickerView.setLayoutParams(layoutParams);
        paintView.setLayoutParams(layoutParams);

        bgImage = findViewById(R.id.img_bg);
        bgImage.setLayoutParams(layoutParams);

        bgImageAlt = findViewById(R.id.img_bg1);
        bgImageAlt.setLayoutParams(layoutParams);

        // The sticker layer goes on top so touches reach stickers first. The brush tool raises
        // paintView instead so strokes can be drawn.
        stickerView.bringToFront();
        // applying the font styles to the saved fontFiles

        setfont();

        stickerBarList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Horizontal strip of bundled backgrounds taken from Globle.getBackgroundArray.
        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(this, Globle.getBackgroundArray());
        stickerBarList.setAdapter(backgroundAdapter);

        backgroundAdapter.setOnClickLIstner(new OnClickLIstner() {
            @Override
            public void onClick(View v, Image bg) {

                // Glide loads the drawable resource into the image layer, center-cropped to the
                // square view, with no cross-fade animation.
                Glide.with(SavePhotolatest.this)
                        .load(bg.getDrawableId())
                        .centerCrop()
                        .dontAnimate()
                        .into(bgImage);
                bgImage.setVisibility(View.VISIBLE);
                bgImageAlt.setVisibility(View.GONE);

            }
        });


        // Adds one tappable swatch for each entry in colorIds to lnrFontStyle.
        populateColorRows();

        // Every callback that reports a touched sticker first clears Share.textSticker and then
        // sets it only if the sticker is a TextSticker. Touching an image sticker therefore drops
        // the text selection, and the font and color tools then ask the user to select text first.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Share.textSticker = null;
                if (sticker instanceof TextSticker) {
                    Share.textSticker = (TextSticker) sticker;
                }

                Log.d(TAG, "onStickerClicked");

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");

                // Only deleting a text sticker clears the selection. Deleting an image sticker
                // leaves any current text selection in place.
                if (sticker instanceof TextSticker) {
                    Share.textSticker = null;
                }
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");
                Share.textSticker = null;
                if (sticker instanceof TextSticker) {
                    Share.textSticker = (TextSticker) sticker;
                }


            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");
                Share.textSticker = null;
                if (sticker instanceof TextSticker) {
                    Share.textSticker = (TextSticker) sticker;
                }
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
                Share.textSticker = null;
                if (sticker instanceof TextSticker) {
                    Share.textSticker = (TextSticker) sticker;


                }
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
                Share.textSticker = null;
                if (sticker instanceof TextSticker) {
                    Share.textSticker = (TextSticker) sticker;
                }
            }
        });
        paintView.setDrawingCacheEnabled(true);
        paintView.setBrush(defaultBrush);
        // setColor is used rather than paintView alone so mDrawingColor matches the brush, and the
        // HSV picker opens on the current color.
        setColor(defaultBrush.defaultColor);
        mSizeSeekBar = findViewById(R.id.sizePopupSeekbar);
        // The size is applied only when the finger lifts, not on each step of a drag. Progress is
        // divided by 100, so progress 40 gives a scaled size of 0.4.
        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                setScaledSize(seekBar.getProgress() / 100.0f);
            }
        });
        mOpacitySeekBar = findViewById(R.id.opacityPopupSeekbar);
        // Opacity is applied live, but only for user drags (z is true). setOpacity calls
        // setProgress itself, and that programmatic change reports z as false, so it does not loop
        // back in here.
        mOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                if (z) {
                    setOpacity(i / 100.0f);
                }
            }
        });
        // Popup windows show the value while dragging. The size popup converts the percentage into
        // the real brush size through MySizePopupWindow.
        mSizeSeekBar.setValuePopupWindow(new MySizePopupWindow(this));
        mOpacitySeekBar.setValuePopupWindow(new OpacityPopupWindow(this));
        // The size bar is seeded from paintView's current scaled size. Opacity starts at 0.5,
        // which puts the bar at 50.
        setScaledSize(paintView.getDrawingScaledSize());
        setOpacity(0.5f);
        findViewById(R.id.rl_brushColorPicker).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The picker opens on mDrawingColor, and a null selection leaves the color
                // unchanged.
                HSVColorPickerDialog hsvColorPickerDialog = new HSVColorPickerDialog(SavePhotolatest.this, mDrawingColor, new HSVColorPickerDialog.OnColorSelectedListener() {
                    public void colorSelected(Integer num) {
                        if (num != null) {
                            setColor(num);
                        }
                    }
                });
                hsvColorPickerDialog.setTitle(getResources().getString(R.string.dialog_color_title));
                hsvColorPickerDialog.show();
            }
        });
        // Opens the brush chooser with the current brush id. onActivityResult applies the chosen
        // id under REQUEST_BRUSH_SELECT.
        findViewById(R.id.firstBrushButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(SavePhotolatest.this, BrushSelectActivity.class);
                intent.putExtra("brushId", mCurrentBrushId);
                intent.putExtra("brushType", 0);
                startActivityForResult(intent, REQUEST_BRUSH_SELECT);
            }
        });


    }

    private ImageView mFirstBrushButton;
    /**
     * Index into the array returned by Brushes.get, and kept in step by setBrush.
     */
    private int mCurrentBrushId = 0;

    private PopupSeekBar mSizeSeekBar;
    private PopupSeekBar mOpacitySeekBar;
    /**
     * Overwritten in onCreate by the default brush's color, then updated by every setColor call.
     */
    private int mDrawingColor = -12285748;

    /**
     * Keeps the seek bar and paint view in agreement. f is a 0 to 1 fraction, and the cast
     * truncates, so 0.456 becomes progress 45 while the paint view gets the exact 0.456.
     */
    private void setScaledSize(float f) {
        this.mSizeSeekBar.setProgress((int) (f * 100.0f));
        this.paintView.setDrawingScaledSize(f);
    }

    /**
     * Same mapping as setScaledSize: 0.5 sets progress 50 and a drawing alpha of 0.5.
     */
    private void setOpacity(float f) {
        this.mOpacitySeekBar.setProgress((int) (100.0f * f));
        this.paintView.setDrawingAlpha(f);
    }

    private void setColor(int i) {
        this.paintView.setDrawingColor(i);
        this.mDrawingColor = i;
    }

    /**
     * Ids outside the brush array, or a missing paintView, are ignored. A valid id also swaps the
     * button icon and resets the color to that brush's default, which replaces any color picked
     * earlier.
     */
    private void setBrush(int i) {
        Brush[] brushes = Brushes.get(getApplicationContext());
        if (i >= 0 && i < brushes.length && this.paintView != null) {
            this.paintView.setBrush(brushes[i]);
            this.mFirstBrushButton.setImageResource(brushes[i].iconId);
            setColor(brushes[i].defaultColor);
            this.mCurrentBrushId = i;
        }
    }


    //Set Background Color List
    int[] colorIds = new int[]{R.color.c1, R.color.c2, R.color.c3, R.color.c4, R.color.c5, R.color.c6
            , R.color.c7, R.color.c8, R.color.c9, R.color.c10, R.color.c11, R.color.c12, R.color.c13, R.color.c14, R.color.c15
            , R.color.c16, R.color.c17, R.color.c18, R.color.c19, R.color.c20};

    // Set Font Name
    String[] fontFiles = new String[]{"a19.ttf", "a20.otf", "a21.otf", "a22.ttf"
            , "a23.ttf", "a24.ttf", "a25.ttf", "a26.ttf"
            , "a27.otf", "a28.ttf", "a29.ttf", "a1.ttf", "a87.ttf", "a90.TTF", "a92.otf", "a93.otf", "a94.ttf", "a95.OTF", "a96.TTF", "a97.ttf", "a98.TTF", "a100.otf", "a101.ttf", "a2.TTF", "a4.ttf", "a5.ttf", "a6.ttf", "a7.otf", "a8.ttf", "a9.ttf", "a10.TTF", "a11.ttf", "a12.ttf", "a13.ttf", "a14.otf", "a102.otf", "a103.otf", "a104.ttf", "a105.ttf", "a106.ttf", "a107.ttf", "a108.ttf", "a109.otf", "a15.ttf", "a16.TTF", "a17.ttf", "a18.ttf", "a110.ttf", "a111.ttf", "a112.ttf", "a113.ttf", "a114.ttf", "a115.TTF", "a116.ttf", "a30.TTF", "a31.otf", "a32.ttf", "a33.otf", "a34.otf", "a35.otf", "a36.ttf", "a37.ttf", "a38.ttf", "a39.TTF", "a40.ttf", "a41.ttf", "a43.ttf", "a44.ttf", "a45.otf", "a46.ttf", "a47.ttf", "a48.ttf", "a49.ttf", "a50.ttf", "a51.ttf", "a52.ttf", "a53.ttf", "a54.ttf", "a55.ttf", "a56.ttf", "a57.otf", "a58.ttf", "a59.ttf", "a60.ttf", "a61.otf", "a62.TTF", "a63.ttf", "a64.ttf", "a65.ttf", "a66.ttf", "a67.ttf", "a68.ttf", "a69.ttf", "a70.ttf", "a71.otf", "a72.ttf", "a73.ttf", "a74.ttf", "a75.otf", "a76.TTF", "a77.TTF", "a78.otf", "a79.ttf", "a80.ttf", "a81.TTF", "a82.ttf", "a83.ttf", "a84.ttf", "a85.otf", "a86.ttf"};
    int selectedIndex = 0;

    /**
     * Old rows are removed first, so calling this again rebuilds the list rather than doubling it.
     * Entry i becomes a row labelled "Name i+1".
     */
    public void setfont() {
        lnrFontList.removeAllViews();
        for (int i = 0; i < fontFiles.length; i++) {
            addFontRow(fontFiles[i], i);
        }
    }

    /**
     * The dialog opens on textColor. OK stores the new color and, if a text sticker is selected,
     * recolors it and passes it back to the sticker view through replace so the change is drawn.
     * Cancel changes nothing.
     */
    protected void showTextColorDialog() {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                textColor = color;
                if (Share.textSticker != null) {
                    Share.textSticker.setTextColor(textColor);
                    stickerView.replace(Share.textSticker);
                }
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // cancel was selected by the user
            }
        });

        dialog.show();
    }

    /**
     * Uses the same textColor field as the text picker for both its start color and its result. A
     * background color picked here therefore also becomes the starting color of the next text
     * color dialog. OK switches to the solid-color layer.
     */
    protected void showBackgroundColorDialog() {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                textColor = color;
                bgImage.setVisibility(View.GONE);
                bgImageAlt.setVisibility(View.VISIBLE);
                bgImageAlt.setBackgroundColor(color);

            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // cancel was selected by the user
            }
        });

        dialog.show();
    }

    /**
     * Builds one preview row: index 0 is labelled "Name 1" and drawn in its own font. If loading
     * the typeface throws, the error is printed and the row is still added, but without the
     * typeface and without a click listener, since both are set after the failing call.
     */
    void addFontRow(final String asset, int index) {
        View view = getLayoutInflater().inflate(R.layout.text_raw_item, null);

        try {
            TextView textView = view.findViewById(R.id.txtFont);
            textView.setText("Name " + (index + 1));
            textView.setTypeface(Typeface.createFromAsset(getAssets(), asset));


            view.setOnClickListener(new View.OnClickListener() {
                                        @SuppressLint("WrongConstant")
                                        @Override
                                        public void onClick(View v) {
                                            // Tapping a font needs a selected text sticker.
                                            // Otherwise only a toast appears, and the typeface is
                                            // reloaded from assets on each tap.
                                            if (Share.textSticker == null) {
                                                Toast.makeText(getApplication(), "Please select text first", Toast.LENGTH_LONG).show();

                                            } else {
                                                Share.textSticker.setTypeface(Typeface.createFromAsset(getAssets(), asset));
                                                stickerView.replace(Share.textSticker);
                                            }
                                        }

                                    }

            );

        } catch (
                NullPointerException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        }
        lnrFontList.addView(view);
    }

    String[] fontStyles = new String[]{"ITALIC", "BOLD"
            , "BOLD_ITALIC", "NORMAL"};


    HashMap<Integer, String> fontStyleNames = new HashMap<>();
    int styleIndex = 0;

    String[] hexColors = new String[]{"#19d2b2", "#93ca76", "#abcf53", "#c8dc69", "#e0ebaf"
            , "#1d50a3", "#1673ff", "#27caff", "#84a2d4", "#a0d8ef", "#a7eee6", "#c1e4e8", "#ebf7f7", "#986ef2", "#bc54ef", "#cd77fe", "#a37bb8", "#a69abe", "#cba6bf", "#d0c0d7",
            "#e5e6fa", "#6f4b3d", "#b38c6f", "#928179", "#a68f87", "#b3adac", "#d3ccc6", "#000000", "#9da1a4", "#c1c6ca", "#e5e5e7", "#ffffff",};
    /**
     * Starting color for both color dialogs, and updated by either one.
     */
    int textColor = Color.BLACK;

    String[] brightHexColors = new String[]{"#b90000", "#a52141", "#ff0000", "#e80030", "#e85464", "#fe4f88",
            "#e95295", "#eb6fa5", "#eb6d71",
            "#ee827d", "#e597b1", "#f2a0a2", "#f8beba", "#f7d5d3",
            "#feeff2", "#e0aa12", "#f7b500", "#ffd900", "#ffeb01", "#f7511a", "#eb5606", "#ed6801", "#ef7800",
            "#fc9314", "#f6ac94", "#f6b978", "#fcd675", "#f9e58c",
            "#f2f2b0", "#006e55", "#00a381", "#00a597", } ;


    /**
     * Passes a 1-based position along with each color resource, so the first swatch gets 1.
     */
    void populateColorRows() {
        for (int i = 0; i < colorIds.length; i++) {
            addColorRow(colorIds[i], i + 1);
        }
    }


    /**
     * Every click first scrolls the sticker strip back to its start, then the view id picks the
     * tool. Each tool case sets the visibility of the editing panels itself, so adding a tool
     * means deciding the state of every panel.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {

        stickerBarScroll.smoothScrollTo(0, 0);
        switch (v.getId()) {

            case R.id.img_color:

                // The color tool works only on a selected text sticker.
                if (Share.textSticker != null) {
                    showTextColorDialog();
                } else {
                    Toast.makeText(getApplication(), "Please select text first", Toast.LENGTH_SHORT).show();

                }
                break;
            // Tapping the photo layer turns off the editing state of its photo children through
            // disableall.
            case R.id.photosortr123:
                disableall();
                break;
            case R.id.photosortr1234:
                disableall();
                break;
            // Text tool: highlights icon 1, shows the text entry panel and hides the others.
            case R.id.lay_text:
                setSelectedView(1);

                stickerView.bringToFront();
                disableall();
                if (photoLayoutTop.getVisibility() == View.GONE) {
                    photoLayoutTop.setVisibility(View.VISIBLE);
                }
                textMode = true;
                stickerBarList.setVisibility(View.GONE);
                fontListLayout.setVisibility(View.GONE);
                lnrFontStyle.setVisibility(View.GONE);
                paletteLayout.setVisibility(View.GONE);
                stickerBarScroll.setVisibility(View.VISIBLE);
                editTextLayout.setVisibility(View.VISIBLE);
                break;


            // Remove tool: drops the newest entry of viewStack and does nothing when it is empty.
            case R.id.lay_remove:
                disableall();
                if (!viewStack.isEmpty()) {
                    viewStack.remove(viewStack.size() - 1);
                }

                break;
            // Brush tool: puts the paint layer on top so strokes get touches, and shows only the
            // palette panel.
            case R.id.lay_brush:
                setSelectedView(5);

                paintView.bringToFront();

                editTextLayout.setVisibility(View.GONE);
                stickerBarScroll.setVisibility(View.GONE);
                stickerBarList.setVisibility(View.GONE);
                fontListLayout.setVisibility(View.GONE);
                lnrFontStyle.setVisibility(View.GONE);
                paletteLayout.setVisibility(View.VISIBLE);

                disableall();
                break;
            // Shows the background strip, the font list and the color swatch row together, with
            // stickers on top, and hides the text and palette panels.
            case R.id.lay_share:

                stickerView.bringToFront();
                editTextLayout.setVisibility(View.GONE);
                stickerBarScroll.setVisibility(View.GONE);
                stickerBarList.setVisibility(View.VISIBLE);
                fontListLayout.setVisibility(View.VISIBLE);

                lnrFontStyle.setVisibility(View.VISIBLE);
                paletteLayout.setVisibility(View.GONE);


                disableall();
                break;
            // Sticker tool: highlights icon 3, shows the sticker strip and re-shows the top photo
            // layer if it is hidden.
            case R.id.lay_sticker:
                setSelectedView(3);

                stickerView.bringToFront();
                editTextLayout.setVisibility(View.GONE);
                fontListLayout.setVisibility(View.GONE);

                lnrFontStyle.setVisibility(View.GONE);
                stickerBarScroll.setVisibility(View.VISIBLE);
                stickerBarList.setVisibility(View.VISIBLE);
                fontListLayout.setVisibility(View.GONE);


                paletteLayout.setVisibility(View.GONE);


                disableall();
                if (photoLayoutTop.getVisibility() == View.GONE) {
                    photoLayoutTop.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.lay_font:

                break;
            // Highlights icon 4, hides the other panels and opens the background color dialog.
            case R.id.lay_font_style:
                setSelectedView(4);

                disableall();
                stickerView.bringToFront();
                editTextLayout.setVisibility(View.GONE);
                fontListLayout.setVisibility(View.GONE);

                stickerBarList.setVisibility(View.GONE);
                fontListLayout.setVisibility(View.GONE);
                paletteLayout.setVisibility(View.GONE);

                showBackgroundColorDialog();

                break;
            // The gallery opens at once only when read permission is already granted. Otherwise a
            // request is made with code 123, and onRequestPermissionsResult opens the gallery
            // after both grants.
            case R.id.lay_gallery:
                setSelectedView(2);

                editTextLayout.setVisibility(View.GONE);
                if (checkAndRequestPermissions(123)) {
                    displayGallery();
                }

                break;
            // Opens the text entry screen. A text sticker left in Share is added when this screen
            // resumes.
            case R.id.txt_addnewtext:
                startActivity(new Intent(getApplicationContext(), AddTextv.class));
                break;
            default:
                break;
        }
    }

    /**
     * Clears all five icons back to their plain images, then highlights one: 1 text, 2 image, 3
     * frames, 4 color, 5 brush. Any other value leaves all five plain.
     */
    private void setSelectedView(int i) {
        ivText.setBackgroundDrawable(null);
        ivImage.setBackgroundDrawable(null);
        ivFrames.setBackgroundDrawable(null);
        ivColor.setBackgroundDrawable(null);
        ivBrush.setBackgroundDrawable(null);

        ivText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text));
        ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_image));
        ivFrames.setImageDrawable(getResources().getDrawable(R.drawable.ic_masking));
        ivColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_draw));
        ivBrush.setImageDrawable(getResources().getDrawable(R.drawable.paintbrush));

        switch (i) {
            case 1:
                ivText.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnback));
                ivText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_selected));
                break;
            case 2:
                ivImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnback));
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_image_selected));
                break;
            case 3:
                ivFrames.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnback));
                ivFrames.setImageDrawable(getResources().getDrawable(R.drawable.ic_masking_selected));
                break;
            case 4:
                ivColor.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnback));
                ivColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_draw_selected));

                break;
            case 5:
                ivBrush.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnback));
                ivBrush.setImageDrawable(getResources().getDrawable(R.drawable.paintbrush_selected));
                break;
        }
    }

    /**
     * Offers a chooser for any image type, and the pick comes back to onActivityResult under
     * SELECT_FILE.
     */
    private void displayGallery() {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Walks the direct children of both photo layers and calls disableAll on each PhotoShort or
     * PhotoShortTextview. Children of other types are left alone.
     */
    public void disableall() {
        for (int i = 0; i < photoLayoutTop.getChildCount(); i++) {
            if (photoLayoutTop.getChildAt(i) instanceof PhotoShort) {
                ((PhotoShort) photoLayoutTop.getChildAt(i)).disableAll();
            }
            if (photoLayoutTop.getChildAt(i) instanceof PhotoShortTextview) {
                ((PhotoShortTextview) photoLayoutTop.getChildAt(i)).disableAll();
            }
        }
        for (int i = 0; i < photoLayoutBottom.getChildCount(); i++) {
            if (photoLayoutBottom.getChildAt(i) instanceof PhotoShort) {
                ((PhotoShort) photoLayoutBottom.getChildAt(i)).disableAll();
            }
            if (photoLayoutBottom.getChildAt(i) instanceof PhotoShortTextview) {
                ((PhotoShortTextview) photoLayoutBottom.getChildAt(i)).disableAll();
            }
        }
    }

    /**
     * Builds drawLayout's drawing cache, copies it through createBitmap into the shared bitmap
     * field, then destroys the cache. The copy is taken before the cache is dropped.
     */
    public Bitmap CaptureImage() {
        drawLayout.setDrawingCacheEnabled(true);
        drawLayout.buildDrawingCache();
        bitmap = null;
        bitmap = Bitmap.createBitmap(drawLayout.getDrawingCache(true));
        drawLayout.destroyDrawingCache();
        drawLayout.setWillNotCacheDrawing(false);
        return bitmap;
    }

    /**
     * Paints the view into a new ARGB_8888 bitmap of the view's size: its background drawable
     * first, then the view and its children. The view must already be laid out, because
     * createBitmap throws IllegalArgumentException for a width or height of zero.
     */
    public Bitmap getBitmapFromView(View view) {
        bitmap = Bitmap.createBitmap(view
                .getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.TRANSPARENT);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the shared bitmap to a file named IMG_ followed by an eight-digit date, an
     * underscore, a six-digit time and .png. It returns true only after the stream is closed and
     * the media-store permission request has started. Any exception from the nested block shows
     * "Image not saved" and returns false.
     */
    public boolean saveImageToExternalStorage() {
        try {
            //Create Path to save Image
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + APP_PATH_SD_CARD ; //Creates app specific folder
            try {
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // Stickers are locked before writing, and nothing in this method unlocks them
                // again.
                stickerView.setLocked(true);
                image_file = new File(path, "IMG_" + timeStamp + ".png");
                // Two saves within the same second produce the same name, and the second write
                // replaces the first file.
                image_file.createNewFile();
                url = image_file.getAbsolutePath();
                Log.e(TAG, image_file.getAbsolutePath());

                OutputStream fOut = new FileOutputStream(image_file);
                try {
                    // PNG is lossless, so the platform ignores the quality value of 100.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                } finally {
                    fOut.close();
                }
                // Registering with the media store waits on a permission request. If it is denied,
                // the file stays on disk but galleryAddPic never runs.
                getGallaryPermissionPermission(true);
                return true;

            } catch (Exception e) {
                Log.e("saveToExternalStorage()", e.getMessage());
                Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            Log.e("saveToExternalStorage()", e.getMessage());
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * With save true, a grant registers image_file with the media store. With save false, a grant
     * records the picker source and opens the gallery. A denial or a permanent denial does nothing
     * in either case.
     */
    public void getGallaryPermissionPermission(final boolean save){
        askCompactPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResult() {
            @Override
            public void permissionGranted() {
                if(save)
                    galleryAddPic();
                else {
                    pickerSource = "Choose from Library";
                    displayGallery();
                }
            }

            @Override
            public void permissionDenied() {
            }

            @Override
            public void permissionForeverDenied() {
            }
        });
    }

    /**
     * Must run after image_file is set. The scan broadcast and the MediaStore row let gallery apps
     * list the new file. Only the system may send MEDIA_MOUNTED from Android 4.4 on, and from
     * Android 10 on the MediaStore refuses a row that names its file path.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(image_file);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, contentUri));
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, image_file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    public void shareImages() {
        getBitmapFromView(drawLayout);
        if (!saveImageToExternalStorage()) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + image_file));
        // The text extra carries a store link built from this app's package name.
        share.putExtra(Intent.EXTRA_TEXT, "Share via: \nhttp://play.google.com/store/apps/details?id=" + getPackageName());
        try {
            startActivity(Intent.createChooser(share, "Share photo"));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to share the image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks only read storage. When it is missing, both read and write are requested, so the
     * result carries two entries. The method returns true only when read is already granted, and
     * the caller then proceeds straight away.
     */
    private boolean checkAndRequestPermissions(int PERMISSION_REQUEST_CODE) {
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(SavePhotolatest.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // Returns false right after asking, and the caller's action resumes in
            // onRequestPermissionsResult under the given code.
            ActivityCompat.requestPermissions(SavePhotolatest.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }


    /**
     * Adds one swatch showing the color resource. Tapping it switches to the solid-color layer in
     * that color. If setup throws, the error is printed and the swatch is still added.
     */
    void addColorRow(final int colorId, int count) {
        View view = getLayoutInflater().inflate(R.layout.row_image, null);

        try {
            View v = view.findViewById(R.id.img_show);
            v.setBackgroundColor(getResources().getColor(colorId));

            view.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    bgImage.setVisibility(View.GONE);
                    bgImageAlt.setVisibility(View.VISIBLE);
                    bgImageAlt.setBackgroundColor(getResources().getColor(colorId));
                }
            });


        } catch (Exception e) {
            e.printStackTrace();

        }
        lnrFontStyle.addView(view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_image, menu);
        return true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            saveState = 0;
            stickerView.setLocked(true);

            // Nothing is saved until some edit has set Share.set_somtthing.
            if (!Share.set_somtthing) {
                Toast.makeText(getApplicationContext(), "Sorry!, You are not doing anything.", Toast.LENGTH_SHORT).show();
            } else {
                savenow();
            }

        } else if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_clear) {
            // Confirming resets the background to the white color layer, removes all stickers and
            // strokes, and clears the Share flags. Save then refuses until a new edit sets
            // set_somtthing again. The dialog can't be dismissed without choosing.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Clear");
            builder.setMessage("Are you sure you want to clear?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @SuppressLint("WrongConstant")
                public void onClick(final DialogInterface dialog, final int id) {
                    bgImage.setVisibility(View.GONE);
                    bgImageAlt.setVisibility(View.VISIBLE);
                    Share.set_somtthing=false;
                    Share.chk_sticker=false;
                    Share.chk_textSticker=false;
                    bgImageAlt.setBackgroundColor(Color.WHITE);
                    stickerView.removeAllStickers();
                    paintView.clear();

                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            });
            builder.create().show();
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Codes 0 and 1 save, code 2 checks the network and then sends, and 123 opens the gallery.
     * Codes 0, 1 and 123 read grantResults[1] once the first entry is granted, so they rely on two
     * permissions having been requested together, as checkAndRequestPermissions does.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 0:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    savenow();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    savenow();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // Sending requires an active network that reports itself both available and
                // connected.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                        && cm.getActiveNetworkInfo().isConnected()) {

                    final ProgressDialog progressDialog = new ProgressDialog(SavePhotolatest.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                    // The loading dialog stays up for 1500 milliseconds before it closes and the
                    // send starts.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            sendToWhatsApp();
                        }
                    }, 1500);
                } else {
                    Toast.makeText(getApplicationContext(), "Data-Connection unavailable..!", Toast.LENGTH_SHORT).show();
                }

                break;
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        displayGallery();
                    }
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                // A gallery pick goes straight to the crop screen. Every crop writes to the same
                // croppedImage.png in the cache directory, replacing the last one.
                Uri sourceUri = data.getData();
                File myDir = new File(getCacheDir(), "croppedImage.png");
                Uri destinationUri = Uri.fromFile(myDir);
                UCrop.of(sourceUri, destinationUri).withOptions(getUcropOptions()).start(this);

            } else if (requestCode == REQUEST_CAMERA) {
                // The REQUEST_CAMERA result crops too, but only when it returns a data URI.
                // Otherwise the user is asked to try again.
                if (data.getData() == null) {
                    Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();

                } else {
                    Uri sourceUri = data.getData();
                    File myDir = new File(getCacheDir(), "croppedImage.png");
                    Uri destinationUri = Uri.fromFile(myDir);
                    UCrop.of(sourceUri, destinationUri).withOptions(getUcropOptions()).start(this);
                }

            } else if (requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);

                // show the cropped image as the background
                if (resultUri != null && resultUri.getScheme().equals("file")) {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                        bgImage.setVisibility(View.VISIBLE);
                        bgImageAlt.setVisibility(View.GONE);
                        bgImage.setImageBitmap(bitmap);
                        // A loaded photo counts as an edit, so the save menu will now go ahead.
                        Share.set_somtthing=true;
                    } catch (Throwable tr) {
                        Log.e("ERROS - uCrop", resultUri.toString(), tr);
                    }
                }
            } else if (requestCode == REQUEST_BRUSH_SELECT) {
                // A missing brushId extra falls back to brush 0.
                setBrush(data.getIntExtra("brushId", 0));
            }
        }
    }

    /**
     * Crop settings: output as PNG, the screen tinted with the app colors, and a starting 1:1
     * ratio that matches the square canvas. Free-style cropping is also enabled.
     */
    public UCrop.Options getUcropOptions() {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(90);

        options.setActiveWidgetColor(getResources().getColor(R.color.colorPrimaryDark));
        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        options.setCropFrameColor(getResources().getColor(R.color.colorAccent));
        options.setFreeStyleCropEnabled(true);
        options.withAspectRatio(1, 1);

        return options;
    }

    /**
     * Picks up stickers left in Share. Each flag is cleared before its sticker is added, so a
     * later resume does not add it again, and either kind marks the picture as edited. A new text
     * sticker also stays in Share.textSticker, so it becomes the target of the font and color
     * tools.
     */
    @Override
    protected void onResume() {
        super.onResume();


        if (Share.chk_sticker && Share.sticker != null) {
            Share.chk_sticker = false;
            Share.set_somtthing = true;
            stickerView.addSticker(Share.sticker);

        }
        if (Share.chk_textSticker && Share.textSticker != null) {
            Share.chk_textSticker = false;
            Share.set_somtthing = true;
            lastTextSticker = Share.textSticker;
            stickerView.addSticker(Share.textSticker);

        }
    }

    /**
     * Captures and saves like shareImages, then offers the PNG file to one named external package
     * through ACTION_ATTACH_DATA, using request code 200.
     */
    void sendToWhatsApp(){
        getBitmapFromView(drawLayout);
        if (!saveImageToExternalStorage()) {
            return;
        }
        Uri uri = Uri.fromFile(image_file);

        Intent whatsappIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        whatsappIntent.setDataAndType(uri, "image/png");
        whatsappIntent.putExtra("mimeType", "image/png");
        whatsappIntent.setPackage("com.whatsapp");
        startActivityForResult(whatsappIntent, 200);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Asks before leaving. Yes clears every Share flag and the pending sticker fields, so the next
     * session starts with nothing pending and saving blocked, then finishes. No just dismisses the
     * dialog.
     */
    @Override
    public void onBackPressed() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

        builder.setTitle("Exit App");
        builder.setMessage("Are you sure?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, int id) {
                dialog.cancel();
                Share.first_time=true;
                Share.chk_sticker = false;
                Share.chk_textSticker = false;
                Share.first_time = true;
                Share.set_somtthing = false;
                Share.sticker=null;
                Share.textSticker=null;
                finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });

        builder.create().show();
    }

    /**
     * The ad unit id comes from a string resource. Closing a shown ad starts loading the next one,
     * so a later save can show it. The other callbacks only call the superclass.
     */
    private void initAdmobInterstitial(Context context) {
        mInterstitialAd = new InterstitialAd(context);

        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interad));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }


    /**
     * Starts an asynchronous load; showAdmobIntrestitial checks isLoaded later.
     */
    private void loadAdmobInterstitial() {
        if (mInterstitialAd != null) {

            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows the ad only if it has finished loading. Otherwise it returns at once without waiting.
     */
    private void showAdmobIntrestitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Turns the popup's percentage into the current brush's real size, so progress 40 shows
     * getSizeFromScaledSize(0.4). It reads paintView's brush each time, so the value follows brush
     * changes.
     */
    private class MySizePopupWindow extends SizePopupWindow {
        MySizePopupWindow(Context context) {
            super(context);
        }

        @Override
        public float convertValue(float f) {
            return SavePhotolatest.this.paintView.getBrush().getSizeFromScaledSize(f / 100.0f);
        }
    }

    /**
     * doInBackground casts its parameters to String[] for runInBackground, and onPostExecute casts
     * the result to String for showResult. It must therefore be executed with String arguments.
     */
    public class AsyncTaskNextActivity extends AsyncTask {

        @Override
        protected void onPreExecute() {
            Toast.makeText(SavePhotolatest.this, "Image Saving..", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return runInBackground((String[]) objects);
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Object o) {
            showResult((String) o);
        }

        @SuppressLint("WrongConstant")
        protected void showResult(String result) {
        }

        protected String runInBackground(String... args) {
            return null;
        }
    }


}
