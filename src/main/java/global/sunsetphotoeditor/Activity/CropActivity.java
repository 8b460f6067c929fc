/*
 * Lets the user crop an image, passed in as a URI string extra, with a fixed ratio, free, circular
 * or custom frame, and rotate it. onCreate decodes the image into the crop view and loads an
 * interstitial ad. When the user taps done, the cropped bitmap is scaled to fit the display and
 * put in the static SharedImageState.sharedBitmap. FreeCropActivity is then started to read it,
 * and the ad is shown if ready. Every button goes through one click listener. That listener first
 * calls resetColors and then highlights the icon and label of the chosen option.
 */
package global.sunsetphotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.isseiaoki.simplecropview.CropImageView;

import global.sunsetphotoeditor.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import unnamed.SharedImageState;

public class CropActivity extends AppCompatActivity {


    // Views ///////////////////////////////////////////////////////////////////////////////////////
    public CropImageView cropImageView;

    // General variables
    public Uri imageUri;
    /**
     * Created once in onCreate and reused. After each close, its listener loads it again.
     */
    public InterstitialAd interstitialAd;
    /**
     * The decoded full image, kept after it is handed to the crop view.
     */
    public Bitmap sourceBitmap;
    /**
     * The icons and labels form pairs, one pair per crop option, and only resetColors and the
     * click listener change their colors.
     */
    public ImageView freeIcon, oneToOneIcon, ratio34Icon, ratio43Icon, ratio916Icon, ratio169Icon, customIcon, circleIcon, circleSquareIcon, fitImageIcon;
    public TextView freeLabel, oneToOneLabel, ratio34Label, ratio43Label, ratio916Label, ratio169Label, customLabel, circleLabel, circleSquareLabel, fitImageLabel;


    // Lifecycle ///////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        // Views must be found first, since the crop view is used just below.
        initViews();
        interstitialAd = createAd();
        loadAd();

