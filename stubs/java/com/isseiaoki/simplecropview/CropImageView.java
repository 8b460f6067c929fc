/*
 * Imitates the crop view library's CropImageView with a fixed, centred frame.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the crop view library, which no registry serves: an ImageView that keeps the
 * largest centred crop frame of the chosen ratio (the whole picture for FREE and FIT_IMAGE),
 * draws it over the picture, turns the picture and crops it. The frame is not dragged.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        FREE(0, 0), FIT_IMAGE(0, 0), SQUARE(1, 1), CIRCLE(1, 1), CIRCLE_SQUARE(1, 1),
        RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_9_16(9, 16), RATIO_16_9(16, 9), CUSTOM(0, 0);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap bitmap;
    private CropMode mode = CropMode.FREE;
    private int ratioX;
    private int ratioY;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setCropMode(CropMode mode) {
        this.mode = mode;
        ratioX = mode.ratioX;
        ratioY = mode.ratioY;
        invalidate();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        mode = CropMode.CUSTOM;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** The frame in the picture's pixels. */
    private Rect frame() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (ratioX == 0) {
            return new Rect(0, 0, width, height);
        }
        int frameWidth = width;
        int frameHeight = width * ratioY / ratioX;
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = height * ratioX / ratioY;
        }
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    /** The framed part of the picture; in CIRCLE mode, transparent outside the circle. */
    public Bitmap getCroppedBitmap() {
        Rect frame = frame();
        Bitmap cropped = Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
        if (mode != CropMode.CIRCLE) {
            return cropped;
        }
        Bitmap circle = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, frame.width(), frame.height()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return circle;
    }

    /**
     * Draws only the frame outline, unlike the library view, which also shades the area outside
     * the frame and draws handles and guide lines.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF frame = new RectF(frame());
        getImageMatrix().mapRect(frame);
        if (mode == CropMode.CIRCLE || mode == CropMode.CIRCLE_SQUARE) {
            canvas.drawOval(frame, framePaint);
        } else {
            canvas.drawRect(frame, framePaint);
        }
    }
}
