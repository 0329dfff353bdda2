/*
 * Decodes the file that SavePhotolatest last saved, read through its static image_file, into the
 * preview. The share button sends that same file to a system chooser as a send intent. The screen
 * keeps no state of its own, so it depends on image_file being set before it starts.
 */
package talvatra.creative.apps.nameart.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import talvatra.creative.apps.nameart.R;
import talvatra.creative.apps.nameart.nameartrl.SavePhotolatest;

/**
 * Shows the last saved image and shares it.
 */
public class MCA_Share_Image extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mca_share_image);
        ImageView imgSaved = findViewById(R.id.img_saved);
        // BitmapFactory.decodeFile returns null for a missing or unreadable file, which leaves the
        // preview blank instead of failing.
        imgSaved.setImageBitmap(BitmapFactory.decodeFile(SavePhotolatest.image_file.getAbsolutePath()));
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The stream extra is a file Uri of the same path decoded above, so what is shared
                // is exactly what was previewed.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(SavePhotolatest.image_file));
                startActivity(Intent.createChooser(share, "Share photo"));
            }
        });
    }
}
