/*
 * Builds a frame with the content view inset by half a handle on each side, and puts two square
 * TextView handles over opposite corners. Dragging the frame moves it, and dragging the resize
 * handle changes the frame's layout width and height. Both use raw screen deltas and share lastX
 * and lastY. Subclasses supply the content view.
 */
package global.sunsetphotoeditor.subfile;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A sticker on the edit frame: a finger moves it, the top-left handle removes it and the
 * bottom-right handle resizes it. Touching it first asks the callback to hide the handles of
 * every sticker; a tap then shows its own through its click listener.
 */
public abstract class DemoStickerView extends FrameLayout {

    public interface ControlsCallback {
        void onHideControls();
    }

    /**
     * Set once by the subclass constructor; StickerImageView casts it to ImageView.
     */
    public final View content;
    public final TextView removeHandle;
    public final TextView resizeHandle;
    public final ControlsCallback callback;
    public final int handleSize;
    /**
     * Raw screen coordinates of the previous event. Raw values are used because the frame moves
     * under the finger, so view-local coordinates would shift with it.
     */
    public float lastX;
    public float lastY;
    /**
     * Any ACTION_MOVE, however small, counts as a drag, and a drag suppresses the click on
     * release.
     */
    public boolean moved;

    public DemoStickerView(Context context, ControlsCallback callback, View content) {
        super(context);
        this.callback = callback;
        this.content = content;
        // 24 dp in pixels: at density 2 this is 48 px, so the frame starts at 288 by 288 px and
        // the content is inset by 24 px.
        handleSize = (int) (24 * getResources().getDisplayMetrics().density);
        setLayoutParams(new LayoutParams(handleSize * 6, handleSize * 6));
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The half-handle inset makes each handle overlap its corner of the content by half.
        contentParams.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        addView(content, contentParams);
        // The handles are added after the content, so they draw on top and get touches before the
        // frame does.
        removeHandle = addHandle("X", Color.RED, Gravity.TOP | Gravity.START);
        resizeHandle = addHandle("+", Color.BLUE, Gravity.BOTTOM | Gravity.END);
        // Assumes the parent is a ViewGroup, and removes the whole sticker from it.
        removeHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });
        // Returning true keeps these touches from reaching the frame's onTouchEvent, so resizing
        // does not also drag the frame.
        resizeHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // The size is clamped to two handles so that the corners never overlap.
                    // Example at density 2: width 288 dragged left by 300 gives -12, which is
                    // clamped to 96.
                    params.width = Math.max(handleSize * 2, params.width + (int) (event.getRawX() - lastX));
                    params.height = Math.max(handleSize * 2, params.height + (int) (event.getRawY() - lastY));
                    setLayoutParams(params);
                }
                // lastX and lastY are updated on every event, including DOWN, so the first MOVE
                // measures from the press.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
    }

    public final TextView addHandle(String word, int color, int gravity) {
        TextView handle = new TextView(getContext());
        handle.setText(word);
        handle.setTextColor(Color.WHITE);
        handle.setGravity(Gravity.CENTER);
        handle.setBackgroundColor(color);
        addView(handle, new LayoutParams(handleSize, handleSize, gravity));
        return handle;
    }

    /** Hidden handles are never saved with the frame, and can't be touched. */
    public void setControlItemsHidden(boolean hidden) {
        removeHandle.setVisibility(hidden ? INVISIBLE : VISIBLE);
        resizeHandle.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch asks the callback to hide the handles first. Only a tap, through
                // performClick on release, brings them back.
                callback.onHideControls();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving by the raw delta keeps the frame under the finger even though the frame
                // itself shifts.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                // A release with no move in between counts as a tap.
                if (!moved) {
                    performClick();
                }
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
