/*
 * The button opens the gallery picker with request code PICK_IMAGE. A successful pick stores the
 * uri in SharedImageState.imageUri and also passes it as the string extra "image_Uri" to
 * CropActivity. Back leads to Back_Activity instead of closing the app.
 */
package global.sunsetphotoeditor.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import global.sunsetphotoeditor.R;

import unnamed.SharedImageState;

/**
 * The start: picks a photo from the gallery and hands it on to CropActivity.
 */
public class MainActivity extends AppCompatActivity {

    public static final int PICK_IMAGE = 7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no uri, does nothing, and the user stays on this
        // screen.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            SharedImageState.imageUri = uri;
            startActivity(new Intent(this, CropActivity.class).putExtra("image_Uri", uri.toString()));
        }
    }

    @Override
    public void onBackPressed() {
        // BackTest shows that the No button of Back_Activity's exit dialog starts MainActivity
        // again.
        startActivity(new Intent(this, Back_Activity.class));
        finish();
    }
}
