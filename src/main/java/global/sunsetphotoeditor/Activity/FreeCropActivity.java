/*
 * Copies SharedImageState.sharedBitmap into a mutable trace bitmap. Each touch adds a point, in
 * picture pixels, to the outline Path, and a red line on the copy shows the trace. On done, a
 * blank bitmap of the original's size gets the outline filled in. The original is then drawn over
 * it with SRC_IN, so only pixels inside the filled shape keep their colour. The cut is taken from
 * the untouched original, so the red line never reaches the result.
 */
package global.sunsetphotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import global.sunsetphotoeditor.R;

import unnamed.SharedImageState;

/**
 * Shows the crop from SharedImageState.sharedBitmap; the user traces round the part to keep, and
 * done hands it on to Edit_Activity through SharedImageState.sourceBitmap, transparent outside
 * the traced outline. With nothing traced, the whole picture goes on.
 */
public class FreeCropActivity extends AppCompatActivity {

    public ImageView freeCropImage;
    /** A copy of the picture that the traced line is drawn on. */
    public Bitmap traceBitmap;
    /**
     * Each press begins a new contour with moveTo, so several separate shapes can be traced and
     * all are kept.
     */
    public final Path outline = new Path();
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float lastX;
    public float lastY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);
        traceBitmap = SharedImageState.sharedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(4);
        freeCropImage = findViewById(R.id.free_crop_image);
        freeCropImage.setImageBitmap(traceBitmap);
        freeCropImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                trace(event);
                return true;
            }
        });
        findViewById(R.id.free_crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutOutAndOpen();
            }
        });
    }

    /** The touched point in the pixels of the picture that the view shows. */
    public static float[] toPicture(ImageView view, MotionEvent event) {
        // getX and getY are view coordinates, and the inverted image matrix maps them to bitmap
        // pixels. Example: if the matrix scales by 2 and shifts right by 10, a touch at (110, 50)
        // maps to ((110-10)/2, 50/2) = (50, 25).
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        view.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        return point;
    }

    public final void trace(MotionEvent event) {
        float[] point = toPicture(freeCropImage, event);
        // A press only starts a contour and draws nothing, so separate presses are not joined by a
        // line. The point is still kept as lastX and lastY for the next move.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            outline.moveTo(point[0], point[1]);
        } else {
            outline.lineTo(point[0], point[1]);
            // The red line goes on traceBitmap only; the outline path is what the cut uses.
            new Canvas(traceBitmap).drawLine(lastX, lastY, point[0], point[1], linePaint);
            freeCropImage.invalidate();
        }
        lastX = point[0];
        lastY = point[1];
    }

    public final void cutOutAndOpen() {
        Bitmap picture = SharedImageState.sharedBitmap;
        // With nothing traced, the picture is passed on unchanged.
        if (!outline.isEmpty()) {
            Bitmap cutOut = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cutOut);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The default fill style fills each contour as a closed shape, joining its last point
            // back to its first, and fills it opaque.
            canvas.drawPath(outline, paint);
            // SRC_IN multiplies the picture's alpha by the alpha already drawn. Pixels outside the
            // filled outline have alpha 0, so they stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(picture, 0, 0, paint);
            picture = cutOut;
        }
        SharedImageState.sourceBitmap = picture;
        // Edit_Activity is started fresh, and this screen finishes so that Back does not return to
        // the tracing.
        startActivity(new Intent(this, Edit_Activity.class));
        finish();
    }
}
