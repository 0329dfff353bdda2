/*
 * Stand-in for the uCrop library com.yalantis.ucrop, which no registry here serves: its crop
 * screen, reduced to a centred crop at the asked aspect ratio with no frame to drag.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads the source picture, cuts the largest centred part of the asked aspect ratio, writes it
 * to the destination in the asked format and quality, and returns the destination.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (InputStream in = getContentResolver().openInputStream((Uri) intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
             OutputStream out = getContentResolver().openOutputStream(output)) {
            Bitmap source = BitmapFactory.decodeStream(in);
            int width = source.getWidth();
            int height = source.getHeight();
            // without an aspect ratio the picture keeps its own
            float ratio = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, width) / intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, height);
            int cropWidth = Math.min(width, Math.round(height * ratio));
            int cropHeight = Math.min(height, Math.round(width / ratio));
            Bitmap.CompressFormat format = (Bitmap.CompressFormat) intent.getSerializableExtra(UCrop.EXTRA_FORMAT);
            Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight)
                    .compress(format == null ? Bitmap.CompressFormat.JPEG : format, intent.getIntExtra(UCrop.EXTRA_QUALITY, 90), out);
            // Only the destination comes back; the library also returns the crop's aspect ratio,
            // size and offsets.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            // A failure leaves the result as RESULT_CANCELED; the library answers with
            // UCrop.RESULT_ERROR and the error.
            Log.e("UCropActivity", "crop failed", e);
        }
        finish();
    }
}
