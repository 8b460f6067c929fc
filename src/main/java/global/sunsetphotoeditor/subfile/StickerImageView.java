/*
 * Gives DemoStickerView a new ImageView as its content. Both setters cast content back to
 * ImageView, which holds because this constructor supplies it.
 */
package global.sunsetphotoeditor.subfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A sticker that shows an image.
 */
public class StickerImageView extends DemoStickerView {

    public StickerImageView(Context context, ControlsCallback callback) {
        super(context, callback, new ImageView(context));
    }

    public void setImageResource(int resId) {
        ((ImageView) content).setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        ((ImageView) content).setImageBitmap(bitmap);
    }
}
