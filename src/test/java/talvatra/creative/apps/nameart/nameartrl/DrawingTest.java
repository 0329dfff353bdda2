/*
 * Robolectric tests of the drawing layer: stroke colour from the brush, the opacity bar and the
 * colour dialog; the size bar and its popup; and the brush chooser round trip. The static helpers
 * stroke and seekBars are also used by other tests. stroke needs the canvas laid out at least 200
 * by 100 pixels.
 */
package talvatra.creative.apps.nameart.nameartrl;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import talvatra.creative.apps.nameart.R;
import talvatra.creative.apps.nameart.drawing.PaintView;
import talvatra.creative.apps.nameart.dialogs.HSVColorPickerDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvatra.creative.apps.nameart.nameartrl.StartTest.launch;
import static talvatra.creative.apps.nameart.nameartrl.StartTest.picture;
import static talvatra.creative.apps.nameart.nameartrl.TextStickerTest.drag;
import static talvatra.creative.apps.nameart.nameartrl.TextStickerTest.touch;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest {

    /**
     * Opens the brush tab and draws a stroke across the middle of the canvas; returns the colour
     * left in its middle.
     */
    static int stroke(SavePhotolatest editor) {
        // lay_brush puts the PaintView on top of the canvas and shows the palette, as the first
        // test checks.
        editor.findViewById(R.id.lay_brush).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup canvas = editor.findViewById(R.id.photosortr123);
        // The drag is sent to the canvas group, so the touches reach the PaintView through its
        // parent.
        drag(canvas, 40, 100, 200, 100);
        // Reads the stroke's middle from the paint layer alone, so the background does not affect
        // the colour.
        return picture(editor.findViewById(R.id.paint_view)).getPixel(120, 100);
    }

    /**
     * Collects SeekBars depth first, in layout order, so the colour dialog's bars come out as hue,
     * saturation, value.
     */
    static void seekBars(View view, List<SeekBar> bars) {
        if (view instanceof SeekBar) {
            bars.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                seekBars(((ViewGroup) view).getChildAt(i), bars);
            }
        }
    }

    @Test
    public void strokesTakeTheBrushColourOpacityAndPickedColour() throws Exception {
        SavePhotolatest editor = launch().get();
        // The first stroke is black at alpha 128, which is round(a × 255) for an opacity of about
        // one half.
        assertEquals(Color.argb(128, 0, 0, 0), stroke(editor));
        ViewGroup canvas = editor.findViewById(R.id.photosortr123);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.paletteLayout).getVisibility());
        assertTrue(canvas.getChildAt(canvas.getChildCount() - 1) instanceof PaintView);

        SeekBar opacity = editor.findViewById(R.id.opacityPopupSeekbar);
        // Touching the right end sets full opacity; the popup then reads 100%, and lifting the
        // finger dismisses it.
        touch(opacity, MotionEvent.ACTION_DOWN, opacity.getWidth() - 1, opacity.getHeight() / 2f);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("100%", ((TextView) popup.getContentView()).getText().toString());
        touch(opacity, MotionEvent.ACTION_UP, opacity.getWidth() - 1, opacity.getHeight() / 2f);
        // At full opacity the stroke is opaque black.
        assertEquals(Color.BLACK, stroke(editor));

        editor.findViewById(R.id.rl_brushColorPicker).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof HSVColorPickerDialog);
        List<SeekBar> bars = new ArrayList<>();
        seekBars(picker.getWindow().getDecorView(), bars);
        // Hue is left as it is; with hue 0, full saturation and value give pure red.
        bars.get(1).setProgress(100);
        bars.get(2).setProgress(100);
        ((HSVColorPickerDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Red stays opaque because the full opacity set earlier is kept.
        assertEquals(Color.RED, stroke(editor));
    }

    @Test
    public void sizeBarSetsTheScaledSizeOnReleaseAndShowsTheBrushSize() throws Exception {
        SavePhotolatest editor = launch().get();
        editor.findViewById(R.id.lay_brush).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar size = editor.findViewById(R.id.sizePopupSeekbar);
        // setProgress alone does not change the drawing size; the editor applies it when tracking
        // stops, hence the direct onStopTrackingTouch call.
        size.setProgress(40);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        // Progress 40 of 100 maps to a scaled size of 0.4.
        assertEquals(0.4f, ((PaintView) editor.findViewById(R.id.paint_view)).getDrawingScaledSize(), 0f);
        touch(size, MotionEvent.ACTION_DOWN, size.getWidth() - 1, size.getHeight() / 2f);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // the pen's largest size, 24 dp at density 1
        assertEquals("24", ((TextView) popup.getContentView()).getText().toString());
    }

    @Test
    public void brushChooserReturnsABrushThatTheEditorApplies() throws Exception {
        SavePhotolatest editor = launch().get();
        ShadowActivity shadow = shadowOf(editor);
        // The brush button starts BrushSelectActivity for a result with request code 3.
        editor.findViewById(R.id.firstBrushButton).performClick();
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(3, request.requestCode);
        // The chooser runs with the intent the editor sent, so its highlight follows the editor's
        // current brushId.
        Activity chooser = Robolectric.buildActivity(BrushSelectActivity.class, request.intent).setup().get();
        ((ViewGroup) chooser.findViewById(R.id.lnr_brushes)).getChildAt(1).performClick();
        shadow.receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        ImageView button = editor.findViewById(R.id.firstBrushButton);
        assertEquals(R.drawable.brush_marker, shadowOf(button.getDrawable()).getCreatedFromResId());
        // After the switch, strokes take the marker's default red at the editor's half opacity:
        // argb(128, 255, 0, 0).
        assertEquals(Color.argb(128, 255, 0, 0), stroke(editor));

        // brushId 3 is past the three brushes, and the editor keeps the marker instead of changing
        // it or failing.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("brushId", 3));
        assertEquals(R.drawable.brush_marker, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}
