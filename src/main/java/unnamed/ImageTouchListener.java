package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and zooms it with two.
 */
public class ImageTouchListener implements View.OnTouchListener {

    /**
     * NaN means there is no single-finger point to move from, so the next move is skipped.
     */
    public float lastX = Float.NaN;
    public float lastY;
    public float startDistance;
    public float startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // The distance is in the view's scaled units, and multiplying by the scale gives
                // screen units. For example, fingers 100px apart at scale 2 measure 50; 50 times 2
                // gives 100.
                startDistance = distance(event) * view.getScaleX();
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // The pointers are in the view's own, scaled, coordinates.
                    float scale = startScale * distance(event) * view.getScaleX() / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (!Float.isNaN(lastX)) {
                    // Raw coordinates are used because translating moves the view's own
                    // coordinates.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                break;
        }
        // After a zoom the finger left may be another one, so the move starts again from it.
        lastX = event.getPointerCount() > 1 ? Float.NaN : event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    public static float distance(MotionEvent event) {
        // Only the first two pointers count; a third finger is ignored.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
