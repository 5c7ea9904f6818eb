package utils;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class TransparencyCalculator {
    static float getTransparentRatio(Bitmap bitmap) {

        if (bitmap == null) return 0;

        // Counts zero bytes, not transparent pixels, so a cleared ARGB_8888 pixel adds 4. A null
        // bitmap gives 0.
        ByteBuffer pixels = ByteBuffer.allocate(bitmap.getHeight() * bitmap.getRowBytes());
        bitmap.copyPixelsToBuffer(pixels);
        byte[] array = pixels.array();
        int transparent = 0;
        for (byte item : array) if (item == 0) ++transparent;

        return (float) transparent / (float) array.length;
    }
}
