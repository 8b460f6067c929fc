/*
 * Exercises Edit_Activity in Robolectric with native graphics. Before each test, a 200x200 red
 * picture goes into SharedImageState.sourceBitmap and the activity is set up. Tools are then
 * driven by clicks, list item clicks and synthetic touches, and checked through the activity's
 * fields and views. Screens it opens, such as Share_Activity, TextDemoActivity and EraseActivity,
 * are set up as separate instances, and their results are handed back with receiveResult. CropTest
 * supplies the red picture and single-pointer touches, while fingers builds multi-pointer events
 * for zooming.
 */
package global.sunsetphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import global.sunsetphotoeditor.Activity.Edit_Activity;
import global.sunsetphotoeditor.Activity.EraseActivity;
import global.sunsetphotoeditor.Activity.Share_Activity;
import global.sunsetphotoeditor.subfile.StickerImageView;
import global.sunsetphotoeditor.subfile.TextDemoActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.SharedImageState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTest {

    /**
     * Recreated before every test by openEdit; of the shared statics, only sourceBitmap is set
     * again there.
     */
    Edit_Activity edit;

    @Before
    public void openEdit() {
        SharedImageState.sourceBitmap = CropTest.picture(200, 200);
        edit = Robolectric.setupActivity(Edit_Activity.class);
    }

    void tap(int id) {
        edit.findViewById(id).performClick();
    }

    /**
     * Takes the next started intent off the shadow's queue and fails unless it targets the
     * expected class. Each call consumes one queued intent.
     */
    Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void effectsChangeThePictureAndOriginalRestoresIt() {
        tap(R.id.effect);
        assertEquals(View.VISIBLE, edit.effectScroll.getVisibility());
        tap(R.id.ef5);
        // ef5 puts a color filter on the edited image, and ef_original must remove it entirely,
        // leaving no filter rather than a neutral one.
        assertNotNull(edit.editedImage.getColorFilter());
        tap(R.id.ef_original);
        assertNull(edit.editedImage.getColorFilter());
    }

    @Test
    public void theChosenOverlayShowsBehind() {
        tap(R.id.overlay);
        // Position 2, the third item, must show bg3 behind the picture. sameAs compares size,
        // config and every pixel against a fresh decode.
        edit.overlayList.performItemClick(null, 2, 2);
        Bitmap shown = ((BitmapDrawable) edit.overlayImage.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(edit.getResources(), R.drawable.bg3)));
    }

    @Test
    public void stickersMoveShowTheirOwnHandlesAndGo() {
        tap(R.id.stickers);
        // Two list clicks add two stickers. currentSticker ends up as the second one, and
        // stickerIds keeps each view id, so the first is found by its id.
        edit.stickersList.performItemClick(null, 0, 0);
        edit.stickersList.performItemClick(null, 1, 1);
        StickerImageView first = edit.mainFrame.findViewById(edit.stickerIds.get(0));
        StickerImageView second = edit.currentSticker;

        float x = first.getX();
        // A down at (60,60) and a move to (90,60) must shift the sticker's x by the same 30
        // pixels, within 0.01.
        CropTest.touch(first, MotionEvent.ACTION_DOWN, 60, 60);
        CropTest.touch(first, MotionEvent.ACTION_MOVE, 90, 60);
        CropTest.touch(first, MotionEvent.ACTION_UP, 90, 60);
        assertEquals(x + 30, first.getX(), 0.01);

        // A tap without movement selects the first sticker, so only its remove handle shows.
        CropTest.touch(first, MotionEvent.ACTION_DOWN, 60, 60);
        CropTest.touch(first, MotionEvent.ACTION_UP, 60, 60);
        assertEquals(View.VISIBLE, first.removeHandle.getVisibility());
        assertEquals(View.INVISIBLE, second.removeHandle.getVisibility());

        int children = edit.mainFrame.getChildCount();
        first.removeHandle.performClick();
        assertEquals(children - 1, edit.mainFrame.getChildCount());
        // After removal the last index is children - 2, so the second sticker must still be the
        // topmost child.
        assertEquals(second, edit.mainFrame.getChildAt(children - 2));
    }

    /**
     * Builds one event with a pointer for each x,y pair, with ids 0, 1, ... in order, zero times,
     * precision 1 and a touchscreen source. An odd trailing value is dropped by the integer
     * halving.
     */
    static MotionEvent fingers(int action, float... xy) {
        int count = xy.length / 2;
        int[] ids = new int[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, ids, coords, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void oneFingerMovesThePictureAndTwoZoomIt() {
        edit.mainFrame.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100, 100));
        edit.mainFrame.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 130, 110));
        // One finger moving from (100,100) to (130,110) must pan the picture by 30 and 10.
        assertEquals(30, edit.editedImage.getTranslationX(), 0.01);
        assertEquals(10, edit.editedImage.getTranslationY(), 0.01);

        // The << operator binds tighter than |, so this is a pointer-down for pointer index 1,
        // with the fingers starting 100 apart at x 130 and 230.
        edit.mainFrame.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 130, 110, 230, 110));
        for (int i = 0; i < 2; i++) {
            // At x 80 and 280 the span is 200, twice the starting 100, so the scale is 2. Sending
            // the same move again must leave it at 2 rather than doubling it again.
            edit.mainFrame.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 80, 110, 280, 110));
            assertEquals(2, edit.editedImage.getScaleX(), 0.01);
        }
    }

    @Test
    public void theSeekBarFadesThePicture() {
        tap(R.id.bright_btn);
        assertEquals(View.VISIBLE, edit.lightSeekBar.getVisibility());
        edit.lightSeekBar.setProgress(100);
        // The progress value must be applied unchanged as the image alpha.
        assertEquals(100, edit.editedImage.getImageAlpha());
    }

    @Test
    public void saveWritesTheFrameAndShareSendsIt() throws Exception {
        // Saving must leave a file at savedImagePath in a folder whose path ends with folderName,
        // show a toast and open Share_Activity.
        tap(R.id.save);
        File saved = new File(SharedImageState.savedImagePath);
        assertTrue(saved.exists());
        assertTrue(saved.getParent().endsWith(SharedImageState.folderName));
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        next(edit, Share_Activity.class);

        Share_Activity share = Robolectric.setupActivity(Share_Activity.class);
        share.findViewById(R.id.share).performClick();
        // Share is expected to start a chooser, with the ACTION_SEND to share held in its
        // EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is read back through the content resolver, and its width must match
        // editedBitmap.
        Bitmap sent = BitmapFactory.decodeStream(share.getContentResolver().openInputStream(image));
        assertEquals(SharedImageState.editedBitmap.getWidth(), sent.getWidth());
    }

    @Test
    public void aSaveThatFailsStaysOnEdit() {
        // An all-transparent picture replaces the red one, and saving must then fail: a failure
        // toast, no next screen, and the activity left open.
        edit.editedImage.setImageBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        tap(R.id.save);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void cropImgTrimsToTheVisiblePixels() {
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap is fully transparent, and crop_img gives null when no pixel is
        // visible.
        assertNull(edit.crop_img(bitmap));
        // Blue rows at y 5 and 9, over x 10 to 19, bound a box 10 wide and 5 tall, rows 5 through
        // 9 with the clear rows between included. Its top-left pixel is the blue (10,5).
        for (int x = 10; x < 20; x++) {
            bitmap.setPixel(x, 5, Color.BLUE);
            bitmap.setPixel(x, 9, Color.BLUE);
        }
        Bitmap trimmed = edit.crop_img(bitmap);
        assertEquals(10, trimmed.getWidth());
        assertEquals(5, trimmed.getHeight());
        assertEquals(Color.BLUE, trimmed.getPixel(0, 0));
    }

    @Test
    public void typedTextBecomesASticker() {
        tap(R.id.text);
        assertEquals(TextDemoActivity.class.getName(), shadowOf(edit).getNextStartedActivityForResult().intent.getComponent().getClassName());
        TextDemoActivity text = Robolectric.setupActivity(TextDemoActivity.class);
        text.findViewById(R.id.text_done).performClick();
        // Done with an empty field must show a toast and keep the screen open.
        assertEquals("Type some text first", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());

        ((EditText) text.findViewById(R.id.text_input)).setText("Sunset");
        text.findViewById(R.id.text_done).performClick();
        assertTrue(text.isFinishing());
        int children = edit.mainFrame.getChildCount();
        // RESULT_OK delivered to the editor must add one view to the frame. textBitmap, drawn from
        // one short word, must be wider than tall.
        shadowOf(edit).receiveResult(new Intent(edit, TextDemoActivity.class), Activity.RESULT_OK, null);
        assertEquals(children + 1, edit.mainFrame.getChildCount());
        assertTrue(TextDemoActivity.textBitmap.getWidth() > TextDemoActivity.textBitmap.getHeight());

        // A list sticker added afterwards becomes currentSticker. Tapping the text sticker must
        // still show its own handle and hide the new one's.
        StickerImageView typed = edit.currentSticker;
        tap(R.id.stickers);
        edit.stickersList.performItemClick(null, 0, 0);
        CropTest.touch(typed, MotionEvent.ACTION_DOWN, 60, 60);
        CropTest.touch(typed, MotionEvent.ACTION_UP, 60, 60);
        assertEquals(View.VISIBLE, typed.removeHandle.getVisibility());
        assertEquals(View.INVISIBLE, edit.currentSticker.removeHandle.getVisibility());
    }

    @Test
    public void erasingClearsAStripeOfTheEditPicture() {
        tap(R.id.erase);
        assertEquals(EraseActivity.class.getName(), shadowOf(edit).getNextStartedActivityForResult().intent.getComponent().getClassName());
        EraseActivity erase = Robolectric.setupActivity(EraseActivity.class);
        // A horizontal stripe at y 20 across the picture, mapped from bitmap to view coordinates
        // as in CropTest.
        float[] stripe = {0, 20, 200, 20};
        erase.eraseImage.getImageMatrix().mapPoints(stripe);
        CropTest.touch(erase.eraseImage, MotionEvent.ACTION_DOWN, stripe[0], stripe[1]);
        // No up event follows, so the stroke must take effect on the move itself.
        CropTest.touch(erase.eraseImage, MotionEvent.ACTION_MOVE, stripe[2], stripe[3]);
        erase.findViewById(R.id.erase_done).performClick();
        // Done writes the erased picture to the static Edit_Activity.sourceBitmap, where (100,20)
        // on the stripe is now transparent.
        assertEquals(0, Color.alpha(Edit_Activity.sourceBitmap.getPixel(100, 20)));

        shadowOf(edit).receiveResult(new Intent(edit, EraseActivity.class), Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) edit.editedImage.getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(shown.getPixel(100, 20)));
        // Once the result reaches the editor, the shown picture must be clear on the stripe and
        // still opaque at (100,100).
        assertEquals(255, Color.alpha(shown.getPixel(100, 100)));
    }
}
