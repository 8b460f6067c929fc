/*
 * Runs the photo editing screen. It takes the bitmap and URI left in SharedImageState, shows a
 * resized copy of the bitmap in editedImage, and lets the user apply one of the EffectFilters
 * effects, pick an overlay drawable, add stickers or a text bitmap as extra views, change the
 * image alpha with a seek bar, or open an erase screen. The panels below the image are switched
 * through the single onClick handler, and each toolbar case calls hideAllPanels before it shows
 * its own panel. Saving draws the whole mainFrame, including the overlay and sticker views, into a
 * bitmap and trims its transparent border. The result is written to external storage and handed to
 * Share_Activity through SharedImageState. An interstitial ad is loaded at start and loaded again
 * after each close.
 */
package global.sunsetphotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import global.sunsetphotoeditor.R;
import global.sunsetphotoeditor.subfile.DemoStickerView;
import global.sunsetphotoeditor.subfile.HorizontalListView;
import global.sunsetphotoeditor.subfile.StickerImageView;
import global.sunsetphotoeditor.subfile.TextDemoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import unnamed.EffectFilters;
import unnamed.ImageTouchListener;
import unnamed.OverlayAdapter;
import unnamed.OverlayItem;
import unnamed.SharedImageState;
import unnamed.StickerAdapter;

/**
 * The class is its own View.OnClickListener, so one switch in onClick handles every toolbar
 * button, every effect preview button and taps on the main frame.
 */
