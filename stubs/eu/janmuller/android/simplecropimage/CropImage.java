// Stand-in for the simple-crop-image library's CropImage: crops the picture at extra "image-path1"
// to its centre square, writes it as JPEG to extra "image-path" and returns that path under
// "image-path" with RESULT_OK; an unreadable input or unwritable output gives RESULT_CANCELED.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropImage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String in = getIntent().getStringExtra("image-path1");
        String out = getIntent().getStringExtra("image-path");
        Bitmap source = in == null ? null : BitmapFactory.decodeFile(in);
        if (source == null || out == null) {
            setResult(RESULT_CANCELED);
        } else {
            // Crops the centre square at once; the real CropImage lets the user drag the crop box.
            int side = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                    (source.getHeight() - side) / 2, side, side);
            try (OutputStream stream = new FileOutputStream(out)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                setResult(RESULT_OK, new Intent().putExtra("image-path", out));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
