package unnamed;

/**
 * An overlay choice: the thumb shown in the list and the overlay shown behind the picture.
 */
public class OverlayItem {

    public final int thumbResId;
    public final int overlayResId;

    /**
     * Both are drawable resource ids; the list shows only the thumb.
     */
    public OverlayItem(int thumbResId, int overlayResId) {
        this.thumbResId = thumbResId;
        this.overlayResId = overlayResId;
    }

    public int getOverlayResId() {
        return overlayResId;
    }
}
