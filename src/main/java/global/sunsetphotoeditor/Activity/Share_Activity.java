/*
 * Displays SharedImageState.editedBitmap, but sharing sends the file at
 * SharedImageState.savedImagePath. That file is offered as a content uri from the FileProvider
 * with authority "global.sunsetphotoeditor.files", so the picture must already be saved and the
 * path set before share is pressed.
 */
package global.sunsetphotoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import global.sunsetphotoeditor.R;

import java.io.File;

import unnamed.SharedImageState;

/**
 * Shows the saved picture and shares it as an image.
 */
public class Share_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ImageView shareImage = findViewById(R.id.share_image);
        shareImage.setImageBitmap(SharedImageState.editedBitmap);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                // getUriForFile throws IllegalArgumentException when the file is not under a path
                // declared for that authority.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Share_Activity.this,
                        "global.sunsetphotoeditor.files", new File(SharedImageState.savedImagePath)));
                // Without the read grant, the receiving app could not open the content uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share"));
            }
        });
    }
}