        // Square is the starting frame, before any button is pressed.
        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        // The extra holds the image URI as a string, which is resolved through the content
        // resolver.
        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If opening the stream fails, is stays null, decoding gets no data and the screen goes
        // back as the back key does.
        sourceBitmap = BitmapFactory.decodeStream(is);
        // The stream is closed whether or not decoding succeeded.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A null bitmap covers both a stream that could not be opened and data that could not be
        // decoded. The return stops the crop view from getting a null image.
        if (sourceBitmap == null) {
            Toast.makeText(this, "Image could not be opened", Toast.LENGTH_LONG).show();
            onBackPressed();
            return;
        }
        cropImageView.setImageBitmap(sourceBitmap);


    }


    @Override
    public void onBackPressed() {
        // Back always reopens MainActivity and closes the crop screen, instead of only returning.
        startActivity(new Intent(CropActivity.this, MainActivity.class));
        finish();

    }

    // Initialize //////////////////////////////////////////////////////////////////////////////////

    public final void initViews() {
        // Every button shares one listener, which tells them apart by view ID.
        cropImageView = findViewById(R.id.cropImageView);

        findViewById(R.id.buttonDone).setOnClickListener(clickListener);
        findViewById(R.id.Iv_back_crop).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(clickListener);
        findViewById(R.id.buttonFitImage).setOnClickListener(clickListener);
        findViewById(R.id.button1_1).setOnClickListener(clickListener);
        findViewById(R.id.button3_4).setOnClickListener(clickListener);
        findViewById(R.id.button4_3).setOnClickListener(clickListener);
        findViewById(R.id.button9_16).setOnClickListener(clickListener);
        findViewById(R.id.button16_9).setOnClickListener(clickListener);
        findViewById(R.id.buttonFree).setOnClickListener(clickListener);
        findViewById(R.id.buttonCustom).setOnClickListener(clickListener);
        findViewById(R.id.buttonCircle).setOnClickListener(clickListener);
        findViewById(R.id.buttonShowCircleButCropAsSquare).setOnClickListener(clickListener);

        //crop image view labels
        freeLabel = findViewById(R.id.tv_free);
        freeIcon = findViewById(R.id.iv_free);
        oneToOneLabel = findViewById(R.id.tv_one11);
        oneToOneIcon = findViewById(R.id.iv_one11);
        fitImageLabel = findViewById(R.id.tv_fitImage);
        fitImageIcon = findViewById(R.id.iv_fitImage);
        ratio34Label = findViewById(R.id.tv_34);
        ratio34Icon = findViewById(R.id.iv_34);
        ratio43Label = findViewById(R.id.tv_43);
        ratio43Icon = findViewById(R.id.iv_43);
        ratio916Label = findViewById(R.id.tv_916);
        ratio916Icon = findViewById(R.id.iv_916);
        ratio169Label = findViewById(R.id.tv_169);
        ratio169Icon = findViewById(R.id.iv_169);
        customLabel = findViewById(R.id.tv_custom);
        customIcon = findViewById(R.id.iv_custom);
        circleLabel = findViewById(R.id.tv_circle);
        circleIcon = findViewById(R.id.iv_circle);
        circleSquareLabel = findViewById(R.id.tv_squrecircle);
        circleSquareIcon = findViewById(R.id.iv_squrecircle);
    }

    /**
     * Each call makes a new request, and a loaded ad replaces the previous one.
     */
    public void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Scales the crop down so that neither side goes over the display, keeping the aspect ratio
     * and never scaling up. The longer side is checked first, then the other side again, since
     * reducing one side may still leave the other too big.
     */
    public void saveCroppedAndOpen() {
        SharedImageState.sharedBitmap = cropImageView.getCroppedBitmap();
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated

        // Example for a 1080x1920 display and a 2000x2400 crop: the height is over 1920, so the
        // width becomes 2000*1920/2400 = 1600 at a height of 1920. The width is then over 1080, so
        // the height becomes 1920*1080/1600 = 1296 at a width of 1080.
        if (SharedImageState.sharedBitmap.getHeight() > SharedImageState.sharedBitmap.getWidth()) {

            if (SharedImageState.sharedBitmap.getHeight() > height) {
                // Integer math rounds each computed side down. The false argument turns bilinear
                // filtering off for the resize.
                SharedImageState.sharedBitmap = Bitmap.createScaledBitmap(SharedImageState.sharedBitmap, SharedImageState.sharedBitmap.getWidth() * height / SharedImageState.sharedBitmap.getHeight(), height, false);
            }

            if (SharedImageState.sharedBitmap.getWidth() > width) {
                SharedImageState.sharedBitmap = Bitmap.createScaledBitmap(SharedImageState.sharedBitmap, width, SharedImageState.sharedBitmap.getHeight() * width / SharedImageState.sharedBitmap.getWidth(), false);
            }
        } else {
            if (SharedImageState.sharedBitmap.getWidth() > width) {
                SharedImageState.sharedBitmap = Bitmap.createScaledBitmap(SharedImageState.sharedBitmap, width, SharedImageState.sharedBitmap.getHeight() * width / SharedImageState.sharedBitmap.getWidth(), false);
            }
            if (SharedImageState.sharedBitmap.getHeight() > height) {
                SharedImageState.sharedBitmap = Bitmap.createScaledBitmap(SharedImageState.sharedBitmap, SharedImageState.sharedBitmap.getWidth() * height / SharedImageState.sharedBitmap.getHeight(), height, false);
            }

        }


        // The next screen is started before the ad is shown and this one is finished. The bitmap
        // must already be in SharedImageState, since FreeCropActivity reads it from there.
        startActivity(new Intent(CropActivity.this, FreeCropActivity.class));
        showAdIfLoaded();
        finish();
    }

    /**
     * Builds the interstitial with the unit ID from resources. Only the close event does
     * something: it loads a new ad, so one can be ready for the next done tap.
     */
    public InterstitialAd createAd() {
        InterstitialAd ad = new InterstitialAd(this);
        ad.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }

            @Override
            public void onAdFailedToLoad() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
        return ad;
    }

    /**
     * Shows the ad only when loading has finished. Otherwise the tap goes on without an ad.
     */
    public final void showAdIfLoaded() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    // Events //////////////////////////////////////////////////////////////////////////////////////

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every branch calls resetColors first, so at most one option is highlighted once the
            // branch ends.
            switch (v.getId()) {

                // Same result as onBackPressed, after the highlight is cleared.
                case R.id.Iv_back_crop:
                    resetColors();
                    startActivity(new Intent(CropActivity.this, MainActivity.class));
                    finish();
                    break;


                // No option is highlighted here, because the screen is about to close.
                case R.id.buttonDone:
                    resetColors();
                    saveCroppedAndOpen();
                    break;
                case R.id.buttonFree:
                    resetColors();
                    freeIcon.setColorFilter(getResources().getColor(R.color.colorWhite));
                    freeLabel.setTextColor(getResources().getColor(R.color.colorWhite));
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                    break;

                case R.id.buttonCustom:
                    resetColors();
                    customIcon.setColorFilter(getResources().getColor(R.color.colorWhite));
                    customLabel.setTextColor(getResources().getColor(R.color.colorWhite));
                    // Custom is a fixed 7:5 ratio, not a value the user enters.
                    cropImageView.setCustomRatio(7, 5);
                    break;

                case R.id.button1_1:
                    resetColors();
                    oneToOneIcon.setColorFilter(getResources().getColor(R.color.colorWhite));
                    oneToOneLabel.setTextColor(getResources().getColor(R.color.colorWhite));
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;

                case R.id.buttonFitImage:
                    resetColors();
                    fitImageIcon.setColorFilter(getResources().getColor(R.color.colorWhite));
                    fitImageLabel.setTextColor(getResources().getColor(R.color.colorWhite));
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;

                case R.id.buttonCircle:
                    resetColors();
                    circleIcon.setColorFilter(getResources().getColor(R.color.colorWhite));
                    circleLabel.setTextColor(getResources().getColor(R.color.colorWhite));
                    cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
                    break;

                case R.id.buttonShowCircleButCropAsSquare:
                    resetColors();
                    circleSquareIcon.setColorFilter(getResources().getColor(R.color.colorWhite));
                    circleSquareLabel.setTextColor(getResources().getColor(R.color.colorWhite));
                    cropImageView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                    break;

                case R.id.button3_4:
                    resetColors();
                    ratio34Icon.setColorFilter(getResources().getColor(R.color.colorWhite));
                    ratio34Label.setTextColor(getResources().getColor(R.color.colorWhite));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;

                case R.id.button4_3:
                    resetColors();
                    ratio43Icon.setColorFilter(getResources().getColor(R.color.colorWhite));
                    ratio43Label.setTextColor(getResources().getColor(R.color.colorWhite));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;

                case R.id.button9_16:
                    resetColors();
                    ratio916Icon.setColorFilter(getResources().getColor(R.color.colorWhite));
                    ratio916Label.setTextColor(getResources().getColor(R.color.colorWhite));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;

                case R.id.button16_9:
                    resetColors();
                    ratio169Icon.setColorFilter(getResources().getColor(R.color.colorWhite));
                    ratio169Label.setTextColor(getResources().getColor(R.color.colorWhite));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;

                // Rotating clears every highlight but leaves the crop mode as it was, so the
                // active mode is no longer shown as selected.
                case R.id.buttonRotateLeft:
                    resetColors();
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.buttonRotateRight:
                    resetColors();
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
            }
        }
    };

    /**
     * Every icon and label is set to colorUnselected, so only the option that a tap then sets to
     * colorWhite stands out.
     */
    public final void resetColors() {
        freeIcon.setColorFilter(getResources().getColor(R.color.colorUnselected));
        oneToOneIcon.setColorFilter(getResources().getColor(R.color.colorUnselected));
        fitImageIcon.setColorFilter(getResources().getColor(R.color.colorUnselected));
        ratio34Icon.setColorFilter(getResources().getColor(R.color.colorUnselected));
        ratio43Icon.setColorFilter(getResources().getColor(R.color.colorUnselected));
        ratio916Icon.setColorFilter(getResources().getColor(R.color.colorUnselected));
        ratio169Icon.setColorFilter(getResources().getColor(R.color.colorUnselected));
        customIcon.setColorFilter(getResources().getColor(R.color.colorUnselected));
        circleIcon.setColorFilter(getResources().getColor(R.color.colorUnselected));
        circleSquareIcon.setColorFilter(getResources().getColor(R.color.colorUnselected));

        freeLabel.setTextColor(getResources().getColor(R.color.colorUnselected));
        oneToOneLabel.setTextColor(getResources().getColor(R.color.colorUnselected));
        fitImageLabel.setTextColor(getResources().getColor(R.color.colorUnselected));
        ratio43Label.setTextColor(getResources().getColor(R.color.colorUnselected));
        ratio34Label.setTextColor(getResources().getColor(R.color.colorUnselected));
        customLabel.setTextColor(getResources().getColor(R.color.colorUnselected));
        circleLabel.setTextColor(getResources().getColor(R.color.colorUnselected));
        circleSquareLabel.setTextColor(getResources().getColor(R.color.colorUnselected));
        ratio916Label.setTextColor(getResources().getColor(R.color.colorUnselected));
        ratio169Label.setTextColor(getResources().getColor(R.color.colorUnselected));


    }
}
