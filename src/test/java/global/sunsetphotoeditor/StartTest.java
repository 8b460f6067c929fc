/*
 * Checks MainActivity's two exits. The ACTION_PICK result, fed back with receiveResult, must start
 * CropActivity with the URI as a string, and the back press must open Back_Activity.
 */
package global.sunsetphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import global.sunsetphotoeditor.Activity.Back_Activity;
import global.sunsetphotoeditor.Activity.CropActivity;
import global.sunsetphotoeditor.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SharedImageState;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void pickingAPhotoOpensCropWithItsUri() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.pick_photo).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Any content URI serves, since it is only compared as passed on.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo.toString(), crop.getStringExtra("image_Uri"));
        // The same Uri must also be kept in the static SharedImageState.imageUri.
        assertEquals(photo, SharedImageState.imageUri);
    }

    @Test
    public void backOpensTheBackScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onBackPressed();
        assertEquals(Back_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
