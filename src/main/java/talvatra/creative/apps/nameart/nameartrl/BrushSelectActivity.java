/*
 * Adds one ImageView per entry of Brushes.get to lnr_brushes, so an icon's position equals its
 * brushId. The incoming brushId, defaulting to 0, only chooses which icon gets the btnback
 * background. The result carries the tapped index under the same key, with RESULT_OK.
 */
package talvatra.creative.apps.nameart.nameartrl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import talvatra.creative.apps.nameart.R;
import talvatra.creative.apps.nameart.drawing.Brush;
import talvatra.creative.apps.nameart.drawing.Brushes;

/**
 * Lists the brushes by their icons, the current one (extra brushId) highlighted; a tap returns
 * the chosen brush's brushId.
 */
public class BrushSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brush_select);
        LinearLayout brushList = findViewById(R.id.lnr_brushes);
        Brush[] brushes = Brushes.get(this);
        for (int i = 0; i < brushes.length; i++) {
            // Copied to a final local so that each click handler returns its own index.
            final int brushId = i;
            ImageView icon = new ImageView(this);
            icon.setImageResource(brushes[i].iconId);
            // An incoming id outside the array, such as 3, highlights no icon.
            if (i == getIntent().getIntExtra("brushId", 0)) {
                icon.setBackgroundResource(R.drawable.btnback);
            }
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK, new Intent().putExtra("brushId", brushId));
                    // Leaving without a tap keeps the default result, RESULT_CANCELED, with no
                    // data.
                    finish();
                }
            });
            brushList.addView(icon);
        }
    }
}
