/*
 * Trims the entered text and, when anything is left, stores a new TextSticker with that text in
 * Share.textSticker, raises Share.chk_textSticker and finishes. Empty input only shows a toast and
 * keeps the screen open. No activity result is set, so the Share fields are the only channel back.
 */
package talvatra.creative.apps.nameart.nameartrl;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.xiaopo.flying.sticker.TextSticker;

import talvatra.creative.apps.nameart.R;
import talvatra.creative.apps.nameart.utils.Share;

/**
 * Takes a text and hands it to the editor as a text sticker through Share.
 */
public class AddTextv extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_textv);
        final EditText editText = findViewById(R.id.edt_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                // Whitespace-only input is empty after trimming, so text of only spaces is
                // refused.
                if (text.isEmpty()) {
                    Toast.makeText(AddTextv.this, "Please enter text", Toast.LENGTH_SHORT).show();
                    return;
                }
                Share.textSticker = new TextSticker(AddTextv.this).setText(text);
                // The flag is what marks the stored sticker as new; without it the sticker field
                // alone would not signal a fresh hand-off.
                Share.chk_textSticker = true;
                finish();
            }
        });
    }
}
