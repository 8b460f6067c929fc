/*
 * Drives the crop screens in Robolectric with native graphics, so bitmaps hold real pixels. Most
 * tests write a red test picture to the cache as a PNG and open it in CropActivity through its
 * image_Uri extra. They then click buttons or set the crop view directly, and check the bitmaps
 * left in SharedImageState. The free-crop test instead seeds SharedImageState.sharedBitmap and
 * traces an outline with synthetic touches. Screens hand results on only through these static
 * fields, so each check reads them right after the action that writes them.
 */
package global.sunsetphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.isseiaoki.simplecropview.CropImageView;

import global.sunsetphotoeditor.Activity.CropActivity;
import global.sunsetphotoeditor.Activity.Edit_Activity;
import global.sunsetphotoeditor.Activity.FreeCropActivity;
import global.sunsetphotoeditor.Activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.SharedImageState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

    /**
     * A solid red ARGB_8888 bitmap, so any kept pixel reads as Color.RED and any cut pixel shows
     * only as a change in alpha.
     */
    static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    static CropActivity crop(int width, int height) throws Exception {
        // The fixed name means every call overwrites the same cache file. PNG is lossless, so the
        // activity decodes exactly the size given.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("image_Uri", Uri.fromFile(file).toString());
        // setup() runs create, start, resume and makes the activity visible, so whatever onCreate
        // does with the URI has already run when the activity is returned.
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    @Test
    public void modeAndRotationShapeTheCropHandedOnToFreeCrop() throws Exception {
        CropActivity activity = crop(300, 200);
        activity.findViewById(R.id.button3_4).performClick();
        activity.findViewById(R.id.buttonRotateRight).performClick();
        activity.findViewById(R.id.buttonDone).performClick();

        assertEquals(FreeCropActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With the stub crop view, 3:4 on the 300x200 picture gives a 150x200 frame. After turning
        // right the picture is 200x300, and the frame is recomputed as width 200 and height
        // 200*4/3 = 266 by integer division, which fits under 300.
        assertEquals(200, SharedImageState.sharedBitmap.getWidth());
        assertEquals(266, SharedImageState.sharedBitmap.getHeight());
    }

    @Test
    public void aPictureThatCannotBeOpenedGoesBackToMain() {
        // The file is never written, so opening the URI fails, and the activity must start
        // MainActivity and finish itself.
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png");
        Intent intent = new Intent().putExtra("image_Uri", Uri.fromFile(gone).toString());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyTheChosenOptionStandsOut() throws Exception {
        CropActivity activity = crop(300, 200);
        // The chosen option's label turns colorWhite and the others colorUnselected; picking
        // circle afterwards must take the highlight off 1:1.
        activity.findViewById(R.id.button1_1).performClick();
        int white = activity.getColor(R.color.colorWhite);
        assertEquals(white, activity.oneToOneLabel.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.colorUnselected), activity.freeLabel.getCurrentTextColor());

        activity.findViewById(R.id.buttonCircle).performClick();
        assertEquals(activity.getColor(R.color.colorUnselected), activity.oneToOneLabel.getCurrentTextColor());
    }

    @Test
    public void theCropIsFittedToTheScreen() throws Exception {
        // The 10x10 picture only gets the activity open. Each case swaps the crop view's bitmap,
        // and FIT_IMAGE makes the stub crop the whole picture.
        CropActivity activity = crop(10, 10);
        // Each row is source width and height, then the expected width and height. The crop is
        // scaled to fit a 320x470 box, keeping its ratio and rounding. For example, 600x800 scales
        // by 320/600 to 320x426.67, read as 427, and 400x1000 scales by 470/1000 to 188x470.
        int[][] cases = {{1000, 400, 320, 128}, {400, 1000, 188, 470}, {600, 800, 320, 427}};
        for (int[] c : cases) {
            activity.cropImageView.setImageBitmap(picture(c[0], c[1]));
            activity.cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
            activity.saveCroppedAndOpen();
            assertEquals(c[2], SharedImageState.sharedBitmap.getWidth());
            assertEquals(c[3], SharedImageState.sharedBitmap.getHeight());
        }
    }

    /**
     * Sends a single-pointer event, with down time equal to event time and no meta state, through
     * the view's normal dispatch so its touch handling sees it.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void freeCropKeepsWhatIsTracedAndOpensEdit() {
        Bitmap picture = picture(200, 200);
        // The source picture is seeded before the activity is set up.
        SharedImageState.sharedBitmap = picture;
        FreeCropActivity untraced = Robolectric.setupActivity(FreeCropActivity.class);
        untraced.findViewById(R.id.free_crop_done).performClick();
        // With nothing traced, Done must hand on the very same bitmap object.
        assertSame(picture, SharedImageState.sourceBitmap);

        FreeCropActivity activity = Robolectric.setupActivity(FreeCropActivity.class);
        float[] outline = {50, 50, 150, 50, 150, 150, 50, 150};
        // The outline is in bitmap pixels. Mapping it through the view's image matrix gives view
        // coordinates, so the touches land on those pixels however the view scales the picture.
        Matrix toView = activity.freeCropImage.getImageMatrix();
        toView.mapPoints(outline);
        for (int i = 0; i < outline.length; i += 2) {
            // The first corner is the down event and the other three are moves, and an up at the
            // last corner closes a 100x100 square around the centre.
            touch(activity.freeCropImage, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, outline[i], outline[i + 1]);
        }
        touch(activity.freeCropImage, MotionEvent.ACTION_UP, outline[6], outline[7]);
        activity.findViewById(R.id.free_crop_done).performClick();

        Bitmap cutOut = SharedImageState.sourceBitmap;
        // The cut-out keeps the source width of 200. Point (100,100) lies inside the square and
        // stays red, while (20,20) lies outside and is fully transparent.
        assertEquals(200, cutOut.getWidth());
        assertEquals(Color.RED, cutOut.getPixel(100, 100));
        assertEquals(0, Color.alpha(cutOut.getPixel(20, 20)));
        assertEquals(Edit_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
