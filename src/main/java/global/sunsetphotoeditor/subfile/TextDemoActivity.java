/*
 * The done button trims the input. If text remains, it is drawn at 96 px in white with a black
 * shadow into a bitmap that fits its bounds plus 8 px on every side. The bitmap is stored in the
 * static textBitmap, and the screen finishes with RESULT_OK.
 */
package global.sunsetphotoeditor.subfile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import global.sunsetphotoeditor.R;

/**
 * Turns typed text into textBitmap, which Edit_Activity makes a sticker of.
 */
public class TextDemoActivity extends AppCompatActivity {

    /** The typed text, transparent round the letters. */
    public static Bitmap textBitmap;
    public EditText textInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_demo);
        textInput = findViewById(R.id.text_input);
        findViewById(R.id.text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawText();
            }
        });
    }

    /** Refuses empty text with a message and stays; otherwise draws it and finishes. */
    public final void drawText() {
        String text = textInput.getText().toString().trim();
        // Input made only of spaces counts as empty, because it was trimmed.
        if (text.isEmpty()) {
            Toast.makeText(this, "Type some text first", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(96);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Text bounds are measured from the baseline origin, so top is negative. Example: left 3,
        // top -70, right 203, bottom 20 gives a 216 by 106 bitmap. The text is drawn at (5, 78),
        // which puts the glyph tops at y 8. The shadow reaches 6 px past the glyphs (offset 2 plus
        // radius 4), which fits inside the 8 px margin.
        textBitmap = Bitmap.createBitmap(bounds.width() + 16, bounds.height() + 16, Bitmap.Config.ARGB_8888);
        new Canvas(textBitmap).drawText(text, 8 - bounds.left, 8 - bounds.top, paint);
        setResult(RESULT_OK);
        finish();
    }
}
