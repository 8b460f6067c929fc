/*
 * Each effect passes a saturation and three channel scales to apply. apply composes them into one
 * colour matrix and sets it as the view's colour filter. Only the display changes; the bitmap
 * behind the view is untouched. Setting a filter replaces the previous one, so effects do not
 * stack, and applyOriginal removes the filter.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects, each a colour matrix set as the colour filter of an ImageView.
 */
public class EffectFilters {

    public static void applyOriginal(ImageView view) {
        view.clearColorFilter();
    }

    /** Black and white. */
    public static void applyEffect1(ImageView view) {
        // Saturation 0 turns each pixel grey, and scales of 1 leave that grey as it is.
        apply(view, 0f, 1f, 1f, 1f);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        // Greys the picture, then tints it. A mid grey of 100 becomes red 120, green 100 and blue
        // 80.
        apply(view, 0f, 1.2f, 1.0f, 0.8f);
    }

    /** Warm. */
    public static void applyEffect3(ImageView view) {
        apply(view, 1f, 1.2f, 1f, 0.8f);
    }

    /** Cool. */
    public static void applyEffect4(ImageView view) {
        apply(view, 1f, 0.8f, 1f, 1.2f);
    }

    /** Vivid. */
    public static void applyEffect5(ImageView view) {
        // Saturation 2 pushes each colour twice as far from its grey.
        apply(view, 2f, 1f, 1f, 1f);
    }

    /** Faded. */
    public static void applyEffect6(ImageView view) {
        // Saturation 0.5 moves each colour halfway to its grey.
        apply(view, 0.5f, 1f, 1f, 1f);
    }

    /** Red. */
    public static void applyEffect7(ImageView view) {
        apply(view, 1f, 1.4f, 0.9f, 0.9f);
    }

    /** Green. */
    public static void applyEffect8(ImageView view) {
        apply(view, 1f, 0.9f, 1.4f, 0.9f);
    }

    /** Blue. */
    public static void applyEffect9(ImageView view) {
        apply(view, 1f, 0.9f, 0.9f, 1.4f);
    }

    /** Sunset. */
    public static void applyEffect10(ImageView view) {
        apply(view, 1.3f, 1.3f, 0.9f, 0.7f);
    }

    /** Dusk. */
    public static void applyEffect11(ImageView view) {
        apply(view, 0.8f, 0.9f, 0.8f, 1.2f);
    }

    /** Gold. */
    public static void applyEffect12(ImageView view) {
        apply(view, 1.2f, 1.3f, 1.1f, 0.6f);
    }

    /** Rose. */
    public static void applyEffect13(ImageView view) {
        apply(view, 1f, 1.3f, 0.9f, 1.1f);
    }

    /** Teal. */
    public static void applyEffect14(ImageView view) {
        apply(view, 1f, 0.7f, 1.1f, 1.1f);
    }

    /** Blue tone. */
    public static void applyEffect15(ImageView view) {
        apply(view, 0f, 0.8f, 0.9f, 1.3f);
    }

    /** Green tone. */
    public static void applyEffect16(ImageView view) {
        apply(view, 0f, 0.8f, 1.2f, 0.8f);
    }

    /** Bright. */
    public static void applyEffect17(ImageView view) {
        // Scales above 1 brighten; channel values are clamped, so 200 times 1.3 ends at 255
        // instead of 260.
        apply(view, 1f, 1.3f, 1.3f, 1.3f);
    }

    /** Dark. */
    public static void applyEffect18(ImageView view) {
        apply(view, 1f, 0.7f, 0.7f, 0.7f);
    }

    /** Pop. */
    public static void applyEffect19(ImageView view) {
        apply(view, 1.6f, 1.1f, 1f, 0.9f);
    }

    /** Purple. */
    public static void applyEffect20(ImageView view) {
        apply(view, 1f, 1.1f, 0.8f, 1.3f);
    }

    /** Lime. */
    public static void applyEffect21(ImageView view) {
        apply(view, 1.2f, 1f, 1.3f, 0.7f);
    }

    /** Red tone. */
    public static void applyEffect22(ImageView view) {
        apply(view, 0f, 1.3f, 0.8f, 0.8f);
    }

    /** Sets the saturation (0 is grey, 1 unchanged), then scales red, green and blue. */
    public static void apply(ImageView view, float saturation, float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        ColorMatrix scale = new ColorMatrix();
        // The alpha scale of 1 leaves transparency as it is.
        scale.setScale(red, green, blue, 1f);
        // postConcat applies the scale after the saturation. If the scale came first, saturation 0
        // would turn the tint back to plain grey.
        matrix.postConcat(scale);
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
