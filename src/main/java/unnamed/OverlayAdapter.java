/*
 * Fills StickerAdapter's list with each item's thumbResId in order, so adapter positions match the
 * item list.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shows the thumb of each overlay item.
 */
public class OverlayAdapter extends StickerAdapter {

    public OverlayAdapter(Context context, ArrayList<OverlayItem> items) {
        super(context, new ArrayList<Integer>());
        for (OverlayItem item : items) {
            resIds.add(item.thumbResId);
        }
    }
}
