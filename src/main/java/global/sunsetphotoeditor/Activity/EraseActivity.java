/*
 * Copies Edit_Activity.sourceBitmap into a mutable ARGB_8888 bitmap and shows the copy. Each touch
 * event then clears a line of pixels from the previous touch point to the current one, so a drag
 * leaves an unbroken transparent stroke. FreeCropActivity.toPicture turns touches into picture
 * pixels, so the stroke lands under the finger however the view scales the image. The static
 * source is only replaced when done is pressed, which also returns RESULT_OK.
 */
package global.sunsetphotoeditor.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import global.sunsetphotoeditor.R;

/**
 * Shows Edit_Activity.sourceBitmap; a finger erases it under a round brush, and done puts the
 * erased picture back into Edit_Activity.sourceBitmap.
 */
public class EraseActivity extends AppCompatActivity {

    public ImageView eraseImage;
    public Bitmap erasedBitmap;
    public final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float lastX;
    public float lastY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        // Canvas drawing needs a mutable bitmap, and copying keeps the source unchanged until
        // done.
        erasedBitmap = Edit_Activity.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // CLEAR makes every covered pixel fully transparent instead of painting a colour. The 40
        // px width is in picture pixels, because the canvas draws on the bitmap itself.
        brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        brush.setStrokeWidth(40);
        brush.setStrokeCap(Paint.Cap.ROUND);
        eraseImage = findViewById(R.id.erase_image);
        eraseImage.setImageBitmap(erasedBitmap);
        eraseImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                erase(event);
                return true;
            }
        });
        findViewById(R.id.erase_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Edit_Activity.sourceBitmap = erasedBitmap;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public final void erase(MotionEvent event) {
        float[] point = FreeCropActivity.toPicture(eraseImage, event);
        // A press resets the last point to the touch itself. The first segment therefore has zero
        // length and shows as a round dot, and no line joins it to the previous stroke.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = point[0];
            lastY = point[1];
        }
        // Every event draws a segment, including UP, which draws the last piece of the stroke.
        new Canvas(erasedBitmap).drawLine(lastX, lastY, point[0], point[1], brush);
        eraseImage.invalidate();
        lastX = point[0];
        lastY = point[1];
    }
}
