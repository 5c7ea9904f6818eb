package utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class TransparencyCalculator {
    static float getTransparentRatio(Bitmap bitmap) {

        if (bitmap == null) return 0;

        // Counts the pixels whose alpha is zero, so opaque dark pixels count as covered. A null
        // bitmap gives 0.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int transparentCount = 0;
        for (int pixel : pixels) if (Color.alpha(pixel) == 0) ++transparentCount;

        return (float) transparentCount / (float) pixels.length;
    }
}
