package global.sunsetphotoeditor.subfile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontal list of adapter views that tells a listener which one is tapped.
 */
public class HorizontalListView extends Gallery {

    /**
     * Only the layout-inflation constructor exists, so it can't be built from code.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
