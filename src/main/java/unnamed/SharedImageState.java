package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The static state that the screens hand on to each other.
 */
public class SharedImageState {
    /** This app's own id, sent to the app-list server, which leaves this app out of its list. */
    public static String appId = "global.sunsetphotoeditor";
    /**
     * Static fields are cleared if the process is killed, so a screen started fresh may find these
     * null.
     */
    public static Uri imageUri;
    public static Bitmap sharedBitmap;
    public static Bitmap sourceBitmap;
    public static Bitmap editedBitmap;
    public static String savedImagePath;
    /** The folder under external storage that the edited pictures are saved in. */
    public static String folderName = "SunsetPhotoEditor";
}