public class Edit_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static copy of SharedImageState.sourceBitmap, taken in onCreate. createScaledBitmap draws
     * from it, and its size supplies imageWidth and imageHeight.
     */
    public static Bitmap sourceBitmap;
    public FrameLayout mainFrame;
    public ImageView editedImage;
    public ImageView overlayImage;
    /**
     * Rebuilt each time the overlay panel opens. Click positions from overlayList index into it.
     */
    public ArrayList<OverlayItem> overlayItems;
    public LinearLayout allList;
    public ImageView closeAllButton;
    public HorizontalListView overlayList;
    public HorizontalListView stickersList;
    public HorizontalScrollView effectScroll;
    public ImageView effectOriginal;
    public ImageView effect1;
    public ImageView effect2;
    public ImageView effect3;
    public ImageView effect4;
    public ImageView effect5;
    public ImageView effect6;
    public ImageView effect7;
    public ImageView effect8;
    public ImageView effect9;
    public ImageView effect10;
    public ImageView effect11;
    public ImageView effect12;
    public ImageView effect13;
    public ImageView effect14;
    public ImageView effect15;
    public ImageView effect16;
    public ImageView effect17;
    public ImageView effect18;
    public ImageView effect19;
    public ImageView effect20;
    public ImageView effect21;
    public ImageView effect22;
    /**
     * Source width in pixels, set in onCreate before createScaledBitmap, which reads it together
     * with imageHeight.
     */
    public int imageWidth;
    public SeekBar lightSeekBar;
    public int imageHeight;
    /**
     * The bitmap that updateEditedImage puts into editedImage. It is rebuilt in onCreate and again
     * when the erase screen returns.
     */
    public Bitmap processedBitmap;
    public Integer currentStickerRes;
    public StickerAdapter stickerAdapter;
    /**
     * The most recently added sticker view. Each new sticker overwrites this and currentStickerId,
     * while stickerIds keeps every id.
     */
    public StickerImageView currentSticker;
    public int currentStickerId;
    public ArrayList<Integer> stickerResIds;
    public InterstitialAd interstitialAd;
    public LinearLayout saveButton;
    public LinearLayout overlayButton;
    public LinearLayout effectButton;
    public LinearLayout textButton;
    public LinearLayout stickersButton;
    public LinearLayout eraseButton;
    public LinearLayout brightButton;
    /**
     * Ids of every sticker view added to mainFrame, read by hideStickerControls. Entries are only
     * ever added, never removed.
     */
    public ArrayList<Integer> stickerIds;
    public DemoStickerView.ControlsCallback stickerControlsCallback;

    /**
     * The fields are set here so that stickerControlsCallback exists before any StickerImageView
     * is built with it.
     */
    public Edit_Activity() {
        stickerIds = new ArrayList<>();
        stickerControlsCallback = new DemoStickerView.ControlsCallback() {
            @Override
            public void onHideControls() {
                // A hide request from any one sticker hides the controls of every sticker in the
                // frame, not only its own.
                hideStickerControls();
            }
        };
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Views are bound first. The source size must be read before createScaledBitmap runs,
        // because that method uses imageWidth and imageHeight.
        initViews();
        // If SharedImageState.sourceBitmap is null, the getWidth call below throws.
        sourceBitmap = SharedImageState.sourceBitmap;
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        init_Effect_Button();
        imageWidth = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();
        // processedBitmap holds the scaled copy from createScaledBitmap. updateEditedImage then
        // shows it in place of the URI image set in initViews.
        flipHorizontal(processedBitmap = createScaledBitmap());
        updateEditedImage();
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity explicitly and finishes this screen, so anything not yet saved
        // is dropped with it.
        startActivity(new Intent(Edit_Activity.this, MainActivity.class));
        finish();
    }

    public void loadInterstitialAd() {
        // Each call requests a new ad. The listener set in createInterstitialAd calls this again
        // after every close.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public InterstitialAd createInterstitialAd() {
        InterstitialAd ad = new InterstitialAd(this);
        ad.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading on close keeps an ad ready for the next showInterstitialAd call,
                // because an interstitial that has been shown can't be shown again.
                loadInterstitialAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return ad;
    }

    public final void showInterstitialAd() {
        // Does nothing while no ad has loaded, so the brightness button works whether or not an ad
        // is ready.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    /**
     * The captured bitmap is stored in SharedImageState before Share_Activity starts, so that
     * screen can read it. If crop_img returns null, saveBitmap's compress call throws, and the
     * failed save keeps the user on this screen.
     */
    public final void saveAndShare() {
        // The assignment inside the call stores the capture in SharedImageState even when the save
        // then fails.
        if (saveBitmap(SharedImageState.editedBitmap = captureView(mainFrame))) {
            startActivity(new Intent(Edit_Activity.this, Share_Activity.class));
            finish();
        }
    }

    public final Bitmap captureView(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out, since
        // createBitmap throws for a width or height of zero. ARGB_8888 keeps the alpha channel
        // that crop_img trims on.
        Bitmap capture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the frame together with all its child views in their current state, so the
        // sticker views and the overlay are part of the capture.
        view.draw(new Canvas(capture));
        return crop_img(capture);
    }

    public final void hideStickerControls() {
        // Each stored id is looked up inside mainFrame. A view that isn't found, or isn't a
        // StickerImageView, fails the instanceof test and is skipped.
        for (int i = 0; i < this.stickerIds.size(); i++) {
            View stickerView = this.mainFrame.findViewById(this.stickerIds.get(i));
            if (stickerView instanceof StickerImageView) {
                ((StickerImageView) stickerView).setControlItemsHidden(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the erase case and 12 from the text case in onClick.
        // resultCode is not checked, so each branch runs whatever result the started screen
        // returns.
        if (requestCode == 1) {
            // processedBitmap is rebuilt from sourceBitmap with the same two steps used in
            // onCreate.
            flipHorizontal(processedBitmap = createScaledBitmap());
            updateEditedImage();
        } else if (requestCode == 12) {
            // Adds the bitmap held in TextDemoActivity.textBitmap as a new sticker view.
            addStickerView();
        }
    }

    /**
     * Runs every time the stickers panel opens, and rebuilds the resource list and the adapter
     * each time. The position in the click handler indexes stickerResIds, so the order of that
     * list is the order shown on screen.
     */
    public final void setupStickerList() {
        initStickerResources();
        stickerAdapter = new StickerAdapter(this, stickerResIds);
        stickersList.setAdapter(stickerAdapter);
        stickersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap adds another view, and earlier stickers stay in mainFrame. addView
                // appends, so the new sticker is drawn above the ones already there.
                currentSticker = new StickerImageView(Edit_Activity.this, stickerControlsCallback);
                currentStickerRes = stickerResIds.get(position);
                currentSticker.setImageResource(currentStickerRes);
                // A random non-negative id lets hideStickerControls find this view again through
                // findViewById.
                Random random = new Random();
                currentStickerId = random.nextInt();
                // keep the view id non-negative
                if (currentStickerId < 0) {
                    currentStickerId -= currentStickerId * 2;
                }
                currentSticker.setId(currentStickerId);
                stickerIds.add(currentStickerId);
                // Tapping a sticker shows its own controls. A tap on empty frame space reaches the
                // main_frm case in onClick, which hides the controls of all stickers.
                currentSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((StickerImageView) view).setControlItemsHidden(false);
                    }
                });
                mainFrame.addView(currentSticker);
            }
        });
    }

    /**
     * Takes the same steps as a tap in the sticker list, but the image is
     * TextDemoActivity.textBitmap instead of a drawable resource.
     */
    public final void addStickerView() {
        currentSticker = new StickerImageView(this, stickerControlsCallback);
        currentSticker.setImageBitmap(TextDemoActivity.textBitmap);

        Random random = new Random();
        currentStickerId = random.nextInt();
        // keep the view id non-negative
        if (currentStickerId < 0) {
            currentStickerId -= 2 * currentStickerId;
        }
        currentSticker.setId(currentStickerId);
        stickerIds.add(currentStickerId);
        currentSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StickerImageView) view).setControlItemsHidden(false);
            }
        });
        mainFrame.addView(currentSticker);
    }

    /**
     * Binds the ef_original and ef1 to ef22 buttons to onClick, where each id applies its matching
     * EffectFilters method to editedImage.
     */
    public final void init_Effect_Button() {
        effectOriginal = findViewById(R.id.ef_original);
        effectOriginal.setOnClickListener(this);
        effect1 = findViewById(R.id.ef1);
        effect1.setOnClickListener(this);
        effect2 = findViewById(R.id.ef2);
        effect2.setOnClickListener(this);
        effect3 = findViewById(R.id.ef3);
        effect3.setOnClickListener(this);
        effect4 = findViewById(R.id.ef4);
        effect4.setOnClickListener(this);
        effect5 = findViewById(R.id.ef5);
        effect5.setOnClickListener(this);
        effect6 = findViewById(R.id.ef6);
        effect6.setOnClickListener(this);
        effect7 = findViewById(R.id.ef7);
        effect7.setOnClickListener(this);
        effect8 = findViewById(R.id.ef8);
        effect8.setOnClickListener(this);
        effect9 = findViewById(R.id.ef9);
        effect9.setOnClickListener(this);
        effect10 = findViewById(R.id.ef10);
        effect10.setOnClickListener(this);
        effect11 = findViewById(R.id.ef11);
        effect11.setOnClickListener(this);
        effect12 = findViewById(R.id.ef12);
        effect12.setOnClickListener(this);
        effect13 = findViewById(R.id.ef13);
        effect13.setOnClickListener(this);
        effect14 = findViewById(R.id.ef14);
        effect14.setOnClickListener(this);
        effect15 = findViewById(R.id.ef15);
        effect15.setOnClickListener(this);
        effect16 = findViewById(R.id.ef16);
        effect16.setOnClickListener(this);
        effect17 = findViewById(R.id.ef17);
        effect17.setOnClickListener(this);
        effect18 = findViewById(R.id.ef18);
        effect18.setOnClickListener(this);
        effect19 = findViewById(R.id.ef19);
        effect19.setOnClickListener(this);
        effect20 = findViewById(R.id.ef20);
        effect20.setOnClickListener(this);
        effect21 = findViewById(R.id.ef21);
        effect21.setOnClickListener(this);
        effect22 = findViewById(R.id.ef22);
        effect22.setOnClickListener(this);

        // preview each effect on its own button
        EffectFilters.applyOriginal(effectOriginal);
        // Each button gets the same EffectFilters call that onClick applies to editedImage when
        // that button is tapped.
        EffectFilters.applyEffect1(effect1);
        EffectFilters.applyEffect2(effect2);
        EffectFilters.applyEffect3(effect3);
        EffectFilters.applyEffect4(effect4);
        EffectFilters.applyEffect5(effect5);
        EffectFilters.applyEffect6(effect6);
        EffectFilters.applyEffect7(effect7);
        EffectFilters.applyEffect8(effect8);
        EffectFilters.applyEffect9(effect9);
        EffectFilters.applyEffect10(effect10);
        EffectFilters.applyEffect11(effect11);
        EffectFilters.applyEffect12(effect12);
        EffectFilters.applyEffect13(effect13);
        EffectFilters.applyEffect14(effect14);
        EffectFilters.applyEffect15(effect15);
        EffectFilters.applyEffect16(effect16);
        EffectFilters.applyEffect17(effect17);
        EffectFilters.applyEffect18(effect18);
        EffectFilters.applyEffect19(effect19);
        EffectFilters.applyEffect20(effect20);
        EffectFilters.applyEffect21(effect21);
        EffectFilters.applyEffect22(effect22);
    }

    public final void initViews() {
        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(Edit_Activity.this);

        overlayButton = findViewById(R.id.overlay);
        overlayButton.setOnClickListener(Edit_Activity.this);

        effectButton = findViewById(R.id.effect);
        effectButton.setOnClickListener(Edit_Activity.this);

        textButton = findViewById(R.id.text);
        textButton.setOnClickListener(Edit_Activity.this);

        stickersButton = findViewById(R.id.stickers);
        stickersButton.setOnClickListener(Edit_Activity.this);

        eraseButton = findViewById(R.id.erase);
        eraseButton.setOnClickListener(Edit_Activity.this);

        mainFrame = findViewById(R.id.main_frm);
        // A tap on the frame outside any sticker hides all sticker controls, through the main_frm
        // case in onClick.
        mainFrame.setOnClickListener(Edit_Activity.this);

        brightButton = findViewById(R.id.bright_btn);
        brightButton.setOnClickListener(Edit_Activity.this);

        lightSeekBar = findViewById(R.id.light_btn);


        editedImage = findViewById(R.id.edited_image);

        // This URI image shows only until onCreate replaces it with processedBitmap through
        // updateEditedImage.
        editedImage.setImageURI(SharedImageState.imageUri);
        editedImage.setOnTouchListener(new ImageTouchListener());
        overlayImage = findViewById(R.id.overlay_image);
        allList = findViewById(R.id.all_list);
        closeAllButton = findViewById(R.id.close_all_list);
        closeAllButton.setOnClickListener(Edit_Activity.this);

        overlayList = findViewById(R.id.overlay_list);
        stickersList = findViewById(R.id.stickers_list);

        effectScroll = findViewById(R.id.HL_Effact);
        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The int argument selects ImageView's int setAlpha, which sets the image alpha on
                // a 0 to 255 scale. For example, progress 128 draws the image at about half
                // opacity. The value is read from lightSeekBar, which is the same bar as the
                // seekBar argument.
                editedImage.setAlpha(lightSeekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Toolbar cases call hideAllPanels first, so at most one panel is visible at a time.
        // Effect taps and frame taps leave the panels as they are, so several effects can be tried
        // in a row.
        switch (view.getId()) {
            case R.id.bright_btn:
                hideAllPanels();
                lightSeekBar.setVisibility(View.VISIBLE);
                // The ad shows only when the brightness panel opens, and only if one has loaded.
                showInterstitialAd();
                break;
            case R.id.close_all_list:
                hideAllPanels();
                break;
            case R.id.effect:
                hideAllPanels();
                allList.setVisibility(View.VISIBLE);
                effectScroll.setVisibility(View.VISIBLE);
                break;
            case R.id.erase:
                hideAllPanels();
                // Request code 1 is matched in onActivityResult, which rebuilds processedBitmap.
                startActivityForResult(new Intent(this, EraseActivity.class), 1);
                break;
            case R.id.ef_original:
                EffectFilters.applyOriginal(editedImage);
                break;
            case R.id.ef1:
                EffectFilters.applyEffect1(editedImage);
                break;
            case R.id.ef2:
                EffectFilters.applyEffect2(editedImage);
                break;
            case R.id.ef3:
                EffectFilters.applyEffect3(editedImage);
                break;
            case R.id.ef4:
                EffectFilters.applyEffect4(editedImage);
                break;
            case R.id.ef5:
                EffectFilters.applyEffect5(editedImage);
                break;
            case R.id.ef6:
                EffectFilters.applyEffect6(editedImage);
                break;
            case R.id.ef7:
                EffectFilters.applyEffect7(editedImage);
                break;
            case R.id.ef8:
                EffectFilters.applyEffect8(editedImage);
                break;
            case R.id.ef9:
                EffectFilters.applyEffect9(editedImage);
                break;
            case R.id.ef10:
                EffectFilters.applyEffect10(editedImage);
                break;
            case R.id.ef11:
                EffectFilters.applyEffect11(editedImage);
                break;
            case R.id.ef12:
                EffectFilters.applyEffect12(editedImage);
                break;
            case R.id.ef13:
                EffectFilters.applyEffect13(editedImage);
                break;
            case R.id.ef14:
                EffectFilters.applyEffect14(editedImage);
                break;
            case R.id.ef15:
                EffectFilters.applyEffect15(editedImage);
                break;
            case R.id.ef16:
                EffectFilters.applyEffect16(editedImage);
                break;
            case R.id.ef17:
                EffectFilters.applyEffect17(editedImage);
                break;
            case R.id.ef18:
                EffectFilters.applyEffect18(editedImage);
                break;
            case R.id.ef19:
                EffectFilters.applyEffect19(editedImage);
                break;
            case R.id.ef20:
                EffectFilters.applyEffect20(editedImage);
                break;
            case R.id.ef21:
                EffectFilters.applyEffect21(editedImage);
                break;
            case R.id.ef22:
                EffectFilters.applyEffect22(editedImage);
                break;
            case R.id.main_frm:
                hideStickerControls();
                break;
            case R.id.overlay:
                hideAllPanels();
                allList.setVisibility(View.VISIBLE);
                overlayList.setVisibility(View.VISIBLE);
                // The list is filled after it becomes visible, and it is refilled on every
                // opening.
                setupOverlayList();
                break;
            case R.id.save:
                // Hiding the panels and the sticker controls before saveAndShare means the
                // captured frame is drawn with the controls hidden.
                hideAllPanels();
                saveAndShare();
                break;
            case R.id.stickers:
                hideAllPanels();
                allList.setVisibility(View.VISIBLE);
                stickersList.setVisibility(View.VISIBLE);
                setupStickerList();
                break;
            case R.id.text:
                hideAllPanels();
                // Request code 12 is matched in onActivityResult, which adds the returned text
                // bitmap as a sticker view.
                startActivityForResult(new Intent(this, TextDemoActivity.class), 12);
                break;
            default:
                break;
        }
    }

    /**
     * Hides every panel and the seek bar, then hides the controls of every sticker in mainFrame.
     */
    public final void hideAllPanels() {
        allList.setVisibility(View.GONE);
        overlayList.setVisibility(View.GONE);
        stickersList.setVisibility(View.GONE);
        effectScroll.setVisibility(View.GONE);
        lightSeekBar.setVisibility(View.GONE);
        hideStickerControls();
    }

    /**
     * Each item pairs two drawables. A tap puts that item's getOverlayResId drawable into the
     * single overlayImage view, which replaces any earlier overlay.
     */
    public final void setupOverlayList() {
        overlayItems = new ArrayList<>();
        overlayItems.add(new OverlayItem(R.drawable.t1, R.drawable.bg1));
        overlayItems.add(new OverlayItem(R.drawable.t2, R.drawable.bg2));
        overlayItems.add(new OverlayItem(R.drawable.t3, R.drawable.bg3));
        overlayItems.add(new OverlayItem(R.drawable.t4, R.drawable.bg4));
        overlayItems.add(new OverlayItem(R.drawable.t5, R.drawable.bg5));
        overlayItems.add(new OverlayItem(R.drawable.t6, R.drawable.bg6));
        overlayItems.add(new OverlayItem(R.drawable.t7, R.drawable.bg7));
        overlayItems.add(new OverlayItem(R.drawable.t8, R.drawable.bg8));
        overlayItems.add(new OverlayItem(R.drawable.t9, R.drawable.bg9));
        overlayItems.add(new OverlayItem(R.drawable.t10, R.drawable.bg10));
        overlayItems.add(new OverlayItem(R.drawable.t11, R.drawable.bg11));

        OverlayAdapter overlayAdapter = new OverlayAdapter(this, overlayItems);
        overlayList.setAdapter(overlayAdapter);
        overlayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                overlayImage.setImageResource(overlayItems.get(position).getOverlayResId());
            }
        });
    }


    /**
     * A new list is built on each call, so opening the panel again adds no duplicates. The order
     * of the add calls is the order shown on screen and the order that click positions follow.
     */
    public final void initStickerResources() {
        stickerResIds = new ArrayList<>();

        stickerResIds.add(R.drawable.st1);
        stickerResIds.add(R.drawable.st2);
        stickerResIds.add(R.drawable.st3);
        stickerResIds.add(R.drawable.st4);
        stickerResIds.add(R.drawable.st5);
        stickerResIds.add(R.drawable.st6);
        stickerResIds.add(R.drawable.st7);
        stickerResIds.add(R.drawable.st8);
        stickerResIds.add(R.drawable.st9);
        stickerResIds.add(R.drawable.st12);
        stickerResIds.add(R.drawable.st13);
        stickerResIds.add(R.drawable.st14);
        stickerResIds.add(R.drawable.st16);
        stickerResIds.add(R.drawable.st17);
        stickerResIds.add(R.drawable.st18);
        stickerResIds.add(R.drawable.st19);
        stickerResIds.add(R.drawable.st20);
        stickerResIds.add(R.drawable.st21);
        stickerResIds.add(R.drawable.st23);
    }

    /**
     * Shows processedBitmap in editedImage, replacing whatever image or effect result was shown
     * before.
     */
    public final void updateEditedImage() {
        this.editedImage.setImageBitmap(processedBitmap);
    }

    /**
     * Mirrors the bitmap left to right: preScale(-1, 1) negates x only. It returns a new bitmap
     * and leaves the argument untouched. The density of the copy is set to the default, 160.
     */
    public final Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);

        // The filter flag is false, which affects only scaling and rotation. A mirror maps each
        // pixel onto exactly one pixel.
        Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        flippedBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return flippedBitmap;
    }

    /**
     * Writes a JPEG at quality 100 into a folder under external storage, named after the current
     * time down to the second. Two saves within the same second therefore use the same file name.
     * savedImagePath is set before the write, so it is set even when writing fails; the result
     * tells whether the file was written.
     */
    public final boolean saveBitmap(Bitmap bitmap) {
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/" + SharedImageState.folderName);
        // The mkdirs result is not checked. If the folder is missing, FileOutputStream throws and
        // the catch below returns false.
        dir.mkdirs();
        // The pattern gives eight date digits, an underscore and six time digits, which makes 15
        // characters before the .jpeg extension.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final File file = new File(dir, fileName + ".jpeg");
        SharedImageState.savedImagePath = sdCard.getAbsolutePath() + "/" + SharedImageState.folderName + "/" + fileName + ".jpeg";
        try (OutputStream fOut = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // Asks the media scanner to index the new file, so gallery apps can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

            Uri contentUri = Uri.fromFile(file);
            intent.setData(contentUri);
            sendBroadcast(intent);
            Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_LONG).show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
            return false;
        }

    }

    /**
     * Worked example for a 1000x800 source: the canvas is 800x560, and the source is drawn
     * stretched into a 900x720 rectangle at the origin. The right 100 and bottom 160 pixels of the
     * drawn image therefore fall outside the canvas and are clipped.
     */
    public final Bitmap createScaledBitmap() {
        System.out.println();
        Bitmap scaledBitmap = Bitmap.createBitmap((int) (imageWidth * 0.8), (int) (imageHeight * 0.7), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        // A null source rectangle means the whole of sourceBitmap is drawn.
        canvas.drawBitmap(sourceBitmap, null, new Rect(0, 0, (int) (imageWidth * 0.9d), (int) (imageHeight * 0.9d)), new Paint());
        return scaledBitmap;

    }

    /**
     * Returns the smallest sub-bitmap that holds every pixel with a non-zero alpha, or null when
     * no pixel has one. For example, in a 100x50 bitmap whose visible pixels span columns 10..19
     * and rows 5..9, the result is 10x5 and starts at (10, 5).
     */
    public Bitmap crop_img(Bitmap bitmap) {
        // The bounds start inverted, with the first values at the bitmap size and the last values
        // at -1. The first visible pixel then sets all four, and an all-transparent bitmap leaves
        // lastX below firstX.
        int firstX = bitmap.getWidth();
        int firstY = bitmap.getHeight();
        int lastX = -1;
        int lastY = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // getPixel packs ARGB into one int. Shifting right by 24 and masking keeps the top
                // byte, for example 0x80FF0000 gives 0x80, which is 128. The mask is needed
                // because >> copies the sign bit.
                int alpha = bitmap.getPixel(x, y) >> 24 & 0xff;
                if (alpha > 0) { // pixel is not 100% transparent
                    if (x < firstX)
                        firstX = x;
                    if (x > lastX)
                        lastX = x;
                    if (y < firstY)
                        firstY = y;
                    if (y > lastY)
                        lastY = y;
                }
            }
        }
        if (lastX < firstX || lastY < firstY) {
            return null; // Bitmap is entirely transparent
        } else {
            // Both bounds are inclusive, which is why 1 is added to each size.
            return Bitmap.createBitmap(bitmap, firstX, firstY, lastX - firstX + 1, lastY - firstY + 1);
        }

    }
}
