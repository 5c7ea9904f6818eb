package utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class TransparencyCalculator {
    static float getTransparentRatio(Bitmap bitmap) {

        if (bitmap == null) return 0;

        // Counts the pixels whose alpha is zero, so opaque dark pixels count as covered. A null
        // bitmap gives 0.
        int[] array = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(array, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int transparent = 0;
        for (int item : array) if (Color.alpha(item) == 0) ++transparent;

        return (float) transparent / (float) array.length;
    }
}
